/*
 * Sliding drawer that keeps the default touch interception but consumes every touch event
 * delivered to itself, logging the touch instead.
 */
package com.cyvotia.app292885.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app292885.components.StatsComponent;

public class CustomSlidingDrawer extends SlidingDrawer
{
    public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        StatsComponent.getLogger().debug("CustomSlidingDrawer touched");

        // Returning true without calling super means the standard drawer handling never receives
        // these events.
        return true;
    }
}
