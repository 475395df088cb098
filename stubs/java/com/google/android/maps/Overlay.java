// Stand-in for Google Maps API v1 (com.google.android.maps): base of the map overlays.
package com.google.android.maps;

/**
 * None of the library's draw or tap callbacks exist here, so none are ever called.
 */
public abstract class Overlay {
}
