/*
 * Checks the fulfillment data carried by the buy box card. buyBox sets the shopper's store in
 * UserSession, asks for the product page with a number, waits for the PIPCallbackEvent with that
 * number, and returns the PIP_BUY_BOX card's FulfillmentOptions. Every event is kept in one list
 * that is never cleared, so each call uses its own number, from 91 to 94. Setup loads the app
 * config from the server into ApplicationConfig before any request is made.
 */
package com.garbetor.pip.views.cards.buybox;

import android.os.Looper;

import com.garbetor.Environment;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.events.PIPCallbackEvent;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.product.network.response.plp.Store;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the buy box reads of a product's fulfillment, as the product page's answer makes it. */
@RunWith(RobolectricTestRunner.class)
public class BuyBoxFulfillmentTest {

    /**
     * Collected by onEvent across all buyBox calls; lookups match on the event's number, not on
     * order.
     */
    private final List<PIPCallbackEvent> events = new ArrayList<>();

    public void onEvent(PIPCallbackEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        try (InputStream in = new URL(Environment.getInstance().getCompleteUrl("AppConfig", null)).openStream()) {
            ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfigData.class));
        }
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The buy box's fulfillment of the product at the shopper's store, asked as the page asks it. */
    private FulfillmentOptions buyBox(String itemId, String storeId, int hashcode) throws InterruptedException {
        StoreVO store = new StoreVO();
        store.recordId = storeId;
        // The store number drops leading zeros: "0401" parses to 401 and is stored as "401", while
        // recordId keeps "0401".
        store.number = String.valueOf(Integer.parseInt(storeId));
        store.name = "Store " + storeId;
        UserSession.getInstance().setLocalizedStore(store);
        HashMap<String, Store> selected = new HashMap<>();
        selected.put(storeId, PIPHelperUtils.createStore(storeId, 0f));
        PIPNetworkUtils.makeProductInfoRequest(itemId, storeId, null, null, selected, hashcode);
        // Up to 1200 rounds of 25 ms sleep plus 50 ms of main-looper time; if no event matches by
        // then, orElseThrow on the next line fails the test.
        for (int i = 0; i < 1200 && events.stream().noneMatch(e -> e.getHashcode() == hashcode); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        PIPCallbackEvent event = events.stream().filter(e -> e.getHashcode() == hashcode).findFirst().orElseThrow(AssertionError::new);
        for (CardMetaData card : event.getPipData().getPipItemList()) {
            if (card.getCardType() == CardType.PIP_BUY_BOX) {
                // Returns the first buy box card's options; a page without one fails with "no buy
                // box".
                return ((BuyBoxItemData) card.getCardExtraData()).getFulfillmentOptions();
            }
        }
        throw new AssertionError("no buy box");
    }

    @Test
    public void theOnlineStockTheStoresStatusAndTheKindOfProductReachTheBuyBox() throws Exception {
        // sold online with stock, and at the store
        FulfillmentOptions drill = buyBox("1001", "0401", 91);
        assertEquals("Shared", drill.getAvailabilityType());
        assertTrue(drill.isOnlineStockStatus());
        assertEquals(50, drill.getSthExpectedQuantity());
        assertTrue(drill.isValidStoreStatusType() && drill.isFulfillable());
        assertFalse(drill.isMajorAppliance());

        // not sold online: no online stock; an appliance
        assertFalse(buyBox("7003", "0401", 92).isOnlineStockStatus());
        assertTrue(buyBox("7001", "0401", 93).isMajorAppliance());

        // not sold at the store
        FulfillmentOptions elsewhere = buyBox("1009", "0402", 94);
        // Both checks must be false, so either a valid store status or a fulfillable flag fails
        // the assertion.
        assertFalse(elsewhere.isValidStoreStatusType() || elsewhere.isFulfillable());
    }
}
