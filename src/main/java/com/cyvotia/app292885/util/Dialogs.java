package com.cyvotia.app292885.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.error.ErrorHandler;

/**
 * Convenience methods for displaying various dialogs with a simple activity
 * context.
 * 
 * 
 */
public final class Dialogs {

	/**
	 * Show an error dialog using the specified message as the error message
	 * within the dialog.
	 * 
	 * @param sourceActivity
	 *            The Context within which to show this error dialog
	 * @param message
	 *            The error message to display in the dialog
	 */
	public static final void showError(Context sourceActivity,
										CharSequence message) {
		// Any failure is reported instead of thrown, for example a context that cannot show a
		// dialog. The caller then simply gets no dialog.
		try {
			// Set up the parameters
			AlertDialog.Builder builder = new AlertDialog.Builder(sourceActivity);
			// Not cancelable, so only the OK button, through DismissListener, closes it.
			builder.setMessage(message).setTitle("Error").setIcon(
					R.drawable.error).setCancelable(false).setPositiveButton(
					"OK",
					new DismissListener());

			// Create, then display the dialog
			builder.create().show();
		}
		catch (Exception e) {
			ErrorHandler.report(e);
		}

	}
}
