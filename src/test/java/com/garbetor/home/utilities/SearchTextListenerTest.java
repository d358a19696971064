/*
 * Checks the search bar in the product page's toolbar with the nearby-stores feature switched on.
 * Tapping the field opens the product list search. Tapping the scan button, once camera permission
 * is granted, opens the barcode scanner. setUp must run first: it fetches the app configuration
 * from the stub over HTTP into the ApplicationConfig singleton and localizes a store in
 * UserSession, both of which the page reads when it is built. tearDown destroys the page and
 * removes the feature property.
 */
package com.garbetor.home.utilities;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.vision.barcodereader.BarcodeCaptureActivity;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.search.plp.activities.PLPActivityNew;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The product page's toolbar search bar (with nearby stores): its field and its scan button. */
@RunWith(RobolectricTestRunner.class)
public class SearchTextListenerTest {

    /**
     * Kept in a field so tearDown can end the page's lifecycle even when an assertion fails
     * partway through. It stays null if building never happened.
     */
    private ActivityController<PIPActivity> controller;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Set before the configuration is fetched on the next line, so the configuration the page
        // reads already reflects this feature switch.
        System.setProperty("stub.features", "EnableNearbyStores");
        // Reads the AppConfig endpoint under the base URL set above, decodes the body as UTF-8 and
        // parses it with Gson. Try-with-resources closes the stream even if parsing throws.
        try (InputStream in = new URL(Environment.getInstance().getCompleteUrl("AppConfig", null)).openStream()) {
            ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfigData.class));
        }
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Store 0401";
        store.postalCode = "30339";
        UserSession.getInstance().setLocalizedStore(store);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        // The controller is null when the test stopped before the page was built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // System properties persist for the whole JVM, so the feature switch is removed to keep it
        // from reaching later tests.
        System.clearProperty("stub.features");
    }

    @Test
    public void theProductPagesSearchBarOpensTheSearchAndTheScanner() {
        // The productID extra names the product the page loads.
        controller = Robolectric.buildActivity(PIPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PIPActivity.class).putExtra("productID", "1001")).setup();
        PIPActivity page = controller.get();
        // Drains work that setup posted to the main looper before the toolbar's menu is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem bar = page.getToolbar().getMenu().findItem(R.id.search_header_view);
        assertNotNull("the page shows no search bar", bar);
        // The menu item's action view is the bar itself, and it holds both the field and the scan
        // button.
        View searchBar = bar.getActionView();

        searchBar.findViewById(R.id.search_view).performClick();
        // getNextStartedActivity pops this intent, so the scanner check below sees only the intent
        // started by the scan button.
        assertEquals(PLPActivityNew.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the page doesn't hear permissions itself: the bar opens the scanner once the camera is allowed
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        searchBar.findViewById(R.id.barcodeScan).performClick();
        assertEquals(BarcodeCaptureActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
