/*
 * Drives a store-finder dialog through three modes (picking one local store, choosing several
 * nearby stores, or choosing a suggested city) by deciding what the view shows and which searches
 * to start. Searches run by address text or by coordinates as enqueued web calls, and each call is
 * tagged with this presenter's hashCode. The results come back as EventBus events, so handlers
 * only fire between viewStarted and viewStopped. Those handlers fill the shared lists and switch
 * operationMode, and onApplyButtonClick later uses that mode to decide what the selection means.
 * Location status (device provider, sharing permission) controls the location icon and can trigger
 * a fallback search on the localized store.
 */
package com.garbetor.store.activities

import android.location.Location
import android.text.TextUtils
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.StoreAnalyticsLayer
import com.garbetor.core.events.LocationClientConnectionEvent
import com.garbetor.core.events.StoreListFailedEvent
import com.garbetor.core.events.StoreListLatLangEventReceivedEvent
import com.garbetor.core.events.StoreListReceivedEvent
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.location.LocationHelper
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.product.network.response.plp.Store
import com.garbetor.product.network.response.plp.Stores
import com.garbetor.store.models.StoreVO
import com.garbetor.store.network.StoreFinderWebCallback
import com.garbetor.store.network.StoreFinderWebInterface
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus

/**
 * operationMode is mutable because a store-list result switches it to local-store or suggestions
 * mode, which changes what onApplyButtonClick does.
 */
class StoreFinderDialogPresenter(val view: StoreFinderDialogContract.View, var stores: Stores?, val storeId: String?, var operationMode: Int) : StoreFinderDialogContract.Presenter {

    /**
     * The three location status codes are the values returned by checkGPSStatus and compared in
     * checkForLocationButtonVisiblity.
     */
    private val locationDeviceOff = 1
    private var locationPermissionOff = 0
    private val locationOn = 2
    private var isSearchWithAddress = false;

    /**
     * Filled from a successful StoreListReceivedEvent; its items' isSelected flags are toggled in
     * place by onLocalStoreCheckboxSelected.
     */
    var localStoreList: List<StoreVO>? = null
    /**
     * Built by constructCityListForSuggestion when a text search yields addresses but no stores.
     */
    var suggestionCityList: List<City>? = null

    /**
     * Holds the text of the search in flight; copied to lastValidSearchText only when that search
     * returns stores.
     */
    private var lastSearchTerm = ""
    private var lastValidSearchText = ""

    /**
     * isSelected is a var so the checkbox handler can flip it on the shared list entries.
     */
    data class City(var name: String, var latitude: Double, var longitude: Double, var isSelected: Boolean)

    /**
     * Only nearby-selection mode skips the initial search; every other mode starts with a
     * store-finder lookup.
     */
    override fun onPresenterInitialized() {
        if (operationMode == StoreFinderDialogFragment.NEARBY_STORES_SELECTION_MODE) {
            onNearbyStoreSelectorViewInitialized()
        } else {
            onStoreFinderViewInitialized()
        }
    }

    private fun onStoreFinderViewInitialized() {
        view.apply {
            hideError()

            // With a store id the lookup goes straight to an address search, otherwise location is
            // tried first, which may itself fall back to the localized store.
            storeId?.let {
                // a store id was given, so search by it
                makeWebCallWithAddress(storeId)
            } ?: kotlin.run {
                getNearByStores()
            }

            initViews()

            setStoreListsTitleForNewPreferredStore()
            setStoreNameAndNumber(getCurrentStoreNameAndNumber())
            checkForLocationButtonVisiblity()
        }
    }

    /**
     * Builds the header label from the session, e.g. name "Main St" and id "123" give "Main St
     * #123"; an empty name gives "#123", and an empty id gives just the name.
     */
    fun getCurrentStoreNameAndNumber() : String {
        var storeName = UserSession.getInstance().recentUpdatedStoreName ?: ""
        var storeNumber = UserSession.getInstance().recentUpdatedStoreId ?: ""

        if (storeNumber.isNotEmpty()) {
            if (storeName.isEmpty()) {
                storeNumber = "#$storeNumber"
            } else {
                storeNumber = " #$storeNumber"
            }
        }
        return storeName + storeNumber
    }

