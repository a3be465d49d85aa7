/*
 * Tests the sections menu on the main screen. It waits for the feed to load, opens the sections
 * list and reads each row's name. It then opens Photos, which switches the flipper to the album,
 * and checks that Back restores the loaded feed. Last, it picks "Write to us", which must start
 * MessagePostageActivity with the messages URL instead of switching views.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.messagepostage.MessagePostageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sections and back. */
public class SectionsTest extends AppTestSupport {

    @Test
    public void sectionListOpensAlbumMessageAndBackReturnsToFeed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        ListView feed = main.findViewById(R.id.feedview);
        // Waiting for the feed with three rows gives the later Back check a loaded feed to compare
        // against.
        waitFor(() -> flipper.getCurrentView() == feed && feed.getAdapter() != null && feed.getAdapter().getCount() == 3);

        shadowOf(main).clickMenuItem(R.id.mnu_sections);
        ListView sections = main.findViewById(R.id.section_list);
        ListAdapter adapter = sections.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with a null convert view, just to read its section name.
            names.add(((TextView) adapter.getView(i, null, sections).findViewById(R.id.sectionName)).getText().toString());
        }
        assertEquals(Arrays.asList("News", "Photos", "Write to us", "About"), names);

        // A click with a null view at position 1 selects Photos.
        sections.performItemClick(null, 1, 1);
        waitFor(() -> flipper.getCurrentView().getId() == R.id.albumview);
        main.onBackPressed();
        // Back from the album must return to the same feed view with its three rows still there.
        waitFor(() -> flipper.getCurrentView() == feed && feed.getAdapter().getCount() == 3);

        sections.performItemClick(null, 2, 2);
        // The started activity is read right after the click, with no wait, so the start must
        // happen during the click itself.
        Intent message = shadowOf(main).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(HOST + "/messages", message.getStringExtra("com.cyvotia.app292885.UiExtra.URL"));
    }
}
