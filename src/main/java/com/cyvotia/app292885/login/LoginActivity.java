/*
 * Shows a login form for a URL passed in the launching intent or restored from saved state, and
 * wires the form to helper classes that share its package-private fields. FieldsTextWatcher
 * toggles the submit button, SubmitClickListener shows the progress dialog and starts a LoginTask,
 * and LoginCallbackHandler either opens MainActivity or sets errorCode and shows the error dialog.
 * Dialog id 0 is the progress dialog and id 1 the error dialog, whose text depends on errorCode.
 */
package com.cyvotia.app292885.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity
{
    /**
     * Login endpoint; it must be non-blank, otherwise onCreate throws.
     */
    String                   url;
    /**
     * When true, SubmitClickListener gives the task an HTTP client from
     * HttpUtils.newAnySslCertificateHttpClient instead of the default one.
     */
    boolean                  anySslCertificateAccepted;

    EditText                 usernameField;
    EditText                 passwordField;
    Button                   submitButton;

    /**
     * Set by LoginCallbackHandler before it shows dialog 1: 1 means invalid credentials, 2 server,
     * 3 secure connection, 4 network, and anything else a general error.
     */
    int                      errorCode;



    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null)
        {
            final Intent parameters = getIntent();

            // Both extras must be present, even though the flag is read with a default of false; a
            // missing one aborts creation with InvalidParameterException.
            if (parameters.hasExtra("com.cyvotia.app292885.UiExtra.URL") && parameters.hasExtra("com.cyvotia.app292885.UiExtra.IS_ANY_SSL_CERTIFICATE_ACCEPTED"))
            {
                url = parameters.getStringExtra("com.cyvotia.app292885.UiExtra.URL");
                anySslCertificateAccepted = parameters.getBooleanExtra("com.cyvotia.app292885.UiExtra.IS_ANY_SSL_CERTIFICATE_ACCEPTED", false);
            }
            else
            {
                throw new InvalidParameterException();
            }
        }
        else
        {
            // On re-creation the values come from the bundle written in onSaveInstanceState, under
            // the same keys as the intent extras.
            url = savedInstanceState.getString("com.cyvotia.app292885.UiExtra.URL");
            anySslCertificateAccepted = savedInstanceState.getBoolean("com.cyvotia.app292885.UiExtra.IS_ANY_SSL_CERTIFICATE_ACCEPTED");
        }

        // Checked after both branches, so a blank URL from either the intent or the saved state is
        // rejected.
        if (url == null || url.trim().length() == 0)
        {
            throw new InvalidParameterException();
        }

        setContentView(R.layout.login_activity);

        usernameField = (EditText) findViewById(R.id.login_activity_username_field);
        passwordField = (EditText) findViewById(R.id.login_activity_password_field);
        submitButton = (Button) findViewById(R.id.login_activity_submission_button);

        // One shared watcher serves both fields because it always rereads both.
        final FieldsTextWatcher fieldsTextWatcher = new FieldsTextWatcher(this);
        usernameField.addTextChangedListener(fieldsTextWatcher);
        passwordField.addTextChangedListener(fieldsTextWatcher);

        submitButton.setOnClickListener(new SubmitClickListener(this));
    }



    @Override
    protected void onSaveInstanceState(final Bundle outputState)
    {
        super.onSaveInstanceState(outputState);

        outputState.putString("com.cyvotia.app292885.UiExtra.URL", url);
        outputState.putBoolean("com.cyvotia.app292885.UiExtra.IS_ANY_SSL_CERTIFICATE_ACCEPTED", anySslCertificateAccepted);
    }



    @Override
    protected Dialog onCreateDialog(final int dialogId)
    {
        Dialog dialog;

        switch (dialogId)
        {
            case 0:
            {
                final ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;

                progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);

                break;
            }
            case 1:
            {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

                String message;

                // The message is picked when the dialog is built, which is why
                // LoginCallbackHandler removes dialog 1 before showing it again.
                switch (errorCode)
                {
                    case 1:
                        message = getString(R.string.login_activity_invalid_credentials_error_notification);

                        break;
                    case 2:
                        message = getString(R.string.login_activity_server_error_notification);

                        break;
                    case 3:
                        message = getString(R.string.login_activity_secure_connection_error_notification);

                        break;
                    case 4:
                        message = getString(R.string.login_activity_network_error_notification);

                        break;
                    default:
                    {
                        message = getString(R.string.login_activity_general_error_notification);
                    }
                }

                dialogBuilder.setCancelable(false).setMessage(message).setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));

                dialog = dialogBuilder.create();

                break;
            }
            default:
            {
                dialog = null;
            }
        }

        return dialog;
    }
}