    private fun onNearbyStoreSelectorViewInitialized() {
        view.apply {
            hideError()
            setStoreNameAndNumber(getCurrentStoreNameAndNumber())
            initViews()
        }

        // The nearby stores passed in keep their isSelected flags, so the apply button starts
        // enabled if any were already chosen.
        var hasMadeSelection = false
        stores?.let {
                    it.nearByStores?.let {
                        view.populateListForNearbyStoreSelection(it)
                        // Position 0 with isItemChanged false means a full repopulate plus an
                        // apply-button update, not a single-row refresh.
                        onStoreSelectionChanged(it, 0, false)
                    }
                }
        stores?.let {
            it.nearByStores?.let {
                it.forEach {
                    if (it.isSelected) {
                        hasMadeSelection = true
                    }
                }
            }
        }
        checkForApplyButtonVisiblity(hasMadeSelection)
        checkForLocationButtonVisiblity()
    }

    /**
     * A state outside the three codes leaves the icon unchanged.
     */
    fun checkForLocationButtonVisiblity() {
        val state= checkGPSStatus()
        if (state == locationPermissionOff) {
            view.showPermissionOffIcon()
        } else if (state == locationDeviceOff) {
            view.showDeviceOffIcon()
        } else if (state == locationOn) {
            view.showNormalIcon()
        }
    }

    private fun checkForApplyButtonVisiblity(hasMadeSelection: Boolean) {
        if(hasMadeSelection) {
            view.enableApplyButton()
        } else {
            view.disableApplyButton()
        }
    }

    private fun onSuggestionsViewInitialized() {
        view.apply {
            hideError()
            setStoreNameAndNumber(getCurrentStoreNameAndNumber())
            setStoreListsTitleForSuggestions()
            populateListForSuggestions(suggestionCityList)
            checkForLocationButtonVisiblity()
            checkForApplyButtonVisiblity(false);
        }
    }

    override fun viewPaused() {
        // Location updates keep running while paused when the EnableNearbyStores feature is
        // active.
        if(!Environment.isFeatureActive("EnableNearbyStores")) {
            LocationHelper.stopRequestingLocation()
        }
        checkForLocationButtonVisiblity()
    }

    /**
     * Collects the stores currently flagged selected, in list order; this is empty when there are
     * no stores or no nearby list.
     */
    fun getSelectedNearbyStores() : List<Store> {
        val selectedStoredList = ArrayList<Store>()

        stores?.let {
            it.nearByStores?.let {
                it.forEach {
                    if(it.isSelected) {
                        selectedStoredList.add(it)
                    }
                }
            }
        }
        return selectedStoredList
    }

    /**
     * Any other mode value makes the apply button do nothing.
     */
    override fun onApplyButtonClick() {
        when(operationMode) {
            StoreFinderDialogFragment.LOCAL_STORE_SELECTION_MODE -> onNewLocalStoreSelected()
            StoreFinderDialogFragment.NEARBY_STORES_SELECTION_MODE -> view.onNearbyStoresSelected(getSelectedNearbyStores())
            StoreFinderDialogFragment.SUGGESTIONS_SELECTION_MODE -> onSuggestionSelected()
        }
    }

    override fun onLocationSearchTextChanged(searchString: String) {
        if(searchString.isEmpty()) {
            view.hideClearSearchButton()
        } else {
            view.showClearSearchButton()
        }
    }

    /**
     * Writes the given list back into stores first, so the view and getSelectedNearbyStores see
     * the same items. Nothing happens when stores is null.
     */
    override fun onStoreSelectionChanged(storeList: List<Store>, position: Int, isItemChanged: Boolean) {
        var hasMadeSelection = false
        stores?.setNearByStores(storeList)
        stores?.let {
            it.nearByStores?.let {
                // A single changed row is refreshed in place; otherwise the whole list is redrawn.
                if (isItemChanged) {
                    view.updateNearbyStoreSelectionItem(it, position)
                } else {
                    view.populateListForNearbyStoreSelection(it)
                }

                var count = 0
                it.forEach {
                    if (it.isSelected) {
                        count += 1
                    }
                }
                if (count > 0) hasMadeSelection = true

                checkForApplyButtonVisiblity(hasMadeSelection)
            }
        }

    }

    override fun onClearSearchClicked() {
        view.apply {
            onSearchCleared()
        }
        view.hideClearSearchButton()
    }

    override fun onCloseDialogClicked() {
        view.onCloseDialog()
    }

