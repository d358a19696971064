/*
 * Fills the national account incentives card from bound data and relays its clicks. bindData
 * stores the data, and init then shows the enrolled state (name, code, formatted enrollment date,
 * rebate period) or, with no agreement code, the unenrolled state. Each of the four click handlers
 * sends one fixed analytics event, and most also launch a view screen. Enrollment changes go to
 * callbacks carried in the card data.
 */
package com.garbetor.user.presenters.account

import com.garbetor.core.analytics.MyAccountB2BAnalyticsLayer
import com.garbetor.core.utils.DateUtils
import com.garbetor.user.contracts.account.ProNationalContract
import com.garbetor.user.data.account.ProNationalData
import com.garbetor.user.network.b2b.response.homepage.AgreementCodeItem
import com.garbetor.user.views.account.cards.ProNationalCardView

class ProNationalPresenter(val view: ProNationalCardView, private val analyticsLayer: MyAccountB2BAnalyticsLayer) : ProNationalContract.Presenter {
    private lateinit var cardData: ProNationalData

    override fun bindData(cardData: ProNationalData) {
        this.cardData = cardData
        init()
    }

    private fun init() {
        val agreementCode = cardData.agreementCode
        // A null agreement code means not enrolled; each nullable field is pushed to the view only
        // when present.
        if (agreementCode != null) {
            agreementCode.agreementName?.let { view.setName(it) }
            agreementCode.abbreviatedName?.let { view.setCode(it) }
            agreementCode.enrollmentDate?.let { date ->
                val formattedMonth = DateUtils.formatDate(date, "MM/dd/yyyy", "MMM") ?: ""
                val formattedDate: String
                // May needs no abbreviation dot, so it gets the pattern without a period while
                // other months get "MMM."; if formatting returns null the raw string is shown.
                formattedDate = if (formattedMonth == "May") {
                    DateUtils.formatDate(date, "MM/dd/yyyy", "MMM d, yyyy") ?: date
                } else {
                    DateUtils.formatDate(date, "MM/dd/yyyy", "MMM. d, yyyy") ?: date
                }
                view.setEnrollmentDate(formattedDate)
            }
            agreementCode.rebatePeriod?.let { view.setRebatePeriod(it) }
            view.displayEnrolled(agreementCode)
        } else {
            view.displayUnenrolled()
        }
    }

    override fun onLearnMoreClicked() {
        view.launchLearnMore()
        trackOnLearnMoreClicked()
    }

    override fun onUnenrolledClicked(agreementCode: AgreementCodeItem) {
        view.launchUnenrollmentView(agreementCode)
        trackUnenrolledClicked()
    }

    /**
     * Invokes the optional callback from the card data; with none set the event is dropped.
     */
    override fun onUnEnrolled(wasGovtAccount: Boolean) {
        cardData.onUnEnrolled?.let { it(wasGovtAccount) }
    }

    override fun onEnrolled(isGovtAccount: Boolean) {
        cardData.onEnrolled?.let { it(isGovtAccount) }
    }

    /**
     * Only records analytics; no navigation happens here.
     */
    override fun onCardsAndAccountsClicked() {
        trackCardAndAccountsClicked()
    }

    override fun onTermsAndCondsClicked() {
        view.showTermsAndConditions()
        trackTermsAndConditionsClicked()
    }

    private fun trackOnLearnMoreClicked() {
        analyticsLayer.trackEvent("pricing: national account incentives: learn more")
    }

    private fun trackUnenrolledClicked() {
        analyticsLayer.trackEvent("pricing: national account incentives: pricing tab: unenroll link")
    }

    private fun trackCardAndAccountsClicked() {
        analyticsLayer.trackEvent("pricing: national account incentives: pricing tab: cards and accounts link")
    }

    private fun trackTermsAndConditionsClicked() {
        analyticsLayer.trackEvent("pricing: national account incentives: pricing tab: national terms conditions link")
    }
}
