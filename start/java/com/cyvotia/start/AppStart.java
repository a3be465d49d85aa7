/*
 * Runs the app from its launcher entry under Robolectric against a local BackendServer and records
 * what each screen shows. start() launches SplashActivity, then lets the current activity settle,
 * captures it and builds whichever activity it started next. settle drives the paused main looper
 * and reports WebView page loads finished. show renders the decor view to a numbered PNG and
 * prints the visible texts. The backend is stopped in a finally block even when a step throws.
 */
package com.cyvotia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.activity.SplashActivity;
import com.cyvotia.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The app's start under Robolectric, its host here: the backend stand-in up, SplashActivity
 * launched by the launcher Intent, then each activity it starts in turn. Every screen is written
 * to target/screens as a PNG and its visible texts are printed. Not part of the test run: run it
 * with `mvn -Pstart test`.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    /**
     * How long settle waits for an activity to start another before treating it as the last
     * screen.
     */
    private static final long SETTLE_MS = 4000;
    private final File screens = new File("target/screens");
    /**
     * Counts screens over the whole run, so the file names sort in the order the screens were
     * shown.
     */
    private int shot = 0;

    @Test
    public void start() throws Exception {
        // The port and the data folder can be overridden with the backend.port and backend.data
        // system properties.
        BackendServer backend = new BackendServer(Integer.getInteger("backend.port", 18765),
                new File(System.getProperty("backend.data", "stubs/backend/data")));
        backend.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // What the phone supplies: a device id, and the permission the manifest asks for.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
            screens.mkdirs();

            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, SplashActivity.class.getName());
            // setup() takes the activity through create, start and resume, so its first loads
            // begin here.
            Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
            // Follow the activities as Android would start them, one after the other.
            for (int step = 0; activity != null && step < 5; step++) {
                // At most five screens are followed, and the loop stops early when an activity
                // starts nothing within SETTLE_MS; settle runs before show, so each capture
                // reflects finished loads.
                Intent next = settle(activity);
                show(activity);
                if (next == null) break;
                // The next class comes from the Intent's component, so only Intents that name
                // their activity class are followed.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            SystemManager.getInstance().stop(app);
        } finally {
            backend.stop();
        }
    }

    /** Lets the activity's loads finish; returns the next activity it starts, if any. */
    private Intent settle(Activity activity) throws Exception {
        // The deadline is fixed before finishPageLoads, so work triggered by the WebView callbacks
        // counts against the same 4000 ms.
        long end = System.currentTimeMillis() + SETTLE_MS;
        finishPageLoads(activity);
        while (System.currentTimeMillis() < end) {
            // In PAUSED looper mode, posted work runs only when the looper is idled, so each pass
            // runs what has been queued since the last one.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the Intent it returns, so each recorded start is seen
            // once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The pause gives background threads, such as requests to the backend, time to post
            // their results before the next idle.
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * The host's part that Robolectric leaves out: a WebView the activity holds (an ad, say) has its
     * page load reported finished to its client, as the renderer would.
     */
    private static void finishPageLoads(Activity activity) throws Exception {
        // Idling first lets queued work run, so loads the activity posted are recorded before
        // their URLs are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Walks from the activity's own class up to, but not including, Activity, and checks every
        // declared field whose type is a View, since a WebView may be held in a field typed as a
        // plain View.
        for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) continue;
                field.setAccessible(true);
                Object view = field.get(activity);
                if (view instanceof WebView) {
                    WebView web = (WebView) view;
                    String url = shadowOf(web).getLastLoadedUrl();
                    // Only a WebView that has a last loaded URL and a client set gets the
                    // callback.
                    if (url != null && shadowOf(web).getWebViewClient() != null) {
                        shadowOf(web).getWebViewClient().onPageFinished(web, url);
                    }
                }
            }
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The first screen of a run, for example, is named 01-SplashActivity.
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        System.out.println("== " + name);
        // A view that has not been laid out has zero size and cannot back a bitmap, so no PNG is
        // written, but its texts are still printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(screens, name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screen: " + png.getPath());
        }
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
