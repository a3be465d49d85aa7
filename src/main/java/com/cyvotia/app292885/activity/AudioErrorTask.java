/*
 * Hides the audio progress bar and shows an error dialog with the audio error text, using the
 * activity and views held by the listener.
 */
package com.cyvotia.app292885.activity;

import android.view.View;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.util.Dialogs;

final class AudioErrorTask implements Runnable {
	
	private WebAudioListener holder;

	AudioErrorTask(WebAudioListener holder) {
		this.holder = holder;
	}
	
	public final void run() {
		this.holder.progressBar.setVisibility(View.GONE);
		Dialogs.showError(this.holder.activity, this.holder.activity.getText(R.string.audio_error_message));
	}
	
}
