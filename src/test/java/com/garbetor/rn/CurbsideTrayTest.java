/*
 * Drives the curbside pickup flow of the order details screen against a local stub server started
 * in setUp, with the curbside feature switched on through a system property. setUp also loads the
 * app configuration from that server into ApplicationConfig, signs a user in, and waits until
 * store 401's curbside data is in UserSession, so every test starts from a signed-in session. Each
 * test first sets the user's store hours relative to the current hour through localizeVinings,
 * then opens OrderDetailsActivity and looks up views by text or content description with find.
 * tearDown puts back the default time zone and feature property that setUp changed.
 */
package com.garbetor.rn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactRootView;
import com.garbetor.Environment;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.rn.utils.CurbsideHelperUtils;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.activities.OrderDetailsActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Curbside: an order ready for pickup opens its tray from its details, and the tray's check-in reaches the service. */
@RunWith(RobolectricTestRunner.class)
public class CurbsideTrayTest {

    /**
     * Default time zone found before setUp replaces it, put back in tearDown so later tests see
     * the original zone.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        // the day's hours below are counted from now: a zone where it is midday keeps them within the day
        zone = TimeZone.getDefault();
        // The offset is 12 minus the current UTC hour, so local time reads noon. At 15:00 UTC the
        // offset is -3 and local time is 12:00; at 02:00 UTC it is +10. The result always lies
        // between -11 and +12, inside the range ZoneOffset accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(12 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour())));
        // StubServer.start returns the base address that Environment builds service URLs from, so
        // it must be set before the configuration is fetched below.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        System.setProperty("stub.features", "EnableRNCurbsidePickup");
        // The configuration is read straight from the stub's AppConfig endpoint and parsed with
        // Gson, so the curbside hours the app uses are the ones that server serves.
        try (InputStream in = new URL(Environment.getInstance().getCompleteUrl("AppConfig", null)).openStream()) {
            ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfigData.class));
        }
        // Registers Picasso's content provider under the app's authority so image loading has a
        // context in the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        // The sign-in completes later, so waitFor pumps the main looper until UserSession reports
        // a signed-in user.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        // the start fetches the stores' curbside services
        CurbsideHelperUtils.Companion.getStores();
        // Store 401's entry is the one the tests below rely on; waiting for it keeps them from
        // racing the fetch.
        waitFor(() -> UserSession.getInstance().getStoreInfoMap().containsKey(401));
    }

    @After
    public void tearDown() {
        // Only the feature flag is cleared; the base URL property is overwritten by the next
        // setUp.
        System.clearProperty("stub.features");
        THDAuthUtils.clearUserData();
        TimeZone.setDefault(zone);
    }

    /**
     * Polls the condition up to 1200 times. Each round sleeps 25 ms of real time so background
     * work can progress, then runs 50 ms of main-looper tasks, for at most about 30 s real and 60
     * s of looper time. The final assert checks the condition once more and fails the test if it
     * still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The user's store, Vinings (0401), open every day from the given hours from now to the other (24-hour clock). */
    private static void localizeVinings(int opensInHours, int closesInHours) {
        // Read in the zone setUp chose, so this is normally 12. With (-1, 1) every day becomes
        // "Mon 11:00am - 13:00pm;" and so on, bracketing the current hour.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        StringBuilder week = new StringBuilder();
        for (String day : new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"}) {
            week.append(day).append(' ').append(hour + opensInHours).append(":00am - ").append(hour + closesInHours).append(":00pm;");
        }
        // number is set separately to "401", matching the key of the store map that setUp waited
        // for.
        StoreVO store = new StoreVO("0401", "Vinings", "(555) 010-0401", null, week.toString());
        store.number = "401";
        UserSession.getInstance().setLocalizedStore(store);
    }

