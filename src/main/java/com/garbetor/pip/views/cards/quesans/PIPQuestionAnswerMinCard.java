/*
 * Shows a compact product-page card with how many questions and answers a product has, fetched
 * from a review API. The base class drives the cycle: onInit looks up the views and wires clicks,
 * prepareOptions builds the request query and resets the views, and processData picks one of three
 * end states from the response. getStats pulls the first included product's Q&A statistics out of
 * the response. formattedCountText turns each count into a plural string with the number in bold.
 * Taps on the container open the question list, and taps on the label open the ask-question flow.
 */
package com.garbetor.pip.views.cards.quesans;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.constants.BVConstants;
import com.garbetor.core.events.BVAnswersReceivedEvent;
import com.garbetor.product.review.network.response.v2.DataApiResponse;
import com.garbetor.product.review.network.response.v2.QAStatistics;

import java.util.HashMap;
import java.util.Map;

public class PIPQuestionAnswerMinCard extends PIPQuestionAnswerBaseCard {

    private TextView textCountQuestion;
    private TextView textCountAnswer;
    private TextView textAskQuestionLabel;

    private ImageView imageChevronRight;
    private RelativeLayout titleContainer;

    public PIPQuestionAnswerMinCard(Context context) {
        super(context);
    }

    public PIPQuestionAnswerMinCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PIPQuestionAnswerMinCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.card_pip_question_answer_min;
    }

    @Override
    public void onClick(View view) {
        // Only the container and the ask label are registered as listeners in initViews; any other
        // view id falls through and does nothing.
        switch (view.getId()) {
            case R.id.cardQuestionsAnswersContainer:
                launchQuestions();
                break;

            case R.id.labelAskQuestion:
                launchAskQuestion();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onInit() {
        // setupViews and the show methods all dereference the fields that initViews fills, so it
        // has to run before any of them.
        super.onInit();
        initViews();
    }

    @Override
    protected Map<String, String> prepareOptions(String productID) {
        Map<String, String> options = new HashMap<>();
        options.put("apiVersion", "5.4");
        options.put("passkey", BVConstants.BAZAARVOICE_API_PASSKEY_VALUE);
        options.put("filter", "ProductId:" + productID);
        options.put("include", "Products");
        // Only getStats reads this response, and it takes statistics from the included Products,
        // so one question row is enough.
        options.put("limit", "1");
        options.put("stats", "Answers");
        options.put("sort", BVConstants.BAZAARVOICE_API_QUESTIONS_SORT_KEY_VALUE);
        // Resetting here blanks both counts and re-enables the chevron and the container. This
        // undoes any earlier showNoQuestionView before the new response is processed.
        setupViews();
        return options;
    }

    @Override
    protected void processData(BVAnswersReceivedEvent event) {
        super.processData(event);

        QAStatistics stats = getStats(event.getResponse());

        // hasErrorsFromApi and totalResultsFromApi are base-class fields read after
        // super.processData. Stats without errors show the counts. No stats, zero results and no
        // errors show the empty state. Anything else hides the card, including stats that arrive
        // alongside errors.
        if(stats != null && !hasErrorsFromApi) {
            showQuestionAnswerCount(stats);
        } else if(totalResultsFromApi == 0 && !hasErrorsFromApi) {
            showNoQuestionView();
        } else {
            hideCard();
        }
    }

    private void initViews() {
        textCountQuestion = findViewById(R.id.labelQuestionCount);
        textCountAnswer = findViewById(R.id.labelAnswerCount);
        progressBar = findViewById(R.id.progressBar);
        imageChevronRight = findViewById(R.id.imageChevronRight);
        titleContainer = findViewById(R.id.cardQuestionsAnswersContainer);
        progressBar = findViewById(R.id.progressBar);
        textAskQuestionLabel = findViewById(R.id.labelAskQuestion);
        titleContainer = findViewById(R.id.cardQuestionsAnswersContainer);
        titleContainer.setOnClickListener(this);
        textAskQuestionLabel.setOnClickListener(this);
    }

    private void setupViews() {
        textCountQuestion.setText("");
        textCountAnswer.setText("");
        textAskQuestionLabel.setText(R.string.pip_ask_question);
        setViewVisible(imageChevronRight, true);
        titleContainer.setClickable(true);
    }

    private QAStatistics getStats(DataApiResponse dataApiResponse) {
        // Each link is null-checked: includes, products, the product list, its first entry and
        // that entry's statistics. An empty list or any null link yields null, which sends
        // processData to the empty or hidden branch.
        if(dataApiResponse != null
                && dataApiResponse.getIncludes() != null
                && dataApiResponse.getIncludes().getProducts() != null
                && dataApiResponse.getIncludes().getProducts().getProduct() != null
                && !dataApiResponse.getIncludes().getProducts().getProduct().isEmpty()
                && dataApiResponse.getIncludes().getProducts().getProduct().get(0) != null
                && dataApiResponse.getIncludes().getProducts().getProduct().get(0).getQaStatistics() != null) {
            return dataApiResponse.getIncludes().getProducts().getProduct().get(0).getQaStatistics();
        } else {
            return null;
        }
    }

    private void showQuestionAnswerCount(QAStatistics qaStatistics) {
        int questionCount = qaStatistics.getTotalQuestionCount();
        int answerCount = qaStatistics.getTotalAnswerCount();
        textCountQuestion.setText(formattedCountText(R.plurals.count_of_questions, questionCount));
        textCountAnswer.setText(formattedCountText(R.plurals.count_of_answers, answerCount));
        textAskQuestionLabel.setText(R.string.pip_ask_question);
    }

    private void showNoQuestionView() {
        // With nothing to open, the chevron goes INVISIBLE but keeps its space, and the container
        // stops reacting to taps. The label switches to inviting the first question.
        imageChevronRight.setVisibility(INVISIBLE);
        titleContainer.setClickable(false);
        textCountQuestion.setText(formattedCountText(R.plurals.count_of_questions, 0));
        textCountAnswer.setText(formattedCountText(R.plurals.count_of_answers, 0));
        textAskQuestionLabel.setText(R.string.pip_ask_first_question);
    }

    private CharSequence formattedCountText(int resourceString, int count) {
        String questionText = getResources().getQuantityString(resourceString, count, count);
        SpannableStringBuilder str = new SpannableStringBuilder(questionText);
        // Bold runs from index 0 to the first space, so a result of the form "12 answers" bolds
        // only "12". The quantity string needs a space after the count, since indexOf would
        // otherwise give -1 as the span end.
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, questionText.indexOf(" "), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return str;
    }

}
