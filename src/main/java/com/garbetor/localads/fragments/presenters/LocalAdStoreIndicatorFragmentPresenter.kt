/*
 * Drives the store indicator view. On each resume it rebuilds the store label from the user
 * session and shows or hides the store-change layout depending on in-store mode. Clicks are
 * forwarded to the view, and a store-hours event triggers a fresh label.
 */
package com.garbetor.localads.fragments.presenters

import com.garbetor.core.events.StoreHoursUpdateEvent
import com.garbetor.core.utils.InstoreUtils
import com.garbetor.localads.fragments.contracts.LocalAdStoreIndicatorFragmentContract
import com.garbetor.user.model.UserSession

class LocalAdStoreIndicatorFragmentPresenter(var view: LocalAdStoreIndicatorFragmentContract.View,
                                             var userSession: UserSession) :
        LocalAdStoreIndicatorFragmentContract.Presenter {

    override fun onViewCreated() {
        view.initUI()
    }

    override fun onViewResumed() {
        view.updateStoreInformationText(getStoreInformationText())
        handleStoreChangeLayoutVisiblity()
    }

    override fun onStoreChangeClicked() {
        view.launchStoreFinder()
    }

    override fun onStoreDetailClicked() {
        view.launchStoreDetail()
    }

    override fun onStoreDetailsCallReceived(storeHoursUpdateEvent: StoreHoursUpdateEvent?) {
        // The event's contents are never read; any non-null event just re-reads the store name and
        // id from the session.
        storeHoursUpdateEvent?.let {
            view.updateStoreInformationText(getStoreInformationText())
        }
    }

    fun handleStoreChangeLayoutVisiblity() {
        // Comparing with true treats a null result like false, so the store-change layout is then
        // shown.
        if (InstoreUtils.isInStoreModeActive() == true) {
            view.hideStoreChangeLayout()
        } else {
            view.showStoreChangeLayout()
        }
    }

    private fun getStoreInformationText() : String {
        val storeName = userSession.recentUpdatedStoreName ?: ""
        val storeId = userSession.recentUpdatedStoreId ?: ""

        // With name Main and id 12 the label is "Main #12"; a null or blank name or id gives an
        // empty label.
        return if (storeName.isNotBlank() && storeId.isNotBlank()) {
            "$storeName #$storeId"
        } else {
            ""
        }
    }
}
