/*
 * Forwards the service player's progress fraction to the registered client callback, doing nothing
 * when none is registered; a failed delivery goes through the service's reportError.
 */
package com.cyvotia.app292885.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app292885.media.ProgressThread;

final class ProgressUpdater extends ProgressThread {
	
	private ServiceStub stub;

	ProgressUpdater(ServiceStub stub, MediaPlayer player) {
		super(player);
		this.stub = stub;
	}

	@Override
	public final void onProgress(float fraction) {
		if (this.stub.service.callback != null) {
			try {
				this.stub.service.callback.onProgress(fraction);
			} catch (Exception e) {
				this.stub.service.reportError(e);
			}
		}
	}
}
