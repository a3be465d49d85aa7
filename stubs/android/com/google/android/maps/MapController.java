// Stand-in for the Google Maps add-on library's MapController: moves its MapView's centre and
// sets its span at once (no animation, no map is drawn).
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}

	/** Spans are in microdegrees. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		// The span is kept exactly; the real library snaps to a discrete zoom level.
		mapView.setSpan(latSpanE6, lonSpanE6);
	}
}
