// Stand-in for Google Maps API v1 (com.google.android.maps): a marker with its title.
package com.google.android.maps;

public class OverlayItem {
    private final String title;

    /**
     * Point and snippet are dropped here; the library keeps both for getPoint and getSnippet.
     */
    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