    /**
     * Collects the visible views in pre-order. A view that is not VISIBLE is skipped together with
     * all its children, so find never matches hidden content.
     */
    private static void views(View view, List<View> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Returns the first visible view that is a TextView whose text equals the string, or any view
     * whose content description does; && binds before ||, so the description check applies to
     * every view. Returns null when nothing matches, which the waitFor calls rely on.
     */
    private static View find(View root, String text) {
        List<View> all = new ArrayList<>();
        views(root, all);
        for (View view : all) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)
                    || text.equals(view.getContentDescription())) {
                return view;
            }
        }
        return null;
    }

    /**
     * setup drives the activity through create, start and resume; ORDER_NUMBER selects the order
     * whose details the stub serves.
     */
    private static OrderDetailsActivity details(String orderNumber) {
        return Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("ORDER_NUMBER", orderNumber)
                .putExtra("PREVIOUS_PAGE", "order summary")).setup().get();
    }

    @Test
    public void readyOrderOpensItsTrayAndChecksIn() throws Exception {
        // Hours from one hour ago to one hour from now put the store within its day, so the orange
        // button opens the tray.
        localizeVinings(-1, 1);
        OrderDetailsActivity activity = details("W100200300");
        View root = activity.getWindow().getDecorView();
        // the summary's row of the store where both lines are ready: the orange button
        waitFor(() -> find(root, "orange_0401") != null);
        find(root, "orange_0401").performClick();
        // The tray appears only after the click's work runs on the looper, hence the wait rather
        // than a direct check.
        waitFor(() -> activity.getCurbsideTray() != null);

        // The tray holds the React root as its first child; its module name and initial props show
        // which script it runs and from which step.
        ReactRootView tray = (ReactRootView) activity.getCurbsideTray().getChildAt(0);
        assertEquals("curbside", tray.getJsModuleName());
        Bundle state = tray.getAppProperties().getBundle("curbsideState");
        // Step 0 is the step the tray is opened with.
        assertEquals(0, state.getInt("curbsideStep"));
        assertTrue(find(tray, "Vinings") != null && find(tray, "W100200300") != null && find(tray, "Ready for Pickup") != null);

        // the script reports the tray's step through the registered BottomSheet module
        waitFor(() -> tray.getReactInstanceManager().getCurrentReactContext() != null);
        String key = state.getString("curbsideKey");
        // Calls the native module the way the script would. The stored step is then looked up by
        // the key plus the order number followed by the store's record id: W100200300 then 0401.
        tray.getReactInstanceManager().getCurrentReactContext().callNativeMethod("BottomSheet", "onCurbsideStateReceived", key, 3);
        assertEquals(Integer.valueOf(3), UserSession.getInstance().getLatestCurbsideStep(key, "W1002003000401"));

        ((Button) find(tray, "Check In")).performClick();
        // Waited for, since the confirmation arrives through the looper after the click; 3 is this
        // order's item count.
        waitFor(() -> find(tray, "You're checked in for order W100200300: we're bringing your 3 items out.") != null);
    }

    @Test
    public void storeRowFollowsItsItemsAndTheTrayItsHours() throws Exception {
        // nothing ready yet at Peachtree: its row's button is the outlined one
        localizeVinings(-1, 1);
        // Order W100200633 is served with store 0402, whose row carries the white button.
        OrderDetailsActivity processing = details("W100200633");
        waitFor(() -> find(processing.getWindow().getDecorView(), "white_0402") != null);

        // Vinings opens in an hour: the ready order's button tells the hours instead of opening the tray
        localizeVinings(1, 2);
        OrderDetailsActivity ready = details("W100200300");
        View root = ready.getWindow().getDecorView();
        waitFor(() -> find(root, "orange_0401") != null);
        find(root, "orange_0401").performClick();
        // idle runs the tasks the click posted before the tray is checked, so the null below
        // reflects the click's outcome.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ready.getCurbsideTray());
        // the curbside hours of the remote configuration (the stand-in's 6:00 to 21:00)
        String told = null;
        // Reads the message view of a shown DialogFragment; told stays null, failing the
        // assertion, if no dialog was shown.
        for (Fragment fragment : ready.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                told = ((TextView) ((DialogFragment) fragment).getDialog().findViewById(android.R.id.message)).getText().toString();
            }
        }
        assertEquals("Curbside pickup is available until 9:00 PM. Please check in during curbside hours.", told);
    }

    @Test
    public void storeHoursOfTodayAreReadWithTheClosingHourInTheAfternoon() {
        // Sunday's hours differ from the other days so the test can tell which day's entry was
        // picked.
        StoreVO store = new StoreVO("0402", "Peachtree", "", null,
                "Mon 6:00am - 9:00pm;Tue 6:00am - 9:00pm;Wed 6:00am - 9:00pm;Thu 6:00am - 9:00pm;Fri 6:00am - 9:00pm;Sat 6:00am - 9:00pm;Sun 8:00am - 8:00pm");
        // The first pair holds today's opening and closing times; the 9:00pm closing is read as
        // hour 21.
        List<kotlin.Pair<Date, Date>> hours = CurbsideHelperUtils.Companion.determineIfWithinStoreHours(store);
        Calendar opens = Calendar.getInstance();
        opens.setTime(hours.get(0).getFirst());
        Calendar closes = Calendar.getInstance();
        closes.setTime(hours.get(0).getSecond());
        // The expected hours depend on the weekday the test runs: Sunday gives 8 to 20, any other
        // day 6 to 21.
        boolean sunday = opens.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        assertEquals(sunday ? 8 : 6, opens.get(Calendar.HOUR_OF_DAY));
        assertEquals(sunday ? 20 : 21, closes.get(Calendar.HOUR_OF_DAY));
        // no pickup window of its own unless the configuration takes it from the store
        assertNull(hours.get(1).getFirst());
    }
}
