/*
 * Status code, optional open body stream and its length (-1 unknown), as returned by fetch.
 */
package com.cyvotia.app292885.download;

import java.io.InputStream;

public final class DownloadResult {
	public InputStream stream;
	public long contentLength = -1;
	public int status;
}
