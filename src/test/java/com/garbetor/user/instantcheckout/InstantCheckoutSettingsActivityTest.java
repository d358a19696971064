/*
 * Robolectric tests of InstantCheckoutSettingsActivity against the StubServer. setUp registers a
 * fresh user, saves two addresses and posts two cards, then resets the settings repository
 * singleton. Each test reaches the settings through PaymentCardsActivity and drives the chooser
 * screens by hand: every started intent is built into a real activity with open, and its result is
 * delivered back with returnTo, because Robolectric does not run the activity stack itself.
 * Helpers lay out the RecyclerViews at a fixed size and walk their view trees to read visible
 * texts and find clickable views. Every controller built is kept in one list, so tearDown can
 * destroy them all.
 */
package com.garbetor.user.instantcheckout;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.user.activities.AddEditAddressActivity;
import com.garbetor.user.activities.PaymentCardsActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.dialog.CVVRequesterDialog;
import com.garbetor.user.instantcheckout.data.repository.InstantCheckoutSettingsDataRepository;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Instant checkout settings of a new account with two addresses and two cards, opened from its payment cards. */
@RunWith(RobolectricTestRunner.class)
public class InstantCheckoutSettingsActivityTest {

    /**
     * Holds every controller that open builds, in order; tearDown destroys each one, and returnTo
     * searches it for a screen's controller.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Installs a configuration whose only feature flag is NativePaymentCards, parsed the same
        // way as a fetched configuration.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson("{\"features\":{\"NativePaymentCards\":true}}", AppConfigData.class));
        // nanoTime makes each test's email unique, so the server never sees a duplicate
        // registration.
        String email = "instant." + System.nanoTime() + "@example.com";
        THDAuthUtils.startUserRegistrationService(THDAuthUtils.getRegistrationQueryParams(),
                THDAuthUtils.getRegistrationFieldParams("Ada", "Lane", email, "Start#2024", "Start#2024", "30339", false, false, false, false));
        // Registration signs the new user in asynchronously, so the address and card calls below
        // wait for the session.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        // The first address is sent as the default and the second is not; the tests choose the
        // second one to see a choice override the default.
        THDAuthUtils.callSaveUserAddressService(0, address("12 Elm St", "Atlanta", "30339", "true"));
        THDAuthUtils.callSaveUserAddressService(0, address("40 Oak Ave", "Smyrna", "30080", "false"));
        // Cards are added by posting the form to the page the app uses for adding cards, as a
        // browser would.
        String page = Environment.getInstance().getCompleteUrl("B2CAddCreditCardUrl", null);
        // The nicknames are the texts the choosers and settings list show, and the tests look for
        // them.
        postCard(page, "cardNumber=4111111111111111&expiryMonth=08&expiryYear=2031&zipCode=30339&nickname=Everyday");
        postCard(page, "cardNumber=5555555555554444&expiryMonth=11&expiryYear=2030&zipCode=30080&nickname=Backup");
        // what the settings keep of the previous test's account that its sign-out doesn't clear
        InstantCheckoutSettingsDataRepository repository = InstantCheckoutSettingsDataRepository.Companion.getInstantCheckoutRepo();
        repository.clear();
        repository.setOriginalInstantCheckoutDefaultPayment(null);
        repository.setNewInstantCheckoutDefaultPayment(null);
        repository.setShippingDefaultAddress(null);
        repository.setNumberOfAddresses(-1);
        repository.setNumberOfPayments(-1);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        THDAuthUtils.clearUserData();
    }

    /**
     * Builds the field map that callSaveUserAddressService takes; isDefault travels as the string
     * "true" or "false".
     */
    private static Map<String, String> address(String line, String city, String zip, String isDefault) {
        Map<String, String> fields = new HashMap<>();
        fields.put("firstName", "Ada");
        fields.put("lastName", "Lane");
        fields.put("addressLine1", line);
        fields.put("city", city);
        fields.put("state", "GA");
        fields.put("zipCode", zip);
        fields.put("phone", "4045550123");
        fields.put("isDefault", isDefault);
        return fields;
    }

