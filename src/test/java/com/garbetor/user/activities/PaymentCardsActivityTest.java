/*
 * Robolectric tests of the saved payment cards screens, run against a stub server. setUp turns on
 * the native card screens through a parsed app config, registers a new account and waits until it
 * is signed in. tearDown destroys every activity that was opened through open() and clears the
 * user data. Cards are added by posting the add-a-card web form straight to the server with the
 * session cookie instead of driving a web view. The screen is then paused and resumed with
 * returnTo so that its list shows the change. Rows are read only after the RecyclerView has been
 * measured and laid out at a fixed size. The last test drives the presenter alone, through a proxy
 * view.
 */
package com.garbetor.user.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.PaymentCardAnalyticsLayer;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.user.Order.OrderUtils;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.contracts.payment.PaymentCardsContract;
import com.garbetor.user.fragments.PaymentMoreActionSheet;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.model.payments.PaymentCard;
import com.garbetor.user.model.payments.PaymentCards;
import com.garbetor.user.model.payments.Payments;
import com.garbetor.user.presenters.payment.PaymentCardsPresenter;
import com.garbetor.user.utils.PaymentsNetworkUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentCardsActivityTest {

    /**
     * Every controller built by open() is kept here, in order, so that tearDown can destroy it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Each test keeps the cards of an account of its own, registered and signed in; the native card screens are on. */
    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Gson parses a minimal config in which only the NativePaymentCards feature is set.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson("{\"features\":{\"NativePaymentCards\":true}}", AppConfigData.class));
        // The nanoTime part makes each test's email unique, so no account or card carries over
        // between tests.
        String email = "cards." + System.nanoTime() + "@example.com";
        THDAuthUtils.startUserRegistrationService(THDAuthUtils.getRegistrationQueryParams(),
                THDAuthUtils.getRegistrationFieldParams("Kim", "Park", email, "Start#2024", "Start#2024", "30339", false, false, false, false));
        // Registration finishes in the background, so the test waits for the session to report a
        // signed-in user.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        THDAuthUtils.clearUserData();
    }

    /**
     * Polls for up to 2400 rounds. Each round sleeps 25 ms of real time, which lets network
     * threads progress, and advances the main looper by 50 ms, which runs posted callbacks. That
     * is about 60 s of real sleeping at most. The final assert fails the test if the condition
     * never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent that the given activity started last, checks that it targets the
        // expected class, and builds that activity from the same intent so that its extras arrive
        // unchanged.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * The controller is matched by identity. Pausing and resuming it is how a test brings the
     * screen back after adding cards out of view; a screen not opened through open() is ignored.
     */
    private void returnTo(Activity screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.pause().resume();
            }
        }
    }

    /** The add-a-card web page's form, posted as its web view would, with the site's session cookie. */
    private static String postCard(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The server takes the session from this cookie, which carries the signed-in user's auth
        // token.
        connection.setRequestProperty("Cookie", "THDSESSION=" + UserSession.getInstance().getAuthToken());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws when reading an error status, so a rejected request fails the
        // test instead of returning a page.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            in.transferTo(page);
            return page.toString("UTF-8");
        }
    }

    private static RecyclerView list(Activity cards) {
        return cards.findViewById(R.id.cards_recyclerview);
    }

    /** The texts of the card rows (after the add-a-card row): nickname, number, expiry, default button. */
    private static List<String> rows(Activity cards) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list(cards);
        // Starts at 1 to skip the add-a-card row at position 0. Only rows that are laid out count
        // as children, not every adapter item.
        for (int i = 1; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_card_nickname)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_card_last_four_number)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_expiry_month_year)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.bt_default)).getText());
        }
        return rows;
    }

    /**
     * Measuring and laying out at an exact 1080 × 1920 makes the RecyclerView create views for the
     * rows that fit, which child counts and row texts depend on.
     */
    private static void layOut(Activity screen) {
        RecyclerView list = list(screen);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static int rowCount(Activity screen) {
        layOut(screen);
        // One is subtracted for the add-a-card row.
        return list(screen).getChildCount() - 1;
    }

    @Test
    public void theAddCardButtonOpensTheSavedCardsWhereACardIsAddedAndDeleted() throws Exception {
        // The account screen serves only as the activity that starts the card page.
        MyAccountLandingPageActivityNew account = open(MyAccountLandingPageActivityNew.class, new Intent());
        // the in-store receipts' Add a Card button (no receipts yet) opens the card page this way
        OrderUtils.startAddCreditCardPage(account, false, null, null, false);
        PaymentCardsActivity cards = next(account, PaymentCardsActivity.class);
        // With no cards, the list's one child is the add-a-card row, whose description is the
        // empty-list text.
        waitFor(() -> rowCount(cards) == 0 && list(cards).getChildCount() == 1);
        assertEquals(cards.getString(R.string.save_credit_card_desc_empty_list),
                ((TextView) list(cards).getChildAt(0).findViewById(R.id.tv_saved_card_desc)).getText().toString());

        list(cards).getChildAt(0).findViewById(R.id.btn_add_card).performClick();
        // The add-a-card button opens a web activity whose URL extra is the form's address. The
        // form is posted there directly.
        Intent page = shadowOf(cards).getNextStartedActivity();
        assertEquals(THDWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("URL");
        // The first form is expected to be refused with the invalid-number message; the second,
        // which has a nickname, is saved.
        assertTrue(postCard(url, "cardNumber=4111+1111+1111+1112&expiryMonth=08&expiryYear=2031&zipCode=30301")
                .contains("Please enter a valid card number."));
        assertTrue(postCard(url, "cardNumber=4111111111111111&expiryMonth=08&expiryYear=2031&zipCode=30301&nickname=Travel")
                .contains("Your VISA card ending in 1111 was saved."));

        returnTo(cards);
        waitFor(() -> rowCount(cards) == 1);
        // The row joins the nickname, the masked last four digits, the expiry 08/2031 shown as
        // 08/31, and the default label of the only card.
        assertEquals("Travel|•••• 1111|08/31|" + cards.getString(R.string.default_card), rows(cards).get(0));

        // Child 1 is the first card row. Idling lets the action sheet be added under the tag
        // "Dialog" before it is looked up.
        list(cards).getChildAt(1).findViewById(R.id.bt_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PaymentMoreActionSheet sheet = (PaymentMoreActionSheet) cards.getSupportFragmentManager().findFragmentByTag("Dialog");
        sheet.requireView().findViewById(R.id.tv_delete_card).performClick();
        // The delete is confirmed with the alert's positive button; the list then returns to
        // holding just the add-a-card row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rowCount(cards) == 0 && list(cards).getChildCount() == 1);
    }

    @Test
    public void theDefaultMovesToTheChosenCardAndAnEditIsChecked() throws Exception {
        PaymentCardsActivity cards = open(PaymentCardsActivity.class, new Intent());
        // the first list (no cards yet) is in before cards are added, or its late answer could follow the next list's
        waitFor(() -> rowCount(cards) == 0 && list(cards).getChildCount() == 1);
        // This is the same add-a-card address that the web page uses, taken from the environment's
        // config.
        String url = Environment.getInstance().getCompleteUrl("B2CAddCreditCardUrl", null);
        postCard(url, "cardNumber=4111111111111111&expiryMonth=08&expiryYear=2031&zipCode=30301&nickname=Travel");
        // A card that expired in 1/2020 is refused and not added.
        assertTrue(postCard(url, "cardNumber=5555555555554444&expiryMonth=1&expiryYear=2020&zipCode=30301").contains("This card has expired."));
        postCard(url, "cardNumber=5555555555554444&expiryMonth=11&expiryYear=2030&zipCode=30301");
        returnTo(cards);
        waitFor(() -> rowCount(cards) == 2);
        // The card added second has no nickname. It offers "set as default" because the first card
        // holds the default.
        assertEquals("|•••• 4444|11/30|" + cards.getString(R.string.set_as_default), rows(cards).get(1));

        // Child 2 is the second card's row. The wait afterwards lasts until the default label has
        // moved to it.
        list(cards).getChildAt(2).findViewById(R.id.bt_default).performClick();
        waitFor(() -> rowCount(cards) == 2 && rows(cards).get(1).endsWith("|" + cards.getString(R.string.default_card)));
        assertTrue(rows(cards).get(0).endsWith("|" + cards.getString(R.string.set_as_default)));

        // The more menu of the first card is opened to edit it. The edit screen starts with that
        // card's nickname filled in.
        list(cards).getChildAt(1).findViewById(R.id.bt_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((PaymentMoreActionSheet) cards.getSupportFragmentManager().findFragmentByTag("Dialog"))
                .requireView().findViewById(R.id.tv_edit_card).performClick();
        AddPaymentCardActivity edit = next(cards, AddPaymentCardActivity.class);
        assertEquals("Travel", ((EditText) edit.findViewById(R.id.card_nickname)).getText().toString());
        ((EditText) edit.findViewById(R.id.card_expiry_month)).setText("13");
        edit.findViewById(R.id.card_save).performClick();
        assertEquals(edit.getString(R.string.payment_card_expiry_invalid), ((TextView) edit.findViewById(R.id.card_error)).getText().toString());
        ((EditText) edit.findViewById(R.id.card_expiry_month)).setText("01");
        ((EditText) edit.findViewById(R.id.card_expiry_year)).setText("2020");
        // The date 01/2020 is a valid month in the past, so the expired text is shown instead.
        edit.findViewById(R.id.card_save).performClick();
        assertEquals(edit.getString(R.string.payment_card_expired), ((TextView) edit.findViewById(R.id.card_error)).getText().toString());
        ((EditText) edit.findViewById(R.id.card_expiry_year)).setText("2032");
        ((EditText) edit.findViewById(R.id.card_nickname)).setText("Trips");
        // A valid save finishes the edit screen. The card list, once resumed, shows the new
        // nickname and the expiry 01/32.
        edit.findViewById(R.id.card_save).performClick();
        waitFor(edit::isFinishing);
        returnTo(cards);
        waitFor(() -> rowCount(cards) == 2 && rows(cards).get(0).startsWith("Trips|•••• 1111|01/32"));
    }

    @Test
    public void aLoadMoreThatFailsStillBringsTheNextPageLater() throws Exception {
        String url = Environment.getInstance().getCompleteUrl("B2CAddCreditCardUrl", null);
        // 26 cards are saved before the screen opens, and they are numbered by nickname so the
        // last one can be recognised.
        for (int i = 1; i <= 26; i++) {
            postCard(url, "cardNumber=4111111111111111&expiryMonth=08&expiryYear=2031&zipCode=30301&nickname=Card+" + i);
        }
        PaymentCardsActivity cards = open(PaymentCardsActivity.class, new Intent());
        waitFor(() -> rowCount(cards) > 0 && list(cards).getAdapter().getItemCount() == 27);
        // The adapter of the first load is kept so the test can detect when the list gets a
        // different adapter instance.
        RecyclerView.Adapter<?> firstPage = list(cards).getAdapter();
        // the services fail the load more that the list's end asks for
        String services = System.getProperty(Environment.BASE_URL_SETTING);
        // Appending "/unavailable" to the base URL makes the load-more request that scrolling
        // triggers go to an address the services fail.
        System.setProperty(Environment.BASE_URL_SETTING, services + "/unavailable");
        list(cards).scrollToPosition(26);
        layOut(cards);
        waitFor(() -> list(cards).getAdapter() != firstPage);
        // With the real address restored, the test waits until the row "Card 26" shows at the
        // list's end.
        System.setProperty(Environment.BASE_URL_SETTING, services);
        waitFor(() -> lastNickname(cards).equals("Card 26"));
    }

    /** The nickname of the list's last row, once laid out at the list's end. */
    private static String lastNickname(Activity cards) {
        // Scrolls to the last adapter position and lays the list out so that its last child is the
        // list's final row. If that child has no nickname view, it returns "" so that waitFor
        // keeps polling.
        list(cards).scrollToPosition(list(cards).getAdapter().getItemCount() - 1);
        layOut(cards);
        TextView nickname = list(cards).getChildAt(list(cards).getChildCount() - 1).findViewById(R.id.tv_card_nickname);
        return nickname == null ? "" : nickname.getText().toString();
    }

    @Test
    public void aDefaultSetFromTheWalletOffersToContinueOnce() {
        // The count is held in an array so the lambda can increment it.
        int[] offers = {0};
        // The proxy counts calls to showContinueToMobileWalletDialog. For boolean and int methods
        // it returns false and 0, because returning null where a primitive is expected would
        // throw.
        PaymentCardsContract.View view = (PaymentCardsContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PaymentCardsContract.View.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showContinueToMobileWalletDialog")) offers[0]++;
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
                });
        PaymentCardsPresenter presenter = new PaymentCardsPresenter(view, PaymentsNetworkUtils.Companion,
                new PaymentCardAnalyticsLayer(new AnalyticsBaseLayer()));
        // The wallet mode is set before any response is processed, since both responses below are
        // handled in that mode.
        presenter.setMobileWalletMode(1);
        PaymentCard card = new PaymentCard();
        card.setCardType("VI");
        card.setDefault(true);
        card.setCardExpired(false);
        // The payments hold a single Visa card that is the default and has not expired.
        Payments payments = new Payments(new PaymentCards(new ArrayList<>(List.of(card))), null);
        // the update's answer, then the first page that it reloads
        presenter.processUpdatePaymentsResponse(payments);
        presenter.processViewPaymentCardsResponse(payments);
        // Two responses both carry the default card, yet the offer to continue is made only once.
        assertEquals(1, offers[0]);
    }
}
