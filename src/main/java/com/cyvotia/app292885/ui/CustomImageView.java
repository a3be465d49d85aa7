/*
 * Image view that notifies an optional listener after each layout pass. When the layout changed,
 * it also records the new edges in a bounds rectangle, which otherwise keeps its previous values.
 */
package com.cyvotia.app292885.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView
{
    private OnLayoutListener layoutListener;

    private final Rect bounds = new Rect();

    public CustomImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public CustomImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutListener != null)
        {
            if (changed)
            {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }
            // The listener is called on every layout, changed or not, and the bounds are updated
            // only while a listener is set.
            layoutListener.onLayoutChanged();
        }
    }

    public final void setOnLayoutListener(OnLayoutListener listener)
    {
        layoutListener = listener;
    }

    public interface OnLayoutListener
    {
        void onLayoutChanged();
    }
}
