/*
 * Stand-in for Google Maps' OnMapReadyCallback (Google Maps isn't served by a registry).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
