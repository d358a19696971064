/*
 * Drives the product information request against the stub server the way the product page does,
 * and checks the event posted for it, the cards built from its data, and view holders bound with
 * those cards. setUp points the app at the stub server, loads the app configuration from it into
 * ApplicationConfig, and registers this instance on the default EventBus. The two onEvent methods
 * then collect every callback and super-SKU event into lists, which the tests filter by hash code.
 * ask and the polling loops move Robolectric's main looper ahead until the awaited event or view
 * shows up. tearDown destroys any host activity and unregisters.
 */
package com.garbetor.pip.network;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;

import com.garbetor.Environment;
import com.garbetor.core.events.PIPSuperSkuResponseEvent;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.pip.data.PIPData;
import com.garbetor.pip.data.SuperSkuElement;
import com.garbetor.pip.events.PIPCallbackEvent;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.cards.buybox.BuyBoxItemData;
import com.garbetor.pip.views.cards.header.PIPHeaderItemData;
import com.garbetor.pip.views.cards.marketingbanner.PIPMarketingBannerItemData;
import com.garbetor.pip.views.cards.marketingbanner.PIPMarketingBannerViewHolder;
import com.garbetor.pip.views.cards.productdetails.ProductDetailsItemData;
import com.garbetor.pip.views.cards.productdetails.ProductDetailsViewHolder;
import com.garbetor.pip.views.cards.productlocation.ProductLocationItemData;
import com.garbetor.pip.views.cards.rating.PIPRatingItemData;
import com.garbetor.pip.views.cards.rating.PIPRatingViewHolder;
import com.garbetor.pip.views.cards.specs.ProductSpecsItemData;
import com.garbetor.pip.views.cards.specs.ProductSpecsViewHolder;
import com.garbetor.pip.views.cards.whatweoffer.ApplianceOptionsActivity;
import com.garbetor.pip.views.cards.whatweoffer.WhatWeOfferItemData;
import com.garbetor.pip.views.cards.whatweoffer.WhatWeOfferViewHolder;
import com.garbetor.product.activities.PDPActivity;
import com.garbetor.product.network.response.pip.PIPResponse;
import com.garbetor.product.network.response.plp.BreadCrumb;
import com.garbetor.product.network.response.plp.Store;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import de.greenrobot.event.EventBus;
import retrofit2.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page's product information, asked as the page asks it, made into the page's cards, and cards bound with it. */
@RunWith(RobolectricTestRunner.class)
public class PIPWebCallbackTest {

    /**
     * Every product information event delivered while this instance is registered; each request is
     * tagged with its own hash code, so tests pick their event by that code rather than by
     * position.
     */
    private final List<PIPCallbackEvent> events = new ArrayList<>();
    /**
     * Set only by the view-holder tests and left null otherwise, which tearDown checks before
     * destroying it.
     */
    private ActivityController<ApplianceOptionsActivity> host;

    /**
     * The EventBus finds this method by its onEvent name and event type once setUp registers this
     * instance; it only records the event.
     */
    public void onEvent(PIPCallbackEvent event) {
        events.add(event);
    }

    /**
     * Super-SKU answers gathered the same way; the variant test waits on their count.
     */
    private final List<PIPSuperSkuResponseEvent> superSkus = new ArrayList<>();

