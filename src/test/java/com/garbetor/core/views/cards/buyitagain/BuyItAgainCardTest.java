/*
 * Robolectric tests of home's buy it again card for a customer signed in through the local stub
 * server. One test checks the listed purchases and the add to cart button; the other checks the
 * add to list sheet. setUp points the app at the stub and localizes the session to a store. Each
 * test signs in, waits for the session and only then builds HomeActivity, so the card loads for
 * that user. waitForCard() scrolls home's list to the card until a visible card with at least one
 * product row is attached, and tearDown destroys home and clears the user data.
 */
package com.garbetor.core.views.cards.buyitagain;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.cart.activities.CartActivity;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet;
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
public class BuyItAgainCardTest {

    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.telephoneNumber = "(770) 555-0101";
        store.postalCode = "30339";
        UserSession.getInstance().setLocalizedStore(store);
    }

    @After
    public void tearDown() {
        // Null when a test stopped before it built home.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        THDAuthUtils.clearUserData();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // About 30 s of wall time at most: 1200 rounds of 25 ms sleep, each also advancing the
        // main looper by 50 ms.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Scrolls home's list to the buy it again card in the wait loop until it shows a product. */
    private BuyItAgainCard waitForCard() throws InterruptedException {
        RecyclerView cards = controller.get().findViewById(R.id.home_cards_rv);
        int position = 0;
        // Linear scan for the first adapter position of this card's view type, which must be in
        // home's list.
        while (cards.getAdapter().getItemViewType(position) != CardType.BUY_IT_AGAIN_CARD.getCardId()) {
            position++;
        }
        int cardPosition = position;
        BuyItAgainCard[] found = new BuyItAgainCard[1];
        waitFor(() -> {
            cards.scrollToPosition(cardPosition);
            for (int i = 0; i < cards.getChildCount(); i++) {
                // Ready only when the card is visible and its inner product list has laid out a
                // row, so the caller can read row 0 straight away.
                if (cards.getChildAt(i) instanceof BuyItAgainCard && cards.getChildAt(i).getVisibility() == View.VISIBLE
                        && ((RecyclerView) cards.getChildAt(i).findViewById(R.id.recycler_view)).getChildCount() > 0) {
                    found[0] = (BuyItAgainCard) cards.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void homeOffersToBuyAgainWhatTheCustomerBoughtAndAddsItToTheCart() throws Exception {
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        // Home is built after this wait, so the card's request is made for the signed-in customer.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        RecyclerView products = waitForCard().findViewById(R.id.recycler_view);
        // Jane's purchases of the last six months that the graph search finds
        assertEquals(2, products.getAdapter().getItemCount());
        View drill = products.getChildAt(0);
        assertEquals("Stand-in Tools 20V Drill Kit", ((TextView) drill.findViewById(R.id.textViewProductDetails)).getText().toString());
        assertEquals("$99.00", ((TextView) drill.findViewById(R.id.textViewFinalPrice)).getText().toString());

        Button addToCart = drill.findViewById(R.id.buttonAddToCart);
        // The first tap adds the product. The wait then expects the label to become View in Cart,
        // and the second tap must open the cart.
        addToCart.performClick();
        // contentEquals compares the CharSequence from getText without converting it to a String.
        waitFor(() -> "View in Cart".contentEquals(addToCart.getText()));
        addToCart.performClick();
        // Read from the home activity kept above, which is the same object controller.get()
        // returns.
        assertEquals(CartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addToListOpensTheSignedInCustomersListsOverHome() throws Exception {
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView products = waitForCard().findViewById(R.id.recycler_view);
        products.getChildAt(0).findViewById(R.id.textViewAddToListCTA).performClick();
        // Runs the fragment transaction that shows the sheet, so that the lookup by tag can find
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if the fragment under the tag Dialog is not a ListsBottomSheet, and sheet
        // is null if no fragment has that tag.
        ListsBottomSheet sheet = (ListsBottomSheet) controller.get().getSupportFragmentManager().findFragmentByTag("Dialog");
        assertTrue(((TextView) sheet.requireView().findViewById(R.id.lists_sheet_product)).getText().toString().contains("20V Drill Kit"));
        ViewGroup lists = sheet.requireView().findViewById(R.id.lists_sheet_lists);
        // The customer's lists arrive from the stub after the sheet is shown, so they are awaited
        // rather than read at once.
        waitFor(() -> lists.getChildCount() > 0);
    }
}
