/*
 * Unit-level Robolectric tests for HistoryStack, ViewSwitcherComponent's section-to-view mapping,
 * MessageRouter and the codes FeedLoadCallback posts. The looper is paused, so posted messages
 * stay queued until idled or removed, and sent() relies on this to inspect the queue. Each test
 * builds its own objects. The @After stops the SystemManager singleton and drains the main looper,
 * so no started components or queued messages carry into the next test.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvotia.app292885.activity.EmptyActivity;
import com.cyvotia.app292885.components.MessageRouter;
import com.cyvotia.app292885.components.ViewSwitcherComponent;
import com.cyvotia.app292885.feed.callback.FeedLoadCallback;
import com.cyvotia.app292885.history.HistoryStack;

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
import org.robolectric.shadows.ShadowAlertDialog;

/** History and views: the back stack, section view ids, message routing and feed load messages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HistoryAndViewsTest {

    @After
    public void stopAll() {
        // routerHandlesKnownCodesOnly starts the singleton with an activity. Stopping it here and
        // idling the looper runs anything posted during stop before the next test begins.
        SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyKeepsTheLastTenAndPopsNewestFirst() {
        HistoryStack history = new HistoryStack();
        // Twelve pushes, u1 to u12, leave only the last ten (u3 to u12). The assertions show that
        // the first pop yields u11, not u12, so nine pops reach u3 and a tenth pop returns null.
        for (int i = 1; i <= 12; i++) history.push("u" + i, false, "t" + i, i);
        List<String> popped = new ArrayList<>();
        for (int i = 0; i < 9; i++) popped.add(history.pop().url);
        assertEquals(Arrays.asList("u11", "u10", "u9", "u8", "u7", "u6", "u5", "u4", "u3"), popped);
        assertNull(history.pop());
    }

    @Test
    public void sectionTypesMapToTheirViews() {
        assertEquals(R.id.albumview, ViewSwitcherComponent.viewIdFor("album"));
        assertEquals(R.id.feedview, ViewSwitcherComponent.viewIdFor("rss"));
        // html and message map to the negative codes -100 and -101 rather than to a view id.
        // podcast and a null type both fall back to the feed view.
        assertEquals(-101, ViewSwitcherComponent.viewIdFor("message"));
        assertEquals(-100, ViewSwitcherComponent.viewIdFor("html"));
        assertEquals(R.id.feedview, ViewSwitcherComponent.viewIdFor("podcast"));
        assertEquals(R.id.feedview, ViewSwitcherComponent.viewIdFor(null));
    }

    @Test
    public void routerHandlesKnownCodesOnly() {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.setContentView(R.layout.main);
        // The activity has the main layout set before start, so components that look up views in
        // it find them.
        SystemManager.getInstance().start(activity);
        MessageRouter router = SystemManager.getInstance().getNotifications();
        // An unknown code, 10002, returns false and shows no dialog. The known code 10007 returns
        // true and shows the text taken from the message's "text" extra.
        assertFalse(router.handleMessage(activity, message(10002, "Unknown")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(router.handleMessage(activity, message(10007, "Feed failed")));
        assertEquals("Feed failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private static Message message(int what, String text) {
        Message message = new Message();
        message.what = what;
        // Message.getData creates the bundle when it is empty, so putString here always has a
        // bundle to write to.
        message.getData().putString("text", text);
        return message;
    }

    @Test
    public void feedLoadResultChoosesTheMessage() {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // The assertions tie each result value to the codes it posts: the first result posts both
        // 10001 and 10099, and each of the others posts a single code.
        assertEquals(Arrays.asList(10001, 10099), sent(activity, 16777217));
        assertEquals(Arrays.asList(10008), sent(activity, 268439824));
        assertEquals(Arrays.asList(10006), sent(activity, 268435457));
    }

    /** The message codes a load with this result posts to the activity. */
    private static List<Integer> sent(EmptyActivity activity, int result) {
        // The callback is completed directly with a null first argument and the given result, so
        // only the result value decides which messages it posts.
        new FeedLoadCallback(activity, AppTestSupport.NEWS, "News", R.id.feedview, 10001, 10007, false)
                .onComplete(null, result);
        Handler handler = activity.getHandler();
        List<Integer> codes = new ArrayList<>();
        // Only these five codes are checked, so a message posted under any other code would go
        // unnoticed by these assertions.
        for (int what : new int[] {10001, 10006, 10007, 10008, 10099}) {
            if (handler.hasMessages(what)) codes.add(what);
        }
        // Clearing the handler's queue after each check means the next call on the same activity
        // starts from an empty queue, since the paused looper never drains it by itself.
        handler.removeCallbacksAndMessages(null);
        return codes;
    }
}
