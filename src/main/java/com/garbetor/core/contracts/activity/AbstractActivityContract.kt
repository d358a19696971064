/*
 * The screen frame asks its presenter whether to show the count of picked nearby stores, and how
 * many are picked. The presenter accepts a possibly null store for the localization pill, while
 * the view's toolbar update takes only a non-null name.
 */
package com.garbetor.core.contracts.activity

/**
 * What every screen's presenter answers for the screen's frame: the localization pill's store and
 * the nearby stores that the user picked to shop at.
 */
interface AbstractActivityContract {

    interface Presenter {
        /** Whether the pill shows how many nearby stores are picked (the multi-store filter). */
        fun isShowNearbyStoreNumber(): Boolean

        val numberOfCheckedNearbyStores: Int

        /**
         * A null storeName is allowed here, but View.updateToolbarLocalizationStore takes only a
         * non-null name.
         */
        fun updateLocalizationPillStore(storeName: String?)
    }

    interface View {
        fun updateToolbarLocalizationStore(storeName: String)
    }
}
