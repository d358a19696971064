/*
 * Exercises the product's questions list and a question's detail screen against the stub server.
 * Each activity is opened through open, which records its controller, so tearDown can take every
 * screen through pause, stop and destroy even when an assertion fails. waitFor alternates sleeping
 * with idling the main looper, so responses that are delivered asynchronously reach the views
 * before it asserts the condition. The test walks from the list to the second question's detail,
 * then reopens the detail with an unknown question id to check the message it shows.
 */
package com.garbetor.product.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.product.model.PIPBasicInfoParcelable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product's questions, opened with what the product page's questions card hands them, and a question's answers. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    /**
     * Controllers are kept in the order their screens were opened, and tearDown walks them all.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1200 rounds of 25 ms, about 30 seconds, before giving up. Each round idles the
        // main looper so callbacks posted by background work get to run.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked again after the loop, so a timeout fails the test instead of
        // returning silently.
        assertTrue(done.getAsBoolean());
    }

    private static String text(View root, int id) {
        // Assumes id names a TextView under root; a missing view throws NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void questionsListTheProductsQuestionsAndAQuestionShowsItsAnswers() throws Exception {
        // The parcelable carries what the questions card passes: brand, label and product id. The
        // heading joins brand and label with a space.
        PIPBasicInfoParcelable drill = new PIPBasicInfoParcelable();
        drill.brandName = "Stand-in Tools";
        drill.productLabel = "20V Drill Kit";
        drill.productId = "1001";
        QuestionsLandingActivity landing = open(QuestionsLandingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionsLandingActivity.class).putExtra("PIP_BASIC_DATA", drill));
        ViewGroup questions = landing.findViewById(R.id.questions_list);
        // Children appear only once the questions response has been bound.
        waitFor(() -> questions.getChildCount() > 0);

        assertEquals("Stand-in Tools 20V Drill Kit", text(landing.getWindow().getDecorView(), R.id.questions_product));
        assertEquals(3, questions.getChildCount());
        View first = questions.getChildAt(0);
        assertEquals("Does it come with two batteries?", text(first, R.id.textQuestion));
        assertEquals("03/05/2024 by DIYer", text(first, R.id.textQuestionBy));
        assertEquals("Yes, two 2.0 Ah batteries and a charger.", text(first, R.id.textAnswer));
        // all three on the first page
        assertEquals(View.GONE, landing.findViewById(R.id.questions_load_more).getVisibility());

        questions.getChildAt(1).performClick();
        // Robolectric records the started activity but does not launch it, so the captured intent
        // is used to open the detail screen by hand.
        Intent detailIntent = shadowOf(landing).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        QuestionDetailActivity detail = open(QuestionDetailActivity.class, detailIntent);
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.question_answers)).getChildCount() > 0);
        assertEquals("Is there a belt clip?", text(detail.getWindow().getDecorView(), R.id.textQuestion));
        assertEquals("04/11/2024 by ProBuilder", text(detail.getWindow().getDecorView(), R.id.textQuestionBy));
        assertEquals("Yes, it is reversible.",
                ((TextView) ((ViewGroup) detail.findViewById(R.id.question_answers)).getChildAt(0)).getText().toString());

        // a question the product no longer has
        QuestionDetailActivity gone = open(QuestionDetailActivity.class, new Intent(detailIntent).putExtra("INTENT_EXTRAS_QUESTION_ID", "q-404"));
        waitFor(() -> "This question is no longer available.".equals(text(gone.getWindow().getDecorView(), R.id.question_message)));
    }
}
