/*
 * A Robolectric test signs a customer in against a local StubServer, opens HomeActivity and drives
 * its explicit customer input card. The card asks about the customer's battery platform, a yes
 * answer replaces it with a carousel of matching tools, and the test checks that carousel. waitFor
 * pumps the main looper until a condition holds, and waitForCard builds on it to scroll to the
 * card's adapter position and scan attached children. The test then reads a carousel row's private
 * presenter by reflection and checks that it is registered on the default EventBus while home is
 * shown, and unregistered once home is destroyed.
 */
package com.garbetor.core.views.cards.explicitCustomerInput;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.core.views.cards.explicitCustomerInput.view.ECICard;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ECICardTest {

    /**
     * Null until the test builds home after sign-in, and set back to null once the test destroys
     * home itself.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The stub server's URL becomes the app's base URL before the login and home requests are
        // made.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        // The card's requests run with this localized store in the user session.
        UserSession.getInstance().setLocalizedStore(store);
    }

    @After
    public void tearDown() {
        // The check skips a second destroy when the test already tore home down, and also covers a
        // failure before home was built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Clears the signed-in user so the session does not carry over into later tests.
        THDAuthUtils.clearUserData();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1200 rounds of 25 ms sleep and 50 ms looper time, about 30 s of real time; the
        // final assert evaluates done once more.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Scrolls home's list to the card in the wait loop until the card is laid out and done says so. */
    private ECICard waitForCard(Predicate<ECICard> done) throws InterruptedException {
        RecyclerView cards = controller.get().findViewById(R.id.home_cards_rv);
        int position = 0;
        while (cards.getAdapter().getItemViewType(position) != CardType.EXPLICIT_CUSTOMER_INPUT.getCardId()) {
            position++;
        }
        // An effectively final copy of position that the lambda below can capture.
        int cardPosition = position;
        // A one-slot array lets the lambda hand the matching card back out.
        ECICard[] found = new ECICard[1];
        waitFor(() -> {
            cards.scrollToPosition(cardPosition);
            // Scans every attached child instead of one adapter position, so whichever ECICard
            // view is currently bound to the card counts.
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (cards.getChildAt(i) instanceof ECICard && done.test((ECICard) cards.getChildAt(i))) {
                    found[0] = (ECICard) cards.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void homeAsksASignedInCustomerAboutTheirBatteryPlatformAndAYesShowsItsTools() throws Exception {
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        // Home is built only after the session reports sign-in, so the card loads as it does for a
        // signed-in customer.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ECICard card = waitForCard(c -> c.getVisibility() == View.VISIBLE
                && ((TextView) c.findViewById(R.id.titleECI)).getText().toString().contains("Ridgeline"));
        card.findViewById(R.id.yesButton).performClick();
        // After the yes answer the card shows its carousel; the wait holds until rvPbYes exists
        // and has at least one row laid out.
        ECICard carousel = waitForCard(c -> c.findViewById(R.id.rvPbYes) != null
                && ((RecyclerView) c.findViewById(R.id.rvPbYes)).getChildCount() > 0);
        assertEquals("Tools for your Ridgeline 18V batteries",
                ((TextView) carousel.findViewById(R.id.pbYesCardHeaderText)).getText().toString());
        RecyclerView tools = carousel.findViewById(R.id.rvPbYes);
        // The adapter count covers all three tools, including rows not yet laid out.
        assertEquals(3, tools.getAdapter().getItemCount());
        assertEquals("Ridgeline", ((TextView) tools.getChildAt(0).findViewById(R.id.productBrand)).getText().toString());

        // a row hears the bus while it shows, and no more once home is gone
        Field presenterField = EciPbYesProductsCarouselItemViewHolder.class.getDeclaredField("presenter");
        presenterField.setAccessible(true);
        Object row = presenterField.get(tools.getChildViewHolder(tools.getChildAt(0)));
        assertTrue(EventBus.getDefault().isRegistered(row));
        controller.pause().stop().destroy();
        controller = null;
        // Destroying home must unregister the row's presenter from the bus.
        assertFalse(EventBus.getDefault().isRegistered(row));
    }
}
