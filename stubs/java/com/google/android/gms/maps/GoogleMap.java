/*
 * Stand-in for Google Maps' GoogleMap (Google Maps isn't served by a registry): keeps the markers
 * it is given, shown as pins on its MapView, the camera's box, and the listeners; a tap on a pin
 * goes to the marker click listener. Camera moves and animations finish at once.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLngBounds cameraBounds;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        TextView pin = new TextView(view.getContext());
        pin.setTextColor(Color.WHITE);
        pin.setBackgroundColor(Color.rgb(249, 99, 2));
        pin.setGravity(Gravity.CENTER);
        pin.setPadding(8, 4, 8, 4);
        Marker marker = new Marker(options, pin);
        pin.setText(marker.getTitle());
        pin.setOnClickListener(v -> {
            // A tap calls the adapter's getInfoWindow but shows nothing and never calls
            // getInfoContents; Google Maps draws the returned view as an info window.
            if ((markerClickListener == null || !markerClickListener.onMarkerClick(marker)) && infoWindowAdapter != null) {
                infoWindowAdapter.getInfoWindow(marker);
            }
        });
        markers.add(marker);
        view.addView(pin, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        placeMarkers();
        return marker;
    }

    public void clear() {
        for (Marker marker : markers) {
            view.removeView(marker.view);
        }
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored here; Google Maps throws SecurityException without location permission and
        // draws the location dot.
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        cameraBounds = update.bounds;
        placeMarkers();
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    /** Puts each pin where its position falls in the camera's box (the middle when there is none). */
    void placeMarkers() {
        for (Marker marker : markers) {
            float x = 0.5f, y = 0.5f;
            if (cameraBounds != null) {
                double width = cameraBounds.northeast.longitude - cameraBounds.southwest.longitude;
                double height = cameraBounds.northeast.latitude - cameraBounds.southwest.latitude;
                // Linear in longitude and latitude here, not Google Maps' Mercator projection, so
                // pins far from the equator sit off their true places.
                x = width == 0 ? 0.5f : (float) ((marker.getPosition().longitude - cameraBounds.southwest.longitude) / width);
                y = height == 0 ? 0.5f : (float) ((cameraBounds.northeast.latitude - marker.getPosition().latitude) / height);
            }
            marker.view.setTranslationX(x * Math.max(0, view.getWidth() - marker.view.getWidth()));
            marker.view.setTranslationY(y * Math.max(0, view.getHeight() - marker.view.getHeight()));
        }
    }
}
