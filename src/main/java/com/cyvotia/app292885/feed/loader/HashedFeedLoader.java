/*
 * Feed loader that places each feed in the app cache directory, in a file named by the MD5 hex
 * digest of its URL. It answers true to shouldRemoveTemp.
 */
package com.cyvotia.app292885.feed.loader;

import android.content.Context;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.util.DigestUtil;
import com.cyvotia.app292885.cache3.Source;
import com.cyvotia.app292885.cache3.UrlSource;
import com.cyvotia.app292885.download.Downloader;
import com.cyvotia.app292885.feed.FeedParser;

import java.io.File;

public final class HashedFeedLoader extends FeedLoader {

	public HashedFeedLoader(FeedParser parser, Downloader downloader) {
		super(parser, downloader);
	}

	@Override
	public final File createFile(Context context, Source source) {
		UrlSource urlSource = (UrlSource)source;
		String cacheDir = SystemManager.getInstance().getSettings().getCacheDirSource().getCacheDir(context).getAbsolutePath();
		// One URL always maps to the same 32-character name, so repeated loads of that URL target
		// the same file.
		String hash = DigestUtil.md5Hex(urlSource.getUrl());
		File resource_file = new File(cacheDir+System.getProperty("file.separator")+hash);
		return resource_file;
	}

	@Override
	public final boolean shouldRemoveTemp() {
		return true;
	}
}
