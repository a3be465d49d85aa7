/*
 * Checks the database scripts and the purge. At the first version the schema has three tables and
 * no indexes. Five status-1 rows are then inserted and db.version is raised to 2. The next
 * MainActivity start runs the upgrade, which adds two indexes, and the purge cuts the status-1
 * rows down to max.entries.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.cyvotia.app292885.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Database scripts and purge. */
public class DatabaseScriptsTest extends AppTestSupport {

    private static List<String> names(SQLiteDatabase db, String type) {
        List<String> names = new ArrayList<>();
        // The NOT LIKE clause drops SQLite's own tables; android_metadata remains because Android
        // creates it.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE 'sqlite%' ORDER BY name", new String[] { type })) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    private static int count(SQLiteDatabase db, int status) {
        // Counts the Entity rows that have the given status value.
        try (Cursor c = db.rawQuery("SELECT count(*) FROM Entity WHERE status = ?", new String[] { String.valueOf(status) })) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private ActivityController<MainActivity> startMain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = main.get().findViewById(R.id.feedview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return main;
    }

    private static SQLiteDatabase db() {
        return SystemManager.getInstance().getDatabase().getHelper().getWritableDatabase();
    }

    @Test
    public void schemaUpgradeAndPurgeOfDeletedEntries() throws Exception {
        // With max.entries at 3, the purge has a limit that the five inserted rows exceed.
        setting("max.entries", "3");
        setting("ads.enabled", "false");
        ActivityController<MainActivity> main = startMain();
        assertEquals(List.of("Entity", "Feed", "FeedEntity", "android_metadata"), names(db(), "table"));
        assertEquals(List.of(), names(db(), "index"));
        for (int i = 1; i <= 5; i++) {
            // Five rows, two more than max.entries, give the purge something to remove.
            db().execSQL("INSERT INTO Entity (url, title, status) VALUES (?, ?, 1)", new Object[] { HOST + "/gone/" + i, "Gone " + i });
        }
        assertEquals(5, count(db(), 1));
        // A full teardown makes the next start open the database again and see the raised version.
        main.pause().stop().destroy();

        setting("db.version", "2");
        startMain();
        assertEquals(List.of("idx_entity_pubdate", "idx_feed_entity_feed"), names(db(), "index"));
        // The purge runs in the background, so the test waits until it has begun removing rows.
        waitFor(() -> count(db(), 1) < 5);
        // Three status-1 rows remain, matching max.entries, and the three status-0 rows are
        // untouched.
        assertEquals(3, count(db(), 1));
        assertEquals(3, count(db(), 0));
    }
}
