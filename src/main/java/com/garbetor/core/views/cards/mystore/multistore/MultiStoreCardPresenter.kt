/*
 * Drives a card that lists up to five nearby stores alongside the user's chosen store, turning
 * StoreVO data into display strings and passing taps from the view onward. Choosing a store
 * updates the localized store through StoreUtils. For signed-in users the presenter then waits on
 * the EventBus for SetLocalizedStoreResponseEvent before running storeChanged, while signed-out
 * users go there directly. storeChanged starts a kiosk-info request and a nearby-store search
 * tagged with this presenter's hashCode, and the matching StoreListReceivedEvent rebuilds storeVOs
 * with the current store first. Bus registration is added before each asynchronous step and
 * removed when its response arrives.
 */
package com.garbetor.core.views.cards.mystore.multistore

import android.location.Location
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.events.MultiStoreChangeStoreEvent
import com.garbetor.core.events.SetLocalizedStoreResponseEvent
import com.garbetor.core.events.StoreListFailedEvent
import com.garbetor.core.events.StoreListReceivedEvent
import com.garbetor.core.utils.location.LocationHelper
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.cookies.CookieUtils
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.views.cards.events.StoreChangedEvent
import com.garbetor.store.models.StoreVO
import com.garbetor.store.network.InStoreKioskInfoWebCallback
import com.garbetor.store.network.InStoreMapWebInterface
import com.garbetor.store.network.StoreFinderWebCallback
import com.garbetor.store.network.StoreFinderWebInterface
import com.garbetor.store.utils.StoreTimingUtils
import com.garbetor.store.utils.StoreUtils
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class MultiStoreCardPresenter(var view: MultiStoreCardContract.View, internal var storeVOs: List<StoreVO>) : MultiStoreCardContract.Presenter {

    /**
     * Store treated as the user's own: isMyStore compares against it by recordId, and it is kept
     * at the head of the list after a nearby search. It stays null until onLayoutInit, updateData
     * or a store selection sets it.
     */
    internal var currentStore = null as StoreVO?

    override fun getStores(): List<StoreVO> {
        return storeVOs
    }

    override fun getStoresCount() : Int {
        return storeVOs.size
    }

    override fun getStore(pos: Int) : StoreVO? {
        // An out-of-range position yields null instead of throwing, so callers can bind with a
        // safe call.
        return try {
            storeVOs[pos]
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    /**
     * False whenever the current store has no recordId, so two stores that both lack one never
     * count as a match.
     */
    override fun isMyStore(pos: Int): Boolean = (currentStore?.recordId != null && getStore(pos)?.recordId == currentStore?.recordId)

    override fun onClickStoreCard(store: StoreVO) {
        view.viewStoreDetails(store)
    }

    override fun onClickStorePhoneNumber(store: StoreVO) {
        view.callStore(store)
    }

    override fun onClickSetAsMyStore(store: StoreVO) {
        // Cookie update failures are swallowed so the store switch still goes ahead.
        try {
            CookieUtils.updateCookiesOnStoreChange(store)
        } catch (e: Exception) {
        }

        if (UserSession.getInstance().hasUserSignedIn()) {
            // On the signed-in path, registering first lets the SetLocalizedStoreResponseEvent
            // from the profile update reach onEventMainThread, which then calls storeChanged.
            // Offline, nothing is localized, though the events and manual store below are still
            // set.
            if (view.isNetworkConnectedOrConnecting()) {
                registerWithEventBus()
                StoreUtils.setLocalisedStoreAndUpdateStoreProfile(store, store.recordId)
                currentStore = UserSession.getInstance().localizedStoreVO
                SharedPrefUtils.addPreference("SP_LOCAL_STORE_ID", store.recordId)
            } else {
                view.showNetworkErrorDialog()
            }
        } else {
            // The signed-out path has no response to wait for, so the refresh starts at once.
            StoreUtils.setLocalisedStoreAndUpdateStoreProfile(store, store.recordId)
            currentStore = UserSession.getInstance().localizedStoreVO
            storeChanged(true)
        }
        // These events are posted in every branch, including the offline one where the store was
        // not changed.
        EventBus.getDefault().post(MultiStoreChangeStoreEvent(true))
        EventBus.getDefault().post(StoreChangedEvent())

        UserSession.getInstance().setManualInStoreVO(store)
    }

    override fun scrollRecyclerViewToPosition(pos: Int) {
        view.scrollRecyclerViewToPosition(pos)
    }

    override fun getDistanceToStore(currentLocation: Location, store: StoreVO) : String {
        return try {
            val distanceMiles = LocationHelper.getDistanceFromLatLonInMiles(currentLocation.latitude, currentLocation.longitude, store.latitude, store.longitude)
            // Example: 3.14159 miles gives "3.14 Mi. Away", and 50.3 gives ">50 Mi. Away".
            // Locale.US keeps a dot as the decimal separator.
            if (distanceMiles > 50F) {
                ">50 Mi. Away"
            } else {
                "${String.format(Locale.US, "%.2f", distanceMiles)} Mi. Away"
            }
        } catch (e: NullPointerException) {
            // The empty string returned here makes the view holder hide the distance.
            l.e(javaClass.simpleName, e.message)
            ""
        }
    }

    override fun getStoreName(store: StoreVO, format: String): String  {
        return String.format(format, store.name, store.number)
    }

    override fun getCity(store: StoreVO): String {
       return String.format("%s, %s %s", store.city, store.stateProvince, store.postalCode)
    }

    override fun getFormattedPhoneNumber(store: StoreVO): String {
        // Example: "(555) 123-4567" becomes "555-123-4567", and a null number gives an empty
        // string.
        return store.telephoneNumber?.replace("(", "")?.replace(") ", "-") ?: ""
    }

    override fun getStoreHoursTime(store: StoreVO): String {
        return StoreTimingUtils.getStoreHoursTime(store.openCloseTime)
    }

    override fun getTextColorResIdForStoreHoursTime(timingText: String): Int {
        // Order matters: open wording is checked before closed wording, and unmatched text,
        // including an empty string, falls through to DarkGrey.
        return when {
            (timingText.contains("Until") || timingText.contains("Open 24 Hours")) -> R.color.store_open
            (timingText.contains("Opens At") || timingText.contains("Closed")) -> R.color.store_closed
            else -> R.color.DarkGrey
        }
    }

    override fun onLayoutInit(store: StoreVO, storeList: List<StoreVO>?) {
        try {
            currentStore = store
            // Keeps at most the first five stores. A null list leaves storeVOs as it was passed to
            // the constructor.
            storeList?.let { this.storeVOs = storeList.subList(0, if (it.size < 5) it.size else 5) }
            // An empty list would leave the card blank, so the given store becomes the only entry.
            if (storeVOs.isEmpty()) {
                currentStore = store
                this.storeVOs = storeVOs + store
            }
            // Any exception during setup is only logged, which can leave the card partly
            // initialized.
            view.initViews()
            view.setupRecyclerView()
            view.refreshMapFragment()
        }
        catch (e: Exception) {
            l.logBreadCrumbs(e.message ?: "")
        }

    }

    private fun getNearbyStores() {
        val currentLocation = view.getCurrentLocation()
        // Coordinates are used only when the provider is on, sharing is allowed and a fix is
        // available. Otherwise the search goes by the current store's number, or by a fixed
        // fallback when there is none.
        if (view.isLocationProviderEnabled() && UserSession.getInstance().isLocationSharingAllowed() && currentLocation != null) {
            makeWebCallWithCoordinates(currentLocation)
        } else {
            makeWebCallWithAddress(currentStore?.number ?: "121")
        }
    }

    private fun makeWebCallWithAddress(address: String) {
        val map = HashMap<String, String>()
        map["address"] = address
        map["radius"] = "50"
        val callUrl = Environment.getInstance().getCompleteUrl("SearchByAddress", map)
        // The callback is tagged with hashCode() so the store-list handlers can ignore results
        // requested by other senders.
        RetrofitFactory.defaultBuilder(StoreFinderWebInterface::class.java).
                getNearbyStoreListWithAddress(callUrl).enqueue(StoreFinderWebCallback(hashCode()))
    }

    private fun makeWebCallWithCoordinates(currentLocation: Location) {
        val callUrl = Environment.getInstance().getCompleteUrl("SearchByCoordinates",
                constructParams(currentLocation.latitude, currentLocation.longitude))
        RetrofitFactory.defaultBuilder(StoreFinderWebInterface::class.java).
                getNearbyStoreListWithCoordinates(callUrl).enqueue(StoreFinderWebCallback(hashCode()))

    }

    private fun constructParams(latitude: Double, longitude: Double): Map<String, String> {
        val map = HashMap<String, String>()
        map["latitude"] = latitude.toString()
        map["longitude"] = longitude.toString()
        map["radius"] = "50"
        return map
    }

    /**
     * Does nothing when the flag is false. When online it needs currentStore with a non-null
     * recordId and otherwise returns silently.
     */
    private fun storeChanged(isStoreChanged: Boolean) {
        l.i(javaClass.simpleName, "==isStoreChanged==$isStoreChanged")
        if (isStoreChanged) {
            if (view.isNetworkConnectedOrConnecting()) {
                currentStore?.let {
                    it.recordId?.let {
                        val formattedStoreNum = StoreUtils.validateStoreId(it)
                        val params = HashMap<String, String>()
                        params["storeNumber"] = formattedStoreNum
                        // The kiosk-info request is fire-and-forget from here, and its callback
                        // receives the store id.
                        val checkDynamicMapsUrl = Environment.getInstance().getCompleteUrl("CheckDynamicMaps", params, 2)
                        RetrofitFactory.defaultBuilder(InStoreMapWebInterface::class.java)
                                .getInStoreMapKioskInfo(checkDynamicMapsUrl)
                                .enqueue(InStoreKioskInfoWebCallback(it))

                        // Registration has to come before the search so that
                        // StoreListReceivedEvent or StoreListFailedEvent is caught.
                        registerWithEventBus()
                        getNearbyStores()
                    }
                }
            } else view.showNetworkErrorDialog()
        }
    }

    fun onEventMainThread(event: SetLocalizedStoreResponseEvent) {
        // Unregisters first; storeChanged registers again for the upcoming store-list response.
        unregisterFromEventBus()
        storeChanged(true)
    }

    fun onEventMainThread(e: StoreListFailedEvent) {
        // Only a failure for this presenter's own request ends its subscription.
        if (hashCode() == e.senderCode)
            unregisterFromEventBus()
    }

    fun onEventMainThread(e: StoreListReceivedEvent?) {
        l.i(javaClass.simpleName, "=StoreList Event Received to MultiStoreCardPresenter=")
        e?.let {
            if (hashCode() == it.senderCode) {
                l.i(javaClass.simpleName, "=Stores updating from MultiStoreCardPresenter=")
                val storeList = e.storeList
                storeList?.let {
                    if (storeList.isNotEmpty()) {
                        // The first returned store becomes the geofence store.
                        UserSession.getInstance().setGeofenceStore(storeList[0])
                        this.storeVOs = emptyList()
                        currentStore?.let { this.storeVOs = storeVOs + it}
                        // Example: with a current store, storesNeeded is 4. Ten results that
                        // include the current store leave nine candidates, four are taken, and the
                        // list holds five. With no current store, five are taken.
                        val storesNeeded = 5 - this.storeVOs.size
                        val listOfStores = ArrayList<StoreVO>()
                        storeList.forEach {
                            // Null entries and the current store are skipped so the current store
                            // is not listed twice.
                            if (it != null && it.recordId != currentStore?.recordId) {
                                listOfStores.add(it)
                            }
                        }
                        this.storeVOs = storeVOs + listOfStores.subList(0, if (listOfStores.size < storesNeeded) listOfStores.size else storesNeeded)

                        view.recyclerViewNotifyDataSetChanged()
                        view.scrollRecyclerViewToPosition(0)
                        view.refreshMapFragment()
                    }
                }
                // Runs even when the list was null or empty, which ends the wait.
                unregisterFromEventBus()
            }
        }
    }

    override fun onClickViewAllStores() {
        view.viewStoreFinder()
    }

    override fun updateData(store: StoreVO, storeList: List<StoreVO>?) {
        // Unlike onLayoutInit, the list is taken whole, with no five-store cap and no empty-list
        // fallback, and the view is not refreshed.
        storeList?.let { this.storeVOs = it }
        this.currentStore = store
    }

    override fun registerWithEventBus() {
        // The isRegistered checks make register and unregister safe to repeat, since several paths
        // call them more than once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun unregisterFromEventBus() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
