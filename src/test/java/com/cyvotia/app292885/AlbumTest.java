/*
 * Checks the album section. Choosing the second section lists album.xml into a GridView backed by
 * ThumbnailAdapter, and thumbnails are fetched from the backend. Tapping a thumbnail starts
 * AlbumImageActivity, whose ViewFlipper shows child 1 (the image with its caption) or child 2 (the
 * error view) when the full image cannot be fetched.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app292885.activity.AlbumImageActivity;
import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.album.ThumbnailAdapter;
import com.cyvotia.app292885.feed.components.Entity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Album. */
public class AlbumTest extends AppTestSupport {

    @Test
    public void albumGridOpensImagesWithCaptionOrError() throws Exception {
        // thumbnails large enough for the grid to show them
        for (int i = 1; i <= 3; i++) {
            // Each photo is copied over its thumbnail so the grid has real image files to show;
            // this happens before the activity starts, so the first fetch already sees them.
            Files.copy(new File(data, "images/photo" + i + ".png").toPath(), new File(data, "images/thumb" + i + ".png").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        // Deleting photo3 leaves the third entry without its full image on the backend, which
        // drives the error case at the end.
        Files.delete(new File(data, "images/photo3.png").toPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView sections = main.findViewById(R.id.section_list);
        // The feed must have listed before the section list is tapped.
        waitFor(() -> ((ListView) main.findViewById(R.id.feedview)).getAdapter() != null);
        // Section position 1 is the album section of the served data.
        sections.performItemClick(null, 1, 1);
        GridView grid = main.findViewById(R.id.albumview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        ThumbnailAdapter adapter = (ThumbnailAdapter) grid.getAdapter();
        assertEquals("Red roofs", ((Entity) adapter.getItem(0)).getTitle());
        assertEquals("Blue harbour", ((Entity) adapter.getItem(2)).getTitle());
        ViewFlipper content = main.findViewById(R.id.main_content_flipper);
        assertEquals(grid, content.getCurrentView());

        // getView is called fresh on every round because thumbnails load on background threads;
        // waitFor counts a thrown RuntimeException as not ready.
        waitFor(() -> {
            ImageView thumb = (ImageView) adapter.getView(1, null, grid);
            return thumb.getVisibility() == View.VISIBLE && thumb.getDrawable() != null;
        });
        // The check is at least one request, because repeated getView calls may fetch the same
        // thumbnail more than once.
        assertTrue(backend.getRequestCount("/images/thumb2.png") >= 1);

        // Position 1 is the middle entry, whose caption is checked below.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumImageActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<AlbumImageActivity> shown = Robolectric.buildActivity(AlbumImageActivity.class, open).setup();
        ViewFlipper flipper = shown.get().findViewById(R.id.album_content_flipper);
        waitFor(() -> flipper.getDisplayedChild() == 1);
        assertNotNull(((ImageView) shown.get().findViewById(R.id.album_image)).getDrawable());
        assertEquals("Green park", ((TextView) shown.get().findViewById(R.id.album_caption)).getText().toString());
        // The full pause, stop and destroy sequence releases this screen before the second one is
        // opened from the same main screen.
        shown.pause().stop().destroy();

        // Position 2 is the entry whose photo3 was deleted.
        grid.performItemClick(null, 2, 2);
        ActivityController<AlbumImageActivity> missing =
                Robolectric.buildActivity(AlbumImageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ViewFlipper errorFlipper = missing.get().findViewById(R.id.album_content_flipper);
        // Child 2 is the error view, and the image view is left without a drawable.
        waitFor(() -> errorFlipper.getDisplayedChild() == 2);
        assertNull(((ImageView) missing.get().findViewById(R.id.album_image)).getDrawable());
    }
}
