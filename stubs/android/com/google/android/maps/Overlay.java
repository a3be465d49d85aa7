// Stand-in for the Google Maps add-on library's Overlay: the base of anything a MapView holds in
// its overlay list; nothing is drawn.
package com.google.android.maps;

public abstract class Overlay {
}
