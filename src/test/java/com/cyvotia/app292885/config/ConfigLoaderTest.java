/*
 * Checks what the app config loaded by SystemManager holds, and how RemoteConfigSource chooses
 * between its saved file and a fresh download. restart() stops and starts the manager, so each
 * call reads the config again from whatever the settings and the test server hold at that moment.
 * The live tests edit the data-directory copy of the config by plain string replacement before
 * serving it. Each replaced snippet must match that file's text exactly, or the edit silently
 * changes nothing.
 */
package com.cyvotia.app292885.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app292885.AppTestSupport;
import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Config: what ConfigLoader reads, and when RemoteConfigSource uses its saved file or the asset. */
public class ConfigLoaderTest extends AppTestSupport {
    /**
     * The same path serves as the file under data and as the path the backend serves.
     */
    private static final String LIVE = "config/1001.json";

    /**
     * Stops before starting so that the config is read anew; the result comes from the manager's
     * cache part.
     */
    private AppConfig restart() {
        SystemManager.getInstance().stop(app);
        SystemManager.getInstance().start(app);
        return SystemManager.getInstance().getCache().getConfig();
    }

    private String liveConfig() throws Exception {
        return new String(Files.readAllBytes(new File(data, LIVE).toPath()), "UTF-8");
    }

    /**
     * A plain activity with the main layout supplies the header views; the header style then fills
     * them with the given title.
     */
    private Activity headerShownBy(AppConfig config) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.main);
        config.getHeaderStyle().applyTo(activity, "Header title");
        return activity;
    }

    @Test
    public void coloursHeaderImageAndModulesWithAnIcon() throws Exception {
        setting("config.live.enabled", "true");
        // Sets the row title colour to 200/10/30 and the description colour to 5/6/7, gives the
        // header an image path, and removes the photos module's icon line together with its
        // trailing comma.
        serve(LIVE, liveConfig()
                .replace("\"row_title_red\": \"20\", \"row_title_green\": \"20\", \"row_title_blue\": \"20\"",
                        "\"row_title_red\": \"200\", \"row_title_green\": \"10\", \"row_title_blue\": \"30\"")
                .replace("\"row_desc_red\": \"90\", \"row_desc_green\": \"90\", \"row_desc_blue\": \"90\"",
                        "\"row_desc_red\": \"5\", \"row_desc_green\": \"6\", \"row_desc_blue\": \"7\"")
                .replace("\"header_image\": \"\"", "\"header_image\": \"/media/header.png\"")
                .replace("\"icon\": \"/media/icons/photos.png\",", ""));
        AppConfig config = restart();

        HeaderStyle style = config.getHeaderStyle();
        assertEquals(Color.rgb(200, 10, 30), style.getRowTitleColor());
        // The string form is rgb(r,g,b) with no spaces, built from the same three components.
        assertEquals("rgb(200,10,30)", style.getRowTitleColorString());
        assertEquals(Color.rgb(5, 6, 7), style.getRowDescriptionColor());
        Activity activity = headerShownBy(config);
        // With a header image set, the image view shows and the title text is hidden; the next
        // test checks the reverse.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titleimage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.titletext).getVisibility());

        // the module without an icon stays, with none; all keep their order and icon file name
        Map modules = config.getModules();
        // Module keys are urls kept in the order of the file, the last being an asset url.
        assertEquals(List.of(HOST + "/feeds/news.xml", HOST + "/feeds/album.xml", HOST + "/messages", "file:///android_asset/www/index.html"),
                new ArrayList<>(modules.keySet()));
        // The album module is the one whose photos icon line was removed: it stays in the map with
        // a null icon. The news module's icon comes back as a bare file name.
        assertNull(((ModuleInfo) modules.get(HOST + "/feeds/album.xml")).getIcon());
        assertEquals("news.png", ((ModuleInfo) modules.get(HOST + "/feeds/news.xml")).getIcon());
        assertEquals("News", config.getPrimaryModule().getName());
    }

    @Test
    public void withoutHeaderImageTheTitleShowsOnTheHeaderColour() throws Exception {
        // Without live config, and with no header image, the title text view carries both the
        // title and the header colour.
        Activity activity = headerShownBy(restart());
        TextView title = activity.findViewById(R.id.titletext);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Header title", title.getText().toString());
        // The header colour rgb(30,60,120) is set as a ColorDrawable background on the title view.
        assertEquals(Color.rgb(30, 60, 120), ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(View.GONE, activity.findViewById(R.id.titleimage).getVisibility());
    }

    @Test
    public void savedConfigIsUsedWithinMaxLifeThenDownloadedAgain() throws Exception {
        setting("config.live.enabled", "true");
        // A max life of 60. The back-dating below shows it is measured in minutes.
        setting("config.max.life", "60");
        assertEquals("Cyvotia Live", restart().getDisplayName());
        // The first restart downloads the config once and keeps a saved copy.
        assertEquals(1, backend.getRequestCount(BackendServer.CONFIG_PATH));

        serve(LIVE, liveConfig().replace("Cyvotia Live", "Cyvotia Changed"));
        // Within max life the saved copy is used even though the server now serves a changed name,
        // so the request count stays at 1.
        assertEquals("Cyvotia Live", restart().getDisplayName());
        assertEquals(1, backend.getRequestCount(BackendServer.CONFIG_PATH));

        File saved = new File(app.getFilesDir(), "config.json");
        // Worked number: 61 × 60 × 1000 ms makes the saved file 61 minutes old, past the 60-minute
        // max life. So the next restart downloads again and sees the changed name. setLastModified
        // returns true when the change is applied.
        assertTrue(saved.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L));
        assertEquals("Cyvotia Changed", restart().getDisplayName());
        assertEquals(2, backend.getRequestCount(BackendServer.CONFIG_PATH));
    }
}
