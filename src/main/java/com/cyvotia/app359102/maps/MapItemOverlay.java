/*
 * Map overlay that keeps OverlayItems in a list and hands them to ItemizedOverlay by index.
 */
package com.cyvotia.app359102.maps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MapItemOverlay extends ItemizedOverlay {
    private final ArrayList items = new ArrayList();
    
    public MapItemOverlay(Drawable drawable) {
        // boundCenterBottom anchors the bottom centre of the marker at each item's point.
        super(boundCenterBottom(drawable));
    }
    
    public final void addItem(OverlayItem overlayitem) {
        items.add(overlayitem);
        // populate must follow each add so that ItemizedOverlay rereads size and createItem.
        populate();
    }
    
    protected final OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }
    
    public final int size() {
        return items.size();
    }
}
