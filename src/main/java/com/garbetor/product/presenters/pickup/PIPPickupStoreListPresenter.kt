/*
 * Drives the product pickup store-list screen. It starts a store search from the device location,
 * a typed or suggested address, or the localized store id, sends the fulfillment web request, and
 * splits the reply into BOPIS stores (in stock for pickup) and BOSS stores (ship to store).
 * Replies and row actions arrive as EventBus events, which are handled only between viewStarted
 * and viewStopped. The adapter sees one flat list of positions; listIndexer maps each position to
 * a ViewType section and an index inside it, using the counts from getCountForEnumValue. Cart and
 * store-detail requests carry this instance's hashCode, and replies with any other code are
 * ignored.
 */
package com.garbetor.product.presenters.pickup

import com.garbetor.Environment
import com.garbetor.THDApplication
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent
import com.garbetor.core.events.PIPPickupStoreListAddToCartEvent
import com.garbetor.core.events.PIPPickupStoreListGotoStoreEvent
import com.garbetor.core.events.PIPPickupStoreListResponseEvent
import com.garbetor.core.events.PIPPickupStoreListViewCartEvent
import com.garbetor.core.events.PIPPickupStoreListViewStoreEvent
import com.garbetor.core.events.PIPPickupStorelistAddressSelectedEvent
import com.garbetor.core.events.PIPPickupStorelistViewChangedEvent
import com.garbetor.core.events.StoreListReceivedEvent
import com.garbetor.core.models.ListToEnumMap
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.location.LocationHelper
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.product.cart.network.response.AddToCart
import com.garbetor.product.contracts.pickup.PIPPickupStoreListContract
import com.garbetor.product.model.PIPPickupProductData
import com.garbetor.product.model.PIPPickupStoreData
import com.garbetor.product.model.PIPPickupStoreData.CartStatus
import com.garbetor.product.model.PIPPickupStoreListData
import com.garbetor.product.model.PIPPickupStoreListData.ViewType
import com.garbetor.product.model.PIPPickupViewOptionsData
import com.garbetor.product.network.pickup.PIPPickupStoreListWebCallback
import com.garbetor.product.network.pickup.PIPPickupStoreListWebInterface
import com.garbetor.product.network.response.pickup.AddressDidYouMean
import com.garbetor.product.network.response.pickup.AlternateStores
import com.garbetor.product.network.response.pickup.Sku
import com.garbetor.product.network.response.pickup.Store
import com.garbetor.product.network.response.pickup.StoreFulfillment
import com.garbetor.product.network.response.pickup.StoreFulfillmentDetails
import com.garbetor.product.utils.PIPUtils
import com.garbetor.store.models.StoreVO
import com.garbetor.store.network.StoreFinderWebCallback
import com.garbetor.store.network.StoreFinderWebInterface
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus
import java.util.HashMap
import java.util.regex.Pattern

/**
 * Whenever bopisStores, bossStores or showFullBopisList change, listIndexer.onListCountsUpdated
 * must run before the view reads positions again, or positions map to stale sections and indexes.
 */
class PIPPickupStoreListPresenter(private val view: PIPPickupStoreListContract.View, private val pickupProductData: PIPPickupProductData) : PIPPickupStoreListContract.Presenter, ListToEnumMap.Callbacks<ViewType> {
    /**
     * True only when the view reports an enabled location provider and the user session allows
     * location sharing. It is refreshed in viewInitialized and viewStarted, and it decides whether
     * the first search uses the device location.
     */
    var gpsEnabled: Boolean = false
        private set
    /**
     * When false, the BOPIS section shows at most BOPIS_VIEW_LESS_COUNT stores. Every new store
     * list resets it to false.
     */
    private var showFullBopisList: Boolean = false
    /**
     * Built with this presenter as its callback, so it asks getCountForEnumValue for the size of
     * each ViewType section.
     */
    private val listIndexer: ListToEnumMap<ViewType>
    /**
     * Both lists are rebuilt on each response. An index into them is the local index that
     * getDataToBind and updateStoreCartStatus turn into or out of a global list position.
     */
    private var bossStores: MutableList<PIPPickupStoreData>
    private var bopisStores: MutableList<PIPPickupStoreData>
    /**
     * Read again from the view on each store-list response and bound to the single DISCLAIMER row.
     */
    private var disclaimerString: CharSequence = ""

    /**
     * Decides whether a processed response shows the list or the not-sold-in-location dialog.
     */
    private val storeListsHaveEntries: Boolean
        get() = !bossStores.isEmpty() || !bopisStores.isEmpty()

    init {
        listIndexer = ListToEnumMap(ViewType::class, this)
        bossStores = mutableListOf()
        bopisStores = mutableListOf()
    }

