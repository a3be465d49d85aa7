/*
 * Drives MainActivity and WebViewActivity through Robolectric to check the ad area for each config
 * ad_type. A custom ad is a WebView loaded from the bundled asset. It joins ad_marker only after
 * the host reports its page finished, and it leaves when the activity is destroyed. A debug ad
 * puts an ImageView in the markers of both screens, and a config with no ad_type shows no ad.
 * adView reads MainActivity's private adView field by reflection, because the WebView sits in no
 * layout before its page loads.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.activity.WebViewActivity;
import com.cyvotia.backend.BackendServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Ads. */
public class AdsTest extends AppTestSupport {

    @Test
    public void customAdShowsInTheMarkerAndGoesWithTheScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        LinearLayout marker = main.findViewById(R.id.ad_marker);
        // The marker starts GONE and turns visible only after the page finishes and the feed
        // lists, so this proves nothing is attached early.
        assertEquals(View.GONE, marker.getVisibility());
        WebView ad = (WebView) adView(main);
        assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
        // The host finishing the ad page.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
        ListView list = main.findViewById(R.id.feedview);
        // Three is the number of entries in the served news feed. Waiting for that count lets the
        // background load post its results before the marker is checked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertEquals(ad, marker.getChildAt(0));
        // a link that no app opens leaves the ad as it is
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "market://details?id=offer"));
        controller.destroy();
        // Destroying the screen must detach the ad WebView from the marker.
        assertEquals(0, marker.getChildCount());

        // An ad page that fails is never attached; the screen still closes.
        ActivityController<MainActivity> failed = Robolectric.buildActivity(MainActivity.class).setup();
        WebView failedAd = (WebView) adView(failed.get());
        // An error comes in before any page finish, so the view never joins the marker; destroy
        // must still complete without it.
        shadowOf(failedAd).getWebViewClient().onReceivedError(failedAd, -2, "offline", shadowOf(failedAd).getLastLoadedUrl());
        failed.destroy();
    }

    @Test
    public void debugAdShowsItsImageOnBothScreensAndNoAdTypeShowsNone() throws Exception {
        // Live config is on with a max life of 0, so each MainActivity start fetches
        // config/1001.json from the backend; the count of two config requests later rests on this.
        setting("config.live.enabled", "true");
        setting("config.max.life", "0");
        String config;
        try (InputStream in = app.getAssets().open("config.json")) {
            // The \A delimiter makes the whole stream a single token, so next() returns the full
            // file.
            config = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // The exact text is replaced, spacing included; if config.json spaced it differently,
        // nothing would change and the custom ad would appear.
        serve("config/1001.json", config.replace("\"ad_type\": \"custom\"", "\"ad_type\": \"debug\""));
        ActivityController<MainActivity> debug = Robolectric.buildActivity(MainActivity.class).setup();
        LinearLayout debugMarker = debug.get().findViewById(R.id.ad_marker);
        assertTrue(debugMarker.getChildAt(0) instanceof ImageView);
        ListView entries = debug.get().findViewById(R.id.feedview);
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 3);
        // Position 1 opens the second entry; the WebViewActivity is then built from the intent the
        // tap started.
        entries.performItemClick(null, 1, 1);
        ActivityController<WebViewActivity> entry =
                Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        LinearLayout entryMarker = entry.get().findViewById(R.id.web_ad_marker);
        assertTrue(entryMarker.getChildAt(0) instanceof ImageView);
        entry.destroy();
        // Destroying the entry screen empties its own marker before the main screen is destroyed.
        assertEquals(0, entryMarker.getChildCount());
        debug.destroy();
        assertEquals(0, debugMarker.getChildCount());

        // Removing the key together with its trailing comma keeps the JSON valid and leaves the
        // config with no ad_type.
        serve("config/1001.json", config.replace("\"ad_type\": \"custom\",", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.feedview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // One config request for each MainActivity started in this test: the debug one and this
        // one.
        assertEquals(2, backend.getRequestCount(BackendServer.CONFIG_PATH));
        assertNull(adView(main));
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.ad_marker)).getChildCount());
    }

    /** The ad's WebView, in no layout until its page has loaded. */
    private static View adView(MainActivity main) throws Exception {
        // Renaming the field makes getDeclaredField throw NoSuchFieldException, which fails both
        // tests.
        Field field = MainActivity.class.getDeclaredField("adView");
        field.setAccessible(true);
        return (View) field.get(main);
    }
}
