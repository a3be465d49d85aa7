/*
 * Applies a LoginTask's outcome to the login activity reached through the submit listener.
 */
package com.cyvotia.app292885.login;

import android.content.Intent;

import com.cyvotia.app292885.Action;
import com.cyvotia.app292885.activity.MainActivity;

final class LoginCallbackHandler implements Action
{
    private SubmitClickListener submitListener;



    LoginCallbackHandler(final SubmitClickListener submitListener)
    {
        this.submitListener = submitListener;
    }



    @Override
    public final void run()
    {
        final Intent mainActivityIntent = new Intent(submitListener.activity, MainActivity.class);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        submitListener.activity.startActivity(mainActivityIntent);
        submitListener.activity.finish();
        // Placed after finish so that closing the activity also runs without a transition.
        submitListener.activity.overridePendingTransition(0, 0);
    }



    @Override
    public final void runWithId(final int id)
    {
        switch (id)
        {
            case 1:
            {
                // Code 1 means invalid credentials; clearing the password also makes
                // FieldsTextWatcher disable the submit button.
                submitListener.activity.passwordField.setText("");

                break;
            }
        }

        submitListener.activity.errorCode = id;

        // Removing dialog 0 closes the progress dialog; removing 1 discards any earlier error
        // dialog, so showDialog rebuilds it through onCreateDialog with the new errorCode.
        submitListener.activity.removeDialog(0);
        submitListener.activity.removeDialog(1);
        submitListener.activity.showDialog(1);
    }
}
