/*
 * Runs the in-store aisle/bay card for one bound product. Binding resets the card's views, then
 * either renders at once or asks PIPNewGraphNetworkUtils for aisle-bay data tagged with the item's
 * hashCode. In that case rendering waits for the matching PIPGraphQLAisleBayCallbackEvent on the
 * default EventBus, so registerForEvents must be called first. The response becomes parallel
 * AisleBinInfo and StoreSku lists with the primary location at index 0, and a status code from the
 * fulfillment flags picks which parts of the view show and what they say. launchInStoreMap builds
 * ProductVO and StoreVO from the same bound item for the map screen.
 */
package com.garbetor.graphpip.cards.aislebay

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.apollographql.apollo.api.Input
import com.fennorix.AisleBayInformationModelQuery
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.graphpip.network.events.PIPGraphQLAisleBayCallbackEvent
import com.garbetor.graphpip.utils.PIPAisleBayUtilsNew
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.home.network.certona.response.AisleBinInfo
import com.garbetor.product.model.ProductVO
import com.garbetor.product.pip.aislebin.AisleBayHelper
import com.garbetor.product.pip.aislebin.AisleBayInfo
import com.garbetor.product.pip.aislebin.StoreSku
import com.garbetor.store.models.StoreVO
import com.garbetor.store.network.Address
import de.greenrobot.event.EventBus
import java.text.DecimalFormat
import org.apache.commons.collections4.CollectionUtils

/**
 * Per-binding state (metaData, recordCount, secondaryStoreSkus) lives here, so one presenter
 * instance serves one card and is reset on each setAisleBayCardData.
 */
class AisleBayCardPresenter(val view: AisleBayContract.View) : AisleBayContract.Presenter {

    /**
     * Status codes that getAvailabilityStatus returns and setStoreLocationDetail compares by
     * value. getAvailabilityStatus may also return a raw stock quantity, which matches none of
     * them unless it happens to equal one.
     */
    private val PICKUP = 1
    private val LIMITED_QUANTITY = 2
    private val OUT_OF_STOCK = 3
    private val APPLIANCE_SHOWROOM = 4
    private val BROWSE_ONLY = 5
    private val CHECK_NEARBY_STORES = 6
    private val BRIO = 7
    private val TAG = "AisleBayCard"

    /**
     * Any presenter method, including the event handler, throws
     * UninitializedPropertyAccessException if it runs before the first setAisleBayCardData.
     */
    lateinit var aislebayItemData: AisleBayItemData

    /**
     * Stays null until a matching successful event arrives. While it is null, processAisleBayInfo
     * leaves the item's aisleBinInfo as it was.
     */
    private var metaData: AisleBayInformationModelQuery.Data? = null
    /**
     * Taken from the response's searchReport. A value above 1, together with the
     * EnableSecondaryLocation flag, shows the additional-locations entry.
     */
    private var recordCount = 0

    /**
     * Rebuilt on every processAisleBayInfo pass and handed to the view on every render, including
     * BRIO and out-of-stock renders.
     */
    var secondaryStoreSkus: MutableList<StoreSku> = mutableListOf()

    /**
     * metaData and recordCount are cleared before fetchData, so a BRIO or SKU-less item renders
     * without the previous item's response.
     */
    override fun setAisleBayCardData(cardData: AisleBayItemData) {
        aislebayItemData = cardData
        metaData = null
        recordCount = 0
        fetchData()
    }

