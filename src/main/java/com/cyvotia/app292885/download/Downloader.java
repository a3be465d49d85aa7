/*
 * Transport contract: setup and teardown bracket use, fetch opens a stream with a status code, and
 * download copies that stream into an OutputStream.
 */
package com.cyvotia.app292885.download;

import android.content.Context;

import com.cyvotia.app292885.callback.StringCallback;

import java.io.OutputStream;

public interface Downloader {
	void setup(Context context);
	void teardown(Context context);
	int download(String url, OutputStream out, StringCallback messageCallback);
	DownloadResult fetch(String url, StringCallback messageCallback);
}
