/*
 * Checks that the product page's IRG recommendation card, fed by a stub server, shows its rows and
 * that its View All button opens a listing. setUp points the app's base URL at the stub server,
 * registers the test on the default EventBus and builds a host activity. show then edits the
 * fetched app configuration, localizes the shopper to store 0589 and requests product 1001's page.
 * It waits for the page event tagged 41, picks out the PIP_IRG card's data and binds it through a
 * one-item RecyclerView. The tests then read each row's title and first product.
 */
package com.garbetor.pip.views.cards.recommendations.irg;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.pip.events.PIPCallbackEvent;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData;
import com.garbetor.pip.views.cards.whatweoffer.ApplianceOptionsActivity;
import com.garbetor.product.network.response.plp.Store;
import com.garbetor.search.plp.activities.PLPActivityNew;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The product page's IRG card, bound through its holder with the page's data as the page's card list binds it. */
@RunWith(RobolectricTestRunner.class)
public class PIPIrgCardTest {

    /**
     * Set only by onEvent once the request tagged 41 answers; JUnit makes a new instance per test,
     * so it starts null in every test, and show waits on that.
     */
    private PIPCallbackEvent page;
    private ActivityController<ApplianceOptionsActivity> host;

    /**
     * Every PIPCallbackEvent posted on the default bus reaches this method, so events tagged other
     * than 41 leave page unchanged.
     */
    public void onEvent(PIPCallbackEvent event) {
        page = event.getHashcode() == 41 ? event : page;
    }

