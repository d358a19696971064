/*
 * A form screen that reads the product and the signed-in shopper's details from the intent parcel
 * and prefills the nickname and email. Each tap on submit reads the trimmed fields and checks them
 * in a fixed order, showing one message for the first failure. When all checks pass, it hands the
 * fields to ReviewSubmission.send, which disables the button and reports the outcome in the same
 * message view.
 */
package com.garbetor.product.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.product.model.AskQuestionDataParcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The question form of a product ("ASK_QUESTION_DATA"): the question, a nickname and an email
 * address (the signed-in shopper's to begin with), checked, then sent to the questions service;
 * its thanks or its reason for refusing shows.
 */
public class PDPAskQuestionActivity extends AbstractActivity {

    private AskQuestionDataParcelable question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdp_ask_question);
        setTitle(R.string.ask_question_title);
        // The parcel's nickname and email only prefill the fields; what is sent is whatever the
        // fields hold at submit time.
        question = getIntent().getParcelableExtra("ASK_QUESTION_DATA");
        ((TextView) findViewById(R.id.submission_product)).setText(
                PIPHelperUtils.getFormattedProductTitle(question.brandName, question.productLabel, false, null));
        ((EditText) findViewById(R.id.submission_nickname)).setText(question.userName);
        ((EditText) findViewById(R.id.submission_email)).setText(question.userEmailId);
        // Each tap validates again from scratch; ReviewSubmission.send disables the button while a
        // request is in flight.
        findViewById(R.id.submission_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Values are trimmed, so a question of spaces only counts as empty.
        String text = ReviewSubmission.text(this, R.id.submission_text);
        String nickname = ReviewSubmission.text(this, R.id.submission_nickname);
        String email = ReviewSubmission.text(this, R.id.submission_email);
        TextView message = findViewById(R.id.submission_message);
        // The message view is made visible on every tap; its text then carries either the first
        // failed check or send's progress and outcome.
        message.setVisibility(View.VISIBLE);
        // The checks stop at the first failure, in this order: question, then nickname, then
        // email. Only one message shows at a time.
        if (text.isEmpty()) {
            message.setText(R.string.ask_question_enter_question);
        } else if (nickname.isEmpty()) {
            message.setText(R.string.submission_enter_nickname);
        } else if (!HelpUtils.isValidEmail(email)) {
            message.setText(R.string.submission_enter_email);
        } else {
            Map<String, Object> submission = new HashMap<>();
            // The product is named by the parcel's productId; the four keys form the whole
            // submission map.
            submission.put("itemId", question.productId);
            submission.put("questionText", text);
            submission.put("nickname", nickname);
            submission.put("email", email);
            ReviewSubmission.send(this, Environment.getInstance().getCompleteUrl("SubmitQuestion", null), submission,
                    R.string.ask_question_thanks);
        }
    }
}
