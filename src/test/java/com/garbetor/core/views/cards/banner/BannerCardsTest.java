/*
 * Robolectric tests of home's two banner cards, the perks banner and the personalized banner,
 * under different feature flags and users, against a local stub server. Each test first calls
 * configure(), which makes the stub serve an app configuration with the named features and loads
 * it into ApplicationConfig. The test then sets up the user, either by signing in through the stub
 * or by filling UserSession directly with businessUser(). Only after that does openHomeAtCard()
 * build HomeActivity, so home reads the configuration and session as they stand at that point.
 * tearDown clears the stub's features, the user data and the loaded configuration so that none of
 * them leaks into the next test.
 */
package com.garbetor.core.views.cards.banner;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.core.views.cards.perks.PerksBannerCard;
import com.garbetor.core.views.cards.personalizationbanner.PersonalizedBannerCard;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.B2BUserDetails;
import com.garbetor.user.model.UserDetailsVO;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.b2b.response.homepage.CustomerInfo;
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

@RunWith(RobolectricTestRunner.class)
public class BannerCardsTest {

    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The base URL is set first because configure() and the login both build their URLs from
        // Environment.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
    }

    @After
    public void tearDown() {
        // The stub's features come from this system property, so it is cleared for the next test.
        System.clearProperty("stub.features");
        // controller stays null when a test never opened home, or when a test destroyed home
        // itself and set the field to null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        THDAuthUtils.clearUserData();
        ApplicationConfig.getInstance().setAppConfigData(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1200 rounds of 25 ms sleep, each also advancing the main looper by 50 ms, which
        // is about 30 s of wall time. The loop stops as soon as done returns true.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop so that a timeout fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The stand-in's app configuration with these features on, as the app fetches it at start. */
    private static void configure(String features) throws Exception {
        // Set before the request because the stub builds its AppConfig response from this
        // property.
        System.setProperty("stub.features", features);
        // Requests the same AppConfig URL from Environment, reads the whole body as UTF-8 JSON and
        // parses it with Gson into AppConfigData, so the flags are in place before home is built.
        try (InputStream in = new URL(Environment.getInstance().getCompleteUrl("AppConfig", null)).openStream()) {
            ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfigData.class));
        }
    }

    private static void signIn(String email, String password) throws InterruptedException {
        // The login runs against the stub and finishes later; the wait blocks until the session
        // reports a signed-in user.
        THDAuthUtils.startLoginService(email, password);
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
    }

    /** Opens home and scrolls its list to the card of that type until the card is laid out and done says so. */
    private <T extends View> T openHomeAtCard(CardType cardType, Class<T> type, java.util.function.Predicate<T> done) throws InterruptedException {
        // Building home here, after configure() and the sign-in, lets the activity see both during
        // setup().
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView cards = controller.get().findViewById(R.id.home_cards_rv);
        int position = 0;
        // Linear scan for the first adapter position with the card type's view id; the card must
        // be in home's list, even when it is expected to be hidden.
        while (cards.getAdapter().getItemViewType(position) != cardType.getCardId()) {
            position++;
        }
        // Copied to an effectively final local so that the lambda can capture it.
        int cardPosition = position;
        // A one-element array carries the match out of the lambda, because a lambda cannot assign
        // a captured local.
        Object[] found = new Object[1];
        waitFor(() -> {
            cards.scrollToPosition(cardPosition);
            // Only the children attached at this moment are searched. A card whose predicate fails
            // now is tried again in a later round, after more data has arrived.
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (type.isInstance(cards.getChildAt(i)) && done.test(type.cast(cards.getChildAt(i)))) {
                    found[0] = cards.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    private static boolean showsImage(View card) {
        // Requires a BitmapDrawable in the banner image, so the check waits for a bitmap to be set
        // rather than accepting any drawable.
        return card.getVisibility() == View.VISIBLE
                && ((ImageView) card.findViewById(R.id.banner_card_image)).getDrawable() instanceof BitmapDrawable;
    }

    /** A tap on the card's banner; the screen that it opens. */
    private Intent tap(View card) {
        card.findViewById(R.id.banner_card_image).performClick();
        // Runs the work posted by the click so that any activity launch is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void homeWelcomesANewPerksMemberWithTheBannerThatOpensItsLink() throws Exception {
        configure("ProXtraPerks");
        signIn("new.pro@example.com", "Perks#2024");
        // The perks card is ready only once it is visible and its banner bitmap has loaded.
        PerksBannerCard card = openHomeAtCard(CardType.PERKS_BANNER_CARD, PerksBannerCard.class, BannerCardsTest::showsImage);
        assertEquals("Welcome to Pro Xtra Perks", card.findViewById(R.id.banner_card_image).getContentDescription());
        Intent open = tap(card);
        assertEquals(PLPActivityNew.class.getName(), open.getComponent().getClassName());
        assertEquals("thdapp://plp/N-5yc1vZ1z2", open.getDataString());
    }

    /** A signed-in business user with these details (role, perks enrolment), the feature as given. */
    private static void businessUser(String features, String role, Boolean recentlyEnrolled) throws Exception {
        // Loads the flags before the session is filled in by hand.
        configure(features);
        UserSession session = UserSession.getInstance();
        // The session is filled directly instead of through a login, so any role and enrolment
        // value can be set for each case.
        session.setCustomerType("B2B");
        session.setUserSignedInStatus(true);
        UserDetailsVO details = new UserDetailsVO();
        details.role = role;
        session.setUserDetailsVO(details);
        CustomerInfo info = new CustomerInfo();
        // The Boolean is passed as is, so the unknown-enrolment case reaches the card as null.
        info.setRecentlyEnrolledInPerksProgram(recentlyEnrolled);
        session.setB2BUserDetails(new B2BUserDetails(info));
    }

    @Test
    public void thePerksBannerHidesWithoutTheFeatureForAPurchaserAndForAnEarlierOrUnknownEnrolment() throws Exception {
        // Each row holds features, role and enrolment as text, with null standing for an unknown
        // enrolment. The first row lacks the feature, the second row differs by role, and the last
        // two differ by enrolment.
        String[][] cases = {{"", "Admin", "true"}, {"ProXtraPerks", "purchaser", "true"}, {"ProXtraPerks", "Admin", "false"}, {"ProXtraPerks", "Admin", null}};
        for (String[] c : cases) {
            // Converts the text column to a Boolean and keeps null as null.
            businessUser(c[0], c[1], c[2] == null ? null : Boolean.valueOf(c[2]));
            // Passes once the bound perks card is GONE; a case whose card stays visible fails in
            // waitFor.
            openHomeAtCard(CardType.PERKS_BANNER_CARD, PerksBannerCard.class, card -> card.getVisibility() == View.GONE);
            // Destroyed and set to null inside the loop, so each case builds a fresh home and
            // tearDown does not destroy the same activity twice.
            controller.pause().stop().destroy();
            controller = null;
        }
        // a consumer never sees it
        THDAuthUtils.clearUserData();
        configure("ProXtraPerks");
        signIn("jane.doe@example.com", "Garden#2024");
        openHomeAtCard(CardType.PERKS_BANNER_CARD, PerksBannerCard.class, card -> card.getVisibility() == View.GONE);
    }

    @Test
    public void homeShowsTheSignedInUsersPersonalizedBannerThatOpensItsLink() throws Exception {
        configure("EnablePersonalizedHomePageBanner");
        signIn("jane.doe@example.com", "Garden#2024");
        PersonalizedBannerCard card = openHomeAtCard(CardType.PERSONALIZED_BANNER_CARD, PersonalizedBannerCard.class, BannerCardsTest::showsImage);
        Intent open = tap(card);
        assertEquals(PLPActivityNew.class.getName(), open.getComponent().getClassName());
        assertEquals("thdapp://plp/N-5yc1vZ1z3", open.getDataString());
    }

    @Test
    public void thePersonalizedBannerHidesForAGuestAndWithoutTheFeature() throws Exception {
        configure("EnablePersonalizedHomePageBanner");
        // There is no sign-in before this call, so home opens for a guest.
        openHomeAtCard(CardType.PERSONALIZED_BANNER_CARD, PersonalizedBannerCard.class, card -> card.getVisibility() == View.GONE);
        controller.pause().stop().destroy();
        // Set to null so that tearDown skips this activity, which was already destroyed, and the
        // next openHomeAtCard builds a new one.
        controller = null;
        configure("");
        signIn("jane.doe@example.com", "Garden#2024");
        openHomeAtCard(CardType.PERSONALIZED_BANNER_CARD, PersonalizedBannerCard.class, card -> card.getVisibility() == View.GONE);
    }
}
