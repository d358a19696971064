/*
 * Checks the questions and answers card. show builds item data for one product id and binds it to
 * a new PIPQuestionAnswerViewHolder, set as the host activity's content view; the card then loads
 * the product's questions after binding. The tests poll the main looper until the loaded state
 * shows, then read the counts and rows. They click through to the detail, landing and ask screens,
 * reading each from the host's started-activity queue. The host is an ApplianceOptionsActivity
 * built fresh for each test.
 */
package com.garbetor.pip.views.cards.quesans;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.pip.views.cards.whatweoffer.ApplianceOptionsActivity;
import com.garbetor.product.activities.PDPAskQuestionActivity;
import com.garbetor.product.activities.QuestionDetailActivity;
import com.garbetor.product.activities.QuestionsLandingActivity;
import com.garbetor.product.model.AskQuestionDataParcelable;
import com.garbetor.product.model.PIPBasicInfoParcelable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page's questions card, bound through its holder with the page's data as the card list binds it. */
@RunWith(RobolectricTestRunner.class)
public class PIPQuestionAnswerCardTest {

    private ActivityController<ApplianceOptionsActivity> host;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        host = Robolectric.buildActivity(ApplianceOptionsActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
    }

    /**
     * Up to 1200 rounds of a 25 ms sleep and an idle of the main looper, which runs the tasks
     * already due without advancing the looper's clock; the condition is asserted at the end.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Sets the same product id on the item data, on its basic info and on its ask-question parcel.
     */
    private View show(String itemId) {
        PIPQuestionAnswerItemData data = new PIPQuestionAnswerItemData();
        data.setProductId(itemId);
        PIPBasicInfoParcelable basicInfo = new PIPBasicInfoParcelable();
        basicInfo.productId = itemId;
        data.setBasicInfo(basicInfo);
        AskQuestionDataParcelable ask = new AskQuestionDataParcelable();
        ask.productId = itemId;
        data.setQuestionDataParcelable(ask);
        PIPQuestionAnswerViewHolder holder = new PIPQuestionAnswerViewHolder(host.get());
        // Setting the content view replaces any card shown earlier in the same test.
        host.get().setContentView(holder.itemView);
        holder.bindData(data);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes the next started activity off the host's queue, so the checks must follow
     * the clicks one by one.
     */
    private Intent nextStarted() {
        return shadowOf(host.get()).getNextStartedActivity();
    }

    @Test
    public void theCardCountsTheQuestionsShowsTheNewestTwoAnsweredAndOpensThem() throws Exception {
        View card = show("1001");
        waitFor(() -> card.findViewById(R.id.qa_container).getVisibility() == View.VISIBLE);

        assertEquals("3 Questions", text(card, R.id.labelQuestionCount));
        assertEquals("3 Answers", text(card, R.id.labelAnswerCount));
        View first = card.findViewById(R.id.question_answer_1);
        assertEquals("Can it drive lag screws?", text(first, R.id.textQuestion));
        assertEquals("05/20/2024 by Weekender", text(first, R.id.textQuestionBy));
        assertEquals("Short ones, with the clutch at its highest.", text(first, R.id.textAnswer));
        assertEquals("Is there a belt clip?", text(card.findViewById(R.id.question_answer_2), R.id.textQuestion));

        first.performClick();
        // Tapping a question row opens its detail screen with that question's id as an extra.
        Intent detail = nextStarted();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("q-3", detail.getStringExtra("INTENT_EXTRAS_QUESTION_ID"));
        card.findViewById(R.id.cardQuestionsAnswersContainer).performClick();
        assertEquals(QuestionsLandingActivity.class.getName(), nextStarted().getComponent().getClassName());
        card.findViewById(R.id.labelAskQuestion).performClick();
        assertEquals(PDPAskQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aProductWithoutQuestionsAsksForTheFirstAndOneAnsweredQuestionHidesTheSecondRow() throws Exception {
        View none = show("1003");
        // Waits on the count text rather than on the container, because with no questions the
        // container stays GONE.
        waitFor(() -> text(none, R.id.labelQuestionCount).equals("0 Questions"));
        assertEquals(host.get().getString(R.string.pip_ask_first_question), text(none, R.id.labelAskQuestion));
        assertEquals(View.GONE, none.findViewById(R.id.qa_container).getVisibility());

        View one = show("1002");
        waitFor(() -> one.findViewById(R.id.qa_container).getVisibility() == View.VISIBLE);
        assertEquals("1 Question", text(one, R.id.labelQuestionCount));
        // With a single question the second row and its divider are both GONE, and the count reads
        // "1 Question".
        assertEquals(View.GONE, one.findViewById(R.id.question_answer_2).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.divider_question_2).getVisibility());
    }
}
