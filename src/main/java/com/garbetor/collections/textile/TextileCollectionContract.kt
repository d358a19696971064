/*
 * MVP contract for the textile collection screen. The presenter starts the collection request and
 * is handed the details event. It then drives the view through the progress, sticky header, card
 * list and error methods.
 */
package com.garbetor.collections.textile

import com.garbetor.collections.textile.events.TextileCollectionDetailsEvent
import com.garbetor.collections.textile.views.card.header.TextilesStickyHeaderItemData
import com.garbetor.core.views.cards.base.CardMetaData

interface TextileCollectionContract {
    interface View {
        fun showProgress()
        fun hideProgress()
        fun setupStickyHeader(stickyHeader: TextilesStickyHeaderItemData?)
        fun initializeRecyclerView(cardMetaDataList : List<CardMetaData>?)
        fun showError()
    }

    interface Presenter {
        fun makeCollectionsRequest()
        /**
         * Called by the activity's main-thread EventBus handler once collection details arrive.
         */
        fun onTextileCollectionDetailsReceived(event: TextileCollectionDetailsEvent)
    }
}
