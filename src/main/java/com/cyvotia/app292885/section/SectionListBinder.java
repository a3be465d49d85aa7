/*
 * Binds the activity's section list view to a new SectionAdapter and the given click listener. The
 * adapter is held in a static field that is replaced on each setup call.
 */
package com.cyvotia.app292885.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app292885.R;

public final class SectionListBinder
{
    private static SectionAdapter adapter;

    public static final void setup(Activity activity, SectionSelectListener sectionSelectListener)
    {
        ListView listView = (ListView)activity.findViewById(R.id.section_list);
        adapter = new SectionAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(sectionSelectListener);
    }
}
