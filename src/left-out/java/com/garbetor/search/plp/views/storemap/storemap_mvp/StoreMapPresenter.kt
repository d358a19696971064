/*
 * Turns a StoreMapItemData into text on the view and, on a tap, into an InStoreMapParcelable for
 * the in-store map. bindData must succeed before onClick does anything, because it fills the pin,
 * keyword and friendly-name fields that onClick reads. Which store goes into the parcelable
 * depends on whether in-store mode is active when the tap happens.
 */
package com.garbetor.search.plp.views.storemap.storemap_mvp

import com.garbetor.R
import com.garbetor.core.utils.InstoreUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.home.models.InStoreMapParcelable
import com.garbetor.product.model.ProductVO
import com.garbetor.product.pip.aislebin.AisleBayHelper
import com.garbetor.product.utils.PIPUtils
import com.garbetor.search.plp.views.storemap.StoreMapItemData
import com.garbetor.store.models.StoreVO
import com.garbetor.user.model.UserSession

/**
 * Presenter for the StoreMapViewHolder
 */
class StoreMapPresenter(val view: StoreMapContractor.View) : StoreMapContractor.Presenter {

    /**
     * These are set only by a bind whose aisle, bay and keyword are all non-null; until then
     * onClick checks isInitialized and returns.
     */
    lateinit private var aislePin: String
    lateinit private var bayPin: String
    lateinit private var searchKeyword: String
    private var invLocDescFriendly: String? = null
    private var aisleBayName: String? = null

    override fun bindData(cardData: StoreMapItemData?) {
        if (cardData != null) {
            var convertAisleBayToFriendlyName = AisleBayHelper.getFriendlyName(cardData.aisleBayName, cardData.invLocDescFriendly, false)
            with(cardData) {

                // This leaves only the with block, so the card is not hidden and keeps any earlier
                // text and pins.
                if (aisleInfo == null || bayInfo == null || searchKeyword == null) {
                    return@with
                }

                // Inside with, invLocDescFriendly and isMajorAppliance come from cardData, while
                // the converted friendly name is kept for the tap.
                if (convertAisleBayToFriendlyName != null) {
                    view.updateAisleInfo(invLocDescFriendly, isMajorAppliance)
                    this@StoreMapPresenter.invLocDescFriendly = convertAisleBayToFriendlyName
                    this@StoreMapPresenter.aisleBayName = cardData.aisleBayName
                } else {
                    // Clearing both names stops a previous bind's friendly names from reaching a
                    // later tap.
                    view.updateAisleInfo(cardData.aisleInfo)
                    this@StoreMapPresenter.invLocDescFriendly = null
                    this@StoreMapPresenter.aisleBayName = null
                }

                bayPin = bayInfo
                aislePin =  PIPUtils.encodeProductLocation(cardData.aisleInfo)
                // Each '#' is doubled, so "drill #2" is stored as "drill ##2".
                this@StoreMapPresenter.searchKeyword = this.searchKeyword.replace("#", "##")
                view.updateStoreName(UserSession.getInstance().currentStoreVO.name)
            }
        }
        // Null data is logged and the card is hidden.
        if (cardData == null) {
            AppLogger.e(this::class.java.simpleName, " Invalid / empty card data passed, expected a class of type ${StoreMapItemData::class.simpleName}")
            view.hideStoreMapCard()
        }
    }

    override fun onClick() {
        if (!this::aislePin.isInitialized || !this::bayPin.isInitialized || !this::searchKeyword.isInitialized) {
            return
        }
        // The keyword is wrapped in single quotes before it fills most_aisle_description.
        val mostAislePreText = view.getString(R.string.most_aisle_description, "'$searchKeyword'")
        val productVO = ProductVO(mostAislePreText, aislePin, bayPin, "", null, "0", invLocDescFriendly, aisleBayName)

        val storeVO: StoreVO
        // The same flag selects the geofenced or the localized store and is passed to the map
        // screen.
        val isInStore = InstoreUtils.isInStoreModeActive()
        if (isInStore) {
            storeVO = UserSession.getInstance().getGeofencedStoreVO()
        } else {
            storeVO = UserSession.getInstance().getLocalizedStoreVO()
        }
        val inStoreMapParcelable = InStoreMapParcelable(storeVO, productVO, "")
        view.startActivity(inStoreMapParcelable, isInStore)
    }
}
