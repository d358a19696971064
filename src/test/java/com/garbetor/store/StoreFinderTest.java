/*
 * Drives the store finder with Robolectric against a local stub server, opening each screen from
 * the intent the previous screen started. Every test starts with Vinings #401 as the localized
 * store. Results arrive over the network, so the tests wait on the main looper for them. The first
 * test runs from the drawer to the finder list, the map, a search and store details, then back to
 * the home card. UserSession is a shared singleton, so setUp and leaveTheStore reset what the
 * tests change in it.
 */
package com.garbetor.store;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.home.models.InStoreMapParcelable;
import com.garbetor.maps.InStoreMapNativeActivity;
import com.garbetor.store.activities.StoreFinderActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.android.gms.maps.MapView;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreFinderTest {

    @Before
    public void setUp() throws Exception {
        // Points the base-URL setting at the address StubServer.start() returns; it is set before
        // any activity is built.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Registers Picasso's provider under this authority, so Picasso can get a context when
        // screens load images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        store.city = "Atlanta";
        store.stateProvince = "GA";
        store.latitude = 33.874;
        store.longitude = -84.47;
        // Each test begins with Vinings as the localized store; the home card renders it as name,
        // " #" and number, e.g. "Vinings #401".
        UserSession.getInstance().setLocalizedStore(store);
    }

    /**
     * Polls up to 1200 rounds. Each round sleeps 25 ms of real time so stub-server replies can
     * land, then advances the main looper 50 ms and runs what falls due. That is about 30 s at
     * most; if the condition is still false, the closing assertTrue fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Types and clicks the way a user does; search results come back later, so callers usually
     * follow this with waitFor.
     */
    private static void search(StoreFinderActivity finder, String text) {
        ((EditText) finder.findViewById(R.id.store_finder_search_et)).setText(text);
        finder.findViewById(R.id.store_finder_search_btn).performClick();
    }

    @Test
    public void drawerFindsStoresNearMyStoreAndMakesOneMyStore() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The drawer opens and closes without animation (false), so no animation frames need to
        // run around the menu action that starts the finder.
        home.drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_store_finder, 0);
        home.drawer.closeDrawer(GravityCompat.START, false);
        // Runs the work posted by the menu action and the drawer close before the home card and
        // the started intent are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Vinings #401", text(home, R.id.outstore_store_detail_title));
        // Robolectric records started activities instead of launching them, so the finder is built
        // by hand from this intent.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreFinderActivity.class.getName(), opened.getComponent().getClassName());

        StoreFinderActivity finder = Robolectric.buildActivity(StoreFinderActivity.class, opened).setup().get();
        ListView list = finder.findViewById(R.id.store_finder_list);
        waitFor(() -> list.getCount() == 3);
        assertEquals("Vinings", ((StoreVO) list.getItemAtPosition(0)).name);
        // the map holds a pin per store
        finder.findViewById(R.id.store_finder_toggle_btn).performClick();
        ViewGroup map = finder.findViewById(R.id.store_finder_map);
        assertEquals(View.VISIBLE, map.getVisibility());
        // The map children are expected in the same order as the list, one TextView per store, so
        // child 1 reads "Peachtree #402".
        assertEquals(3, map.getChildCount());
        assertEquals("Peachtree #402", ((TextView) map.getChildAt(1)).getText().toString());

        // no store near a typed place: the code's message
        search(finder, "59901");
        // The empty list and the visible error are awaited together, because the count alone would
        // also match before the error view is shown.
        waitFor(() -> list.getCount() == 0 && finder.findViewById(R.id.store_finder_error_tv).getVisibility() == View.VISIBLE);
        assertEquals(finder.getString(R.string.store_search_no_result), text(finder, R.id.store_finder_error_tv));
        assertEquals(0, map.getChildCount());

        search(finder, "30305");
        // The wait checks the first store's number, since a non-empty count alone could still be
        // satisfied by an earlier result.
        waitFor(() -> list.getCount() > 0 && ((StoreVO) list.getItemAtPosition(0)).number.equals("402"));
        map.getChildAt(0).performClick();
        Intent details = shadowOf(finder).getNextStartedActivity();
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, details).setup().get();
        assertEquals("Peachtree #402", text(detail, R.id.store_detail_name_tv));
        assertTrue(text(detail, R.id.store_detail_week_hours_tv).contains("Sun 8:00am - 7:00pm"));
        // This line depends on the real time of day, so any of several open, closed and
        // opening-time strings is accepted.
        assertTrue(text(detail, R.id.store_detail_hours_tv).matches("Opens At 8:00am|Open Until 7:00pm|Closed|Opens At 6:00am|Open Until 9:00pm"));
        detail.findViewById(R.id.store_detail_make_my_store_btn).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.store_detail_my_store_tv).getVisibility());
        // The session now holds recordId "0402", while the store's number is "402".
        assertEquals("0402", UserSession.getInstance().getLocalizedStoreVO().recordId);

        // home's store card follows
        shadowOf(Looper.getMainLooper()).idle();
        // The home activity stays alive behind the details, and the idle above runs its pending
        // updates so its card shows the new store.
        assertEquals("Peachtree #402", text(home, R.id.outstore_store_detail_title));
        assertTrue(text(home, R.id.home_my_store_tv).contains("Peachtree #402"));
    }

    @Test
    public void placeInSeveralStatesListsThemToPickFrom() throws Exception {
        // Built without an intent, the finder still loads the three stores around the localized
        // store; waiting for them keeps that load from landing after the search.
        StoreFinderActivity finder = Robolectric.buildActivity(StoreFinderActivity.class).setup().get();
        ListView list = finder.findViewById(R.id.store_finder_list);
        waitFor(() -> list.getCount() == 3);
        search(finder, "Springfield");
        // A place found in several states fills the list with place names (Strings) instead of
        // StoreVO rows; checking the type keeps the old store rows from satisfying the wait.
        waitFor(() -> list.getCount() == 2 && list.getItemAtPosition(0) instanceof String);
        assertEquals("Springfield, MO", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(1);
        waitFor(() -> list.getCount() == 1 && list.getItemAtPosition(0) instanceof StoreVO);
        assertEquals("405", ((StoreVO) list.getItemAtPosition(0)).number);

        search(finder, " ");
        // Checked without waiting: the invalid-input message is set during the click itself.
        assertEquals(finder.getString(R.string.store_search_invalid), text(finder, R.id.store_finder_error_tv));
    }

    @Test
    public void inStoreCardOpensTheStoreMapAndTheStoreDetailsByNumber() throws Exception {
        StoreVO inStore = new StoreVO();
        inStore.recordId = "0406";
        inStore.number = "406";
        inStore.name = "Chelsea";
        // A geofence store plus manual in-store status makes home show the in-store card; both are
        // undone in leaveTheStore.
        UserSession.getInstance().setGeofenceStore(inStore);
        UserSession.getInstance().setInstoreModeManualStatus(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Chelsea #406", text(home, R.id.instore_storeTV));

        home.findViewById(R.id.card_storemap_btn).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(InStoreMapNativeActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the store's recordId "0406" under this extra key, not its number.
        assertEquals("0406", ((InStoreMapParcelable) map.getParcelableExtra("INSTORE_MAP_PARCELABLE_DATA")).storeId);

        home.findViewById(R.id.card_storeinfo_btn).performClick();
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> text(detail, R.id.store_detail_name_tv).equals("Chelsea #406"));
        // Chelsea differs from the localized Vinings, and the make-my-store button is expected
        // visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.store_detail_make_my_store_btn).getVisibility());
    }

    /**
     * The in-store state outlives the test in the UserSession singleton, so it is cleared here;
     * setUp resets the localized store anyway.
     */
    @After
    public void leaveTheStore() {
        UserSession.getInstance().setInstoreModeManualStatus(false);
        UserSession.getInstance().setGeofenceStore(null);
    }
}
