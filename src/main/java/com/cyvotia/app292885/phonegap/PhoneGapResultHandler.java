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
    protected final void selectSection(ModuleInfo section, int result) {
        // Hands the result back to the caller, then closes without an animation.
        activity.setResult(result);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
