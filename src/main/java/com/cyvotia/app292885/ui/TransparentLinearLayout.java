/*
 * Applies an alpha from a styled attribute to the background on each child draw pass.
 */
package com.cyvotia.app292885.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app292885.StyleIds;

/**
 * A linear layout that handles setting the background transparency.
 */
public class TransparentLinearLayout extends LinearLayout
{
    private int alpha = 255;

    public TransparentLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray t = context.obtainStyledAttributes(attrs, StyleIds.attrs);
        // Index 0 of StyleIds.attrs gives the alpha, which defaults to 255 (fully opaque) when
        // unset, and the array is recycled once read.
        alpha = t.getInteger(0, 255);
        t.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if(getBackground() != null)
        {
            // Set on every pass, so a background swapped in later also gets the alpha.
            getBackground().setAlpha(alpha);
        }
        super.dispatchDraw(canvas);
    }
}
