package com.cyvotia.app292885.album.display;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.handler.ActivityMessageHandler;
import com.cyvotia.app292885.image.cache.ImageCacheRef;
import com.cyvotia.app292885.ui.SafeBitmapDrawable;

public final class ImageViewLoadCallback implements ActivityMessageHandler {
	private ImageView imageView;
	private String imageKey;
	private String caption;
	private TextView captionView;
	private ViewFlipper flipper;
	/**
	 * Static, so every instance shares it: the latest load replaces it, and
	 * recycleCachedDrawable recycles whichever bitmap that is.
	 */
	private static SafeBitmapDrawable cachedDrawable;


	public ImageViewLoadCallback(final ViewFlipper flipper, final ImageView imageView, final TextView captionView,  final String imageKey, final String caption) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.captionView = captionView;
		this.imageKey = imageKey;
		this.caption = caption;
	}

	@Override
	public final void onLoaded(final BaseActivity activity, final Message msg) {
		StatsComponent.getLogger().debug("Image [" + imageKey + "] loaded");
		final ImageCacheRef ref = (ImageCacheRef)SystemManager.getInstance().getMedia().getImageCache().get(imageKey);
		// A missing ref leaves no drawable, so the error child shows rather than an earlier image.
		cachedDrawable = ref != null ? ref.loadDrawable(activity) : null;
		// index of the flipper child to display
		int childIndex = 1;
		// A recycled bitmap counts as unusable because drawing it throws. Child 1 shows the image;
		// child 2 is shown otherwise.
		if (cachedDrawable != null && !cachedDrawable.isRecycled()) {
			imageView.setImageDrawable(cachedDrawable);
			if (captionView != null) {
				captionView.setText(caption);
			}
		} else {
			StatsComponent.getLogger().warn("No valid reference for image [" + imageKey + "]");
			childIndex = 2; 
		}
		flipper.setDisplayedChild(childIndex);
	}
	
	
	/**
	 * Recycles the bitmap but keeps the reference, so later onLoaded calls depend on the
	 * isRecycled check.
	 */
	public static void recycleCachedDrawable() {
		if (cachedDrawable != null) {
			cachedDrawable.getBitmap().recycle();
			System.gc();
		}	
	}
		
	
}
