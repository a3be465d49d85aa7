package com.cyvotia.app292885.util;

import android.content.DialogInterface;

/**
 * Generic OnClickListener class which dismisses the dialog.
 * 
 * 
 */
final class DismissListener
	implements
		DialogInterface.OnClickListener
{
	/** Callback held by this listener; never used */
	private DialogCallback	callback	= null;

	/**
	 * Any button closes the dialog; which is ignored.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
