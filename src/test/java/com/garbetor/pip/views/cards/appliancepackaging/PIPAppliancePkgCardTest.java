/*
 * Checks the appliance bundle card. A product page request for item 7001 at store 0401 answers
 * with a PIPCallbackEvent, and the test takes the PIP_APPLIANCE_PACKAGING card's data from it.
 * That data is bound to a PIPAppliancePkgViewHolder through a one-item RecyclerView adapter that
 * always hands back the same holder, hosted in an ApplianceOptionsActivity. Setup loads the app
 * config from the server before the activity is built. The test polls until the total price is
 * filled in, reads the card's texts, and clicks through to the cart and to the companion product.
 */
package com.garbetor.pip.views.cards.appliancepackaging;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.pip.events.PIPCallbackEvent;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData;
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
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page's appliance bundle card, bound through its holder with the page's data as the page's card list binds it. */
@RunWith(RobolectricTestRunner.class)
public class PIPAppliancePkgCardTest {

    /**
     * Holds only the event that answers this test's request, chosen by its number 42 in onEvent.
     */
    private PIPCallbackEvent page;
    private ActivityController<ApplianceOptionsActivity> host;

    public void onEvent(PIPCallbackEvent event) {
        // An event with any other number leaves the field as it was; a later 42 replaces an
        // earlier one.
        page = event.getHashcode() == 42 ? event : page;
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Fetches the AppConfig document from the server's URL, parses it with Gson and installs
        // it in the ApplicationConfig singleton before the activity and the card read it.
        try (InputStream in = new URL(Environment.getInstance().getCompleteUrl("AppConfig", null)).openStream()) {
            ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfigData.class));
        }
        EventBus.getDefault().register(this);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        host = Robolectric.buildActivity(ApplianceOptionsActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Runs the host through the rest of its lifecycle before unregistering, so the subscriber
        // stays registered while the activity winds down.
        host.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theBundleCardTotalsTheApplianceWithOneToBuyWithItAndAddsBothToTheCart() throws Exception {
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "0401";
        UserSession.getInstance().setLocalizedStore(store);
        HashMap<String, Store> selected = new HashMap<>();
        // The request's selected stores map the store id to a store built by
        // PIPHelperUtils.createStore with 0f.
        selected.put("0401", PIPHelperUtils.createStore("0401", 0f));
        // The last argument, 42, is the number the answering event carries and that onEvent
        // filters on.
        PIPNetworkUtils.makeProductInfoRequest("7001", "0401", null, null, selected, 42);
        for (int i = 0; i < 1200 && page == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        PIPRecommendationsItemData data = null;
        for (CardMetaData card : page.getPipData().getPipItemList()) {
            // Keeps the last appliance-packaging card in the list; data stays null if there is
            // none.
            data = card.getCardType() == CardType.PIP_APPLIANCE_PACKAGING ? (PIPRecommendationsItemData) card.getCardExtraData() : data;
        }
        PIPAppliancePkgViewHolder holder = new PIPAppliancePkgViewHolder(host.get());
        // Copied into a variable that is never reassigned so the anonymous adapter can capture it;
        // data itself is reassigned in the loop above.
        PIPRecommendationsItemData bound = data;
        RecyclerView cards = new RecyclerView(host.get());
        cards.setLayoutManager(new LinearLayoutManager(host.get()));
        cards.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Returns the holder made above on every call, so the test keeps a handle on the
                // very card it asserts on.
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
        host.get().setContentView(cards);
        View card = holder.itemView;
        // The card fills in its prices after binding, so the loop waits until the total view
        // exists and its text starts with a dollar sign.
        for (int i = 0; i < 1200 && (card.findViewById(R.id.appliance_total_price_text_view) == null
                || !text(card, R.id.appliance_total_price_text_view).startsWith("$")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals("Pair Your French Door Refrigerator", text(card, R.id.appliance_packaging_title_text_view));
        assertEquals("Matching Dishwashers", text(card, R.id.appliance_recommended_title_text_view));
        assertEquals("Dishwasher", text(card.findViewById(R.id.appliance_recommended_details), R.id.appliance_description_text_view));
        // the two prices, what they were and what the bundle saves; one appliance to choose from: no choice
        assertEquals("$2,548.00", text(card, R.id.appliance_total_price_text_view));
        // The was price totals both appliances' former prices; the saving is 3,048 minus 2,548, or
        // 500, and 500 / 3,048 is about 16.4%, shown as 16%.
        assertEquals("Was $3,048.00", text(card, R.id.appliance_total_was_price_text_view));
        assertEquals("Save $500.00 (16%)", text(card, R.id.appliance_save_price_text_view));
        assertNotEquals(View.VISIBLE, card.findViewById(R.id.appliance_recommended_choice_radio_group).getVisibility());

        card.findViewById(R.id.appliance_add_to_cart_button).performClick();
        Intent cart = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(THDWebActivity.class.getName(), cart.getComponent().getClassName());
        // The cart opens as a web page whose URL lists both item ids and the store.
        assertTrue(cart.getStringExtra("Cart_URL").contains("itemIds=7001,7002&store=0401"));
        card.findViewById(R.id.appliance_recommended_details).performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PIPActivityGraph.class.getName(), opened.getComponent().getClassName());
        // Tapping the companion's details opens its product page by its id.
        assertEquals("7002", opened.getStringExtra("productID"));
    }
}
