/*
 * Keeps the login activity's submit button enabled only while both the username and password
 * fields hold non-blank text; one instance is attached to both fields and rereads both on every
 * edit.
 */
package com.cyvotia.app292885.login;

import android.text.Editable;
import android.text.TextWatcher;

final class FieldsTextWatcher implements TextWatcher
{
    private LoginActivity activity;



    FieldsTextWatcher(final LoginActivity activity)
    {
        this.activity = activity;
    }



    @Override
    public final void afterTextChanged(final Editable s)
    {
        final String username = activity.usernameField.getText().toString();
        final String password = activity.passwordField.getText().toString();

        // Trimming makes whitespace-only input count as empty, so a username of three spaces
        // disables the button.
        if (username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0)
        {
            activity.submitButton.setEnabled(false);
        }
        else
        {
            activity.submitButton.setEnabled(true);
        }
    }



    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {}



    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {}
}
