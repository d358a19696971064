/*
 * Signs in, opens home against the stub server with the EnableGraphQLInBIA feature and checks that
 * the buy it again card lists what the server returns. setUp sets the stub.features system
 * property and only then fetches the app config from the server, instead of writing the config
 * inline. tearDown clears the property, destroys the page, signs out and empties the config. The
 * test finds the card's adapter position by its view type, then scrolls there and polls until the
 * card's inner product list has children.
 */
package com.garbetor.graphplp;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.core.views.cards.buyitagain.BuyItAgainCard;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's buy it again card with EnableGraphQLInBIA: the purchases come from the buy-it-again query (BIAModelQuery). */
@RunWith(RobolectricTestRunner.class)
public class BuyItAgainGraphQLTest {

    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.telephoneNumber = "(770) 555-0101";
        store.postalCode = "30339";
        UserSession.getInstance().setLocalizedStore(store);
        // Set before the config request below; tearDown clears it.
        System.setProperty("stub.features", "EnableGraphQLInBIA");
        // Environment builds the AppConfig URL from the base URL set above, so the config comes
        // from the stub server.
        try (InputStream in = new URL(Environment.getInstance().getCompleteUrl("AppConfig", null)).openStream()) {
            ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfigData.class));
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.features");
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        THDAuthUtils.clearUserData();
        // Leaves no config behind for the tests that follow.
        ApplicationConfig.getInstance().setAppConfigData(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Sleeps 25 ms but advances the looper 50 ms each round, so looper time runs ahead of
            // real time; 1200 rounds cap the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void homeOffersToBuyAgainWhatTheGraphSaysTheCustomerBought() throws Exception {
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView cards = controller.get().findViewById(R.id.home_cards_rv);
        int position = 0;
        // Walks the adapter's positions from 0 to the first whose view type equals the buy it
        // again card's id.
        while (cards.getAdapter().getItemViewType(position) != CardType.BUY_IT_AGAIN_CARD.getCardId()) {
            position++;
        }
        // Copied to an effectively final local so the lambda can use it; the one-element array
        // lets the lambda hand the found list back out.
        int cardPosition = position;
        RecyclerView[] products = new RecyclerView[1];
        waitFor(() -> {
            // Scrolls again each round, because only laid out children are searched and the card
            // may not be on screen yet.
            cards.scrollToPosition(cardPosition);
            for (int i = 0; i < cards.getChildCount(); i++) {
                View card = cards.getChildAt(i);
                // The card can be present before its products arrive, so it counts only once it is
                // visible and its inner list has a child.
                if (card instanceof BuyItAgainCard && card.getVisibility() == View.VISIBLE
                        && ((RecyclerView) card.findViewById(R.id.recycler_view)).getChildCount() > 0) {
                    products[0] = card.findViewById(R.id.recycler_view);
                    return true;
                }
            }
            return false;
        });
        // Jane's purchases of the last six months, as the graph gives their ids
        assertEquals(2, products[0].getAdapter().getItemCount());
        // Reads the details text of the first laid out product view.
        assertEquals("Stand-in Tools 20V Drill Kit",
                ((TextView) products[0].getChildAt(0).findViewById(R.id.textViewProductDetails)).getText().toString());
    }
}
