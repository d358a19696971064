/*
 * Finds one question by paging through the product's questions 50 at a time until the question's
 * id appears or the pages run out. Requests and replies are matched through this activity's
 * hashCode, and read counts the questions seen so far to give the next page's 1-based start. When
 * the question is found, show lists its answers taken from the same reply's included answers.
 */
package com.garbetor.product.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.QuestionsAnswersQuery;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.graphpip.network.events.PIPGraphQLQACallbackEvent;
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.product.model.PIPBasicInfoParcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A question of the product ("INTENT_EXTRAS_QUESTION_ID" of "INTENT_EXTRAS_PRODUCT_ID") with all
 * its answers: the product's questions are read page by page until the question is found.
 */
public class QuestionDetailActivity extends AbstractActivity {

    /**
     * Larger than the landing screen's page, so fewer round trips are needed to reach a question
     * far down the list.
     */
    private static final int PAGE_SIZE = 50;

    private String questionId;
    private String productId;
    /**
     * The number of questions in the pages received so far; the next request starts at read + 1.
     */
    private int read;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        setTitle(R.string.questions_title);
        questionId = getIntent().getStringExtra("INTENT_EXTRAS_QUESTION_ID");
        productId = getIntent().getStringExtra("INTENT_EXTRAS_PRODUCT_ID");
        PIPBasicInfoParcelable basicInfo = getIntent().getParcelableExtra("PIP_BASIC_DATA");
        if (basicInfo != null) {
            ((TextView) findViewById(R.id.question_product)).setText(
                    PIPHelperUtils.getFormattedProductTitle(basicInfo.brandName, basicInfo.productLabel, false, null));
        }
        message = findViewById(R.id.question_message);
        message.setText(R.string.questions_loading);
        // The first page starts at 1. The hash code goes with the request so that the reply can be
        // recognised below.
        PIPNewGraphNetworkUtils.makeQuestionAnswerDataCall(productId, 1, PAGE_SIZE, hashCode());
    }

    /**
     * Replies carry the hash code their request was made with; any reply meant for another screen
     * is ignored.
     */
    public void onEventMainThread(PIPGraphQLQACallbackEvent event) {
        if (event.getHashCode() != hashCode()) {
            return;
        }
        QuestionsAnswersQuery.QuestionsAnswers qa = event.getMetadata() != null ? event.getMetadata().getQuestionsAnswers() : null;
        // A failed reply or one without questions ends the search with the failure message; no
        // retry is made.
        if (!event.isSuccess() || qa == null) {
            message.setText(R.string.questions_failed);
            return;
        }
        // A null result list is treated as an empty page, which ends the search below.
        List<QuestionsAnswersQuery.Result> results = qa.getResults() != null ? qa.getResults() : new ArrayList<>();
        for (QuestionsAnswersQuery.Result question : results) {
            // Ids are compared ignoring case; the first match wins and stops the paging.
            if (question != null && question.getId() != null && question.getId().equalsIgnoreCase(questionId)) {
                show(question, answersOf(qa, question.getId()));
                return;
            }
        }
        read += results.size();
        // With 120 questions, requests start at 1, 51 and 101; after the third reply read is 120,
        // so the search ends as not found. An empty page also ends it, even if the total says more
        // remain, so paging cannot loop forever.
        if (!results.isEmpty() && qa.getTotalResults() != null && read < qa.getTotalResults()) {
            PIPNewGraphNetworkUtils.makeQuestionAnswerDataCall(productId, read + 1, PAGE_SIZE, hashCode());
        } else {
            message.setText(R.string.question_not_found);
        }
    }

    private void show(QuestionsAnswersQuery.Result question, List<String> answers) {
        ((TextView) findViewById(R.id.textQuestion)).setText(question.getQuestionSummary());
        ((TextView) findViewById(R.id.textQuestionBy)).setText(
                QuestionsLandingActivity.dateAndName(question.getSubmissionTime(), question.getUserNickname()));
        LinearLayout answerList = findViewById(R.id.question_answers);
        for (String answer : answers) {
            TextView answerText = (TextView) getLayoutInflater().inflate(R.layout.question_answer_text, answerList, false);
            answerText.setText(answer);
            answerList.addView(answerText);
        }
        // The text is always set, but it shows only when there are no answers; otherwise this
        // hides the loading message.
        message.setText(R.string.questions_no_answers);
        message.setVisibility(answers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The texts of the question's answers, as the answers name their question (in any case). */
    static List<String> answersOf(QuestionsAnswersQuery.QuestionsAnswers qa, String questionId) {
        List<String> texts = new ArrayList<>();
        if (qa.getIncludes() == null || qa.getIncludes().getAnswers() == null || questionId == null) {
            return texts;
        }
        for (QuestionsAnswersQuery.Answer entry : qa.getIncludes().getAnswers()) {
            if (entry != null && entry.getAnswer() != null && questionId.equalsIgnoreCase(entry.getAnswer().getQuestionId())
                    && entry.getAnswer().getAnswerText() != null) {
                texts.add(entry.getAnswer().getAnswerText());
            }
        }
        return texts;
    }
}
