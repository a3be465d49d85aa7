/*
 * Tapping the attachment button asks the activity to show the attachment-source dialog that its
 * onCreateDialog builds.
 */
package com.cyvotia.app292885.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {

	AttachmentClickListener(MessagePostageActivity activity) {
		_activity = activity;
	}

	@Override
	public final void onClick(View v) {
		_activity.showDialog(Dialogs.ID_ATTACHMENT_SOURCE);
	}

	private MessagePostageActivity _activity;

}
