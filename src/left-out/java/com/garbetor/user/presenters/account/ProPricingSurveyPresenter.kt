/*
 * Backs the pricing survey card: it stores bound data and forwards the survey-eligibility check
 * and the new-icons flag to shared utilities.
 */
package com.garbetor.user.presenters.account

import com.garbetor.appfeedback.qualtrics.QualtricsUtils
import com.garbetor.user.contracts.account.ProPricingSurveyContract
import com.garbetor.user.data.account.ProPricingSurveyData
import com.garbetor.user.model.UserSession
import com.garbetor.user.utils.ProPricingUtils

class ProPricingSurveyPresenter(val view: ProPricingSurveyContract.View,
                                val userSession: UserSession) : ProPricingSurveyContract.Presenter {

    private lateinit var cardData: ProPricingSurveyData

    override fun bindData(cardData: ProPricingSurveyData) {
        this.cardData = cardData
    }

    override fun checkShouldShowSurvey(shouldShowSurveyCallback: (isSurveyEligible: Boolean, eventName: String) -> Unit) {
        // The callback is handed to QualtricsUtils along with the fixed preferred pricing survey
        // key, which selects the survey that is checked.
        QualtricsUtils.checkShouldShowSurvey(shouldShowSurveyCallback, "preferred_pricing_survey")
    }

    override fun checkIfNewPricingIconsEnabled(): Boolean {
        return ProPricingUtils.checkIfNewPricingIconsEnabled()
    }

}
