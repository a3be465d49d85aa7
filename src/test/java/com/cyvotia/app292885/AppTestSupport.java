/*
 * Shared base for the Robolectric tests, run with the looper paused. Before each test it grants
 * phone-state permission, sets the device id, copies stubs/backend/data into a temp directory,
 * starts BackendServer there on HOST's port and clears the recorded analytics events. After each
 * test it drains the main looper, stops the database and system components, releases the database
 * helper, stops the server and restores every app.conf value that setting changed. Tests change
 * served content with serve and wait for background work with waitFor.
 */
package com.cyvotia.app292885;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.cyvotia.app292885.config.AppProperties;
import com.cyvotia.app292885.data.DatabaseHelperManager;
import com.cyvotia.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * Base of the job tests: the backend stand-in on 127.0.0.1:18765 (the host config.json names) over
 * a fresh copy of its data, the device id the phone would give, app.conf values a test changes, and
 * the components stopped after each test.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestSupport {
    public static final String HOST = "http://127.0.0.1:18765";
    public static final String NEWS = HOST + "/feeds/news.xml";
    public static final String ALBUM = HOST + "/feeds/album.xml";
    /**
     * The app reads this through TelephonyManager, which needs the READ_PHONE_STATE grant made in
     * startBackend.
     */
    public static final String DEVICE_ID = "356938035643809";

    protected Application app;
    protected BackendServer backend;
    protected File data;
    /**
     * Maps each key to its value before the first change in this test; null means the key was
     * absent.
     */
    private final Map<String, String> changed = new HashMap<>();

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        data = Files.createTempDirectory("backend").toFile();
        // A fresh copy for each test lets serve and file deletes change the data without touching
        // the stubs.
        copy(new File("stubs/backend/data").toPath(), data.toPath());
        backend = new BackendServer(18765, data);
        backend.start();
        // events is static, so without clearing it one test's events would leak into the next.
        com.flurry.android.FlurryAgent.events.clear();
    }

    @After
    public void stopAll() throws Exception {
        // The finally block stops the server even if a component stop throws, freeing the port for
        // the next test.
        try {
            // Background work that has already reported reaches its screens while the components
            // stand; a report that comes after they stop is dropped with the looper.
            idle();
            // The database component is started and stopped by the screens themselves; its open
            // helper is released as MainActivity's onDestroy would.
            SystemManager.getInstance().getDatabase().stop(app);
            SystemManager.getInstance().stop(app);
            DatabaseHelperManager.getInstance().release();
        } finally {
            backend.stop();
        }
        // Restoring runs after the components stop; a null original is removed rather than set,
        // since Properties cannot hold null values.
        Properties properties = properties();
        for (Map.Entry<String, String> e : changed.entrySet()) {
            if (e.getValue() == null) properties.remove(e.getKey());
            else properties.setProperty(e.getKey(), e.getValue());
        }
    }

    /** Sets an app.conf value for this test; the old one comes back after it. */
    protected void setting(String key, String value) throws Exception {
        // The properties are loaded first, so the value saved for restoring is the loaded one.
        AppProperties.getInstance().load(app);
        Properties properties = properties();
        // Only the first change to a key is saved, so setting the same key twice still restores
        // the value from before the test.
        if (!changed.containsKey(key)) changed.put(key, properties.getProperty(key));
        properties.setProperty(key, value);
    }

    private static Properties properties() throws Exception {
        // Reads the private properties field by reflection, so changes go straight into the
        // instance the app reads.
        Field f = AppProperties.class.getDeclaredField("properties");
        f.setAccessible(true);
        return (Properties) f.get(AppProperties.getInstance());
    }

    /** Writes a file of the backend's data, as the server's content changing. */
    protected void serve(String path, String content) throws IOException {
        File f = new File(data, path);
        // mkdirs lets a new path, such as config/1001.json, be written under data.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes("UTF-8"));
    }

    /** An outside app that views http links. */
    protected void installViewer() {
        // Without this activity, VIEW intents for http links have no handler; with it they start,
        // and getNextStartedActivity returns them.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    protected static void idle() {
        // In PAUSED looper mode, tasks posted to the main thread run only when the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on background threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait gives up after 15 seconds; the 20 ms sleep between rounds lets background
        // threads make progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            Boolean ok;
            try {
                ok = condition.call();
            } catch (RuntimeException e) {
                ok = false;
            }
            if (Boolean.TRUE.equals(ok)) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                // The relative path is converted to a string before resolve, so it is built
                // against the target's file system.
                Path target = to.resolve(from.relativize(p).toString());
                // Files.walk lists a directory before its contents, so parent directories exist
                // before files are copied into them.
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
