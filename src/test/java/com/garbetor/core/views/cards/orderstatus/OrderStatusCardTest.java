/*
 * Covers the home's order status card for a signed-in user. setUp localizes store 0401, and each
 * test signs in through THDAuthUtils, builds HomeActivity and polls the home card list until the
 * card's header names the expected order. The first test checks the latest order's type and store,
 * and that its button opens OrderDetailsActivity with the order number. The second seeds the
 * dismissed orders preference so the card passes over that order and shows the next one. tearDown
 * destroys the activity through the controller kept in the field.
 */
package com.garbetor.core.views.cards.orderstatus;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.activities.OrderDetailsActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusCardTest {

    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Set before sign-in and before home is built so the login and order requests reach the
        // stub server.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // The card shows the store's name with a number taken from the order ("Vinings #0401"),
        // not this localized store's number 401.
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.telephoneNumber = "(770) 555-0101";
        store.city = "Atlanta";
        store.stateProvince = "GA";
        UserSession.getInstance().setLocalizedStore(store);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Up to 1200 rounds of 25 ms real sleep plus 50 ms of looper time, about 30 s real at most,
     * then a hard assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Measures the list 1000 px wide and at most 4000 px tall so its cards get attached. The
     * result is null rather than an error while the card is absent, so the title check can poll.
     */
    private static OrderStatusCard card(HomeActivity home) {
        RecyclerView cards = home.findViewById(R.id.home_cards_rv);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        cards.layout(0, 0, 1000, cards.getMeasuredHeight());
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i) instanceof OrderStatusCard) {
                return (OrderStatusCard) cards.getChildAt(i);
            }
        }
        return null;
    }

    private static String title(OrderStatusCard card) {
        // Null when the card or its header is missing, so the equals check in waitFor yields false
        // instead of throwing.
        TextView title = card == null ? null : card.findViewById(R.id.card_action_header_title);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void signedInHomeShowsTheLatestOrderWhichOpensItsDetails() throws Exception {
        // Signs in directly through the login service rather than the sign-in screen; home is
        // built only after the session reports a signed-in user.
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Polls on the header text since the card can be present before it is bound to this order.
        waitFor(() -> "Order #W100200300".equals(title(card(home))));
        OrderStatusCard card = card(home);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(home.getString(R.string.pick_up_in_store), ((TextView) card.findViewById(R.id.card_top_order_type)).getText().toString());
        assertEquals("at Vinings #0401", ((TextView) card.findViewById(R.id.store_name_number_TV)).getText().toString());

        card.findViewById(R.id.card_view_orders_btn).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the order number under the "ORDER_NUMBER" extra.
        assertEquals("W100200300", details.getStringExtra("ORDER_NUMBER"));
    }

    @Test
    public void aDismissedOrderGivesWayToTheNextOne() throws Exception {
        // Each entry pairs a day with an order number, separated by a comma; this one marks
        // W100200300 as dismissed before home loads.
        SharedPrefUtils.addStringListPreference(RuntimeEnvironment.getApplication(), "ORDER_STATUS_CARD_DISMISS_ORDERS",
                List.of("10/11/2026,W100200300"));
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // the shipped order, delivered to its address
        waitFor(() -> "Order #W100200411".equals(title(card(home))));
        assertEquals(home.getString(R.string.ship_to_home), ((TextView) card(home).findViewById(R.id.card_top_order_type)).getText().toString());
        // Unlike the pickup order, this shipped order's card offers no dismiss button.
        assertEquals(View.GONE, card(home).findViewById(R.id.card_dismiss_btn).getVisibility());
    }
}
