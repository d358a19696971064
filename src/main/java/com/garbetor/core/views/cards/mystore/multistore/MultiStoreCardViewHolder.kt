/*
 * Binds one store card row. It fetches the store for a position from the presenter, fills the text
 * views with presenter-formatted strings, and wires the buttons back to the presenter's click
 * handlers. Distance and hours appear only when location permission, a known location and a
 * network connection allow. For the presenter's current store, the set-as-my-store control is
 * disabled and restyled.
 */
package com.garbetor.core.views.cards.mystore.multistore

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.logging.l

/**
 * Every child view is looked up once at construction, so the row layout must contain all nine ids.
 */
class MultiStoreCardViewHolder(private val rootView: View, private val context: Context, private val presenter: MultiStoreCardContract.Presenter) : RecyclerView.ViewHolder(rootView) {

    private val storeName: TextView = rootView.findViewById(R.id.storeTV)
    private val storeAddress: TextView = rootView.findViewById(R.id.addressTV)
    private val storeHours: TextView = rootView.findViewById(R.id.hoursTV)
    private val storePhoneNumber: TextView = rootView.findViewById(R.id.phoneTV)
    private val storeCity: TextView = rootView.findViewById(R.id.cityTV)
    private val storeDistance: TextView = rootView.findViewById(R.id.distanceTV)
    private val setAsMyStoreButtonLayout: RelativeLayout = rootView.findViewById(R.id.setAsMyStoreButtonLayout)
    private val setAsMyStoreButton: Button = rootView.findViewById(R.id.setAsMyStoreButton)
    private val viewDetailsButton: Button = rootView.findViewById(R.id.viewDetailsButton)

    fun getRootView() : View = rootView

    fun updateStoreDetails(pos: Int) {
        try {
            // A null store for an out-of-range position leaves the views untouched.
            presenter.getStore(pos)?.let { store ->
                storeName.text = presenter.getStoreName(store)
                storeAddress.text = store.address
                storeCity.text = presenter.getCity(store)
                storePhoneNumber.text = presenter.getFormattedPhoneNumber(store)
                // Distance needs fine-location permission and a known app location. An empty
                // string from the presenter, returned when its distance lookup throws a
                // NullPointerException, hides the field.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    val location = THDApplication.getInstance().getLocation()
                    val distance = if (location == null) "" else presenter.getDistanceToStore(location, store)
                    if (distance != "") {
                        storeDistance.text = distance
                        storeDistance.visibility = View.VISIBLE
                    } else storeDistance.visibility = View.GONE
                } else storeDistance.visibility = View.GONE

                // Offline, the hours view is hidden, but its previous text stays in place.
                if (DeviceUtils.isNetworkConnectedOrConnecting(context)) {
                    storeHours.text = presenter.getStoreHoursTime(store)
                    storeHours.visibility = View.VISIBLE
                } else {
                    storeHours.visibility = View.GONE
                }

                // The colour is picked from whatever text the hours view now holds, using the
                // presenter's keyword match.
                storeHours.setTextColor(ContextCompat.getColor(context, presenter.getTextColorResIdForStoreHoursTime(storeHours.text.toString())))

                // Listeners are set on every bind, so a recycled holder always acts on the store
                // it now shows.
                storePhoneNumber.setOnClickListener{ presenter.onClickStorePhoneNumber(store) }

                setAsMyStoreButtonLayout.setOnClickListener { presenter.onClickSetAsMyStore(store) }

                viewDetailsButton.setOnClickListener { presenter.onClickStoreCard(store) }

                val isMyStore = presenter.isMyStore(pos)
                // For the current store the layout stops taking clicks, so that store cannot be
                // set again.
                with(setAsMyStoreButtonLayout) {
                    isEnabled = !isMyStore
                    isClickable = !isMyStore
                    isFocusable = !isMyStore
                }
                if (presenter.isMyStore(pos)) {
                    setAsMyStoreButton.text = context.resources.getString(R.string.my_store_button_title)
                    setAsMyStoreButton.setTextColor(ContextCompat.getColor(context, R.color.DarkGrey))
                    setAsMyStoreButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stock_icon_available,0,0,0)
                } else {
                    setAsMyStoreButton.text = context.resources.getString(R.string.set_as_my_store_button_title)
                    setAsMyStoreButton.setTextColor(ContextCompat.getColor(context, R.color.Orange))
                    setAsMyStoreButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                }

            }
        }
        catch (e: Exception) {
            // Any binding error is logged as a breadcrumb instead of crashing the list.
            l.logBreadCrumbs(e.message ?: "")
        }

    }


}
