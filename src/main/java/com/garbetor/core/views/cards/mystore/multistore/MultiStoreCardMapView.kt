/*
 * Shows the presenter's stores as pins on an embedded Google map and links them to the store list.
 * The presenter must be set before setUpMap is called with the ready map, since setUpMap stores
 * the map, draws the pins and installs the info window adapter. Each marker's tag holds its
 * store's index, and tapping a marker or opening its info window asks the presenter to scroll the
 * list to that index. Camera moves share the isAnimating flag, so a request arriving mid-animation
 * jumps straight to its target instead of starting another animation.
 */
package com.garbetor.core.views.cards.mystore.multistore

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.View

import androidx.core.app.ActivityCompat

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.garbetor.R
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.location.LocationHelper
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.home.activities.HomeActivity

class MultiStoreCardMapView : MapView, GoogleMap.OnMarkerClickListener {
    /**
     * Set true as the first step of setUpMap, even if a later setup step throws.
     */
    internal var isInitialized = false
    internal lateinit var mMap: GoogleMap
    internal lateinit var presenter: MultiStoreCardContract.Presenter

    /**
     * True while a camera animation started here is running. Its finish or cancel callback clears
     * it, and so does the next camera request, which jumps instead of animating.
     */
    private var isAnimating = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @SuppressLint("MissingPermission")
    private fun updateMarkers() {
        // Assumes the view lives in a HomeActivity; any other context makes this cast throw, which
        // setUpMap catches and logs.
        val activity = context as HomeActivity
        // Removes earlier pins so a repeated setUpMap doesn't duplicate them.
        mMap.clear()

        mMap.uiSettings.isMyLocationButtonEnabled = false

        // The my-location dot is turned on only when location is enabled, a location is available
        // and both fine and coarse permissions are granted; otherwise the setting is left
        // unchanged.
        if (DeviceUtils.isLocationProviderEnabled(activity) && LocationHelper.getLocation(activity) != null
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.isMyLocationEnabled = true
        }

        mMap.uiSettings.isCompassEnabled = true
        // With gestures off, the camera moves only through the code here.
        mMap.uiSettings.isAllGesturesEnabled = false
        mMap.uiSettings.isZoomControlsEnabled = false

        val builder = LatLngBounds.Builder()

        val stores = presenter.getStores()
        for (i in stores.indices) {
            val store = stores[i]
            val latLng = LatLng(store.latitude, store.longitude)
            builder.include(latLng)
            val marker = mMap.addMarker(
                    MarkerOptions()
                            .position(latLng)
                            .title(store.name)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.store_pin_icon)))
            // The list index stored here is read back by onMarkerClick and getInfoWindow.
            marker.tag = i
        }

        mMap.setOnMarkerClickListener(this)

        // LatLngBounds.Builder.build throws when no points were included, so zooming is skipped
        // for an empty list.
        if (stores.isNotEmpty()) {
            setInitialZoom(builder)
        }
    }

    private fun setInitialZoom(builder: LatLngBounds.Builder) {
        try {
            val bounds = builder.build()

            val screenWidth = resources.displayMetrics.widthPixels
            // The target area is 160 dp tall in pixels, e.g. 160 * (480 / 160) = 480 pixels at
            // densityDpi 480.
            val screenHeight = (160f * (resources.displayMetrics.densityDpi / 160f)).toInt()
            // A 1080-pixel-wide screen gives 108 pixels of padding.
            val padding = (screenWidth * 0.10).toInt() // offset from edges of the map 10% of screen

            val cu = CameraUpdateFactory.newLatLngBounds(bounds, screenWidth, screenHeight, padding)

            // A request made mid-animation jumps straight to the bounds and clears the flag
            // instead of starting another animation.
            if (isAnimating) {
                mMap.moveCamera(cu)
                isAnimating = false
            } else {
                isAnimating = true
                mMap.animateCamera(cu, object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        isAnimating = false
                    }

                    override fun onCancel() {
                        isAnimating = false
                    }
                })
            }

        } catch (e: Exception) {
            // Failures are only logged as breadcrumbs, with an empty message when the exception
            // carries none.
            AppLogger.logBreadCrumbs(e.message ?: "")
        }

    }

    /**
     * Works like [GoogleMap.animateCamera], but if an animation is already
     * in progress the camera is moved straight to [cu] instead.
     *
     * @param cu      camera update to apply
     * @param durationMs animation duration in milliseconds
     * @param callback  callback called on finish and cancel
     */
    internal fun animateMapCamera(cu: CameraUpdate, durationMs: Int, callback: GoogleMap.CancelableCallback?) {
        try {
            if (isAnimating) {
                mMap.moveCamera(cu)
                // The caller is still told onFinish, synchronously, so its callback fires on
                // either path.
                callback?.onFinish()
                isAnimating = false
            } else {
                isAnimating = true
                mMap.animateCamera(cu, durationMs, object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        callback?.onFinish()
                        isAnimating = false
                    }

                    override fun onCancel() {
                        callback?.onCancel()
                        isAnimating = false
                    }
                })
            }
        } catch (e: Exception) {
            AppLogger.logBreadCrumbs(e.message ?: "")
        }
    }

    internal fun setUpMap(map: GoogleMap) {
        try {
            isInitialized = true
            mMap = map
            updateMarkers()

            mMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View? {
                    val index = marker.tag as Int
                    // Opening an info window scrolls the list to that store, the same as a marker
                    // click.
                    presenter.scrollRecyclerViewToPosition(index)

                    val activity = context as HomeActivity
                    return activity.layoutInflater.inflate(R.layout.empty_infowindow, null) // will not show
                }

                override fun getInfoContents(marker: Marker): View? {
                    return null
                }
            })

        } catch (e: Exception) {
            AppLogger.logBreadCrumbs(e.message ?: "")
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        val index = marker.tag as Int
        presenter.scrollRecyclerViewToPosition(index)
        // Returning false keeps the map's default handling, so the camera centres on the marker
        // and getInfoWindow is asked for its window.
        return false
    }
}
