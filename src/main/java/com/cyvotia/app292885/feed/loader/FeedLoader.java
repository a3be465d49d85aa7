/*
 * Base loader for feeds: the superclass takes a downloader, and parseStream turns the received
 * stream into a Feed stored on a FeedResult, which createStatus supplies as the status object.
 * Subclasses decide where the resource file lives and whether temporary files are removed.
 */
package com.cyvotia.app292885.feed.loader;

import com.cyvotia.app292885.cache3.ResourceLoader;
import com.cyvotia.app292885.cache3.Source;
import com.cyvotia.app292885.cache3.Status;
import com.cyvotia.app292885.download.Downloader;
import com.cyvotia.app292885.feed.FeedParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoader extends ResourceLoader {
	private FeedParser parser;
	
	public FeedLoader(FeedParser parser, Downloader downloader) {
		super(downloader);
		this.parser = parser;
	}

	@Override
	public final void parseStream(Status status, Source source, InputStream is) throws IOException, ParserConfigurationException, SAXException {
		// The cast relies on the status coming from createStatus, which returns a FeedResult.
		FeedResult fr = (FeedResult)status;
		fr.setFeed(parser.parse(source.getUrl(), is));
		// result code for a successfully parsed feed
		fr.setStatus(16777217);
	}

	@Override
	public final Status createStatus() {
		return new FeedResult();
	}

	public final FeedParser getParser() {
		return this.parser;
	}
}
