/*
 * Defines the two sides of the publication-page product screen: the presenter changes the screen
 * only through View, and the screen passes its start-up, clicks, swipes and network replies to
 * Presenter.
 */
package com.garbetor.localads.activities

import com.garbetor.core.events.ViewPagerSwipedEvent
import com.garbetor.localads.events.GetPublicationPagesEvent
import com.garbetor.localads.network.response.promotions.Pages
import com.garbetor.product.model.AddToList
import com.garbetor.product.model.PLPParcelable
import com.garbetor.product.network.response.plp.PLPProduct
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.events.PLPSearchCallbackEvent

interface LocalAdPrintPodPLPContract {

    interface View {
        fun initUI()

        fun updateUI()

        fun showGenericErrorDialog()

        fun finish()

        fun updateLocalAdPromotionTitle(promotionTitle: String?)

        fun smoothScrollPLPViewTo(y: Int)

        fun performDelayedUIUpdate(delay: Long)

        fun launchBottomAddToListFragment(addToList: AddToList)

        fun launchPLP(plpParcelable: PLPParcelable)

        fun launchPIP(itemId: String)

        fun showProgress()

        fun hideProgress()

        /**
         * currentPage counts from one; the presenter passes the pager position plus one.
         */
        fun updateListTitle(currentPage: Int, totalPages: Int)

        fun loadPLPData(plpList: List<PLPItem>)

        fun loadNoPLPDataAvailable()

        /**
         * zoomSizeImageUrls lines up with promotionsResultsList by index, one URL per page.
         */
        fun setPrintPodViewPagerData(promotionsResultsList: List<Pages>, zoomSizeImageUrls: List<String>)
    }

    interface Presenter {

        fun onViewCreated()

        fun onSkuItemClicked(plpProduct: PLPProduct?)

        fun processPrintPodPagesResponse(responseEvent: GetPublicationPagesEvent)

        fun processSwipeEvent(swipeEvent: ViewPagerSwipedEvent)

        /**
         * Every call, whether it succeeds or fails, ends by hiding the progress shown when the
         * swipe was handled.
         */
        fun processProductsPerPageResponse(plpSearchCallbackEvent: PLPSearchCallbackEvent)

        fun onPLPListHeaderClicked(scrollViewY: Int, screenHeight: Int)

        fun onAddToListSelected(plpProduct: PLPProduct?)
    }
}
