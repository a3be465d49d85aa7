/*
 * Starts EmptyActivity and checks that the first child of its inflated layout is a TextView
 * reading "Test screen".
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app292885.activity.EmptyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Test screen. */
public class EmptyActivityTest extends AppTestSupport {

    @Test
    public void showsTheTestScreenLayout() {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // The inflated layout is the first child of android.R.id.content.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Test screen", ((TextView) root.getChildAt(0)).getText().toString());
    }
}
