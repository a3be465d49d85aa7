/*
 * With flurry.enabled set, checks the events recorded by FlurryAgent. MainActivity records a start
 * with its key as soon as it starts, ErrorHandler.report adds one error event per throwable, and
 * stopping the activity records an end. The static event list is cleared before each test by the
 * base class.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.error.ErrorHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Analytics. */
public class AnalyticsTest extends AppTestSupport {

    @Test
    public void mainScreenSessionAndErrorsReachTheAnalytics() throws Exception {
        setting("flurry.enabled", "true");
        // Only create and start run here, so the start event is tied to onStart; resume, pause and
        // stop come later to close the session.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start();
        ListView feed = main.get().findViewById(R.id.feedview);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 3);
        // The list is copied because the live list keeps growing as events are recorded.
        List<String[]> events = new ArrayList<>(com.flurry.android.FlurryAgent.events);
        assertEquals(1, events.size());
        assertArrayEquals(new String[] { "start", "CYVOTIA-ANALYTICS" }, events.get(0));

        ErrorHandler.report(new IllegalStateException("Feed broke"));
        ErrorHandler.report(new NullPointerException());
        main.resume().pause().stop();

        events = com.flurry.android.FlurryAgent.events;
        assertEquals(4, events.size());
        assertEquals("error", events.get(1)[0]);
        assertEquals("Feed broke", events.get(1)[1]);
        // The stack-trace field is cut to 255 characters. The full trace (message line plus frames
        // from this test method onward) is longer than that.
        assertEquals(255, events.get(1)[2].length());
        assertTrue(events.get(1)[2].startsWith("java.lang.IllegalStateException: Feed broke\n\tat com.cyvotia.app292885.AnalyticsTest."));
        assertEquals("IllegalStateException", events.get(1)[3]);
        // An exception with no message records its simple class name in the message field.
        assertEquals("NullPointerException", events.get(2)[1]);
        assertArrayEquals(new String[] { "end" }, events.get(3));
    }
}
