package com.cyvotia.app292885;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.data.DatabaseHelperManager;
import com.cyvotia.app292885.error.ErrorHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** J16 analytics. */
public class AnalyticsTest extends AppTestSupport {

    /** Closes a database an earlier test left open: stopping the components leaves it to MainActivity.onDestroy. */
    @Before
    public void freshDatabase() {
        DatabaseHelperManager.getInstance().release();
    }

    @Test
    public void mainScreenSessionAndErrorsReachTheAnalytics() throws Exception {
        setting("flurry.enabled", "true");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start();
        ListView feed = main.get().findViewById(R.id.feedview);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 3);
        List<String[]> events = new ArrayList<>(com.a.a.d.events);
        assertEquals(1, events.size());
        assertArrayEquals(new String[] { "start", "CYVOTIA-ANALYTICS" }, events.get(0));

        StringBuilder deep = new StringBuilder();
        for (int i = 0; i < 40; i++) deep.append("frame ").append(i).append(' ');
        IllegalStateException error = new IllegalStateException("Feed broke " + deep);
        ErrorHandler.report(error);
        ErrorHandler.report(new NullPointerException());
        main.resume().pause().stop();

        events = com.a.a.d.events;
        assertEquals(4, events.size());
        assertEquals("error", events.get(1)[0]);
        assertEquals(error.getMessage(), events.get(1)[1]);
        assertEquals(255, events.get(1)[2].length());
        assertEquals(events.get(1)[2], com.cyvotia.app292885.util.Throwables.stackTraceOf(error).substring(0, 255));
        assertEquals("IllegalStateException", events.get(1)[3]);
        assertEquals("NullPointerException", events.get(2)[1]);
        assertArrayEquals(new String[] { "end" }, events.get(3));
    }
}
