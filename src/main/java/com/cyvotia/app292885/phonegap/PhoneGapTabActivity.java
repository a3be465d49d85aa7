package com.cyvotia.app292885.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.components.AdsComponent;
import com.cyvotia.app292885.section.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {

    View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.phonegap_view);
        // Zero disables window animations for this screen.
        getWindow().setWindowAnimations(0);

        // Extras are assumed present; the optional "section" only sets the label text.
        String section = getIntent().getExtras().getString("section");
        if (section != null) {
            ((TextView) findViewById(R.id.slider_text)).setText(section);
        }


        // get the TabHost object
        TabHost tabHost = getTabHost();

        // create an Intent that will be included in the new tab we will create
        Intent tabIntent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        // Forwarded so PhoneGapActivityGroup can pass them on to PhoneGapActivity.
        tabIntent.putExtras(getIntent().getExtras());

        // create the new tab and set it as selected
        tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup").setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon)).setContent(tabIntent));

        // Only one tab exists, so index 0 is it.
        tabHost.setCurrentTab(0);

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_marker);
        // adView stays null when ads are disabled; onDestroy and the result handler receive
        // that null.
        if (SystemManager.getInstance().getAds().areAdsEnabled()) {
            adView = SystemManager.getInstance().getAds().createView(this);
            AdLoadedListener callback = new AdLoadedListener(this,adLayout);
            SystemManager.getInstance().getAds().bindListener(adView, callback);
        }


        SectionListBinder.setup(this, new PhoneGapResultHandler(this, adView));
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            AdsComponent.destroyView(adView);
            adView = null;
        }
        super.onDestroy();
    }

    /**
     * Closes the activity without a transition animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }
}
