package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.config.ModuleInfo;
import com.cyvotia.app292885.phonegap.PhoneGapActivity;
import com.cyvotia.app292885.phonegap.PhoneGapTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J13 html module. */
public class HtmlModuleTest extends AppTestSupport {

    @Test
    public void aboutSectionOpensTheTabScreenAndItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView sections = main.findViewById(R.id.section_list);
        int about = 3;
        assertEquals("About", ((ModuleInfo) sections.getAdapter().getItem(about)).getName());
        sections.performItemClick(sections.getAdapter().getView(about, null, sections), about, about);
        idle();

        Intent html = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneGapTabActivity.class.getName(), html.getComponent().getClassName());
        PhoneGapTabActivity tab = Robolectric.buildActivity(PhoneGapTabActivity.class, html).setup().get();
        assertEquals("About", ((TextView) tab.findViewById(R.id.slider_text)).getText().toString());
        ListView list = tab.findViewById(R.id.section_list);
        assertEquals(4, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.sectionName);
        assertEquals("Photos", row.getText().toString());

        // PhoneGapActivityGroup runs PhoneGapActivity with the same extras.
        Intent page = new Intent(app, PhoneGapActivity.class).putExtras(html.getExtras());
        PhoneGapActivity phoneGap = Robolectric.buildActivity(PhoneGapActivity.class, page).setup().get();
        WebView web = (WebView) ((ViewGroup) phoneGap.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
    }
}
