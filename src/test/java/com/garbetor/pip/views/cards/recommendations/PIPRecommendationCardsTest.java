/*
 * Checks the product page's recommendation cards, each bound through its own holder. page asks for
 * the product page of an item at a store and returns its PIPData, and card picks one card type's
 * data from it. show binds that data to a holder inside a one-item RecyclerView and returns the
 * product titles of the card's inner list. The tests then read titles and click rows, taking each
 * started activity off the host's queue. Every answer lands in one shared list, so each page call
 * uses its own number, from 31 to 38. Setup sets a feature name as a system property, loads the
 * app config from the server and builds an ApplianceOptionsActivity host.
 */
package com.garbetor.pip.views.cards.recommendations;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.pip.data.PIPData;
import com.garbetor.pip.events.PIPCallbackEvent;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.cards.fbr.PIPFbrCardViewHolder;
import com.garbetor.pip.views.cards.fbr.dynamicrecs.PIPDynamicFbrViewHolder;
import com.garbetor.pip.views.cards.recommendations.dynamicrecs.PIPDynamicRecommendationsViewHolder;
import com.garbetor.pip.views.cards.recommendations.instockrecs.PIPInstockRecommendationsViewHolder;
import com.garbetor.pip.views.cards.recommendations.monetization.PIPMonetizationViewHolder;
import com.garbetor.pip.views.cards.recommendations.visuallysimilar.PIPVisuallySimilarViewHolder;
import com.garbetor.pip.views.cards.whatweoffer.ApplianceOptionsActivity;
import com.garbetor.product.network.response.plp.Store;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page's recommendation cards, bound through their holders with the page's data as its card list binds them. */
@RunWith(RobolectricTestRunner.class)
public class PIPRecommendationCardsTest {

    /**
     * Never cleared within a test; page finds its event by number.
     */
    private final List<PIPCallbackEvent> events = new ArrayList<>();
    private ActivityController<ApplianceOptionsActivity> host;

