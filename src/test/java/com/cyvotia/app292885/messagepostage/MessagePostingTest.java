/*
 * Exercises the message-posting screen under Robolectric, opened the way the section list opens
 * it, with the messages module's URL and SSL flag. It checks that the submit button follows the
 * text and that a gallery photo or a camera picture is attached and uploaded with the message. It
 * also checks that success and a server error each show their own dialog. The Gallery provider is
 * registered under the media store authority and answers the screen's image query with the path in
 * the static photoPath. That field must therefore be set before the pick result is delivered.
 */
package com.cyvotia.app292885.messagepostage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app292885.AppTestSupport;
import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.config.ModuleInfo;
import com.cyvotia.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** Message posting. */
public class MessagePostingTest extends AppTestSupport {
    /**
     * Read by every Gallery query; it stays set after the test that wrote it.
     */
    static String photoPath;

    /** Opens the message module's screen as the section list does. */
    private ActivityController<MessagePostageActivity> openMessageModule() {
        SystemManager.getInstance().start(app);
        // The module is looked up in the config's module map by its key, HOST followed by
        // /messages.
        ModuleInfo module = (ModuleInfo) SystemManager.getInstance().getCache().getConfig().getModules().get(HOST + "/messages");
        Intent intent = new Intent(app, MessagePostageActivity.class)
                .putExtra("com.cyvotia.app292885.UiExtra.URL", module.getUrl())
                .putExtra("com.cyvotia.app292885.UiExtra.IS_ANY_SSL_CERTIFICATE_ACCEPTED", module.getSslAccepted());
        // setup() takes the activity through create, start and resume; the controller is returned
        // so a test can recreate the activity.
        return Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
    }

    @Test
    public void postsTheMessageWithItsPhotoAndShowsTheOutcome() throws Exception {
        MessagePostageActivity activity = openMessageModule().get();
        EditText text = activity.findViewById(R.id.message_postage_activity_text_editor);
        Button submit = activity.findViewById(R.id.message_postage_activity_submission_button);
        View attached = activity.findViewById(R.id.message_postage_activity_attachment_indicator);

        assertFalse(submit.isEnabled());
        // Text made only of spaces still counts as empty for the button.
        text.setText("   ");
        assertFalse(submit.isEnabled());
        text.setText("The ferry timetable is wrong");
        assertTrue(submit.isEnabled());

        // a photo picked from the gallery: the media store gives its file
        File photo = new File(app.getFilesDir(), "harbour.png");
        // The picked image must be a real file, because the uploaded bytes are compared with its
        // contents below.
        Files.copy(new File(data, "images/photo1.png").toPath(), photo.toPath());
        photoPath = photo.getPath();
        // Registers Gallery under the media store authority, so the screen's query of the returned
        // content URI reaches it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        activity.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // Item 0 of the attachment chooser starts the gallery pick; item 1, used in the other
        // test, starts the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Robolectric records the pick Intent instead of opening anything, so the result is
        // delivered by hand; id 42 in the URI could be any id, since Gallery ignores the URI.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42")));
        // The attachment indicator turns visible once the pick result is handled.
        assertEquals(View.VISIBLE, attached.getVisibility());

        submit.performClick();
        assertDialog(R.string.message_postage_activity_success_notification);
        // Exactly one message reached the backend, carrying the device id, the app's id and name,
        // the text and the photo's bytes.
        assertEquals(1, backend.getMessages().size());
        BackendServer.Message sent = backend.getMessages().get(0);
        assertEquals(DEVICE_ID, sent.get("device_id"));
        assertEquals("292885", sent.get("application_id"));
        assertEquals("Cyvotia News", sent.get("application_name"));
        assertEquals("The ferry timetable is wrong", sent.get("message"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), sent.photo);
        // After a success the form is reset: text cleared, attachment indicator gone, button
        // disabled.
        assertEquals("", text.getText().toString());
        assertEquals(View.GONE, attached.getVisibility());
        assertFalse(submit.isEnabled());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        // With the backend set to fail with status 500, the post shows the server error dialog,
        // and the stored messages stay at one.
        backend.setFailStatus(500);
        text.setText("Second try");
        submit.performClick();
        assertDialog(R.string.message_postage_activity_server_error_notification);
        assertEquals(1, backend.getMessages().size());
    }

    @Test
    public void cameraPictureStaysAttachedWhenTheScreenIsRecreated() throws Exception {
        ActivityController<MessagePostageActivity> controller = openMessageModule();
        controller.get().findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // The camera item starts a capture Intent whose EXTRA_OUTPUT URI names the file for the
        // picture; the test writes photo2 there itself, creating parent folders first, then
        // reports RESULT_OK with no data.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        File picture = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        picture.getParentFile().mkdirs();
        Files.copy(new File(data, "images/photo2.png").toPath(), picture.toPath());
        shadowOf(controller.get()).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // recreate() destroys and rebuilds the activity as a rotation does, so photo2 is uploaded
        // only if the screen kept the attachment across that.
        MessagePostageActivity activity = controller.recreate().get();
        ((EditText) activity.findViewById(R.id.message_postage_activity_text_editor)).setText("Rotated");
        activity.findViewById(R.id.message_postage_activity_submission_button).performClick();
        assertDialog(R.string.message_postage_activity_success_notification);
        // Comparing with photo2 rather than photo1 also shows that the bytes came from the camera
        // file.
        assertArrayEquals(Files.readAllBytes(new File(data, "images/photo2.png").toPath()), backend.getMessages().get(0).photo);
    }

    /**
     * Polls until the newest dialog is showing with the given string resource as its message.
     */
    private void assertDialog(int message) throws Exception {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && app.getString(message).equals(shadowOf(dialog).getMessage());
        });
    }

    /** The device's media store: the picked image's file path in its DATA column. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Gives one row holding photoPath whatever the URI, selection or order, so the caller's
         * projection must name exactly one column to match that one-value row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {photoPath});
            return cursor;
        }
        /**
         * Every URI is reported as a PNG image.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes change nothing: insert gives null, and delete and update report no rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
