/*
 * Holds the multi-SKU bulk promotion data a view supplies at setup and forwards it to the details
 * screen when that entry is clicked. One of two initializers fills the state: onViewInitialized
 * builds a store-SKU string, and onViewInitializedWithGraphData builds a promotion item-id string.
 * Both store the title and promo and push a non-null title to the view. onMSBPromoUpdate records a
 * fulfillment type that the click handler copies onto the promo just before navigating, so it only
 * takes effect if it runs before the click.
 */
package com.garbetor.pip.presenters.multibulksku

import com.garbetor.graphpip.utils.PIPBuyBoxUtilsNew
import com.garbetor.pip.contracts.multibulksku.MultiSkuBulkContract
import com.garbetor.pip.data.msb.MSBPromo
import com.garbetor.pip.utils.PIPNewUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class MultiSkuBulkPresenter(val view: MultiSkuBulkContract.View) : MultiSkuBulkContract.Presenter, CoroutineScope {
    var msbPromotionItemIds: String? = null
    var itemID: String? = ""
    var msbPromodata: MSBPromo? = null
    var storeSkus: String? = ""
    var msbTitle: String? = ""
    var pipFulfillment: String? = null
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    override fun onMultiSkuBulkDetailClick() {
        // The item-id string from graph data takes precedence, and in that case an empty string is
        // passed in place of store SKUs.
        if (msbPromotionItemIds != null && msbTitle != null) {
            msbPromodata?.pipMSBFulfillmentMethod = pipFulfillment
            view.navigateToMultiSkuBulkDetailsActivity(msbPromotionItemIds, "", msbTitle, msbPromodata)
        } else if (itemID != null && storeSkus != null && msbTitle != null) {
            msbPromodata?.pipMSBFulfillmentMethod = pipFulfillment
            view.navigateToMultiSkuBulkDetailsActivity(itemID, storeSkus, msbTitle, msbPromodata)
        }
    }

    override fun onViewInitialized(itemIds: String?, msbStoreskus: List<Int>, title: String?, msbPromo: MSBPromo) {
        itemID = itemIds
        // A null itemIds leaves storeSkus null, which blocks the second branch of the click
        // handler.
        storeSkus = itemIds?.let { PIPNewUtils.getStoreSkusStringFromList(msbStoreskus, it) }
        msbTitle = title
        this.msbPromodata = msbPromo
        title?.let { view.setTitle(it) }
    }

    override fun onViewInitializedWithGraphData(itemId: String?, msbItemIds: List<String>, title: String?, msbPromo: MSBPromo) {
        itemID = itemId
        msbPromotionItemIds = itemId?.let { PIPBuyBoxUtilsNew.getItemIdStringFromList(msbItemIds, it) }
        msbTitle = title
        this.msbPromodata = msbPromo
        title?.let { view.setTitle(it) }
    }

    override fun onMSBPromoUpdate(pipMSBFulfillmentType: String?) {
        pipFulfillment = pipMSBFulfillmentType
    }
}
