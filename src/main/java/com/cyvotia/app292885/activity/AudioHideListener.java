package com.cyvotia.app292885.activity;

import android.view.View;
import android.view.animation.Animation;

final class AudioHideListener implements Animation.AnimationListener {

	private WebViewActivity activity;
	private View view;

	AudioHideListener(WebViewActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public final void onAnimationStart(Animation animation) {}

	/**
	 * The audio bar is removed from the layout once it has slid out.
	 */
	public final void onAnimationEnd(Animation animation) {
		this.view.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation) {}
}
