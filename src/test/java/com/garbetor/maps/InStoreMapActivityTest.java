/*
 * Drives the in-store map screens under Robolectric against a stub server, whose address replaces
 * the app's base URL before each test. Each test builds an activity from an intent: a deep link, a
 * parcelled store and product, a product id from a list or product page, or a parcelled list of
 * products. It then polls the main looper until the map or web fragment appears and checks the
 * texts, the pins and the loaded URL. Pin results are read from static fields of MapFragment, so
 * each value read belongs to whichever map set it last.
 */
package com.garbetor.maps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.home.models.InStoreMapListParcelable;
import com.garbetor.home.models.InStoreMapParcelable;
import com.garbetor.home.activities.InStoreMapActivity;
import com.garbetor.product.model.ProductVO;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InStoreMapActivityTest {

    @Before
    public void setUp() throws Exception {
        // StubServer.start() returns the address the stub listens on, and storing it under the
        // base URL setting sends the screens' requests to the stub's canned responses.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
    }

    public static StoreVO store(String recordId, String number, String name) {
        StoreVO store = new StoreVO();
        store.recordId = recordId;
        store.number = number;
        store.name = name;
        store.address = "100 Stand-in Pkwy SE";
        store.city = "Atlanta";
        store.stateProvince = "GA";
        store.postalCode = "30339";
        store.telephoneNumber = "(555) 010-0401";
        return store;
    }

    /**
     * Polls the condition up to 1500 times, at most about 30 seconds. Each round runs the tasks
     * waiting on the paused main looper, then sleeps 20 ms so background network work can finish.
     * The final idle runs anything the last round posted before the check. A condition that is
     * still false fails the test with "timed out" instead of returning.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void homeStoreMapShowsTheChosenStoreAndItsFloorPlan() throws Exception {
        // The homestore link carries no store in its intent, so the store it shows comes from the
        // session and has to be set before the activity is built.
        UserSession.getInstance().setLocalizedStore(store("0401", "401", "Vinings"));
        InStoreMapActivity map = Robolectric.buildActivity(InStoreMapActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/instoremap/homestore"))).setup().get();

        assertEquals("Vinings", ((TextView) map.findViewById(R.id.store_detail_store_name_TV)).getText().toString());
        // The id label shows the recordId "0401" with a leading space, not the number "401".
        assertEquals(" 0401", ((TextView) map.findViewById(R.id.store_id_value_TV)).getText().toString());
        // The phone "(555) 010-0401" is shown reformatted as "555-010-0401".
        assertEquals("555-010-0401", ((TextView) map.findViewById(R.id.store_detail_phone_number)).getText().toString());
        // The floor plan loads asynchronously; waiting for the tagged fragment gives it time
        // before the static MapFragment.map is read, and the stub's plan for this store holds two
        // racks.
        waitUntil(() -> map.getSupportFragmentManager().findFragmentByTag("mapFragment") != null);
        assertEquals(2, MapFragment.map.getMessage().getStoreMapData().getObjects().getRack().size());
        assertNotNull(map.getSupportFragmentManager().findFragmentByTag("mapFragment").getView().findViewById(R.id.mapView));
    }

    /**
     * Opens the map for store 0401 with one product given as aisle, bay and quantity strings, and
     * returns the pin the map computed. MapFragment.markerLocationData is static, so the returned
     * value belongs to this call's map only because it is read right after that map appears; the
     * next call replaces it.
     */
    private static MarkerData openWithProduct(String aisle, String bay, String quantity) throws Exception {
        Intent intent = new Intent().putExtra("INSTORE_MAP_PARCELABLE_DATA",
                new InStoreMapParcelable(store("0401", "401", "Vinings"), new ProductVO("Cordless Drill", aisle, bay, quantity, null)));
        InStoreMapActivity map = Robolectric.buildActivity(InStoreMapActivity.class, intent).setup().get();
        waitUntil(() -> map.getSupportFragmentManager().findFragmentByTag("mapFragment") != null);
        return MapFragment.markerLocationData;
    }

    @Test
    public void productIsPinnedAlongItsAisleOrAtItsEndcap() throws Exception {
        // In an aisle: aisle 13, bay 7 gives the label "Aisle: 13   Bay: 7", quantity 5 becomes "
        // 5  In Stock", and the pin sits at 0.15, 0.65 of the plan.
        MarkerData inAisle = openWithProduct("13", "7", "5");
        assertEquals("Aisle: 13   Bay: 7", inAisle.getLocationInfo());
        assertEquals("  5  In Stock", inAisle.getStockInfo());
        assertArrayEquals(new float[]{0.15f, 0.65f}, inAisle.getMarkerLocationCoordinates(), 0.0001f);

        // An aisle starting with E is an endcap: E12 is reported as the end of aisle 13 and pinned
        // at the same x but y 0.8, and quantity 0 shows "N/A" instead of a count.
        MarkerData atEndcap = openWithProduct("E12", "3", "0");
        assertEquals("End of Aisle 13", atEndcap.getLocationInfo());
        assertEquals("N/A", atEndcap.getStockInfo());
        assertArrayEquals(new float[]{0.15f, 0.8f}, atEndcap.getMarkerLocationCoordinates(), 0.0001f);

        // A bay the plan cannot place yields null coordinates rather than a default spot.
        assertNull(openWithProduct("13", "99", "5").getMarkerLocationCoordinates());
    }

    @Test
    public void storeWithoutFloorPlanShowsItsOlderMapImage() throws Exception {
        // With store 0402 the plain map link ends in the web fragment instead of the map fragment.
        UserSession.getInstance().setLocalizedStore(store("0402", "402", "Peachtree"));
        InStoreMapActivity map = Robolectric.buildActivity(InStoreMapActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/instoremap/"))).setup().get();
        waitUntil(() -> map.getSupportFragmentManager().findFragmentByTag("htmlFragment") != null);
        HtmlFragment page = (HtmlFragment) map.getSupportFragmentManager().findFragmentByTag("htmlFragment");
        // The image URL is the StaticMaps base plus a fixed path ending in Map_ and the store's
        // recordId, here Map_0402.png; the WebView shadow reports the last URL it was asked to
        // load.
        assertEquals(Environment.getInstance().getBaseURL("StaticMaps") + "mcontent/Mobile/Store_Maps/Converted_Maps/Map_0402.png",
                shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void productFromTheListIsLookedUpWithItsStoreSkuAisle() throws Exception {
        // Coming from the product list, only the product id travels with the store; the pin's
        // name, aisle and bay come from a lookup against the stub.
        Intent intent = new Intent().putExtra("IS_FROM_PLP", true).putExtra("productID", "303030")
                .putExtra("INSTORE_MAP_PARCELABLE_DATA", new InStoreMapParcelable(store("0401", "401", "Vinings")));
        InStoreMapActivity map = Robolectric.buildActivity(InStoreMapActivity.class, intent).setup().get();
        // This header joins name and recordId as "Vinings #0401".
        assertEquals("Vinings #0401", ((TextView) map.findViewById(R.id.webview_store_name_TV)).getText().toString());
        waitUntil(() -> map.getSupportFragmentManager().findFragmentByTag("mapFragment") != null);
        MarkerData pin = MapFragment.markerLocationData;
        // The looked-up name keeps its trailing space, and on this path the stock line is empty
        // rather than "N/A".
        assertEquals("Bright LED Bulb 4-Pack ", pin.getProductName());
        assertEquals("Aisle: 15   Bay: 4", pin.getLocationInfo());
        assertEquals("", pin.getStockInfo());
    }

    @Test
    public void callButtonFollowsTheStoreChosenFromTheStoreList() throws Exception {
        // Each round picks a store through the store list and checks the call button against that
        // store's phone.
        Intent fromProduct = new Intent().putExtra("IS_FROM_PIP", true).putExtra("productID", "1004")
                .putExtra("INSTORE_MAP_PARCELABLE_DATA", new InStoreMapParcelable(store("0401", "401", "Vinings"), new ProductVO("Tool Bag", "13", "7", "5", null)));
        ActivityController<InStoreMapActivity> map = Robolectric.buildActivity(InStoreMapActivity.class, fromProduct).setup();
        View call = map.get().findViewById(R.id.store_finder_list_item_call_IB);
        String[][] chosen = {{"403", "Marietta Square", null}, {"402", "Peachtree", "(555) 010-0402"}};
        for (String[] picked : chosen) {
            // The link starts the store list for a result. The reply is built on that request
            // intent, so it carries the request's extras plus the chosen store's id, name, address
            // and, when given, phone.
            map.get().findViewById(R.id.seeItemInAnotherStore).performClick();
            Intent asked = shadowOf(map.get()).getNextStartedActivityForResult().intent;
            Intent result = new Intent(asked).putExtra("PIP_PICKUP_ALTERNATIVE_STORE_ID", picked[0]).putExtra("PIP_PICKUP_ALTERNATIVE_STORE_NAME", picked[1])
                    .putExtra("PIP_PICKUP_ALTERNATIVE_STORE_ADDRESS", "1 Example St<br>Atlanta, GA 30324");
            if (picked[2] != null) {
                result.putExtra("PIP_PICKUP_ALTERNATIVE_STORE_PHONE_NUMBER", picked[2]);
            }
            // Robolectric delivers the result to onActivityResult at once on the test thread, so
            // the button's visibility can be read right after.
            shadowOf(map.get()).receiveResult(asked, Activity.RESULT_OK, result);
            // a store without a phone hides the button, the next one shows it again
            assertEquals(picked[2] == null ? View.INVISIBLE : View.VISIBLE, call.getVisibility());
        }
        // The last store picked has a phone, so the dial intent carries that number unformatted as
        // a tel: URI.
        call.performClick();
        assertEquals(Uri.parse("tel:(555) 010-0402"), shadowOf(map.get()).getNextStartedActivity().getData());
        // After destroy, about a second of idling with sleeps lets callbacks still posted for the
        // destroyed activity run inside this test.
        map.pause().stop().destroy();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aListsMapShowsItsStoreAndPinsEachProductItPlaces() throws Exception {
        // Three products at one store, in aisles 13, 2 and 15. The native map activity reads the
        // list parcel under its own extra key.
        StoreVO vinings = store("0401", "401", "Vinings");
        InStoreMapListParcelable list = new InStoreMapListParcelable();
        list.setArrList(Arrays.asList(new InStoreMapParcelable(vinings, new ProductVO("#Stand-in Tools# Miter Saw", "13", "1", "7 in stock", null)),
                new InStoreMapParcelable(vinings, new ProductVO("#Sample Works# Hammer", "2", "2", "4 in stock", null)),
                new InStoreMapParcelable(vinings, new ProductVO("#Example Pro# Screwdriver Set", "15", "19", "9 in stock", null))));
        InStoreMapNativeActivity map = Robolectric.buildActivity(InStoreMapNativeActivity.class,
                new Intent().putExtra("INSTORE_MAP_PARCELABLE_DATA_LIST", list)).setup().get();

        // The header shows the store the entries share.
        assertEquals("Vinings", ((TextView) map.findViewById(R.id.store_detail_store_name_TV)).getText().toString());
        waitUntil(() -> map.getSupportFragmentManager().findFragmentByTag("mapFragment") != null);
        // the hammer's aisle 2 is not on the floor plan: two pins, the first with its product's box
        assertEquals(2, map.mapFragment.getMarkerPointsList().size());
        // The first pin's name drops the # marks around the brand, and its stock text passes
        // through unchanged as "7 in stock".
        assertEquals("Stand-in Tools Miter Saw", MapFragment.markerLocationData.getProductName());
        assertEquals("Aisle: 13   Bay: 1", MapFragment.markerLocationData.getLocationInfo());
        assertEquals("7 in stock", MapFragment.markerLocationData.getStockInfo());
    }
}
