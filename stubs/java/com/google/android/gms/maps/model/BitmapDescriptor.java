/*
 * Stand-in for Google Maps' BitmapDescriptor (Google Maps isn't served by a registry): a marker
 * icon, as a drawable resource.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
