/*
 * Streams a fetched resource into a caller's OutputStream: download asks the subclass's fetch for
 * an open stream, copies it in bufferSize chunks, reports progress through the optional callback
 * and stops once more than maxBytes arrive. download is final, so subclasses supply only fetch,
 * setup and teardown, and every transport shares the copy loop, the size limit and the status
 * rules.
 */
package com.cyvotia.app292885.download;

import android.content.Context;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.callback.StringCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {
	protected Context context;
	/**
	 * Zero or less disables the limit. With 4096-byte reads, 1280 full reads reach exactly
	 * 5242880, which still passes; the next read ends the download.
	 */
	private long maxBytes = 5242880L; // maxBytes per resource
	private int bufferSize = 4096; // maxBytes per read()
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

	public BaseDownloader(Context ctx) {
		this.context = ctx;
	}
	
	@Override
	public final int download(String url, OutputStream out,
			StringCallback messageCallback) {
		InputStream stream = null;
		try {
			DownloadResult result = fetch(url, messageCallback);
			// Status bits 0x01000000 mark a successful stream result
			if ((result.status & 0x11000000) == 16777216) {
				stream = result.stream;
			} else {
				if (messageCallback != null) {
					messageCallback.onMessage(context.getString(R.string.net_error));
				}
				
				return result.status;
			}

			if (messageCallback != null) {
				messageCallback.onMessage(context.getString(R.string.net_downloading));
			}
			
			BufferedInputStream bufStream = new BufferedInputStream(stream, bufferSize);
			int read = 0;
			byte[] buffer = new byte[bufferSize];
			long totalRead = 0;
			// fetch leaves this at -1 when the length is unknown, which switches progress from
			// percent to kilobytes: 3072 bytes read shows 3KB, while 2048 of 8192 shows 25%.
			long total = result.contentLength;;
			int status;
			while (true) {
				if ((read = bufStream.read(buffer, 0, buffer.length)) > 0) {
					StatsComponent.getLogger().debug("Read [" + read + "] bytes");

					totalRead += read;
					if (messageCallback != null) {
						if (total > 0) {
							messageCallback.onMessage(
								context.getString(R.string.net_downloading) +
									percentFormat.format(
										(float)totalRead / (float)total * 100) + "%");
						} else {
							messageCallback.onMessage(
								context.getString(R.string.net_downloading) +
									sizeFormat.format((float)totalRead / (float) 1024));						
						}
					}
					
					// The check runs before the write, so the chunk that crosses the limit is
					// dropped and the earlier chunks stay in out.
					if (maxBytes > 0 && totalRead > maxBytes) {
						status = 268439568;
						break;
					}

					StatsComponent.getLogger().debug("Writing [" + read + "] bytes");
					out.write(buffer, 0, read);
				}
				
				if (read < 0) {
					status = 16777217;
					break;
				}
			}

			// out is flushed but never closed, because the caller owns it; only the fetched stream
			// is closed, in finally.
			out.flush();
			return status;
		} catch (IOException e) {
			ErrorHandler.report(e);
			return 268435473;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					ErrorHandler.report(e);
				}
			}
		}
	}
	
	@Override
	public abstract DownloadResult fetch(String url, StringCallback statusCallback);

	public final long getMaxBytes() {
		return maxBytes;
	}

	public final void setMaxBytes(long maxBytes) {
		this.maxBytes = maxBytes;
	}
}
