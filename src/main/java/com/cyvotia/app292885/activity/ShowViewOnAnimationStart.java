/*
 * Makes the given view visible the moment its animation starts, so the view appears while it
 * animates in; the end and repeat events do nothing.
 */
package com.cyvotia.app292885.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewOnAnimationStart implements Animation.AnimationListener {
	        
    private VideoViewActivityNew activity;
    private View view;

    ShowViewOnAnimationStart(VideoViewActivityNew activity, View view) { 
        this.activity = activity; 
        this.view = view; 
    }

    public final void onAnimationStart(Animation animation) { 
        this.view.setVisibility(View.VISIBLE); 
    } 
    
    public final void onAnimationEnd(Animation animation) {}
    public final void onAnimationRepeat(Animation animation) {}
}
