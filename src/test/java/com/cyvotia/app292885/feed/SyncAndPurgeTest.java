/*
 * Checks how FeedManager's fetch stores a downloaded feed in the database, and how EntityPurger
 * removes entities whose status marks them gone. fetch() serves a generated RSS document, runs the
 * same fetch a refresh does and collects the "Updating" progress messages. stored() reads the
 * Entity table directly, with each row's count of FeedEntity links. Both SystemManager and its
 * database are started before each test because stored() and the purger query the database.
 */
package com.cyvotia.app292885.feed;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.cyvotia.app292885.AppTestSupport;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.feed.components.Feed;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Sync of a downloaded feed into the store, and the purge of entries marked deleted. */
public class SyncAndPurgeTest extends AppTestSupport {
    private static final String URL = HOST + "/feeds/sync.xml";
    private final List<String> progress = new ArrayList<>();

    @Before
    public void startComponents() throws Exception {
        SystemManager.getInstance().start(app);
        SystemManager.getInstance().getDatabase().start(app);
    }

    /** Serves a feed of the given items, newest first, and fetches it as a refresh does. */
    private Feed fetch(String... ids) throws Exception {
        // Each item gets guid urn:<id>, the id as its title, and a publication day one lower than
        // the item before it. So the first id given is the newest.
        StringBuilder xml = new StringBuilder("<rss version=\"2.0\"><channel><title>Sync</title>");
        for (int i = 0; i < ids.length; i++) {
            xml.append("<item><guid>urn:").append(ids[i]).append("</guid><title>").append(ids[i])
                    .append("</title><pubDate>Tue, ").append(20 - i).append(" Oct 2026 09:00:00 GMT</pubDate></item>");
        }
        serve("feeds/sync.xml", xml.append("</channel></rss>").toString());
        progress.clear();
        return FeedManager.getInstance().fetchFeed(app, URL, new ResultCallback() {
            // Only messages starting with "Updating" are kept, and the list is cleared before each
            // fetch, so progress holds one fetch's steps.
            public void onMessage(String message) { if (message.startsWith("Updating")) progress.add(message); }
            public void onStart(Object item, Integer statusCode) {}
            public void onComplete(Object item, Integer statusCode) {}
            // Throwing here fails the test on any reported error instead of letting fetch carry
            // on.
            public void onError(Exception ex, Integer statusCode) { throw new AssertionError(ex); }
        }).getFeed();
    }

    private static List<String> titles(Feed feed) {
        List<String> titles = new ArrayList<>();
        for (Entity e : feed.getEntries()) titles.add(e.getTitle());
        return titles;
    }

    /** url=status of every stored entry, in the order they were stored. */
    private List<String> stored() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = SystemManager.getInstance().getDatabase().getHelper().getReadableDatabase()
                .rawQuery("SELECT E.title, E.status, (SELECT count(*) FROM FeedEntity FE WHERE FE.entity_id = E.url) FROM Entity E ORDER BY rowid", null)) {
            while (c.moveToNext()) rows.add(c.getString(0) + "=" + c.getInt(1) + "/" + c.getInt(2));
        }
        return rows;
    }

    @Test
    public void syncInsertsNewMarksGoneAndReportsProgress() throws Exception {
        assertEquals(List.of("A", "B", "C"), titles(fetch("A", "B", "C")));
        // Three items make three steps: 1/3 shows as 33 %, 2/3 rounds to 67 %, then 100 %.
        assertEquals(List.of("Updating...33%", "Updating...67%", "Updating...100%"), progress);

        // B and C stay, D is new, A is gone: 3 remote and 1 local to delete make 4 steps
        assertEquals(List.of("D", "B", "C"), titles(fetch("D", "B", "C")));
        // Four steps give 25, 50, 75 and 100 %.
        assertEquals(List.of("Updating...25%", "Updating...50%", "Updating...75%", "Updating...100%"), progress);
        // A is not deleted but kept with status 1 and its link. D, stored last, comes after C by
        // rowid.
        assertEquals(List.of("A=1/1", "B=0/1", "C=0/1", "D=0/1"), stored());
    }

    @Test
    public void purgeKeepsTheNewestMarkedEntriesAndRemovesTheRest() throws Exception {
        fetch("E1", "E2", "E3", "E4", "E5", "E6");
        // The second fetch keeps only E6, so E1 to E5 are marked with status 1.
        fetch("E6");
        assertEquals(List.of("E1=1/1", "E2=1/1", "E3=1/1", "E4=1/1", "E5=1/1", "E6=0/1"), stored());

        // fewer marked entries than the limit: nothing goes
        assertEquals(0, new EntityPurger(app).purgeExcess(6));
        assertEquals(6, stored().size());

        // past the limit the newest marked stay, the rest go with their links; unmarked ones stay
        assertEquals(2, new EntityPurger(app).purgeExcess(3));
        assertEquals(List.of("E1=1/1", "E2=1/1", "E3=1/1", "E6=0/1"), stored());
        try (Cursor c = SystemManager.getInstance().getDatabase().getHelper().getReadableDatabase()
                .rawQuery("SELECT count(*) FROM FeedEntity", null)) {
            c.moveToFirst();
            // Six links minus the two removed entries' links leaves 4, so the purge deletes links
            // along with entities.
            assertEquals(4, c.getInt(0));
        }
    }
}
