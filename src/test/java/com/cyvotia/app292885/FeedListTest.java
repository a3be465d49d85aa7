/*
 * Tests the main screen's feed list under Robolectric. feed() builds an RSS document from
 * title/author/pubDate triples and serve() hands it to the test backend. rows() reads each adapter
 * row back as a pipe-joined string, and row() builds the matching expected string from the same
 * triple. The first test checks newest-first order, and that the same rows still show after a
 * restart with the backend stopped. The second checks that tapping the slider's refresh icon picks
 * up a changed feed, and that a menu refresh with no network shows an alert.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.Rect;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.util.DateFormats;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Feed list and refresh, on the main module's list. */
public class FeedListTest extends AppTestSupport {

    /** An RSS 2.0 feed of items given as title, author and pubDate. */
    private static String feed(String[]... items) {
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>"
                + "<title>Cyvotia News</title><link>" + HOST + "/</link>");
        for (String[] i : items) {
            // The guid is built from the title with spaces turned into hyphens, so "Ferry line
            // opens" gives HOST + "/news/Ferry-line-opens". The description is always "About "
            // plus the title, which is what row() expects in the second column.
            rss.append("<item><guid>" + HOST + "/news/" + i[0].replace(' ', '-') + "</guid><title>" + i[0] + "</title>"
                    + "<description>About " + i[0] + "</description><author>" + i[1] + "</author>"
                    + "<pubDate>" + i[2] + "</pubDate></item>");
        }
        return rss.append("</channel></rss>").toString();
    }

    /**
     * By pubDate CONCERT is newest, then FERRY, BRIDGE and FAIR, so any subset sorted newest first
     * follows that order.
     */
    private static final String[] FERRY = {"Ferry line opens", "Ana Ribeiro", "Tue, 10 Nov 2026 09:00:00 GMT"};
    private static final String[] BRIDGE = {"Bridge reopens", "Marco Lind", "Mon, 09 Nov 2026 18:30:00 GMT"};
    private static final String[] FAIR = {"Weekend fair", "Ana Ribeiro", "Sun, 08 Nov 2026 12:15:00 GMT"};
    private static final String[] CONCERT = {"Harbour concert", "Lea Moser", "Wed, 11 Nov 2026 20:00:00 GMT"};

    /** The list's rows as the adapter builds them: title|summary|author|date. */
    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // With no adapter yet the loop adds nothing and returns an empty list, so a waitFor
        // comparing against expected rows keeps polling instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Passing null as the convert view makes the adapter inflate a fresh row for every
            // position, so no recycled row can carry stale text.
            android.view.View row = adapter.getView(i, null, list);
            rows.add(text(row, R.id.entryTitle) + "|" + text(row, R.id.entryDescription) + "|"
                    + text(row, R.id.authorName) + "|" + text(row, R.id.pubDate));
        }
        return rows;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String row(String[] item) throws Exception {
        // The expected date is the pubDate parsed with HTTP_DATE_FORMAT and printed with
        // DATE_TIME_FORMAT. The row must show that same rendering for the comparison to hold.
        return item[0] + "|About " + item[0] + "|" + item[1] + "|"
                + DateFormats.DATE_TIME_FORMAT.format(DateFormats.HTTP_DATE_FORMAT.parse(item[2]));
    }

    @Test
    public void listsServedEntriesNewestFirstThenStoredOnes() throws Exception {
        setting("ads.enabled", "false");
        // The feed is served as BRIDGE, FAIR, FERRY but expected as FERRY, BRIDGE, FAIR, so the
        // test holds only if the list sorts by pubDate rather than keeping the feed order.
        serve("feeds/news.xml", feed(BRIDGE, FAIR, FERRY));
        List<String> expected = Arrays.asList(row(FERRY), row(BRIDGE), row(FAIR));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = main.get().findViewById(R.id.feedview);
        waitFor(() -> rows(list).equals(expected));

        // the user leaves (no ad page here to have loaded) and comes back offline
        main.pause().stop().destroy();
        // With the backend down, the second activity can only show the entries kept from the first
        // run, and they must come back in the same order.
        backend.stop();
        ListView again = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.feedview);
        waitFor(() -> rows(again).equals(expected));
    }

    @Test
    public void refreshListsTheNewEntryAndDropsTheRemovedOne() throws Exception {
        // Three entries are served first, and the test waits for all three to show before changing
        // the feed.
        serve("feeds/news.xml", feed(FERRY, BRIDGE, FAIR));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.feedview);
        waitFor(() -> rows(list).size() == 3);

        // The new feed adds CONCERT and drops FAIR. It must be served before the tap so that the
        // refresh fetches this version.
        serve("feeds/news.xml", feed(CONCERT, FERRY, BRIDGE));
        // a tap on the refresh icon in the slider's handle
        Rect icon = new Rect();
        // getGlobalVisibleRect fills icon with the refresh icon's on-screen bounds. A down event
        // at its centre is sent to the slider, the parent, so the slider's own touch handling must
        // decide the icon was hit.
        main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(icon);
        main.findViewById(R.id.slider).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon.centerX(), icon.centerY(), 0));
        List<String> expected = Arrays.asList(row(CONCERT), row(FERRY), row(BRIDGE));
        waitFor(() -> rows(list).equals(expected));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as a disconnected Wi-Fi network, so the menu refresh that
        // follows sees no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
        // Running the main looper lets the refresh post and show its dialog before
        // getLatestAlertDialog is read.
        idle();
        assertEquals("No Internet Connection",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
