/*
 * Exercises the shipping options screen against the stub server, with the shopper's store set to
 * 0401 and any remembered ship-to postal code cleared before each test. modes renders each
 * ship-mode row as "type cost" so the whole list compares as one string. The tests cover the
 * quoted modes for the store's postal code and a typed one, the states shipping excludes, the
 * check on a malformed code, the store delivery option added for an eligible product, and a share
 * that must ask for its short address only once. The test class itself subscribes to EventBus to
 * count those requests.
 */
package com.garbetor.product.pip.shippingoptions.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.events.TinyUrlResponseEvent;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.product.model.ShippingOptionsParcelable;
import com.garbetor.user.model.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static com.garbetor.maps.InStoreMapActivityTest.store;
import static com.garbetor.maps.InStoreMapActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShippingOptionsActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        UserSession.getInstance().setLocalizedStore(store("0401", "401", "Vinings"));
        // A postal code remembered from an earlier test could replace the store's, so it is
        // removed.
        SharedPrefUtils.removePreference("RECENT_STH_ZIP");
    }

    /** The ship modes listed: type and cost of each. */
    private static List<String> modes(ShippingOptionsActivity screen) {
        // Each direct child of this layout is one mode row holding both a type and a cost text
        // view.
        LinearLayout items = screen.findViewById(R.id.shipping_options_eta_items_layout);
        List<String> modes = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            modes.add(((TextView) row.findViewById(R.id.shippingTypeTextView)).getText() + " "
                    + ((TextView) row.findViewById(R.id.shippingCostTextView)).getText());
        }
        return modes;
    }

    @Test
    public void shippingOptionsForATypedPostalCodeAndABadOne() throws Exception {
        ShippingOptionsParcelable product = new ShippingOptionsParcelable();
        product.itemId = "1007";
        product.brandName = "Sample Works";
        product.productLabel = "12V Compact Drill";
        product.productPrice = "59.00";
        product.sthQuantity = "1";
        ActivityController<ShippingOptionsActivity> controller = Robolectric.buildActivity(ShippingOptionsActivity.class,
                new Intent().putExtra("SHIPPING_OPTIONS_PARCELABLE_DATA", product)).setup();
        ShippingOptionsActivity screen = controller.get();
        // the store's postal code first: standard shipping is free from $45
        waitUntil(() -> modes(screen).size() == 2);
        assertEquals("[Standard FREE, Express $14.99]", modes(screen).toString());

        // a typed postal code of a state that products aren't shipped to
        screen.findViewById(R.id.currentZipCodeTextView).performClick();
        ((EditText) screen.findViewById(R.id.shipping_options_delivery_input_zip_code_ET)).setText("99501");
        // Clicking the current code opened the input; 99501 is then sent to the service through
        // the check button.
        screen.findViewById(R.id.shipping_options_delivery_check_btn).performClick();
        TextView excluded = screen.findViewById(R.id.shipping_excluded_states);
        waitUntil(() -> excluded.getVisibility() == View.VISIBLE);
        // The excluded-states notice ends with its list of states, and the current-code label now
        // shows the typed code.
        assertTrue(excluded.getText().toString().endsWith("AK, HI"));
        assertTrue(((TextView) screen.findViewById(R.id.currentZipCodeTextView)).getText().toString().contains("99501"));

        // a bad postal code gives its message and asks nothing
        screen.findViewById(R.id.currentZipCodeTextView).performClick();
        EditText zip = screen.findViewById(R.id.shipping_options_delivery_input_zip_code_ET);
        // "3033" has only four digits, so validation puts the error straight on the field,
        // synchronously and without a request.
        zip.setText("3033");
        screen.findViewById(R.id.shipping_options_delivery_check_btn).performClick();
        assertEquals(screen.getString(R.string.shipping_options_zip_code_error), zip.getError().toString());
        // This class has no @After, so each test destroys its own controller.
        controller.pause().stop().destroy();
    }

    @Test
    public void aProductDeliverableFromTheStoreListsTheStoresDeliveryLast() throws Exception {
        ShippingOptionsParcelable product = new ShippingOptionsParcelable();
        product.itemId = "1001";
        product.productLabel = "20V Drill Kit";
        product.productPrice = "99.00";
        product.sthQuantity = "2";
        // An eligible product gets a third mode: delivery from the store.
        product.isBODFSEligible = true;
        ActivityController<ShippingOptionsActivity> controller = Robolectric.buildActivity(ShippingOptionsActivity.class,
                new Intent().putExtra("SHIPPING_OPTIONS_PARCELABLE_DATA", product)).setup();
        ShippingOptionsActivity screen = controller.get();
        // the ship modes and, once both answers are in, the delivery from the Vinings store (12 on hand)
        waitUntil(() -> modes(screen).size() == 3);
        // The day word depends on the current time, so the pattern accepts both today and
        // tomorrow. The first argument is the failure message and shows the actual text.
        assertTrue(modes(screen).get(2), modes(screen).get(2).matches("Get it (today|tomorrow) with delivery from the store \\$79.00/order"));
        controller.pause().stop().destroy();
    }

    /** The short addresses of the product that the share asked for. */
    private int shortAddresses;

    /**
     * EventBus delivers this on the main thread, which under Robolectric is the test thread, so
     * the counter needs no synchronization.
     */
    public void onEventMainThread(TinyUrlResponseEvent event) {
        shortAddresses++;
    }

    @Test
    public void sharingAProductWhosePictureCantBeHadAsksForItsShortAddressOnce() throws Exception {
        ShippingOptionsParcelable product = new ShippingOptionsParcelable();
        product.itemId = "1007";
        product.brandName = "Sample Works";
        product.productLabel = "12V Compact Drill";
        product.productPrice = "59.00";
        product.sthQuantity = "1";
        // no picture address: the share gets no picture
        ActivityController<ShippingOptionsActivity> controller = Robolectric.buildActivity(ShippingOptionsActivity.class,
                new Intent().putExtra("SHIPPING_OPTIONS_PARCELABLE_DATA", product)).setup();
        ShippingOptionsActivity screen = controller.get();
        waitUntil(() -> modes(screen).size() == 2);
        // Registered only once the modes are in, so only the share's requests are counted.
        EventBus.getDefault().register(this);
        try {
            // Triggers the share action from the options menu.
            shadowOf(screen).clickMenuItem(R.id.toolbar_share);
            waitUntil(() -> shortAddresses > 0);
            // After the first answer, the looper idles for about one more second, so a second
            // request would also be counted before the check.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, shortAddresses);
            // No dialog may be left showing once the share has finished.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Runs even if an assertion fails, so the subscriber and the activity don't leak into
            // later tests.
            EventBus.getDefault().unregister(this);
            controller.pause().stop().destroy();
        }
    }
}
