/*
 * Sends each of the graph product page's requests through PIPNewGraphNetworkUtils to the stub
 * server and checks the callback events they post. setUp points Environment's base URL system
 * property at the stub server and registers this test on the default EventBus. Every event type
 * with an onEvent overload then lands in one shared blocking queue. Each test fires a call and
 * takes the events off that queue in arrival order with next, which waits for the first event and
 * fails if none comes or it is of another type. tearDown unregisters, so the bus stops posting to
 * a finished test.
 */
package com.garbetor.graphpip;

import com.apollographql.apollo.api.Input;
import com.fennorix.ApplianceBundleQuery;
import com.fennorix.DynamicRecsIRGCollectionsQuery;
import com.fennorix.FBTModelQuery;
import com.fennorix.ShippingModelQuery;
import com.fennorix.SuperSkuModelQuery;
import com.fennorix.QuestionsAnswersQuery;
import com.garbetor.Environment;
import com.garbetor.graphpip.network.events.PIPGraphQLAisleBayCallbackEvent;
import com.garbetor.graphpip.network.events.PIPGraphQLApplianceBundleCallbackEvent;
import com.garbetor.graphpip.network.events.PIPGraphQLFbrCallbackEvent;
import com.garbetor.graphpip.network.events.PIPGraphQLFbtCallbackEvent;
import com.garbetor.graphpip.network.events.PIPGraphQLIrgCollectionsCallbackEvent;
import com.garbetor.graphpip.network.events.PIPGraphQLProtectionPlanCallbackEvent;
import com.garbetor.graphpip.network.events.PIPGraphQLQACallbackEvent;
import com.garbetor.graphpip.network.events.PIPGraphQLShippingCallbackEvent;
import com.garbetor.graphpip.network.events.PIPGraphQLSuperSkuCallbackEvent;
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The graph product page's requests, sent as its cards send them, and the events they post. */
@RunWith(RobolectricTestRunner.class)
public class PIPGraphRequestsTest {

    /**
     * EventBus adds to this from whatever thread it posts on, while next drains it on the test
     * thread, so it must be a thread-safe queue. JUnit makes a new instance for each test, so
     * events never carry over between tests.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    /**
     * EventBus finds subscriber methods by the onEvent name and the single parameter's type, so
     * each event type to be caught needs its own overload; an event type without one here is never
     * queued.
     */
    public void onEvent(PIPGraphQLFbtCallbackEvent event) {
        events.add(event);
    }

    public void onEvent(PIPGraphQLFbrCallbackEvent event) {
        events.add(event);
    }

    public void onEvent(PIPGraphQLQACallbackEvent event) {
        events.add(event);
    }

    public void onEvent(PIPGraphQLShippingCallbackEvent event) {
        events.add(event);
    }

    public void onEvent(PIPGraphQLProtectionPlanCallbackEvent event) {
        events.add(event);
    }

    public void onEvent(PIPGraphQLIrgCollectionsCallbackEvent event) {
        events.add(event);
    }

    public void onEvent(PIPGraphQLAisleBayCallbackEvent event) {
        events.add(event);
    }

    public void onEvent(PIPGraphQLSuperSkuCallbackEvent event) {
        events.add(event);
    }

