/*
 * Receives the MessageSubmitTask outcome on the UI thread and updates the activity. On success it
 * swaps the progress dialog for a success dialog and resets the form; on failure it records the
 * error code and shows the failure dialog.
 */
package com.cyvotia.app292885.messagepostage;

import android.view.View;

import com.cyvotia.app292885.Action;

final class SubmitOutcomeHandler implements Action {

	SubmitOutcomeHandler(SubmitClickListener owner) {
		_owner = owner;
	}

	@Override
	public final void run() {
		_owner.activity.removeDialog(Dialogs.ID_PROGRESS_NOTIFICATION);
		_owner.activity.showDialog(Dialogs.ID_SUCCESS_NOTIFICATION);

		_owner.activity.textEditor.setText("");
		_owner.activity.attachmentFile = null;
		_owner.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override
	public final void runWithId(int id) {
		// errorType must be set before showDialog, and removing the cached failure dialog forces
		// onCreateDialog to rebuild its text from the new code.
		_owner.activity.errorType = id;
		_owner.activity.removeDialog(Dialogs.ID_PROGRESS_NOTIFICATION);
		_owner.activity.removeDialog(Dialogs.ID_FAILURE_NOTIFICATION);
		_owner.activity.showDialog(Dialogs.ID_FAILURE_NOTIFICATION);
	}

	private SubmitClickListener _owner;

}
