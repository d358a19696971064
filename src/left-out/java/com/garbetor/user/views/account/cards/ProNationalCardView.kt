/*
 * Shows an account card for national-account enrollment and hands every user action to a presenter
 * that is given this view and calls back into it. Non-null data from onBindData goes to the
 * presenter, and the contract overrides below (displayEnrolled, displayUnenrolled and the two
 * launch methods) are its way back into the view. The launch methods open full-screen enroll or
 * unenroll dialogs whose completion callbacks report back to the presenter. One analytics layer
 * instance is shared by the presenter and both dialogs.
 */
package com.garbetor.user.views.account.cards

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.MyAccountB2BAnalyticsLayer
import com.garbetor.core.utils.ViewUtils
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.Order.OrderUtils
import com.garbetor.user.contracts.account.ProNationalContract
import com.garbetor.user.data.account.ProNationalData
import com.garbetor.user.nationalaccounts.NationalEnrollFullScreenDialogFragment
import com.garbetor.user.nationalaccounts.NationalUnenrollFullScreenDialogFragment
import com.garbetor.user.network.b2b.response.homepage.AgreementCodeItem
import com.garbetor.user.presenters.account.ProNationalPresenter
import com.garbetor.user.utils.ProNationalUtils

class ProNationalCardView : CardBaseView<ProNationalData>, ProNationalContract.View {
    override val cardLayoutId: Int = R.layout.my_account_pro_national_view
    override val cardRegistersForEvents: Boolean = false
    override val cardIsTransparent: Boolean = false
    override val stickToBorders: Boolean = true

    /**
     * Read once while the view is built; the enrolled state shows both parts, the unenrolled state
     * only the first.
     */
    private val mainDescription: String = resources.getString(R.string.pro_national_description_part1)
    private val additionalDescription: String = resources.getString(R.string.pro_national_description_part2)

    /**
     * Phrase searched for inside the second description part; only its first occurrence becomes
     * clickable.
     */
    private val linkText: String = resources.getString(R.string.pro_national_cards_and_accounts_link)


    /**
     * Passed to the presenter and copied into each dialog, so all of them report through the same
     * instance.
     */
    private val myAccountB2BAnalyticsLayer: MyAccountB2BAnalyticsLayer = MyAccountB2BAnalyticsLayer(AnalyticsBaseLayer())

    /**
     * Receives this view as its callback target, so the display and launch methods here are called
     * from it.
     */
    internal val presenter: ProNationalPresenter = ProNationalPresenter(this, myAccountB2BAnalyticsLayer)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Nothing to set up; listeners are attached per state in the display methods.
     */
    override fun onInit() {
    }

    override fun launchLearnMore() {
        // The cast when showing requires the hosting context to be an AbstractActivity, otherwise
        // a ClassCastException is thrown; the enrollment result goes to presenter.onEnrolled.
        NationalEnrollFullScreenDialogFragment.createInstance().apply {
            onEnrollmentComplete = { presenter.onEnrolled(it) }
            myAccountB2BAnalyticsLayer = this@ProNationalCardView.myAccountB2BAnalyticsLayer
        }.also { it.show((context as AbstractActivity).supportFragmentManager, "NationalEnrollFlowFragment") }
    }

    override fun onBindData(cardData: ProNationalData?) {
        // Null data hides the card; otherwise the presenter is given the data.
        cardData?.run { presenter.bindData(cardData) } ?: hideCard()
    }

    override fun displayEnrolled(agreementCode: AgreementCodeItem) {
        // Builds the main part, a blank line, then the second part with its link, e.g. "A" and "B
        // see Cards" with link "Cards" give "A\n\nB see Cards" with only "Cards" clickable.
        SpannableStringBuilder().apply {
            append(mainDescription)
            append("\n\n")
            append(linkifyCardAccount(context, linkText, additionalDescription))
        }.also { description ->
            setDescription(description)
        }

        // Without LinkMovementMethod the TextView ignores taps on the ClickableSpan.
        findViewById<TextView>(R.id.textViewDescription).movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.textViewNationalTermsAndConditions).setOnClickListener { presenter.onTermsAndCondsClicked() }

