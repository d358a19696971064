/*
 * Binding a load-more card immediately calls the item's loadMore callback; the view is not called
 * here.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.user.instantcheckout.contracts.LoadMoreCardContract
import com.garbetor.user.instantcheckout.data.LoadMoreItemData

class LoadMoreCardPresenter(
        val view: LoadMoreCardContract.View
) : LoadMoreCardContract.Presenter {

    override fun bindData(cardData: LoadMoreItemData) {
        cardData.loadMore()
    }
}
