package com.cyvotia.app292885.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app292885.config.ModuleInfo;
import com.cyvotia.app292885.section.SectionSelectListener;

public final class PhoneGapResultHandler extends SectionSelectListener {
    public PhoneGapResultHandler(Activity activity, View adView) {
        super(activity, adView);
    }

    @Override
    protected final void selectSection(ModuleInfo section, int position) {
        // Hands the position back to the caller past RESULT_FIRST_USER, so that the first section
        // is not read as Back, then closes without an animation.
        activity.setResult(Activity.RESULT_FIRST_USER + position);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
