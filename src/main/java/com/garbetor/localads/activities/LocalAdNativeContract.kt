/*
 * Defines the two sides of the local ad screen. View is implemented by the activity to show tabs,
 * fragment pods, dialogs and progress. Presenter receives lifecycle calls, deep link and tab
 * defaults, tab clicks and the publications response.
 */
package com.garbetor.localads.activities

import com.garbetor.localads.events.GetPublicationsEvent
import com.garbetor.localads.network.response.promotions.PrintAdModel

interface LocalAdNativeContract {

    interface View {

        fun showProgress()

        fun hideProgress()

        fun setSelectedLocalAdTab()

        fun setSelectedProLocalAdTab()

        fun launchStoreInfoPod()

        fun launchPromotionsPod(printAdModels: ArrayList<PrintAdModel>?)

        fun launchProPromotionsPod(printAdModels: ArrayList<PrintAdModel>?)

        fun hidePromotionsPod()

        fun launchCollectionsPod(campaignId: String)

        fun launchProCollectionsPod(campaignId: String)

        fun launchEmailSignUpPod()

        fun hideEmailSignUpPod()

        fun showGenericErrorDialog()

        fun showNoLocalAdMessageDialog()

        fun showNoProLocalAdMessageDialog()

        fun showFeatureNotAvailableMessage()

        /**
         * Declared so the presenter can close the screen; an activity already satisfies it through
         * its own finish().
         */
        fun finish()

    }

    interface Presenter {

        fun onViewCreated()

        fun onViewResumed()

        fun setDefaultSelectionFromDeepLink(scheme: String?, path: String?)

        fun setDefaultProLocalAdIfB2BorB2X()

        fun onClickTabLocalAd()

        fun onClickTabProLocalAd()

        fun onPublicationResponseReceived(event: GetPublicationsEvent?)

    }
}
