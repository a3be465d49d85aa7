/*
 * Keeps the submit button enabled only while the text editor holds non-whitespace text. This
 * matches MessageSubmitTask's rejection of a blank message.
 */
package com.cyvotia.app292885.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class SubmitTextWatcher implements TextWatcher {

	SubmitTextWatcher(MessagePostageActivity activity) {
		_activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String text = s.toString();

		// For example, "   " trims to empty and disables the button.
		if (text == null || text.trim().length() == 0) {
			_activity.submitButton.setEnabled(false);
		}
		else {
			_activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(
		CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(
		CharSequence s, int start, int before, int count)
	{
	}

	private MessagePostageActivity _activity;

}
