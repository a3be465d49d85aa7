// Stand-in for the Google Maps add-on library's MapActivity: a plain Activity that a map screen
// extends; it only asks its subclass whether a route is shown.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
