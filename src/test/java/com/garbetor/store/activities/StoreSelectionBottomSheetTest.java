/*
 * Drives the store choice sheet from the home screen with Robolectric against the stub server.
 * setUp turns on two feature flags through a Gson-parsed AppConfigData and localizes Vinings #401.
 * The test finds "View All" on the home card, waits for the sheet fragment and its rows, then
 * picks Peachtree, which is expected to update the session's localized store and dismiss the
 * sheet. tearDown clears the config and shuts the home activity down.
 */
package com.garbetor.store.activities;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.home.activities.HomeActivity;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store choice sheet, from the home's store card as the app opens it with localization on. */
@RunWith(RobolectricTestRunner.class)
public class StoreSelectionBottomSheetTest {

    /**
     * Kept so tearDown can take the home activity through pause, stop and destroy; it stays null
     * if the test fails before building it.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // ApplicationConfig is a singleton, so these two flags hold until tearDown clears them.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"features\":{\"MultipleStoresCard\":true,\"EnableHomePageLocalization\":true}}", AppConfigData.class));
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
    }

    @After
    public void tearDown() {
        // Cleared so the flags don't carry into other test classes that share the
        // ApplicationConfig singleton.
        ApplicationConfig.getInstance().setAppConfigData(null);
        // The null check covers a test that failed before the controller was built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Up to 1200 rounds, each a 25 ms real sleep for network replies plus a 50 ms advance of the
     * main looper; the closing assertTrue fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Searches depth-first: a view is checked before its children, and children in index order.
     * Returns the first TextView whose text exactly equals the string, or null. contentEquals
     * compares against the CharSequence, so styled text matches as well.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void storeCardsViewAllChoosesAnotherStoreNearMyStore() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View decor = home.getWindow().getDecorView();
        // The card is filled after the stub server replies, so the text is awaited first and then
        // found again for the click.
        waitFor(() -> find(decor, "View All") != null);
        find(decor, "View All").performClick();

        // The sheet is added under the tag "BottomSheetFragment" and its rows are filled later, so
        // both the fragment and a non-empty store list are awaited.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment") != null
                && ((ViewGroup) home.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment").requireView()
                .findViewById(R.id.store_selection_stores)).getChildCount() > 0);
        Fragment sheet = home.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment");
        ViewGroup stores = sheet.requireView().findViewById(R.id.store_selection_stores);
        // the stores within 50 miles of Vinings, nearest first: itself (marked), Peachtree, Marietta Square
        assertEquals(3, stores.getChildCount());
        View mine = stores.getChildAt(0);
        assertEquals("Vinings", ((TextView) mine.findViewById(R.id.store_selection_store_name)).getText().toString());
        // Only the localized store's row shows the my-store marker; on Peachtree's row it is GONE,
        // not INVISIBLE.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.store_selection_my_store).getVisibility());
        View peachtree = stores.getChildAt(1);
        assertEquals("Peachtree", ((TextView) peachtree.findViewById(R.id.store_selection_store_name)).getText().toString());
        // The address line joins street, city and state with commas.
        assertEquals("200 Sample Rd NE, Atlanta, GA",
                ((TextView) peachtree.findViewById(R.id.store_selection_store_address)).getText().toString());
        assertEquals(View.GONE, peachtree.findViewById(R.id.store_selection_my_store).getVisibility());

        peachtree.performClick();
        // Picking a row dismisses the sheet asynchronously, so its removal is awaited before the
        // session is checked.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment") == null);
        assertEquals("0402", UserSession.getInstance().getLocalizedStoreVO().recordId);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment"));
    }
}
