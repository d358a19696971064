/*
 * Stand-in for Google Maps' CameraUpdate (Google Maps isn't served by a registry): the box that
 * the camera is to show.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds bounds;

    CameraUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }
}
