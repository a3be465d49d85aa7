package com.cyvotia.app292885.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideViewOnAnimationEnd implements Animation.AnimationListener {

    private VideoViewActivityNew activity;
    private View view;

    HideViewOnAnimationEnd(VideoViewActivityNew activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public final void onAnimationStart(Animation animation) {}

    /**
     * The view is hidden once it has faded out, so it no longer takes touches.
     */
    public final void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {}
}
