/*
 * Runs the graph product page PIPActivityGraph and its cards under Robolectric against the local
 * StubServer, and checks what they show and which screens their taps start. setUp points the app's
 * base URL at the stub server, localizes the session to store 0401, registers this test on the
 * default EventBus, installs Picasso's provider and sets two feature flags. tearDown unregisters
 * the test and destroys the page held in controller. Tests open pages through open so that
 * tearDown can destroy them, and they wait for asynchronous network answers with waitFor, which
 * polls a condition while advancing the main looper. Repository and card-level tests get their
 * answers through the two onEvent methods, which fill blocking queues that the tests poll.
 */
package com.garbetor.graphpip;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.fennorix.ProductModelQuery;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.views.cards.eventspromotions.EventsPromotionsCard;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.graphpip.cards.aislebay.AisleBayItemData;
import com.garbetor.graphpip.cards.aislebay.AisleBayViewHolder;
import com.garbetor.graphpip.data.PIPGraphFulfillment.AllFulfillment;
import com.garbetor.graphpip.cards.marketingbanner.MarketingBannerCard;
import com.garbetor.graphpip.cards.ratings.RatingItemData;
import com.garbetor.graphpip.cards.ratings.RatingViewHolder;
import com.garbetor.graphpip.recyclerview.PIPGraphRecyclerView;
import com.garbetor.graphplp.activity.ProductComparisonGraphQLActivity;
import com.garbetor.home.models.InStoreMapParcelable;
import com.garbetor.maps.InStoreMapNativeActivity;
import com.garbetor.product.activities.PDPAskQuestionActivity;
import com.garbetor.product.activities.PDPWriteReviewActivity;
import com.garbetor.product.model.PDPDataParcelable;
import com.garbetor.product.graphpdp.activity.PDPActivityGraph;
import com.garbetor.product.model.WriteReviewDataParcelable;
import com.garbetor.product.activities.PIPPickupStoreListActivityNew;
import com.garbetor.product.activities.QuestionDetailActivity;
import com.garbetor.product.model.PIPBasicInfoParcelable;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.garbetor.apollo.THDApolloCient;
import com.garbetor.graphpip.cards.marketingbanner.MarketingBannerItemData;
import com.garbetor.graphpip.data.PIPGraphFulfillment.FulfillmentOptions;
import com.garbetor.graphpip.utils.PIPFulfillmentUtilsNew;
import com.garbetor.graphpip.data.PIPGraphActivityInfo;
import com.garbetor.graphpip.network.events.PIPGraphQLAisleBayCallbackEvent;
import com.garbetor.graphpip.network.events.PIPGraphQLMigrationCallbackEvent;
import com.garbetor.graphpip.repository.PIPGraphRepository;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.search.history.utils.HistoryPIPData;
import com.garbetor.search.history.utils.HistoryUtils;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The graph product page: its product from the graph services, as the page asks for it. */
@RunWith(RobolectricTestRunner.class)
public class PIPGraphPageTest {

    /**
     * Filled by onEvent on whatever thread posts the repository's answer. A blocking queue lets a
     * test wait with a timeout, as productIsTheStoresPriceAndAnUnknownIdFails does for 20 seconds.
     */
    private final BlockingQueue<PIPGraphQLMigrationCallbackEvent> events = new LinkedBlockingQueue<>();
    /**
     * Gets the aisle-and-bay answers. The rebound-card test only checks that one has arrived, not
     * what it holds.
     */
    private final BlockingQueue<PIPGraphQLAisleBayCallbackEvent> aisleBays = new LinkedBlockingQueue<>();
    /**
     * The page opened by open, kept so that tearDown can pause, stop and destroy it. Because open
     * overwrites this field, a test that opens a second page destroys the first one itself.
     */
    private ActivityController<PIPActivityGraph> controller;

    /**
     * EventBus calls methods named onEvent on the posting thread, so this only queues the event
     * and leaves every check to the test thread.
     */
    public void onEvent(PIPGraphQLMigrationCallbackEvent event) {
        events.add(event);
    }

