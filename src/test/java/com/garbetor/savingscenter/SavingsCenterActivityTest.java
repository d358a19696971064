/*
 * Runs the savings center screens against the stub server. The tests reach the specials from the
 * home drawer, open an offer's product list and the special buy of the day, check the error for
 * content that cannot be fetched, and carry special-buy swatches through an Intent. setUp starts
 * the stub server, sets up Picasso's provider, makes 0401 the shopper's store and clears the
 * shared app configuration before each test. waitFor moves the main looper ahead in small steps
 * until a condition holds, and fails the test if it never does.
 */
package com.garbetor.savingscenter;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import androidx.core.view.GravityCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.fetch.api.FetchView;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.savingscenter.activities.SavingsCenterActivity;
import com.garbetor.savingscenter.model.Info;
import com.garbetor.savingscenter.model.SbotdSwatche;
import com.garbetor.savingscenter.model.SpecialBuyProduct;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavingsCenterActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        // no graph list (an earlier test's configuration stays in the static ApplicationConfig)
        ApplicationConfig.getInstance().setAppConfigData(null);
    }

    /**
     * Polls up to 1200 times, sleeping 25 ms and moving the main looper 50 ms each round, then
     * asserts, so a timeout fails the test at this point.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void drawersSpecialsShowTheStoresOffersThatOpenTheirProductList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opening and closing without animation makes the drawer change at once, so a single idle
        // is enough before the started activity is read.
        home.drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_specials_offers, 0);
        home.drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu action only records an intent under Robolectric; the savings center is then
        // built from that intent.
        Intent open = shadowOf(home).getNextStartedActivity();
        SavingsCenterActivity savings = Robolectric.buildActivity(SavingsCenterActivity.class, open).setup().get();
        FetchView offers = savings.findViewById(R.id.saving_center_fetch);
        waitFor(() -> offers.getChildCount() > 0);
        // the outdoor offer is this store's
        assertEquals(4, offers.getChildCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals("Outdoor Savings this week", offers.getChildAt(1).getContentDescription());
        // Clicking the second offer starts the product list, with the offer's link as the intent
        // data.
        offers.getChildAt(1).performClick();
        Intent plp = shadowOf(savings).getNextStartedActivity();
        assertEquals(PLPActivityNew.class.getName(), plp.getComponent().getClassName());
        assertEquals("thdapp://plp/N-5yc1vZ1z3", plp.getDataString());

        // the special buy of the day's banner opens its list (its one product's page; this configuration has no graph list)
        android.view.View banner = savings.findViewById(R.id.sbotdImage);
        // The banner stays hidden until the special buy answer arrives.
        waitFor(() -> banner.getVisibility() == android.view.View.VISIBLE);
        banner.performClick();
        Intent deal = shadowOf(savings).getNextStartedActivity();
        // The expected screen follows the answer's product count. "1" leads to the graph product
        // page; any other value leads to the product list, flagged as coming from the special buy.
        boolean one = "1".equals(savings.getSbotdSearchData().getAllProducts());
        assertEquals((one ? com.garbetor.graphpip.activity.PIPActivityGraph.class : PLPActivityNew.class).getName(),
                deal.getComponent().getClassName());
        assertEquals(!one, deal.getBooleanExtra("IS_FROM_SBOTD", false));
        assertTrue(savings.getSbotdSearchData().getPlpItemList().size() > 0);
        if (!one) {
            // the list asks the special buy service for the deal's products and shows them
            PLPActivityNew list = Robolectric.buildActivity(PLPActivityNew.class, deal).setup().get();
            androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.plp_recycler);
            int deals = savings.getSbotdSearchData().getPlpItemList().size();
            // Waits until the list's adapter holds at least as many rows as the special buy data
            // had products.
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= deals);
            assertEquals(list.getString(R.string.SBOTD), ((android.widget.TextView) list.findViewById(R.id.plp_title)).getText().toString());
            // its header: the deal's tagline and the time left, counted down to the deal's end
            assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.plp_sbotd_header).getVisibility());
            assertTrue(((android.widget.TextView) list.findViewById(R.id.plp_sbotd_header_tagline)).getText().toString().startsWith("Special Buy of the Day: "));
            // The counter text is filled in after the header appears, so this waits for it to end
            // in " left".
            waitFor(() -> ((android.widget.TextView) list.findViewById(R.id.plp_sbotd_header_counter)).getText().toString().endsWith(" left"));
        }
    }

    @Test
    public void contentThatCantBeHadSaysTheServiceIsUnavailable() throws Exception {
        // A content name that the stub server has no page for.
        Intent intent = new Intent().putExtra("FETCH_CONTENT_NAME", "no-such-page");
        SavingsCenterActivity savings = Robolectric.buildActivity(SavingsCenterActivity.class, intent).setup().get();
        // The toast is the visible sign of the failure, and the progress bar must be gone as well.
        waitFor(() -> "Sorry, This service is currently unavailable".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.GONE, savings.findViewById(R.id.fetch_api_call_bar).getVisibility());
    }

    @Test
    public void aSpecialBuysSwatchesTravelInAnIntent() {
        // Gson fills in only the product's item id and name, which is enough to check that it
        // survives.
        SpecialBuyProduct product = new Gson().fromJson("{\"itemId\":1001,\"productName\":\"20V Drill Kit\"}", SpecialBuyProduct.class);
        Info info = new Info(Collections.singletonList(new SbotdSwatche("/home/images/1001.png", 1001, "Red",
                Collections.singletonList(1001), 1001, product, true, "Red")));
        Parcel parcel = Parcel.obtain();
        // Writing the whole intent to a parcel and reading it back copies the extras the way an
        // activity launch does.
        new Intent().putExtra("info", info).writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; otherwise the read would start past
        // the written data.
        parcel.setDataPosition(0);
        Info read = (Info) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("info");
        parcel.recycle();
        // The product nested inside the swatch inside the Info keeps its name after the round
        // trip.
        assertEquals("20V Drill Kit", read.getSwatches().get(0).getProductInfo().getProductName());
    }
}
