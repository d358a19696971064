/*
 * Shared base for question-and-answer cards. On bind it stores the item data, then either reuses a
 * cached response or requests questions and answers over the network; it hides the card when the
 * data is null or the device is offline. The reply arrives as a PIPGraphQLQACallbackEvent in
 * onEventMainThread, which matches it to this card by hash code, caches it on the item data and
 * passes it to processData. Subclasses override processData to draw their rows and call
 * launchAskQuestion or launchQuestions to open the related screens.
 */
package com.garbetor.graphpip.cards.qa

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.network.events.PIPGraphQLQACallbackEvent
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.product.activities.PDPAskQuestionActivity
import com.garbetor.product.activities.QuestionsLandingActivity

/**
 * Base question and answer card which handles loading of questions and answers in a common way
 * based on which various subclasses are specifically trying to show questions and answers in
 * different ways
 */
abstract class QuestionAnswerBaseCard : CardBaseView<QuestionAnswerItemData>, View.OnClickListener {

    protected var activity: AbstractActivity? = null

    /**
     * Holds the bound item; its cacheResponseData field lets a later bind skip the network
     * request.
     */
    protected var data: QuestionAnswerItemData? = null

    protected var hasErrorsFromApi = false
    /**
     * Total question count from the last processed response; 0 when the response omits it.
     */
    protected var totalResultsFromApi = 0

    /**
     * May stay null; showProgress and hideProgress then do nothing.
     */
    protected var progressBar: ProgressBar? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr)

    override fun onInit() {
        activity = contextAsAbstractActivity
    }

    override fun onBindData(cardData: QuestionAnswerItemData?) {
        if (cardData == null) {
            AppLogger.e(
                    cardUniqueName,
                    " Invalid / empty card data passed, " + "expected a class of type " + QuestionAnswerItemData::class.java.simpleName
            )
            hideCard()
            return
        }
        // Data must be stored before fetchData, which reads both the cache and productId from it.
        data = cardData
        fetchData()
    }

    fun onEventMainThread(event: PIPGraphQLQACallbackEvent) {
        // Requests are tagged with this card's hashCode, so a successful event for another card is
        // dropped here. Only successful events are checked, so a failed event reaches the else
        // branch below.
        if (event.hashCode != this.hashCode() && event.isSuccess) {
            AppLogger.e(cardUniqueName, "hashcode mismatch-BASE - wrong event received" + event.hashCode)
            return
        }

        if (event.isSuccess && event.metadata != null) {
            //show the card
            hideProgress()
            // Caching the event on the item data lets fetchData reuse it on a later bind without a
            // new request.
            data?.cacheResponseData = event
            processData(event)
        } else {
            //fail
            hideCard()
        }
    }

    protected open fun processData(response: PIPGraphQLQACallbackEvent) {
        // Missing metadata, questionsAnswers or totalResults all yield 0.
        totalResultsFromApi =
                response.metadata?.questionsAnswers?.totalResults
                        ?: 0
    }


    override val cardIsTransparent: Boolean
        get() = false

    override val stickToBorders: Boolean
        get() = true

    protected fun launchAskQuestion() {
        val intent = Intent(activity, PDPAskQuestionActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable(
                "ASK_QUESTION_DATA",
                data?.questionDataParcelable
        )
        intent.putExtras(bundle)
        activity?.startActivity(intent)
        activity?.overridePendingTransition(R.anim.home_anin_in, R.anim.slide_to_left)
    }

    protected fun launchQuestions() {
        val intent = Intent(activity, QuestionsLandingActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("PIP_BASIC_DATA", data?.basicInfo)
        intent.putExtras(bundle)
        activity?.startActivity(intent)
        activity?.overridePendingTransition(R.anim.home_anin_in, R.anim.slide_to_left)
    }

    private fun fetchData() {

        if (data?.cacheResponseData != null) {
            // A cached event goes straight to processData, with no progress shown and no request
            // made.
            processData(data?.cacheResponseData as PIPGraphQLQACallbackEvent)
            return
        }
        if (DeviceUtils.isNetworkConnectedOrConnecting(context)) {
            showProgress()
            data?.productId?.let {
                // this.hashCode() tags the request so onEventMainThread can tell this card's reply
                // from other cards' replies.
                PIPNewGraphNetworkUtils.makeQuestionAnswerDataCall(
                        it, 1, 10, this.hashCode()
                )
            }
        } else {
            // When offline at bind time, the card is hidden instead of waiting for a connection.
            hideCard()
        }
    }

    private fun showProgress() {
        progressBar?.let { setViewVisible(it, true) }
    }

    private fun hideProgress() {
        progressBar?.let { setViewVisible(it, false) }
    }


}
