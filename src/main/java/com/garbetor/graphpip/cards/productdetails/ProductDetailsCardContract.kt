package com.garbetor.graphpip.cards.productdetails

import com.garbetor.graphpip.data.PDPDataParcelable

/**
 * The Contract provides the function names and signatures that View and
 * presenter Class implement. These implementations define layout specific
 * operations and logic of what actions to take when data changes.
 */

interface ProductDetailsCardContract {

    /**
     * The presenter hides every field first and then only shows fields that have values, so each
     * set call comes before its show call.
     */
    interface View {
        fun hideProductDescriptionLayout()

        fun showProductDescriptionLayout()

        fun setProductDescriptionLayout(productDescription: List<String>)

        fun removeAllProductDescriptionLayoutViews()

        fun hideModelNumber()

        fun showModelNumber()

        fun setModelNumber(modelNumber: String)

        fun hideInternetNumber()

        fun showInternetNumber()

        fun setInternetNumber(internetNumber: String)

        fun hideStoreSkuNumber()

        fun showStoreSkuNumber()

        fun setStoreSkuNumber(storeSkuNumber: String)

        fun hideStoreSoSkuNumber()

        fun showStoreSoSkuNumber()

        /**
         * The parameter name differs from the card's override, which matters for callers using
         * named arguments.
         */
        fun setStoreSoSkuNumber(storeSoSkuNumber: String)

        fun launchPDPActivity(parcelable: PDPDataParcelable)

    }

    /**
     * setProductDetailsCardData has to run before launchPDPActivity, or the data is not yet set.
     */
    interface Presenter {
        fun setProductDetailsCardData(cardData: ProductDetailsItemData)
        fun launchPDPActivity()
    }

}
