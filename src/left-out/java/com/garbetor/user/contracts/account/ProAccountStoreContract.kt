/*
 * Declares the store card contract. The presenter binds ProAccountStoreData and reacts to
 * view-store presses, change-store presses and store changes. It can also read title and info
 * strings back from the view through the getters, so display text comes from the view side.
 */
package com.garbetor.user.contracts.account

import com.garbetor.user.data.account.ProAccountStoreData

interface ProAccountStoreContract {
    interface View {
        /**
         * storeInfo is nullable, so the view must cope with a missing info line.
         */
        fun setStoreInfo(storeTitle: String, storeInfo: String?)
        fun setStoreChangeLayoutVisibility(isVisible: Boolean)
        fun displayStoreFinderDialog(b2bPreferredStoreId: String)
        fun displayStoreDetailsActivity(b2bPreferredStoreId: String)
        fun displayStoreFinderActivity(b2bPreferredStoreId: String)
        fun getStoreInfoRawString(): String?
        fun getStoreInfoSetStoreTitle(): String
        fun getCurrentlyInStoreTitle(): String
    }

    interface Presenter {
        fun bindData(cardData: ProAccountStoreData)
        fun handleStoreChangeLayoutVisibility()
        fun viewStorePressed()
        fun changeStorePressed()
        fun storeChanged()
    }
}
