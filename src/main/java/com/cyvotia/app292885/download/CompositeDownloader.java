package com.cyvotia.app292885.download;

import android.content.Context;

import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * This tries primary first and retries with fallback on error statuses. setup and teardown always
 * go to both.
 */
public final class CompositeDownloader implements Downloader {
	private Downloader primary;
	private Downloader fallback;

	public CompositeDownloader(Downloader primary, Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}
	
	@Override
	public final int download(String url, OutputStream out,
			StringCallback statusCallback) {
		// If primary throws, this status remains. It is the same code HttpDownloader returns for
		// an unexpected HTTP status.
		int status = 268435712;
		// Primary writes into a buffer that reaches out only on success, so a download that fails
		// midway leaves nothing in out for the fallback to append to.
		ByteArrayOutputStream primaryOut = new ByteArrayOutputStream();
		try {
			int primaryStatus = primary.download(url, primaryOut, statusCallback);
			if ((primaryStatus & 0x11000000) == 16777216) primaryOut.writeTo(out);
			status = primaryStatus;
		}
		catch (Exception e) {
			ErrorHandler.report(e);
		}
		
		// Error results fall back, except for size and out-of-memory failures
		if ((status & 0x11000000) == 268435456) {
			// The too-large code (268439568) and the out-of-memory code (268435472) are returned
			// as they are, without trying the fallback.
			if (status != 268439568
					&& status != 268435472) {
				StatsComponent.getLogger().warn("Primary downloader [" +
					primary.getClass().getSimpleName() +
					"] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
				// The fallback writes to out, which holds nothing of primary's failed attempt.
				status = fallback.download(url, out, statusCallback);
			}
		}
		
		return status;
	}

	@Override
	public final DownloadResult fetch(String url, StringCallback statusCallback) {
		DownloadResult result = new DownloadResult();
		result.status = 268435712;
		
		try {
			// If primary throws, result stays as the default error result built above.
			result = primary.fetch(url, statusCallback);
		}
		catch (Exception e) {
			ErrorHandler.report(e);
		}
		
		if ((result.status & 0x11000000) == 268435456) {
			if (result.status != 268439568
					&& result.status != 268435472) {
				StatsComponent.getLogger().warn("Primary downloader [" +
					primary.getClass().getSimpleName() +
					"] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
				// The fallback's result replaces primary's entirely.
				result = fallback.fetch(url, statusCallback);
			}
		}
		
		return result;
	}

	@Override
	public final void setup(Context context) {
		primary.setup(context);
		fallback.setup(context);
	}

	@Override
	public final void teardown(Context context) {
		primary.teardown(context);
		fallback.teardown(context);
	}
}
