/*
 * Opens the graph product page for appliance 7001 against the stub server and checks its appliance
 * bundle card: the titles, the anchor and recommended appliances, the bundle totals, the add to
 * cart and the product link. setUp sets the base URL, a localized store, Picasso's content
 * provider and an app config with the graph page, buy box tiles and AppliancePkg features on, all
 * before the activity is built. The test polls the main looper until the card's total shows a
 * price. Each round it lays out the card list tall enough that every card gets a view.
 */
package com.garbetor.graphpip.cards.appliancepackaging;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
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

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The graph product page's appliance bundle: the appliance with one to buy with it, their total, both to the cart. */
@RunWith(RobolectricTestRunner.class)
public class ApplianceBundleTest {

    /**
     * Kept in a field so tearDown can take the activity through pause, stop and destroy even when
     * an assertion fails mid test.
     */
    private ActivityController<PIPActivityGraph> controller;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "0401";
        store.postalCode = "30339";
        store.telephoneNumber = "(770) 555-0401";
        UserSession.getInstance().setLocalizedStore(store);
        // Registers Picasso's provider under this authority, so cards that load images can find
        // it.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // Gson fills AppConfigData by field name and by default ignores names it doesn't know, so
        // a misspelled feature key is silently dropped.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"features\":{\"EnableGraphQLInPIP\":true,\"EnableBuyBoxTilesPIP\":true,\"AppliancePkg\":true}}", AppConfigData.class));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void anAppliancesBundleTotalsItWithTheOtherApplianceAndAddsBothToTheCart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "7001");
        controller = Robolectric.buildActivity(PIPActivityGraph.class, intent).setup();
        PIPActivityGraph page = controller.get();
        ApplianceBundle card = null;
        // At most 600 rounds of a 50 ms sleep and 50 ms of looper time, about 30 seconds. The loop
        // ends early once a card is found whose total text starts with "$", meaning the bundle has
        // been priced.
        for (int i = 0; i < 600 && (card == null || !text(card, R.id.appliance_total_price_text_view).startsWith("$")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // the page's cards laid out at a height that holds them all, as the list would show them scrolled
            RecyclerView cards = page.findViewById(R.id.pipRecyclerView);
            if (cards != null) {
                // Measured with unspecified sizes, then laid out 100000 pixels tall, so the list
                // creates a view for every card and not only those within a screen; without this
                // the bundle card lower down would have no view.
                cards.measure(0, 0);
                cards.layout(0, 0, 1080, 100000);
            }
            for (int c = 0; cards != null && c < cards.getChildCount(); c++) {
                // Keeps the last ApplianceBundle among the children, or the one found in an
                // earlier round if there is none this time.
                card = cards.getChildAt(c) instanceof ApplianceBundle ? (ApplianceBundle) cards.getChildAt(c) : card;
            }
        }
        assertEquals("Pair Your French Door Refrigerator", text(card, R.id.appliance_packaging_title_text_view));
        assertEquals("Matching Dishwashers", text(card, R.id.appliance_recommended_title_text_view));
        assertEquals("$1,899.00", text(card.findViewById(R.id.appliance_anchor_details), R.id.appliance_price_text_view));
        assertEquals("Dishwasher", text(card.findViewById(R.id.appliance_recommended_details), R.id.appliance_description_text_view));
        // the two prices, what they were and what the bundle saves; one appliance to choose from: no choice
        assertEquals("$2,548.00", text(card, R.id.appliance_total_price_text_view));
        assertEquals("Was $3,048.00", text(card, R.id.appliance_total_was_price_text_view));
        assertEquals("Save $500.00 (16%)", text(card, R.id.appliance_save_price_text_view));
        assertTrue(card.findViewById(R.id.appliance_free_delivery_text_view).getVisibility() == View.VISIBLE);
        // Passes for both GONE and INVISIBLE.
        assertFalse(card.findViewById(R.id.appliance_recommended_choice_radio_group).getVisibility() == View.VISIBLE);

        card.findViewById(R.id.appliance_add_to_cart_button).performClick();
        Intent cart = shadowOf(page).getNextStartedActivity();
        assertEquals(THDWebActivity.class.getName(), cart.getComponent().getClassName());
        // The cart link carries both item ids, anchor first, and the localized store's number set
        // in setUp.
        assertTrue(cart.getStringExtra("Cart_URL").contains("itemIds=7001,7002&store=0401"));
        card.findViewById(R.id.appliance_recommended_details).performClick();
        // A click on the recommended appliance opens another product page with that appliance's id
        // as productID.
        assertEquals("7002", shadowOf(page).getNextStartedActivity().getStringExtra("productID"));
    }
}