    public void onEvent(PIPCallbackEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Set before the config is fetched and the host is built, and cleared in tearDown so it
        // does not carry over to other tests in the same JVM.
        System.setProperty("stub.features", "PIPMonetizationCarousel");
        try (InputStream in = new URL(Environment.getInstance().getCompleteUrl("AppConfig", null)).openStream()) {
            ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfigData.class));
        }
        EventBus.getDefault().register(this);
        // Registers Picasso's provider under the app's authority so that image loading in the
        // cards has a context.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        host = Robolectric.buildActivity(ApplianceOptionsActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        System.clearProperty("stub.features");
    }

    /**
     * Same pacing as the other tests, up to 1200 rounds of 25 ms sleep plus 50 ms of looper time,
     * but it never asserts. page fails through orElseThrow, and the tests fail through their own
     * assertions.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The page's data of the product at the shopper's store, as the page asks for it. */
    private PIPData page(String itemId, String storeId, int hashcode) throws InterruptedException {
        StoreVO store = new StoreVO();
        store.recordId = storeId;
        // The number drops leading zeros, so "0589" is stored as "589" and "0401" as "401".
        store.number = String.valueOf(Integer.parseInt(storeId));
        store.name = "Store " + storeId;
        UserSession.getInstance().setLocalizedStore(store);
        HashMap<String, Store> selected = new HashMap<>();
        selected.put(storeId, PIPHelperUtils.createStore(storeId, 0f));
        PIPNetworkUtils.makeProductInfoRequest(itemId, storeId, null, null, selected, hashcode);
        waitFor(() -> events.stream().anyMatch(e -> e.getHashcode() == hashcode));
        // orElseThrow fails the test if no event with this number arrived in time.
        return events.stream().filter(e -> e.getHashcode() == hashcode).findFirst().orElseThrow(AssertionError::new).getPipData();
    }

    /**
     * Returns the first card of the given type, cast to recommendation data; a page without one
     * fails with a message naming the type.
     */
    private static PIPRecommendationsItemData card(PIPData data, CardType type) {
        for (CardMetaData card : data.getPipItemList()) {
            if (card.getCardType() == type) {
                return (PIPRecommendationsItemData) card.getCardExtraData();
            }
        }
        throw new AssertionError("no card " + type);
    }

    /** Shows the card's holder in a card list that binds it with the data, and waits for its list; the titles of its products. */
    private List<String> show(CardBaseViewHolder<?> holder, PIPRecommendationsItemData data, int listId) throws InterruptedException {
        RecyclerView cards = new RecyclerView(host.get());
        cards.setLayoutManager(new LinearLayoutManager(host.get()));
        cards.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Returns the same holder on every call, so the caller's holder is the one bound
                // and read.
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                holder.bindData(data);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        host.get().setContentView(cards);
        // Because && binds tighter than ||, the wait ends when the card hides itself, or when its
        // inner list exists and has at least one row.
        waitFor(() -> holder.itemView.getVisibility() != View.VISIBLE || holder.itemView.findViewById(listId) != null
                && ((RecyclerView) holder.itemView.findViewById(listId)).getChildCount() > 0);
        RecyclerView list = holder.itemView.findViewById(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.recommendation_product_title_text_view);
            // Rows without a title view are skipped, so the returned list holds only rows that
            // show a product title.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void theRecommendationsCardShowsProductsViewedWithItAndOpensOne() throws Exception {
        PIPDynamicRecommendationsViewHolder holder = new PIPDynamicRecommendationsViewHolder(host.get());
        List<String> titles = show(holder, card(page("1001", "0401", 31), CardType.PIP_DYNAMIC_RECS), R.id.dynamic_recs_recycler_view);

        assertEquals("Customers Also Viewed", ((TextView) holder.itemView.findViewById(R.id.dynamic_recs_title)).getText().toString());
        assertEquals("Sample Works Circular Saw", titles.get(0));
        RecyclerView list = holder.itemView.findViewById(R.id.dynamic_recs_recycler_view);
        // Tapping the first row opens that product's page, with the recommendation's tracking
        // extra.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PIPActivityGraph.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra("productID"));
        assertEquals("rec:pip:1:1001:n/a:n/a:n/a:n/a:n/a", opened.getStringExtra("RECOMMENDATION_EXTRA"));
    }

    @Test
    public void theInStockVisuallySimilarAndSponsoredCardsShowTheirServicesProducts() throws Exception {
        // in stock at the store: the oscillating tool is sold at 0401 and 0402 only
        List<String> inStock = show(new PIPInstockRecommendationsViewHolder(host.get()),
                card(page("1001", "0589", 32), CardType.PIP_INSTOCK_RECS), R.id.instock_recommendations_recycler_view);
        // Store 0589 is neither 0401 nor 0402, so the oscillating tool must be missing while the
        // circular saw is listed.
        assertTrue(inStock.contains("Sample Works Circular Saw"));
        assertFalse(inStock.contains("Example Pro Oscillating Tool"));

        // the saw's picture colour is the other saws'
        List<String> similar = show(new PIPVisuallySimilarViewHolder(host.get()),
                card(page("1002", "0401", 33), CardType.PIP_VISUALLY_SIMILAR), R.id.visually_similar_recycler_view);
        assertEquals("Stand-in Tools Miter Saw", similar.get(0));
        // the drill kit's is its own: the page has no such card
        assertTrue(page("1001", "0401", 34).getPipItemList().stream().noneMatch(c -> c.getCardType() == CardType.PIP_VISUALLY_SIMILAR));

        // the campaigns' sponsored products of its categories
        List<String> sponsored = show(new PIPMonetizationViewHolder(host.get()),
                card(page("1001", "0401", 35), CardType.PIP_MONETIZATION_RECS), R.id.monetization_recycler_view);
        assertEquals("Yard Co Patio Set", sponsored.get(0));
    }

    @Test
    public void theBoughtRelatedCardShowsTheProductFirstThenOthersToCompareAndOpensOne() throws Exception {
        PIPDynamicFbrViewHolder holder = new PIPDynamicFbrViewHolder(host.get());
        show(holder, card(page("1001", "0401", 37), CardType.PIP_FEATURE_BASED_RECOMMENDATIONS), R.id.dynamic_recs_recycler_view);

        assertEquals("Compare Similar Items", ((TextView) holder.itemView.findViewById(R.id.dynamic_recs_title)).getText().toString());
        RecyclerView list = holder.itemView.findViewById(R.id.dynamic_recs_recycler_view);
        // More than one row means the anchor plus at least one product to compare it with.
        assertTrue(list.getChildCount() > 1);
        // the page's own product is the anchor: its details are above, and it opens nothing
        View anchor = list.getChildAt(0);
        // The label is read as the first child view of the anchor's details button.
        assertEquals(host.get().getString(R.string.fbr_details_above), ((TextView) ((ViewGroup) anchor.findViewById(R.id.view_details_button)).getChildAt(0)).getText().toString());
        anchor.findViewById(R.id.view_details_button).performClick();
        // The anchor's tap starts no activity, so the queue has nothing to return.
        assertEquals(null, shadowOf(host.get()).getNextStartedActivity());
        View other = list.getChildAt(1);
        assertEquals("Circular Saw", ((TextView) other.findViewById(R.id.fbr_product_text_view)).getText().toString());
        other.findViewById(R.id.view_details_button).performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PIPActivityGraph.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra("productID"));
        assertEquals("fbr:pip_rr:2:1001:n/a:n/a:n/a:n/a:n/a|eVar104=pip_rr", opened.getStringExtra("FBR_RECOMMENDATION"));
    }

    @Test
    public void theOlderBoughtRelatedCardShowsTheProductFirstThenOthersWithItsFeaturesAndOpensOne() throws Exception {
        PIPFbrCardViewHolder holder = new PIPFbrCardViewHolder(host.get());
        show(holder, card(page("1001", "0401", 38), CardType.PIP_FEATURE_BASED_RECOMMENDATIONS), R.id.fbr_recycler_view);

        RecyclerView list = holder.itemView.findViewById(R.id.fbr_recycler_view);
        assertTrue(list.getChildCount() > 1);
        // the page's own product first, on sale: its was price and savings; its details are above
        View anchor = list.getChildAt(0);
        assertEquals("20V Drill Kit", ((TextView) anchor.findViewById(R.id.fbr_product_text_view)).getText().toString());
        assertEquals("$99.00", ((TextView) anchor.findViewById(R.id.fbr_price_text_view)).getText().toString());
        // Saving $30.00 on a $99.00 price means a was price of $129.00; 30 / 129 is about 23.3%,
        // shown as 23%.
        assertEquals("Save $30.00 (23%)", ((TextView) anchor.findViewById(R.id.fbr_save_text_view)).getText().toString());
        anchor.findViewById(R.id.view_details_button).performClick();
        assertEquals(null, shadowOf(host.get()).getNextStartedActivity());
        View other = list.getChildAt(1);
        assertEquals("Circular Saw", ((TextView) other.findViewById(R.id.fbr_product_text_view)).getText().toString());
        other.findViewById(R.id.view_details_button).performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PIPActivityGraph.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra("productID"));
        assertEquals("fbr:pip_rr:2:1001:n/a:n/a:n/a:n/a:n/a|eVar104=pip_rr", opened.getStringExtra("FBR_RECOMMENDATION"));
        // Unbinds the card's base view before the test ends.
        holder.getBaseView().unbindData();
    }

    @Test
    public void theOlderBoughtRelatedCardHidesWithoutOtherProductsOfItsFeatures() throws Exception {
        // the mulch shares no category with another product; "abc" is no item id, so nothing is asked
        for (String itemId : new String[]{"2002", "abc"}) {
            // Data carrying only an item id, built by hand rather than taken from a page call.
            PIPRecommendationsItemData data = new PIPRecommendationsItemData();
            data.setItemId(itemId);
            PIPFbrCardViewHolder holder = new PIPFbrCardViewHolder(host.get());
            show(holder, data, R.id.fbr_recycler_view);
            // The item id is the assertion's message, so a failure names the iteration that
            // failed.
            assertEquals(itemId, View.GONE, holder.itemView.getVisibility());
            holder.getBaseView().unbindData();
        }
    }

    @Test
    public void aCardWhoseServiceHasNoProductsHides() throws Exception {
        // no other product of the mulch's category is sold anywhere but by itself
        PIPRecommendationsItemData data = card(page("2002", "0401", 36), CardType.PIP_DYNAMIC_RECS);
        PIPDynamicRecommendationsViewHolder holder = new PIPDynamicRecommendationsViewHolder(host.get());
        show(holder, data, R.id.dynamic_recs_recycler_view);
        assertEquals(View.GONE, holder.itemView.getVisibility());
    }
}
