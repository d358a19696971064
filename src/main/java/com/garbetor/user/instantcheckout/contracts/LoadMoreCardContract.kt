/*
 * Defines the load-more card contract. The presenter binds load-more data, and the view can only
 * hide the card.
 */
package com.garbetor.user.instantcheckout.contracts

import com.garbetor.user.instantcheckout.data.LoadMoreItemData

interface LoadMoreCardContract {

    interface View {
        fun hideCard()
    }

    interface Presenter {
        fun bindData(cardData: LoadMoreItemData)
    }
}
