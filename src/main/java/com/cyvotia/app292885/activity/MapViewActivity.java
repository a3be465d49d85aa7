/*
 * Full-screen map centred on the coordinates passed as the long and lat extras, with one marker
 * carrying the caption extra. Its menu offers a reverse lookup of the point: the first address
 * found is formatted and opened in a geo view. A result for request 9000 closes this screen.
 */
package com.cyvotia.app292885.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.util.AddressFormatter;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.maps.ItemOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity
{
  private double longitude;
  private double latitude;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Requested after super.onCreate but before setContentView, the order Android allows.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.feed_map_view);
    MapView mapView = (MapView)findViewById(R.id.feed_map_view);
    mapView.setBuiltInZoomControls(true);
    String longitudeText = getIntent().getExtras().getString("long");
    String latitudeText = getIntent().getExtras().getString("lat");
    String caption = getIntent().getExtras().getString("caption");

    // parseDouble throws on a missing or non-numeric extra, and nothing here catches it.
    this.longitude = Double.parseDouble(longitudeText);
    this.latitude = Double.parseDouble(latitudeText);
    // GeoPoint takes integer microdegrees: latitude 51.5074 becomes 51507400, and intValue
    // truncates any fraction toward zero.
    Double lon = Double.valueOf(this.longitude * 1000000.0D);
    Double lat = Double.valueOf(this.latitude * 1000000.0D);
    GeoPoint point = new GeoPoint(lat.intValue(), lon.intValue());

    List mapOverlays = mapView.getOverlays();
    Drawable drawable = getResources().getDrawable(R.drawable.maps_icon);
    ItemOverlay itemizedoverlay = new ItemOverlay(drawable);
    OverlayItem overlayItem = new OverlayItem(point, caption, caption);
    mapView.getController().animateTo(point);
    // The span is in microdegrees, so 10000 covers 0.01 degrees of latitude and of longitude.
    mapView.getController().zoomToSpan(10000, 10000);
    itemizedoverlay.addItem(overlayItem);
    mapOverlays.add(itemizedoverlay);
  }

  protected boolean isRouteDisplayed()
  {
    return false;
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.map_context_menu, menu);
    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    case R.id.mnu_find_address:
      Geocoder geocoder = new Geocoder(this, Locale.getDefault());
      try {
        // Asks for at most one address. An empty result leaves the item handled with no action,
        // and I/O failures are only reported.
        List addressList = geocoder.getFromLocation(this.latitude, this.longitude, 1);
        if (addressList.size() > 0) {
          String location = AddressFormatter.formatAddress((Address)addressList.get(0));
          // The encoded address goes in the q parameter of a geo URI whose point is 0,0.
          Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(location));
          startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
      } catch (IOException ex) {
        ErrorHandler.report(ex);
      }
      return true;
    }return false;
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
    // Any other request code leaves the screen open.
    case 9000:
      finish();
      break;
    }
  }
}
