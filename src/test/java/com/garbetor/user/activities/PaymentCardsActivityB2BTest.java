/*
 * Runs the business payment-cards screens end to end against a stub server. setUp turns the native
 * cards feature on, signs in a multi-account user and confirms a business account in the account
 * selector, so every test starts as a B2B user. Screens are built through open, which records each
 * controller; tearDown destroys those controllers and then clears user data. next builds the
 * screen that a click queued, and returnTo pauses and resumes a screen as if the user came back to
 * it. The card and authorization web pages are played by posting their forms straight to the
 * server with the session cookie.
 */
package com.garbetor.user.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.user.Order.OrderUtils;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.auth.multiaccount.AccountSelectorActivity;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.model.payments.PaymentCardB2B;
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
public class PaymentCardsActivityB2BTest {

    /**
     * Every controller that open built, in order. tearDown destroys each one, and returnTo looks
     * screens up here, so an activity built directly with Robolectric is missed by both.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The business cards screens are on; the Pro user signs in and picks the business account Reyes Renovations. */
    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Replaces the application config with one parsed by Gson, whose features map turns on
        // only the native B2B payment cards flag.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson("{\"features\":{\"NativeB2BPaymentCards\":true}}", AppConfigData.class));
        THDAuthUtils.startLoginService("multi.pro@example.com", "Builder#2024");
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        AccountSelectorActivity selector = open(AccountSelectorActivity.class, new Intent());
        RecyclerView accounts = selector.findViewById(R.id.recyclerViewAccountList);
        // Waits until all three accounts are laid out before scanning. The scan clicks the row
        // whose primary line names the wanted business.
        waitFor(() -> accounts.getChildCount() == 3);
        for (int i = 0; i < accounts.getChildCount(); i++) {
            View row = accounts.getChildAt(i);
            if ("Reyes Renovations".equals(((TextView) row.findViewById(R.id.textViewPrimaryLine)).getText().toString())) {
                row.performClick();
            }
        }
        // Draining the looper attaches the confirmation dialog fragment, so it can be found by its
        // tag before its confirm button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) selector.getSupportFragmentManager().findFragmentByTag("ConfirmSelectionDialogFragment"))
                .requireView().findViewById(R.id.buttonConfirm).performClick();
        // Confirmation finishes asynchronously; the session reports a B2B user only once the
        // switch is done.
        waitFor(() -> UserSession.getInstance().isB2BUser());
    }

    @After
    public void tearDown() {
        // Screens are destroyed before the user data is cleared, so no live screen is left running
        // on a cleared session.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        THDAuthUtils.clearUserData();
    }

    /**
     * Same bounded poll as the other tests: 25 ms of real sleep, then 50 ms of main-looper time,
     * for up to 1200 rounds, then asserts.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup creates, starts and resumes the activity. Draining the looper afterwards runs work
        // posted during that, such as a first fetch being started.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Pops the intent the last click queued on that screen and checks its target. It then
        // builds the screen from that same intent so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * Pausing and resuming the matching screen runs its resume path, as when the user returns from
     * a web page or another screen. The tests rely on that to see the refreshed list.
     */
    private void returnTo(Activity screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.pause().resume();
            }
        }
    }

    /** The web page's form, posted as its web view would, with the site's session cookie; the page answered. */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The session token is sent as the site's cookie, as the web view would send it, so the
        // server ties the form to the signed-in account.
        connection.setRequestProperty("Cookie", "THDSESSION=" + UserSession.getInstance().getAuthToken());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The page's body comes back as text. An error status would make getInputStream throw and
        // fail the test.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            in.transferTo(page);
            return page.toString("UTF-8");
        }
    }

    /** The rows of the list, laid out: nickname, number and detail of each payment row, the header and other rows as "-". */
    private static List<String> rows(Activity cards) {
        RecyclerView list = cards.findViewById(R.id.paymentsRecyclerView);
        // Measures and lays out the list at a fixed 1080 by 4000 pixels, so every row becomes a
        // child before the rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nickname = list.getChildAt(i).findViewById(R.id.tv_payment_nickname);
            // A row without a nickname view, such as the header with its buttons, becomes "-". The
            // tests treat index 0 as the header, so three rows mean the header and two cards.
            rows.add(nickname == null ? "-" : nickname.getText() + "|" + ((TextView) list.getChildAt(i).findViewById(R.id.tv_payment_number)).getText()
                    + "|" + ((TextView) list.getChildAt(i).findViewById(R.id.tv_payment_detail)).getText());
        }
        return rows;
    }

    private static View row(Activity cards, String nickname) {
        RecyclerView list = cards.findViewById(R.id.paymentsRecyclerView);
        // The "|" after the nickname stops "Fleet" from matching "Fleet Amex". With no match,
        // indexOf("") gives -1 and getChildAt returns null. Each rows call lays the list out
        // again.
        return list.getChildAt(rows(cards).indexOf(rows(cards).stream().filter(r -> r.startsWith(nickname + "|")).findFirst().orElse("")));
    }

    @Test
    public void aBusinessCardIsAddedOnTheWebPageThenRenamedAndRemoved() throws Exception {
        MyAccountLandingPageActivityNew account = open(MyAccountLandingPageActivityNew.class, new Intent());
        // the pro account's cards (the national account card, the recent orders card) open the screen this way
        OrderUtils.startAddCreditCardPage(account, true, null, null, false);
        PaymentCardsActivityB2B cards = next(account, PaymentCardsActivityB2B.class);
        // Three rows: the header and the two cards the account starts with.
        waitFor(() -> rows(cards).size() == 3);
        assertEquals("Crew Visa|VISA ending in 1111|Expires 05/2030", rows(cards).get(1));
        assertEquals(View.GONE, row(cards, "Crew Visa").findViewById(R.id.bt_setup_authorization).getVisibility());

        ((RecyclerView) cards.findViewById(R.id.paymentsRecyclerView)).getChildAt(0).findViewById(R.id.bt_add_payment).performClick();
        Intent page = shadowOf(cards).getNextStartedActivity();
        assertEquals(THDWebActivity.class.getName(), page.getComponent().getClassName());
        // The first post must be refused with nothing saved. The second, with a nickname, saves an
        // AMEX card whose row must then appear.
        assertTrue(post(page.getStringExtra("URL"), "cardNumber=4111111111111112&expiryMonth=04&expiryYear=2032").contains("Please enter a valid card number."));
        assertTrue(post(page.getStringExtra("URL"), "cardNumber=378282246310005&expiryMonth=04&expiryYear=2032&nickname=Fleet")
                .contains("Your AMEX card ending in 0005 was saved."));
        // The new card shows only after the resumed list reloads.
        returnTo(cards);
        waitFor(() -> rows(cards).contains("Fleet|AMEX ending in 0005|Expires 04/2032"));

        row(cards, "Fleet").findViewById(R.id.bt_manage_payment).performClick();
        ManageCardActivity manage = next(cards, ManageCardActivity.class);
        assertEquals(manage.getString(R.string.manage_card_no_t2c), ((TextView) manage.findViewById(R.id.tv_manage_card_t2c)).getText().toString());
        ((EditText) manage.findViewById(R.id.et_manage_card_nickname)).setText("Fleet Amex");
        manage.findViewById(R.id.bt_save_card).performClick();
        // Waiting until the manage screen finishes orders the save before the list is checked.
        waitFor(manage::isFinishing);
        returnTo(cards);
        waitFor(() -> rows(cards).contains("Fleet Amex|AMEX ending in 0005|Expires 04/2032"));

        row(cards, "Fleet Amex").findViewById(R.id.bt_manage_payment).performClick();
        ManageCardActivity remove = next(cards, ManageCardActivity.class);
        remove.findViewById(R.id.bt_remove_card).performClick();
        // Removal asks first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(remove::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(remove).getResultCode());
        returnTo(cards);
        // Back to the header and the starting cards, which is the list the other test also waits
        // for.
        waitFor(() -> rows(cards).size() == 3 && rows(cards).stream().noneMatch(r -> r.startsWith("Fleet")));
    }

    @Test
    public void stoppingAllAuthorizationsAsksFirstAndAGoneCardGivesTheServersReason() throws Exception {
        Intent intent = new Intent();
        PaymentCardsActivityB2B cards = open(PaymentCardsActivityB2B.class, intent);
        waitFor(() -> rows(cards).size() == 3);
        // authorize the second card on its web page, so that a card is authorized whatever ran before
        row(cards, "Job Site Card").findViewById(R.id.bt_setup_authorization).performClick();
        String page = shadowOf(cards).getNextStartedActivity().getStringExtra("URL");
        // A 6-digit number is refused and a 10-digit one authorizes the card. The page only
        // answers with text, so the list sees the change on resume.
        assertTrue(post(page, "text2ConfirmNumber=404555").contains("Please enter a 10-digit mobile number for Text2Confirm."));
        assertTrue(post(page, "text2ConfirmNumber=4045550123").contains("Purchases with this card are now authorized."));
        returnTo(cards);
        waitFor(() -> row(cards, "Job Site Card").findViewById(R.id.bt_setup_authorization).getVisibility() == View.GONE);

        View stopAll = ((RecyclerView) cards.findViewById(R.id.paymentsRecyclerView)).getChildAt(0).findViewById(R.id.bt_stop_all_authorizations);
        // The header's stop-all button is shown here, with a card authorized.
        assertEquals(View.VISIBLE, stopAll.getVisibility());
        stopAll.performClick();
        // Two dialogs follow: the confirmation, then a second one after the request. Waiting for a
        // different dialog that is showing tells them apart.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once authorizations are stopped, both cards offer set-up again.
        waitFor(() -> row(cards, "Job Site Card").findViewById(R.id.bt_setup_authorization).getVisibility() == View.VISIBLE
                && row(cards, "Crew Visa").findViewById(R.id.bt_setup_authorization).getVisibility() == View.VISIBLE);

        // Built from JSON with a payment id the server does not hold. Saving it must put the
        // server's message in the error view.
        PaymentCardB2B gone = new Gson().fromJson("{\"paymentId\":\"404\",\"paymentMethod\":\"cc\",\"cardType\":\"VISA\"}", PaymentCardB2B.class);
        ManageCardActivity manage = open(ManageCardActivity.class, new Intent().putExtra("PaymentEdit", gone));
        manage.findViewById(R.id.bt_save_card).performClick();
        waitFor(() -> "This card is no longer saved.".equals(((TextView) manage.findViewById(R.id.tv_manage_card_error)).getText().toString()));
    }
}
