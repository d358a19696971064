/*
 * Shows a compact question-and-answer summary card with a bolded question count and an
 * ask-a-question action. onInit wires clicks and resets the text. processData then fills the card
 * from a GraphQL Q&A callback event: a zero total switches to a no-questions state with an
 * ask-first prompt and a non-clickable title, any other total shows the question count, and a
 * failed event hides the card. A tap on the title opens the question list, and a tap on the ask
 * text starts a new question.
 */
package com.garbetor.graphpip.cards.qa

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View

import com.garbetor.R
import com.garbetor.graphpip.network.events.PIPGraphQLQACallbackEvent
import kotlinx.android.synthetic.main.card_pip_question_answer_min.view.*

open class QuestionAnswerMinCard : QuestionAnswerBaseCard {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val cardLayoutId: Int
        get() = R.layout.card_pip_question_answer_min

    // region - Card Lifecycle
    override fun onInit() {
        super.onInit()
        // initViews must run before setupViews and before any processData call, since it attaches
        // this card as click listener for the title and ask-question views.
        this.initViews()
        this.setupViews()
    }
    // endregion

    // region - Network transaction callbacks
    override fun processData(event: PIPGraphQLQACallbackEvent) {
        super.processData(event)
        if (event.isSuccess) {
            // A missing total counts as 0, so an event without Q&A metadata ends in the
            // no-question view.
            totalResultsFromApi = event.metadata?.questionsAnswers?.totalResults ?: 0
            when {
                totalResultsFromApi == 0 -> showNoQuestionView()
                // The count is only shown when the response actually carries a total
                else -> event.metadata?.questionsAnswers?.totalResults?.toInt()?.let { showQuestionAnswerCount(totalResultsFromApi) }
            }
        } else {
            // A failed request hides the whole card instead of showing an empty state.
            hideCard()
        }
    }
    // endregion

    // region - Presentation
    override fun onClick(v: View) {
        // Only the two views registered in initViews route here; taps on other ids are ignored.
        when (v.id) {
            R.id.textAskQuestion -> launchAskQuestion()
            R.id.titleContainer -> launchQuestions()
        }
    }

    private fun initViews() {
        progressBar = findViewById(R.id.pip_item_progress_bar)
        progressBar = findViewById(R.id.pip_item_progress_bar)
        titleContainer.setOnClickListener(this)
        textAskQuestion.setOnClickListener(this)
    }

    private fun setupViews() {
        textCountAnswers.text = ""
        textCountQuestions.text = ""
        textAskQuestion.setText(R.string.pip_ask_question)
        // These are the defaults that showNoQuestionView turns off for a zero total.
        icon_chev.setViewVisible(true)
        titleContainer.isClickable = true
    }

    private fun showQuestionAnswerCount(totalQuestionCount: Int) {
        textCountQuestions.text = formattedCountText(R.plurals.count_of_questions, totalQuestionCount)
        textAskQuestion.setText(R.string.pip_ask_question)
    }

    private fun showNoQuestionView() {
        icon_chev.visibility = View.INVISIBLE
        titleContainer.isClickable = false
        textCountQuestions.text = formattedCountText(R.plurals.count_of_questions, 0)
        textCountAnswers.text = formattedCountText(R.plurals.count_of_answers, 0)
        textAskQuestion.setText(R.string.pip_ask_first_question)
    }

    // The count is passed both to pick the plural form and as the format argument.
    private fun formattedCountText(resourceId: Int, count: Int): CharSequence? {
        var formatText: String = resources.getQuantityString(resourceId, count, count)
        // Bold the leading number, up to the first space
        return SpannableStringBuilder(formatText).apply {
            // For text formatted as "3 questions" the span covers indices 0 to 1, so only "3" is
            // bold.
            setSpan(StyleSpan(Typeface.BOLD), 0, formatText.indexOf(" "), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }
    // endregion
}
