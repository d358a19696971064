/*
 * Stand-in for Google Maps' Marker (Google Maps isn't served by a registry): a pin that a map
 * keeps, with its position, title, icon and the caller's tag; the map shows it as a view.
 */
package com.google.android.gms.maps.model;

import android.view.View;

public final class Marker {
    private final LatLng position;
    private final String title;
    private Object tag;
    /** The view that shows this pin on its map. */
    public final View view;

    /**
     * Public here; Google Maps creates markers only through addMarker.
     */
    public Marker(MarkerOptions options, View view) {
        this.position = options.position;
        this.title = options.title;
        this.view = view;
        if (options.icon != null && options.icon.resourceId != 0) {
            view.setBackgroundResource(options.icon.resourceId);
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
