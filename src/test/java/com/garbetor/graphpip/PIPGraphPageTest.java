package com.garbetor.graphpip;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.fennorix.ProductModelQuery;
import com.garbetor.Environment;
import com.garbetor.apollo.THDApolloCient;
import com.garbetor.graphpip.cards.marketingbanner.MarketingBannerItemData;
import com.garbetor.graphpip.data.PIPGraphFulfillment.FulfillmentOptions;
import com.garbetor.graphpip.utils.PIPFulfillmentUtilsNew;
import com.garbetor.graphpip.data.PIPGraphActivityInfo;
import com.garbetor.graphpip.network.events.PIPGraphQLMigrationCallbackEvent;
import com.garbetor.graphpip.repository.PIPGraphRepository;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The graph product page: its product from the graph services, as the page asks for it. */
@RunWith(RobolectricTestRunner.class)
public class PIPGraphPageTest {

    private final BlockingQueue<PIPGraphQLMigrationCallbackEvent> events = new LinkedBlockingQueue<>();

    public void onEvent(PIPGraphQLMigrationCallbackEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Store 0401";
        store.postalCode = "30339";
        UserSession.getInstance().setLocalizedStore(store);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static FulfillmentOptions fulfillment(String itemId, String storeId, String zipCode) throws InterruptedException {
        BlockingQueue<Response<ProductModelQuery.Data>> answers = new LinkedBlockingQueue<>();
        THDApolloCient.getApolloClient().query(new ProductModelQuery(itemId, Input.optional(storeId), Input.optional(zipCode), Input.absent()))
                .enqueue(new ApolloCall.Callback<ProductModelQuery.Data>() {
                    @Override
                    public void onResponse(Response<ProductModelQuery.Data> response) {
                        answers.add(response);
                    }

                    @Override
                    public void onFailure(ApolloException e) {
                    }
                });
        ProductModelQuery.Product product = answers.poll(20, TimeUnit.SECONDS).getData().getProduct();
        return PIPFulfillmentUtilsNew.getFulFillments(product.getIdentifiers().getFragments().getPrimaryIdentifiers(), null,
                product.getAvailabilityType().getFragments().getAvailabilityInfo(), null,
                product.getFulfillment().getFragments().getFulfillmentDetails()).getFulfillmentOptions();
    }

    @Test
    public void fulfillmentIsPickUpWhereTheStoreSellsItAndDeliveryWhereItShips() throws Exception {
        FulfillmentOptions atStore = fulfillment("1005", "0401", "30339");
        assertTrue(atStore.isBOPIS() && atStore.isBopisInStock() && atStore.isSTH());
        assertEquals("7", atStore.getStockQuantityStore());
        // a store that doesn't sell it; a postal code that nothing ships to
        FulfillmentOptions elsewhere = fulfillment("1005", "0403", "99501");
        assertFalse(elsewhere.isBOPIS() || elsewhere.isSTH());
        assertTrue(elsewhere.isNotSoldAtCurrentStore());
    }

    @Test
    public void productIsTheStoresPriceAndAnUnknownIdFails() throws Exception {
        new PIPGraphRepository(5, "").getProductDetail("1001");
        PIPGraphQLMigrationCallbackEvent event = events.poll(20, TimeUnit.SECONDS);
        assertTrue(event.isSuccess());
        assertEquals(5, event.getHashCode());
        PIPGraphActivityInfo info = event.getPipGraphData().getActivityInfo();
        assertEquals("Stand-in Tools 20V Drill Kit", info.getStickyHeaderData().getFormattedTextContent());
        assertEquals("$99.00", info.getPriceQuantityData().getPriceMap().get("KEY_PER_UNIT_PRICING"));
        assertEquals("Tools", event.getPipGraphData().getParcelableData().getContentCategory());
        assertEquals("Tools", info.getBreadCrumbData().get(0).getLabel());
        // the banner of the product or of its category
        MarketingBannerItemData banner = (MarketingBannerItemData) event.getPipGraphData().getPipItemList().get(0).getCardExtraData();
        assertEquals("N-5yc1vZ1z2", banner.getCategoryId());

        new PIPGraphRepository(6, "").getProductDetail("9999");
        event = events.poll(20, TimeUnit.SECONDS);
        assertFalse(event.isSuccess());
        assertNull(event.getPipGraphData().getActivityInfo());
    }
}
