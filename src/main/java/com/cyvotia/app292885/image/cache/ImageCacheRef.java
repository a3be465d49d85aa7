/*
 * A cache entry for one remote image that keeps only a scaled thumbnail in memory, storing the
 * full image file and a PNG copy of the thumbnail with "_thumb" appended to that file's path on
 * disk. checkCache rebuilds the thumbnail from disk, preferring the thumbnail file and otherwise
 * scaling the full image. fetch asks the owning cache's loader for a bitmap, then saves it, scales
 * it and writes the thumbnail. On both paths the full-size bitmap is recycled before returning,
 * and loadDrawable decodes it again on demand. onRemove recycles the thumbnail and can delete its
 * file.
 */
package com.cyvotia.app292885.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.cache.remote.RemoteCachePersistable;
import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.image.loader.BitmapHolder;
import com.cyvotia.app292885.ui.SafeBitmapDrawable;
import com.cyvotia.app292885.util.Images;
import com.cyvotia.app292885.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {
		
	private ImageCache provider;
	private Bitmap thumbnail;

	private SafeBitmapDrawable drawable;
	private int thumbWidth = 100;
	private int thumbHeight = 100;
	private Size stats;

	
	
	/**
	 * Every call decodes the full image from disk again and wraps a new bitmap, and nothing is
	 * kept in this ref. Null means there is no file or the decode failed.
	 */
	public final SafeBitmapDrawable loadDrawable(final Context context) {
		final Bitmap loaded = loadBitmapFromDisk(context); 
		return (loaded != null) ? new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), loaded) : null;
	}
	
	/**
	 * Wraps the thumbnail, not the full image; stays null until a thumbnail exists, and save
	 * clears it.
	 */
	public final SafeBitmapDrawable getDrawable() {
		// The drawable is built once and then reused; once onRemove clears it, it is rebuilt only
		// if a thumbnail exists again.
		if (drawable == null && thumbnail != null) {
			drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), thumbnail);
		}
		return drawable;
	}
	
	
	private final Bitmap loadBitmapFromDisk(final Context context) {
		final File dFile = getFile(context);
		Bitmap loaded = null;
		if (dFile.exists()) {
			// IO and out-of-memory failures are reported and give null, the same result as a
			// missing file.
			try {
				StatsComponent.getLogger().debug("Loading image from disk");
				loaded = Images.decodeFile(dFile);
				// recordSize ignores null, so a failed decode leaves the previous dimensions in
				// stats.
				this.recordSize(loaded);
			} catch (IOException ie) {
				ErrorHandler.report(ie);
			} catch (OutOfMemoryError error) {
				ErrorHandler.report(error);
			}
		}
		return loaded;
	}
	
	
	
	@Override
	public final synchronized boolean save(final Context context) throws IOException {
		// Only the thumbnail is written here; the full image file is written in fetch through
		// saveBitmap.
		return writeThumbnail(context);
	}

	
	private File getThumbnailFile(final Context context) {
		// For example, a file at .../abc gets its thumbnail at .../abc_thumb.
		return new File(getFile(context).getAbsolutePath() + "_thumb");
	}

	
	/**
	 * Returns true whenever a thumbnail is in memory, whether it is written now or the file
	 * already existed. An existing file is never overwritten, so changing the thumb size does not
	 * replace it.
	 */
	private boolean writeThumbnail(final Context context) throws IOException {
		if (thumbnail != null) {
			final File thumbFile = getThumbnailFile(context);
			if (!thumbFile.exists()) {
				OutputStream os = null;
				try {
					if (thumbnail == null) {
						StatsComponent.getLogger().warn("Thumbnail is null, but CANNOT BE!");
						return false;
					}
					os = new FileOutputStream(thumbFile);
					// PNG is lossless, so the quality value 90 is ignored.
					thumbnail.compress(Bitmap.CompressFormat.PNG, 90, os);
				} finally {
					if (os != null) {
						os.close();
					}
				}
		   }
		   return true;
		}
		return false;
		
	}
	
	
	
	/**
	 * Returns true if the file already exists, even when fullSize is null, or if it was written
	 * now. It returns false only when there is no file and no bitmap, and an existing file is
	 * never overwritten.
	 */
	private boolean saveBitmap(final Context context, final Bitmap fullSize) throws IOException {
		final File dFile = getFile(context);
		if (!dFile.exists()) {
			if (fullSize != null) {
				OutputStream os = null;
				try {
					os = new FileOutputStream(dFile);
		            fullSize.compress(Bitmap.CompressFormat.PNG, 90, os);
				} finally {
					if (os != null) {
						os.close();
					}
				}
			} else {
				return false;
			}
	   }
	   return true;
	}
	
	
	@Override
	public final boolean isLoaded() {
		// Only an unrecycled thumbnail counts as loaded; the full image is not considered.
		return thumbnail != null && !thumbnail.isRecycled();
	}

	
	@Override
	public final synchronized boolean onRemove(final Context context, final boolean deleteFiles) {
		// The thumbnail is recycled before being dropped so that its pixel memory is released at
		// once.
		if (thumbnail != null) {
			thumbnail.recycle();
			thumbnail = null;
		}
		drawable = null;

		// Only the thumbnail file is deleted here, and the same flag is then passed on to the base
		// onRemove.
		if (deleteFiles) {
			final File thumbFile = getThumbnailFile(context);
			if (thumbFile.exists()) {
				thumbFile.delete();
			}
		}
		return super.onRemove(context, deleteFiles);
	}

	
	@Override
	protected final int checkCache(final Context context) {
		// Status starts as the success code. It is replaced when no image is found, on an IO
		// error, or on out-of-memory.
		int status = 16777233;
		final File tFile = getThumbnailFile(context);
		Bitmap loaded = null;

		try {
			// The full image is decoded even when a thumbnail file exists; in that case it serves
			// only to record the size before it is recycled.
			loaded = loadBitmapFromDisk(context);
			try {
				if (tFile.exists()) {
					thumbnail = Images.decodeFile(tFile);
				} else if (loaded == null) {
					status = 268435457;
				} else {
					// The image is scaled to the thumb size (default 100 by 100) and saved, so
					// later checks decode the small file instead.
					thumbnail = Images.scaleBitmap(loaded, thumbWidth, thumbHeight);
					writeThumbnail(context);
				}
			}	finally {
				// The full bitmap is recycled on every path, including when scaling or writing
				// throws.
				if (loaded != null) {
					loaded.recycle();
				}
			}

		} catch (IOException e) {
			ErrorHandler.report(e);
			status = 268435473;
		} catch (OutOfMemoryError ooe) {
			ErrorHandler.report(ooe);
			status = 268435472;
		}
		return status;
	}

	@Override
	protected final int fetch(Context context, ResultCallback callback) {
		Bitmap fullSize = null;
		int status = 268435713;
		if (provider.getLoader() != null) {
			StatsComponent.getLogger().debug("Loading image from provider");
			// The cast holds because ImageCacheLoader.createStatus produces a BitmapHolder.
			final BitmapHolder holder = (BitmapHolder) provider.getLoader().load(context, this, callback);
			status = holder.getStatus();
			if (holder.getBitmap() != null) {
				try {
					fullSize = holder.getBitmap();
					if (fullSize != null) {
						this.recordSize(fullSize);
						try {
							// The full image is saved before scaling, so if saveBitmap throws, the
							// thumbnail is neither rebuilt nor written.
							this.saveBitmap(context, fullSize);
							thumbnail = Images.scaleBitmap(fullSize, thumbWidth, thumbHeight);
							writeThumbnail(context);
						} catch (IOException e) {
							ErrorHandler.report(e);
							status = 268435473;
						}
					}
				} finally {
					// The full bitmap is recycled once the thumbnail exists, so it does not stay
					// in memory.
					if (fullSize != null) {
						fullSize.recycle();
					}
				}
			}
		}
		return status;
	}

	

	protected final void setProvider(final ImageCache provider) {
		this.provider = provider;
	}


	public final void setThumbWidth(final int thumbWidth) {
		this.thumbWidth = thumbWidth;
	}

	public final void setThumbHeight(final int thumbHeight) {
		this.thumbHeight = thumbHeight;
	}
	
	
	public final Size getStats() {
		// Created lazily so callers never get null, but the dimensions are only filled in after a
		// decode.
		if (stats == null) {
			stats = new Size();
		}
		return stats;
	}
	
	
	/**
	 * Called after each decode from disk or from the loader, so stats reflects the most recent
	 * full-size image.
	 */
	private final void recordSize(final Bitmap bitmap) {
		if (bitmap != null) {
			if (stats == null) {
				stats = new Size();
			}
			
			stats.width = bitmap.getWidth();
			stats.height = bitmap.getHeight();
		}
	}

}
