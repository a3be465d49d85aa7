/*
 * Tests the splash start path. The first test checks the splash layout, waits for the splash to
 * start its next screen, and confirms it is MainActivity and that the feed was requested. It then
 * builds main from that intent and waits for three rows. The second test serves a config with
 * login turned on and expects LoginActivity, carrying the login URL, instead of main.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.activity.SplashActivity;
import com.cyvotia.app292885.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** Launch. */
public class LaunchTest extends AppTestSupport {

    @Test
    public void splashPreloadsTheMainFeedThenOpensMain() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // with a splash_url the splash layout is what shows while the feed preloads
        ViewGroup content = splash.get().findViewById(android.R.id.content);
        // The splash layout's second child is the title text, and it reads "Cyvotia".
        assertEquals("Cyvotia", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString());
        // peekNextStartedActivity leaves the intent queued, so waitFor can poll it repeatedly;
        // getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The check allows more than one request but needs at least one, showing the feed was
        // fetched while the splash was up.
        assertTrue(backend.getRequestCount("/feeds/news.xml") >= 1);

        // Main is built from the intent the splash sent, so it gets the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView list = main.findViewById(R.id.feedview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    }

    @Test
    public void loginInTheConfigOpensLoginInstead() throws Exception {
        // the config served for the build asks for login
        setting("config.live.enabled", "true");
        // The config file from the test data is read and its login flag flipped by exact text
        // replacement. If the spacing in the file differs, nothing is replaced and the assertions
        // below fail.
        String served = new String(Files.readAllBytes(new File(data, "config/1001.json").toPath()), "UTF-8");
        serve("config/1001.json", served.replace("\"login\": false", "\"login\": true"));

        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen gets HOST + "/login" under the UiExtra.URL key.
        assertEquals(HOST + "/login", next.getStringExtra("com.cyvotia.app292885.UiExtra.URL"));
    }
}
