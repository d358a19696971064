/*
 * Opens the product page under Robolectric against a stub server, with the app configuration
 * fetched from that stub and installed before any page is built. Each test opens item 1001 through
 * open, which keeps the controller so tearDown can destroy it. It then polls the main looper with
 * waitFor until the cards it needs appear. The tests check the header and buy box texts, the add
 * to cart round trip, switching a super SKU variant, the header's add-to-list sheet and the
 * change-zip sheet's shipping options. shows matches text anywhere in a subtree, while find needs
 * an exact, shown match.
 */
package com.garbetor.pip.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.pip.views.bottomsheet.PIPChangeZipSheet;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page (its card list): a product's header and buy box, and the buy box's add to cart. */
@RunWith(RobolectricTestRunner.class)
public class PIPActivityTest {

    /**
     * Set by open and destroyed in tearDown; JUnit makes a new instance per test, so it stays null
     * for a test that never opens the page.
     */
    private ActivityController<PIPActivity> controller;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // The config is read over HTTP from the stub's AppConfig URL and parsed with Gson into
        // ApplicationConfig. The stream is read whole as UTF-8 and closed by try-with-resources.
        try (InputStream in = new URL(Environment.getInstance().getCompleteUrl("AppConfig", null)).openStream()) {
            ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfigData.class));
        }
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Store 0401";
        store.postalCode = "30339";
        UserSession.getInstance().setLocalizedStore(store);
        // Robolectric installs no content providers by itself; this registration gives Picasso its
        // context for the page's images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in lifecycle order so the activity goes through its teardown
        // callbacks.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Polls up to 1200 times, sleeping 25 ms and advancing the main looper 50 ms each round: at
     * most about 30 seconds of real time and 60 of simulated time. seen is called once, after
     * polling, so the failure message describes the state at timeout.
     */
    private static void waitFor(BooleanSupplier condition, Supplier<String> seen) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(seen.get(), condition.getAsBoolean());
    }

    /**
     * True when any TextView in the subtree contains the text as a substring, shown or not, so
     * "$99" matches a price such as "$99.00".
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The page as a product row or a home card opens it. */
    private PIPActivity open(String itemId) {
        // Only the product id travels in the intent; the rest of the page is fetched from the stub
        // after setup.
        controller = Robolectric.buildActivity(PIPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PIPActivity.class).putExtra("productID", itemId)).setup();
        return controller.get();
    }

    @Test
    public void aProductsPageShowsItsHeaderAndBuyBox() throws Exception {
        PIPActivity page = open("1001");
        View cards = page.findViewById(R.id.pipRecyclerView);
        // The header and buy box are cards in the recycler, so both ids find nothing until the
        // product response has been bound.
        waitFor(() -> page.findViewById(R.id.rl_header) != null && page.findViewById(R.id.button_bb_addtocart) != null, () -> "no header and buy box");
        assertTrue(shows(page.findViewById(R.id.rl_header), "20V Drill Kit"));
        assertTrue(shows(cards, "$99"));
        // Before any click the buy box button shows the add_to_cart string.
        assertEquals(page.getString(R.string.add_to_cart), ((Button) page.findViewById(R.id.button_bb_addtocart)).getText().toString());
    }

    @Test
    public void theBuyBoxAddsTheProductToTheCart() throws Exception {
        PIPActivity page = open("1001");
        waitFor(() -> page.findViewById(R.id.button_bb_addtocart) != null && page.findViewById(R.id.button_bb_addtocart).isEnabled(), () -> "no buy box");
        Button add = page.findViewById(R.id.button_bb_addtocart);
        add.performClick();
        // Success is the button switching to the view_in_cart text. On timeout the message adds
        // the latest toast and dialog message, so a failure shows what the page reported.
        waitFor(() -> page.getString(R.string.view_in_cart).equals(add.getText().toString()), () -> "the button says " + add.getText()
                + "; toast: " + ShadowToast.getTextOfLatestToast() + "; dialog: " + (ShadowDialog.getLatestDialog() == null ? null
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
    }

    /** The view that shows exactly this text, or none. */
    private static View find(View view, String text) {
        // Compares with toString and equals, so spans are ignored and a partial match fails,
        // unlike shows.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void choosingAnotherKitOfTheSuperSkuShowsThatVariant() throws Exception {
        PIPActivity page = open("1001");
        waitFor(() -> find(page.findViewById(R.id.superSkuLayout), "Driver") != null, () -> "no kit choices");
        View driver = find(page.findViewById(R.id.superSkuLayout), "Driver");
        // The label itself has no listener; climbing its parents reaches the clickable variant
        // tile that contains it.
        while (!driver.hasOnClickListeners()) {
            driver = (View) driver.getParent();
        }
        driver.performClick();
        // The header switches to the chosen variant, whose name contains "Impact Driver".
        waitFor(() -> shows(page.findViewById(R.id.rl_header), "Impact Driver"), () -> "the header shows no driver");
    }

    @Test
    public void theStickyHeadersAddToListOffersAGuestTheListChoice() throws Exception {
        PIPActivity page = open("1001");
        waitFor(() -> page.findViewById(R.id.rl_header) != null, () -> "no header");
        page.findViewById(R.id.imageViewHeaderAddToList).performClick();
        // Idling runs the pending fragment transaction, so the sheet is attached under the
        // "Dialog" tag when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("Dialog") instanceof ListsBottomSheet);
    }

    @Test
    public void aZipWithNoShippingShowsNoOptionsOfTheZipBeforeIt() throws Exception {
        PIPActivity page = open("1001");
        waitFor(() -> page.findViewById(R.id.button_bb_addtocart) != null, () -> "no buy box");
        // The bundle carries the product id, quantity, price, content categories and the
        // fromchangezip origin that the change-zip sheet is launched with.
        Bundle options = new Bundle();
        options.putString("productID", "1001");
        options.putString("quantity", "1");
        options.putString("price", "99.00");
        options.putString("contentCategory", "pip");
        options.putString("subcontentCategory", "buybox");
        options.putString("fromtileoption", "fromchangezip");
        page.launchPIPChangeZip(options, 1);
        // The sheet is part of the activity's layout, so after the launch call it is found by id.
        PIPChangeZipSheet sheet = page.findViewById(R.id.pipChangeZipSheet);
        ViewGroup rows = sheet.findViewById(R.id.linearLayout_delivery_options_eta_items);
        ((EditText) sheet.findViewById(R.id.editText_sth_zipcode)).setText("30339");
        sheet.findViewById(R.id.button_sth_check).performClick();
        // 30339 yields two delivery option rows.
        waitFor(() -> rows.getChildCount() == 2, () -> "no options for 30339");
        // Tapping change zip reopens the entry field for a second zip.
        sheet.findViewById(R.id.textView_shipping_options_changezip).performClick();
        ((EditText) sheet.findViewById(R.id.editText_sth_zipcode)).setText("99501");
        sheet.findViewById(R.id.button_sth_check).performClick();
        // Alaska is one of the states the product isn't shipped to: no ship modes
        waitFor(() -> sheet.findViewById(R.id.textView_shipping_excluded_states).isShown(), () -> "no answer for 99501");
        // The rows from 30339 are removed, not kept, when the new zip has no ship modes.
        assertEquals(0, rows.getChildCount());
        sheet.hideChangeZipDetails();
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding the sheet leaves 99501 as the dynamic ETA zip even though that zip had no
        // options.
        assertEquals("99501", PIPUtils.getDynamicETAZipCode());
    }
}
