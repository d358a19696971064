/*
 * Checks that the GraphQL product page can open the add-to-list sheet for the product shown in its
 * header. setUp points the app at a stub server, sets a session store with a postal code,
 * registers Picasso's provider and turns on two feature flags through the app configuration.
 * tearDown destroys whatever activity the test built. The test waits for the sticky header title,
 * clicks add to list, then waits for a ListsBottomSheet tagged "Dialog" to have a view before
 * reading its product label.
 */
package com.garbetor.pip;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.graphpip.activity.PIPActivityGraph;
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

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add to list from the product page's header: a guest gets the list choice for the product. */
@RunWith(RobolectricTestRunner.class)
public class AddToListFromProductPageTest {

    /**
     * Kept in a field so tearDown can destroy the activity even when an assertion fails partway
     * through.
     */
    private ActivityController<PIPActivityGraph> controller;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Store 0401";
        store.postalCode = "30339";
        UserSession.getInstance().setLocalizedStore(store);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // The flags are parsed from JSON into AppConfigData, and fields absent from the JSON keep
        // Gson's defaults.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"features\":{\"EnableGraphQLInPIP\":true,\"EnableBuyBoxTilesPIP\":true}}", AppConfigData.class));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Up to 1200 rounds of a 25 ms sleep followed by a main-looper idle, about 30 seconds, before
     * asserting.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theHeadersAddToListOffersTheListChoiceForTheProduct() throws Exception {
        controller = Robolectric.buildActivity(PIPActivityGraph.class,
                new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001")).setup();
        PIPActivityGraph page = controller.get();
        // The header title is set from the loaded product, so seeing it shows the page has its
        // data before the button is used.
        waitFor(() -> "Stand-in Tools 20V Drill Kit".equals(((TextView) page.findViewById(R.id.text_sticky_header_title)).getText().toString()));

        page.findViewById(R.id.buttonAddToList).performClick();
        // The sheet must match by type and also have a created view, because a fragment can be
        // found by tag before its view exists.
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("Dialog") instanceof ListsBottomSheet
                && page.getSupportFragmentManager().findFragmentByTag("Dialog").getView() != null);
        Fragment sheet = page.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertEquals("Stand-in Tools 20V Drill Kit",
                ((TextView) sheet.requireView().findViewById(R.id.lists_sheet_product)).getText().toString());
    }
}