    /**
     * Product info stays hidden until a response with both an image URL and a title arrives, as
     * set in setProductInfo.
     */
    override fun viewInitialized() {
        view.setProductInfoVisibility(false)
        initializeLocation()
        updateGPSStatus()
    }

    /**
     * The first store search runs here, so it relies on the gpsEnabled value already set in
     * viewInitialized.
     */
    override fun menuInitialized() {
        updateSearchBarButtons()
        searchForStores()
    }

    /**
     * GPS status is read again because location settings can change while the screen is stopped.
     * Events are delivered only from this point on.
     */
    override fun viewStarted() {
        updateGPSStatus()
        registerForEvents()
    }

    override fun viewResumed() {
        updateSearchBarButtons()
    }

    /**
     * After this, events posted to the bus no longer reach this presenter until viewStarted
     * registers it again.
     */
    override fun viewStopped() {
        unregisterForEvents()
    }

    override fun locationSearchPressed() {
        view.hideVirtualKeypad()
        searchForStoresByLocation()
    }

    /**
     * Text that is empty after trimming shows an error and sends no request. Otherwise the
     * untrimmed text goes to address validation.
     */
    override fun searchTextSearchPressed(searchText: String) {
        if (!searchText.trim().isEmpty()) {
            view.hideVirtualKeypad()
            view.removeSearchTextFocus()
            searchForStoresByAddress(searchText)
        } else {
            view.displayNoSearchTextError()
        }
    }

    override fun searchTextAboutToChange() {
        // Text longer than 125 characters only shows the limit error; the text itself is not
        // shortened here.
        if (view.getSearchString().length > 125) {
            view.displayMaxSearchTextLimitError(125)
        }
    }

    override fun searchTextChanged() {
        updateSearchBarButtons()
    }

    override fun clearSearchTextPressed() {
        view.clearSearchText()
        updateSearchBarButtons()
    }

    /**
     * The keypad is hidden only for the menu-driven back action. Both paths close the activity.
     */
    override fun backPressed(fromMenu: Boolean) {
        if (fromMenu) {
            view.hideVirtualKeypad()
        }
        view.cancelActivity()
    }

    /**
     * Total number of rows across all ViewType sections, as summed by listIndexer.
     */
    override val viewTypeDataSetCount: Int
        get() = listIndexer.sumOfAllCounts

    /**
     * Returns -1 for a position that listIndexer cannot map to a section.
     */
    override fun getViewTypeFromPositionAsInt(position: Int): Int {
        val viewType = getViewTypeFromPosition(position)
        return if (viewType != null) getIntFromViewType(viewType) else -1

    }

    override fun getViewTypeFromPosition(position: Int): ViewType? {
        return listIndexer.getEnumValueFromGlobalIndex(position)
    }

    override fun getIntFromViewType(viewType: ViewType): Int {
        return listIndexer.getEnumIntValue(viewType)
    }

    override fun getViewTypeFromInt(viewTypeValue: Int): ViewType? {
        return listIndexer.getEnumFromIntValue(viewTypeValue)
    }

    /**
     * Every row is wrapped together with the isFromInStore flag. Store rows turn the global
     * position into an index inside their own list; header rows carry only a Boolean, true for the
     * BOPIS header and false for the BOSS header.
     */
    override fun getDataToBind(position: Int): PIPPickupStoreListData {
        val viewType = getViewTypeFromPosition(position)

        return when (viewType) {
            ViewType.BOPIS -> {
                val localIndex = listIndexer.getLocalIndexFromEnumValueAndGlobalIndex(ViewType.BOPIS, position)
                createStoreListPayload(bopisStores[localIndex])
            }
            ViewType.BOSS -> {
                val localIndex = listIndexer.getLocalIndexFromEnumValueAndGlobalIndex(ViewType.BOSS, position)
                createStoreListPayload(bossStores[localIndex])
            }
            ViewType.BOPIS_HEADER -> createStoreListPayload(true)
            ViewType.BOSS_HEADER -> createStoreListPayload(false)
            // Traced values: with no more BOPIS stores than the limit the pair is (false, true);
            // with more stores and the list collapsed it is (true, false); expanded it is (true,
            // true).
            ViewType.VIEW_OPTIONS -> {
                val shouldEnableViewLess = shouldEnableViewLess
                val shouldEnableViewFull = if (shouldEnableViewLess) showFullBopisList else true
                createStoreListPayload(PIPPickupViewOptionsData(shouldEnableViewLess, shouldEnableViewFull))
            }
            ViewType.DISCLAIMER -> createStoreListPayload(disclaimerString)
            // An unmapped position is logged and bound with a null payload rather than throwing,
            // so the adapter keeps working.
            null -> {
                AppLogger.e(javaClass.simpleName, " Invalid view type at " + position + ", to keep list functioning returning empty data payload.")
                createStoreListPayload(null)
            }
        }
    }

