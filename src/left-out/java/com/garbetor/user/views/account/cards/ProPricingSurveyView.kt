/*
 * Shows a card inviting the user to a Qualtrics pricing survey, only after Qualtrics has
 * initialized and the presenter agrees. onInit hides the card, then initializes the survey or
 * reuses an earlier setup, which reaches onInitialized. On success, the presenter's
 * checkShouldShowSurvey callback sets showSurvey and wires and shows the card. Both card actions
 * record the interaction date and mark the survey as interacted before hiding the card or opening
 * the survey page. The showSurvey flag is shared state: onBindData reads it, and the result
 * callback, hideSurveyCard and loadPreferredPricingSurveyInWeb write it.
 */
package com.garbetor.user.views.account.cards

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.qualtrics.digital.Qualtrics
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.appfeedback.qualtrics.QualtricsUtils
import com.garbetor.core.activities.THDWebActivity
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.contracts.account.ProPricingSurveyContract
import com.garbetor.user.data.account.ProPricingSurveyData
import com.garbetor.user.model.UserSession
import com.garbetor.user.presenters.account.ProPricingSurveyPresenter

class ProPricingSurveyView : CardBaseView<ProPricingSurveyData>, ProPricingSurveyContract.View {

    override val cardLayoutId: Int = R.layout.my_account_pro_pricing_survey
    override val stickToBorders: Boolean = true
    override val cardIsTransparent: Boolean = false
    override val cardRegistersForEvents: Boolean = false
    override val cardBottomMarginDp: Int = 0

    private val presenter: ProPricingSurveyContract.Presenter =
            ProPricingSurveyPresenter(this,
                    UserSession.getInstance())

    /**
     * Starts false, so any bind before the async check returns keeps the card hidden.
     */
    private var showSurvey = false

    private val SURVEY_INTERACTED: String = "pref_pricing_survey_interacted"
    private val SURVEY_LAST_INTERACTED_DATE: String = "pref_pricing_survey_last_interacted_date"

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        hideCard()
        // Skips a second initQualtrics when this survey is already the last one initialized, and
        // resets the shared state to succeeded so the flow continues as if initialization had just
        // finished.
        if ("preferred_pricing_survey" != QualtricsUtils.getLastSurveySuccessfullyInitialized()) {
            initPreferredPricingSurveyQualtrics("preferred_pricing_survey")
        } else {
            QualtricsUtils.resetInitializationState(QualtricsUtils.QualtricsInitialization.INITIALIZATION_SUCCEEDED)
            onInitialized(true, "Preferred Pricing intercept already initialized")
        }
    }

    private fun initPreferredPricingSurveyQualtrics(surveyName: String) {
        QualtricsUtils.resetInitializationState(QualtricsUtils.QualtricsInitialization.INITIALIZATION_NOT_STARTED)
        val applicationContext = THDApplication.getInstance()
        QualtricsUtils.initQualtrics(surveyName,
                applicationContext) { success, reason ->
            onInitialized(success, reason)
        }
    }

    private fun onInitialized(success: Boolean, reason: String) {
        // On failure the card stays hidden, because onInit already hid it and nothing else calls
        // showCard.
        if (!success) {
            AppLogger.e(ProPricingSurveyView::class.java.simpleName,
                    " unable to initialize Preferred Pricing Qualtrics due to: \"$reason\"")
            return
        }
        val qualtrics = Qualtrics.instance()
        // Seeds the flag only when it is absent, so a stored "true" from an earlier interaction
        // survives until the presenter says to show the survey.
        if (qualtrics.properties.getString(SURVEY_INTERACTED) == null) {
            qualtrics.properties.setString(SURVEY_INTERACTED, "false")
        }
        presenter.checkShouldShowSurvey { result, surveyPageUrl ->
            handleQualtricsResult(result, surveyPageUrl)
        }
    }

    override fun onBindData(cardData: ProPricingSurveyData?) {
        if (cardData == null) {
            hideCard()
        } else {
            presenter.bindData(cardData)
        }
        // Visibility follows showSurvey, not cardData, so non-null data still leaves the card
        // hidden until handleQualtricsResult has set the flag to true.
        setCardVisibility(showSurvey)
    }

    override fun hideSurveyCard() {
        hideCard()
        showSurvey = false
    }

    override fun loadPreferredPricingSurveyInWeb(surveyUrl: String) {
        val intent = Intent(context, THDWebActivity::class.java).apply {
            putExtra("URL", surveyUrl)
        }
        AppLogger.d(ProPricingSurveyView::class.java.simpleName, "Survey page url: $surveyUrl")
        context.startActivity(intent)
        // The safe call skips the transition when the context is not that activity type.
        getContextAsAbstractActivity()?.startActivityAnimation("")
        // Clearing showSurvey keeps a later onBindData from showing the card again after the user
        // opened the survey.
        hideCard()
        showSurvey = false
    }

    private fun handleQualtricsResult(result: Boolean, surveyPageUrl: String) {
        showSurvey = result
        // A false result only records showSurvey and leaves the card hidden; listeners and badges
        // are set up only when the card will be shown.
        if (result) {
            setSurveyInteracted("false")
            initViews(surveyPageUrl)
            showCard()
        }
    }

    private fun initViews(surveyUrl: String) {
        // Both actions stamp the date and set interacted to "true" before acting, so dismissing
        // counts as an interaction just like taking the survey.
        val hideSurvey = Runnable {
            resetSurveyLastInteractedDate()
            setSurveyInteracted("true")
            hideSurveyCard()
        }
        val takeSurvey = Runnable {
            resetSurveyLastInteractedDate()
            setSurveyInteracted("true")
            loadPreferredPricingSurveyInWeb(surveyUrl)
        }
        findViewById<ImageView>(R.id.imageViewHideSurvey).setOnClickListener {
            hideSurvey.run()
        }
        findViewById<Button>(R.id.buttonTakeSurvey).setOnClickListener {
            takeSurvey.run()
        }
        // INVISIBLE keeps the old badge's space in the layout, while GONE removes the new badge's
        // space.
        if (presenter.checkIfNewPricingIconsEnabled()) {
            findViewById<ImageView>(R.id.imageViewPricingBadge).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.imageViewNewPreferredPricingBadge).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.imageViewPricingBadge).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageViewNewPreferredPricingBadge).visibility = View.GONE
        }
    }

    private fun setSurveyInteracted(surveyInteracted: String) {
        Qualtrics.instance().properties.setString(SURVEY_INTERACTED, surveyInteracted)
    }

    private fun resetSurveyLastInteractedDate() {
        Qualtrics.instance().properties.setDateTime(SURVEY_LAST_INTERACTED_DATE)
    }
}
