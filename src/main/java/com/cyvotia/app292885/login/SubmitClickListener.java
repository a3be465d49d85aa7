/*
 * Starts a login when the submit button is clicked. It shows the progress dialog and builds a new
 * LoginTask from the activity's URL and current field text, with a LoginCallbackHandler for the
 * result. It swaps in the any-certificate HTTP client when the activity asks for it, then executes
 * the task.
 */
package com.cyvotia.app292885.login;

import android.view.View;

import com.cyvotia.app292885.util.HttpUtils;

final class SubmitClickListener implements View.OnClickListener
{
    final LoginActivity activity;



    SubmitClickListener(final LoginActivity activity)
    {
        this.activity = activity;
    }



    @Override
    public final void onClick(final View v)
    {
        final LoginCallbackHandler callbackHandler = new LoginCallbackHandler(this);

        activity.showDialog(0);

        final String username = activity.usernameField.getText().toString();
        final String password = activity.passwordField.getText().toString();

        // A new task is built on each click because an AsyncTask can run only once.
        final LoginTask loginTask = new LoginTask(activity.url, username, password, callbackHandler);
        if (activity.anySslCertificateAccepted)
        {
            loginTask.setHttpClient(HttpUtils.newAnySslCertificateHttpClient());
        }

        loginTask.execute();
    }
}
