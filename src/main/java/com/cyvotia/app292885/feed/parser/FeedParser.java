/*
 * Parses a feed in one SAX pass. FeedHandler keeps a stack of open element names, collects the
 * text between tags, and decides what each element means from its name and its parent. An item or
 * entry element opens a fresh Entity, which its end tag either adds to the Feed's list or drops;
 * elements outside an entity set the feed's title and base URL. Extension namespaces are turned
 * into prefixed names, so content:encoded, dc:creator, media:*, georss:point and geo:lat can be
 * matched as plain strings. Atom xhtml content is written back out as markup rather than read as
 * text.
 */
package com.cyvotia.app292885.feed.parser;

import android.text.Html;
import android.text.TextUtils;

import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.feed.components.Feed;
import com.cyvotia.app292885.util.DateFormats;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads RSS 2.0 and Atom with SAX into a Feed and its entries. Malformed XML throws SAXException.
 */
public final class FeedParser extends com.cyvotia.app292885.feed.FeedParser {

	@Override
	public final Feed parse(String url, InputStream inputStream) throws IOException, ParserConfigurationException,
			SAXException {
		FeedHandler handler = new FeedHandler(url);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Needed so startElement receives namespace URIs and local names, which the prefix table
		// is keyed on.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		// external entities are never resolved
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setContentHandler(handler);
		reader.parse(new InputSource(inputStream));
		// The Feed already holds the entries list, so the parsed entries come back with it.
		return handler.feed;
	}

	private static final class FeedHandler extends DefaultHandler {
		/**
		 * Extension namespaces by the prefix their elements are matched with; RSS and Atom
		 * elements are matched by their local name alone.
		 */
		private static final Map PREFIXES = new HashMap();

		static {
			PREFIXES.put("http://purl.org/rss/1.0/modules/content/", "content");
			PREFIXES.put("http://purl.org/dc/elements/1.1/", "dc");
			PREFIXES.put("http://search.yahoo.com/mrss/", "media");
			PREFIXES.put("http://www.georss.org/georss", "georss");
			PREFIXES.put("http://www.w3.org/2003/01/geo/wgs84_pos#", "geo");
		}

		private final Feed feed = new Feed();
		private final List<Entity> entries = new ArrayList<Entity>();
		/**
		 * Names of the open elements, innermost last. Inside xhtml content the bare local names
		 * are pushed too, so end tags pop in step.
		 */
		private final List<String> path = new ArrayList<String>();
		/**
		 * Text of the current element only. It is cleared at every start and end tag, so a
		 * parent's text before a child tag is lost. Example: in <title>A<b/>B</title> only B is
		 * kept.
		 */
		private final StringBuilder text = new StringBuilder();
		/**
		 * One instance per handler, because SimpleDateFormat keeps state while parsing. Its Z
		 * pattern reads zones as +hhmm, which is why values are rewritten before parsing.
		 */
		private final DateFormat atomDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);

		private Entity entity;
		/**
		 * guid or Atom id of the open entity; reset when a new entity starts.
		 */
		private String guid;
		private String description;

		/**
		 * Markup of an Atom xhtml content element, kept from the depth it started at.
		 */
		private StringBuilder xhtml;
		/**
		 * path.size() at the xhtml content start tag. Deeper end tags are markup, and the end tag
		 * at this depth closes the content.
		 */
		private int xhtmlDepth;

		FeedHandler(String url) {
			feed.setUrl(url);
			feed.setEntries(entries);
		}

		private static String name(String uri, String localName) {
			String prefix = (String) PREFIXES.get(uri);
			// Namespaces not in the table, RSS and Atom included, give the bare local name.
			// Example: encoded in the content module namespace becomes content:encoded.
			return prefix == null ? localName : prefix + ":" + localName;
		}

		private String parent() {
			// Returns an empty string at the root, so equals checks on the result need no null
			// test.
			return path.size() > 1 ? path.get(path.size() - 2) : "";
		}

