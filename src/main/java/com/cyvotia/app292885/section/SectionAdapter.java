/*
 * List adapter that shows each configured module as a row with its name and an optional icon
 * loaded from the app's assets. The module list is copied once at construction from the cached
 * config, so later config changes only appear in a new adapter. Positions index into that copy,
 * and the item id is the position itself. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.cyvotia.app292885.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.config.ModuleInfo;
import com.cyvotia.app292885.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter
{
    private Activity activity;
    private LayoutInflater inflater;
    private List sections;

    public SectionAdapter(Activity activity)
    {
        this.activity = activity;

        inflater = LayoutInflater.from(activity);

        // Copies the module map's values in its iteration order. SectionSelectListener builds its
        // list the same way, so a click position maps to the module shown in that row only while
        // both lists come from the same config.
        this.sections = new ArrayList(SystemManager.getInstance().getCache().getConfig().getModules().values());
    }

    @Override
    public final int getCount()
    {
        return sections.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return sections.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // child views are looked up once and cached in the holder.
        if(convertView == null)
        {
            view = inflater.inflate(R.layout.section_entry, null);

            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView)view.findViewById(R.id.sectionIcon);
            viewHolder.text = (TextView)view.findViewById(R.id.sectionName);
            view.setTag(viewHolder);
        }
        else
        {
            view = convertView;
            viewHolder = (ViewHolder)convertView.getTag();
        }

        ModuleInfo module = (ModuleInfo)sections.get(position);
        viewHolder.text.setText(module.getName());
        // Icon names are relative to the tabbar_images folder in assets. A missing file raises
        // IOException, which is reported, and no new bitmap is set.
        if(module.getIcon() != null)
        {
            InputStream stream = null;
            try
            {
                stream = activity.getAssets().open("tabbar_images/"+ module.getIcon());
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                viewHolder.icon.setImageBitmap(bitmap);
            }
            catch(IOException e)
            {
                ErrorHandler.report(e);
            }
            finally
            {
                // The stream is null when open failed, so only an opened stream is closed. A
                // failure to close is reported rather than thrown.
                if(stream != null)
                {
                    try
                    {
                        stream.close();
                    }
                    catch(IOException e)
                    {
                        ErrorHandler.report(e);
                    }
                }
            }
        }

        view.setTag(viewHolder);
        return view;
    }
}
