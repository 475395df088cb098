// Stand-in for Google Maps API v1 (com.google.android.maps): an overlay of items that populate() collects from the subclass.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final List<Item> items = new ArrayList<Item>();

    /**
     * The default marker is ignored here; the library draws it for every item that has no marker
     * of its own.
     */
    public ItemizedOverlay(Drawable defaultMarker) {
    }

    protected static Drawable boundCenterBottom(Drawable d) {
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        d.setBounds(-w / 2, -h, w - w / 2, 0);
        return d;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int i) {
        return items.get(i);
    }
}