		@Override
		public final void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (xhtml != null) {
				// Child elements of xhtml content are written back as tags with escaped attribute
				// values, without their namespaces.
				xhtml.append('<').append(localName);
				for (int i = 0; i < attributes.getLength(); i++) {
					xhtml.append(' ').append(attributes.getLocalName(i)).append("=\"")
							.append(TextUtils.htmlEncode(attributes.getValue(i))).append('"');
				}
				xhtml.append('>');
				path.add(localName);
				return;
			}
			String name = name(uri, localName);
			path.add(name);
			// Text seen before this child tag opened is dropped here.
			text.setLength(0);

			if (name.equals("item") || name.equals("entry")) {
				entity = new Entity();
				guid = null;
				description = null;
			} else if (name.equals("link") && attributes.getValue("href") != null) {
				// Atom link: the alternate link is the page, an enclosure link a media file.
				String rel = attributes.getValue("rel");
				String href = attributes.getValue("href");
				// A link with no rel counts as alternate. Outside an entity, only a link directly
				// under feed sets the base URL.
				if (rel == null || rel.equals("alternate")) {
					if (entity != null) {
						entity.setLink(href);
					} else if (parent().equals("feed")) {
						feed.setBaseUrl(href);
					}
				} else if (rel.equals("enclosure") && entity != null) {
					setMedia(href, attributes.getValue("type"));
				}
			} else if (entity != null) {
				if (name.equals("enclosure")) {
					setMedia(attributes.getValue("url"), attributes.getValue("type"));
				} else if (name.equals("media:content")) {
					String type = attributes.getValue("type");
					// Without a type, the medium attribute plus a slash serves as the MIME prefix:
					// medium image gives image/ and matches setMedia's image branch. With neither
					// attribute the prefix is the string null/, which matches no branch.
					setMedia(attributes.getValue("url"), type != null ? type : attributes.getValue("medium") + "/");
				} else if (name.equals("media:thumbnail") && entity.getThumbnailUrl() == null) {
					// Only the first thumbnail is kept.
					entity.setThumbnailUrl(attributes.getValue("url"));
				} else if (name.equals("content") && "xhtml".equals(attributes.getValue("type"))) {
					xhtml = new StringBuilder();
					// The depth counts the content element itself, so its children are deeper than
					// this.
					xhtmlDepth = path.size();
				}
			}
		}

		@Override
		public final void characters(char[] ch, int start, int length) {
			if (xhtml != null) {
				// Text inside xhtml content is escaped again because it becomes part of the
				// markup.
				xhtml.append(TextUtils.htmlEncode(new String(ch, start, length)));
			} else {
				text.append(ch, start, length);
			}
		}

		@Override
		public final void endElement(String uri, String localName, String qName) throws SAXException {
			// Only end tags deeper than the content element are markup. The content end tag itself
			// falls through and sets the entity's content.
			if (xhtml != null && path.size() > xhtmlDepth) {
				xhtml.append("</").append(localName).append('>');
				path.remove(path.size() - 1);
				return;
			}
			String name = path.get(path.size() - 1);
			String parent = parent();
			String value = text.toString().trim();
			text.setLength(0);

			// Before the first item and between items, elements update the feed. title and link
			// count only directly under channel or feed, so, for example, an image title inside
			// the channel is ignored.
			if (entity == null) {
				if (parent.equals("channel") || parent.equals("feed")) {
					if (name.equals("title")) {
						feed.setTitle(value);
					} else if (name.equals("link") && value.length() > 0) {
						// An Atom link element has empty text, so the href already taken in
						// startElement is not overwritten.
						feed.setBaseUrl(value);
					}
				}
			} else if (name.equals("item") || name.equals("entry")) {
				endEntity();
			} else if (name.equals("content") && xhtml != null) {
				// This check comes before the text test because xhtml content leaves the text
				// empty.
				entity.setContent(xhtml.toString());
				xhtml = null;
			} else if (value.length() > 0) {
				// Only non-empty text reaches here, so a blank tag never clears a value read
				// earlier. Most fields count only as direct children of the item or entry, so a
				// title or link nested in a deeper element is ignored.
				boolean own = parent.equals("item") || parent.equals("entry");
				if (own && name.equals("title")) {
					entity.setTitle(value);
				} else if (own && name.equals("link")) {
					entity.setLink(value);
				} else if (own && (name.equals("guid") || name.equals("id"))) {
					// In endEntity the guid wins over the link. If there are several, the last one
					// seen is kept.
					guid = value;
				} else if (own && (name.equals("content:encoded") || name.equals("content"))) {
					entity.setContent(value);
				} else if (own && (name.equals("description") || name.equals("summary"))) {
					// Held until endEntity, which needs to know whether a content element also
					// appeared.
					description = value;
				} else if ((own && name.equals("author")) || name.equals("dc:creator")
						|| (name.equals("name") && parent.equals("author"))) {
					// Atom puts the name in a child of author, so it is matched by its parent.
					// dc:creator matches at any depth.
					entity.setAuthorName(value);
				} else if (own && name.equals("pubDate")) {
					// The shared format keeps state between calls, so it is locked while parsing.
					synchronized (DateFormats.HTTP_DATE_FORMAT) {
						entity.setPubdate(parseDate(DateFormats.HTTP_DATE_FORMAT, value));
					}
				} else if (own && (name.equals("published") || (name.equals("updated") && entity.getPubdate() == null))) {
					// RFC 3339: fractions dropped, Z and +hh:mm written as RFC 822 zones
					entity.setPubdate(parseDate(atomDateFormat, value.replaceFirst("\\.\\d+", "")
							.replaceFirst("[zZ]$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2")));
				} else if (name.equals("georss:point")) {
					// Whitespace-separated latitude then longitude. Any other number of parts
					// leaves both unset.
					String[] point = value.split("\\s+");
					if (point.length == 2) {
						entity.setGeoPointLat(point[0]);
						entity.setGeoPointLong(point[1]);
					}
				} else if (name.equals("geo:lat")) {
					entity.setGeoPointLat(value);
				} else if (name.equals("geo:long")) {
					entity.setGeoPointLong(value);
				}
			}
			// Popped last, so parent() above still sees this element's parent.
			path.remove(path.size() - 1);
		}

		/**
		 * The url is the guid (Atom id) or else the link; an entry with neither has no identity
		 * and is left out. The description (Atom summary) is the summary as text, and the content
		 * when there is no other.
		 */
		private void endEntity() {
			entity.setUrl(guid != null ? guid : entity.getLink());
			if (description != null) {
				if (entity.getContent() == null) {
					entity.setContent(description);
				}
				// fromHtml turns each image into U+FFFC. Those are removed so the summary holds
				// only text.
				entity.setSummary(Html.fromHtml(description).toString().replace("\uFFFC", "").trim());
			}
			if (entity.getUrl() != null) {
				entries.add(entity);
			}
			// Cleared so the elements that follow count as feed-level again.
			entity = null;
		}

		/**
		 * Sets the first audio, video or image url of the entry by its MIME type.
		 */
		private void setMedia(String url, String type) {
			// An enclosure or media element that lacks a url or a type is ignored.
			if (url == null || type == null) {
				return;
			}
			// Each kind keeps its first url. Other MIME types are ignored.
			if (type.startsWith("audio/") && entity.getPlayableAudioUrl() == null) {
				entity.setPlayableAudioUrl(url);
			} else if (type.startsWith("video/") && entity.getPlayableVideoUrl() == null) {
				entity.setPlayableVideoUrl(url);
			} else if (type.startsWith("image/") && entity.getImageUrl() == null) {
				entity.setImageUrl(url);
			}
		}

		private static Date parseDate(DateFormat format, String value) {
			try {
				return format.parse(value);
			} catch (ParseException e) {
				// an unreadable date leaves the entry undated
				return null;
			}
		}
	}
}
