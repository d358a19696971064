/*
 * Opens the pick-up store list activity the way product page cards do, with intent extras for the
 * product, pick-up mode, store and quantity. The stub server answers all requests, and the shopper
 * is localized to store 0401. open waits until a store row appears below the header; rows reads
 * each row's visible text by walking its views. The tests cover adding to the cart at a listed
 * store, a place search that offers several matches and refuses a bad entry, and a ship-to-store
 * product whose rows show arrival windows.
 */
package com.garbetor.product.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static com.garbetor.maps.InStoreMapActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pick-up store list that the product pages' product location, aisle and buy box cards open. */
@RunWith(RobolectricTestRunner.class)
public class PIPPickupStoreListActivityNewTest {

    /** The lists opened; each is left when its test ends, so that its presenter hears no later test's events. */
    private static final List<ActivityController<PIPPickupStoreListActivityNew>> OPENED = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Store 0401 is also the pick-up store id the intent passes in open.
        UserSession.getInstance().setLocalizedStore(store("0401", "401", "Vinings"));
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        // Every list opened during the test is run down, then the record is cleared for the next
        // test.
        OPENED.forEach(list -> list.pause().stop().destroy());
        OPENED.clear();
    }

    /**
     * Each round sleeps 25 ms and advances virtual time by 50 ms, and the final assertion fails
     * the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The list as the cards open it: the product, whether it is picked up, the shopper's store. */
    private static PIPPickupStoreListActivityNew open(String productId) throws Exception {
        Intent intent = new Intent().putExtra("productID", productId).putExtra("PIP_IS_BOPIS", true)
                .putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID", "0401").putExtra("quantity", 1);
        ActivityController<PIPPickupStoreListActivityNew> controller = Robolectric.buildActivity(PIPPickupStoreListActivityNew.class, intent).setup();
        OPENED.add(controller);
        PIPPickupStoreListActivityNew list = controller.get();
        // Row 0 is the header, so more than one row means at least one store row has been laid
        // out.
        waitFor(() -> rows(list).size() > 1);
        return list;
    }

    private static RecyclerView stores(PIPPickupStoreListActivityNew list) {
        return list.findViewById(R.id.store_list_recycler_view);
    }

    /** The visible texts of each row shown. */
    private static List<String> rows(PIPPickupStoreListActivityNew list) {
        List<String> rows = new ArrayList<>();
        RecyclerView stores = stores(list);
        // Forcing a measure and a 1080 by 4000 layout makes the list create rows at once; the tall
        // height lets several rows exist so getChildCount counts them.
        stores.measure(0, 0);
        stores.layout(0, 0, 1080, 4000);
        for (int i = 0; i < stores.getChildCount(); i++) {
            rows.add(texts(stores.getChildAt(i)).trim());
        }
        return rows;
    }

    /**
     * Recursively joins visible texts, each TextView's text followed by one space, so a row reads
     * like "7 in stock Add to Cart"; a hidden view drops itself and all its children.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof check in the condition makes plain views that aren't groups contribute
        // nothing.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void nearbyStoresWithStockAreListedAndOneAddsTheProductToTheCartForPickUpThere() throws Exception {
        PIPPickupStoreListActivityNew list = open("1004");
        assertEquals("Sample Works Tool Bag", ((TextView) list.findViewById(R.id.product_text_view)).getText().toString());
        List<String> rows = rows(list);
        assertEquals("Pick Up In Store", rows.get(0));
        assertTrue(rows.toString(), rows.get(1).startsWith("Peachtree #0402"));
        assertTrue(rows.toString(), rows.get(1).contains("7 in stock Add to Cart"));

        View peachtree = stores(list).getChildAt(1);
        peachtree.findViewById(R.id.add_cart_button).performClick();
        // Adding to the cart changes that row's last text to "View in Cart", which waitFor
        // asserts.
        waitFor(() -> rows(list).get(1).endsWith("View in Cart"));
    }

    @Test
    public void aTypedPlaceThatNamesSeveralOffersThemAndABadOneIsRefused() throws Exception {
        PIPPickupStoreListActivityNew list = open("1001");
        EditText search = list.findViewById(R.id.storeFinderSearchEditText);
        search.setText("Springfield");
        // Calls the activity's editor-action handler directly with the search action, as the
        // keyboard's search key would.
        list.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null);
        // A place matching several addresses opens the suggestion dialog under the tag
        // "DialogSuggestedAddresses".
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("DialogSuggestedAddresses") != null);
        DialogFragment places = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("DialogSuggestedAddresses");
        ListView addresses = places.getView().findViewById(R.id.lv_dialog);
        assertEquals(2, addresses.getCount());
        assertEquals("Springfield,IL", addresses.getItemAtPosition(0));

        // Picking position 1, the second address, puts "Springfield,MO" into the search box and
        // reloads the stores near it.
        addresses.performItemClick(null, 1, 1);
        waitFor(() -> rows(list).size() > 1 && rows(list).get(1).startsWith("Ozarks #0405"));
        assertEquals("Springfield,MO", search.getText().toString());

        search.setText("12");
        list.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null);
        // A bad entry such as "12" opens an error dialog tagged with the error string's own text.
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag(list.getString(R.string.product_search_alert_error)) != null);
    }

    @Test
    public void aProductThatIsOnlyShippedToStoresListsTheStoresWithTheDaysItArrives() throws Exception {
        PIPPickupStoreListActivityNew list = open("2001");
        List<String> rows = rows(list);
        assertEquals(rows.toString(), "Ship to Store", rows.get(0));
        // A row must read name, "#04" and two digits, a decimal distance in miles, an arrival
        // window in MM/DD - MM/DD form, then Add to Cart.
        assertTrue(rows.toString(), rows.get(1).matches(".* #04\\d\\d [\\d.]+ mi Arrives at the store \\d\\d/\\d\\d - \\d\\d/\\d\\d Add to Cart"));
    }
}
