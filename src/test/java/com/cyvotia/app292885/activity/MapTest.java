/*
 * Checks the map screen opened with string extras for latitude, longitude and caption. It must pin
 * one item at that point and centre the map there. Its find-address menu item must reverse-geocode
 * the point and start a view intent whose geo query is built from the first address only. The
 * nested shadow replaces Geocoder, so the instance the activity creates answers from a static
 * list. The test fills that list before clicking the menu item, because getFromLocation reads it
 * at call time.
 */
package com.cyvotia.app292885.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app292885.AppTestSupport;
import com.cyvotia.app292885.R;
import com.cyvotia.app292885.maps.ItemOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Map. */
public class MapTest extends AppTestSupport {

    @Test
    @Config(shadows = MapTest.DeviceGeocoder.class)
    public void pointIsPinnedAndCentredAndFindAddressOpensTheFirstAddress() throws Exception {
        // The extras are strings, read as degrees and stored in microdegrees: 51.5074 × 1,000,000
        // = 51507400 and -0.1278 gives -127800, the values asserted for both the item's point and
        // the map centre.
        Intent intent = new Intent(app, MapViewActivity.class)
                .putExtra("lat", "51.5074").putExtra("long", "-0.1278").putExtra("caption", "Harbour fair");
        MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();

        MapView map = activity.findViewById(R.id.feed_map_view);
        assertEquals(1, map.getOverlays().size());
        ItemOverlay overlay = (ItemOverlay) map.getOverlays().get(0);
        assertEquals(1, overlay.size());
        OverlayItem item = overlay.getItem(0);
        assertEquals(51507400, item.getPoint().getLatitudeE6());
        assertEquals(-127800, item.getPoint().getLongitudeE6());
        assertEquals("Harbour fair", item.getTitle());
        assertEquals(51507400, map.getMapCenter().getLatitudeE6());
        assertEquals(-127800, map.getMapCenter().getLongitudeE6());

        Address first = new Address(Locale.UK);
        first.setFeatureName("Town Hall");
        first.setAddressLine(0, "1 High Street");
        first.setLocality("London");
        first.setCountryName("United Kingdom");
        Address second = new Address(Locale.UK);
        second.setLocality("Westminster");
        // Only first's fields show up in the expected query, joined by spaces that are encoded as
        // %20: feature name, address line, locality, country. Second's locality must not appear,
        // which shows only the address at index 0 is used.
        DeviceGeocoder.addresses = Arrays.asList(first, second);

        shadowOf(activity).clickMenuItem(R.id.mnu_find_address);
        Intent geo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:0,0?q=Town%20Hall%201%20High%20Street%20London%20United%20Kingdom", geo.getData().toString());
        // The doubles the geocoder received are turned back into text here, so this also checks
        // that the strings were parsed without losing digits.
        assertEquals("51.5074,-0.1278", DeviceGeocoder.asked);
    }

    /**
     * The device's geocoder service for the Geocoder the activity makes itself (ShadowGeocoder's
     * setFromLocation reaches only an instance the test holds): answers with the given addresses.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static because Robolectric creates a shadow for each Geocoder the activity builds, and
         * the test never holds that object; addresses must be set before the menu click.
         */
        static List<Address> addresses;
        static String asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            asked = latitude + "," + longitude;
            // Caps the answer at maxResults. With two addresses and maxResults 1, only first comes
            // back. subList returns a view of the list, not a copy.
            return addresses.subList(0, Math.min(maxResults, addresses.size()));
        }
    }
}
