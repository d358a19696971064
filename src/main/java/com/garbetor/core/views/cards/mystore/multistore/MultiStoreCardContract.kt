/*
 * Defines the two-way contract between the multi-store card and its presenter. Presenter holds the
 * commands the view issues, and View holds the commands the presenter issues back. Stores are
 * reached both by StoreVO and by list position.
 */
package com.garbetor.core.views.cards.mystore.multistore

import android.location.Location

import com.garbetor.store.models.StoreVO

interface MultiStoreCardContract {
    interface Presenter {
        //View-> Presenter Commands
        fun onLayoutInit(store: StoreVO, storeList: List<StoreVO>?)
        fun onClickViewAllStores()
        fun scrollRecyclerViewToPosition(pos: Int)
        fun getCity(store: StoreVO): String
        fun onClickStoreCard(store: StoreVO)
        fun getTextColorResIdForStoreHoursTime(timingText: String): Int
        fun getStoresCount(): Int
        /**
         * Position-based, matching the adapter's item positions.
         */
        fun isMyStore(pos: Int): Boolean
        fun getDistanceToStore(currentLocation: Location, store: StoreVO): String
        fun onClickSetAsMyStore(store: StoreVO)
        /**
         * The default format has two %s placeholders, which the implementation fills from the
         * store.
         */
        fun getStoreName(store: StoreVO, format: String = "%s #%s"): String
        fun getStoreHoursTime(store: StoreVO): String
        fun onClickStorePhoneNumber(store: StoreVO)
        fun getFormattedPhoneNumber(store: StoreVO): String
        /**
         * Meant to be paired with unregisterFromEventBus.
         */
        fun registerWithEventBus()
        fun getStores():List<StoreVO>
        /**
         * Nullable, so the card skips camera moves when a position has no store.
         */
        fun getStore(pos:Int): StoreVO?
        fun unregisterFromEventBus()
        fun updateData(store: StoreVO, storeList: List<StoreVO>?)
    }

    interface View {
        //Presenter -> View Commands
        fun setupRecyclerView()
        fun initViews()
        fun refreshMapFragment()
        fun recyclerViewNotifyDataSetChanged()
        fun updateStoreData(store: StoreVO, storeList: List<StoreVO>?)

        fun scrollRecyclerViewToPosition(pos: Int)
        fun viewStoreDetails(currentStore: StoreVO)
        fun viewStoreFinder()
        fun callStore(currentStore: StoreVO)
        fun isNetworkConnectedOrConnecting(): Boolean
        fun showNetworkErrorDialog()
        fun isLocationProviderEnabled(): Boolean
        fun getCurrentLocation():Location?
    }
}
