/*
 * Handles a choice in the attachment-source dialog by launching either the image gallery picker or
 * the camera. The result comes back to MessagePostageActivity.onActivityResult under the matching
 * request code.
 */
package com.cyvotia.app292885.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentSourceListener implements DialogInterface.OnClickListener {

	AttachmentSourceListener(
		MessagePostageActivity activity,
		CharSequence[] options, String galleryItemName)
	{
		_activity = activity;
		_options = options;
		_galleryItemName = galleryItemName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The chosen item is matched by its text against the gallery caption, so any other item,
		// which is the camera item, takes the else branch.
		if (_options[which].equals(_galleryItemName)) {
			Intent intent = new Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			_activity.startActivityForResult(
				intent,
				MessagePostageActivity._PICTURE_FILE_REQUEST_CODE_GALLERY);
		}
		else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// The camera writes into the activity's fixed cameraFile, so onActivityResult can use
			// that file without reading the result intent.
			intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(_activity.cameraFile));

			_activity.startActivityForResult(
				intent, MessagePostageActivity._PICTURE_FILE_REQUEST_CODE_CAMERA);
		}
	}

	private CharSequence[] _options;

	private String _galleryItemName;

	private MessagePostageActivity _activity;

}
