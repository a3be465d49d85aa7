/*
 * Bitmap drawable that keeps its own reference to the bitmap and skips drawing once that bitmap is
 * null or recycled. isRecycled reports the same condition to callers.
 */
package com.cyvotia.app292885.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable 
{
    private Bitmap bitmap; 
    
    public SafeBitmapDrawable(Resources res, Bitmap bitmap)
    {
        super(res, bitmap);
        this.bitmap = bitmap;
    }
        
    @Override
    public void draw(Canvas canvas) 
    {
        if(this.bitmap != null && ! this.bitmap.isRecycled())
        {
            super.draw(canvas);
        }
    }
    
    public final boolean isRecycled()
    {
        return bitmap == null || bitmap.isRecycled();
    }
}
