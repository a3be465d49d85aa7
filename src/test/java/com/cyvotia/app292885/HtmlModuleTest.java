/*
 * Drives the About section from the main screen. The fields main and html are shared: main must be
 * built before openAbout runs, and openAbout sets html, which close() and the PhoneGapActivity
 * intent reuse. openAbout clicks the About row and checks that the tab screen is started for a
 * result, then builds that screen from the captured intent. close() hands the tab's result code
 * and intent back to main and destroys the tab. The test walks three round trips: Photos switches
 * main to the album, Back leaves the album showing, and the first section returns to the feed.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.config.ModuleInfo;
import com.cyvotia.app292885.phonegap.PhoneGapActivity;
import com.cyvotia.app292885.phonegap.PhoneGapTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Html module. */
public class HtmlModuleTest extends AppTestSupport {

    private MainActivity main;
    private Intent html;

    /** Taps About in the main screen's section list; returns the html screen it starts for a result. */
    private ActivityController<PhoneGapTabActivity> openAbout() {
        ListView sections = main.findViewById(R.id.section_list);
        // About is expected at position 3. The name check fails here if the section order changes,
        // instead of silently opening another screen.
        int about = 3;
        assertEquals("About", ((ModuleInfo) sections.getAdapter().getItem(about)).getName());
        // The click passes a real row view, with the index used as both position and id.
        sections.performItemClick(sections.getAdapter().getView(about, null, sections), about, about);
        idle();
        // Taking the next started-for-result intent also removes it from the shadow's queue. The
        // intent is kept in html so close() can answer the same request.
        html = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PhoneGapTabActivity.class.getName(), html.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneGapTabActivity.class, html).setup();
    }

    /** Closes the html screen and hands its result to the main screen. */
    private void close(ActivityController<PhoneGapTabActivity> tab) {
        // The result goes back with the original request intent, so main can match it to the
        // request. The code and data are whatever the tab set before it finished.
        shadowOf(main).receiveResult(html, shadowOf(tab.get()).getResultCode(), shadowOf(tab.get()).getResultIntent());
        tab.destroy();
    }

    @Test
    public void aboutSectionOpensTheTabScreenItsPageAndItsSections() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        ListView feed = main.findViewById(R.id.feedview);
        // The test waits until the feed is showing with its three rows, so every later flipper
        // check starts from the feed view.
        waitFor(() -> flipper.getCurrentView() == feed && feed.getAdapter() != null && feed.getAdapter().getCount() == 3);
        ActivityController<PhoneGapTabActivity> controller = openAbout();
        PhoneGapTabActivity tab = controller.get();
        assertEquals("About", ((TextView) tab.findViewById(R.id.slider_text)).getText().toString());
        ListView list = tab.findViewById(R.id.section_list);
        assertEquals(4, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.sectionName);
        assertEquals("Photos", row.getText().toString());

        // PhoneGapActivityGroup runs PhoneGapActivity with the same extras.
        Intent page = new Intent(app, PhoneGapActivity.class).putExtras(html.getExtras());
        PhoneGapActivity phoneGap = Robolectric.buildActivity(PhoneGapActivity.class, page).setup().get();
        WebView web = (WebView) ((ViewGroup) phoneGap.findViewById(android.R.id.content)).getChildAt(0);
        // The page activity's first content child is its WebView, and it must have loaded the
        // bundled index page from the app's assets.
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());

        // Photos there opens the album here; Back keeps it; the first section opens the feed.
        list.performItemClick(null, 1, 1);
        // Picking Photos in the tab must finish the tab at once; only after close() delivers the
        // result does main switch to the album.
        assertTrue(tab.isFinishing());
        close(controller);
        waitFor(() -> flipper.getCurrentView().getId() == R.id.albumview);
        ActivityController<PhoneGapTabActivity> again = openAbout();
        // Back sets the tab's result before close() passes it on. After idling, the flipper must
        // still show the album.
        again.get().onBackPressed();
        close(again);
        idle();
        assertEquals(R.id.albumview, flipper.getCurrentView().getId());
        ActivityController<PhoneGapTabActivity> first = openAbout();
        ((ListView) first.get().findViewById(R.id.section_list)).performItemClick(null, 0, 0);
        close(first);
        // Picking the first section in the tab must bring main back to the feed view.
        waitFor(() -> flipper.getCurrentView() == feed);
    }
}
