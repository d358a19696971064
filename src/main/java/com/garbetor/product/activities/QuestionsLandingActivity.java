/*
 * Lists the product's questions ten at a time, each row showing its date, asker and first answer.
 * fetchNextPage requests from loaded + 1 and hides Load More. The reply, matched through this
 * activity's hashCode, appends rows, advances loaded, and shows Load More again while loaded is
 * below the reported total. Tapping a row opens QuestionDetailActivity with the question id and
 * the same basic product data.
 */
package com.garbetor.product.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.QuestionsAnswersQuery;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.graphpip.network.events.PIPGraphQLQACallbackEvent;
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.product.model.PIPBasicInfoParcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The product's questions ("PIP_BASIC_DATA" names the product), ten a page as the product page's
 * questions card asks for them, each with the date and asker and its first answer; Load More
 * brings the next page, and a question opens its details with all its answers.
 */
public class QuestionsLandingActivity extends AbstractActivity {

    private static final int PAGE_SIZE = 10;

    private PIPBasicInfoParcelable basicInfo;
    private LinearLayout questions;
    private TextView message;
    private Button loadMore;
    /**
     * The count of rows added so far; the next page starts at loaded + 1.
     */
    private int loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_landing);
        setTitle(R.string.questions_title);
        basicInfo = getIntent().getParcelableExtra("PIP_BASIC_DATA");
        ((TextView) findViewById(R.id.questions_product)).setText(
                PIPHelperUtils.getFormattedProductTitle(basicInfo.brandName, basicInfo.productLabel, false, null));
        questions = findViewById(R.id.questions_list);
        message = findViewById(R.id.questions_message);
        loadMore = findViewById(R.id.questions_load_more);
        loadMore.setOnClickListener(v -> fetchNextPage());
        // The first page loads at once, from offset 1.
        fetchNextPage();
    }

    private void fetchNextPage() {
        // Hiding Load More while a request is in flight keeps a second tap from asking for the
        // same offset twice.
        loadMore.setVisibility(View.GONE);
        message.setText(R.string.questions_loading);
        message.setVisibility(View.VISIBLE);
        PIPNewGraphNetworkUtils.makeQuestionAnswerDataCall(basicInfo.productId, loaded + 1, PAGE_SIZE, hashCode());
    }

    public void onEventMainThread(PIPGraphQLQACallbackEvent event) {
        if (event.getHashCode() != hashCode()) {
            return;
        }
        QuestionsAnswersQuery.QuestionsAnswers qa = event.getMetadata() != null ? event.getMetadata().getQuestionsAnswers() : null;
        if (!event.isSuccess() || qa == null) {
            // the same page again
            message.setText(R.string.questions_failed);
            // loaded is unchanged, so tapping Load More asks for the same offset again.
            loadMore.setVisibility(View.VISIBLE);
            return;
        }
        List<QuestionsAnswersQuery.Result> results = qa.getResults();
        if (results != null) {
            for (QuestionsAnswersQuery.Result question : results) {
                if (question != null) {
                    questions.addView(questionRow(question, firstAnswer(qa, question.getId())));
                    loaded++;
                }
            }
        }
        // Without a reported total, total equals loaded and Load More stays hidden. With 25
        // questions, pages of 10, 10 and 5 bring loaded to 25 and hide it.
        int total = qa.getTotalResults() != null ? qa.getTotalResults() : loaded;
        message.setText(R.string.questions_none);
        // The "none" text shows only when nothing at all has loaded; otherwise this hides the
        // loading message.
        message.setVisibility(loaded == 0 ? View.VISIBLE : View.GONE);
        loadMore.setVisibility(loaded < total ? View.VISIBLE : View.GONE);
    }

    private View questionRow(QuestionsAnswersQuery.Result question, String answer) {
        // Passing the list as parent with attach false gives the row its layout params; addView in
        // the reply handler attaches it.
        View row = getLayoutInflater().inflate(R.layout.question_answer_row, questions, false);
        ((TextView) row.findViewById(R.id.textQuestion)).setText(question.getQuestionSummary());
        ((TextView) row.findViewById(R.id.textQuestionBy)).setText(dateAndName(question.getSubmissionTime(), question.getUserNickname()));
        TextView answerText = row.findViewById(R.id.textAnswer);
        answerText.setText(answer != null ? answer : getString(R.string.questions_no_answers));
        // The listener captures this question, so each row opens its own details. The details
        // screen fetches its answers again and does not reuse this page.
        row.setOnClickListener(v -> {
            Intent intent = new Intent(this, QuestionDetailActivity.class);
            intent.putExtra("INTENT_EXTRAS_QUESTION_ID", question.getId());
            intent.putExtra("INTENT_EXTRAS_PRODUCT_ID", basicInfo.productId);
            intent.putExtra("PIP_BASIC_DATA", basicInfo);
            startActivity(intent);
        });
        return row;
    }

    /**
     * The first of the question's answers in the reply's include order, or null, which the row
     * shows as the no-answers text.
     */
    private static String firstAnswer(QuestionsAnswersQuery.QuestionsAnswers qa, String questionId) {
        List<String> answers = QuestionDetailActivity.answersOf(qa, questionId);
        return answers.isEmpty() ? null : answers.get(0);
    }

    /** "03/05/2024 by DIYer" for a question asked at 2024-03-05T14:30:00.000-0500; "" if unknown. */
    static String dateAndName(String submissionTime, String userName) {
        if (submissionTime == null || userName == null) {
            return "";
        }
        try {
            // The parsed instant is formatted in the device's default time zone. On a device set
            // to UTC, 2024-03-05T23:30:00.000-0500 shows as 03/06/2024. A time that does not fit
            // the pattern throws ParseException and gives "".
            return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(submissionTime)) + " by " + userName;
        } catch (ParseException e) {
            return "";
        }
    }
}
