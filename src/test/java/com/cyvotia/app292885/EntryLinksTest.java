/*
 * Opens the first news entry after rewriting the feed so that it also carries a video and a
 * location, then drives the WebViewClient's link schemes. Setup maps AudioService for bindService
 * and gives the podcast URL a duration in ShadowMediaPlayer so playback can prepare. playaudio
 * shows the audio bar and a notification that reopens the entry through FeedLaunchActivity; pause
 * and play swap the buttons and remove or repost the notification. Other links start
 * VideoViewActivityNew, MapViewActivity or an outside viewer, or show an alert when nothing
 * handles them.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.cyvotia.app292885.activity.FeedLaunchActivity;
import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.activity.MapViewActivity;
import com.cyvotia.app292885.activity.VideoViewActivityNew;
import com.cyvotia.app292885.activity.WebViewActivity;
import com.cyvotia.app292885.media.audio.AudioService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Entry links. */
public class EntryLinksTest extends AppTestSupport {
    private static final String AUDIO = HOST + "/media/harbour-podcast.mp3";

    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;
    private WebView webView;
    private WebViewClient client;

    /** The podcast entry also gets a video and a place; the list is tapped on it. */
    @Before
    public void openPodcast() throws Exception {
        // The new elements are inserted before the first entry's thumbnail element, so they land
        // inside that item.
        serve("feeds/news.xml", new String(Files.readAllBytes(new File(data, "feeds/news.xml").toPath()), "UTF-8")
                .replace("<media:thumbnail url=\"" + HOST + "/images/news1.png\"",
                        "<media:content url=\"" + HOST + "/media/ferry.mp4\" type=\"video/mp4\"/>"
                                + "<georss:point>38.7071 -9.1364</georss:point>"
                                + "<media:thumbnail url=\"" + HOST + "/images/news1.png\""));
        Intent bind = new Intent(app, AudioService.class);
        // Robolectric binds a service only through this mapping; both WebViewActivity screens get
        // the same AudioService binder, so playback outlives the first screen.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                Robolectric.setupService(AudioService.class).onBind(bind));
        // The media info gives the podcast a 60000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(60000, 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.feedview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, 0, 0);
        controller = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        // Idling lets the service connection callback run before the views and client are read.
        idle();
        webView = activity.findViewById(R.id.feed_entry_webview);
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void audioLinkPlaysInTheServiceWithTheBar() throws Exception {
        View bar = activity.findViewById(R.id.audio_player);
        View play = activity.findViewById(R.id.audiobar_play);
        View pause = activity.findViewById(R.id.audiobar_pause);
        assertEquals(View.GONE, bar.getVisibility());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The host part does not matter; the scheme picks the action and the entry supplies the
        // audio URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "playaudio://this-does-not-matter"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The pause button appears only after the player is prepared, so the test waits for it.
        waitFor(() -> pause.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, play.getVisibility());
        Notification playing = shadowOf(notifications).getAllNotifications().get(0);
        // The content intent carries the feed URL and the entry URL, which FeedLaunchActivity uses
        // to find the entry again.
        Intent reopen = shadowOf(playing.contentIntent).getSavedIntent();
        assertEquals(FeedLaunchActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(NEWS, reopen.getStringExtra("url"));
        assertEquals(HOST + "/news/harbour-podcast", reopen.getStringExtra("entry_url"));

        pause.performClick();
        idle();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        // Pausing removes the notification; playing again posts it back.
        assertEquals(0, shadowOf(notifications).size());

        play.performClick();
        idle();
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(1, shadowOf(notifications).size());

        // Back, then the notification reopens the entry while its audio plays.
        activity.onBackPressed();
        // The first screen is destroyed while audio plays; the bound service keeps playing.
        controller.destroy();
        Robolectric.buildActivity(FeedLaunchActivity.class, reopen).setup();
        // FeedLaunchActivity starts the entry screen only after its background work, so the test
        // waits for the intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        WebViewActivity reopened = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        WebView page = reopened.findViewById(R.id.feed_entry_webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "playaudio://this-does-not-matter");
        idle();
        View pauseAgain = reopened.findViewById(R.id.audiobar_pause);
        // Pause is visible with no spinner, so the reopened screen shows the track that is already
        // playing.
        assertEquals(View.VISIBLE, pauseAgain.getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.audiobar_spinner).getVisibility());
        pauseAgain.performClick();
        idle();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.audiobar_play).getVisibility());
    }

    @Test
    public void otherLinksOpenVideoMapPagesOrAnError() throws Exception {
        client.shouldOverrideUrlLoading(webView, "playvideo://this-does-not-matter");
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
        assertEquals(HOST + "/media/ferry.mp4", video.getStringExtra("url"));

        client.shouldOverrideUrlLoading(webView, "showmap://this-does-not-matter");
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("38.7071", map.getStringExtra("lat"));
        assertEquals("-9.1364", map.getStringExtra("long"));
        assertEquals("Harbour podcast: the new ferry line", map.getStringExtra("caption"));

        installViewer();
        client.shouldOverrideUrlLoading(webView, HOST + "/news/ferry-timetable.html");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(HOST + "/news/ferry-timetable.html", page.getDataString());
        // A link that finds a handler shows no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        client.shouldOverrideUrlLoading(webView, "gopher://127.0.0.1/ferry");
        // Nothing handles the gopher scheme, so no activity starts and an alert reports it
        // instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("No application can open this link",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
