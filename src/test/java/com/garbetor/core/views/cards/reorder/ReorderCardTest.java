/*
 * Drives the home screen under Robolectric against a locally started server to check the reorder
 * card: a signed-in user's earlier purchases are listed, adding one to the cart shows a success
 * dialog whose positive button opens a web screen, and tapping the product image opens its product
 * page. setUp points the app at the server and puts a store into the shared UserSession before any
 * activity is built. tearDown destroys the activity and clears user data so later tests do not
 * inherit the sign-in. waitForCard and dialog read from the controller's activity, so the
 * controller must be built before either is called.
 */
package com.garbetor.core.views.cards.reorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.startup.StartupUtil;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReorderCardTest {

    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so the base URL setting is already in place when the
        // home screen starts loading.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Robolectric does not start content providers by itself, so Picasso's provider is set up
        // here under the app's authority for the card images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.telephoneNumber = "(770) 555-0101";
        store.postalCode = "30339";
        // The store is kept in the UserSession singleton, so every screen built later in the test
        // sees it.
        UserSession.getInstance().setLocalizedStore(store);
        StartupUtil.initAdobeAudienceManagerIds();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Walks the activity back through its lifecycle in order. It is skipped when a test
            // fails before building the activity.
            controller.pause().stop().destroy();
        }
        // Runs even when no activity was built, because the sign-in happens before the controller
        // exists.
        THDAuthUtils.clearUserData();
    }

    /**
     * Allows up to 1200 rounds. Each round sleeps 25 ms of real time so background work can
     * finish, then runs the main looper tasks due in the next 50 ms of looper time, which is about
     * 30 s of real time at most. The final assert fails the test if the condition never turned
     * true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Scrolls home's list to the reorder card in the wait loop until it shows a product. */
    private ReorderCard waitForCard() throws InterruptedException {
        RecyclerView cards = controller.get().findViewById(R.id.home_cards_rv);
        int position = 0;
        // Scans the adapter's view types from position 0 and stops at the first item whose type
        // equals the reorder card's id.
        while (cards.getAdapter().getItemViewType(position) != CardType.RE_ORDER.getCardId()) {
            position++;
        }
        // Copied into an effectively final local so the lambda can capture it.
        int cardPosition = position;
        // A one-element array lets the lambda hand back the card it found.
        ReorderCard[] found = new ReorderCard[1];
        waitFor(() -> {
            // Scrolls again in every round, so the card's row is laid out among the children once
            // the adapter has it.
            cards.scrollToPosition(cardPosition);
            for (int i = 0; i < cards.getChildCount(); i++) {
                // A child counts only when it is a visible ReorderCard whose inner product list
                // already has a row. The wait therefore ends once products are bound, not merely
                // when the card exists.
                if (cards.getChildAt(i) instanceof ReorderCard && cards.getChildAt(i).getVisibility() == View.VISIBLE
                        && ((RecyclerView) cards.getChildAt(i).findViewById(R.id.reorder_items_recycler_view)).getChildCount() > 0) {
                    found[0] = (ReorderCard) cards.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private AlertDialog dialog(String tag) {
        // Returns null until a fragment with that tag is in the fragment manager, which lets
        // waitFor poll on it.
        MaterialInfoDialog shown = (MaterialInfoDialog) controller.get().getSupportFragmentManager().findFragmentByTag(tag);
        return shown == null ? null : (AlertDialog) shown.getDialog();
    }

    @Test
    public void homeOffersWhatTheCustomerBoughtBeforeAndAddsItToTheCart() throws Exception {
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        // Sign-in completes asynchronously, so the home activity is built only after the session
        // reports the user as signed in.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        RecyclerView products = waitForCard().findViewById(R.id.reorder_items_recycler_view);
        // Jane's in-store purchases of catalogue products, latest first
        assertEquals(2, products.getAdapter().getItemCount());
        View drill = products.getChildAt(0);
        assertEquals("Stand-in Tools 20V Drill Kit", ((TextView) drill.findViewById(R.id.txt_product_details)).getText().toString());
        assertEquals("$99.00/each", ((TextView) drill.findViewById(R.id.txt_reorder_price_value)).getText().toString());

        drill.findViewById(R.id.img_plus).performClick();
        drill.findViewById(R.id.btn_add_to_cart).performClick();
        waitFor(() -> dialog("ReorderSuccessDialog") != null);
        dialog("ReorderSuccessDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click, so the started activity is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(THDWebActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity removes intents in the order they were started. The web screen's
        // intent was already taken, so the next read returns the one from the image tap.
        drill.findViewById(R.id.img_product).performClick();
        Intent product = shadowOf(home).getNextStartedActivity();
        assertEquals("com.garbetor.pip.activities.PIPActivity", product.getComponent().getClassName());
        assertEquals("1001", product.getStringExtra("productID"));
    }
}
