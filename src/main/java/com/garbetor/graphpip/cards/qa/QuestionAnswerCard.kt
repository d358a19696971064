/*
 * Fills up to two question-and-answer rows inside qa_container from a GraphQL
 * questions-and-answers response. processData first runs the inherited processing. When the total
 * result count is positive, it uses getQASummaryListNew to pair each question with its first
 * matching answer. It then writes the question text, a formatted date-and-nickname line and the
 * answer into each row and stores the summary object in the row's tag. Tapping a row reads that
 * tag to open the question detail screen with the question id, product id and basic product info,
 * and the second row and its divider are hidden when fewer than two pairs exist.
 */
package com.garbetor.graphpip.cards.qa

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.fennorix.QuestionsAnswersQuery
import com.garbetor.R
import com.garbetor.graphpip.network.events.PIPGraphQLQACallbackEvent
import com.garbetor.product.activities.QuestionDetailActivity
import com.garbetor.product.review.network.response.v2.Result

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Questions and answers card showing up to two questions with their answers
 * * QuestionAnswerItemData is the data object holding the pip product info
 */
class QuestionAnswerCard : QuestionAnswerMinCard {

    private var qaContainer: LinearLayout? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr)

    override fun onInit() {
        super.onInit()
        // qaContainer is looked up after super.onInit, from the layout named by cardLayoutId; if
        // it is absent, the container steps below are skipped through the safe calls.
        qaContainer = findViewById(R.id.qa_container)
    }

    override fun processData(response: PIPGraphQLQACallbackEvent) {
        super.processData(response)

        // Rows are drawn only when the count is positive and at least one question has a matching
        // answer; otherwise qaContainer keeps whatever visibility it had.
        if (totalResultsFromApi > 0) {
            val qASummaryListNew =
                    response.metadata?.let { getQASummaryListNew(it) }
            if (qASummaryListNew != null && qASummaryListNew.isNotEmpty()) {
                // One slot per row, but only indices 0 and 1 are looked up, so raising
                // NUMBER_OF_QUESTIONS_TO_BE_SHOWN needs matching lookups and layout ids.
                val qaViewContainerArray =
                        arrayOfNulls<View>(NUMBER_OF_QUESTIONS_TO_BE_SHOWN)
                qaViewContainerArray[0] =
                        qaContainer?.findViewById(R.id.question_answer_1)
                qaViewContainerArray[1] =
                        qaContainer?.findViewById(R.id.question_answer_2)
                // Example: one pair gives min(2, 1) = 1, so only the first row is filled; five
                // pairs give min(2, 5) = 2, so the extra pairs are not shown.
                val limit = Math.min(qaViewContainerArray.size, qASummaryListNew.size)
                if (limit > 0) {
                    for (i in 0 until limit) {
                        val qaViewContainer = qaViewContainerArray[i]
                        if (qaViewContainer != null) {
                            setViewVisible(qaViewContainer, true)
                            // The listener reads the tag at tap time, so it opens whichever
                            // summary is stored in the tag below when the tap happens.
                            qaViewContainer.setOnClickListener {
                                val intent =
                                        Intent(activity, QuestionDetailActivity::class.java)
                                val dataObject =
                                        it.tag as QADataObjectNew
                                intent.putExtra(
                                        "INTENT_EXTRAS_QUESTION_ID",
                                        dataObject.questionId
                                )
                                intent.putExtra(
                                        "INTENT_EXTRAS_PRODUCT_ID",
                                        data?.productId
                                )
                                intent.putExtra(
                                        "PIP_BASIC_DATA",
                                        data?.basicInfo
                                )
                                activity?.startActivity(intent)
                                activity?.overridePendingTransition(
                                        R.anim.home_anin_in,
                                        R.anim.slide_to_left
                                )
                            }

                            // The tag must hold a QADataObjectNew, because the click listener
                            // casts it to that type.
                            qaViewContainer.tag = qASummaryListNew[i]
                            // Each row layout must contain textQuestion, textQuestionBy and
                            // textAnswer, because these lookups are used without null checks.
                            val textQuestion =
                                    qaViewContainer.findViewById<TextView>(R.id.textQuestion)
                            val textQuestionBy =
                                    qaViewContainer.findViewById<TextView>(R.id.textQuestionBy)
                            val textAnswer =
                                    qaViewContainer.findViewById<TextView>(R.id.textAnswer)

                            textQuestion.text = qASummaryListNew[i].question
                            textQuestionBy.text = qASummaryListNew[i].questionDateAndName
                            textAnswer.text = qASummaryListNew[i].answer
                        }
                    }
                }
                // Hide the 2nd question UI Element if there is only 1 Q/A.
                if (qASummaryListNew.size < NUMBER_OF_QUESTIONS_TO_BE_SHOWN) {
                    // With a single pair, the second slot and its divider are hidden; with two or
                    // more, both keep the visibility set in the loop.
                    qaViewContainerArray[1]?.let { setViewVisible(it, false) }
                    qaContainer?.findViewById<View>(R.id.divider_question_2)
                            ?.let { setViewVisible(it, false) }
                }
                // The container is shown only after at least one pair has been found.
                qaContainer?.let { setViewVisible(it, true) }
            }
        }
    }

    override val cardLayoutId: Int
        get() = R.layout.card_pip_question_answer_full

    /**
     * Returns all answers included in the response.
     * @param response Response object from GraphQL.
     * @return List of answers.
     */
    private fun getAnswers(response: QuestionsAnswersQuery.Data): List<QuestionsAnswersQuery.Answer>? {
        return response.questionsAnswers?.includes?.answers
    }

    /**
     * Returns all Questions.
     * @param response Response object from GraphQL.
     * @return List of questions.
     */
    private fun getQuestions(response: QuestionsAnswersQuery.Data): List<QuestionsAnswersQuery.Result>? {
        return response.questionsAnswers?.results
    }

    /**
     * Reformats the submission time from the ISO-style pattern to month/day/year, followed by " by
     * " and the nickname; a time that fails to parse yields an empty string instead of null.
     */
    private fun getDataAndNameText(questionUnformattedDate: String, userName: String): String {
        try {
            val questionDate =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(questionUnformattedDate)
            return SimpleDateFormat("MM/dd/yyyy", Locale.US).format(questionDate!!) + " by " + userName
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Returns summary of all questions and answers.
     * @param response Response object from GraphQL.
     * @return List of questionDataObject.
     */
    private fun getQASummaryListNew(response: QuestionsAnswersQuery.Data): List<QADataObjectNew> {
        val qaSummaryList = ArrayList<QADataObjectNew>()

        val questions = getQuestions(response)
        val answers = getAnswers(response)
        // This section is to show Questions and relevant Answers
        if (questions != null && answers != null) {
            // outer loop for Questions
            for (question in questions) {
                // Inner loop for Answers
                for (answer in answers) {
                    // The id comes from the answer, so the match ignores case and the stored
                    // questionId keeps the answer's spelling.
                    val questionId = answer?.answer?.questionId
                    if (questionId != null &&
                            questionId.equals(question?.id, ignoreCase = true)
                    ) {
                        val dataObject = QADataObjectNew()
                        // Adding Question Details
                        dataObject.questionId =
                                questionId
                        dataObject.question = question?.questionSummary
                        val questionUnformattedDate = question?.submissionTime
                        val userName = question?.userNickname
                        // Null when either the submission time or the nickname is missing, so the
                        // row's date line is then empty.
                        val questionDateAndName =
                                if (questionUnformattedDate != null && userName != null)
                                    getDataAndNameText(questionUnformattedDate, userName)
                                else
                                    null
                        dataObject.questionDateAndName = questionDateAndName
                        // Adding Answer Details
                        dataObject.answer = answer?.answer?.answerText
                        dataObject.questionData = question
                        qaSummaryList.add(dataObject)
                        // Breaking after the first match keeps at most one answer per question,
                        // and questions with no answer are left out. The order follows the
                        // questions list: questions q1, q2 with answers for q2, q1, q1 give [q1
                        // with its first answer, q2].
                        break
                    }
                }
            }
        }
        return qaSummaryList
    }

    // Common data holder object with question and answer detailed info
    inner class QADataObject {
        var questionId: String? = null
        var question: String? = null
        var questionDateAndName: String? = null
        var answer: String? = null
        var questionData: Result? = null
    }

    // Common data holder object with question and answer summary info
    inner class QADataObjectNew {
        var questionId: String? = null
        var question: String? = null
        var questionDateAndName: String? = null
        var answer: String? = null
        var questionData: QuestionsAnswersQuery.Result? = null
    }


    companion object {

        private val NUMBER_OF_ANSWERS_TO_BE_SHOWN = 1 // to be shown if present
        /**
         * Sets how many row slots processData allocates, and the pair count below which the second
         * row is hidden.
         */
        private val NUMBER_OF_QUESTIONS_TO_BE_SHOWN = 2 // to be shown if present
    }

}
