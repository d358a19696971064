/*
 * A review form screen that reads the product from the intent parcel. Each tap on submit rounds
 * the star rating, reads the trimmed texts and checks them in a fixed order, showing one message
 * for the first failure. When all checks pass, it builds the submission map and hands it to
 * ReviewSubmission.send, which disables the button and reports the outcome.
 */
package com.garbetor.product.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.product.model.WriteReviewDataParcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The review form of a product ("WRITE_REVIEW_DATA"): a rating of one to five stars, a title, the
 * review and a nickname, checked, then sent to the reviews service; its thanks or its reason for
 * refusing shows.
 */
public class PDPWriteReviewActivity extends AbstractActivity {

    private WriteReviewDataParcelable review;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdp_write_review);
        setTitle(R.string.write_review_title);
        // Only the brand and label are shown from the parcel; the item or product id is read again
        // at submit time.
        review = getIntent().getParcelableExtra("WRITE_REVIEW_DATA");
        ((TextView) findViewById(R.id.submission_product)).setText(
                PIPHelperUtils.getFormattedProductTitle(review.brandName, review.productLabel, false, null));
        findViewById(R.id.submission_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Math.round makes a bar value whole: 3.5 gives 4, and 0.4 gives 0, which fails the check
        // below.
        int rating = Math.round(((RatingBar) findViewById(R.id.review_rating)).getRating());
        String title = ReviewSubmission.text(this, R.id.review_title);
        String text = ReviewSubmission.text(this, R.id.submission_text);
        String nickname = ReviewSubmission.text(this, R.id.submission_nickname);
        TextView message = findViewById(R.id.submission_message);
        message.setVisibility(View.VISIBLE);
        // The checks stop at the first failure, in this order: rating, then review text, then
        // nickname.
        if (rating < 1) {
            message.setText(R.string.write_review_rate);
        } else if (text.isEmpty()) {
            message.setText(R.string.write_review_enter_review);
        } else if (nickname.isEmpty()) {
            message.setText(R.string.submission_enter_nickname);
        } else {
            Map<String, Object> submission = new HashMap<>();
            // a receipt and the graph page name the item, the product page the product
            submission.put("itemId", review.itemId != null ? review.itemId : review.productId);
            submission.put("rating", rating);
            // The title is the one field sent without a check, so it may be empty.
            submission.put("title", title);
            submission.put("reviewText", text);
            submission.put("nickname", nickname);
            ReviewSubmission.send(this, Environment.getInstance().getCompleteUrl("SubmitReview", null), submission,
                    R.string.write_review_thanks);
        }
    }
}
