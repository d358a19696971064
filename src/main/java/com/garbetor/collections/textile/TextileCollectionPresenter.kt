/*
 * Starts a textile collection request and routes the reply to an MVP view. makeCollectionsRequest
 * shows progress and, when collectionId is not empty, calls CollectionsNetworkUtils with the id,
 * the recent store id and this presenter's hashCode. onTextileCollectionDetailsReceived hides
 * progress, then either keeps the data and pushes its items and sticky header to the view, or
 * calls showError.
 */
package com.garbetor.collections.textile

import com.garbetor.collections.textile.data.TextileCollectionData
import com.garbetor.collections.textile.events.TextileCollectionDetailsEvent
import com.garbetor.collections.utils.CollectionsNetworkUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.user.model.UserSession

class TextileCollectionPresenter(view: TextileCollectionContract.View, collectionId: String) : TextileCollectionContract.Presenter {

    var view: TextileCollectionContract.View = view
    val collectionId: String = collectionId
    /**
     * Null until a successful reply arrives; afterwards it holds that reply's data.
     */
    var textileCollectionData: TextileCollectionData? = null

    override fun makeCollectionsRequest() {
        view.showProgress()
        if (StringUtils.isNotEmpty(collectionId)) {
            CollectionsNetworkUtils.makeTextileCollectionDetailsRequest(collectionId, UserSession.getInstance().recentUpdatedStoreId ?: "", hashCode())
        }
    }

    override fun onTextileCollectionDetailsReceived(event: TextileCollectionDetailsEvent) {
        view.hideProgress()
        if (event.isSuccess) {
            // Unlike the view model, a successful reply with an empty or null item list is still
            // handed to the view as is.
            textileCollectionData = event.textileCollectionData
            view.initializeRecyclerView(textileCollectionData?.collectionItemList)
            view.setupStickyHeader(textileCollectionData?.stickyHeaderData)
        } else {
            view.showError()
        }
    }
}
