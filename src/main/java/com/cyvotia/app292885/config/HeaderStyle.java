/*
 * Look of the screen header and list rows, built by ConfigLoader.parseHeaderStyle. The constructor
 * sets defaults, and the parser then overwrites every colour and the image settings. applyTo then
 * shows either the title text or the header image in an activity's title views, depending on
 * orientation and the image flag.
 */
package com.cyvotia.app292885.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app292885.R;

public final class HeaderStyle {
    private int headerBackgroundColor;
    private int sectionHeaderColor;
    private int headerTitleBackgroundColor;
    private int rowDescriptionColor;
    private int rowTitleColor;
    private String rowTitleColorString;
    private boolean headerImageEnabled;
    private String headerImage;

    /**
     * The defaults apply only to a style built outside the parser, since parseHeaderStyle sets
     * every colour.
     */
    public HeaderStyle() {
        headerBackgroundColor   = Color.WHITE;
        sectionHeaderColor      = Color.WHITE;
        headerTitleBackgroundColor = Color.BLACK;
        rowDescriptionColor     = Color.BLACK;
        rowTitleColor           = Color.BLACK;
        // Hex form, whereas the parser stores "rgb(r,g,b)", so readers of this string must accept
        // both.
        rowTitleColorString     = "#000000";
        headerImageEnabled      = false;
    }

    public final void setHeaderBackgroundColor(final int headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }


    public final void setSectionHeaderColor(final int sectionHeaderColor) {
        this.sectionHeaderColor = sectionHeaderColor;
    }


    public final void setHeaderTitleBackgroundColor(final int headerTitleBackgroundColor) {
        this.headerTitleBackgroundColor = headerTitleBackgroundColor;
    }

    public final int getRowDescriptionColor() { return rowDescriptionColor; }
    public final void setRowDescriptionColor(final int rowDescriptionColor) {
        this.rowDescriptionColor = rowDescriptionColor;
    }

    public final int getRowTitleColor() { return rowTitleColor; }
    public final void setRowTitleColor(final int rowTitleColor) {
        this.rowTitleColor = rowTitleColor;
    }

    public final String getRowTitleColorString() { return rowTitleColorString; }
    public final void setRowTitleColorString(final String rowTitleColorString) {
        this.rowTitleColorString = rowTitleColorString;
    }

    /**
     * @param headerImageEnabled
     * 			True - display a header image; false - display text title instead
     */
    public final void setHeaderImageEnabled(final boolean headerImageEnabled) {
        this.headerImageEnabled = headerImageEnabled;
    }

    public final void setHeaderImage(final String headerImage) {
        this.headerImage = headerImage;
    }

    /**
     * The activity's layout must contain R.id.titletext and R.id.titleimage; otherwise
     * findViewById returns null and the visibility calls throw.
     */
    public final void applyTo(final Activity activity, final String headerTitle) {
        final TextView  textView   = (TextView)  activity.findViewById(R.id.titletext);
        final ImageView imageView = (ImageView) activity.findViewById(R.id.titleimage);

        Configuration config = activity.getResources().getConfiguration();
        // In landscape both title views are hidden and the window goes fullscreen, whatever the
        // image flag says.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else {
            if (this.headerImageEnabled) {
                textView.setVisibility(View.GONE);
                // Shows the bundled R.drawable.header resource, not the headerImage string taken
                // from the config.
                imageView.setImageResource(R.drawable.header);
                imageView.setVisibility(View.VISIBLE);
            }
            else {
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(headerTitle);
                // Only the header background colour is applied here; the text colour is left as
                // the layout defines it.
                textView.setBackgroundColor(headerBackgroundColor);
            }
        }
    }
}
