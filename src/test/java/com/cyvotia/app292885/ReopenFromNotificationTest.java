/*
 * Checks reopening a feed entry from the audio notification. reopen() starts FeedLaunchActivity
 * with the NEWS feed URL and an entry under a given key. It waits for the launcher to start
 * WebViewActivity, checks that the launcher finishes, then builds the web screen and returns the
 * HTML it loaded. The test shows that an entry given as "entry_url" or as "id" opens the same way.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cyvotia.app292885.activity.FeedLaunchActivity;
import com.cyvotia.app292885.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Reopen from the audio notification. */
public class ReopenFromNotificationTest extends AppTestSupport {

    /** Starts FeedLaunchActivity with the extras and returns the HTML of the entry screen it opens. */
    private String reopen(String key, String entry) throws Exception {
        Intent launch = new Intent(app, FeedLaunchActivity.class).putExtra("url", NEWS).putExtra(key, entry);
        FeedLaunchActivity activity = Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Whichever key carried the entry, it reaches the web screen as the "entry_url" extra.
        assertEquals(entry, intent.getStringExtra("entry_url"));
        assertTrue(activity.isFinishing());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The entry is loaded into the WebView as data with a base URL, not by URL, so its HTML is
        // read from the last loadDataWithBaseURL call.
        return shadowOf((WebView) web.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void launchOpensTheEntryByUrlOrById() throws Exception {
        assertTrue(reopen("entry_url", HOST + "/news/harbour-podcast").contains("Harbour podcast: the new ferry line"));
        assertTrue(reopen("id", HOST + "/news/bridge-video").contains("Video: the old bridge reopens"));
    }
}
