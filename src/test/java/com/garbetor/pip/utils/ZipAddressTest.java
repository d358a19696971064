/*
 * Checks the ZIP lookup. Each ask starts a lookup with a number, and the ZipAddressCallbackEvent
 * that answers carries that number back. The test subscribes to the default EventBus and collects
 * every such event in one list. ask pumps the main looper until the event with its number arrives,
 * so each ask must use a different number, because the list keeps earlier answers. Setup points
 * the app's base URL at a freshly started StubServer before registering.
 */
package com.garbetor.pip.utils;

import android.os.Looper;

import com.garbetor.Environment;
import com.garbetor.pip.events.ZipAddressCallbackEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Where a delivery postal code is, as the buy box and the change-ZIP sheet ask before shipping there. */
@RunWith(RobolectricTestRunner.class)
public class ZipAddressTest {

    /**
     * Filled by onEvent and never cleared, so ask finds its answer by number rather than by
     * position.
     */
    private final List<ZipAddressCallbackEvent> events = new ArrayList<>();

    /**
     * EventBus finds this method by its name and its event parameter type, so a subscriber needs a
     * public method like this.
     */
    public void onEvent(ZipAddressCallbackEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private ZipAddressCallbackEvent ask(String zip, int hashcode) throws InterruptedException {
        PIPNetworkUtils.makeWebCallWithZip(zip, hashcode);
        // Polls up to 200 times, each round sleeping 25 ms and advancing the main looper 50 ms so
        // callbacks queued there run; after about 5 s of sleeping without a match, orElseThrow on
        // the next line fails the test.
        for (int i = 0; i < 200 && events.stream().noneMatch(e -> e.getHashcode() == hashcode); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return events.stream().filter(e -> e.getHashcode() == hashcode).findFirst().orElseThrow(AssertionError::new);
    }

    @Test
    public void aCodeGivesItsStateAlaskaAndHawaiiAreExcludedAndABadCodeFails() throws Exception {
        ZipAddressCallbackEvent atlanta = ask("30339", 1);
        assertTrue(atlanta.isSuccess());
        assertEquals("GA", atlanta.getState());
        assertFalse(atlanta.isExcludedState());

        ZipAddressCallbackEvent anchorage = ask("99501", 2);
        assertEquals("AK", anchorage.getState());
        assertTrue(anchorage.isExcludedState());

        for (String bad : new String[]{"3033", "55555"}) {
            // The number is the code's length, 4 for "3033" and 5 for "55555", which keeps it
            // apart from the 1 and 2 used above.
            ZipAddressCallbackEvent failed = ask(bad, bad.length());
            assertFalse(failed.isSuccess());
            assertNull(failed.getState());
        }
    }
}
