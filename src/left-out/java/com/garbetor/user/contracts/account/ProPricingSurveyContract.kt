/*
 * Declares the pricing survey card contract, in which the view either loads a survey URL in a web
 * page or hides the card.
 */
package com.garbetor.user.contracts.account

import com.garbetor.user.data.account.ProPricingSurveyData

interface ProPricingSurveyContract {
    interface View {
        fun loadPreferredPricingSurveyInWeb(surveyUrl: String)
        fun hideSurveyCard()
    }

    interface Presenter {
        fun bindData(proAccountPricingCategoryData: ProPricingSurveyData)
        /**
         * The answer comes back through a callback taking a Boolean and a String, not as a return
         * value.
         */
        fun checkShouldShowSurvey(checkShouldShow: (Boolean, String) -> Unit)
        fun checkIfNewPricingIconsEnabled(): Boolean
    }
}
