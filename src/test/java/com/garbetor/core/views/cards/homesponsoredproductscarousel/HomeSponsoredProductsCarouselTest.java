/*
 * Drives the home screen's sponsored products carousel end to end under Robolectric. Each test
 * localizes a store, builds HomeActivity against the stub server, finds the carousel among the
 * home cards and polls until its product rows arrive. The store id passed to openHome decides
 * which products and campaign the server answers with, so each test's expectations depend on that
 * id. setUp turns two feature flags on through the ApplicationConfig singleton. tearDown clears
 * them and destroys the activity so later tests start from a blank configuration.
 */
package com.garbetor.core.views.cards.homesponsoredproductscarousel;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.cart.activities.CartActivity;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.home.activities.HomeActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeSponsoredProductsCarouselTest {

    /**
     * Set by openHome so tearDown can take the activity through pause, stop and destroy; it stays
     * null for a test that never opens home.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, so every request the app makes resolves against
        // the URL that StubServer.start() returns.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Registers PicassoProvider under this authority so the image loading done by the cards
        // finds it in the test application.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // The first flag lets the carousel appear on home. The tests below also rely on the add to
        // cart button of each product row, which the second flag names.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"features\":{\"EnableHomeSponsoredProductsCarousel\":true,\"DisplayATCForRecommendations\":true}}", AppConfigData.class));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // ApplicationConfig is a process-wide singleton, so the flags would otherwise leak into
        // every later test in the same JVM.
        ApplicationConfig.getInstance().setAppConfigData(null);
    }

    /**
     * The store id fills the record id, the number, the name suffix and the phone suffix; a null
     * postal code is passed through as is. The store is localized before setup() runs create,
     * start and resume, since home reads it while loading.
     */
    private HomeActivity openHome(String storeId, String postalCode) {
        StoreVO store = new StoreVO();
        store.recordId = storeId;
        store.number = storeId;
        store.name = "Store " + storeId;
        store.telephoneNumber = "(555) 010-" + storeId;
        store.postalCode = postalCode;
        UserSession.getInstance().setLocalizedStore(store);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    /**
     * Robolectric does not lay views out on its own. Measuring the list at exactly 2000 px wide,
     * with up to 20000 px of height, and then laying it out makes RecyclerView attach a child view
     * for each item that fits. Without it, getChildCount stays 0. It is called again on every poll
     * so rows that arrived since are attached.
     */
    private static RecyclerView laidOut(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, list.getMeasuredHeight());
        return list;
    }

    /**
     * Only children attached by the layout are seen. Throwing AssertionError rather than returning
     * null fails the test with a readable message.
     */
    private static HomeSponsoredProductsCarouselCard carousel(HomeActivity home) {
        RecyclerView cards = laidOut(home.getWindow().getDecorView(), R.id.home_cards_rv);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i) instanceof HomeSponsoredProductsCarouselCard) {
                return (HomeSponsoredProductsCarouselCard) cards.getChildAt(i);
            }
        }
        throw new AssertionError("no sponsored carousel on the home screen");
    }

    /**
     * Up to 1200 rounds. Each sleeps 25 ms of real time so background network threads progress,
     * then advances the main looper by 50 ms so posted callbacks run: about 30 s real at most. The
     * final assertTrue fails the test when the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static View product(HomeSponsoredProductsCarouselCard card, int position) throws InterruptedException {
        // Waits for more than position rows: position 4 needs five attached children.
        waitFor(() -> laidOut(card, R.id.sponsoredProductsRecyclerView).getChildCount() > position);
        return laidOut(card, R.id.sponsoredProductsRecyclerView).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homesSponsoredProductGoesIntoTheCartThenOpensIt() throws Exception {
        HomeActivity home = openHome("0401", "30339");
        HomeSponsoredProductsCarouselCard card = carousel(home);
        View drill = product(card, 0);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Example Pro 18V Hammer Drill", text(drill, R.id.recommendation_product_title_text_view));
        assertEquals("$139.00", text(drill, R.id.recommendation_price_text_view));

        Button addToCart = drill.findViewById(R.id.add_to_cart_button);
        // The first click adds the product; the label changes only after the cart answer is
        // handled on the main looper.
        addToCart.performClick();
        waitFor(() -> "View in Cart".contentEquals(addToCart.getText()));
        // With the label now "View in Cart", the same button opens the cart instead of adding
        // again.
        addToCart.performClick();
        // The shadow records started intents instead of launching them, so the cart intent can be
        // inspected here.
        Intent cart = shadowOf(home).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
    }

    @Test
    public void aProductsRatingPriceAndAdvertisedPriceShowAsItsDataAllows() throws Exception {
        HomeSponsoredProductsCarouselCard card = carousel(openHome("0402", "30339"));
        // store 0402 doesn't sell the right angle drill: hammer drill, miter saw, patio set, impact driver, tape measure
        View tapeMeasure = product(card, 4);
        // Five attached rows were already awaited; the adapter count of exactly 5 also rules out a
        // sixth product beyond the window.
        assertEquals(5, laidOut(card, R.id.sponsoredProductsRecyclerView).getAdapter().getItemCount());
        // no reviews: no rating
        assertEquals(View.GONE, tapeMeasure.findViewById(R.id.recommendation_rating_group).getVisibility());
        // Position 1 is the miter saw in the order listed above, the one product here with
        // reviews.
        View saw = product(card, 1);
        assertEquals(View.VISIBLE, saw.findViewById(R.id.recommendation_rating_group).getVisibility());
        assertEquals("(140)", text(saw, R.id.recommendation_review_text_view));
        // an advertised price above the original: no price, "See price in cart"
        View driver = product(card, 3);
        assertEquals(View.GONE, driver.findViewById(R.id.recommendation_price_group).getVisibility());
        // In place of the price group, the advertised price message is shown.
        assertEquals(View.VISIBLE, driver.findViewById(R.id.recommendation_map_text_view).getVisibility());
    }

    @Test
    public void aCartRefusalIsToldAndTheProductCanBeAddedAgain() throws Exception {
        // the hammer drill can't be picked up, and a store without a postal code gives shipping no ZIP code
        View drill = product(carousel(openHome("0401", null)), 0);
        Button addToCart = drill.findViewById(R.id.add_to_cart_button);
        addToCart.performClick();
        // A toast is the signal that the cart answer came back refused.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Enter a valid 5-digit ZIP code.", ShadowToast.getTextOfLatestToast());
        // After the refusal the button is reset rather than switched to "View in Cart" or hidden,
        // so the user can try again.
        assertEquals("Add to Cart", addToCart.getText().toString());
        assertEquals(View.VISIBLE, addToCart.getVisibility());
    }

    @Test
    public void cardStaysHiddenWhenNoCampaignIsBookedAtTheStore() throws Exception {
        HomeActivity home = openHome("0406", "30339");
        HomeSponsoredProductsCarouselCard card = carousel(home);
        // The provider is keyed on the activity, so it returns the instance of this class already
        // held for home, if the card obtained one there.
        HomeSponsoredProductsCarouselViewModel model = new ViewModelProvider(home).get(HomeSponsoredProductsCarouselViewModel.class);
        // Boolean.FALSE.equals is false while the value is still null before loading starts, so
        // the wait ends only once loading has finished.
        waitFor(() -> Boolean.FALSE.equals(model.getShowProgressLiveData().getValue()));
        assertEquals(View.GONE, card.getVisibility());
    }
}