    /**
     * Works as a single-select toggle. The tapped row becomes selected unless it already was, and
     * every other row is cleared. For example, if row 2 was selected and row 2 is tapped,
     * everything ends up cleared, hasMadeSelection stays false and indexToBeRemoved is 2.
     */
    override fun onSuggestionCheckboxSelected(position: Int) {
        var hasMadeSelection = false
        var indexToBeRemoved : Int? = null;
        suggestionCityList?.let {
            for(i in it.indices) {
                // Records the previously selected row before the flags are rewritten so the view
                // can redraw it.
                if(it[i].isSelected) {
                    indexToBeRemoved = i;
                }
                if(i == position && !it[i].isSelected) {
                    hasMadeSelection = true
                    it[i].isSelected = true
                } else {
                    it[i].isSelected = false
                }
            }
        }

        checkForApplyButtonVisiblity(hasMadeSelection)


        suggestionCityList?.let {
            view.updateSuggestionsSelectionItem(it, position, indexToBeRemoved)
            view.setStoreListsTitleForSuggestions()
        }
    }


    /**
     * Same single-select toggle as the suggestions handler, applied to localStoreList.
     */
    override fun onLocalStoreCheckboxSelected(position: Int) {
        var hasMadeSelection = false

        var indexToBeRemoved: Int? = null;

        localStoreList?.let {
            for (i in it.indices) {

                if (it[i].isSelected) {
                    indexToBeRemoved = i
                }

                if (i == position && !it[i].isSelected) {
                    hasMadeSelection = true
                    it[i].isSelected = true
                } else {
                    it[i].isSelected = false
                }

                // Runs on every pass, and hasMadeSelection never turns back to false once set, so
                // the final call decides the button state.
                checkForApplyButtonVisiblity(hasMadeSelection)
            }
        }

        localStoreList?.let {
            view.updateLocalStoreSelectionItem(it, position, indexToBeRemoved)
            view.setStoreListsTitleForNewPreferredStore()
        }
    }

    /**
     * Each selected city triggers a coordinate search; the toggle logic leaves at most one
     * selected.
     */
    private fun onSuggestionSelected() {
        suggestionCityList?.let {
            it.forEach {
                if(it.isSelected) {
                    onStoreListLatLongReceived(it.name, it.latitude, it.longitude)
                }
            }
        }
    }

    /**
     * Each selected store is set as the user's store and one analytics event is tracked for it.
     */
    private fun onNewLocalStoreSelected() {

        localStoreList?.let {
            for (i in it) {
                if (i.isSelected) {
                    view.setAsMyStore(i)
                    StoreAnalyticsLayer(AnalyticsBaseLayer()).trackEvent("store select")
                }
            }
        }
    }

    /**
     * Registration is what lets the onEventMainThread handlers receive search results. The guard
     * keeps a repeated start from registering twice.
     */
    override fun viewStarted() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun viewStopped() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The checks run in order: provider on with sharing allowed searches nearby, provider off
     * shows the device dialog, and the remaining case (provider on, sharing not allowed) shows the
     * permission dialog.
     */
    override fun onLocationIconClicked() {
        if (view.isLocationProviderEnabled() && UserSession.getInstance().isLocationSharingAllowed) {
            view.setStoreListsTitleForNewPreferredStore()
            getNearByStores();
        } else if (!view.isLocationProviderEnabled()) {
            view.showDeviceOffDialog()
        } else {
            view.showPermissionOffDialog()
        }
    }

    override fun onKeySearchClicked(searchString: String) {
        view.setStoreListsTitleForNewPreferredStore()
        // Surrounding whitespace is trimmed before the search, and the trimmed text becomes
        // lastSearchTerm.
        val trimmedString = searchString.trim()
        makeWebCallWithAddress(trimmedString)
        lastSearchTerm = trimmedString
    }

    /**
     * Delivered after getNearByStores has started an asynchronous location connection.
     */
    fun onEventMainThread(locationClientConnectionEvent: LocationClientConnectionEvent) {
        if (locationClientConnectionEvent.isSuccess){
            // get nearby stores based on user's current location
            handleCurrentLocation()
        } else {
            // fall back to searching by the localized store
            handleNoLocation()
        }
    }

    /**
     * This handler has no senderCode check. On success the city name fills the search box and its
     * coordinates are searched.
     */
    fun onEventMainThread(storeListLatLangEventReceivedEvent: StoreListLatLangEventReceivedEvent) {
        if(storeListLatLangEventReceivedEvent.isSuccess) {
            val cityName = storeListLatLangEventReceivedEvent.city
            lastSearchTerm = cityName
            view.setTextToSearchView(cityName)
            makeWebCallWithCoordinates(storeListLatLangEventReceivedEvent.latitude, storeListLatLangEventReceivedEvent.langitude)
        }
    }

