/*
 * Embeds PhoneGapActivity inside this group, passing on the launching intent's extras and using
 * the child's window as this activity's content.
 */
package com.cyvotia.app292885.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(PhoneGapActivityGroup.this, PhoneGapActivity.class);
        intent.putExtras(getIntent().getExtras());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The child runs under a fixed id, and its decor view is shown here, inside the tab that
        // PhoneGapTabActivity creates for this group.
        Window window = getLocalActivityManager().startActivity("PhoneGapActivity", intent);
        setContentView(window.getDecorView());
    }
}
