// Stand-in for Google Maps API v1 (com.google.android.maps): an empty frame that keeps its overlays and controller state.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    /**
     * Null until animateTo is called, unlike the library, whose map always has a centre.
     */
    public GeoPoint getMapCenter() {
        return controller.center;
    }
}