    /**
     * For example, 5 BOPIS stores collapsed and 2 BOSS stores give BOPIS_HEADER 1, BOPIS min(5,
     * BOPIS_VIEW_LESS_COUNT), VIEW_OPTIONS 1, BOSS_HEADER 1, BOSS 2 and DISCLAIMER 1. DISCLAIMER
     * is always 1, so even an empty result has one row.
     */
    override fun getCountForEnumValue(enumValue: ViewType): Int {
        return when (enumValue) {
            ViewType.BOPIS -> bopisStoreListCount
            ViewType.BOSS -> bossStoreListCount
            ViewType.BOPIS_HEADER -> bopisHeaderCount
            ViewType.BOSS_HEADER -> bossHeaderCount
            ViewType.VIEW_OPTIONS -> viewOptionsCount
            ViewType.DISCLAIMER -> 1
        }
    }

    /**
     * EventBus picks each onEventMainThread overload by its event type and calls it on the main
     * thread. Each handler only forwards the event to a private method.
     */
    fun onEventMainThread(event: PIPPickupStoreListResponseEvent) {
        storeListReceived(event.storeFulfillment)
    }

    fun onEventMainThread(event: PIPPickupStorelistAddressSelectedEvent) {
        addressSelected(event.address)
    }

    fun onEventMainThread(event: PIPPickupStorelistViewChangedEvent) {
        updateBopisView(event.viewMoreSet)
    }

    fun onEventMainThread(event: PIPPickupStoreListViewStoreEvent) {
        viewInStore(event.store)
    }

    fun onEventMainThread(event: PIPPickupStoreListGotoStoreEvent) {
        requestStoreInfo(event.store)
    }

    /**
     * The reply to a store-detail request; displayStoreInfo drops it unless senderCode equals this
     * hashCode.
     */
    fun onEventMainThread(event: StoreListReceivedEvent) {
        displayStoreInfo(event.senderCode, event.storeList)
    }

    fun onEventMainThread(event: PIPPickupStoreListAddToCartEvent) {
        addToCart(event.store)
    }

    /**
     * displayStoreInfo's counterpart for cart replies: itemAddedToCart ignores replies tagged with
     * another instance's hashcode.
     */
    fun onEventMainThread(event: AddToCartReceivedEvent) {
        itemAddedToCart(event.addToCartData, event.fulfillmentLocation, event.fulfillmentMethod, event.hashcode)
    }

    fun onEventMainThread(event: PIPPickupStoreListViewCartEvent) {
        view.displayCart()
    }

    fun onEventMainThread(event: CartCounterUpdatedReceivedEvent) {
        val status = event.status
        view.updateCartCount(status)
    }

    private fun getBopisStoreIndex(store: Store): Int {
        return getStoreIndex(store, bopisStores)
    }

    private fun getBossStoreIndex(store: Store): Int {
        return getStoreIndex(store, bossStores)
    }

    /**
     * A linear search that returns the first index whose store equals storeToFind, using == and so
     * equals, or -1 when none matches or the list is empty.
     */
    private fun getStoreIndex(storeToFind: Store, storeList: List<PIPPickupStoreData>): Int {
        var index = -1
        val storeCount = storeList.size
        if (storeCount > 0) {
            for (i in 0..storeCount - 1) {
                if (storeList[i].store == storeToFind) {
                    index = i
                    break
                }
            }
        }
        return index
    }

    private fun getBopisStoreIndexFromStoreNumber(storeNumber: Int?): Int {
        return getStoreIndexFromStoreNumber(storeNumber, bopisStores)
    }

    private fun getBossStoreIndexFromStoreNumber(storeNumber: Int?): Int {
        return getStoreIndexFromStoreNumber(storeNumber, bossStores)
    }

    /**
     * Matches on storeNumber instead of on the Store object. A null number returns -1 without
     * searching.
     */
    private fun getStoreIndexFromStoreNumber(storeNumber: Int?, storeList: List<PIPPickupStoreData>): Int {
        var index = -1
        if (storeNumber == null) {
            return index
        }
        val storeCount = storeList.size
        if (storeCount > 0) {
            for (i in 0..storeCount - 1) {
                if (storeNumber == storeList[i].storeNumber) {
                    index = i
                    break
                }
            }
        }
        return index
    }

    private val bopisHeaderCount: Int
        get() = if (bopisStores.isEmpty()) 0 else 1