    public void onEvent(PIPGraphQLApplianceBundleCallbackEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // Set before registering and before any call. The last test overwrites it mid test and
        // expects its next call to fail, so the calls read this property afresh each time.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test; without this it would keep posting into this
        // instance's queue.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unchecked")
    private <T> T next(Class<T> type) throws InterruptedException {
        // poll gives null after 20 seconds with nothing queued, and isInstance(null) is false, so
        // a timeout fails with the same "no X" message as an event of the wrong type.
        Object event = events.poll(20, TimeUnit.SECONDS);
        assertTrue("no " + type.getSimpleName(), type.isInstance(event));
        // The cast is sound because the assertion just above proved the type.
        return (T) event;
    }

    @Test
    public void boughtTogetherIsTheItemsSoldAtTheStoreWithTheirPrices() throws Exception {
        // The last argument comes back as the event's getHashCode (7 here, 8 below), which ties an
        // event to the call that made it.
        PIPNewGraphNetworkUtils.makeFBTDataCall("1001", "0401", 7);
        PIPGraphQLFbtCallbackEvent event = next(PIPGraphQLFbtCallbackEvent.class);
        assertTrue(event.isSuccess());
        assertEquals(7, event.getHashCode());
        assertEquals("FBT", event.getMetadata().getBundle().getMetadata().getType());
        List<String> labels = new ArrayList<>();
        for (FBTModelQuery.Product product : event.getMetadata().getBundle().getProducts()) {
            // Each label is the product label, a space and its pricing value, e.g. "Tool Bag
            // 24.98"; the list keeps the bundle's order, so the assertion also checks the order.
            labels.add(product.getProduct().getIdentifiers().getFragments().getPrimaryIdentifiers().getProductLabel()
                    + " " + product.getProduct().getPricing().getFragments().getPricingDetails().getValue());
        }
        assertEquals(List.of("Tool Bag 24.98", "Circular Saw 79.97"), labels);

        // an item the server doesn't know: no bundle
        PIPNewGraphNetworkUtils.makeFBTDataCall("9999", "0401", 8);
        // An unknown item still posts an event with metadata; only its bundle is null, and if
        // getMetadata were null this line would throw instead.
        assertNull(next(PIPGraphQLFbtCallbackEvent.class).getMetadata().getBundle());
    }

    @Test
    public void boughtRelatedLeavesOutTheItemAndWhatTheStoreDoesntSell() throws Exception {
        PIPNewGraphNetworkUtils.makeFBRDataCall("1001", "0404", 3);
        List<String> ids = new ArrayList<>();
        for (com.fennorix.FBRModelQuery.FbrItem item : next(PIPGraphQLFbrCallbackEvent.class).getMetadata().getFbr().getFbrItems()) {
            ids.add(item.getProduct().getIdentifiers().getFragments().getPrimaryIdentifiers().getItemId());
        }
        // The item asked for, 1001, is not among the results.
        assertEquals(List.of("1002", "1003", "1004"), ids);
    }

    @Test
    public void questionsComeAPageAtATime() throws Exception {
        // With 2 and 1 after the item id, the result holds one question while getTotalResults
        // still counts all three. The included answer's question id, q-2, matches that question.
        PIPNewGraphNetworkUtils.makeQuestionAnswerDataCall("1001", 2, 1, 5);
        QuestionsAnswersQuery.QuestionsAnswers qa = next(PIPGraphQLQACallbackEvent.class).getMetadata().getQuestionsAnswers();
        assertEquals(Integer.valueOf(3), qa.getTotalResults());
        assertEquals(1, qa.getResults().size());
        assertEquals("Is there a belt clip?", qa.getResults().get(0).getQuestionSummary());
        assertEquals("q-2", qa.getIncludes().getAnswers().get(0).getAnswer().getQuestionId());
    }

    @Test
    public void shippingIsFreeFromTheThresholdOn() throws Exception {
        // Only the fourth argument changes between the two calls, 2 then 1, with the same 24.98
        // and postal code, so the free charge on the first and 5.99 on the second come from that
        // value alone.
        PIPNewGraphNetworkUtils.makeShippingCall("1004", "30339", "0401", 2, 24.98, 4);
        ShippingModelQuery.Shipping shipping = next(PIPGraphQLShippingCallbackEvent.class).getData().getShipping();
        assertEquals("GA", shipping.getState());
        // Boxing the expected value picks the Object overload, which compares with Double.equals;
        // a null charge fails the assertion rather than throwing.
        assertEquals(Double.valueOf(0.0), shipping.getServices().get(0).getTotalCharge());
        PIPNewGraphNetworkUtils.makeShippingCall("1004", "30339", "0401", 1, 24.98, 4);
        assertEquals(Double.valueOf(5.99), next(PIPGraphQLShippingCallbackEvent.class).getData().getShipping().getServices().get(0).getTotalCharge());
    }

    @Test
    public void theProtectionPlanAndTheCollectionOfAProduct() throws Exception {
        // The price goes in as the string "99.00" and comes back formatted as "$9.90", a tenth of
        // it here.
        PIPNewGraphNetworkUtils.makeProtectionPlanCall("PP-1001", "0401", "99.00", 6);
        PIPGraphQLProtectionPlanCallbackEvent plan = next(PIPGraphQLProtectionPlanCallbackEvent.class);
        assertEquals("$9.90", plan.getPrice());
        assertEquals("PP-1001", plan.getProtectionPlanItemId());

        // Input.optional wraps a present value for each of the query's optional variables. next
        // takes events strictly in order, so the plan's event has to be consumed before this
        // collection's is awaited.
        PIPNewGraphNetworkUtils.makeIrgDataCall("1002", Input.optional(10), Input.optional(true), Input.optional(true),
                Input.optional("0401"), Input.optional("30339"), 6);
        DynamicRecsIRGCollectionsQuery.Collection collection = next(PIPGraphQLIrgCollectionsCallbackEvent.class).getData()
                .getDynamicRecs().getIrg().getCollection();
        // get(1) is the collection's second product; the first is not checked.
        assertEquals("Tool Bag", collection.getProducts().get(1).getProduct().getIdentifiers().getFragments()
                .getPrimaryIdentifiers().getProductLabel());
    }

    @Test
    public void theVariantsOfASuperSkuAndWhereTheStoreKeepsAnItem() throws Exception {
        PIPNewGraphNetworkUtils.makeSuperSkuMetaDataCall("P-100", false, 9);
        SuperSkuModelQuery.Metadata metadata = next(PIPGraphQLSuperSkuCallbackEvent.class).getMetadata();
        // get(1) is the second attribute and has two values; get(2) below is the third child item.
        assertEquals("Battery", metadata.getAttributes().get(1).getAttributeName());
        assertEquals(2, metadata.getAttributes().get(1).getAttributeValues().size());
        assertEquals("1005", metadata.getChildItemsLookup().get(2).getItemId());

        // the store doesn't sell 1005: only 1001's place comes back
        PIPNewGraphNetworkUtils.makeAisleBayDataCall(Input.optional(List.of("11005", "11001")), "0404", 9);
        PIPGraphQLAisleBayCallbackEvent aisleBay = next(PIPGraphQLAisleBayCallbackEvent.class);
        assertEquals(1, aisleBay.getMetadata().getAislebay().getStoreSkus().size());
        assertEquals("Tools", aisleBay.getMetadata().getAislebay().getStoreSkus().get(0).getAisleBayInfo().getName());
    }

    @Test
    public void aBundleIsTheAnchorAndWhatTheStoreSellsOfItsCategory() throws Exception {
        PIPNewGraphNetworkUtils.makeApplianceBundleCall("1001", "0404", 2);
        List<String> bundle = new ArrayList<>();
        for (ApplianceBundleQuery.Product product : next(PIPGraphQLApplianceBundleCallbackEvent.class).getMetadata().getBundle().getProducts()) {
            // An anchor gets a trailing "*", and Boolean.TRUE.equals counts a null isAnchor as not
            // an anchor. The expected list therefore says the anchor comes first and only once.
            bundle.add(product.getProduct().getIdentifiers().getItemId() + (Boolean.TRUE.equals(product.isAnchor()) ? "*" : ""));
        }
        assertEquals(List.of("1001*", "1002", "1003", "1004"), bundle);
    }

    @Test
    public void anUnreachableServerPostsAFailure() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port from the system; closing the socket when the try ends
        // leaves that port with nothing listening, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(Environment.BASE_URL_SETTING, "http://127.0.0.1:" + closedPort);
        PIPNewGraphNetworkUtils.makeQuestionAnswerDataCall("1001", 1, 10, 5);
        PIPGraphQLQACallbackEvent event = next(PIPGraphQLQACallbackEvent.class);
        // A failed request still posts its event, with isSuccess false and no metadata.
        assertFalse(event.isSuccess());
        assertNull(event.getMetadata());
    }
}
