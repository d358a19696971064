/*
 * Checks that adding a product from the graph product page's buy box makes the toolbar's cart item
 * show the session's cart count, and that a screen opened afterwards shows the same count. setUp
 * puts a store into the session, sets the cart count to 0, and turns on the graph page and buy box
 * features through the app configuration singleton, so the page renders a BuyBoxCard. buyBox and
 * cart read the page's views, and waitFor advances the main looper between checks.
 */
package com.garbetor.fetch.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.graphpip.cards.buybox.BuyBoxCard;
import com.garbetor.savingscenter.activities.SavingsCenterActivity;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FetchActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Store 0401";
        store.postalCode = "30339";
        store.telephoneNumber = "(770) 555-0401";
        UserSession.getInstance().setLocalizedStore(store);
        // Starting from 0 means a positive count after the add came from this test.
        UserSession.getInstance().setCartCount(0);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // Only the two feature flags are given. The remaining fields of AppConfigData keep the
        // defaults Gson leaves for absent keys.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"features\":{\"EnableGraphQLInPIP\":true,\"EnableBuyBoxTilesPIP\":true}}", AppConfigData.class));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // The looper advances 25 ms per round, matching the sleep, so 1200 rounds are about 30
            // s in both real and looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String cart(Activity screen) {
        // The count is read from the cart menu item's title text.
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.fetch_toolbar_cart).getTitle().toString();
    }

    private static BuyBoxCard buyBox(PIPActivityGraph page) {
        ViewGroup cards = page.findViewById(R.id.pipRecyclerView);
        // The null check covers the period before the list is in the layout. The method returns
        // null until a BuyBoxCard child exists.
        for (int i = 0; cards != null && i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i) instanceof BuyBoxCard) {
                return (BuyBoxCard) cards.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theToolbarsCartCountsWhatTheCartHolds() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001");
        PIPActivityGraph page = Robolectric.buildActivity(PIPActivityGraph.class, intent).setup().get();
        waitFor(() -> buyBox(page) != null);
        buyBox(page).findViewById(R.id.button_bb_addtocart).performClick();
        // Waits until the title carries the "Cart (" prefix that the count display uses.
        waitFor(() -> cart(page).startsWith("Cart ("));
        int count = UserSession.getInstance().getCartCount();
        assertTrue(count > 0);
        // The title must match the session's count exactly: a count of 1 gives "Cart (1)".
        assertEquals("Cart (" + count + ")", cart(page));
        // a screen opened next shows it too
        assertEquals("Cart (" + count + ")", cart(Robolectric.buildActivity(SavingsCenterActivity.class).setup().get()));
    }
}
