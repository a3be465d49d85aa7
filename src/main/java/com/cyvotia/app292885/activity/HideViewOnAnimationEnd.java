/*
 * Animation listener that sets its view to GONE when the animation it is attached to finishes.
 * Start and repeat events do nothing.
 */
package com.cyvotia.app292885.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a view once its closing animation ends: the counterpart of ShowViewOnAnimationStart.
 */
class HideViewOnAnimationEnd implements Animation.AnimationListener {

    private Activity activity;
    private View view;

    HideViewOnAnimationEnd(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public final void onAnimationStart(Animation animation) {}

    /**
     * The view is hidden once it has faded or slid out, so it no longer takes touches.
     */
    public final void onAnimationEnd(Animation animation) {
        // GONE, unlike INVISIBLE, also frees the view's layout space, so neighbouring views move
        // into it.
        this.view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {}
}
