/*
 * Checks the accessories section on the graph product page. The page is entered through
 * EventsPromotionsCard.navigateToPIP from a plain activity, so it is built with the same intent
 * the app would send. The section must show an accessory, its header and a "View All (3)" link.
 * Tapping the accessory opens another graph product page marked with the recommendation type, and
 * View All opens the graph list page with the accessories already fetched. The controller field
 * lets tearDown destroy the page even when an assertion fails.
 */
package com.garbetor.graphpip;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.views.cards.eventspromotions.EventsPromotionsCard;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.graphplp.activity.PLPActivityGraph;
import com.garbetor.search.plp.data.PLPSearchData;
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
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The graph product page's accessories card (IRG), as the page asks for it. */
@RunWith(RobolectricTestRunner.class)
public class PIPGraphAccessoriesTest {

    private ActivityController<PIPActivityGraph> controller;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Store 0401";
        store.postalCode = "30339";
        UserSession.getInstance().setLocalizedStore(store);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // as the stand-in's app configuration has them
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"features\":{\"EnableGraphQLInPIP\":true,\"EnableBuyBoxTilesPIP\":true,\"EnableGraphQLInPLP\":true}}", AppConfigData.class));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Allows up to 600 rounds of 50 ms sleep and 50 ms of looper time, about 30 s at most.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The text view showing the text, or null. */
    private static TextView showing(View view, String text) {
        // Matches the full text exactly, so a title that only contains the phrase does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Searches depth first in child order and returns the first match. A view that is not a
        // ViewGroup ends the search on that branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = showing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void accessoriesShowBelowTheCardsAndOpenTheirPagesOrAllOfThemInAList() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Product id 1001. The card only starts the page's intent, which is read back from the
        // bare activity's shadow on the next line.
        new EventsPromotionsCard(home).navigateToPIP(1001);
        // The page is built from the exact intent the card started.
        controller = Robolectric.buildActivity(PIPActivityGraph.class, shadowOf(home).getNextStartedActivity()).setup();
        PIPActivityGraph page = controller.get();
        View accessories = page.findViewById(R.id.pipGqlRecommendationsRecyclerView);
        waitFor(() -> showing(accessories, "Sample Works Drill Bit Set") != null);
        assertTrue(showing(accessories, "Accessories") != null && showing(accessories, "View All (3)") != null);

        ((View) showing(accessories, "Sample Works Drill Bit Set").getParent()).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so the next call can still take
        // it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(PIPActivityGraph.class.getName(), opened.getComponent().getClassName());
        // The opened page is the accessory's own product, not the page it was tapped on.
        assertEquals("1010", opened.getStringExtra("productID"));
        assertEquals("IRG_ACCESSORIES", opened.getStringExtra("RECOMMENDATION_TYPE"));

        page.findViewById(R.id.view_all_button).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals(PLPActivityGraph.class.getName(), list.getComponent().getClassName());
        // The list page receives its items in a serializable extra rather than searching for them
        // itself.
        PLPSearchData data = (PLPSearchData) list.getSerializableExtra("PLP_PRE_FETCHED_INPUT");
        assertEquals("Accessories", data.getSearchTitle());
        // the three accessories and the list's end
        assertEquals(4, data.getPlpItemList().size());
    }
}
