package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.backend.BackendServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J14 ads. */
public class AdsTest extends AppTestSupport {

    @Test
    public void customAdShowsInTheMarker() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout marker = main.findViewById(R.id.ad_marker);
        assertEquals(View.GONE, marker.getVisibility());
        WebView ad = (WebView) adView(main);
        assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
        // The host finishing the ad page.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
        ListView list = main.findViewById(R.id.feedview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertEquals(ad, marker.getChildAt(0));
    }

    @Test
    public void noAdTypeShowsNoAdAndStillLoadsTheFeed() throws Exception {
        setting("config.live.enabled", "true");
        String config;
        try (InputStream in = app.getAssets().open("config.json")) {
            config = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        serve("config/1001.json", config.replace("\"ad_type\": \"custom\",", ""));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.feedview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(1, backend.getRequestCount(BackendServer.CONFIG_PATH));
        assertNull(adView(main));
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.ad_marker)).getChildCount());
    }

    /** The ad's WebView, in no layout until its page has loaded. */
    private static View adView(MainActivity main) throws Exception {
        Field field = MainActivity.class.getDeclaredField("adView");
        field.setAccessible(true);
        return (View) field.get(main);
    }
}
