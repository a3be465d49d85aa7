/*
 * Screen for composing a text message with an optional picture and posting it to a URL supplied by
 * the launching intent. onCreate validates the URL, picks a camera output file and wires the text
 * watcher, attachment listener and submit listener. Those listeners read and write the
 * package-visible fields here: textEditor, attachmentFile, url, anySslCertificateAccepted and
 * errorType. Dialogs are created lazily by onCreateDialog from the ids in Dialogs, and the failure
 * dialog's text depends on errorType being set before it is shown. The URL, the SSL flag and the
 * attachment path survive recreation through the saved-state bundle.
 */
package com.cyvotia.app292885.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.cache2.ExternalFilesDirSupport;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {

	private Button attachmentButton;

	EditText textEditor;

	ImageView attachmentIndicator;

	Button submitButton;

	/**
	 * Picture to send with the message, or null for none. It is set in onActivityResult, cleared
	 * after a successful post, and kept across recreation by its path.
	 */
	File attachmentFile;

	/**
	 * Fixed output location handed to the camera. It is recomputed on every onCreate and deleted
	 * only when the activity finishes.
	 */
	File cameraFile;

	/**
	 * Holds one of the _FAILURE_REASON_ codes. SubmitOutcomeHandler sets it before the failure
	 * dialog is built, and any unknown value yields the general error text.
	 */
	int errorType;

	String url;

	/**
	 * When true, SubmitClickListener gives the submit task a client from
	 * HttpUtils.newAnySslCertificateHttpClient instead of the task's default client.
	 */
	boolean anySslCertificateAccepted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh start must carry both extras. On recreation the values come instead from the
		// bundle written by onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent intent = getIntent();

			if (intent.hasExtra(_EXTRA_KEY_URL) &&
					intent.hasExtra(_EXTRA_KEY_IS_ANY_SSL_CERTIFICATE_ACCEPTED)) {
				url = intent.getStringExtra(_EXTRA_KEY_URL);
				anySslCertificateAccepted = intent.getBooleanExtra(
					_EXTRA_KEY_IS_ANY_SSL_CERTIFICATE_ACCEPTED, false);
			}
			else {
				throw new InvalidParameterException();
			}
		}
		else {
			url = savedInstanceState.getString(_EXTRA_KEY_URL);
			anySslCertificateAccepted = savedInstanceState.getBoolean(
				_EXTRA_KEY_IS_ANY_SSL_CERTIFICATE_ACCEPTED);

			String path = savedInstanceState.getString(_SAVED_STATE_KEY_ATTACHMENT_FILE_PATH);
			if (path != null) {
				attachmentFile = new File(path);
			}
		}

		// Checks a URL from either source; for example, "  " trims to length 0 and throws.
		if (url == null || url.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		// Both branches target the app's external files location; the fallback builds that path by
		// hand under the external storage root, with the package name filled into the format.
		if (ExternalFilesDirSupport.isExternalFilesDirSupported()) {
			cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				_CAMERA_PICTURE_FILE_NAME);
		}
		else {
 			cameraFile = new File(Environment.getExternalStorageDirectory(),
 				String.format(_CAMERA_PICTURE_FILE_ABSOLUTE_PATH,
 					getPackageName()));
		}

		setContentView(R.layout.message_postage_activity);

		textEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
		attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
		submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

		textEditor.addTextChangedListener(new SubmitTextWatcher(this));
		attachmentButton.setOnClickListener(new AttachmentClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Uses the same keys as the intent extras, so the recreation branch of onCreate reads the
		// values back under identical names.
		outState.putString(_EXTRA_KEY_URL, url);
		outState.putBoolean(
			_EXTRA_KEY_IS_ANY_SSL_CERTIFICATE_ACCEPTED, anySslCertificateAccepted);

		if (attachmentFile != null) {
			outState.putString(_SAVED_STATE_KEY_ATTACHMENT_FILE_PATH, attachmentFile.getPath());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Zero resource ids suppress the exit animation.
		overridePendingTransition(0, 0);
	}

	@Override
	protected Dialog onCreateDialog(int id){
		// Stays null for an id that no case handles, and that null is what the method returns.
		AlertDialog dialog = null;

		switch (id) {
			case Dialogs.ID_ATTACHMENT_SOURCE:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				final String galleryItemName = getString(
					R.string.message_postage_activity_attachment_dialog_gallery_item_name);
				// The gallery caption is also passed on its own so AttachmentSourceListener can
				// tell the items apart by their text rather than by position.
				final CharSequence[] items = {
					galleryItemName,
					getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)
				};

				builder.setCancelable(true)
					.setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
					.setItems(items, new AttachmentSourceListener(
						this, items, galleryItemName));

				dialog = builder.create();
				break;
			}

			case Dialogs.ID_PROGRESS_NOTIFICATION:
			{
				ProgressDialog progress = new ProgressDialog(this);
				progress.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
				// Not cancelable, so the progress dialog stays up until SubmitOutcomeHandler
				// removes it.
				progress.setCancelable(false);
				progress.setIndeterminate(true);
				return progress;
			}

			case Dialogs.ID_FAILURE_NOTIFICATION:
			{
				String message;

				// The framework caches the built dialog, so this text reflects errorType only when
				// SubmitOutcomeHandler has first removed the old failure dialog.
				switch (errorType) {
					case _FAILURE_REASON_SERVER_ERROR:
					{
						message = getString(R.string.message_postage_activity_server_error_notification);
						break;
					}

					case _FAILURE_REASON_SECURE_CONNECTION_ERROR:
					{
						message = getString(R.string.message_postage_activity_secure_connection_error_notification);
						break;
					}

					case _FAILURE_REASON_NETWORK_ERROR:
					{
						message = getString(R.string.message_postage_activity_network_error_notification);
						break;
					}

					case _FAILURE_REASON_ATTACHMENT_PICTURE_ABSENCE:
					{
						message = getString(
							R.string.message_postage_activity_attachment_picture_absense_error_notification);
						break;
					}

					default:
					{
						message = getString(R.string.message_postage_activity_general_error_notification);
						break;
					}
				}

				dialog = buildNotificationDialog(message);
				break;
			}

			case Dialogs.ID_SUCCESS_NOTIFICATION:
			{
				dialog = buildNotificationDialog(
					getString(R.string.message_postage_activity_success_notification));
				break;
			}
		}

		return dialog;
	}

	/**
	 * Shared by the success and failure dialogs: not cancelable, so it closes only through its
	 * single neutral button.
	 */
	private AlertDialog buildNotificationDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setCancelable(false)
			.setMessage(message)
			.setNeutralButton(getString(
					R.string.outcome_dialog_single_button_caption),
				new DismissClickListener(this));

		return builder.create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or gallery pick leaves the previous attachment and the indicator as
		// they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case _PICTURE_FILE_REQUEST_CODE_CAMERA:
				{
					attachmentFile = cameraFile;
					break;
				}

				case _PICTURE_FILE_REQUEST_CODE_GALLERY:
				{
					// Resolves the picked content URI to a file path through the media store's
					// DATA column, reading only the first row.
					Uri uri = data.getData();
					String[] projection = {MediaStore.Images.Media.DATA};
					Cursor cursor = managedQuery(uri, projection, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					attachmentFile = new File(cursor.getString(columnIndex));
				}
			}

			// The indicator is shown after any OK result, whichever request code it carries.
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Kept while the screen is only recreated, since the restored attachment may be this file.
		if (isFinishing()) {
			cameraFile.delete();
		}
		super.onDestroy();
	}

	/**
	 * Failure codes set by MessageSubmitTask and read by onCreateDialog through errorType.
	 */
	static final int _FAILURE_REASON_SERVER_ERROR = 1;

	static final int _FAILURE_REASON_SECURE_CONNECTION_ERROR = 2;

	static final int _FAILURE_REASON_NETWORK_ERROR = 3;

	static final int _FAILURE_REASON_ATTACHMENT_PICTURE_ABSENCE = 4;

	private static final String _EXTRA_KEY_URL = "com.cyvotia.app292885.UiExtra.URL";

	private static final String _EXTRA_KEY_IS_ANY_SSL_CERTIFICATE_ACCEPTED =
		"com.cyvotia.app292885.UiExtra.IS_ANY_SSL_CERTIFICATE_ACCEPTED";

	private static final String _CAMERA_PICTURE_FILE_NAME = "camera_picture.jpg";

	/**
	 * The path is relative to the external storage root, and %s takes the package name.
	 */
	private static final String _CAMERA_PICTURE_FILE_ABSOLUTE_PATH = "/Android/data/%s/files/" + _CAMERA_PICTURE_FILE_NAME;

	/**
	 * Request codes sent by AttachmentSourceListener and matched in onActivityResult.
	 */
	static final int _PICTURE_FILE_REQUEST_CODE_CAMERA = 0;

	static final int _PICTURE_FILE_REQUEST_CODE_GALLERY = 1;

	private static final String _SAVED_STATE_KEY_ATTACHMENT_FILE_PATH = "attachment_picture_file_path";

}