    public void onEvent(PIPSuperSkuResponseEvent event) {
        superSkus.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // The stub server's base URL is set before any URL is built, so the configuration request
        // below already goes to the stub server.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // The feature name is set for every test in this class and cleared in tearDown, so it does
        // not carry into other test classes.
        System.setProperty("stub.features", "EnableNearbyStores");
        // The app configuration is read with a plain URL stream and parsed with Gson into the
        // shared ApplicationConfig before any product request runs.
        try (InputStream in = new URL(Environment.getInstance().getCompleteUrl("AppConfig", null)).openStream()) {
            ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfigData.class));
        }
        // Without this registration the onEvent methods would receive nothing, and ask would time
        // out with an AssertionError.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        if (host != null) {
            // Steps the host through pause, stop and destroy so the activity does not stay alive
            // into the next test.
            host.pause().stop().destroy();
        }
        // Unregistering keeps later tests' events out of this instance's lists.
        EventBus.getDefault().unregister(this);
        System.clearProperty("stub.features");
    }

    /** The product at the shopper's store (the first of the stores) and the others near it, as the page asks. */
    private PIPCallbackEvent ask(String itemId, int hashcode, String... stores) throws InterruptedException {
        StoreVO store = new StoreVO();
        store.recordId = stores[0];
        // The store number drops leading zeros from the record id: "0401" parses to 401, so number
        // is "401" while recordId stays "0401". A non-numeric id throws NumberFormatException
        // here.
        store.number = String.valueOf(Integer.parseInt(stores[0]));
        store.name = "Store " + stores[0];
        // The first store becomes the shopper's localized store in the UserSession singleton and
        // stays so after this call.
        UserSession.getInstance().setLocalizedStore(store);
        HashMap<String, Store> selected = new HashMap<>();
        // Each store's distance is five times its position: with "0403", "0402", "0404" the
        // distances are 0, 5 and 10, so the order of the arguments decides which store is nearest.
        for (int i = 0; i < stores.length; i++) {
            selected.put(stores[i], PIPHelperUtils.createStore(stores[i], i * 5f));
        }
        // The hash code tags the request; the event posted for it carries the same code.
        PIPNetworkUtils.makeProductInfoRequest(itemId, stores[0], null, null, selected, hashcode);
        // Waits at most 1200 rounds, each sleeping 25 ms and moving the main looper 50 ms ahead,
        // so about 30 seconds of real time before giving up.
        for (int i = 0; i < 1200 && events.stream().noneMatch(e -> e.getHashcode() == hashcode); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // If no event carries this hash code the test fails with a bare AssertionError. A failed
        // request still yields its event, which tests check through isSuccess.
        return events.stream().filter(e -> e.getHashcode() == hashcode).findFirst().orElseThrow(AssertionError::new);
    }

    /**
     * Returns the extra data of the first card of the given type, cast to the expected class. A
     * missing card fails with the type named, and a wrong class throws ClassCastException.
     */
    private static <T> T card(PIPData data, CardType type, Class<T> kind) {
        for (CardMetaData card : data.getPipItemList()) {
            if (card.getCardType() == type) {
                return kind.cast(card.getCardExtraData());
            }
        }
        throw new AssertionError("no card " + type);
    }

    @Test
    public void aProductGivesItsNamesCategoriesRatingAndCardsWithItsSalePrice() throws Exception {
        PIPCallbackEvent event = ask("1001", 1, "0401");
        assertTrue(event.isSuccess());
        PIPData data = event.getPipData();
        assertEquals("Stand-in Tools", data.getBrandName());
        assertEquals("20V Drill Kit", data.getProductLabel());
        // The image URL is not compared whole; it must only contain the product's image name and a
        // 400 width parameter.
        assertTrue(data.getImageUrl().contains("1001.png") && data.getImageUrl().contains("w=400"));
        assertEquals(List.of("All", "Tools"), data.getBreadcrumbList().stream().map(BreadCrumb::getLabel).collect(Collectors.toList()));

        List<CardType> types = data.getPipItemList().stream().map(CardMetaData::getCardType).collect(Collectors.toList());
        // The header must come first, while the other cards are only checked for presence, so
        // their order can change without failing this test.
        assertEquals(CardType.PIP_HEADER, types.get(0));
        assertTrue(types.containsAll(List.of(CardType.PIP_PRODUCT_LOCATION, CardType.PIP_BUY_BOX, CardType.PIP_PRODUCT_DETAILS,
                CardType.PIP_PRODUCT_SPECS, CardType.PIP_RATING, CardType.PIP_QUESTION_ANSWER)));

        PIPHeaderItemData header = card(data, CardType.PIP_HEADER, PIPHeaderItemData.class);
        assertEquals("4.6", header.getAverageRating());
        assertEquals("212", header.getTotalReviews());

        // The buy box keeps its prices as strings in a map keyed by constants. A sale shows the
        // per-unit price $99.00 with $129.00 as the was price.
        Map<String, String> price = card(data, CardType.PIP_BUY_BOX, BuyBoxItemData.class).getPriceMap();
        assertEquals("SALE_PRICING_STRATEGY", price.get("KEY_PRICING_STRATEGY"));
        assertEquals("$99.00", price.get("KEY_PER_UNIT_PRICING"));
        assertEquals("$129.00", price.get("KEY_WAS_PRICING"));
    }

    @Test
    public void aPriceShownInTheCartOnlyIsTheMapStrategy() throws Exception {
        // Item 1003 comes back under the MAP strategy, which the test name ties to a price shown
        // only in the cart.
        Map<String, String> price = card(ask("1003", 2, "0401").getPipData(), CardType.PIP_BUY_BOX, BuyBoxItemData.class).getPriceMap();
        assertEquals("MAP_PRICING_STRATEGY", price.get("KEY_PRICING_STRATEGY"));
    }

    @Test
    public void outOfStockAtTheShoppersStoreTheNearestStoreWithStockFulfils() throws Exception {
        // none at 0403; 0402 (5 mi) has 3, 0404 (10 mi) has 150
        ProductLocationItemData location = card(ask("1001", 3, "0403", "0402", "0404").getPipData(),
                CardType.PIP_PRODUCT_LOCATION, ProductLocationItemData.class);
        // 0402 fulfils although 0404 holds far more stock, so the choice among stores with any
        // stock goes by distance, 5 against 10.
        assertEquals("0402", location.getStoreId());
        // The home store is flagged as not having the item and is kept as the out-of-stock store.
        assertFalse(location.isAvailaleAtHomeStore());
        assertEquals("0403", location.getOOSStore().getStoreId());

        // in stock at the shopper's store: it fulfils
        assertEquals("0404", card(ask("1001", 4, "0404", "0402").getPipData(), CardType.PIP_PRODUCT_LOCATION,
                ProductLocationItemData.class).getStoreId());
    }

    @Test
    public void theCardsThatAProductsDataTurnsOnShowTheirContent() throws Exception {
        // Registers Picasso's content provider under the app's authority, so the banner's image
        // loading has a context under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // The activity only hosts the view holders here; tearDown destroys it.
        host = Robolectric.buildActivity(ApplianceOptionsActivity.class).setup();
        // the marketing banner of the drill's category
        PIPMarketingBannerViewHolder banner = new PIPMarketingBannerViewHolder(host.get());
        host.get().setContentView(banner.itemView);
        banner.bindData(card(ask("1001", 6, "0401").getPipData(), CardType.PIP_MARKETING_BANNER, PIPMarketingBannerItemData.class));
        // The banner's content appears only after a load, so this polls, like ask, until a view
        // with that content description shows up.
        for (int i = 0; i < 1200 && findByDescription(banner.itemView, "Add a battery and save") == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(findByDescription(banner.itemView, "Add a battery and save") != null);

        // an appliance's "what we offer" card opens the appliance options; a drill has none
        PIPData refrigerator = ask("7001", 7, "0401").getPipData();
        // The holder is bound first and attached after. Idling the looper lets posted layout work
        // run before the click.
        WhatWeOfferViewHolder offer = new WhatWeOfferViewHolder(host.get());
        offer.bindData(card(refrigerator, CardType.PIP_WHAT_WE_OFFER, WhatWeOfferItemData.class));
        host.get().setContentView(offer.itemView);
        shadowOf(Looper.getMainLooper()).idle();
        offer.itemView.findViewById(R.id.what_we_offer_title).performClick();
        // Robolectric records the started activity instead of launching it, so the intent is read
        // from the host's shadow.
        Intent options = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ApplianceOptionsActivity.class.getName(), options.getComponent().getClassName());
        // The drill, item 1001, must yield no what-we-offer card at all.
        assertTrue(ask("1001", 8, "0401").getPipData().getPipItemList().stream()
                .noneMatch(c -> c.getCardType() == CardType.PIP_WHAT_WE_OFFER));
    }

    @Test
    public void theSpecificationsAndRatingsCardsShowTheProductsOwn() throws Exception {
        host = Robolectric.buildActivity(ApplianceOptionsActivity.class).setup();
        PIPData drill = ask("1001", 9, "0401").getPipData();
        // A vertical LinearLayout lets the three holders sit on one page in order.
        LinearLayout page = new LinearLayout(host.get());
        page.setOrientation(LinearLayout.VERTICAL);
        host.get().setContentView(page);
        ProductSpecsViewHolder specs = new ProductSpecsViewHolder(host.get());
        specs.bindData(card(drill, CardType.PIP_PRODUCT_SPECS, ProductSpecsItemData.class));
        page.addView(specs.itemView);
        ViewGroup rows = specs.itemView.findViewById(R.id.specContainer);
        // The card shows between one and six specification rows; the full list is checked on the
        // details screen below.
        assertTrue(rows.getChildCount() > 0 && rows.getChildCount() <= 6);
        specs.itemView.findViewById(R.id.textSeeAllSpecifications).performClick();
        // See all specifications starts an activity with the extra set to 101. The 0 default would
        // show if the extra were missing.
        assertEquals(101, shadowOf(host.get()).getNextStartedActivity().getIntExtra("PDP_SHOW_ON_LAUNCH", 0));

        // the details card opens the product's details with its description and all its specifications
        ProductDetailsViewHolder details = new ProductDetailsViewHolder(host.get());
        page.addView(details.itemView);
        details.bindData(card(drill, CardType.PIP_PRODUCT_DETAILS, ProductDetailsItemData.class));
        details.itemView.findViewById(R.id.pip_view_all_product_details_tv).performClick();
        Intent detailsIntent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PDPActivity.class.getName(), detailsIntent.getComponent().getClassName());
        // The details screen is built from the very intent the click produced, so its description
        // and specifications come only from what the card put in that intent.
        ActivityController<PDPActivity> pdp = Robolectric.buildActivity(PDPActivity.class, detailsIntent).setup();
        assertTrue(((TextView) pdp.get().findViewById(R.id.pdp_description)).getText().toString().contains("20V Drill Kit"));
        // The details screen must list at least as many specifications as the card's capped rows.
        assertTrue(((ViewGroup) pdp.get().findViewById(R.id.pdp_specifications)).getChildCount() >= rows.getChildCount());
        // This activity is not the host, so it is destroyed here rather than in tearDown.
        pdp.pause().stop().destroy();

        // the rating card asks for the reviews and shows the product's rating and who recommend it
        PIPRatingViewHolder rating = new PIPRatingViewHolder(host.get());
        page.addView(rating.itemView);
        rating.bindData(card(drill, CardType.PIP_RATING, PIPRatingItemData.class));
        TextView recommend = rating.itemView.findViewById(R.id.tv_percent_recommend);
        // The recommend line becomes visible only once the reviews answer has arrived, so the loop
        // waits for that visibility.
        for (int i = 0; i < 1200 && recommend.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(recommend.getText().toString().contains("would recommend"));
        // 4.6 is the same average the header card carries in the first test.
        assertTrue(((TextView) rating.itemView.findViewById(R.id.tv_rating_outof_full)).getText().toString().contains("4.6"));
    }

    @Test
    public void aSpecificationsCardBoundWithoutThemShowsTheNextProductsSpecifications() throws Exception {
        host = Robolectric.buildActivity(ApplianceOptionsActivity.class).setup();
        ProductSpecsViewHolder specs = new ProductSpecsViewHolder(host.get());
        // An empty item is bound first and the drill's second, to check that the empty state does
        // not stick: the holder must end up visible with rows.
        specs.bindData(new ProductSpecsItemData());
        specs.bindData(card(ask("1001", 12, "0401").getPipData(), CardType.PIP_PRODUCT_SPECS, ProductSpecsItemData.class));
        host.get().setContentView(specs.itemView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, specs.itemView.getVisibility());
        assertTrue(((ViewGroup) specs.itemView.findViewById(R.id.specContainer)).getChildCount() > 0);
    }

    @Test
    public void aSuperSkusChoicesLeadToTheVariantWithTheProductsOtherValues() throws Exception {
        // the driver kit (2.0 Ah) of the drill, driver and multi-tool (4.0 Ah) kits; the saw has no variants
        PIPNetworkUtils.makeRequestForSuperSku("P-100", "1003", 21, false);
        PIPNetworkUtils.makeRequestForSuperSku(null, "1002", 22, false);
        // Waits until both answers have arrived, in whatever order, then picks each one by hash
        // code.
        for (int i = 0; i < 1200 && superSkus.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        PIPSuperSkuResponseEvent driver = superSkus.stream().filter(e -> e.getHashcode() == 21).findFirst().orElseThrow(AssertionError::new);
        assertTrue(driver.isSuccess());
        // The choices under key "1" list the kits in the order Drill, Driver, Multi-Tool.
        List<SuperSkuElement> kits = driver.getSuperSkuAttributeMap().get("1");
        assertEquals(List.of("Drill", "Driver", "Multi-Tool"), kits.stream().map(SuperSkuElement::getAttributeValue).collect(Collectors.toList()));
        // The Kit attribute's match position is 1, the index of Driver, the variant item 1003 that
        // was asked about.
        assertEquals(1, (int) driver.getMatchSkuAttributesPositions().get("Kit"));
        assertEquals("1001", kits.get(0).getItemId());
        // The Multi-Tool kit comes only with the other battery, so it is marked unavailable in
        // combination with this variant's values.
        assertFalse(kits.get(2).isCombinationAvailable());
        // The saw, asked for without a super-SKU id, still gives an event, but a failed one.
        assertFalse(superSkus.stream().filter(e -> e.getHashcode() == 22).findFirst().orElseThrow(AssertionError::new).isSuccess());
    }

    /**
     * Searches depth first, parent before children, and returns the first view whose content
     * description equals the text, or null when none does. A null description counts as empty.
     */
    private static View findByDescription(View view, String description) {
        if (description.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aProductWithoutRatingsStillGivesItsPage() throws Exception {
        // Besides its event, this call sets 0401 as the shopper's store in the UserSession, as ask
        // does, before the callback is driven by hand below.
        ask("1001", 11, "0401");
        Map<String, String> params = new HashMap<>();
        params.put("itemId", "1001");
        params.put("storeId", "0401");
        JsonObject answer;
        // Fetches the raw product information JSON from the stub server so that one field can be
        // removed before parsing.
        try (InputStream in = new URL(Environment.getInstance().getCompleteUrl("ProductInfo", params)).openStream()) {
            answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Removes the ratings and reviews object from the product's sku; this is the only change
        // made to the answer.
        answer.getAsJsonObject("products").getAsJsonObject("product").getAsJsonObject("skus").getAsJsonObject("sku").remove("ratingsReviews");
        HashMap<String, Store> selected = new HashMap<>();
        selected.put("0401", PIPHelperUtils.createStore("0401", 0f));
        // Calls onResponse directly with a successful Retrofit response and no call object, so no
        // request is made; hash code 12 tags the event.
        new PIPWebCallback("0401", null, null, selected, 12).onResponse(null, Response.success(new Gson().fromJson(answer, PIPResponse.class)));
        // The event is looked up right after the call, with no looper idling, so this depends on
        // the callback posting it before onResponse returns.
        PIPCallbackEvent event = events.stream().filter(e -> e.getHashcode() == 12).findFirst().orElseThrow(AssertionError::new);
        assertTrue(event.isSuccess());
        assertTrue(card(event.getPipData(), CardType.PIP_PRODUCT_DETAILS, ProductDetailsItemData.class)
                .getPdpDataParcelable().productDescription.contains("20V Drill Kit"));
    }

    @Test
    public void aProductTheServiceDoesNotKnowFails() throws Exception {
        // Item 9999 is not known to the stub service.
        PIPCallbackEvent event = ask("9999", 5, "0401");
        assertFalse(event.isSuccess());
        // A failed request carries no page data at all.
        assertNull(event.getPipData());
    }
}
