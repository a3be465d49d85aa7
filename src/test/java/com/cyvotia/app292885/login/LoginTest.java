/*
 * Drives the login screen under Robolectric against the test backend. It opens LoginActivity with
 * the login URL and SSL flag from the loaded config and types credentials. It then checks the
 * submit button's enabled state, the error dialogs and the hand-over to MainActivity. The three
 * attempts run in order on one activity (wrong password, backend down, then success), so each step
 * relies on the state the previous one left.
 */
package com.cyvotia.app292885.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app292885.AppTestSupport;
import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Login. */
public class LoginTest extends AppTestSupport {

    @Test
    public void submitsCredentialsAndShowsTheCauseOfAFailure() throws Exception {
        // SystemManager is started before the cache is read, so the config below comes from the
        // started system.
        SystemManager.getInstance().start(app);
        AppConfig config = SystemManager.getInstance().getCache().getConfig();
        Intent intent = new Intent(app, LoginActivity.class)
                .putExtra("com.cyvotia.app292885.UiExtra.URL", config.getLoginUrl())
                .putExtra("com.cyvotia.app292885.UiExtra.IS_ANY_SSL_CERTIFICATE_ACCEPTED", config.getAcceptsAnySsl());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText username = activity.findViewById(R.id.login_activity_username_field);
        EditText password = activity.findViewById(R.id.login_activity_password_field);
        Button submit = activity.findViewById(R.id.login_activity_submission_button);
        backend.setAccount("reader", "s3cret");

        // The button is enabled only once both fields hold text: it stays disabled with both
        // fields empty, and again with only the username typed.
        assertFalse(submit.isEnabled());
        username.setText("reader");
        assertFalse(submit.isEnabled());
        password.setText("wrong");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertDialog(R.string.login_activity_invalid_credentials_error_notification);
        // A rejected login clears the password, which disables the button until a new one is
        // typed.
        assertEquals("", password.getText().toString());
        assertFalse(submit.isEnabled());
        // Closing the dialog with its neutral button leaves the next attempt's dialog as the only
        // one showing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        // With the backend stopped, the correct password gives the network error dialog instead of
        // the credentials one.
        backend.stop();
        password.setText("s3cret");
        submit.performClick();
        assertDialog(R.string.login_activity_network_error_notification);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        // The network failure left the password in the field, so a second click with the backend
        // restarted logs in.
        backend.start();
        submit.performClick();
        // The login result arrives asynchronously, so the test waits until an activity start is
        // recorded.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Two logins reached the backend, the wrong password and the final one; the attempt while
        // it was stopped never arrived.
        assertEquals(Arrays.asList("reader", "reader"), backend.getLoginUsers());
    }

    /**
     * Waits until the newest dialog is showing with the given string resource as its message; a
     * dismissed dialog or one with another message does not count.
     */
    private void assertDialog(int message) throws Exception {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && app.getString(message).equals(shadowOf(dialog).getMessage());
        });
    }
}