    /**
     * Example: with 8 BOPIS stores and the list collapsed, min(8, BOPIS_VIEW_LESS_COUNT) rows
     * show; expanded, all 8 show.
     */
    private val bopisStoreListCount: Int
        get() {
            val count = bopisStores.size
            return if (showFullBopisList) count else Math.min(count, BOPIS_VIEW_LESS_COUNT)
        }

    /**
     * The view-options row appears whenever any BOPIS store exists, even when all of them fit
     * under the limit; getDataToBind then turns view-less off.
     */
    private val viewOptionsCount: Int
        get() {
            return if (bopisStores.size > 0) 1 else 0
        }

    private val bossHeaderCount: Int
        get() {
            return if (bossStores.isEmpty()) 0 else 1
        }

    private val bossStoreListCount: Int
        get() {
            return bossStores.size
        }

    /**
     * True only when some BOPIS stores would be hidden in collapsed mode.
     */
    private val shouldEnableViewLess: Boolean
        get() {
            return bopisStores.size > BOPIS_VIEW_LESS_COUNT
        }

    private fun getAddressForStoreSearch(address: AddressDidYouMean): String {
        return address.getAddressString()
    }

    /**
     * Numeric text, as judged by DeviceUtils.isNumeric, must be 3 to 5 characters and not "00000".
     * So "123" passes, "12" and "123456" fail, and "0000" passes. Other text fails if it has any
     * character from the set below. For example, "Main St, Springfield" passes because the comma
     * is not in the set, while "Main-St" fails because of the hyphen.
     */
    private fun isAddressValid(address: String): Boolean {
        if (address.isEmpty()) {
            return false
        }

        if (DeviceUtils.isNumeric(address)) {
            return address.length > 2 && address.length < 6 && address != "00000"
        } else {
            val pattern = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]")
            val matcher = pattern.matcher(address)
            val specialCharacterFound = matcher.find()

            return !specialCharacterFound
        }
    }

    /**
     * Guarded by isRegistered because viewStarted can run many times; registering twice with the
     * same bus would fail.
     */
    private fun registerForEvents() {
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
    }

    private fun unregisterForEvents() {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(this)) {
            bus.unregister(this)
        }
    }

    private fun initializeLocation() {
        LocationHelper.initForLocation()
    }

    private fun updateGPSStatus() {
        gpsEnabled = view.isLocationProviderEnabled() && UserSession.getInstance().isLocationSharingAllowed
    }

    /**
     * The clear button shows only while there is search text. The GPS icon follows the gpsEnabled
     * value from the last refresh.
     */
    private fun updateSearchBarButtons() {
        val shouldShowCancel = view.getSearchString().length > 0
        view.setClearButtonVisibility(shouldShowCancel)
        view.setGpsIconEnabled(gpsEnabled)
    }

    /**
     * previousCount is taken before the flag changes, and the counts are recomputed before the
     * early returns, so the indexer stays in sync even when no rows are animated. With 8 stores
     * and a limit of 3, expanding inserts 5 rows starting just after the third store row, and
     * collapsing removes those same 5. A repeated toggle to the same mode leaves the count
     * unchanged and returns.
     */
    private fun updateBopisView(viewMoreSet: Boolean) {
        val previousCount = viewTypeDataSetCount
        showFullBopisList = viewMoreSet
        listIndexer.onListCountsUpdated()
        val bopisStoreCount = bopisStores.size
        if (bopisStoreCount <= BOPIS_VIEW_LESS_COUNT) {
            return
        }

        if (previousCount == viewTypeDataSetCount) {
            return
        }

        // The start of the range is a position in the flat list: the rows before the BOPIS section
        // plus the rows shown while collapsed.
        val localIndex = listIndexer.getCountUpToEnumValue(ViewType.BOPIS) + BOPIS_VIEW_LESS_COUNT
        val hiddenCount = bopisStoreCount - BOPIS_VIEW_LESS_COUNT
        if (showFullBopisList) {
            view.updateStoreListRangeInserted(localIndex, hiddenCount)
        } else {
            view.updateStoreListRangeRemoved(localIndex, hiddenCount)
        }
        // Update the view more/less
        val index = listIndexer.getCountUpToEnumValue(ViewType.VIEW_OPTIONS)
        view.updateStoreListItem(index)
    }

    /**
     * The payload can be a store data item, a Boolean header flag, view options, the disclaimer
     * text or null. The row's ViewType tells the adapter which one it holds.
     */
    private fun createStoreListPayload(storeListPayload: Any?): PIPPickupStoreListData {
        return PIPPickupStoreListData(storeListPayload, pickupProductData.isFromInStore)
    }

    /**
     * Without GPS, the search falls back to the product's localized store id.
     */
    private fun searchForStores() {
        if (gpsEnabled) {
            searchForStoresByLocation()
        } else {
            searchForStoreById(pickupProductData.localizedStoreId)
        }
    }

    /**
     * A missing last-known location also falls back to searching by the localized store id.
     */
    private fun searchForStoresByLocation() {
        val location = THDApplication.getInstance().location
        if (location == null) {
            AppLogger.e(javaClass.simpleName, " Location is null, fetching stores by storeId")
            searchForStoreById(pickupProductData.localizedStoreId)
        } else {
            AppLogger.i(javaClass.simpleName, " Location: " + location + " ProductId: " + pickupProductData.productId + " LocalizedStoreId: " + pickupProductData.localizedStoreId)
            // The keyword becomes "latitude,longitude", for example "40.7,-74.0".
            val locationAsString = "${location.latitude},${location.longitude}"
            makeGetStoreListWebRequest(locationAsString)
        }
    }

    private fun searchForStoresByAddress(address: String) {
        if (!isAddressValid(address)) {
            displayInvalidAddressDialog()
        } else {
            makeGetStoreListWebRequest(address)
        }
    }

    /**
     * The store id is sent both as the keyword and as localStoreId.
     */
    private fun searchForStoreById(storeId: String) {
        makeGetStoreListWebRequest(storeId, storeId)
    }

    /**
     * The callback gets this instance's hashCode; displayStoreInfo accepts only a
     * StoreListReceivedEvent carrying that same code.
     */
    private fun makeGetStoreInfoWebRequest(storeId: String) {
        val urlParamMap = HashMap<String, String>()
        urlParamMap["storeid"] = storeId

        val baseUrl = Environment.getInstance().getCompleteUrl("SearchByAddress", urlParamMap)

        val storeInfoWebInterface = RetrofitFactory.defaultBuilder(StoreFinderWebInterface::class.java)
        val getStoreDetailsByStoreId = storeInfoWebInterface.getStoreDetailsByStoreId(baseUrl ?: "")

        getStoreDetailsByStoreId.enqueue(StoreFinderWebCallback(hashCode()))
    }

    /**
     * The list is hidden first. An empty productId returns at that point, leaving the list hidden
     * with no spinner and no request. Otherwise the spinner shows until storeListReceived turns it
     * off.
     */
    private fun makeGetStoreListWebRequest(keyword: String, localStoreId: String = pickupProductData.localizedStoreId) {
        displayStoreList(false)
        if (pickupProductData.productId.isEmpty()) {
            return
        }

        displayLoadingAnimation(true)

        val urlParamMap = HashMap<String, String>()
        urlParamMap["itemId"] = pickupProductData.productId
        urlParamMap["keyword"] = keyword
        urlParamMap["localStoreId"] = localStoreId

        val baseUrl = Environment.getInstance().getCompleteUrl("ProductStoresFulfillmentV3", urlParamMap)

        val pipPickupStoreListWebInterface = RetrofitFactory.defaultBuilder(PIPPickupStoreListWebInterface::class.java)
        val getPickupStoreList = pipPickupStoreListWebInterface.getPIPPickupStoresList(baseUrl ?: "")
        getPickupStoreList.enqueue(PIPPickupStoreListWebCallback())
    }

    /**
     * A chosen suggestion is put into the search box and goes through the same validation as typed
     * text.
     */
    private fun addressSelected(address: AddressDidYouMean) {
        val addressSelected = getAddressForStoreSearch(address)
        view.displaySearchText(addressSelected)
        searchForStoresByAddress(addressSelected)
    }

    /**
     * The spinner stops on every reply. Did-you-mean suggestions take priority over store details.
     * A null reply, a reply with neither part, or details rejected by updateAfterStoreListReceived
     * all end in the network error.
     */
    private fun storeListReceived(storeFulfillment: StoreFulfillment?) {
        disclaimerString = view.getDisclaimerString()
        displayLoadingAnimation(false)
        var wasProcessed = false
        if (storeFulfillment != null) {
            val storeListDetails = storeFulfillment.storeFulfillmentDetails
            val didYouMeanAddress = storeFulfillment.didYouMean
            if (didYouMeanAddress != null && didYouMeanAddress.addresses != null) {
                displayDidYouMeanList(didYouMeanAddress.addresses)
                wasProcessed = true
            } else if (storeListDetails != null) {
                wasProcessed = updateAfterStoreListReceived(storeListDetails)
            }
        }
        if (!wasProcessed) {
            displayNetworkError()
        }
    }

    /**
     * Returns false, and so leads to the network error, when the product has no image or title.
     * Empty store lists still count as processed and show the not-sold dialog instead.
     */
    private fun updateAfterStoreListReceived(storeListDetails: StoreFulfillmentDetails): Boolean {
        if (!setProductInfo(storeListDetails.sku)) {
            return false
        }
        setStoreLists(storeListDetails)
        if (storeListsHaveEntries) {
            displayStoreList(true)
        } else {
            view.displayItemNotSoldInLocationDialog()
        }

        return true
    }

    /**
     * Both the image URL and the title must be non-empty; a missing value along the nullable chain
     * becomes an empty string.
     */
    private fun setProductInfo(product: Sku?): Boolean {
        val imageUrl = product?.media?.mediaEntry?.location ?: ""
        val productName = product?.title ?: ""
        if (!imageUrl.isEmpty() && !productName.isEmpty()) {
            view.updateProductInfo(imageUrl, productName)
            view.setProductInfoVisibility(true)
            return true
        }
        return false
    }

    /**
     * The order matters: the reset clears the old stores and collapses BOPIS, the primary store is
     * added before the alternates so it comes first in its section, and only then are counts
     * refreshed and the view redrawn.
     */
    private fun setStoreLists(storeListDetails: StoreFulfillmentDetails) {
        resetForNewStoreList()

        addPrimaryStoreToList(storeListDetails.primaryStore)
        addAlternateStoresToList(storeListDetails.alternateStores)

        updateStoreList()
    }

    private fun resetForNewStoreList() {
        bopisStores.clear()
        bossStores.clear()
        showFullBopisList = false
    }

    /**
     * The primary store must be marked fulfillable true. It is then skipped only when the
     * localized store is the pickup store, the primary store id equals the localized id ignoring
     * case, and the search text is not the pickup store id.
     */
    private fun addPrimaryStoreToList(primaryStore: Store?) {
        if (primaryStore == null) {
            return
        }
        val primaryStoreFulfillment = primaryStore.fulfillmentOptions
        if (primaryStoreFulfillment != null) {
            val isFulfillable = primaryStoreFulfillment.fulfillable
            if (isFulfillable != null && isFulfillable) {
                val isNonDefaultItemPickupStore = !pickupProductData.localizedStoreIsSameAsPickupStore
                val isNonDefaultViewedStore = !(primaryStore.storeId ?: "").equals(pickupProductData.localizedStoreId, ignoreCase = true)
                val searchString = view.getSearchString()
                val isSearchedForStore = !searchString.isEmpty() && searchString == pickupProductData.pickupStoreId

                if (isNonDefaultItemPickupStore || isNonDefaultViewedStore || isSearchedForStore) {
                    addStoreToList(primaryStore)
                }
            }
        }
    }

    /**
     * Null entries are skipped. A store whose id equals pickupStoreId, ignoring case, is left out
     * unless the localized store is the same as the pickup store.
     */
    private fun addAlternateStoresToList(alternateStoreList: AlternateStores?) {
        if (alternateStoreList == null ||
                alternateStoreList.store == null ||
                alternateStoreList.store!!.isEmpty()) {
            return
        }

        val localizedStoreIsSameAsPickupStore = pickupProductData.localizedStoreIsSameAsPickupStore
        val pickupStoreId = pickupProductData.pickupStoreId

        for (alternateStore in alternateStoreList.store!!) {

            if (alternateStore == null) {
                continue
            }

            val wasDefaultPickupStore = pickupStoreId.equals(alternateStore.storeId, ignoreCase = true)
            if (localizedStoreIsSameAsPickupStore || !wasDefaultPickupStore) {
                addStoreToList(alternateStore)
            }
        }
    }

    /**
     * BOPIS is checked first, so a store flagged both ways lands only in BOPIS, and it is dropped
     * entirely when out of stock rather than added as BOSS. Stores with neither flag, or with no
     * fulfillment options, are dropped.
     */
    private fun addStoreToList(store: Store) {
        val fulfillmentOptions = store.fulfillmentOptions
        if (fulfillmentOptions != null) {
            if (fulfillmentOptions.isBOPIS) {
                val buyOnlinePickupInStore = fulfillmentOptions.buyOnlinePickupInStore
                val storeInStock = buyOnlinePickupInStore != null && buyOnlinePickupInStore.isInStockAtStore
                if (storeInStock) {
                    val bopis = createBopisStoreData(store)
                    bopisStores.add(bopis)
                }
            } else if (fulfillmentOptions.isBOSS) {
                val boss = createBossStoreData(store)
                bossStores.add(boss)
            }
        }
    }

    /**
     * A missing inventory count becomes 0 for the quantity and stock strings. The title is empty
     * unless both name and storeId are present.
     */
    private fun createBopisStoreData(store: Store): PIPPickupStoreData.BOPIS {
        val inventoryCount = store.fulfillmentOptions?.buyOnlinePickupInStore?.inventoryCount ?: 0
        val name = store.name
        val storeId = store.storeId
        val storeTitle = if (name != null && storeId != null) view.getStoreTitleString(name, storeId) else ""
        return PIPPickupStoreData.BOPIS(view.getBopisQuantityString(inventoryCount, STORE_MAX_QUANTITY), view.getBopisStockStatusString(inventoryCount), storeTitle,
                view.getStoreDistanceString(store.storeDistance, STORE_MAX_DISTANCE), store)
    }

    /**
     * Availability stays empty when ETAs are hidden for this product or either estimated date is
     * missing. Otherwise PIPUtils formats the date range with the "MM/dd" pattern.
     */
    private fun createBossStoreData(store: Store): PIPPickupStoreData.BOSS {
        val name = store.name
        val storeId = store.storeId
        var availability = ""
        val storeTitle = if (name != null && storeId != null) view.getStoreTitleString(name, storeId) else ""
        val buyOnlineShipToStore = store.fulfillmentOptions?.buyOnlineShipToStore
        if (buyOnlineShipToStore != null && !pickupProductData.hideETA) {
            val startDate = buyOnlineShipToStore.estStartDeliveryDate
            val endDate = buyOnlineShipToStore.estEndDeliveryDate
            if (startDate != null && endDate != null) {
                availability = PIPUtils.getPickupAvailability(startDate, endDate, "MM/dd")
            }
        }
        return PIPPickupStoreData.BOSS(view.getBossAvailabilityString(availability), storeTitle,
                view.getStoreDistanceString(store.storeDistance, STORE_MAX_DISTANCE), store)
    }

    /**
     * The indexer is refreshed before the view is told, so the view's rebinding reads the new
     * section counts.
     */
    private fun updateStoreList() {
        listIndexer.onListCountsUpdated()
        view.updateStoreList()
    }

    private fun displayStoreList(shouldDisplay: Boolean) {
        view.setStoreListVisibility(shouldDisplay)
    }

    private fun displayLoadingAnimation(shouldDisplay: Boolean) {
        view.setLoadingAnimationVisibility(shouldDisplay)
    }

    private fun displayDidYouMeanList(addressList: List<AddressDidYouMean>) {
        view.displaySuggestedAddressDialog(pickupProductData.productId, pickupProductData.localizedStoreId, addressList)
    }

    /**
     * The list is hidden as well, so results from an earlier search are not left showing under the
     * error.
     */
    private fun displayInvalidAddressDialog() {
        view.displayInvalidAddressDialog()
        displayStoreList(false)
    }

    private fun displayNoResultsFoundDialog() {
        view.displayNoResultsDialog()
    }

    private fun displayNetworkError() {
        view.displayNetworkError()
    }

    /**
     * The progress dialog is hidden even when the list is null or empty. When several stores come
     * back, only the first is shown.
     */
    private fun displayStoreInfo(senderCode: Int, storeList: List<StoreVO>?) {
        if (hashCode() != senderCode) {
            return
        }

        view.hideProgressDialog()

        if (storeList != null && !storeList.isEmpty()) {
            val storeInformation = storeList[0]
            view.displayStoreInformation(storeInformation)
        }
    }

    /**
     * Outside the in-store flow this event does nothing.
     */
    private fun viewInStore(store: Store) {
        if (pickupProductData.isFromInStore) {
            view.finishActivity(store)
        }
    }

    /**
     * Without a connection it returns silently, with no dialog. The request is made only outside
     * the in-store flow and only for a non-empty store id.
     */
    private fun requestStoreInfo(store: Store) {
        val networkConnectedOrConnecting = view.isNetworkConnectedOrConnecting()
        if (!networkConnectedOrConnecting) {
            return
        }
        val notInStore = !pickupProductData.isFromInStore
        val storeId = store.storeId ?: ""
        if (notInStore && !storeId.isEmpty()) {
            view.showProgressDialog()
            makeGetStoreInfoWebRequest(storeId)
        }
    }

    /**
     * A store flagged both ways is treated as BOPIS. A BOPIS store needs enough stock for the
     * requested quantity, or the quantity error shows and itemIndex stays -1. The store must also
     * be found by equality in its own list; otherwise nothing is sent.
     */
    private fun addToCart(store: Store) {
        if (store.storeId == null || store.storeId!!.isEmpty() || store.fulfillmentOptions == null) {
            return
        }

        val fulfillmentOptions = store.fulfillmentOptions
        val isBopis = fulfillmentOptions?.isBOPIS ?: false
        val isShipToStore = fulfillmentOptions?.isBOSS ?: false
        if (!isBopis && !isShipToStore) {
            return
        }

        var itemIndex = -1
        if (isBopis) {
            val pickupOption = fulfillmentOptions?.buyOnlinePickupInStore
            if (pickupOption != null && pickupOption.hasEnoughQuantity(pickupProductData.quantity)) {
                itemIndex = getBopisStoreIndex(store)
            } else {
                view.displayNotEnoughQuantityError()
            }
        } else {
            itemIndex = getBossStoreIndex(store)
        }
        if (itemIndex < 0) {
            return
        }

        val fulfillmentMethod = if (isBopis) "BOPIS" else "ShipToStore"

        // hashCode tags the request so itemAddedToCart can tell its own reply apart. The row is
        // marked as attempting right away, before any reply arrives.
        view.addToCart(pickupProductData.productId, pickupProductData.quantity, fulfillmentMethod, store.storeId, hashCode())
        updateStoreCartStatus(CartStatus.ATTEMPTING_ADD_TO_CART, itemIndex, isBopis)
    }

    /**
     * Status mapping: a null status, including null data, shows the server error and gives
     * NOT_IN_CART; "SUCCESS" in any case gives ADDED_TO_CART with haptic feedback; any other
     * status shows the server message and gives NOT_IN_CART, and "AUTH_ERR_103" also triggers the
     * logon-failure handling.
     */
    private fun itemAddedToCart(addToCartData: AddToCart?, fulfillmentLocation: String?, fulfillmentMethod: String?, callerHashcode: Int) {
        if (callerHashcode != hashCode()) {
            return
        }

        val cartStatusString = addToCartData?.status
        val newCartStatus: PIPPickupStoreData.CartStatus
        if (cartStatusString == null) {
            AppLogger.i(javaClass.simpleName, " AddToCartReceivedEvent received: Server error")
            view.displayAddToCartServerError()
            newCartStatus = CartStatus.NOT_IN_CART
        } else if (cartStatusString.equals("SUCCESS", ignoreCase = true)) {
            AppLogger.i(javaClass.simpleName, " AddToCartReceivedEvent received " + cartStatusString)
            view.performHapticFeedback()
            view.displayitemAddedToCart()
            newCartStatus = CartStatus.ADDED_TO_CART
        } else {
            AppLogger.i(javaClass.simpleName, " AddToCartReceivedEvent received " + cartStatusString)
            val message = addToCartData!!.message
            view.displayAddToCartCustomError(message)
            if (cartStatusString.equals("AUTH_ERR_103", ignoreCase = true)) {
                view.handleLogonFailure()
            }
            newCartStatus = CartStatus.NOT_IN_CART
        }

        // Rows are updated only for the two method strings that addToCart sends; any other method
        // still shows the messages above.
        val isBopisPickup = "BOPIS".equals(fulfillmentMethod, ignoreCase = true)
        val isBossPickup = "ShipToStore".equals(fulfillmentMethod, ignoreCase = true)
        if (isBopisPickup || isBossPickup) {
            var localFulfillmentLocation: Int? = null
            try {
                // The store row is found by number, so for example "0123" parses to 123 and
                // matches a storeNumber of 123. Empty, null or non-numeric text leaves the number
                // null, and no row is updated.
                localFulfillmentLocation = if (fulfillmentLocation == null || fulfillmentLocation.isEmpty()) null else Integer.parseInt(fulfillmentLocation)
            } catch (e: NumberFormatException) {
                // Not a numeric store number; the location stays unset
            }

            val storeListIndex: Int
            if (isBopisPickup) {
                storeListIndex = getBopisStoreIndexFromStoreNumber(localFulfillmentLocation)
            } else {
                storeListIndex = getBossStoreIndexFromStoreNumber(localFulfillmentLocation)
            }
            if (storeListIndex >= 0) {
                updateStoreCartStatus(newCartStatus, storeListIndex, isBopisPickup)
            }
        }
    }

    /**
     * listIndex must be a valid index into the chosen list. It is turned into a global position so
     * the view refreshes just that row after the status is stored.
     */
    private fun updateStoreCartStatus(cartStatus: PIPPickupStoreData.CartStatus, listIndex: Int, isBOPIS: Boolean) {
        val pickupStoreData = if (isBOPIS) bopisStores[listIndex] else bossStores[listIndex]
        val viewType = if (isBOPIS) ViewType.BOPIS else ViewType.BOSS
        val viewIndex = listIndexer.getGlobalIndexFromEnumValueAndLocalIndex(viewType, listIndex)

        pickupStoreData.cartStatus = cartStatus
        view.updateStoreListItem(viewIndex)
    }
}
