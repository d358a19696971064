/*
 * Opens PIPActivityGraph for a product under Robolectric against the local StubServer and waits
 * for its BuyBoxCard to be bound in the card list. It then checks what the card shows, which
 * screens its taps start, and what the stub server's cart and web pages hold afterwards. setUp
 * points the app at the stub server, localizes the session to store 0401 and sets two feature
 * flags, and openWith replaces those flags for tests that need more. tearDown puts shared state
 * back: it destroys the page, clears user data, unregisters this test from the EventBus and
 * removes the saved delivery postal code. Only tests that count network answers register on the
 * bus, and the two onEventMainThread methods record those answers.
 */
package com.garbetor.graphpip.cards.buybox;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.cart.activities.CartActivity;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.graphpip.network.events.PIPGraphQLShippingCallbackEvent;
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils;
import com.garbetor.multiskubogocollections.activities.BOGOCollectionsActivity;
import com.garbetor.pip.data.bogo.BOGOPromo;
import com.garbetor.pip.events.ZipAddressCallbackEvent;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.instantcheckout.InstantCheckoutSettingsActivity;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The graph product page's buy box: the product's price at the store and its add to cart. */
@RunWith(RobolectricTestRunner.class)
public class BuyBoxCardTest {

    /**
     * The page under test. A test that opens a second page destroys the first before reassigning,
     * since tearDown destroys only the last one.
     */
    private ActivityController<PIPActivityGraph> controller;

    /** The delivery postal code lookups' answers that the page got. */
    private final List<ZipAddressCallbackEvent> zipAnswers = new CopyOnWriteArrayList<>();

