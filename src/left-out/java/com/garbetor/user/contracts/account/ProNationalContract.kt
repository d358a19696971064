/*
 * Declares the national program card contract. bindData hands ProNationalData to the presenter,
 * and onEnrolled and onUnEnrolled each take a government account flag. The view switches between
 * enrolled and unenrolled displays.
 */
package com.garbetor.user.contracts.account

import com.garbetor.user.data.account.ProNationalData
import com.garbetor.user.network.b2b.response.homepage.AgreementCodeItem

interface ProNationalContract {
    interface View {
        fun hideCard()
        /**
         * agreementCodeItem is nullable here and in launchUnenrollmentView, so the view must
         * handle it being absent.
         */
        fun displayEnrolled(agreementCodeItem: AgreementCodeItem?)
        fun displayUnenrolled()
        fun launchUnenrollmentView(agreementCodeItem: AgreementCodeItem?)
        fun launchLearnMore()
    }

    interface Presenter {
        fun bindData(cardData: ProNationalData)
        fun onEnrolled(isGovtAccount: Boolean)
        fun onUnEnrolled(isGovtAccount: Boolean)
        fun onUnenrolledClicked(agreementCodeItem: AgreementCodeItem?)
        fun onLearnMoreClicked()
        fun onTermsAndCondsClicked()
        fun onCardsAndAccountsClicked()
    }
}
