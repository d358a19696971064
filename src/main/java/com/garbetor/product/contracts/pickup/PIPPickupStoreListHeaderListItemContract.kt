/*
 * Lets a header row's presenter take PIPPickupStoreListData and tell its view whether to show the
 * BOSS title, the BOPIS title, or both.
 */
package com.garbetor.product.contracts.pickup

import com.garbetor.product.model.PIPPickupStoreListData

interface PIPPickupStoreListHeaderListItemContract {

    interface Presenter {

        fun bind(data: PIPPickupStoreListData)

    }

    interface View {

        fun displayBossTitle(isVisible: Boolean)

        fun displayBopisTitle(isVisible: Boolean)
    }
}
