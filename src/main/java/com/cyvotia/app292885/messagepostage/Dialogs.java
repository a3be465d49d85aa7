/*
 * Constant ids passed to showDialog and removeDialog; onCreateDialog switches on them to build
 * each dialog.
 */
package com.cyvotia.app292885.messagepostage;

/** Identifiers of the dialogs managed by {@link MessagePostageActivity}. */
final class Dialogs {

	static final int ID_ATTACHMENT_SOURCE = 2;

	static final int ID_PROGRESS_NOTIFICATION = 3;

	static final int ID_SUCCESS_NOTIFICATION = 4;

	static final int ID_FAILURE_NOTIFICATION = 5;

	private Dialogs() {
	}

}
