/*
 * The presenter starts from onViewInitialized, with store SKU numbers, or from
 * onViewInitializedWithGraphData, with graph item ids. It then takes taps and fulfillment-type
 * changes, while the view shows the title, toggles view-all and opens the details.
 */
package com.garbetor.pip.contracts.multibulksku

import com.garbetor.pip.data.msb.MSBPromo

/**
 * The product page's multi-SKU bulk card and its presenter: the card shows the promotion's title
 * and opens the promotion's products with the page's item ids or store SKUs.
 */
interface MultiSkuBulkContract {
    interface View {
        fun setTitle(title: String)

        /**
         * Store SKUs arrive here as one String, not as the list of Int that onViewInitialized
         * takes.
         */
        fun navigateToMultiSkuBulkDetailsActivity(itemIds: String?, msbStoreskus: String?, title: String?, msbPromo: MSBPromo?)

        fun hideViewAll()

        fun showViewAll()
    }

    interface Presenter {
        fun onMultiSkuBulkDetailClick()

        fun onViewInitialized(itemIds: String?, msbStoreskus: List<Int>, title: String?, msbPromo: MSBPromo)

        fun onViewInitializedWithGraphData(itemId: String?, msbItemIds: List<String>, title: String?, msbPromo: MSBPromo)

        fun onMSBPromoUpdate(pipMSBFulfillmentType: String?)
    }
}
