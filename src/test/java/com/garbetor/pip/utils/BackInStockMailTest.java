/*
 * Runs the back-in-stock mail flow against the stub server through PIPNetworkUtils: opt an address
 * in for a product, create the mail's user, then make that user watch the product. Each call
 * answers asynchronously on the default EventBus. The three onEvent methods collect every answer
 * in one list, and next removes the first event of a given type, so no answer is read twice. The
 * user id from the first create call feeds the watcher request.
 */
package com.garbetor.pip.utils;

import android.os.Looper;

import com.garbetor.Environment;
import com.garbetor.pip.events.PIPOptInCallbackEvent;
import com.garbetor.pip.events.UserCreatedEvent;
import com.garbetor.pip.events.WatcherCreatedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The out-of-stock buy box's "email me when it's back": opt in, then the mail's user and its watch of the product. */
@RunWith(RobolectricTestRunner.class)
public class BackInStockMailTest {

    /**
     * Holds all three event types together. next removes whatever it returns.
     */
    private final List<Object> events = new ArrayList<>();

    public void onEvent(PIPOptInCallbackEvent event) {
        events.add(event);
    }

    public void onEvent(UserCreatedEvent event) {
        events.add(event);
    }

    public void onEvent(WatcherCreatedEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Registers before any request, so no answer is posted while no subscriber is listening.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregisters, because the default bus outlives this test instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The unchecked cast holds, because only instances of type pass the filter.
     */
    @SuppressWarnings("unchecked")
    private <T> T next(Class<T> type) throws InterruptedException {
        BooleanSupplier arrived = () -> events.stream().anyMatch(type::isInstance);
        // At most 200 rounds, about 5 s of sleep with 50 ms of looper time each.
        for (int i = 0; i < 200 && !arrived.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        T event = (T) events.stream().filter(type::isInstance).findFirst().orElseThrow(AssertionError::new);
        // Removing the event lets a later call for the same type find the next answer, which the
        // second user and watcher calls rely on.
        events.remove(event);
        return event;
    }

    @Test
    public void anAddressIsOptedInItsUserWatchesTheProductAndABadAddressIsRefused() throws Exception {
        PIPNetworkUtils.makeOptInRequest("pat@example.com", "1003", "/p/1003", 7);
        assertTrue(next(PIPOptInCallbackEvent.class).isSuccess());

        PIPNetworkUtils.makeCreateUserRequest("pat@example.com", "device-1", 7);
        UserCreatedEvent created = next(UserCreatedEvent.class);
        assertEquals(7, created.getHashcode());
        // A user created for the first time reports status 201.
        assertEquals(201, created.getCreateUserResponse().getStatus());
        String userId = created.getCreateUserResponse().getItem().getId();
        // the same address again is the same user
        PIPNetworkUtils.makeCreateUserRequest("PAT@example.com", "device-1", 7);
        UserCreatedEvent again = next(UserCreatedEvent.class);
        // An address that differs only in letter case is found as the existing user, with status
        // 200 and the same id.
        assertEquals(200, again.getCreateUserResponse().getStatus());
        assertEquals(userId, again.getCreateUserResponse().getItem().getId());

        PIPNetworkUtils.makeCreateWatcherRequest("1003", "/p/1003", userId, 7);
        assertTrue(next(WatcherCreatedEvent.class).isSuccess());
        // An id that no created user has makes the watcher request fail.
        PIPNetworkUtils.makeCreateWatcherRequest("1003", "/p/1003", "U-unknown", 7);
        assertFalse(next(WatcherCreatedEvent.class).isSuccess());

        PIPNetworkUtils.makeOptInRequest("not-an-address", "1003", "/p/1003", 8);
        assertFalse(next(PIPOptInCallbackEvent.class).isSuccess());
        PIPNetworkUtils.makeCreateUserRequest("not-an-address", "device-1", 8);
        // A bad address gives a user event with no response at all, rather than a response with a
        // failing status.
        assertNull(next(UserCreatedEvent.class).getCreateUserResponse());
    }
}