    public void onEvent(PIPGraphQLAisleBayCallbackEvent event) {
        aisleBays.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // StubServer.start returns the base URL the app builds its requests from, so this must run
        // before any page or repository is created.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Store 0401";
        store.postalCode = "30339";
        // Every page opened in these tests asks for the product at this store, and the aisle, bay
        // and store-stock assertions depend on store 0401.
        UserSession.getInstance().setLocalizedStore(store);
        // Registering lets the onEvent methods get answers. tearDown undoes it because the default
        // bus is a process-wide singleton and would otherwise keep delivering to earlier test
        // instances.
        EventBus.getDefault().register(this);
        // Robolectric does not install manifest content providers by itself. This registers
        // Picasso's provider under its authority so that image loading in the cards finds a
        // context.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // as the stand-in's app configuration has them
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"features\":{\"EnableGraphQLInPIP\":true,\"EnableBuyBoxTilesPIP\":true}}", AppConfigData.class));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            // Pausing before stopping and destroying follows the lifecycle order a resumed
            // activity goes through.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Polls up to 600 times. Each round sleeps 50 ms of real time so background network threads
     * can progress, then advances the paused main looper by 50 ms so posted callbacks run, which
     * caps the wait at about 30 seconds. A condition that already holds returns at once, and one
     * that never holds fails the final assert.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns null while the page has no view of that id. Callers put the expected string on the
     * left of equals, so a page that is still loading gives false instead of an exception.
     */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. Visibility is not
     * checked, so hidden views still count, while a partial match does not.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text view showing the text, or null. */
    private static TextView showing(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop, and the
        // first match in child order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = showing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * setup drives the activity through create, start, resume and visible, so the page has already
     * started its product request when this returns.
     */
    private PIPActivityGraph open(Intent intent) {
        controller = Robolectric.buildActivity(PIPActivityGraph.class, intent).setup();
        return controller.get();
    }

    @Test
    public void eventsCardsProductOpensItsPageWithNamePriceRatingAndBanner() throws Exception {
        // A plain activity hosts the events card, so the test can capture the exact intent
        // navigateToPIP starts and open the page with it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new EventsPromotionsCard(home).navigateToPIP(1001);
        Intent opened = shadowOf(home).getNextStartedActivity();
        PIPActivityGraph page = open(opened);
        waitFor(() -> "Stand-in Tools 20V Drill Kit".equals(text(page, R.id.text_sticky_header_title)));
        // The sticky header's price keeps a trailing space after the unit, so the expected string
        // includes it.
        assertEquals("$99.00 /each ", text(page, R.id.text_sticky_header_price));
        assertEquals("4.6 of 5 (212)", text(page, R.id.text_sticky_header_rating));
        PIPGraphRecyclerView cards = page.findViewById(R.id.pipRecyclerView);
        // The card list is awaited apart from the header because its cards arrive later. Ten
        // attached children are expected, with the marketing banner second.
        waitFor(() -> cards.getChildCount() == 10);
        assertTrue(cards.getChildAt(1) instanceof MarketingBannerCard);
        // the product's details and its specifications, which open the detail screen
        assertTrue(shows(cards, "Model # ST-1001") && shows(cards, "Internet # 1001") && shows(cards, "Store SKU # 11001"));
        assertTrue(shows(cards, "Power Source: Cordless") && shows(cards, "Manufacturer Warranty: 3 years"));
        // The specifications link starts the detail screen with PDP_SHOW_ON_LAUNCH set to 101,
        // which is read back from the captured intent.
        page.findViewById(R.id.textSeeAllSpecifications).performClick();
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(101, details.getIntExtra("PDP_SHOW_ON_LAUNCH", 0));
        // the detail screen shows the product and its specifications
        ActivityController<PDPActivityGraph> detail = Robolectric.buildActivity(PDPActivityGraph.class, details).setup();
        waitFor(() -> shows(detail.get().findViewById(R.id.pdp_specifications), "Power Source: Cordless"));
        assertEquals("Stand-in Tools 20V Drill Kit", text(detail.get(), R.id.pdp_title));
        // This detail controller is not held in the controller field, so the test destroys it
        // itself.
        detail.pause().stop().destroy();
    }

    @Test
    public void theViewedProductIsKeptInTheHistory() throws Exception {
        // The history table outlives a single test, so it is cleared before and after to make row
        // 0 this product's row.
        HistoryUtils.clearHistoryTable();
        open(new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001"));
        waitFor(() -> !HistoryUtils.getAllHistory().isEmpty());
        // The newest row's history_data is read back by parseProduct into the fields checked
        // below.
        HistoryPIPData viewed = HistoryUtils.parseProduct(HistoryUtils.getAllHistory().get(0).history_data);
        assertEquals("1001", viewed.getItemID());
        assertEquals("Stand-in Tools", viewed.getBrandName());
        assertEquals("212", viewed.getTotalReviews());
        HistoryUtils.clearHistoryTable();
    }

    @Test
    public void aProductSeenOnTheSearchListsPageAndThenOnThisPageIsOneHistoryRow() throws Exception {
        HistoryUtils.clearHistoryTable();
        // Replaces setUp's two-flag configuration with the full AppConfig that the stub server
        // serves, for the older PIPActivity opened next.
        try (InputStream in = new URL(Environment.getInstance().getCompleteUrl("AppConfig", null)).openStream()) {
            ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfigData.class));
        }
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Store 0401";
        store.postalCode = "30339";
        UserSession.getInstance().setLocalizedStore(store);
        // its history insert (an AsyncTask) gets a thread of its own: the serial executor is shared with
        // the tasks that earlier tests of this JVM left running
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        ActivityController<PIPActivity> searchListsPage = Robolectric.buildActivity(PIPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PIPActivity.class).putExtra("productID", "1001")).setup();
        // The older page's row is awaited, that page is destroyed, and only then is
        // last_access_time captured, so a later change can only come from the graph page.
        waitFor(() -> !HistoryUtils.getAllHistory().isEmpty());
        searchListsPage.pause().stop().destroy();
        String seen = HistoryUtils.getAllHistory().get(0).last_access_time;
        open(new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001"));
        // seeing it again moves its row to the top
        waitFor(() -> !seen.equals(HistoryUtils.getAllHistory().get(0).last_access_time));
        // Exactly one row remains, so the graph page updated the existing row for 1001 rather than
        // inserting a second one.
        assertEquals(1, HistoryUtils.getAllHistory().size());
        HistoryUtils.clearHistoryTable();
    }

    @Test
    public void theToolbarsSearchBarOpensTheSearch() throws Exception {
        PIPActivityGraph page = open(new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001"));
        // Drains the page's pending main-looper work so the toolbar's search view exists before it
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        page.getWindow().getDecorView().findViewById(R.id.search_view).performClick();
        assertEquals(PLPActivityNew.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBusinessUsersPageAsksForItsProgramTiersAndShowsTheirPrice() throws Exception {
        // Signs in through the stub server and waits until the session counts as a business user,
        // so the page opened next asks for program tiers.
        THDAuthUtils.startLoginService("new.pro@example.com", "Perks#2024");
        waitFor(() -> UserSession.getInstance().isB2BUser());
        PIPActivityGraph page = open(new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001"));
        // the stand-in's gold tier takes 5% off the store's $99.00
        waitFor(() -> "$94.05 /each ".equals(text(page, R.id.text_sticky_header_price)));
        // The tier name is read from the session, so the fetched tiers were stored there as well
        // as used in the price: 99.00 less 5% is 99.00 - 4.95 = 94.05.
        assertEquals("GOLD", UserSession.getInstance().getProgramTiersFetchedFromApollo().getProgramTiers().get(0).getTier());
    }

    @Test
    public void questionsCardShowsTheFirstTwoQuestionsAndOpensTheirScreens() throws Exception {
        PIPActivityGraph page = open(new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001"));
        waitFor(() -> shows(page.getWindow().getDecorView(), "Is there a belt clip?"));
        View card = page.findViewById(R.id.qa_container);
        // The count covers all three questions while the card lists only two, so the third
        // question's text must be missing from the card.
        assertEquals("3 Questions", text(page, R.id.textCountQuestions));
        assertTrue(shows(card, "Does it come with two batteries?") && shows(card, "03/05/2024 by DIYer"));
        assertFalse(shows(card, "Can it drive lag screws?"));
        // Each click's intent is read right away, because getNextStartedActivity returns and
        // removes the oldest intent not yet read.
        card.findViewById(R.id.question_answer_2).performClick();
        Intent question = shadowOf(page).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("q-2", question.getStringExtra("INTENT_EXTRAS_QUESTION_ID"));
        // The title row opens a screen whose PIP_BASIC_DATA parcel carries the page's product id.
        page.findViewById(R.id.titleContainer).performClick();
        assertEquals("1001", ((PIPBasicInfoParcelable) shadowOf(page).getNextStartedActivity().getParcelableExtra("PIP_BASIC_DATA")).productId);
        page.findViewById(R.id.textAskQuestion).performClick();
        assertEquals(PDPAskQuestionActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerShowsTheProductAndChoosingAnotherVariantShowsThatVariant() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new EventsPromotionsCard(home).navigateToPIP(1001);
        PIPActivityGraph page = open(shadowOf(home).getNextStartedActivity());
        // Waits for the header layout and the Driver swatch label together, since the variant
        // section can load after the header.
        waitFor(() -> page.findViewById(R.id.rl_header) != null && showing(page.findViewById(R.id.superSkuLayout), "Driver") != null);
        assertEquals("Stand-in Tools 20V Drill Kit", text(page, R.id.tv_brand_description));
        assertEquals("(212)", text(page, R.id.text_pip_header_total_rating));
        assertTrue(shows(page.findViewById(R.id.superSkuLayout), "Kit: Drill"));
        ((View) showing(page.findViewById(R.id.superSkuLayout), "Driver").getParent()).performClick();
        // Choosing the swatch reloads the page for that variant: the sticky title changes and
        // getItemId becomes 1003.
        waitFor(() -> "Stand-in Tools Impact Driver".equals(text(page, R.id.text_sticky_header_title)));
        assertEquals("1003", page.getItemId());
    }

    @Test
    public void aChoiceThatNoVariantHasClearsTheOthersUntilOneIs() throws Exception {
        PIPActivityGraph page = open(new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001"));
        // The 4.0 Ah label must be shown before its surrounding view is clicked.
        waitFor(() -> page.findViewById(R.id.superSkuLayout) != null && showing(page.findViewById(R.id.superSkuLayout), "4.0 Ah") != null);
        // no drill comes with the larger battery
        ((View) showing(page.findViewById(R.id.superSkuLayout), "4.0 Ah").getParent()).performClick();
        // The Kit choice falls back to its prompt while the chosen Battery value stays, and the
        // combination notice becomes visible.
        waitFor(() -> shows(page.findViewById(R.id.superSkuLayout), "Kit: Please select an available option"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_super_sku_combo).getVisibility());
        assertTrue(shows(page.findViewById(R.id.superSkuLayout), "Battery: 4.0 Ah"));
        // A kit that does come with that battery can still be picked, and picking it loads that
        // product's page.
        waitFor(() -> showing(page.findViewById(R.id.superSkuLayout), "Multi-Tool") != null);
        ((View) showing(page.findViewById(R.id.superSkuLayout), "Multi-Tool").getParent()).performClick();
        waitFor(() -> "Example Pro Oscillating Tool".equals(text(page, R.id.text_sticky_header_title)));
    }

    @Test
    public void ratingsCardShowsEachStarsShareAndTheMostHelpfulReviewsWhichOpenTheReviews() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new EventsPromotionsCard(home).navigateToPIP(1001);
        PIPActivityGraph page = open(shadowOf(home).getNextStartedActivity());
        // The review text is awaited because reviews arrive after the rating summary.
        waitFor(() -> shows(page.getWindow().getDecorView(), "Plenty of power"));
        assertEquals("4.6 out of 5", text(page, R.id.tv_rating_outof_full));
        assertEquals("(212)", text(page, R.id.tv_rating_full_totalcount));
        // Every star row reuses tv_individual_rating_count, so the five-star row's count is read
        // inside its own include: 162 of the 212 reviews.
        assertEquals("(162)", ((TextView) page.findViewById(R.id.rating_breakup_five).findViewById(R.id.tv_individual_rating_count)).getText().toString());
        assertEquals("92% would recommend this product", text(page, R.id.tv_percent_recommend));
        // the three most helpful of its four reviews, most helpful first
        ViewGroup reviews = page.findViewById(R.id.ll_review_holder);
        assertEquals(3, reviews.getChildCount());
        assertTrue(shows(reviews.getChildAt(1), "Light and easy") && shows(reviews.getChildAt(2), "Great kit"));
        // The first row's author line is checked, and the least helpful review must not appear
        // anywhere in the holder.
        assertTrue(shows(reviews.getChildAt(0), "06/02/2024 by DeckBuilder") && !shows(reviews, "Battery fades"));
        // Tapping the second shown row (child 1) must start PDPActivityGraph with
        // PDP_SHOW_ON_LAUNCH 102 and PDP_REVIEW_FOCUS_INDEX 2.
        reviews.getChildAt(1).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("com.garbetor.product.graphpdp.activity.PDPActivityGraph", opened.getComponent().getClassName());
        assertEquals(102, opened.getIntExtra("PDP_SHOW_ON_LAUNCH", 0));
        assertEquals(2, opened.getIntExtra("PDP_REVIEW_FOCUS_INDEX", 0));
        // The write link passes a WriteReviewDataParcelable whose itemId is the page's product.
        page.findViewById(R.id.tv_write_review).performClick();
        Intent write = shadowOf(page).getNextStartedActivity();
        assertEquals(PDPWriteReviewActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("1001", ((WriteReviewDataParcelable) write.getParcelableExtra("WRITE_REVIEW_DATA")).itemId);
    }

    /**
     * Binds a RatingViewHolder outside any page to one product's rating data. What the card shows
     * depends on the reviews answer for that product and on the two strings passed, either of
     * which may be null.
     */
    private static RatingViewHolder ratingCard(Activity activity, String productId, String averageRating, String totalReviews) {
        RatingItemData data = new RatingItemData();
        PDPDataParcelable product = new PDPDataParcelable();
        product.setProductId(productId);
        data.setPdpDataParcelable(product);
        data.setAverageRating(averageRating);
        data.setTotalReviews(totalReviews);
        RatingViewHolder holder = new RatingViewHolder(activity);
        holder.bindData(data);
        return holder;
    }

    @Test
    public void ratingsCardWithoutReviewsShowsWhatItKnowsOrAsksForTheFirstReview() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // reviews that can't be had: the product's own count and rating
        RatingViewHolder failed = ratingCard(activity, "9999", "4.0", "12");
        // Product 9999 is one the stub server cannot display, as the retry test shows, so the card
        // can only use the 4.0 and 12 passed in.
        waitFor(() -> shows(failed.itemView, "12 Reviews"));
        assertEquals("4.0 out of 5", ((TextView) failed.itemView.findViewById(R.id.tv_rating_outof)).getText().toString());
        failed.getBaseView().unbindData();
        // none yet: the first review is asked for, and the heading opens nothing
        RatingViewHolder none = ratingCard(activity, "9999", null, "0");
        waitFor(() -> shows(none.itemView, "Be the first to write a review"));
        assertFalse(none.itemView.findViewById(R.id.tv_review_heading).isClickable());
        none.getBaseView().unbindData();
        // a product that has no reviews: none of none recommend it
        RatingViewHolder empty = ratingCard(activity, "1010", null, null);
        // With a null rating and a null count, the totals read (0) and the recommend share reads
        // 0%.
        waitFor(() -> shows(empty.itemView, "0% would recommend this product"));
        assertTrue(shows(empty.itemView, "(0)"));
        empty.getBaseView().unbindData();
    }

    @Test
    public void theBreadcrumbsShowOneProductDetailsCrumbAgainWhenTheScreenTurns() throws Exception {
        PIPActivityGraph page = open(new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001"));
        ViewGroup crumbs = page.findViewById(R.id.breadcrumbsview);
        waitFor(() -> shows(crumbs, " / Product Details"));
        // The child count before recreate is the reference. Afterwards controller.get() is the new
        // activity, and its breadcrumbs must hold the same number of views, so the Product Details
        // crumb is not added twice.
        int shown = crumbs.getChildCount();
        controller.recreate();
        assertEquals(shown, ((ViewGroup) controller.get().findViewById(R.id.breadcrumbsview)).getChildCount());
    }

    @Test
    public void aisleAndBayCardShowsWhereTheStoreKeepsItAndOpensItsMapAndNearbyStores() throws Exception {
        PIPActivityGraph page = open(new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001"));
        // The store heading is awaited first. The location comes from a later aisle-and-bay
        // answer, so it has a wait of its own.
        waitFor(() -> shows(page.getWindow().getDecorView(), "Find it at Store 0401 #0401"));
        // the stand-in's aisle and bay of the drill at store 0401, and the store's stock of it (not the online stock)
        waitFor(() -> "Aisle 13, Bay 7".equals(text(page, R.id.product_info_location_tv)));
        assertEquals("12 in stock", text(page, R.id.product_quantity_tv));
        // The map pin and the nearby-stores link each start a screen: the map gets aisle 13 from
        // the shown location, and the store list gets the page's product id.
        page.findViewById(R.id.markerPinImage).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(InStoreMapNativeActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("13", ((InStoreMapParcelable) map.getParcelableExtra("INSTORE_MAP_PARCELABLE_DATA")).aisle);
        page.findViewById(R.id.check_nearby_stores).performClick();
        Intent stores = shadowOf(page).getNextStartedActivity();
        assertEquals(PIPPickupStoreListActivityNew.class.getName(), stores.getComponent().getClassName());
        assertEquals("1001", stores.getStringExtra("productID"));
    }

    @Test
    public void anAisleAndBayCardReboundToAnotherProductShowsNoPlaceOfTheFirst() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AisleBayViewHolder holder = new AisleBayViewHolder(activity);
        // Binding with store SKU 11001 starts a lookup whose answer reaches aisleBays through
        // onEvent.
        holder.bindData(aisleBay("11001"));
        // rebound, before the drill's place comes back, to a product with no store SKU
        holder.getBaseView().unbindData();
        holder.bindData(aisleBay(null));
        waitFor(() -> !aisleBays.isEmpty());
        // After the first lookup's answer has been posted, 100 ms of real time and a drained main
        // looper let any view update it causes run. The label must still read See an Associate,
        // the card's text for the rebound product without a store SKU.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("See an Associate", ((TextView) holder.itemView.findViewById(R.id.product_info_location_tv)).getText().toString());
        holder.getBaseView().unbindData();
    }

    /**
     * Builds card data for store 0401 with pick-up on and 12 in stock. A null storeSku gives a
     * product without a store SKU.
     */
    private static AisleBayItemData aisleBay(String storeSku) {
        FulfillmentOptions pickUp = new FulfillmentOptions();
        pickUp.setBOPIS(true);
        pickUp.setStockQuantity(12);
        AllFulfillment fulfillment = new AllFulfillment();
        fulfillment.setFulfillmentOptions(pickUp);
        AisleBayItemData data = new AisleBayItemData();
        data.setAllFulfillment(fulfillment);
        data.setStoreId("0401");
        data.setStoreSkuNumber(storeSku);
        return data;
    }

    @Test
    public void nearbyStoresOfTheAisleAndBayCardAreCheckedForTheChosenQuantity() throws Exception {
        PIPActivityGraph page = open(new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001"));
        // The quantity field is awaited together with the location, so the typed 3 goes into a
        // field that exists, and the store list's intent then carries quantity 3.
        waitFor(() -> "Aisle 13, Bay 7".equals(text(page, R.id.product_info_location_tv)) && page.findViewById(R.id.editText_quantity) != null);
        ((EditText) page.findViewById(R.id.editText_quantity)).setText("3");
        page.findViewById(R.id.check_nearby_stores).performClick();
        assertEquals(3, shadowOf(page).getNextStartedActivity().getIntExtra("quantity", 0));
    }

    @Test
    public void boughtTogetherCardTotalsTheTickedProductsAndAddsThemToTheCart() throws Exception {
        PIPActivityGraph page = open(new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001"));
        // $203.95 is the total for all three ticked products. Unticking row2, the saw, leaves
        // $123.98, so the saw accounts for 203.95 - 123.98 = 79.97.
        waitFor(() -> shows(page.getWindow().getDecorView(), "$203.95"));
        View card = page.findViewById(R.id.ll_pip_fbr_container);
        // the drill, its bag and the saw; without the saw, two
        assertTrue(shows(card, "Price for all three:"));
        // The products container is expanded first so the product names and the row checkboxes are
        // shown.
        card.findViewById(R.id.viewProductsContainer).performClick();
        assertTrue(shows(card, "Sample Works Tool Bag") && shows(card, "Sample Works Circular Saw"));
        card.findViewById(R.id.row2).findViewById(R.id.checkbox).performClick();
        assertTrue(shows(card, "Price for both:") && shows(card, "$123.98"));
        card.findViewById(R.id.addToCartButton).performClick();
        // The card's button changing to View in Cart is taken as the sign that the add reached the
        // cart.
        waitFor(() -> "View in Cart".equals(((TextView) card.findViewById(R.id.addToCartButton)).getText().toString()));
    }

    @Test
    public void anUnknownProductOffersToRetryAndACompareLinkOpensTheComparison() throws Exception {
        // Product 9999 gets an error state with a retry button. This page is destroyed by hand
        // because open replaces controller for the link page that follows.
        PIPActivityGraph page = open(new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "9999"));
        waitFor(() -> shows(page.getWindow().getDecorView(), "Unable to display this product"));
        assertTrue(shows(page.getWindow().getDecorView(), "Retry"));
        controller.pause().stop().destroy();

        // a link to a comparison is no product page: the comparison screen takes it
        PIPActivityGraph link = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/p/compare/?prodComp_0=1001&prodComp_1=1002")));
        // For a comparison link, the page starts ProductComparisonGraphQLActivity and finishes
        // itself instead of loading a product.
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(ProductComparisonGraphQLActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(link.isFinishing());
    }

    /**
     * Runs the product query directly through the Apollo client, with store and postal code as
     * optional inputs, and waits up to 20 seconds for the response. It then turns the identifiers,
     * availability and fulfillment fragments into FulfillmentOptions with PIPFulfillmentUtilsNew,
     * passing null for the other two inputs.
     */
    private static FulfillmentOptions fulfillment(String itemId, String storeId, String zipCode) throws InterruptedException {
        BlockingQueue<Response<ProductModelQuery.Data>> answers = new LinkedBlockingQueue<>();
        THDApolloCient.getApolloClient().query(new ProductModelQuery(itemId, Input.optional(storeId), Input.optional(zipCode), Input.absent()))
                .enqueue(new ApolloCall.Callback<ProductModelQuery.Data>() {
                    @Override
                    public void onResponse(Response<ProductModelQuery.Data> response) {
                        answers.add(response);
                    }

                    @Override
                    public void onFailure(ApolloException e) {
                    }
                });
        ProductModelQuery.Product product = answers.poll(20, TimeUnit.SECONDS).getData().getProduct();
        return PIPFulfillmentUtilsNew.getFulFillments(product.getIdentifiers().getFragments().getPrimaryIdentifiers(), null,
                product.getAvailabilityType().getFragments().getAvailabilityInfo(), null,
                product.getFulfillment().getFragments().getFulfillmentDetails()).getFulfillmentOptions();
    }

    @Test
    public void fulfillmentIsPickUpWhereTheStoreSellsItAndDeliveryWhereItShips() throws Exception {
        // Store 0402 with postal code 30339 has the product for pick-up with 4 in stock and also
        // ships there.
        FulfillmentOptions atStore = fulfillment("1005", "0402", "30339");
        assertTrue(atStore.isBOPIS() && atStore.isBopisInStock() && atStore.isSTH());
        assertEquals(4, atStore.getStockQuantity());
        // a store that doesn't sell it; a postal code that nothing ships to
        FulfillmentOptions elsewhere = fulfillment("1005", "0403", "99501");
        assertFalse(elsewhere.isBOPIS() || elsewhere.isSTH());
        // Neither pick-up nor delivery is offered, and the options mark it as not sold at the
        // current store.
        assertTrue(elsewhere.isNotSoldAtCurrentStore());
    }

    @Test
    public void productIsTheStoresPriceAndAnUnknownIdFails() throws Exception {
        // The first argument comes back as the event's getHashCode (5 here, 6 below), which ties
        // an answer to its request. The answer arrives on the bus and is polled from events.
        new PIPGraphRepository(5, "").getProductDetail("1001");
        PIPGraphQLMigrationCallbackEvent event = events.poll(20, TimeUnit.SECONDS);
        assertTrue(event.isSuccess());
        assertEquals(5, event.getHashCode());
        PIPGraphActivityInfo info = event.getPipGraphData().getActivityInfo();
        assertEquals("Stand-in Tools 20V Drill Kit", info.getStickyHeaderData().getFormattedTextContent());
        // The per-unit price is kept in the price map under KEY_PER_UNIT_PRICING.
        assertEquals("$99.00", info.getPriceQuantityData().getPriceMap().get("KEY_PER_UNIT_PRICING"));
        assertEquals("All", event.getPipGraphData().getParcelableData().getContentCategory());
        assertEquals("All", info.getBreadCrumbData().get(0).getLabel());
        // the banner of the product or of its category
        MarketingBannerItemData banner = (MarketingBannerItemData) event.getPipGraphData().getPipItemList().get(1).getCardExtraData();
        assertEquals("N-5yc1vZ1z2", banner.getCategoryId());

        // For product 9999 the event still arrives, but it reports failure and holds no activity
        // info.
        new PIPGraphRepository(6, "").getProductDetail("9999");
        event = events.poll(20, TimeUnit.SECONDS);
        assertFalse(event.isSuccess());
        assertNull(event.getPipGraphData().getActivityInfo());
    }
}
