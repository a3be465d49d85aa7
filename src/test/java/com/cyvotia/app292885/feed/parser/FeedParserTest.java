/*
 * Runs the hashed feed loader from the started SystemManager on RSS 2.0 and Atom documents served
 * by the test server. It compares each entry's fields, flattened by describe, with what the parser
 * should pick. Together the tests pin the parser's rules: which element fills a field when several
 * could, how escaped HTML is unescaped or stripped, how dates with offsets become epoch
 * milliseconds, and when an item is dropped. A malformed document gives an error status, no feed,
 * and the cached file named after the url is removed.
 */
package com.cyvotia.app292885.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.cyvotia.app292885.AppTestSupport;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.cache3.UrlSource;
import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.feed.components.Feed;
import com.cyvotia.app292885.feed.loader.FeedResult;
import com.cyvotia.app292885.util.DigestUtil;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.time.Instant;

/** The feed parser, run by the components' feed loader on served feeds. */
public class FeedParserTest extends AppTestSupport {

    @Before
    public void startComponents() {
        SystemManager.getInstance().start(app);
    }

    private FeedResult load(String path, String xml) throws Exception {
        serve(path, xml);
        // The loader reads from a UrlSource with no callback; its result is cast to FeedResult for
        // status and feed.
        return (FeedResult) SystemManager.getInstance().getFeeds().getHashedFeedLoader().load(app, new UrlSource(HOST + "/" + path), null);
    }

    /**
     * Gives epoch milliseconds, the same scale as Date.getTime in describe.
     */
    private static long at(String instant) {
        return Instant.parse(instant).toEpochMilli();
    }

    /**
     * Joins twelve fields with "|". Null strings come out as "null", and pubdate is checked first
     * since getTime on null would throw. The geo point is written as lat and long separated by a
     * space.
     */
    private static String describe(Entity e) {
        return String.join("|", e.getUrl(), e.getLink(), e.getTitle(), e.getSummary(), e.getContent(), e.getAuthorName(),
                e.getPubdate() == null ? "null" : String.valueOf(e.getPubdate().getTime()), e.getPlayableAudioUrl(),
                e.getPlayableVideoUrl(), e.getImageUrl(), e.getThumbnailUrl(), e.getGeoPointLat() + " " + e.getGeoPointLong());
    }

    @Test
    public void rss20ItemsWithEnclosuresThumbnailsGeoPointsAndDates() throws Exception {
        FeedResult result = load("feeds/rules.xml", "<?xml version=\"1.0\"?>"
                + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:georss=\"http://www.georss.org/georss\""
                + " xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><title>Rules</title><link>http://example.org/</link>"
                + "<item><guid>urn:one</guid><link>http://example.org/1</link><title>One</title>"
                + "<description>&lt;p&gt;Hello &lt;b&gt;world&lt;/b&gt;&lt;/p&gt;</description><author>Ann</author>"
                + "<pubDate>Tue, 10 Nov 2026 09:00:00 GMT</pubDate>"
                + "<enclosure url=\"http://x/a.mp3\" type=\"audio/mpeg\"/><enclosure url=\"http://x/b.mp3\" type=\"audio/mpeg\"/>"
                + "<enclosure url=\"http://x/v.mp4\" type=\"video/mp4\"/><enclosure url=\"http://x/i.jpg\" type=\"image/jpeg\"/>"
                + "<media:thumbnail url=\"http://x/t1.png\"/><media:thumbnail url=\"http://x/t2.png\"/>"
                + "<georss:point>38.7 -9.1</georss:point></item>"
                + "<item><link>http://example.org/2</link><title>Two</title><content:encoded>&lt;p&gt;Full&lt;/p&gt;</content:encoded>"
                + "<dc:creator>Bob</dc:creator><pubDate>not a date</pubDate><media:content url=\"http://x/m.mp4\" medium=\"video\"/>"
                + "<geo:lat>52.5</geo:lat><geo:long>13.4</geo:long></item>"
                + "<item><title>No identity</title></item></channel></rss>");
        // Three items yield two entries: the third has neither guid nor link, so it is dropped.
        assertEquals(16777217, result.getStatus());
        Feed feed = result.getFeed();
        assertEquals("Rules http://example.org/", feed.getTitle() + " " + feed.getBaseUrl());
        assertEquals(2, feed.getEntries().size());
        // Url comes from the guid. The summary is the description with its tags stripped, while
        // content keeps the unescaped HTML. Of two audio enclosures the first wins, and likewise
        // for thumbnails. Video and image are chosen by enclosure type, and the georss point is
        // split into lat and long.
        assertEquals("urn:one|http://example.org/1|One|Hello world|<p>Hello <b>world</b></p>|Ann|" + at("2026-11-10T09:00:00Z")
                + "|http://x/a.mp3|http://x/v.mp4|http://x/i.jpg|http://x/t1.png|38.7 -9.1", describe(feed.get(0)));
        // Without a guid, the link becomes the url too. No description leaves summary null;
        // content:encoded is unescaped and dc:creator is the author. An unparseable date gives a
        // null pubdate but keeps the entry. media:content with medium video gives the video url,
        // and geo:lat/geo:long fill the point.
        assertEquals("http://example.org/2|http://example.org/2|Two|null|<p>Full</p>|Bob|null"
                + "|null|http://x/m.mp4|null|null|52.5 13.4", describe(feed.get(1)));
    }

