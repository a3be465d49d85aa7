/*
 * Holds map markers that all share one pin image, anchored at its bottom center on each point;
 * addItem appends to the list and calls populate() so the overlay re-reads size() and
 * createItem(i).
 */
package com.cyvotia.app292885.maps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay {
	private final ArrayList items = new ArrayList();

	public ItemOverlay(Drawable pin) {
		super(boundCenterBottom(pin));
	}

	public final void addItem(OverlayItem item) {
		items.add(item);
		populate();
	}

	protected final OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	public final int size() {
		return items.size();
	}
}
