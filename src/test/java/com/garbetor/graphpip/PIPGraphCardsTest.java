/*
 * Opens the graph product page for several product ids served by the local server and checks cards
 * that the product's data turns on. setUp puts a store into the session and sets the app
 * configuration. That configuration enables the graph page, buy box and bought-related features,
 * and gives the Refrigerators installation category a two-line description. open builds a page,
 * keeps its controller for tearDown, and waits until the card list has more than three children.
 * showing looks for shown text by substring, text reads a text view by id, and each test waits for
 * its card before tapping it and reading the next started intent.
 */
package com.garbetor.graphpip;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.graphpip.cards.aislebay.AisleBayCard;
import com.garbetor.irgcollections.activities.IrgCollectionsDetailActivity;
import com.garbetor.pip.views.cards.whatweoffer.ApplianceOptionsActivity;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.activities.signin.SignInActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The graph product page's cards that the product's data turns on: appliances, the quote desk, business-only products, paint. */
@RunWith(RobolectricTestRunner.class)
public class PIPGraphCardsTest {

    private ActivityController<PIPActivityGraph> controller;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Store 0401";
        store.postalCode = "30339";
        store.telephoneNumber = "(770) 555-0401";
        UserSession.getInstance().setLocalizedStore(store);
        // Robolectric does not start content providers by itself, so Picasso's provider is set up
        // by hand for the cards' images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // as the stand-in's app configuration has them
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"features\":{\"EnableGraphQLInPIP\":true,\"EnableBuyBoxTilesPIP\":true,\"Fbr\":true},"
                        + "\"applianceInstallationCategories\":[{\"name\":[\"Refrigerators\"],\"description\":\"Water line within 6 ft\\nLevelled\"}]}", AppConfigData.class));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Allows up to 600 rounds of 50 ms sleep and 50 ms of looper time, about 30 s at most.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The view of the page showing the text, or null. */
    private static View showing(View view, String text) {
        // A match needs isShown, meaning the view and all its ancestors are visible and attached,
        // and only needs the text to contain the phrase. A hidden card therefore never matches,
        // while a longer sentence does.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = showing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Keeps the new controller in the field, so only the last page opened is destroyed by
     * tearDown. A test that opens two pages destroys the first itself.
     */
    private PIPActivityGraph open(String productId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", productId);
        controller = Robolectric.buildActivity(PIPActivityGraph.class, intent).setup();
        PIPActivityGraph page = controller.get();
        // findViewById returns null until the content view holds the list. More than three
        // children means several cards have been bound.
        waitFor(() -> page.findViewById(R.id.pipRecyclerView) != null && ((ViewGroup) page.findViewById(R.id.pipRecyclerView)).getChildCount() > 3);
        return page;
    }

    private static String text(View view, int id) {
        // The id must name a TextView under the given view. When the view is the window's decor
        // view, the first view with that id is read.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void anAppliancesPageOffersItsServicesWhichOpenTheApplianceOptions() throws Exception {
        // Its installation text comes from the configuration's Refrigerators entry.
        PIPActivityGraph page = open("7001");
        waitFor(() -> showing(page.getWindow().getDecorView(), "What We Offer") != null);
        // its delivery and installation videos, how to measure first, and what its category's installation takes
        ViewGroup videos = page.findViewById(R.id.deliveryAndInstructionsRecyclerView);
        // Exactly two videos: measuring first, then installation and delivery.
        waitFor(() -> videos.getChildCount() == 2);
        assertEquals("How to Measure", text(videos.getChildAt(0), R.id.titleTextView));
        assertEquals("Installation and Delivery", text(videos.getChildAt(1), R.id.titleTextView));
        // The description's first line is "Water line within 6 ft". startsWith allows the
        // collapsed view to show only part of it.
        assertTrue(text(page.getWindow().getDecorView(), R.id.moreInfoTextView).startsWith("Water line within 6 ft"));
        // Expanding switches the label to "View Less".
        page.findViewById(R.id.expandCollapseButton).performClick();
        assertEquals("View Less", text(page.getWindow().getDecorView(), R.id.expandCollapseTextView));
        videos.getChildAt(0).findViewById(R.id.linkActionButton).performClick();
        // Only the URL's ending is checked, so the test does not depend on the server's host.
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().endsWith("/pages/v1/deliveryinstallation"));

        page.findViewById(R.id.textSeeAllServices).performClick();
        Intent options = shadowOf(page).getNextStartedActivity();
        assertEquals(ApplianceOptionsActivity.class.getName(), options.getComponent().getClassName());

        // the options' installation requirements open their page
        ApplianceOptionsActivity screen = Robolectric.buildActivity(ApplianceOptionsActivity.class, options).setup().get();
        // The options screen is built from the intent the "see all services" tap started.
        screen.findViewById(R.id.installation_requirements).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith("/pages/v1/deliveryinstallation"));
        // The options screen is finished and the first page destroyed before open replaces the
        // controller, because tearDown reaches only the last one.
        screen.finish();
        controller.pause().stop().destroy();

        // an appliance of a category that the configuration doesn't describe: its videos alone
        PIPActivityGraph other = open("7002");
        // Product 7002's category has no configuration entry, so its videos appear but no
        // installation text.
        waitFor(() -> showing(other.getWindow().getDecorView(), "How to Measure") != null);
        // Fails if either the more-info text or the expand button is shown.
        assertFalse(other.findViewById(R.id.moreInfoTextView).isShown() || other.findViewById(R.id.expandCollapseButton).isShown());
    }

    @Test
    public void aQuoteDeskProductSaysHowToBuyIt() throws Exception {
        PIPActivityGraph page = open("7003");
        // A substring match, so the message may be part of a longer sentence.
        waitFor(() -> showing(page.getWindow().getDecorView(), "sold through our quote desk") != null);
    }

    @Test
    public void aBusinessOnlyProductAsksAGuestToSignInAndComesBackToIt() throws Exception {
        PIPActivityGraph page = open("7004");
        // Checks for null first, because the button does not exist until its card is bound.
        waitFor(() -> page.findViewById(R.id.buttonLogin) != null && page.findViewById(R.id.buttonLogin).isShown());
        ViewGroup cards = page.findViewById(R.id.pipRecyclerView);
        // For this product, no child of the card list may be an AisleBayCard.
        for (int i = 0; i < cards.getChildCount(); i++) {
            assertFalse(cards.getChildAt(i) instanceof AisleBayCard);
        }
        page.findViewById(R.id.buttonLogin).performClick();
        Intent signIn = shadowOf(page).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // The sign-in intent carries the page's class name and the product id, which is what it
        // needs to bring the user back to this product.
        assertEquals(PIPActivityGraph.class.getName(), signIn.getStringExtra("INTENT_EXTRA_DESTINATION_ACTIVITY_NAME"));
        assertEquals("7004", signIn.getStringExtra("productID"));
    }

    @Test
    public void boughtRelatedShowsTheCategorysProductsAtTheStoreWhichOpenTheirPages() throws Exception {
        PIPActivityGraph page = open("1002");
        ViewGroup related = page.findViewById(R.id.fbr_recycler_view);
        // The null check comes first because the bought-related list is absent until its card is
        // bound.
        waitFor(() -> related != null && related.isShown() && related.getChildCount() > 0);
        View first = related.getChildAt(0);
        assertEquals("20V Drill Kit", text(first, R.id.fbr_product_text_view));
        assertEquals("$99.00", text(first, R.id.fbr_price_text_view));
        assertEquals("Save $30.00 (23%)", text(first, R.id.fbr_save_text_view));
        first.findViewById(R.id.view_details_button).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(PIPActivityGraph.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("productID"));
        // Only the prefix is compared. It names the page's own product, 1002, after the position
        // fields.
        assertTrue(opened.getStringExtra("FBR_RECOMMENDATION").startsWith("fbr:pip_rr:1:1002:"));
    }

    @Test
    public void theCollectionCardShowsTheBrandsCollectionAndOpensIt() throws Exception {
        PIPActivityGraph page = open("1001");
        // Waits until the link is shown and reads exactly "View All (3)".
        waitFor(() -> page.findViewById(R.id.textSeeAllProducts) != null && page.findViewById(R.id.textSeeAllProducts).isShown()
                && "View All (3)".equals(text(page.getWindow().getDecorView(), R.id.textSeeAllProducts)));
        assertEquals("Shop the STAND-IN TOOLS Collection", text(page.getWindow().getDecorView(), R.id.titleHeader));
        ((View) page.findViewById(R.id.titleHeader).getParent().getParent()).performClick();
        Intent collection = shadowOf(page).getNextStartedActivity();
        assertEquals(IrgCollectionsDetailActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("1001", collection.getStringExtra("productID"));
        // The collection count is passed as a string extra.
        assertEquals("2", collection.getStringExtra("PIP_IRG_COLLECTION_COUNT"));
    }

    @Test
    public void aPaintsColourAppBannerOpensTheColourAppsListing() throws Exception {
        PIPActivityGraph page = open("7005");
        // Only waits for the banner to exist. performClick acts on it whether or not it is on
        // screen.
        waitFor(() -> page.findViewById(R.id.bannerImage) != null);
        page.findViewById(R.id.bannerImage).performClick();
        // The tap starts an intent whose data is a market "details" URI for the colour app's
        // listing.
        assertEquals("market://details?id=com.garbetor.coloryourworld", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
