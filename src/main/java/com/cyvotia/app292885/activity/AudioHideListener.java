/*
 * Ties the generic hide-on-animation-end behaviour to a WebViewActivity and adds no logic of its
 * own.
 */
package com.cyvotia.app292885.activity;

import android.view.View;

/**
 * Removes the audio bar from the layout once it has slid out.
 */
final class AudioHideListener extends HideViewOnAnimationEnd {

	AudioHideListener(WebViewActivity activity, View view) {
		super(activity, view);
	}
}
