/*
 * Declares the three roles of a card that offers yes and no buttons. The view draws the card and
 * its product carousel. The presenter takes binding and button clicks. The model reads and stores
 * the yes-or-no answer and fetches products. The model's fetches suspend, so they must be called
 * from a coroutine.
 */
package com.garbetor.core.views.cards.explicitCustomerInput

import com.garbetor.core.views.cards.explicitCustomerInput.model.ECIUserPreference
import com.garbetor.pip.data.Product
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationAnalytics

import java.util.ArrayList

interface ECICardContractor {

    interface View {
        fun showPbYesCarouselView()

        fun initPbYesCardViews()

        fun onViewAllClicked(analytics: PIPRecommendationAnalytics)
        fun updateTitleAndImage(url: String, brand: String)

        fun showNotInterestedView()

        fun updateCardVisibility(isVisible: Boolean)

        fun onHandlePBYesCarouselView(
            eciProducts: ArrayList<Product>,
            itemIds: ArrayList<String>
        )
    }

    interface Presenter {
        fun onBindData()

        fun onYesButtonClicked()

        fun onNoButtonClicked()

        fun onHandlePBYesData()

        /**
         * Unlike the model's, the presenter's preference is nullable, so its callers must handle
         * null.
         */
        fun getUserPreference(): ECIUserPreference?

        fun updateUserPreference(isYes: Boolean)

        fun onViewAllButtonClicked()
    }

    interface Model {

        fun getUserPreference(): ECIUserPreference

        fun updateUserPreference(isYes: Boolean)

        suspend fun getProductList(): ArrayList<Product>

        suspend fun checkIfTestActive(): Int
    }
}
