// Stand-in for the Google Maps add-on library's MapView: a plain view that keeps its overlays,
// centre and span; no map is drawn.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int latitudeSpan;
	private int longitudeSpan;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/** No zoom controls are shown. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	/** In microdegrees. */
	public int getLatitudeSpan() {
		// Zero until zoomToSpan is called; the real MapView reports the span actually visible.
		return latitudeSpan;
	}

	/** In microdegrees. */
	public int getLongitudeSpan() {
		return longitudeSpan;
	}

	void setCenter(GeoPoint point) {
		center = point;
	}

	void setSpan(int latSpanE6, int lonSpanE6) {
		latitudeSpan = latSpanE6;
		longitudeSpan = lonSpanE6;
	}
}
