/*
 * A resource loader for images. It downloads into the file of the ImageCacheRef being loaded,
 * decodes the stream into a Bitmap, and returns it in a BitmapHolder together with a status code.
 */
package com.cyvotia.app292885.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app292885.cache3.ResourceLoader;
import com.cyvotia.app292885.cache3.Source;
import com.cyvotia.app292885.cache3.Status;
import com.cyvotia.app292885.download.Downloader;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.image.cache.ImageCacheRef;
import com.cyvotia.app292885.stream.SkipFilterInputStream;

import java.io.File;
import java.io.InputStream;

public final class ImageCacheLoader extends ResourceLoader {

	public ImageCacheLoader(final Downloader downloader) {
		super(downloader);
	}

	@Override
	public final boolean shouldRemoveTemp() {
		return false;
	}

	@Override
	public final Status createStatus() {
		return new BitmapHolder();
	}

	@Override
	public final File createFile(final Context context, final Source media) {
		// The download goes to the ref's own file, the same path that loadBitmapFromDisk and
		// saveBitmap use.
		return ((ImageCacheRef)media).getFile(context);
	}


	@Override
	public final void parseStream(final Status status, final Source media,
			final InputStream source) {
		final BitmapHolder result = (BitmapHolder)status;
		// The URL is lowercased so that ".JPG" also matches. Only the URL's ending is checked, so
		// "a.jpg?x=1" ends in "1" and takes the plain path.
		final String imageUrl = ((ImageCacheRef)media).getUrl().toLowerCase();
		try {
			Bitmap bitmap = null;

			if (imageUrl.endsWith("jpg")) {
				// JPEG streams are wrapped in SkipFilterInputStream before decoding; all other
				// types decode from the raw stream.
				bitmap = BitmapFactory.decodeStream(new SkipFilterInputStream(source));
			} else {
				bitmap = BitmapFactory.decodeStream(source);
			}
			if (bitmap != null) {
				result.setBitmap(bitmap);
				result.setStatus(16777217);
			} else {
				// decodeStream gives null for data it cannot decode, and that gets the same code
				// checkCache sets when no image is found.
				result.setStatus(268435457);
			}
		} catch (OutOfMemoryError ex) {
			ErrorHandler.report(ex);
			// This is the same out-of-memory code that checkCache uses.
			result.setStatus(268435472);
		}
	}

}
