/*
 * Handles taps on the section list. It closes the sliding drawer if the layout has one and rebinds
 * the ad view with a null listener. It then navigates to the tapped module's URL, using a view id
 * derived from the module's type. The module list is its own copy, taken from the cached config at
 * construction and indexed by the click position.
 */
package com.cyvotia.app292885.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.components.ViewSwitcherComponent;
import com.cyvotia.app292885.config.ModuleInfo;

import java.util.ArrayList;
import java.util.List;

public class SectionSelectListener implements AdapterView.OnItemClickListener
{
    protected Activity activity;
    private List sections;
    private View adView;

    public SectionSelectListener(Activity activity, View adView)
    {
        this.activity = activity;
        this.sections = new ArrayList(SystemManager.getInstance().getCache().getConfig().getModules().values());
        this.adView = adView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        SlidingDrawer drawer = (SlidingDrawer)activity.findViewById(R.id.slider);
        if(drawer != null)
        {
            drawer.close();
        }

        if(adView != null)
        {
            SystemManager.getInstance().getAds().bindListener(adView, null);
        }

        selectSection((ModuleInfo)sections.get(position), position);
    }

    /**
     * Protected so subclasses can change what selecting a module does. It requires the activity to
     * be a BaseActivity and the module's SSL flag to be non-null.
     */
    protected void selectSection(ModuleInfo module, int position)
    {
        int viewId = ViewSwitcherComponent.viewIdFor(module.getType());
        SystemManager.getInstance().getNavigation().navigate((BaseActivity)activity, module.getUrl(),
                module.getSslAccepted().booleanValue(), module.getName(), viewId);
    }
}