    @Test
    public void atomEntriesWithEnclosureLinksXhtmlAndZonedDates() throws Exception {
        FeedResult result = load("feeds/rules-atom.xml", "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\">"
                + "<title>Notes</title><link rel=\"self\" href=\"http://example.org/feed.xml\"/><link href=\"http://example.org/notes/\"/>"
                + "<entry><id>urn:n1</id><link href=\"http://example.org/n1\"/>"
                + "<link rel=\"enclosure\" type=\"audio/ogg\" href=\"http://x/n1.ogg\"/><title>N1</title>"
                + "<author><name>Julia</name></author><published>2026-11-10T08:00:00.250+02:00</published>"
                + "<updated>2026-11-11T00:00:00Z</updated><summary>Short</summary>"
                + "<content type=\"xhtml\"><div xmlns=\"http://www.w3.org/1999/xhtml\"><p>Rich <b>text</b></p></div></content></entry>"
                + "<entry><id>urn:n2</id><title>N2</title><updated>2026-11-08T09:00:00Z</updated>"
                + "<content type=\"html\">&lt;p&gt;x&lt;/p&gt;</content></entry></feed>");
        assertEquals(16777217, result.getStatus());
        Feed feed = result.getFeed();
        // The base url is the link without rel, not the rel=self one.
        assertEquals("Notes http://example.org/notes/", feed.getTitle() + " " + feed.getBaseUrl());
        assertEquals(2, feed.getEntries().size());
        // published wins over updated. Worked number: 08:00:00.250 at +02:00 is 06:00:00 UTC with
        // the 250 ms dropped. The enclosure link gives the audio url, and xhtml content keeps its
        // div without the namespace attribute.
        assertEquals("urn:n1|http://example.org/n1|N1|Short|<div><p>Rich <b>text</b></p></div>|Julia|" + at("2026-11-10T06:00:00Z")
                + "|http://x/n1.ogg|null|null|null|null null", describe(feed.get(0)));
        // Without published, updated is the date. With no link, link stays null while url comes
        // from id; html content is unescaped and summary stays null.
        assertEquals("urn:n2|null|N2|null|<p>x</p>|null|" + at("2026-11-08T09:00:00Z")
                + "|null|null|null|null|null null", describe(feed.get(1)));
    }

    @Test
    public void malformedXmlIsABadFeedAndItsFileIsRemoved() throws Exception {
        FeedResult result = load("feeds/broken.xml", "<rss version=\"2.0\"><channel><item><title>Cut</channel></rss>");
        // Malformed XML gives status 268435729 and no feed.
        assertEquals(268435729, result.getStatus());
        assertNull(result.getFeed());
        File cacheDir = SystemManager.getInstance().getSettings().getCacheDirSource().getCacheDir(app);
        // The loader's cache file is named by the MD5 hex of the url; after the parse error it
        // must no longer exist.
        assertFalse(new File(cacheDir, DigestUtil.md5Hex(HOST + "/feeds/broken.xml")).exists());
    }
}
