/*
 * Checks which config the main screen's title comes from. title() builds MainActivity, reads the
 * title, then stops the database and the SystemManager, so every call starts from scratch. With
 * live config on, the served config is used and saved to config.json. With the backend down, the
 * saved copy is used while it is within config.max.life, and with a life of 0 the bundled config's
 * name shows.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cyvotia.app292885.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** Live config. */
public class LiveConfigTest extends AppTestSupport {

    private String title() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        String title = ((TextView) main.get().findViewById(R.id.titletext)).getText().toString();
        // The database is stopped before the manager, so the next title() call reads its config
        // fresh rather than reusing the running state.
        SystemManager.getInstance().getDatabase().stop(app);
        SystemManager.getInstance().stop(app);
        return title;
    }

    @Test
    public void servedConfigIsUsedAndSavedElseTheBundledOne() throws Exception {
        setting("config.live.enabled", "true");
        assertEquals("Cyvotia Live", title());
        // Exactly one request for the served config is expected on the first launch.
        assertEquals(1, backend.getRequestCount("/app_manager/edit_app/mashup/get_app_config/"));
        File saved = new File(app.getFilesDir(), "config.json");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("Cyvotia Live"));

        backend.stop();
        // within config.max.life the saved copy is reused
        assertEquals("Cyvotia Live", title());
        // A maximum life of zero makes the saved copy too old to use, and with the backend stopped
        // the bundled config's name appears.
        setting("config.max.life", "0");
        assertEquals("Cyvotia News", title());
    }
}
