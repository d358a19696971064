/*
 * Follows the drawer's shop entry from home, through the shop landing screen's department and
 * category lists, to a product list served by the stub server. open builds a landing screen and
 * waits until its list has an adapter. pick clicks a named row and returns the activity that click
 * started, which the next step opens in turn.
 */
package com.garbetor.shop;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.product.model.PLPParcelable;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.shop.activities.ShopLandingActivityNew;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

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
public class ShopLandingActivityNewTest {

    /**
     * Polls for up to 1200 rounds, each sleeping 25 ms and advancing the main looper 50 ms; the
     * assertion fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static ShopLandingActivityNew open(Intent intent) throws InterruptedException {
        ShopLandingActivityNew shop = Robolectric.buildActivity(ShopLandingActivityNew.class, intent).setup().get();
        // Waiting for the adapter waits out the load of the rows from the stub server.
        waitFor(() -> list(shop).getAdapter() != null);
        return shop;
    }

    private static ListView list(ShopLandingActivityNew shop) {
        return shop.findViewById(R.id.shop_list);
    }

    /**
     * Clicks every row whose text equals the name (none if no row does) and returns the next
     * started activity; the clicked view is passed as null and the position doubles as the row id.
     */
    private static Intent pick(ShopLandingActivityNew shop, String name) {
        ListView list = list(shop);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(name)) {
                list.performItemClick(null, i, i);
            }
        }
        return shadowOf(shop).getNextStartedActivity();
    }

    @Test
    public void drawersShopLeadsThroughADepartmentToAProductList() throws Exception {
        // All setup happens inside the test, as the class has no setUp.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0402";
        store.telephoneNumber = "(555) 010-0402";
        UserSession.getInstance().setLocalizedStore(store);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The drawer opens and closes without animation (false), so no animation time has to pass
        // before the result is read.
        home.drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_search_browse, 0);
        home.drawer.closeDrawer(GravityCompat.START, false);
        // Idling runs what the menu action and the close posted, after which home has started the
        // shop screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shop = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopLandingActivityNew.class.getName(), shop.getComponent().getClassName());

        // The first landing screen lists departments; picking one starts another landing screen
        // for its categories.
        ShopLandingActivityNew departments = open(shop);
        assertEquals("Tools", list(departments).getItemAtPosition(0).toString());
        Intent tools = pick(departments, "Tools");
        ShopLandingActivityNew categories = open(tools);
        // A department's category list begins with its Shop All entry.
        assertEquals("Shop All Tools", list(categories).getItemAtPosition(0).toString());
        Intent saws = pick(categories, "Saws");
        assertEquals(PLPActivityNew.class.getName(), saws.getComponent().getClassName());
        // The product list gets the category as a parcelable: the id the stub gives Saws, and the
        // category name as subtitle.
        PLPParcelable input = saws.getParcelableExtra("PLP_INPUT");
        assertEquals("N-5yc1vZ1z6", input.getCategoryId());
        assertEquals("Saws", input.getSubTitle());
    }
}
