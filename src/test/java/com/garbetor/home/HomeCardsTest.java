/*
 * Robolectric tests of the home screen's cards, run against a stub server whose base URL goes into
 * a system property before each test. Most tests localize the user session to a store id, build
 * `HomeActivity` through its full start-up, and pick a card out of the home `RecyclerView` after
 * forcing it through a layout. `waitFor` then polls until the card's network work shows. The store
 * id given to `openHome` decides which responses the cards get, so banner, event and failure cases
 * differ only by id. The two timer tests build `EventsTimerView` on its own and drive it with the
 * main looper's clock.
 */
package com.garbetor.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.views.cards.eventspromotions.CategoryEvents;
import com.garbetor.core.views.cards.eventspromotions.EventsPromotionsCard;
import com.garbetor.core.views.cards.eventspromotions.EventsTimerView;
import com.garbetor.core.views.cards.eventspromotions.SpecialBuyEvents;
import com.garbetor.core.views.cards.mobilebanner.MobileBannerCard;
import com.garbetor.core.views.cards.signin.SignInCard;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    /**
     * Set only by `openHome`, so it stays null in the timer tests; `tearDown` checks for that.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built, so the home screen's calls go to the stub server. One
        // test points the property elsewhere partway through.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // the platform creates the manifest's providers when the app starts; Robolectric doesn't
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        // Runs the activity down to destroyed so nothing it started outlives the test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Builds the smallest store the cards need. For "0402" the number is "402" (the first
     * character is dropped) and the phone is "(555) 010-0402".
     */
    private static void localizeTo(String storeId) {
        StoreVO store = new StoreVO();
        store.recordId = storeId;
        store.number = storeId.substring(1);
        store.name = "Store " + storeId;
        store.telephoneNumber = "(555) 010-" + storeId;
        store.city = "Atlanta";
        store.stateProvince = "GA";
        UserSession.getInstance().setLocalizedStore(store);
    }

    private HomeActivity openHome(String storeId) {
        localizeTo(storeId);
        // `setup()` takes the activity through create, start, resume and visible, so the cards
        // list is attached before `card` looks at it.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    /**
     * Only looks at children that exist after `list` forces a 2000-pixel-high layout, so a card
     * placed further down is not found. The first match in child order wins, and no match fails
     * the test with an `AssertionError`.
     */
    private static <T extends View> T card(HomeActivity home, Class<T> type) {
        RecyclerView cards = list(home.getWindow().getDecorView(), R.id.home_cards_rv);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (type.isInstance(cards.getChildAt(i))) {
                return type.cast(cards.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the home screen");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Caps the wait at 1200 rounds, about 30 s of real time and 60 s of looper time. The real
        // sleep lets network threads finish, and idling runs the callbacks they post to the main
        // thread. A condition still false at the end fails the assertion below.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // also lets the clock run on for the image loader's delayed batches
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void homeShowsTheStoresSponsoredBanner() throws Exception {
        HomeActivity home = openHome("0402");
        MobileBannerCard banner = card(home, MobileBannerCard.class);
        ImageView image = banner.findViewById(R.id.bannerImageView);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Checks that a real bitmap was decoded, not just any drawable: its width must be 640
        // pixels.
        assertEquals(640, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Measures exactly 2000 wide and at most 2000 high, then lays out at the measured height, so
     * the `RecyclerView` creates and binds its child views. Each call lays it out again, so later
     * adapter changes show up in `getChildCount()`.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void homeShowsTheWeeksSpecialBuyEventWithItsProducts() throws Exception {
        EventsPromotionsCard event = card(openHome("0403"), EventsPromotionsCard.class);
        // Requires both a visible list and at least one bound row, so the asserts below don't read
        // an empty list that is still loading.
        waitFor(() -> event.findViewById(R.id.rv_productrecommendations).getVisibility() == View.VISIBLE
                && list(event, R.id.rv_productrecommendations).getChildCount() > 0);
        assertEquals(View.VISIBLE, event.getVisibility());
        RecyclerView categories = list(event, R.id.rv_category);
        // Child 0 of the category list is the "All" tab, and its indicator marks it as the tab
        // chosen first.
        assertEquals("All", text(categories.getChildAt(0), R.id.event_promo_category_name));
        assertEquals(View.VISIBLE, categories.getChildAt(0).findViewById(R.id.indicator).getVisibility());
        assertEquals("Shop All Savings", text(event, R.id.viewAllBtn));
        // store 0403 doesn't sell the oscillating tool: drill, saw, impact driver, patio set, then view all
        RecyclerView products = list(event, R.id.rv_productrecommendations);
        assertEquals(5, products.getAdapter().getItemCount());
        View drill = products.getChildAt(0);
        assertEquals("Stand-in Tools 20V Drill Kit", text(drill, R.id.recommendation_product_description));
        assertEquals("$99.00", text(drill, R.id.price));
        assertEquals("$129.00", text(drill, R.id.wasprice));
        // For a $99.00 price against $129.00, 30 / 129 is about 23.3%, shown as 23.
        assertEquals("Save 23%", text(drill, R.id.save_price_text_view));
        View saw = products.getChildAt(1);
        // The second product shows no was-price, unlike the drill.
        assertEquals(View.GONE, saw.findViewById(R.id.wasprice).getVisibility());
        // an advertised price above the original hides the price and tells to see it in the cart
        View driver = products.getChildAt(2);
        assertEquals(View.GONE, driver.findViewById(R.id.price).getVisibility());
        assertEquals(View.VISIBLE, driver.findViewById(R.id.mapDisclaimer).getVisibility());
    }

    @Test
    public void eventCategoryWithoutPricedProductsOrWhoseCallFailsShowsWhy() throws Exception {
        EventsPromotionsCard event = card(openHome("0401"), EventsPromotionsCard.class);
        // the first category's products are in before another is chosen
        waitFor(() -> list(event, R.id.rv_productrecommendations).getChildCount() > 0);
        // Child 3 is the Lighting category, as the error and button text asserted next show.
        list(event, R.id.rv_category).getChildAt(3).performClick();
        waitFor(() -> event.findViewById(R.id.tv_error_products).getVisibility() == View.VISIBLE);
        assertEquals("No products are available in Lighting right now.", text(event, R.id.tv_error_products));
        assertEquals("Shop All Lighting Savings", text(event, R.id.viewAllBtn));

        // the services can't be reached: a port of this machine that nothing listens on
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(Environment.BASE_URL_SETTING, "http://127.0.0.1:" + closed.getLocalPort());
        }
        // Child 2 is the Outdoor category. Its products can only fail if the new base URL is read
        // for this request.
        list(event, R.id.rv_category).getChildAt(2).performClick();
        waitFor(() -> text(event, R.id.tv_error_products).startsWith("We couldn't load"));
        assertEquals(View.GONE, event.findViewById(R.id.rv_productrecommendations).getVisibility());
        assertEquals("Shop All Outdoor Savings", text(event, R.id.viewAllBtn));
    }

    @Test
    public void eventCardHidesForAnEventThatHasEndedOrNotStarted() throws Exception {
        EventsPromotionsCard event = card(openHome("0401"), EventsPromotionsCard.class);
        // Waiting for the stub's six categories means the first real response has landed, so it
        // can't overwrite the events fed in below.
        waitFor(() -> list(event, R.id.rv_category).getChildCount() == 6);
        List<CategoryEvents> categories = Collections.singletonList(new CategoryEvents("All", null, null, "N-5yc1vZ1z1"));
        // Both dates lie in 2020, so this event is over and the card must hide.
        event.getPresenter().onSpecialBuyResponseRecieved(new SpecialBuyEvents(null, null, 0, categories,
                "2020-01-08T06:00:00Z", "2020-01-01T06:00:00Z", "Past"));
        assertEquals(View.GONE, event.getVisibility());

        // Shows the card again, so the next assertion proves the future event hides it by itself.
        event.showCard();
        event.getPresenter().onSpecialBuyResponseRecieved(new SpecialBuyEvents(null, null, 0, categories,
                "2999-01-08T06:00:00Z", "2999-01-01T06:00:00Z", "Future"));
        assertEquals(View.GONE, event.getVisibility());
    }

    @Test
    public void guestSignsInFromTheHomeCard() throws Exception {
        HomeActivity home = openHome("0401");
        SignInCard signIn = card(home, SignInCard.class);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        // without FPSI in the app configuration, sign-in goes through the account screen, back to home after
        signIn.findViewById(R.id.card_signin_btn).performClick();
        // `getNextStartedActivity` takes the intent off the queue, so the next call returns the
        // sign-up intent, not this one.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.garbetor.user.activities.MyAccountActivity", next.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), next.getStringExtra("INTENT_EXTRA_DESTINATION_ACTIVITY_NAME"));
        signIn.findViewById(R.id.card_signup_btn).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.garbetor.user.activities.UserRegistrationActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("GOTO_MYACCOUNT_SUCCESS", false));
    }

    @Test
    public void bannerReloadsWhenHomeComesBack() throws Exception {
        HomeActivity home = openHome("0402");
        MobileBannerCard banner = card(home, MobileBannerCard.class);
        ImageView image = banner.findViewById(R.id.bannerImageView);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // the store changes while another screen is on top; no banner is booked for the new one
        controller.pause().stop();
        localizeTo("0406");
        controller.restart().start().resume();
        // the list may have made the card afresh for its place meanwhile
        waitFor(() -> card(home, MobileBannerCard.class).getVisibility() == View.GONE);
    }

    @Test
    public void bannerCardHidesWhenTheBannerCallFails() throws Exception {
        HomeActivity home = openHome("0406");
        // the banner takes no room: the events card comes right after the sign-in and store cards
        waitFor(() -> {
            // Index 2 is the third card in the list, taken after a fresh layout on each poll.
            View second = list(home.getWindow().getDecorView(), R.id.home_cards_rv).getChildAt(2);
            // Passes whether the banner card is left out of the list or kept there but hidden.
            return second instanceof EventsPromotionsCard || (second instanceof MobileBannerCard && second.getVisibility() == View.GONE);
        });
    }

    @Test
    public void eventTimerSetAgainCountsDownOnlyToItsNewEnd() {
        // Built with the application context and never attached to a window.
        EventsTimerView timer = new EventsTimerView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DAY_OF_MONTH, 3);
        timer.setStartAndEndTimeCalendarInPST(Calendar.getInstance(), inThreeDays);
        // Lets the three-day countdown run for half a second, so it has ticked before being set
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the card is bound again for an event that ends sooner
        Calendar inNinetyMinutes = Calendar.getInstance();
        inNinetyMinutes.add(Calendar.MINUTE, 90);
        timer.setStartAndEndTimeCalendarInPST(Calendar.getInstance(), inNinetyMinutes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // For 90 minutes left, under a day: days are hidden and hours show "01", zero-padded. If
        // the first countdown were still running it would show days instead.
        assertEquals(View.GONE, timer.findViewById(R.id.tv_days).getVisibility());
        assertEquals("01", text(timer, R.id.tv_hrs));
    }

    @Test
    public void eventTimerStopsOffTheWindowAndCountsOnWhenBack() {
        // A real activity gives the timer a window to attach to and detach from.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EventsTimerView timer = new EventsTimerView(screen, Robolectric.buildAttributeSet().build());
        screen.setContentView(timer);
        Calendar inTwoHours = Calendar.getInstance();
        inTwoHours.add(Calendar.HOUR_OF_DAY, 2);
        timer.setStartAndEndTimeCalendarInPST(Calendar.getInstance(), inTwoHours);
        // the card shows the time left only near the end
        timer.setVisibility(View.GONE);
        ((ViewGroup) timer.getParent()).removeView(timer);
        TextView secs = timer.findViewById(R.id.tv_secs);
        // A marker that no tick would write, so any update while detached shows up.
        secs.setText("--");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time passed without a tick rewriting the seconds field.
        assertEquals("--", secs.getText().toString());
        // Attaching the timer again must start the ticks again within 100 ms, while its visibility
        // stays `GONE`.
        screen.setContentView(timer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotEquals("--", secs.getText().toString());
        assertEquals(View.GONE, timer.getVisibility());
    }
}