    /**
     * The isRegistered guard makes repeated calls harmless, since greenrobot EventBus throws when
     * the same subscriber registers twice.
     */
    override fun registerForEvents() {
        val eventBus: EventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(this))
            eventBus.register(this)
    }

    override fun unregisterForEvents() {
        val eventBus: EventBus = EventBus.getDefault()
        if (eventBus.isRegistered(this))
            eventBus.unregister(this)
    }

    /**
     * Delegates entirely to the view with the bound item.
     */
    override fun constructIntentDataForNearByStores() {
        view.constructIntentDataForNearByStores(aislebayItemData)
    }

    override fun launchInStoreMap() {
        // The map opens only when fulfillment options exist and at least one of BOPIS, limited
        // quantity, appliance or browse-only is set. Otherwise the call does nothing.
        val allFulfillment = aislebayItemData.allFulfillment
        if (allFulfillment != null) {
            val fulFillmentOptions = allFulfillment.fulfillmentOptions
            if (fulFillmentOptions != null) {
                if (fulFillmentOptions.isBOPIS || fulFillmentOptions.isLimitedQuantity || fulFillmentOptions.isAppliance || fulFillmentOptions.isBrowseOnly) {
                    val prodModel = aislebayItemData.productInfo
                    val brandName = prodModel?.brandName
                    val productLabel = prodModel?.productLabel
                    val isAppliance = fulFillmentOptions.isAppliance
                    val isLimitedQuantity = fulFillmentOptions.isLimitedQuantity
                    val isBrowseOnly = fulFillmentOptions.isBrowseOnly
                    var primaryAisleBayInfoFriendlyName = ""
                    var primaryAisle = ""
                    var primaryBay = ""
                    var primaryLocStr = ""
                    if (!CollectionUtils.isEmpty(aislebayItemData.aisleBinInfo)) {
                        // Every entry is scanned, so if several are marked primary the last one
                        // wins. If none is primary, aisle, bay and name stay empty strings.
                        for (aislebayItemNew in aislebayItemData.aisleBinInfo) {
                            if (aislebayItemNew.primaryLocation) {
                                primaryAisle = aislebayItemNew.aisle
                                primaryBay = aislebayItemNew.bin
                                primaryLocStr = aislebayItemNew.name
                                val frendlyName = aislebayItemNew.invLocDescFriendly
                                // The friendly name falls back to invLocDesc, then to an empty
                                // string.
                                if (!frendlyName.isNullOrEmpty()) {
                                    primaryAisleBayInfoFriendlyName = frendlyName
                                } else {
                                    val invLocDesc = aislebayItemNew.invLocDesc
                                    if (!invLocDesc.isNullOrEmpty())
                                        primaryAisleBayInfoFriendlyName = invLocDesc
                                    else
                                        primaryAisleBayInfoFriendlyName = ""
                                }
                            }
                        }
                    }
                    val stockQuantity = fulFillmentOptions.stockQuantity.toString()
                    // Appliance and browse-only items send no count, and limited quantity sends
                    // "-1". Otherwise the stock count is sent as text, e.g. stockQuantity 12 gives
                    // "12".
                    val inventory = if (isAppliance || isBrowseOnly) "" else if (isLimitedQuantity) "-1" else stockQuantity
                    var prodName = ""
                    // With a brand, the brand is wrapped in '#' and any '#' inside it is doubled.
                    // For example, brandName "A#B" and productLabel "Drill" give "#A##B# Drill".
                    prodName = if (TextUtils.isEmpty(brandName)) prodName + productLabel else "#" + brandName?.replace("#".toRegex(), "##") + "# " + productLabel
                    // The appliance argument is true only for appliances whose primary aisle is
                    // "SR" in any letter case. A null result becomes an empty string.
                    primaryAisleBayInfoFriendlyName = AisleBayHelper.getFriendlyName(primaryLocStr, primaryAisleBayInfoFriendlyName, isAppliance && primaryAisle.equals("SR", ignoreCase = true)) ?: ""
                    val productVO = ProductVO(prodName, primaryAisle, primaryBay, inventory, null, aislebayItemData.itemId, primaryAisleBayInfoFriendlyName, primaryLocStr)
                    val storeID = aislebayItemData.storeId
                    val storeName = aislebayItemData.storeName
                    val storePhoneNumber = aislebayItemData.storePhone
                    // Only the state is carried into Address; its other four fields are empty. A
                    // null state gives a null address.
                    val storeVO = StoreVO(storeID, storeName, storePhoneNumber, aislebayItemData.address?.state?.let { Address(it, "", "", "", "") }, null)
                    view.launchInStoreMapActivity(productVO, storeVO, aislebayItemData)
                }
            }
        }
    }

    override fun launchBRIO() {
        view.launchBRIO(aislebayItemData)
    }

    override fun callStore() {
        view.callStore(aislebayItemData)
    }

    /**
     * setupViews must run first. The render branches only toggle a subset of the views, so a
     * reused card would otherwise keep the previous item's visibility and texts.
     */
    private fun fetchData() {
        setupViews()
        processAisleBayData()
    }

    private fun processAisleBayData() {

        val storeID = aislebayItemData.storeId
        // The store header is set before any network call, so it shows even if the card is later
        // hidden or the reply never comes.
        view.setStoreAddress(THDApplication.getInstance().resources.getString(R.string.pip_location_find_it_at, aislebayItemData.storeName, storeID))
        val isBrio = aislebayItemData.allFulfillment?.fulfillmentOptions?.isBrio
        // BRIO items skip the network call and render from the item's existing aisleBinInfo.
        if (isBrio == true) {
            processAisleBayInfo()
        } else {
            if (StringUtils.isNotEmpty(aislebayItemData.storeSkuNumber)) {
                val storeSkus = ArrayList<String>()
                aislebayItemData.storeSkuNumber?.let { storeSkus.add(it) }
                // The request carries a one-element SKU list, and the item's hashCode is the key
                // the reply event must echo back. If storeId is null, no call is made and the card
                // stays in its setupViews state.
                aislebayItemData.storeId?.let { PIPNewGraphNetworkUtils.makeAisleBayDataCall(Input.optional(storeSkus), it, aislebayItemData.hashCode()) }
            } else {
                // Without a store SKU number, the card renders straight from the bound data.
                processAisleBayInfo()
            }
        }
    }

    private fun processAisleBayInfo() {

        secondaryStoreSkus.clear()
        // If there is no response or it has no storeSkus, aisleBinInfo and recordCount keep their
        // values, but the card is still rendered below.
        if (metaData?.aislebay?.storeSkus != null) {
            val aisleBinInfoList: MutableList<AisleBinInfo> = mutableListOf()

            // Each response entry yields two objects with the same location fields: an
            // AisleBinInfo for the card and a StoreSku for the secondary list. An entry without
            // aisleBayInfo yields objects with null fields.
            for (storeSkusItem in metaData?.aislebay?.storeSkus!!) {
                val aisleBinInfo = AisleBinInfo()
                aisleBinInfo.aisle = storeSkusItem?.aisleBayInfo?.aisle
                aisleBinInfo.bin = storeSkusItem?.aisleBayInfo?.bay
                aisleBinInfo.name = storeSkusItem?.aisleBayInfo?.name
                aisleBinInfo.invLocDescFriendly = storeSkusItem?.aisleBayInfo?.invLocDescFriendly
                aisleBinInfo.primaryLocation = storeSkusItem?.aisleBayInfo?.primaryLocation

                val storeSku = StoreSku()
                val aisleBayInfo = AisleBayInfo()
                // Every StoreSku gets the bound item's storeSkuNumber, not an id from the
                // response.
                storeSku.storeSkuId = (aislebayItemData.storeSkuNumber)
                aisleBayInfo.aisle = storeSkusItem?.aisleBayInfo?.aisle
                aisleBayInfo.bay = storeSkusItem?.aisleBayInfo?.bay
                aisleBayInfo.name = storeSkusItem?.aisleBayInfo?.name
                aisleBayInfo.invLocDescFriendly = storeSkusItem?.aisleBayInfo?.invLocDescFriendly
                aisleBayInfo.primaryLocation = storeSkusItem?.aisleBayInfo?.primaryLocation
                storeSku.aisleBayInfo = aisleBayInfo
                if (storeSkusItem?.aisleBayInfo?.primaryLocation == true) {//makes primary aisle and primary storeSku at zero position
                    // With several primary entries, the last one processed ends up at index 0,
                    // which is the one setStoreLocationDetail and setProductAvailType read.
                    aisleBinInfoList.add(0, aisleBinInfo)
                    // This list is cleared at the start of each pass, so it holds only the entries
                    // of the current response.
                    secondaryStoreSkus.add(0, storeSku)
                } else {
                    aisleBinInfoList.add(aisleBinInfo)
                    secondaryStoreSkus.add(storeSku)
                }
            }
            // This replaces the item's list. It also changes what launchInStoreMap and
            // getAvailabilityStatus see later, since the appliance check needs a non-empty list.
            aislebayItemData.aisleBinInfo = aisleBinInfoList
            // If the report has no count, the previous recordCount is kept.
            metaData?.aislebay?.searchReport?.recordCount?.let { recordCount=it }
        }
        // The status is computed only after aisleBinInfo has been replaced, because the appliance
        // branch depends on it.
        setStoreLocationDetail(getAvailabilityStatus())
    }

    /**
     * These are the baseline visibility and text defaults that each status branch in
     * setStoreLocationDetail then adjusts.
     */
    private fun setupViews() {
        view.setProductInfoLocationText("")
        view.setProductInfoLocationSubText("See In-Store Map")
        view.hideProductInfoLocationSubText()
        view.hideProductQuantity()
        view.setProductQuantityAppearance(R.style.Bold16)
        view.setBrioContact("")
        view.hideLocationDetailsLayout()
        view.showStoreDetailsLayout()
        view.showStockInfoLayout()
        view.showCheckNearByStoresLayout()
        view.hideBrioLayout()
        view.hidePipeDivider()
        view.showLayoutDivider()
        view.showMarkerIcon()
        view.hideCheckMarkIcon()
        view.showInventoryDetailsLayout()
        view.hideAdditionalLocations()
    }

    /**
     * Checks run in fixed precedence: BRIO, browse-only, appliance, then BOPIS. Any missing flag
     * counts as false and a missing stock quantity as 0. For example, a BOPIS item with stock 5
     * and no other flags returns PICKUP.
     */
    private fun  getAvailabilityStatus(): Int {
        val isAppliance = aislebayItemData.allFulfillment?.fulfillmentOptions?.isAppliance == true
        val isBopis = aislebayItemData.allFulfillment?.fulfillmentOptions?.isBOPIS == true
        val isLQ = aislebayItemData.allFulfillment?.fulfillmentOptions?.isLimitedQuantity == true
        val isNotSoldAtCurrentStore: Boolean = aislebayItemData.allFulfillment?.fulfillmentOptions?.isNotSoldAtCurrentStore == true
        val isBopisOos: Boolean = aislebayItemData.allFulfillment?.fulfillmentOptions?.isBopis_OOS == true
        val isBrowseAndTryOnly = aislebayItemData.allFulfillment?.fulfillmentOptions?.isBrowseOnly == true
        val stockQuantity: Int = aislebayItemData.allFulfillment?.fulfillmentOptions?.stockQuantity ?: 0
        val isBrio: Boolean = aislebayItemData.allFulfillment?.fulfillmentOptions?.isBrio ?: false
        var status = stockQuantity


        val nearByLimitedQuantity = aislebayItemData.nearbyStoreDetails?.inventory?.isLimitedQuantity == true
        val nearByInstock = aislebayItemData.nearbyStoreDetails?.inventory?.isInStock == true

        if (isBrio) {
            return BRIO
        }

        if (isBrowseAndTryOnly) {
            status = BROWSE_ONLY
        } else if (isAppliance) {
            // An appliance with no aisle bins hides the card, and its status stays the stock
            // quantity.
            if (!CollectionUtils.isEmpty(aislebayItemData.aisleBinInfo))
                status = APPLIANCE_SHOWROOM
            else
                view.hideCard()
        } else if (isBopis) {

            // Within BOPIS, limited stock here or nearby beats everything else. Nearby in-stock
            // blocks CHECK_NEARBY_STORES and OUT_OF_STOCK. For example, stock 0 with isBopis_OOS
            // and nearby in-stock returns PICKUP.
            if (isLQ || nearByLimitedQuantity) {
                status = LIMITED_QUANTITY
            } else if (isNotSoldAtCurrentStore && !nearByInstock) {
                status = CHECK_NEARBY_STORES
            } else if (isBopisOos && !nearByInstock) {
                status = OUT_OF_STOCK
            } else if (stockQuantity > 0 || nearByInstock) {
                status = PICKUP
            } else {
                status = stockQuantity
            }
        } else {
            // Items that are neither browse-only, appliance nor BOPIS are hidden, and their stock
            // quantity is still returned.
            view.hideCard()
        }
        return status
    }

    private fun setStoreLocationDetail(status: Int) {
        view.setSecondaryStoreSkus(secondaryStoreSkus)

        var primaryAisle = ""
        var primaryBay = ""
        // Index 0 is the primary location whenever the response held one, because
        // processAisleBayInfo inserts primaries at the front.
        if (aislebayItemData.aisleBinInfo.isNotEmpty()) {
            primaryAisle = aislebayItemData.aisleBinInfo[0].aisle
            primaryBay = aislebayItemData.aisleBinInfo[0].bin
        }
        // With EnableNearbyStores on, items not available at the home store get a message.
        // isBopis_OOS_Nearby chooses between "unavailable at all selected stores" and a message
        // naming the BOPIS store and its location id.
        val featureActive = com.garbetor.Environment.isFeatureActive("EnableNearbyStores")
        if (featureActive) {
            if (!aislebayItemData.isAvailableAtHomestore) {
                view.showPrimaryLocationMsgView()
                val bopisFulfillment = aislebayItemData.allFulfillment?.bopisStoreFulfillment
                aislebayItemData.allFulfillment?.fulfillmentOptions?.let { fulfillmentOptions ->
                    if (fulfillmentOptions.isBopis_OOS_Nearby) {
                        view.setprimaryProductQuantityMsg(StringUtils.fromHtml(THDApplication.getInstance().resources.getString(R.string.pip_location_unavailable_at_all_selected_stores)))
                    } else
                        view.setprimaryProductQuantityMsg(StringUtils.fromHtml(THDApplication.getInstance().resources.getString(R.string.pip_location_unavailable_at, bopisFulfillment?.storeName, bopisFulfillment?.locationId)))
                }
            } else {
                view.hidePrimaryLocationMsgView()
            }
        }

        if (status == PICKUP) {
            setProductAvailType(primaryAisle, primaryBay, false)
            // A missing quantity falls back to -1. The formatter groups thousands, so 1234 shows
            // as "1,234".
            var inventory = aislebayItemData.allFulfillment?.fulfillmentOptions?.stockQuantity ?: -1
            val formatter = DecimalFormat("#,###,###")
            view.showCheckMarkIcon()
            view.showProductQuantity()
            view.showPipeDivider()
            view.showLocationDetailsLayout()
            view.showStoreAddress()

            ContextCompat.getDrawable(THDApplication.getInstance().applicationContext, com.garbetor.R.drawable.stock_icon_available)?.let { view.setCheckMarkIcon(it) }
            view.setProductQuantity(THDApplication.getInstance().resources.getString(com.garbetor.R.string.pip_location_in_stock, formatter.format(inventory)))
            view.setProductQuantityColor(ContextCompat.getColor(THDApplication.getInstance().applicationContext, com.garbetor.R.color.green_color))
        } else if (status == LIMITED_QUANTITY) {
            setProductAvailType(primaryAisle, primaryBay, false)
            view.showCheckMarkIcon()
            view.showProductQuantity()
            view.showPipeDivider()
            view.showLocationDetailsLayout()
            view.showStoreAddress()
            ContextCompat.getDrawable(THDApplication.getInstance().applicationContext, com.garbetor.R.drawable.stock_icon_limited)?.let { view.setCheckMarkIcon(it) }
            view.setProductQuantity(THDApplication.getInstance().resources.getString(com.garbetor.R.string.pip_location_limited_stock))
            view.setProductQuantityColor(ContextCompat.getColor(THDApplication.getInstance().applicationContext, com.garbetor.R.color.RGB51))
            view.setProductQuantityAppearance(R.style.Bold16)
        } else if (status == CHECK_NEARBY_STORES) {
            // This branch only hides the store and stock parts; the nearby-stores entry left
            // visible by setupViews remains.
            view.hideStoreDetailsLayout()
            view.hideStockInfoLayout()
        } else if (status == OUT_OF_STOCK) {
            view.hidePipeDivider()
            view.hideLocationDetailsLayout()
            view.hideMarkerIcon()
            ContextCompat.getDrawable(THDApplication.getInstance().applicationContext, com.garbetor.R.drawable.stock_icon_not_available)?.let { view.setCheckMarkIcon(it) }
            view.setProductQuantity(THDApplication.getInstance().resources.getString(com.garbetor.R.string.pip_location_out_of_stock))
            view.setProductQuantityColor(ContextCompat.getColor(THDApplication.getInstance().applicationContext, com.garbetor.R.color.RGB51))
            view.setProductQuantityAppearance(R.style.Bold14)
            // The same flag decides whether the out-of-stock line stays visible or the whole store
            // block is hidden. Turning it off re-shows store details, address, quantity and icon.
            if (Environment.isFeatureActive("EnableNearbyStores")) {
                view.hideStoreDetailsLayout()
                view.hideStoreAddress()
                view.hideProductQuantity()
                view.hideCheckMarkIcon()
            } else {
                view.showStoreDetailsLayout()
                view.showStoreAddress()
                view.showProductQuantity()
                view.showCheckMarkIcon()
            }
        } else if (status == BROWSE_ONLY) {
            setProductAvailType(primaryAisle, primaryBay, false)
            view.showLocationDetailsLayout()
            view.hidePipeDivider()
            view.hideInventoryDetailsLayout()
        } else if (status == APPLIANCE_SHOWROOM) {
            setProductAvailType(primaryAisle, primaryBay, true)
            view.showLocationDetailsLayout()
            view.hideInventoryDetailsLayout()

            // Either condition removes the nearby-stores entry and its divider for appliance
            // showroom items.
            if (aislebayItemData.allFulfillment?.bopisStoreFulfillment == null && aislebayItemData.isAppliance) {
                view.hideCheckNearByStoresLayout()
                view.hideLayoutDivider()
            }

            if (aislebayItemData.allFulfillment?.fulfillmentOptions?.isAppliance==true){
                view.hideCheckNearByStoresLayout()
                view.hideLayoutDivider()
            }
        } else if (status == BRIO) {
            view.hideStoreDetailsLayout()
            view.hideLocationDetailsLayout()
            view.hideCheckNearByStoresLayout()
            view.hideLayoutDivider()
            view.showBrioLayout()
            view.hidePrimaryLocationMsgView()
            view.hideMarkerIcon()
            // The BRIO contact line is shown only when installationNumber is non-empty. Otherwise
            // it keeps the empty text set in setupViews.
            val brioContact: String? = aislebayItemData.installationNumber
            if (!brioContact.isNullOrEmpty()) {
                val brioNumber = THDApplication.getInstance().resources.getString(R.string.pip_location_call, brioContact)
                view.setBrioContact(brioNumber)
                view.showBrioContact()
            }
        } else {
            // Any other value ends up here, such as a status of 0 from a BOPIS item with no stock
            // and no other flags. The card then keeps its setupViews layout.
            AppLogger.e(TAG, "Error in setting InStoreLocationDetail")
        }
    }

    /**
     * Sets the location label in order of preference. First comes the location HTML from
     * PIPAisleBayUtilsNew. If that text contains "End of Aisle", it is replaced with a bold "End
     * of Aisle" plus mapped number. Otherwise the label becomes the friendly name, then a
     * formatted aisle/bay, then "see an associate".
     */
    fun setProductAvailType(aisle: String, bin: String, isAppliance: Boolean) {
        var finalLocation: String? = null
        var loc_descFriendyName: String? = ""
        var item_descFriendlyName: String? = null
        if (aislebayItemData.aisleBinInfo.isNotEmpty()) {
            val aisleBinInfo = aislebayItemData.aisleBinInfo[0]
            item_descFriendlyName = aisleBinInfo.invLocDescFriendly
            loc_descFriendyName = aisleBinInfo.name
            // The friendly name comes from the index 0 entry, and the SR rule is the same as in
            // launchInStoreMap.
            finalLocation = AisleBayHelper.getFriendlyName(loc_descFriendyName, item_descFriendlyName, isAppliance && aisle.equals("SR", ignoreCase = true))
        }

        val location = PIPAisleBayUtilsNew.getProductLocation(aisle, bin)
        val finaladdressbuffer = StringUtils.fromHtml(location)
        view.setProductInfoLocationText(finaladdressbuffer)

        var mappedAisle = ""
        if (aislebayItemData.aisleBinInfo.isNotEmpty()) {
            // With no aisle bins, the mapped number stays empty and the end-of-aisle label shows
            // no number.
            mappedAisle = PIPAisleBayUtilsNew.getMappedNumber(aisle, bin)
        }
        // The check reads back the label just set from getProductLocation, so it depends on that
        // helper's wording.
        if (view.productInfoLocationText.contains("End of Aisle")) {
            val endLocation = "<B>End of Aisle $mappedAisle</B>"
            view.setProductInfoLocationText(StringUtils.fromHtml(endLocation))
        } else {
            if (finalLocation != null) {
                view.setProductInfoLocationText(finalLocation)
            } else if (StringUtils.areNotEmpty(aisle, bin)) {

                view.setProductInfoLocationText(StringUtils.fromHtml(PIPAisleBayUtilsNew.getAisleBayLocation(aisle, bin, view.viewProductInfoLocationSubText)))
            } else {
                view.setProductInfoLocationText(THDApplication.getInstance().resources.getString(R.string.see_an_associate))
            }
        }

        // The additional-locations entry is never hidden here; it relies on setupViews having
        // hidden it for the current binding.
        if (recordCount>1 && Environment.isFeatureActive("EnableSecondaryLocation")){
            view.showAdditionalLocations()
        } // To show add location get result based on flag
    }

    /**
     * Runs only after registerForEvents; replies are matched to the bound item by its hashCode, the
     * same value passed to makeAisleBayDataCall, so other cards' responses on the shared bus, and
     * a late one for an item bound before, are ignored.
     */
    fun onEventMainThread(event: PIPGraphQLAisleBayCallbackEvent) {
        if (event.hashCode == aislebayItemData.hashCode()) {
            // A failed reply or null metadata hides the card. On success the response is cached on
            // the item before processAisleBayInfo renders from it.
            if (event.metadata != null && event.isSuccess) {
                aislebayItemData.setCacheResponseData(event)
                metaData = event.metadata
                processAisleBayInfo()
            } else {
                view.hideCard()
            }
        }
    }
}
