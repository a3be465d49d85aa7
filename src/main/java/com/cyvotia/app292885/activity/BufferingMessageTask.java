/*
 * Updates the progress dialog text to "Buffering... N%", formatting the given percent with the
 * activity's number format; VideoBufferListener builds it and runs it on the UI thread.
 */
package com.cyvotia.app292885.activity;

final class BufferingMessageTask implements Runnable {
	private VideoBufferListener owner;
	private float percent;

	BufferingMessageTask(VideoBufferListener owner, float percent) {
		this.owner = owner;
		this.percent = percent;
	}
	
	public final void run() {
		this.owner.host.progressDialog
				.setMessage("Buffering... "
						+ this.owner.host.activity.numberFormat
								.format(this.percent) + "%");
	}
}