        findViewById<TextView>(R.id.textViewNationalTermsAndConditions).movementMethod = LinkMovementMethod.getInstance()
        // The enrolled state shows the agreement panel and terms and hides learn-more;
        // displayUnenrolled reverses each of these.
        findViewById<ConstraintLayout>(R.id.anchorViewBackgroundAgreementDetails).visibility = View.VISIBLE

        findViewById<TextView>(R.id.textViewDescription).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewNationalTermsAndConditions).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewLinkLearnMore).visibility = View.GONE

        // The listener captures this agreementCode; a later displayEnrolled call replaces it.
        findViewById<TextView>(R.id.textViewAgreementDetailsUnenroll).setOnClickListener { presenter.onUnenrolledClicked(agreementCode) }
    }

    override fun displayUnenrolled() {
        // A plain string replaces the description, dropping any link span set by an earlier
        // enrolled display.
        setDescription(mainDescription)

        findViewById<ConstraintLayout>(R.id.anchorViewBackgroundAgreementDetails).visibility = View.GONE
        findViewById<TextView>(R.id.textViewDescription).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewNationalTermsAndConditions).visibility = View.GONE
        findViewById<TextView>(R.id.textViewLinkLearnMore).visibility = View.VISIBLE

        findViewById<TextView>(R.id.textViewLinkLearnMore).setOnClickListener { presenter.onLearnMoreClicked() }
    }

    override fun launchUnenrollmentView(agreementCode: AgreementCodeItem) {
        // The dialog is given the agreement being left; its result goes to presenter.onUnEnrolled,
        // and the same AbstractActivity cast applies.
        NationalUnenrollFullScreenDialogFragment.createInstance(agreementCode).apply {
            onUnenrollmentComplete = { presenter.onUnEnrolled(it) }
            myAccountB2BAnalyticsLayer = this@ProNationalCardView.myAccountB2BAnalyticsLayer
        }.also { it.show((context as AbstractActivity).supportFragmentManager, "NationalUnenrollFlowFragment") }
    }

    /**
     * This setter and the three below it fill the agreement-details panel that displayEnrolled
     * makes visible.
     */
    fun setName(name: String) {
        findViewById<TextView>(R.id.textViewAgreementDetailsName).text = name
    }

    fun setCode(code: String) {
        findViewById<TextView>(R.id.textViewAgreementDetailsCode).text = code
    }

    fun showTermsAndConditions() {
        ProNationalUtils.openURLTermsAndConds(context)
    }

    fun setEnrollmentDate(date: String) {
        findViewById<TextView>(R.id.textViewAgreementDetailsEnrollmentDate).text = date
    }

    fun setRebatePeriod(period: String) {
        findViewById<TextView>(R.id.textViewAgreementDetailsRebatePeriod).text = period
    }

    fun setDescription(description: String) {
        findViewById<TextView>(R.id.textViewDescription).text = description
    }

    /**
     * The builder overload keeps spans, which the link in the enrolled description needs.
     */
    fun setDescription(description: SpannableStringBuilder) {
        findViewById<TextView>(R.id.textViewDescription).text = description
    }

    // Makes the first occurrence of textToLinkify open the add-card page
    private fun linkifyCardAccount(context: Context, textToLinkify: String, description: String): SpannableString {
        return SpannableString(description).apply {
            // If the phrase is missing, the description is returned with no span.
            if (description.contains(textToLinkify)) {
                // E.g. "Manage in Cards & Accounts" with link "Cards & Accounts" gives startIndex
                // 10 and endIndex 26, the exclusive end.
                val startIndex  = description.indexOf(textToLinkify)
                val endIndex    = startIndex + textToLinkify.length
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // If the context cannot be resolved to an AbstractActivity, the tap does
                        // nothing and the presenter is not told.
                        ViewUtils.getContextAsAbstractActivity(context)?.run {
                            OrderUtils.startAddCreditCardPage(this, true, null, null, false)
                            presenter.onCardsAndAccountsClicked()
                        }
                    }

                    /**
                     * Draws the link in link_blue with no underline, overriding the default link
                     * style.
                     */
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.run {
                            isUnderlineText = false
                            color = ContextCompat.getColor(context, R.color.link_blue)
                        }
                    }
                }.also { setSpan(it, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE) }
            }
        }
    }
}
