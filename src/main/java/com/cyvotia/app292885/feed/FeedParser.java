/*
 * Base type for parsers that turn a stream read from a url into a Feed, raising IO, parser-setup
 * or SAX errors.
 */
package com.cyvotia.app292885.feed;

import com.cyvotia.app292885.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {

  public abstract Feed parse(String url, InputStream inputStream) throws IOException, ParserConfigurationException, SAXException;
}
