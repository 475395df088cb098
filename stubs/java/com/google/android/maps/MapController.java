// Stand-in for Google Maps API v1 (com.google.android.maps): records the requested centre.
package com.google.android.maps;

public class MapController {
    GeoPoint center;

    MapController() {
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }

    /**
     * Does nothing here; the library zooms the map to fit the given span.
     */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
    }
}