    fun onEventMainThread(storeListReceivedEvent: StoreListReceivedEvent) {
        // Results carry the hashCode passed to StoreFinderWebCallback, so responses to other
        // presenters' requests are ignored.
        if(hashCode() != storeListReceivedEvent.senderCode){
            return;
        }
        // Set before branching; only the suggestions branch later overrides it.
        operationMode = StoreFinderDialogFragment.LOCAL_STORE_SELECTION_MODE
        if (storeListReceivedEvent.isStoresAvail) {

            lastValidSearchText = lastSearchTerm
            // Pre-checks the session's current store if it appears in the results, matching
            // numbers case-insensitively.
            if (!TextUtils.isEmpty(UserSession.getInstance().recentUpdatedStoreId)) {
                val selectedStore = storeListReceivedEvent.storeList.filter { it.number.equals(UserSession.getInstance().recentUpdatedStoreId, ignoreCase = true)}.firstOrNull()
                selectedStore?.isSelected = true
            }

            localStoreList = storeListReceivedEvent.storeList
            view.apply {
                hideError()

                populateListForLocalStoreSelection(storeListReceivedEvent.storeList)

                var hasMadeSelection = false
                localStoreList?.let {
                    it.forEach {
                        if (it.isSelected) {
                            hasMadeSelection = true
                        }
                    }
                }
                checkForApplyButtonVisiblity(hasMadeSelection)
                setStoreListsTitleForNewPreferredStore()
            }
        } else if (!storeListReceivedEvent.isAddressAvail && !storeListReceivedEvent.isStoresAvail && !storeListReceivedEvent.isInvalidSerachInput) {
            view.apply {
                showError(R.string.store_search_no_result_gps)
                hideApplyButton()
                hideList()
            }
            isSearchWithAddress=false;
        } else if (storeListReceivedEvent.isAddressAvail  && !storeListReceivedEvent.isStoresAvail) {
            if(storeListReceivedEvent.isTextSearch){
                val suggestionCityStringList = storeListReceivedEvent.listOfCities
                suggestionCityList = constructCityListForSuggestion(suggestionCityStringList)
                onSuggestionsViewInitialized()
                // Changed after the suggestions view is set up, so apply now routes to
                // onSuggestionSelected.
                operationMode = StoreFinderDialogFragment.SUGGESTIONS_SELECTION_MODE
            } else {
                view.apply {
                    showError(R.string.store_search_no_result)
                    hideApplyButton()
                    hideList()
                }
                isSearchWithAddress=false;
            }
        } else if (!storeListReceivedEvent.isAddressAvail && !storeListReceivedEvent.isStoresAvail) {
            if(storeListReceivedEvent.isInvalidSerachInput){
                view.apply {
                    showError(R.string.store_search_invalid)
                }
            }else{
                view.apply {
                    showError(R.string.store_search_no_result)
                }
                isSearchWithAddress=false;
            }
            view.hideApplyButton()
            view.hideList()

        }
    }

    /**
     * Parses "name:latitude:longitude" entries, e.g. "Springfield:39.8:-89.6" becomes
     * City("Springfield", 39.8, -89.6, false). Trailing empty parts are dropped first. An entry
     * with fewer than three parts or a non-numeric coordinate throws, and the exception is logged
     * and that entry skipped, so the result can be shorter than the input.
     */
    fun constructCityListForSuggestion(suggestionList : List<String>) : List<City>{
        var suggestionCityList = ArrayList<City>()
        for (suggestion in suggestionList) {
            try {
                // each suggestion is "name:latitude:longitude"
                var constructSuggestionValue = Regex(":").split(suggestion).dropLastWhile { it.isEmpty() }.toTypedArray()
                var city = constructSuggestionValue[0]
                var latitude = constructSuggestionValue[1].toDouble()
                var longitude = constructSuggestionValue[2].toDouble()
                suggestionCityList.add(City(name = city,
                        latitude = latitude,
                        longitude = longitude,
                        isSelected = false))
            } catch (e: Exception) {
                l.e(StoreFinderDialogPresenter::class.java.simpleName,e.message)
            }

        }
        return suggestionCityList;
    }

    /**
     * Any request failure from this presenter is shown as invalid search input and hides the list.
     */
    fun onEventMainThread(storeListFailedEvent: StoreListFailedEvent) {
        if(hashCode() != storeListFailedEvent.senderCode){
            return;
        }
        view.apply {
            showError(R.string.store_search_invalid)
            hideApplyButton()
            hideList()
        }
    }

