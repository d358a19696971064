/*
 * Drives the pickup-store list screen under Robolectric against the stub server, with the
 * shopper's store set before each test. Screens are opened through open, which waits until the
 * list's adapter is attached or a fragment such as an error dialog appears. rows then renders
 * every adapter row to one string of name, number, stock and quantity, so a whole list can be
 * compared at once. The tests cover choosing another store from the in-store map and handing it
 * back as a result, which stores are listed or can be chosen, distance formatting under a
 * comma-decimal locale, and typed-place search with its suggestion and error dialogs.
 */
package com.garbetor.product.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.events.NoNetworkEvent;
import com.garbetor.core.events.PIPResponseEvent;
import com.garbetor.home.activities.InStoreMapActivity;
import com.garbetor.home.models.InStoreMapParcelable;
import com.garbetor.product.adapters.PIPPickupStoreListAdapter;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static com.garbetor.maps.InStoreMapActivityTest.store;
import static com.garbetor.maps.InStoreMapActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PIPPickupStoreListActivityTest {

    @Before
    public void setUp() throws Exception {
        // StubServer.start returns the server's base address, which becomes the app's base URL
        // setting, so every request the screens make reaches the stub server.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // The screens read the shopper's store from the session, so it has to be set before any
        // activity is built.
        UserSession.getInstance().setLocalizedStore(store("0401", "401", "Vinings"));
        // Registers Picasso's content provider so Picasso has a context when the rows load their
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
    }

    private static PIPPickupStoreListActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist, but the
        // stores load asynchronously, which is why the wait follows.
        PIPPickupStoreListActivity list = Robolectric.buildActivity(PIPPickupStoreListActivity.class, intent).setup().get();
        // Either outcome ends the wait: an adapter means the stores arrived, and a fragment means
        // a dialog was shown instead of a list.
        waitUntil(() -> adapter(list) != null || list.getSupportFragmentManager().getFragments().size() > 0);
        return list;
    }

    private static PIPPickupStoreListAdapter adapter(PIPPickupStoreListActivity list) {
        // The list has a header, so its adapter is a HeaderViewListAdapter around the screen's own
        // adapter; unwrapping it gives positions without the header offset, and null means nothing
        // has loaded yet.
        ListView stores = list.findViewById(R.id.lv_boss);
        return stores.getAdapter() == null ? null
                : (PIPPickupStoreListAdapter) ((HeaderViewListAdapter) stores.getAdapter()).getWrappedAdapter();
    }

    /** Each row's store name, number and stock status. */
    private static List<String> rows(PIPPickupStoreListActivity list) {
        List<String> rows = new ArrayList<>();
        PIPPickupStoreListAdapter stores = adapter(list);
        // Callers use this only after open has seen the adapter, so stores is not null here.
        for (int i = 0; i < stores.getCount(); i++) {
            // Each row is built fresh with a null convertView, so the text is what the adapter
            // binds and not whatever is on screen.
            View row = stores.getView(i, null, list.findViewById(R.id.lv_boss));
            // Name and number are joined with no separator, so one of those two texts supplies the
            // space before "#". Stock and quantity are joined with spaces, which leaves a trailing
            // space when the quantity is empty, as in "Limited Quantity ".
            rows.add(((TextView) row.findViewById(R.id.tv_storename)).getText() + "" + ((TextView) row.findViewById(R.id.tv_storenumber)).getText()
                    + " " + ((TextView) row.findViewById(R.id.tv_stock_status)).getText()
                    + " " + ((TextView) row.findViewById(R.id.tv_quantity_status)).getText());
        }
        return rows;
    }

    @Test
    public void anotherStoreChosenFromTheStoreMapsProductBecomesTheMapsStore() throws Exception {
        // These are the extras the product list hands the map: product 1004, pickup mode, and map
        // data for store 0401.
        Intent fromList = new Intent().putExtra("IS_FROM_PLP", true).putExtra("productID", "1004").putExtra("PIP_IS_BOPIS", true)
                .putExtra("INSTORE_MAP_PARCELABLE_DATA", new InStoreMapParcelable(store("0401", "401", "Vinings")));
        ActivityController<InStoreMapActivity> map = Robolectric.buildActivity(InStoreMapActivity.class, fromList).setup();
        // The click has to start the pickup list for a result. The next line captures that
        // request, so its intent can both open the list and be replayed back to the map.
        map.get().findViewById(R.id.seeItemInAnotherStore).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(map.get()).getNextStartedActivityForResult();
        assertEquals(PIPPickupStoreListActivity.class.getName(), asked.intent.getComponent().getClassName());

        PIPPickupStoreListActivity list = open(asked.intent);
        assertEquals("Sample Works Tool Bag", ((TextView) list.findViewById(R.id.tv_prod)).getText().toString());
        assertEquals(List.of("Vinings #401 In Stock 20", "Peachtree #402 In Stock 7", "Marietta Square #403 In Stock 1"), rows(list));

        // Clicking the checkbox of the second row chooses store 402, which sets RESULT_OK with the
        // chosen store in the result intent.
        adapter(list).getView(1, null, list.findViewById(R.id.lv_boss)).findViewById(R.id.cb_store).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Registered before the result is delivered, because delivering it starts the map's
        // product lookup, and the answer comes back as an EventBus event.
        ProductLookup lookup = new ProductLookup();
        EventBus.getDefault().register(lookup);
        // receiveResult feeds the list's result intent into the map's onActivityResult together
        // with the original request intent, as a real return from the list would.
        shadowOf(map.get()).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("Peachtree #402", ((TextView) map.get().findViewById(R.id.webview_store_name_TV)).getText().toString());
        // the map looks the product up at the chosen store
        waitUntil(() -> lookup.answered);
        // The default bus is static, so the subscriber is removed before later tests run.
        EventBus.getDefault().unregister(lookup);
        // the map closes, and what it still asked for is answered before the next test
        map.pause().stop().destroy();
        // 50 rounds of 20 ms give responses still in flight about a second of real time to land,
        // and each idle runs whatever they posted to the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Either a product response or a no-network event ends the lookup, so the wait finishes
     * whether the request succeeded or failed.
     */
    public static class ProductLookup {
        /**
         * Volatile because EventBus delivers onEvent on the posting thread, which may be a
         * background thread, while the test thread polls the flag.
         */
        volatile boolean answered;

        public void onEvent(PIPResponseEvent e) {
            answered = true;
        }

        public void onEvent(NoNetworkEvent e) {
            answered = true;
        }
    }

    @Test
    public void storesWithoutStockDropOutAndOnesWithOnlyStockOnHandCantBeChosen() throws Exception {
        // Neither the map data nor IS_FROM_PLP is passed, so the list is opened directly for
        // product 1001.
        PIPPickupStoreListActivity list = open(new Intent().putExtra("productID", "1001").putExtra("PIP_IS_BOPIS", true));
        // Only two rows show, because stores without stock are left out; store 402 shows "Limited
        // Quantity" with an empty quantity text.
        assertEquals(List.of("Vinings #401 In Stock 12", "Peachtree #402 Limited Quantity "), rows(list));

        // Clicking the limited store's checkbox sets no result, so the code stays at
        // RESULT_CANCELED, an activity's default.
        adapter(list).getView(1, null, list.findViewById(R.id.lv_boss)).findViewById(R.id.cb_store).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
    }

    @Test
    public void inACommaDecimalLocaleShipToStoreStoresShowAndTheDoneKeyDoesNoSearch() throws Exception {
        // The default locale is saved so the finally block can restore it for later tests;
        // Germany's locale uses a comma as its decimal separator.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            PIPPickupStoreListActivity list = open(new Intent().putExtra("productID", "1003").putExtra("PIP_IS_BOPIS", true));
            ListView stores = list.findViewById(R.id.lv_boss);
            List<String> distances = new ArrayList<>();
            // This iterates the list's own wrapping adapter, so a position may be the header; any
            // view without a distance field is skipped.
            for (int i = 0; i < stores.getAdapter().getCount(); i++) {
                TextView distance = stores.getAdapter().getView(i, null, stores).findViewById(R.id.tv_distance);
                if (distance != null) {
                    distances.add(distance.getText().toString());
                }
            }
            // a pick-up store, then the shopper's store to ship to
            assertEquals(List.of("7.02 Miles Away", "0.00 Miles Away"), distances);
            // Returning false for Done means the screen did not handle it, so no search was
            // started.
            assertFalse(list.onEditorAction(list.findViewById(R.id.storeFinderSearchEditText), EditorInfo.IME_ACTION_DONE, null));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void typedPlaceThatNamesSeveralOffersThemAndABadOneIsRefused() throws Exception {
        PIPPickupStoreListActivity list = open(new Intent().putExtra("productID", "1001").putExtra("PIP_IS_BOPIS", true));
        EditText search = list.findViewById(R.id.storeFinderSearchEditText);

        search.setText("Springfield");
        // "Springfield" matches several places on the server, so the screen shows a suggestion
        // dialog instead of reloading the list.
        list.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null);
        waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("DialogSuggestedAddresses") != null);
        DialogFragment suggestions = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("DialogSuggestedAddresses");
        // lv_dialog inside the dialog's own view lists the candidate places as strings.
        ListView places = suggestions.getView().findViewById(R.id.lv_dialog);
        assertEquals(2, places.getCount());
        assertEquals("Springfield,IL", places.getItemAtPosition(0));

        // Choosing position 1 picks the second place; the screen should then put it in the search
        // box and reload the stores around it.
        places.performItemClick(null, 1, 1);
        waitUntil(() -> rows(list).contains("Ozarks #405 In Stock 2"));
        assertEquals("Springfield,MO", search.getText().toString());

        search.setText("12");
        // "12" is refused. Passing an Enter key event exercises the hardware-key path, which ends
        // in an alert tagged "Search error Alert".
        list.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("Search error Alert") != null);
    }
}