    @Before
    public void setUp() throws Exception {
        // All of the app's requests, the configuration and product page included, go to the
        // address StubServer.start returns.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        EventBus.getDefault().register(this);
        // Creates Picasso's provider under the app's authority, which Picasso needs before the
        // card's rows can load images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        host = Robolectric.buildActivity(ApplianceOptionsActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Runs the host down through pause, stop and destroy so nothing it started outlives the
        // test.
        host.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each of up to 1200 rounds sleeps 25 ms and advances the paused main looper by 50 ms of
     * virtual time, so main-thread callbacks run while network work finishes elsewhere; if the
     * condition never holds, it returns anyway and the caller's next step fails.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The IRG card of the product's page at store 0589, bound through its holder in a card list, once it shows its rows; features added to the app configuration. */
    private PIPIrgViewHolder show(String features, int lastRowId) throws Exception {
        // The configuration comes from the stub server's AppConfig URL, so the card reads the
        // stub's settings plus the edit below.
        try (InputStream in = new URL(Environment.getInstance().getCompleteUrl("AppConfig", null)).openStream()) {
            // the page that isn't the graph page's: its IRG card asks the IRG service
            String config = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\"EnableGraphQLInPIP\":true", "\"EnableGraphQLInPIP\":false" + features);
            // features is spliced in right after the flag, so it must be empty or begin with a
            // comma, as in ",\"EnableDynamicRecsIRGApi\":true"; if the flag's exact text is
            // absent, nothing is replaced and the features are lost.
            ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(config, AppConfigData.class));
        }
        StoreVO store = new StoreVO();
        store.recordId = "0589";
        store.number = "589";
        // Store 0589 is also the store id passed to the product request below.
        UserSession.getInstance().setLocalizedStore(store);
        HashMap<String, Store> selected = new HashMap<>();
        selected.put("0589", PIPHelperUtils.createStore("0589", 0f));
        // The answer comes back asynchronously as a PIPCallbackEvent carrying tag 41, which
        // onEvent keeps.
        PIPNetworkUtils.makeProductInfoRequest("1001", "0589", null, null, selected, 41);
        waitFor(() -> page != null);
        PIPRecommendationsItemData data = null;
        // Keeps the last PIP_IRG card's extra data; with no such card, data stays null and the
        // holder is bound with null.
        for (CardMetaData card : page.getPipData().getPipItemList()) {
            data = card.getCardType() == CardType.PIP_IRG ? (PIPRecommendationsItemData) card.getCardExtraData() : data;
        }
        // The same holder is returned by every onCreateViewHolder call, which works because the
        // adapter reports only one item.
        PIPIrgViewHolder holder = new PIPIrgViewHolder(host.get());
        // A separate effectively final local is needed because the anonymous adapter can't capture
        // data, which the loop reassigns.
        PIPRecommendationsItemData bound = data;
        RecyclerView cards = new RecyclerView(host.get());
        cards.setLayoutManager(new LinearLayoutManager(host.get()));
        cards.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                holder.bindData(bound);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        // Making the list the content view lets it lay out, which is when the adapter creates and
        // binds the holder.
        host.get().setContentView(cards);
        // Waits until the expected last row exists and its inner list has laid out a product; the
        // dynamic path builds two rows, so each test passes its own last row.
        waitFor(() -> holder.itemView.findViewById(lastRowId) != null
                && ((RecyclerView) holder.itemView.findViewById(lastRowId).findViewById(R.id.rv_recommendations)).getChildCount() > 0);
        return holder;
    }

    /**
     * Gives a row's title then its first shown product's title, e.g. "Accessories: Sample Works
     * Tool Bag"; it throws if the inner list has no laid-out child.
     */
    private static String row(PIPIrgViewHolder holder, int rowId) {
        ViewGroup rowView = holder.itemView.findViewById(rowId);
        RecyclerView list = rowView.findViewById(R.id.rv_recommendations);
        return ((TextView) rowView.findViewById(R.id.tv_title)).getText() + ": "
                + ((TextView) list.getChildAt(0).findViewById(R.id.recommendation_product_title_text_view)).getText();
    }

    @Test
    public void theIrgCardShowsTheProductsGroupsAndViewAllListsAGroup() throws Exception {
        PIPIrgViewHolder holder = show("", R.id.pip_irg_row_3);

        // its brand's other products, those of some of its categories, those of all of them by other brands; sold at the store
        assertEquals("Collection Items: Stand-in Tools Impact Driver", row(holder, R.id.pip_irg_row_1));
        assertEquals("Accessories: Sample Works Tool Bag", row(holder, R.id.pip_irg_row_2));
        assertEquals("Coordinating Items: Sample Works Circular Saw", row(holder, R.id.pip_irg_row_3));
        // the oscillating tool isn't sold at the store: one coordinating item
        assertEquals(1, ((RecyclerView) holder.itemView.findViewById(R.id.pip_irg_row_3).findViewById(R.id.rv_recommendations)).getAdapter().getItemCount());

        TextView viewAll = holder.itemView.findViewById(R.id.pip_irg_row_2).findViewById(R.id.view_all_button);
        // The 14 on the button is the count handed to the listing, checked below as getAllProducts
        // "14".
        assertEquals("View All (14)", viewAll.getText().toString());
        viewAll.performClick();
        // Robolectric records the intent the click started instead of launching the listing
        // activity.
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PLPActivityNew.class.getName(), opened.getComponent().getClassName());
        PLPSearchData list = (PLPSearchData) opened.getSerializableExtra("PLP_PRE_FETCHED_INPUT");
        assertEquals("Accessories", list.getSearchTitle());
        assertEquals("14", list.getAllProducts());
    }

    @Test
    public void withTheDynamicRecsApiTheAccessoriesAndCoordinatingItemsAreAskedApartAndShownTogether() throws Exception {
        PIPIrgViewHolder holder = show(",\"EnableDynamicRecsIRGApi\":true", R.id.pip_irg_row_2);
        // no collection on this path
        assertEquals("Accessories: Sample Works Tool Bag", row(holder, R.id.pip_irg_row_1));
        assertEquals("Coordinating Items: Sample Works Circular Saw", row(holder, R.id.pip_irg_row_2));
        // A null row 3 shows this path built only two rows.
        assertEquals(null, holder.itemView.findViewById(R.id.pip_irg_row_3));
    }
}
