/*
 * Opens main-feed entries through open, which lists the feed, taps a position and builds the
 * WebViewActivity from the intent that was started. Checks the HTML loaded with the host as base
 * URL: header, body, links, style, and action links only for the media an entry has. Also checks
 * the share and open-link menu items. Further cases: a link that opens outside instead of loading
 * HTML, a location-only entry that goes straight to MapViewActivity, and a title-only entry whose
 * HTML ends with its header.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.activity.MapViewActivity;
import com.cyvotia.app292885.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

/** Entry detail. */
public class EntryDetailTest extends AppTestSupport {

    /** Lists the main feed and taps the entry at the position; returns the WebViewActivity it starts. */
    private WebViewActivity open(int position) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.feedview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Position and id are passed the same value.
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails early if a tap starts any screen other than WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void entryShowsAsHtmlSharesAndOpensItsLink() throws Exception {
        WebViewActivity activity = open(1);
        ShadowWebView.LoadDataWithBaseURL load =
                shadowOf((WebView) activity.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL();
        // The base URL is the host root, which relative links in the entry resolve against.
        assertEquals("http://127.0.0.1:18765/", load.baseUrl);
        String html = load.data;
        assertTrue(html, html.contains("<p id='cyvotia-header-title'>Video: the old bridge reopens</p>"));
        assertTrue(html, html.contains("<p id='cyvotia-header-author'>Marco Lind</p>"));
        // The day and hour depend on the default time zone, so only the format and the minutes are
        // matched.
        assertTrue(html, html.matches("(?s).*<p id='cyvotia-header-date'>\\d\\d Nov 2026 \\d+:30 [AP]M</p>.*"));
        assertTrue(html, html.contains("Watch the first crossing of the restored bridge."));
        assertTrue(html, html.contains("<a href=\"http://127.0.0.1:18765/news/bridge-gallery.html\">"));
        // Only a video action link appears, because this entry has a video but no audio and no
        // location.
        assertTrue(html, html.contains("href='playvideo://"));
        assertFalse(html, html.contains("href='playaudio://") || html.contains("href='showmap://"));
        assertTrue(html, html.contains("a { color: #1e3c78; }"));
        // The style block and the section script appear together, in this order, as exact text.
        assertTrue(html, html.contains("<style>h1 { color: #1e3c78; }</style><script>var section = 'news';</script>"));

        shadowOf(activity).clickMenuItem(R.id.mnu_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // ACTION_CHOOSER carries the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Video: the old bridge reopens", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text is the title, the entry link and a signature line, joined by newlines.
        assertEquals("Video: the old bridge reopens\nhttp://127.0.0.1:18765/news/bridge-video.html\nShared from Cyvotia News",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Without an http handler, the open-link item would have nothing to start.
        installViewer();
        shadowOf(activity).clickMenuItem(R.id.mnu_link);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:18765/news/bridge-video.html", link.getDataString());
    }

    @Test
    public void linkedContentKeepsItsMarkupAndItsOwnLinks() throws Exception {
        // Entry 0's linked content keeps its bold markup, its own anchors and a mailto link
        // exactly as given.
        String html = shadowOf((WebView) open(0).findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<b>new ferry line</b>"));
        assertTrue(html, html.contains("<a href=\"http://127.0.0.1:18765/news/ferry-timetable.html\">the ferry page</a>"));
        assertTrue(html, html.contains("<a href=\"mailto:newsroom@cyvotia.example\">"));
    }

    @Test
    public void youTubeEntryOpensOutside() throws Exception {
        installViewer();
        // Rewrites the third entry's link in the served feed to a YouTube watch address.
        serve("feeds/news.xml", new String(Files.readAllBytes(new File(data, "feeds/news.xml").toPath()), "UTF-8")
                .replace("http://127.0.0.1:18765/news/market-square.html", "http://www.youtube.com/watch?v=fair"));
        WebViewActivity activity = open(2);
        // The activity starts the outside viewer for a result and loads no HTML, so the last load
        // stays null.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.youtube.com/watch?v=fair", intent.getDataString());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void entryWithOnlyALocationOpensTheMapAndATitleOnlyEntryItsHeader() throws Exception {
        // A small feed of three entries: the first has only a title, a date and a location; the
        // second also has a description; the third has a title, an author and a date but no
        // location.
        serve("feeds/news.xml", "<rss version='2.0' xmlns:georss='http://www.georss.org/georss'><channel><title>Spots</title>"
                + "<link>http://127.0.0.1:18765/</link>"
                + "<item><guid>spot-1</guid><title>Lighthouse</title><pubDate>Tue, 10 Nov 2026 09:00:00 GMT</pubDate>"
                + "<georss:point>38.6916 -9.2160</georss:point></item>"
                + "<item><guid>spot-2</guid><title>Castle</title><description>Open daily.</description>"
                + "<pubDate>Mon, 09 Nov 2026 09:00:00 GMT</pubDate><georss:point>38.7139 -9.1334</georss:point></item>"
                + "<item><guid>spot-3</guid><title>Tram 28</title><author>Rui Costa</author>"
                + "<pubDate>Sun, 08 Nov 2026 09:00:00 GMT</pubDate></item>"
                + "</channel></rss>");
        WebViewActivity activity = open(0);
        // The location-only entry skips the HTML and starts the map for a result.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MapViewActivity.class.getName(), intent.getComponent().getClassName());
        // lat and long are the two parts of georss:point split on the space, kept as the exact
        // strings.
        assertEquals("38.6916", intent.getStringExtra("lat"));
        assertEquals("-9.2160", intent.getStringExtra("long"));
        assertEquals("Lighthouse", intent.getStringExtra("caption"));

        // The pattern is anchored at the end, so for the title-only entry the header paragraphs
        // are the last thing in the HTML.
        String html = shadowOf((WebView) open(2).findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.matches("(?s).*<p id='cyvotia-header-title'>Tram 28</p><p id='cyvotia-header-author'>Rui Costa</p>"
                + "<p id='cyvotia-header-date'>[^<]+</p>"));
    }
}
