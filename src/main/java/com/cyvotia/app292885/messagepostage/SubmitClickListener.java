/*
 * Submit button handler: it shows the progress dialog, then starts a MessageSubmitTask with the
 * current text, URL and attachment. When the activity's flag is set, the task uses the
 * any-certificate HTTP client.
 */
package com.cyvotia.app292885.messagepostage;

import android.view.View;

import com.cyvotia.app292885.util.HttpUtils;

final class SubmitClickListener implements View.OnClickListener {

	SubmitClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SubmitOutcomeHandler callback = new SubmitOutcomeHandler(this);

		// The progress dialog is shown before the task starts, so the outcome handler always has
		// one to remove.
		activity.showDialog(Dialogs.ID_PROGRESS_NOTIFICATION);

		String message = activity.textEditor.getText().toString();
		MessageSubmitTask task = new MessageSubmitTask(activity.url, message, activity.attachmentFile, callback);

		if (activity.anySslCertificateAccepted) {
			task.setHttpClient(HttpUtils.newAnySslCertificateHttpClient());
		}

		task.execute();
	}

	final MessagePostageActivity activity;

}
