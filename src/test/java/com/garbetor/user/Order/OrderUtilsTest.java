/*
 * Runs the order services end to end against a local stub server, with a known account signed in
 * first. Each test calls OrderUtils for an order history or an order's details, and a subscriber
 * on the process-wide EventBus collects the events delivered on the main thread. What the details
 * call stored is then read back from a named Realm file. Every request runs in the background, so
 * each assertion on an event comes after waitFor, which keeps advancing the Robolectric main
 * looper until the expected count of events has arrived.
 */
package com.garbetor.user.Order;

import android.os.Looper;

import com.garbetor.Environment;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.CustomerOrderDetailsEvent;
import com.garbetor.user.network.CustomerOrderHistoryEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderUtilsTest {

    /** What a screen subscribed for the order services is told. */
    public static class Subscriber {
        /**
         * Events are appended in the order they are delivered, and the tests read them by index,
         * so each request must be waited for before the next one is sent.
         */
        public final List<CustomerOrderHistoryEvent> histories = new ArrayList<>();
        public final List<CustomerOrderDetailsEvent> details = new ArrayList<>();

        /**
         * The greenrobot EventBus finds handlers by the onEventMainThread name and its parameter
         * type, so renaming this method stops delivery without any error.
         */
        public void onEventMainThread(CustomerOrderHistoryEvent event) {
            histories.add(event);
        }

        public void onEventMainThread(CustomerOrderDetailsEvent event) {
            details.add(event);
        }
    }

    /**
     * JUnit builds a new test instance for each test, so both lists start empty every time.
     */
    private final Subscriber subscriber = new Subscriber();

    @Before
    public void setUp() throws Exception {
        // The base URL is set before the sign-in below so that its request goes to the stub
        // server's address.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // The subscriber is registered before any request is sent, so no answer can arrive before
        // it listens.
        EventBus.getDefault().register(subscriber);
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        // The sign-in completes in the background; the tests only start once the session reports a
        // signed-in user.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is shared by the whole process, so a subscriber left registered
        // would also collect events from later tests.
        EventBus.getDefault().unregister(subscriber);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The wait makes at most 1200 rounds of 25 ms of real sleep, which is about 30 s, and it
        // stops early as soon as the condition holds.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Work queued for the main thread, including onEventMainThread delivery, only runs
            // when the looper is idled, so each round moves it forward by 50 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checking once more after the loop turns a timeout into a test failure instead of a
        // silent pass.
        assertTrue(done.getAsBoolean());
    }

    private static OrderDetailsVO kept(String orderNumber) {
        // Realm opens its file by name, so this name and schema version must match the store the
        // order code writes to, or a different, empty file is read.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("thd.realm.orders").schemaVersion(1).deleteRealmIfMigrationNeeded().build());
        // findFirst returns null when no order has this number, and the last test relies on that.
        return realm.where(OrderDetailsVO.class).equalTo("orderNumber", orderNumber).findFirst();
    }

    @Test
    public void signedInAccountGetsItsLastMonthsOrdersAndEachOrderIsKeptWithItsDetails() throws Exception {
        // as the home order card asks: the last 30 days
        Calendar calendar = Calendar.getInstance();
        // Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the device's default locale
        // is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String end = format.format(calendar.getTime());
        // Calendar carries the subtraction across month and year boundaries, so the start date is
        // always 30 calendar days before the end date.
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        // The 7 comes back as the event's subscriber code, which the next assertions check.
        OrderUtils.getCustomerOrderHistory(UserSession.getInstance().getAuthToken(), format.format(calendar.getTime()), end, 7, true);
        waitFor(() -> subscriber.histories.size() == 1);
        CustomerOrderHistoryEvent history = subscriber.histories.get(0);
        assertEquals(7, history.getSubscriberCode());
        assertTrue(history.isSuccess());
        assertEquals(2, history.getOrderHistoryResponse().getOrders().size());
        // Which order is first depends on the order in which the stub server returns them.
        assertEquals("W100200300", history.getOrderHistoryResponse().getOrders().get(0).getOrderId());

        // Details are asked for the order number that the history answer just named.
        OrderUtils.getCustomerOrderDetails("W100200300", 7);
        waitFor(() -> subscriber.details.size() == 1);
        assertTrue(subscriber.details.get(0).isSuccess());
        // The order is read from storage, not from the event, so this checks what was kept.
        OrderDetailsVO order = kept("W100200300");
        assertTrue(order.isDetailsFetched());
        assertTrue(order.isSingleStoreOrder());
        assertEquals("Vinings #0401", order.getStoreNickName());
        assertEquals(2, order.getItems().size());
        // The result is 3 for 2 items, so getNetQuantity counts units rather than lines.
        assertEquals(3, OrderUtils.getNetQuantity(order.getItems()));
    }

    @Test
    public void aKeptOrderStaysWithTheServersRefusalAndAnotherAccountsOrderIsNotGiven() throws Exception {
        // A null subscriber code is accepted.
        OrderUtils.getCustomerOrderDetails("W100200411", null);
        waitFor(() -> subscriber.details.size() == 1);
        // The date is kept so it can be compared with the record after the refused call below.
        String firstDate = kept("W100200411").getOrderDate();

        // the session has ended on the server: the order kept before still shows, marked
        UserSession.getInstance().setAuthToken("ended-session");
        // Only the local token changes, so the server refuses this request.
        OrderUtils.getCustomerOrderDetails("W100200411", null);
        waitFor(() -> subscriber.details.size() == 2);
        assertFalse(subscriber.details.get(1).isSuccess());
        OrderDetailsVO order = kept("W100200411");
        // The refusal is written onto the record already kept, while its date and status stay as
        // they were.
        assertEquals("401", order.getErrorCode());
        assertEquals(firstDate, order.getOrderDate());
        assertEquals("Shipped", order.getStatus());

        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        // The wait is on the token itself, because the next request is sent with whatever token
        // the session holds.
        waitFor(() -> !"ended-session".equals(UserSession.getInstance().getAuthToken()));
        // This order number is not on the signed-in account, so the call fails and nothing is
        // stored under it.
        OrderUtils.getCustomerOrderDetails("W200300100", null);
        waitFor(() -> subscriber.details.size() == 3);
        assertFalse(subscriber.details.get(2).isSuccess());
        assertNull(kept("W200300100"));
    }
}
