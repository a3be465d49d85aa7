/*
 * A load status that also carries the decoded bitmap, which stays null when decoding fails.
 */
package com.cyvotia.app292885.image.loader;

import android.graphics.Bitmap;

import com.cyvotia.app292885.cache3.BaseStatus;

public final class BitmapHolder extends BaseStatus {
	private Bitmap bitmap;

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(final Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
}
