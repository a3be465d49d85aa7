/*
 * Neutral-button handler for the outcome dialogs; it only dismisses the dialog and leaves the
 * activity's fields unchanged.
 */
package com.cyvotia.app292885.messagepostage;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	DismissClickListener(MessagePostageActivity activity) {
		_activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private MessagePostageActivity _activity;

}