    private fun handleCurrentLocation() {
        // The application's last known location may still be null after a successful connection,
        // in which case the search falls back to the localized store.
        if (THDApplication.getInstance().location == null) {
            // fall back to searching by the localized store
            handleNoLocation();
        } else {
            val location = THDApplication.getInstance().location
            makeWebCallWithCoordinates(location)
        }
    }


    /**
     * Both coordinate searches share these query parameters, with a fixed radius of "50".
     */
    private fun constructParams(latitude: Double, longitude: Double): Map<String, String> {
        val params = HashMap<String, String>()
        params.put("latitude", latitude.toString())
        params.put("longitude", longitude.toString())
        params.put("radius", "50")
        return  params
    }

    /**
     * The callback carries hashCode() so the resulting event can be matched back to this
     * presenter.
     */
    private fun makeWebCallWithCoordinates(location: Location) {
        val params =  constructParams(location.latitude, location.longitude)
        val urlString = Environment.getInstance().getCompleteUrl("SearchByCoordinates", params)
        RetrofitFactory.defaultBuilder(StoreFinderWebInterface::class.java).getNearbyStoreListWithCoordinates(urlString).enqueue(StoreFinderWebCallback(hashCode()))
    }

    private fun makeWebCallWithCoordinates(lat: Double, lang: Double) {
        val params = constructParams(lat, lang)
        val urlString = Environment.getInstance()
                .getCompleteUrl("SearchByCoordinates", params)

        RetrofitFactory.defaultBuilder(
                StoreFinderWebInterface::class.java).getNearbyStoreListWithCoordinates(
                urlString).enqueue(StoreFinderWebCallback(hashCode()))
    }

    private fun makeWebCallWithAddress(address:String) {
        var addressText = address;
        // A null or empty address is normalized to "" for lastSearchTerm and the length/letter
        // test.
        if(StringUtils.isEmpty(addressText)){
            addressText="";
        }
        lastSearchTerm = addressText
        // The whole string must match the pattern, so "12345" is true by length, "A" is true by
        // the pattern, and "Ab" is false.
        isSearchWithAddress = (addressText.length >= 5 || addressText.matches("[a-zA-Z]".toRegex()));

        val params = HashMap<String, String>()
        // The query uses the address argument as given, not addressText.
        params.put("address", address)
        params.put("radius", "50")
        val urlString = Environment.getInstance().getCompleteUrl("SearchByAddress", params)

        RetrofitFactory.defaultBuilder(StoreFinderWebInterface::class.java).getNearbyStoreListWithAddress(urlString).enqueue(StoreFinderWebCallback(hashCode()))
    }

    /**
     * When asynchronous location start-up succeeds, the outcome arrives later as a
     * LocationClientConnectionEvent; when it fails, the search falls back immediately.
     */
    private fun getNearByStores() {
        if (!LocationHelper.initForLocationAsync()) {
            // fall back to searching by the localized store
            handleNoLocation()
        }
    }

    /**
     * The localized store's recordId is sent as the address search text.
     */
    private fun handleNoLocation() {
        val preferedLocalStoreZipCode = UserSession.getInstance().localizedStoreVO.recordId
        makeWebCallWithAddress(preferedLocalStoreZipCode)
    }

    /**
     * The search box always shows the city text (empty for null), but the coordinate search runs
     * only when both coordinates are present.
     */
    override fun onStoreListLatLongReceived(cityName: String?, latitude: Double?, longitude: Double?) {
        lastSearchTerm = cityName ?: ""
        view.apply {
            val nullSafeCityName = cityName ?: ""
            setTextToSearchView(nullSafeCityName)
            if (latitude != null && longitude != null) {
                makeWebCallWithCoordinates(latitude, longitude)
            }
        }
    }

    /**
     * The provider check comes first, so a disabled provider reports device-off whatever the
     * sharing permission is.
     */
    private fun checkGPSStatus() : Int {
        return if (!view.isLocationProviderEnabled()) {// device doenst have gps turned on
            locationDeviceOff
        } else if (view.isLocationProviderEnabled() && UserSession.getInstance().isLocationSharingAllowed) { // device has gps turned on and permission is allowed
            locationOn
        } else { // device has gps turned on but permission isn't allowed
            locationPermissionOff
        }
    }
 }
