/*
 * Tests the SystemManager singleton and its components' lifecycle with a paused looper. It checks
 * creation and destruction order through the "CyvoTia" log, that one failing component does not
 * stop the others starting, that a component not yet started is started by a later start(), and
 * that stop() makes getInstance() hand out fresh components. The @After stops the manager and
 * idles the looper, so each test starts from a stopped singleton.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ViewFlipper;

import com.cyvotia.app292885.components.ConfigComponent;
import com.cyvotia.app292885.image.cache.ImageCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

/** SystemManager and LifecycleComponent: start and stop order, failures, restarts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SystemManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopAll() {
        SystemManager.getInstance().stop(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsInRegistrationOrderAndStopsInReverse() {
        SystemManager.getInstance().start(app);
        SystemManager.getInstance().stop(app);
        // This is the order the "Creating " log lines must appear in; stop must log "Destroying "
        // lines in exactly the reverse order.
        List<String> started = Arrays.asList("StatsComponent", "ScreenInfo", "ConfigComponent",
                "CompatComponent", "ImageComponent", "MessageRouter", "NavigationComponent", "AdsComponent",
                "FlurryComponent", "ViewSwitcherComponent", "SessionComponent", "ConnectivityComponent",
                "FeedComponent");
        assertEquals(started, logged("Creating "));
        List<String> stopped = new ArrayList<>(started);
        java.util.Collections.reverse(stopped);
        assertEquals(stopped, logged("Destroying "));
    }

    @Test
    public void aFailingComponentKeepsNoOtherFromStarting() {
        // Without READ_PHONE_STATE the config cannot read the device id and its start throws.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        SystemManager manager = SystemManager.getInstance();
        manager.start(app);
        // The config stays null after its start fails, yet components registered after it still
        // come up with their image cache and feed loader.
        assertNull(manager.getCache().getConfig());
        assertNotNull(manager.getMedia().getImageCache());
        assertNotNull(manager.getFeeds().getHashedFeedLoader());
    }

    @Test
    public void aComponentAnsweringFalseIsStartedByTheNextStart() {
        SystemManager manager = SystemManager.getInstance();
        // The view switcher answers false without an activity holding the flipper.
        manager.start(app);
        ImageCache images = manager.getMedia().getImageCache();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.main);
        // The second start gets an activity holding the flipper, so the view switcher, which
        // answered false before, now starts.
        manager.start(activity);
        // showView can switch the flipper only because the view switcher started on this second
        // call.
        manager.getViewSwitcher().showView(R.id.albumview);
        ViewFlipper flipper = activity.findViewById(R.id.main_content_flipper);
        assertEquals(R.id.albumview, flipper.getCurrentView().getId());
        // A component that did start is not started again.
        assertSame(images, manager.getMedia().getImageCache());
    }

    @Test
    public void stopThenGetInstanceRegistersFreshComponents() {
        SystemManager.getInstance().start(app);
        ConfigComponent old = SystemManager.getInstance().getCache();
        SystemManager.getInstance().stop(app);
        // Stopping clears the old component's config as well as the manager's registrations.
        assertNull(old.getConfig());
        ConfigComponent fresh = SystemManager.getInstance().getCache();
        assertNotSame(old, fresh);
        // The fresh component has no config until start() runs, after which it shows the bundled
        // display name.
        assertNull(fresh.getConfig());
        SystemManager.getInstance().start(app);
        assertEquals("Cyvotia News", fresh.getConfig().getDisplayName());
    }

    private static List<String> logged(String prefix) {
        List<String> names = new ArrayList<>();
        // Only log lines under the "CyvoTia" tag that begin with the prefix count. The component
        // name is the rest of the message, kept in log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CyvoTia")) {
            if (item.msg.startsWith(prefix)) names.add(item.msg.substring(prefix.length()));
        }
        return names;
    }
}