    private static void postCard(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The THDSESSION cookie carries the signed-in token, which ties the card to this user.
        connection.setRequestProperty("Cookie", "THDSESSION=" + UserSession.getInstance().getAuthToken());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The response must be read for the request to complete; getInputStream throws on an error
        // status, which fails setUp.
        try (InputStream in = connection.getInputStream()) {
            in.readAllBytes();
        }
    }

    /**
     * Polls up to 1200 rounds of 25 ms sleep plus 50 ms of main-looper time, so that background
     * work and posted UI work both advance before the final assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and the rest of the lifecycle before the activity is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes and consumes the screen's next started intent, so a later call sees the one after
        // it; if nothing was started, intent is null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The screen's list laid out at a phone's size, and the texts of its views in order. */
    private static List<String> texts(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // Measuring and laying out at 1080 by 4000 pixels makes the RecyclerView create and attach
        // views for the rows that fit in that height; without a layout it has no child rows to
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    /**
     * Walks the tree depth-first in child order, so texts come out in screen order; a view that is
     * INVISIBLE or GONE hides its whole subtree.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The visible button of the list whose text is that, found and clicked. */
    private static void tap(Activity screen, int listId, String text) {
        // The call to texts is made only for its layout, so the rows exist before the search.
        texts(screen, listId);
        View found = find(screen.findViewById(listId), text, true);
        // The wanted text is the failure message, so a failure names the missing button.
        assertTrue(text, found != null);
        found.performClick();
    }

    /**
     * Same walk as collect, returning the first match; with clickable set, a TextView with the
     * right text but no click listener is passed over and the search continues.
     */
    private static View find(View view, String text, boolean clickable) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && (!clickable || view.hasOnClickListeners())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private InstantCheckoutSettingsActivity openFromPaymentCards() throws Exception {
        PaymentCardsActivity cards = open(PaymentCardsActivity.class, new Intent());
        cards.findViewById(R.id.instant_checkout_settings_button).performClick();
        InstantCheckoutSettingsActivity settings = next(cards, InstantCheckoutSettingsActivity.class);
        // Waits until the select-payment call to action is shown, which the tests take as the sign
        // that the screen has loaded.
        waitFor(() -> texts(settings, R.id.recyclerViewInstantCheckoutSettings).contains(settings.getString(R.string.label_cta_select_payment)));
        return settings;
    }

    /** Picks the chooser's row of that text, as the settings' button opens it, and hands the choice back. */
    private void choose(InstantCheckoutSettingsActivity settings, String button, Class<? extends Activity> chooser, int listId, String row) throws Exception {
        tap(settings, R.id.recyclerViewInstantCheckoutSettings, button);
        Intent request = shadowOf(settings).getNextStartedActivity();
        // On failure the message lists the settings texts, showing what was on screen instead.
        assertTrue(button + " " + texts(settings, R.id.recyclerViewInstantCheckoutSettings), request != null);
        Activity choosing = open(chooser, request);
        waitFor(() -> texts(choosing, listId).contains(row));
        // find, with clickable off, matches the row's label; the loop then climbs to the
        // RecyclerView's direct child, the row's root view, which holds the radio button.
        View rowView = find(choosing.findViewById(listId), row, false);
        while (!(rowView.getParent() instanceof RecyclerView)) {
            rowView = (View) rowView.getParent();
        }
        ((RadioButton) rowView.findViewById(R.id.radioButtonInstantCheckoutDefault)).setChecked(true);
        choosing.findViewById(R.id.buttonChooseSelect).performClick();
        // Select must finish the chooser; only then are its result code and intent final.
        assertTrue(choosing.isFinishing());
        returnTo(settings, request, shadowOf(choosing).getResultCode(), shadowOf(choosing).getResultIntent());
        // The choice is in place once the settings list shows the chosen row's text.
        waitFor(() -> texts(settings, R.id.recyclerViewInstantCheckoutSettings).contains(row));
    }

    /** The screen gets the result of the one it opened and comes back to the front, as the platform does it. */
    private void returnTo(Activity screen, Intent request, int resultCode, Intent result) {
        // Pausing before the result and resuming after it follows the platform, which delivers
        // onActivityResult while the caller is not resumed; a screen that is not in opened
        // receives nothing.
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.pause();
                shadowOf(screen).receiveResult(request, resultCode, result);
                controller.resume();
            }
        }
    }

    private static void enterSecurityCode(FragmentActivity screen, String code) throws InterruptedException {
        // The dialog is added asynchronously; idling afterwards lets its view be created before
        // the field is filled.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("CVV") != null);
        CVVRequesterDialog dialog = (CVVRequesterDialog) screen.getSupportFragmentManager().findFragmentByTag("CVV");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.requireView().findViewById(R.id.editText)).setText(code);
        dialog.requireView().findViewById(R.id.buttonConfirm).performClick();
    }

    private static SwitchCompat onOff(Activity settings) {
        // Lays out the list first so the switch's row exists; the switch is then searched only
        // inside the list.
        texts(settings, R.id.recyclerViewInstantCheckoutSettings);
        return ((View) settings.findViewById(R.id.recyclerViewInstantCheckoutSettings)).findViewById(R.id.switchInstantCheckoutFeature);
    }

    @Test
    public void thePaymentCardsOpenTheSettingsOffWithAnAddressAndACardToSelect() throws Exception {
        InstantCheckoutSettingsActivity settings = openFromPaymentCards();
        List<String> texts = texts(settings, R.id.recyclerViewInstantCheckoutSettings);
        // The first visible text is the header row, which states whether the feature is on.
        assertEquals("Instant Checkout: Off", texts.get(0));
        assertTrue(texts.contains(settings.getString(R.string.label_cta_select_address)));
        assertEquals(settings.getString(R.string.label_enroll_activate), ((TextView) settings.findViewById(R.id.buttonEnrollOrSave)).getText().toString());
    }

    @Test
    public void aChosenAddressAndCardTurnItOnThenTheCardIsChangedAndItIsTurnedOff() throws Exception {
        InstantCheckoutSettingsActivity settings = openFromPaymentCards();
        // Choosing the non-default address replaces the default in the summary, which the check
        // below confirms by the absence of the first address.
        choose(settings, settings.getString(R.string.label_cta_select_address), ChooseDeliveryAddressActivity.class, R.id.recyclerViewChoose, "40 Oak Ave");
        choose(settings, settings.getString(R.string.label_cta_select_payment), ChoosePaymentMethodActivity.class, R.id.recyclerViewChoose, "Everyday");
        List<String> texts = texts(settings, R.id.recyclerViewInstantCheckoutSettings);
        assertTrue(texts.toString(), texts.contains("40 Oak Ave") && texts.contains("Everyday") && !texts.contains("12 Elm St"));

        // Enrolling asks for the chosen card's security code in a dialog tagged "CVV".
        settings.findViewById(R.id.buttonEnrollOrSave).performClick();
        enterSecurityCode(settings, "737");
        // Success is shown by a toast, the checked switch and the header state; all three are
        // awaited together because they can update at different moments.
        waitFor(() -> settings.getString(R.string.instant_checkout_settings_success).equals(ShadowToast.getTextOfLatestToast())
                && onOff(settings).isChecked() && texts(settings, R.id.recyclerViewInstantCheckoutSettings).get(0).equals("Instant Checkout: On"));
        // Once enrolled, the button's label changes from enroll to save.
        assertEquals(settings.getString(R.string.label_save), ((TextView) settings.findViewById(R.id.buttonEnrollOrSave)).getText().toString());

        choose(settings, settings.getString(R.string.label_cta_change_payment), ChoosePaymentMethodActivity.class, R.id.recyclerViewChoose, "Backup");
        settings.findViewById(R.id.buttonEnrollOrSave).performClick();
        enterSecurityCode(settings, "121");
        // The repository's pending new payment is cleared once the change is saved; together with
        // the new card's text this signals completion.
        waitFor(() -> InstantCheckoutSettingsDataRepository.Companion.getInstantCheckoutRepo().getNewInstantCheckoutDefaultPayment() == null
                && texts(settings, R.id.recyclerViewInstantCheckoutSettings).contains("Backup"));
        assertFalse(texts(settings, R.id.recyclerViewInstantCheckoutSettings).contains("Everyday"));

        // Tapping the switch turns instant checkout off, which the header then reports.
        onOff(settings).performClick();
        waitFor(() -> texts(settings, R.id.recyclerViewInstantCheckoutSettings).get(0).equals("Instant Checkout: Off"));
        assertFalse(onOff(settings).isChecked());
    }

    @Test
    public void aSecurityCodeIsCheckedForTheCardTypeAndOneTheServiceRefusesIsAskedAgain() throws Exception {
        InstantCheckoutSettingsActivity settings = openFromPaymentCards();
        // With nothing chosen, enrolling shows a validation error in place of the security code
        // dialog.
        settings.findViewById(R.id.buttonEnrollOrSave).performClick();
        assertEquals(settings.getString(R.string.error_address_and_payment_not_selected),
                ((TextView) settings.findViewById(R.id.textViewError)).getText().toString());

        choose(settings, settings.getString(R.string.label_cta_select_address), ChooseDeliveryAddressActivity.class, R.id.recyclerViewChoose, "12 Elm St");
        settings.findViewById(R.id.buttonEnrollOrSave).performClick();
        assertEquals(settings.getString(R.string.error_payment_not_selected), ((TextView) settings.findViewById(R.id.textViewError)).getText().toString());

        choose(settings, settings.getString(R.string.label_cta_select_payment), ChoosePaymentMethodActivity.class, R.id.recyclerViewChoose, "Everyday");
        settings.findViewById(R.id.buttonEnrollOrSave).performClick();
        // Two digits fail the length check for this card's type, so the same dialog stays open
        // with the invalid message.
        enterSecurityCode(settings, "73");
        CVVRequesterDialog first = (CVVRequesterDialog) settings.getSupportFragmentManager().findFragmentByTag("CVV");
        assertEquals(settings.getString(R.string.error_invalid_cvv), ((TextView) first.requireView().findViewById(R.id.textViewError)).getText().toString());
        ((EditText) first.requireView().findViewById(R.id.editText)).setText("000");
        first.requireView().findViewById(R.id.buttonConfirm).performClick();
        // The service refuses this code, and a new dialog instance replaces the first one, so the
        // wait looks for a different fragment under the same tag.
        waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("CVV") != null
                && settings.getSupportFragmentManager().findFragmentByTag("CVV") != first);
        shadowOf(Looper.getMainLooper()).idle();
        CVVRequesterDialog again = (CVVRequesterDialog) settings.getSupportFragmentManager().findFragmentByTag("CVV");
        assertEquals(settings.getString(R.string.error_incorrect_cvv), ((TextView) again.requireView().findViewById(R.id.textViewError)).getText().toString());
        // A refused code leaves the feature off.
        assertFalse(onOff(settings).isChecked());
    }

    @Test
    public void withoutAddressesTheSettingsAddOneThatBecomesTheirs() throws Exception {
        // Deletes every saved address of the user, so the settings offer to add one instead of
        // choosing.
        for (com.garbetor.user.network.response.address.Addres address : THDAuthUtils.callUserAddressService().getAddresses().getAddress()) {
            THDAuthUtils.callDeleteUserAddressService(address.getAddrIdentifier());
        }
        InstantCheckoutSettingsActivity settings = openFromPaymentCards();
        tap(settings, R.id.recyclerViewInstantCheckoutSettings, settings.getString(R.string.label_cta_add_address));
        Intent request = shadowOf(settings).getNextStartedActivity();
        AddEditAddressActivity add = open(AddEditAddressActivity.class, request);
        // fields and ids pair by index, so both arrays must keep the same length and order.
        String[] fields = {"Ada", "Lane", "9 Pine Rd", "Marietta", "GA", "30062", "4045550188"};
        int[] ids = {R.id.address_first_name, R.id.address_last_name, R.id.address_line1, R.id.address_city, R.id.address_state,
                R.id.address_zip_code, R.id.address_phone};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) add.findViewById(ids[i])).setText(fields[i]);
        }
        add.findViewById(R.id.address_save).performClick();
        // Saving goes to the service asynchronously, and the screen finishes once it is done.
        waitFor(add::isFinishing);
        returnTo(settings, request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> texts(settings, R.id.recyclerViewInstantCheckoutSettings).contains("9 Pine Rd"));
        // Once an address exists, the call to action changes from add to change.
        assertTrue(texts(settings, R.id.recyclerViewInstantCheckoutSettings).contains(settings.getString(R.string.label_cta_change_address)));
    }
}
