/*
 * Exercises the ask-a-question and write-a-review forms against the stub server. Each test builds
 * one form from the parcelable the product page would pass and keeps its controller so tearDown
 * can destroy it. Submissions go through submitWith, and the outcome is read from the message view
 * both forms share. Checks made on the device answer at once, while the service's answers need
 * waitFor, which idles the main looper while it polls.
 */
package com.garbetor.product.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.product.model.AskQuestionDataParcelable;
import com.garbetor.product.model.WriteReviewDataParcelable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question and review forms, opened with what the product page's cards hand them. */
@RunWith(RobolectricTestRunner.class)
public class ReviewSubmissionsTest {

    /**
     * One form per test; tearDown skips the teardown when no form was built.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1200 rounds of 25 ms, about 30 seconds, with each round idling the main looper so
        // posted responses reach the form.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.submission_message)).getText().toString();
    }

    /**
     * Both forms use the same ids for the text field and the submit button, so one helper serves
     * both.
     */
    private static void submitWith(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.submission_text)).setText(text);
        activity.findViewById(R.id.submission_submit).performClick();
    }

    @Test
    public void aQuestionIsCheckedThenSentAndTheServicesReasonShows() throws Exception {
        AskQuestionDataParcelable question = new AskQuestionDataParcelable();
        question.brandName = "Stand-in Tools";
        question.productLabel = "20V Drill Kit";
        question.productId = "1001";
        question.userEmailId = "jane.doe@example.com";
        question.userName = "Jane";
        controller = Robolectric.buildActivity(PDPAskQuestionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PDPAskQuestionActivity.class).putExtra("ASK_QUESTION_DATA", question)).setup();
        Activity form = controller.get();
        // The email field is prefilled from the parcelable's userEmailId.
        assertEquals("jane.doe@example.com", ((EditText) form.findViewById(R.id.submission_email)).getText().toString());

        // An empty question is refused on the device, so the message is already set and no wait is
        // needed.
        submitWith(form, "");
        assertEquals("Please enter your question.", message(form));
        // the service's reason, then the form again
        submitWith(form, "Brushless");
        // "Brushless" passes the local check, but the service refuses it and its reason is shown
        // in place of the result.
        waitFor(() -> "Your question must be at least 10 characters.".equals(message(form)));
        // After a refusal the form stays visible for another try.
        assertEquals(View.VISIBLE, form.findViewById(R.id.submission_form).getVisibility());
        submitWith(form, "Is the motor brushless?");
        waitFor(() -> "Thank you! Your question has been submitted.".equals(message(form)));
        // After success the form is hidden and only the thank-you message remains.
        assertEquals(View.GONE, form.findViewById(R.id.submission_form).getVisibility());
    }

    @Test
    public void aReviewNeedsItsStarsThenIsSent() throws Exception {
        WriteReviewDataParcelable review = new WriteReviewDataParcelable();
        review.brandName = "Stand-in Tools";
        review.productLabel = "20V Drill Kit";
        review.itemId = "1001";
        controller = Robolectric.buildActivity(PDPWriteReviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PDPWriteReviewActivity.class).putExtra("WRITE_REVIEW_DATA", review)).setup();
        Activity form = controller.get();
        ((EditText) form.findViewById(R.id.submission_nickname)).setText("Jane");

        // Text alone is not enough; without a rating the form is refused before anything is sent.
        submitWith(form, "Light, strong and the batteries last all day.");
        assertEquals("Please rate this product.", message(form));
        ((RatingBar) form.findViewById(R.id.review_rating)).setRating(4);
        // The review text set earlier is still in the field, so this click sends it together with
        // the 4-star rating.
        form.findViewById(R.id.submission_submit).performClick();
        waitFor(() -> "Thank you! Your review has been submitted.".equals(message(form)));
        assertEquals(View.GONE, form.findViewById(R.id.submission_form).getVisibility());
    }
}
