/*
 * Pairs the store indicator presenter, which reacts to view creation and resume, clicks and
 * store-hours events, with a view that sets the store text, shows or hides the change control, and
 * launches store screens.
 */
package com.garbetor.localads.fragments.contracts

import com.garbetor.core.events.StoreHoursUpdateEvent

interface LocalAdStoreIndicatorFragmentContract {
    interface Presenter {
        fun onStoreDetailClicked()

        fun onStoreChangeClicked()

        fun onStoreDetailsCallReceived(event: StoreHoursUpdateEvent?)

        fun onViewCreated()

        fun onViewResumed()
    }

    interface View {
        fun updateStoreInformationText(storeInformationText: String)

        fun launchStoreDetail()

        fun launchStoreFinder()

        fun showStoreChangeLayout()

        fun hideStoreChangeLayout()

        fun initUI()
    }
}