    /** The shipping answers that the page got. */
    private final List<PIPGraphQLShippingCallbackEvent> shippingAnswers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // StubServer.start returns the base URL used both by the app and by inCart, so it is set
        // before any page is built.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Store 0401";
        store.postalCode = "30339";
        store.telephoneNumber = "(770) 555-0401";
        UserSession.getInstance().setLocalizedStore(store);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"features\":{\"EnableGraphQLInPIP\":true,\"EnableBuyBoxTilesPIP\":true}}", AppConfigData.class));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Sign-ins and the saved postal code live in process-wide state, so they are cleared here
        // to keep one test's user or postal code out of the next test.
        THDAuthUtils.clearUserData();
        EventBus.getDefault().unregister(this);
        SharedPrefUtils.removePreference("RECENT_STH_ZIP");
    }

    /**
     * The MainThread suffix makes EventBus deliver on the main looper, so answers appear only
     * while waitFor or idle runs it. The copy-on-write lists allow adds during those runs while a
     * test reads, sizes or clears them.
     */
    public void onEventMainThread(ZipAddressCallbackEvent event) {
        zipAnswers.add(event);
    }

    public void onEventMainThread(PIPGraphQLShippingCallbackEvent event) {
        shippingAnswers.add(event);
    }

    /**
     * Polls in 25 ms steps, up to 1200 of them, so the cap is again about 30 seconds of sleep plus
     * the same span of looper time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The page's buy box card, once the card list holds it. */
    private static BuyBoxCard buyBox(PIPActivityGraph page) {
        // Only children the RecyclerView has attached are seen, so this stays null until the card
        // is laid out. The null check covers a page whose card list is not inflated yet.
        ViewGroup cards = page.findViewById(R.id.pipRecyclerView);
        for (int i = 0; cards != null && i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i) instanceof BuyBoxCard) {
                return (BuyBoxCard) cards.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theBuyBoxShowsTheProductsPriceAndAddsItToTheCart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001");
        controller = Robolectric.buildActivity(PIPActivityGraph.class, intent).setup();
        PIPActivityGraph page = controller.get();
        waitFor(() -> buyBox(page) != null);
        BuyBoxCard card = buyBox(page);
        // Whitespace is stripped so that any spacing inside the rendered price does not affect the
        // comparison.
        assertEquals("$99.00", ((TextView) card.findViewById(R.id.finalPrice)).getText().toString().replaceAll("\\s", ""));
        View addToCart = card.findViewById(R.id.button_bb_addtocart);
        assertTrue(addToCart.isShown() && addToCart.isEnabled());
        addToCart.performClick();
        waitFor(() -> "View in Cart".equalsIgnoreCase(((TextView) card.findViewById(R.id.button_bb_addtocart)).getText().toString()));
        // Reads Robolectric's record of the latest toast shown.
        assertEquals("Product added to Cart", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStickyHeadersAddToCartGoesThroughTheBuyBox() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001");
        controller = Robolectric.buildActivity(PIPActivityGraph.class, intent).setup();
        PIPActivityGraph page = controller.get();
        waitFor(() -> buyBox(page) != null);
        BuyBoxCard card = buyBox(page);
        page.findViewById(R.id.addToCartButtonFromStickyHeader).performClick();
        // the buy box adds it with its own way to get it, and says so on its button
        waitFor(() -> "View in Cart".equalsIgnoreCase(((TextView) card.findViewById(R.id.button_bb_addtocart)).getText().toString()));
    }

    @Test
    public void theStickyHeadersProceedToCartOpensTheCartAndGoesAway() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001");
        controller = Robolectric.buildActivity(PIPActivityGraph.class, intent).setup();
        PIPActivityGraph page = controller.get();
        waitFor(() -> buyBox(page) != null);
        buyBox(page).findViewById(R.id.button_bb_addtocart).performClick();
        // the header's product details give way to the proceed button, and come back once it is tapped
        View details = page.findViewById(R.id.cartGroup);
        // Adding from the card hides the header's cartGroup, and that is awaited before the
        // proceed button is tapped.
        waitFor(() -> details.getVisibility() == View.GONE);
        page.findViewById(R.id.proceedToCartButton).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // After proceeding, the cart screen is started and cartGroup is shown again on the same
        // page.
        assertEquals(View.VISIBLE, details.getVisibility());
    }

    /** The shown views under this one whose text is the given text. */
    private static void shown(View view, String text, List<View> found) {
        // Counts only views whose isShown is true, which needs the view and every ancestor to be
        // visible. It keeps every match rather than stopping at the first.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** How many of the product the stand-in's cart (of the device that last added to one) holds. */
    private static int inCart(String itemId) throws Exception {
        // Sums the quantity field over every cart line with this item id, so several lines of one
        // product add up, and a product not in the cart gives 0.
        int quantity = 0;
        try (InputStreamReader in = new InputStreamReader(new URL(StubServer.start() + "/cart/v1/items").openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement line : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("items")) {
                if (itemId.equals(line.getAsJsonObject().get("itemId").getAsString())) {
                    quantity += line.getAsJsonObject().get("quantity").getAsInt();
                }
            }
        }
        return quantity;
    }

    @Test
    public void theOnlyAddToCartShownIsTheCardsAndItAddsTheTypedQuantity() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001");
        controller = Robolectric.buildActivity(PIPActivityGraph.class, intent).setup();
        PIPActivityGraph page = controller.get();
        waitFor(() -> buyBox(page) != null);
        BuyBoxCard card = buyBox(page);
        List<View> addToCart = new ArrayList<>();
        shown(card, page.getString(R.string.add_to_cart), addToCart);
        // Exactly one shown view in the card reads the add-to-cart label, and it must be the
        // card's own button.
        assertEquals(List.of(card.findViewById(R.id.button_bb_addtocart)), addToCart);
        // The cart is read before adding because earlier tests may already have put this product
        // there. For example, 2 before means 5 after adding 3.
        int before = inCart("1001");
        ((EditText) card.findViewById(R.id.editText_quantity)).setText("3");
        addToCart.get(0).performClick();
        waitFor(() -> "View in Cart".equalsIgnoreCase(((TextView) card.findViewById(R.id.button_bb_addtocart)).getText().toString()));
        assertEquals(before + 3, inCart("1001"));
    }

    @Test
    public void onlyAnAppliancesBuyBoxShowsTheEarliestDeliveryBlockWithItsZip() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001");
        controller = Robolectric.buildActivity(PIPActivityGraph.class, intent).setup();
        waitFor(() -> buyBox(controller.get()) != null && buyBox(controller.get()).findViewById(R.id.button_bb_addtocart).isShown());
        // The shown add-to-cart button marks a fully bound card before the earliest-delivery block
        // is checked for absence.
        assertFalse(buyBox(controller.get()).findViewById(R.id.constraintLayout_earliest_dd).isShown());
        controller.pause().stop().destroy();
        // The first page was destroyed by hand above. putExtra on the same intent replaces
        // productID with 7001.
        controller = Robolectric.buildActivity(PIPActivityGraph.class, intent.putExtra("productID", "7001")).setup();
        waitFor(() -> buyBox(controller.get()) != null && buyBox(controller.get()).findViewById(R.id.constraintLayout_earliest_dd).isShown());
    }

    @Test
    public void aDeliveryPostalCodeOfNoKnownPlaceIsLookedUpOnce() throws Exception {
        // The postal code is saved before the page opens so the page reads it at start.
        // Registering before opening makes sure the first lookup's answer reaches zipAnswers.
        SharedPrefUtils.addPreference("RECENT_STH_ZIP", "55555");
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001");
        controller = Robolectric.buildActivity(PIPActivityGraph.class, intent).setup();
        waitFor(() -> buyBox(controller.get()) != null && !zipAnswers.isEmpty());
        // Another 80 rounds of 25 ms, about 2 seconds, give a repeated lookup time to answer
        // before the count is checked.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
        assertEquals(1, zipAnswers.size());
        assertFalse(zipAnswers.get(0).isSuccess());
        // Even after the failed lookup, the ship-to-home option is still shown.
        assertTrue(buyBox(controller.get()).findViewById(R.id.constraintLayout_sth).isShown());
    }

    @Test
    public void pickingHowToGetTheProductShowsThatWaysDelivery() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001");
        controller = Robolectric.buildActivity(PIPActivityGraph.class, intent).setup();
        waitFor(() -> buyBox(controller.get()) != null && buyBox(controller.get()).findViewById(R.id.constraintLayout_sth).isShown()
                && buyBox(controller.get()).findViewById(R.id.constraintLayout_bopis).isShown());
        BuyBoxCard card = buyBox(controller.get());
        // Tapping either way shows its own delivery message and hides the other's, checked in both
        // directions.
        card.findViewById(R.id.constraintLayout_sth).performClick();
        assertTrue(card.findViewById(R.id.constraintLayout_deliverymsg_sth).isShown());
        assertFalse(card.findViewById(R.id.constraintLayout_deliverymsg_bopis).isShown());
        card.findViewById(R.id.constraintLayout_bopis).performClick();
        assertTrue(card.findViewById(R.id.constraintLayout_deliverymsg_bopis).isShown());
        assertFalse(card.findViewById(R.id.constraintLayout_deliverymsg_sth).isShown());
    }

    @Test
    public void theChangeZipSheetShowsOnlyTheAnswerToItsOwnLookup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001");
        controller = Robolectric.buildActivity(PIPActivityGraph.class, intent).setup();
        waitFor(() -> buyBox(controller.get()) != null);
        // Registering only after the card exists keeps the page's own start-up answers out of the
        // lists.
        EventBus.getDefault().register(this);
        // Opens the change-zip sheet straight from the card for product 1001.
        buyBox(controller.get()).launchPIPChangeZip("fromchangezip", false, "1", "99.00", "1001", "", "", 1);
        View sheet = controller.get().findViewById(R.id.changeZipBottomSheet);
        ViewGroup rows = sheet.findViewById(R.id.linearLayout_delivery_options_eta_items);
        ((EditText) sheet.findViewById(R.id.editText_sth_zipcode)).setText("30339");
        sheet.findViewById(R.id.button_sth_check).performClick();
        // standard and express shipping to Georgia
        waitFor(() -> rows.getChildCount() == 2);
        // another lookup's answer, for Alaska, where only standard shipping goes
        shippingAnswers.clear();
        // This call is made outside the sheet, yet its answer is posted on the bus like the
        // sheet's own. The waits make sure it was delivered before the row count is checked again.
        PIPNewGraphNetworkUtils.makeShippingCall("1001", "99501", "0401", 1, 99.0, 4);
        waitFor(() -> !shippingAnswers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getChildCount());
    }

    /** A page of the product with the features turned on, once its buy box shows the view of the id given. */
    private BuyBoxCard openWith(String features, int shown) throws Exception {
        // The features text is spliced in after a comma inside the features object, so it must be
        // key-value pairs with no leading or trailing comma.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"features\":{\"EnableGraphQLInPIP\":true,\"EnableBuyBoxTilesPIP\":true," + features + "}}", AppConfigData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivityGraph.class).putExtra("productID", "1001");
        controller = Robolectric.buildActivity(PIPActivityGraph.class, intent).setup();
        // Waiting until the given view is shown means openWith returns only after the feature has
        // taken effect in the card.
        waitFor(() -> buyBox(controller.get()) != null && buyBox(controller.get()).findViewById(shown).isShown());
        return buyBox(controller.get());
    }

    @Test
    public void theTurnOnInstantCheckoutLinkOpensTheSettings() throws Exception {
        // Signs in through the stub server and waits for the session, so the card opened next can
        // offer instant checkout settings.
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        BuyBoxCard card = openWith("\"EnablePIPInstantCheckout\":true,\"InstantCheckout\":true", R.id.textview_turn_on_instant_checkout);
        card.findViewById(R.id.textview_turn_on_instant_checkout).performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(InstantCheckoutSettingsActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** The stand-in's answer to a request of the signed-in session (its web session cookie and its Authorization header). */
    private static String ask(String method, String url, String body) throws Exception {
        // The session token is sent both as the THDSESSION cookie and as the Authorization header.
        // A body, when given, is written before the response is read. HttpURLConnection throws
        // when the response stream of an error status is opened.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Cookie", "THDSESSION=" + UserSession.getInstance().getAuthToken());
        connection.setRequestProperty("Authorization", UserSession.getInstance().getAuthToken());
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void withInstantCheckoutOnTheButtonOpensTheOrderReviewPageOfTheItem() throws Exception {
        // A fresh address built from nanoTime keeps each run's registration from meeting an
        // account made earlier on the same stub server.
        String email = "review." + System.nanoTime() + "@example.com";
        THDAuthUtils.startUserRegistrationService(THDAuthUtils.getRegistrationQueryParams(),
                THDAuthUtils.getRegistrationFieldParams("Ada", "Lane", email, "Start#2024", "Start#2024", "30339", false, false, false, false));
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        THDAuthUtils.callSaveUserAddressService(0, Map.of("firstName", "Ada", "lastName", "Lane", "addressLine1", "12 Elm St",
                "city", "Atlanta", "state", "GA", "zipCode", "30339", "phone", "4045550123", "isDefault", "true"));
        // Adds a saved card, then reads back the first address id and the first payment id, so the
        // instant-checkout update below refers to records that exist.
        ask("POST", Environment.getInstance().getCompleteUrl("B2CAddCreditCardUrl", null),
                "cardNumber=4111111111111111&expiryMonth=08&expiryYear=2031&zipCode=30339&nickname=Everyday");
        String address = JsonParser.parseString(ask("GET", Environment.getInstance().getCompleteUrl("AddressBook", null), null)).getAsJsonObject()
                .getAsJsonObject("addresses").getAsJsonArray("address").get(0).getAsJsonObject().get("addrIdentifier").getAsString();
        String payment = JsonParser.parseString(ask("GET", StubServer.start() + "/account/v1/paymentcards", null)).getAsJsonObject()
                .getAsJsonObject("paymentCards").getAsJsonArray("paymentCard").get(0).getAsJsonObject().get("paymentId").getAsString();
        // Turns instant checkout on for the account with that card and address, so the page opened
        // next shows the instant-checkout button.
        ask("PUT", Environment.getInstance().getCompleteUrl("InstantCheckout", null), "{\"update\":{\"paymentCard\":{\"paymentId\":\"" + payment
                + "\",\"cardCVV\":\"737\"},\"address\":{\"addrIdentifier\":\"" + address
                + "\"},\"account\":{\"profile\":{\"enableInstantCheckout\":\"Y\"}}}}");
        BuyBoxCard card = openWith("\"EnablePIPInstantCheckout\":true,\"InstantCheckout\":true", R.id.button_instant_checkout);
        card.findViewById(R.id.button_instant_checkout).performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(THDWebActivity.class.getName(), opened.getComponent().getClassName());
        // Tags are replaced by spaces so text from adjacent elements stays apart before the order
        // line and card are searched for. The page text serves as the assertion message if the
        // check fails.
        String page = ask("GET", opened.getStringExtra("URL"), null).replaceAll("<[^>]+>", " ");
        assertTrue(page, page.contains("Stand-in Tools 20V Drill Kit (Internet # 1001) $99.00 x 1") && page.contains("VISA ending in 1111"));
    }

    @Test
    public void theProductsBogoPromotionShowsItsCardWhichOpensTheGifts() throws Exception {
        // With the BOGO feature on, the card shows its multi-gift section. Tapping it opens
        // BOGOCollectionsActivity with the promotion's items 1004 and 1010 and the page's product
        // as anchor.
        BuyBoxCard card = openWith("\"EnableBOGO\":true", R.id.bogoMultiGift);
        card.findViewById(R.id.cl_multi_bogo_card).performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BOGOCollectionsActivity.class.getName(), opened.getComponent().getClassName());
        BOGOPromo promo = (BOGOPromo) opened.getSerializableExtra("BOGO_Promo");
        assertEquals(Arrays.asList("1004", "1010"), promo.getItemList());
        assertEquals("1001", promo.getAnchorSkuId());
    }
}
