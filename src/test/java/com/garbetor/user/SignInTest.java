/*
 * Drives the account flows through their real screens under Robolectric against a local stub
 * server: sign-in and sign-out, forgot password, registration, one-time codes, fingerprint sign-in
 * and how the password is stored. Screens are opened through open, which records each controller
 * so tearDown can take the screens off the process-wide EventBus. Helpers type into fields and
 * click buttons, and waitFor polls while advancing the main looper until the screen has reacted to
 * the server's answer. The UserSession singleton carries state across screens within a test, and
 * setUp gives it a chosen store before anything opens. openSignInFromHome, signIn and waitFor are
 * static and package-visible.
 */
package com.garbetor.user;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.QueuedWork;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.core.views.cards.signin.SignInCard;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.product.list.events.GetMyListsEvent;
import com.garbetor.product.list.network.response.ListAurora;
import com.garbetor.product.model.AddToList;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.activities.ForgotPasswordActivity;
import com.garbetor.user.activities.MyAccountActivity;
import com.garbetor.user.activities.MyAccountLandingPageActivityNew;
import com.garbetor.user.activities.UserRegistrationActivity;
import com.garbetor.user.auth.fingerprint.FingerprintIdManager;
import com.garbetor.user.auth.fingerprint.FingerprintUtils;
import com.garbetor.user.auth.otp.OTPFragment;
import com.garbetor.user.model.UserSession;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.PicassoProvider;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidkeystore.AndroidKeyStoreProvider;
import stubserver.AccountServices;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        // The base URL must point at the stub server before any screen sends a request.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // The session gets a chosen store before any screen opens, with only an id, name and phone
        // number filled in.
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        // Robolectric does not create content providers by itself, so this registers Picasso's
        // provider under the app's authority to give Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
    }

    /**
     * The list is static and shared by the whole class, and tearDown clears it after each test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens the screen as the platform does; after the test, the screens it opened hear no more events. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, as
        // the platform does when it shows a screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // A screen left on the shared bus would go on reacting to events sent in later tests.
            EventBus.getDefault().unregister(controller.get());
        }
        opened.clear();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The timing is the same as elsewhere: at most 1200 rounds of 25 ms of sleep, about 30 s,
        // each advancing the main looper by 50 ms, then a final assertion.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void type(FragmentActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static CharSequence error(FragmentActivity screen, int layoutId) {
        // This is null while the field shows no error.
        return ((TextInputLayout) screen.findViewById(layoutId)).getError();
    }

    /** The sign-in screen as the home screen's sign-in card opens it. */
    static MyAccountActivity openSignInFromHome() {
        HomeActivity home = open(HomeActivity.class, null);
        new SignInCard(home).onSignInButton();
        // getNextStartedActivity removes the intent it returns, so later checks only see screens
        // started after this one.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), intent.getComponent().getClassName());
        MyAccountActivity signIn = open(MyAccountActivity.class, intent);
        // Idling runs the work the new screen posted while it was being set up.
        shadowOf(Looper.getMainLooper()).idle();
        return signIn;
    }

    /** Signs in on the screen with the email and password, and waits for the screen to act on the answer. */
    static void signIn(MyAccountActivity screen, String email, String password) throws InterruptedException {
        type(screen, R.id.sign_email_ET, email);
        type(screen, R.id.sign_password_ET, password);
        // The error is kept before the click so a new answer can be told apart from the old one.
        CharSequence before = error(screen, R.id.sign_email_layout);
        screen.findViewById(R.id.sign_in_button).performClick();
        // The wait ends when a screen has been started (a success) or when the email error is a
        // different object (a refusal). peek does not consume the intent, so the caller can still
        // fetch it. The comparison is by identity, so the same message set again as a new object
        // also ends the wait.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || error(screen, R.id.sign_email_layout) != before);
    }

    @Test
    public void signInChecksTheFieldsAndThePasswordThenSignOutEndsTheSession() throws Exception {
        MyAccountActivity screen = openSignInFromHome();
        // Empty fields are refused on the screen without any request, so no wait is needed.
        screen.findViewById(R.id.sign_in_button).performClick();
        assertEquals(screen.getString(R.string.sign_in_error_message_username_and_password), error(screen, R.id.sign_email_layout));

        // The password differs only in the case of its first letter, and that is enough for it to
        // be refused.
        signIn(screen, "jane.doe@example.com", "garden#2024");
        assertFalse(UserSession.getInstance().hasUserSignedIn());
        assertEquals("The email address or password you entered is incorrect.", error(screen, R.id.sign_email_layout));
        // The password field is emptied after a refusal.
        assertEquals("", ((EditText) screen.findViewById(R.id.sign_password_ET)).getText().toString());

        signIn(screen, "jane.doe@example.com", "Garden#2024");
        assertTrue(UserSession.getInstance().hasUserSignedIn());
        assertEquals("Jane", UserSession.getInstance().getUserDetails().userName);
        // the home card asked to come back home after the sign-in
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The landing screen opens with a null intent and shows the current session's user.
        MyAccountLandingPageActivityNew account = open(MyAccountLandingPageActivityNew.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Welcome, Jane!", ((TextView) account.findViewById(R.id.my_ac_welcome_msg_TV)).getText().toString());
        account.findViewById(R.id.myacc_signoutTV).performClick();
        // Sign-out is complete once the screen shows its signed-out header.
        waitFor(() -> account.findViewById(R.id.myacc_not_signin_header).getVisibility() == View.VISIBLE);
        assertFalse(UserSession.getInstance().hasUserSignedIn());
    }

    private static String dialogText(FragmentActivity screen) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Forgot Password Alert");
        // This is null until the dialog fragment with this tag exists. Otherwise it reads the
        // platform message view inside the dialog.
        return dialog == null ? null : ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void forgotPasswordMailsAnExistingAccountAndNamesAnUnknownAddress() throws Exception {
        MyAccountActivity signIn = openSignInFromHome();
        // The email typed on the sign-in screen is carried to the forgot-password screen in the
        // intent.
        type(signIn, R.id.sign_email_ET, "nobody@example.com");
        signIn.findViewById(R.id.sign_forget_password_TV).performClick();
        Intent intent = shadowOf(signIn).getNextStartedActivity();
        ForgotPasswordActivity screen = open(ForgotPasswordActivity.class, intent);
        assertEquals("nobody@example.com", ((EditText) screen.findViewById(R.id.sign_password_email_ET)).getText().toString());

        screen.findViewById(R.id.reset_button).performClick();
        waitFor(() -> dialogText(screen) != null);
        // An address with no account gets the error message.
        assertEquals(screen.getString(R.string.forgot_pwd_error_msg), dialogText(screen));
        ((AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Forgot Password Alert")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog is dismissed and the looper idled so the next lookup by tag finds the next
        // dialog, not this one.
        shadowOf(Looper.getMainLooper()).idle();

        type(screen, R.id.sign_password_email_ET, "jane.doe@example.com");
        screen.findViewById(R.id.reset_button).performClick();
        waitFor(() -> screen.getString(R.string.forgot_pwd_success_msg).equals(dialogText(screen)));
    }

    /**
     * The same password goes into both fields so the confirmation always matches, and the form is
     * then submitted.
     */
    private static void fillRegistration(UserRegistrationActivity screen, String email, String password) {
        type(screen, R.id.NewAccount_EditText_FirstName, "Ana");
        type(screen, R.id.NewAccount_EditText_LastName, "Lee");
        type(screen, R.id.NewAccount_EditText_ZipCode, "30339");
        type(screen, R.id.NewAccount_EditText_Email, email);
        type(screen, R.id.NewAccount_EditText_Password, password);
        type(screen, R.id.NewAccount_EditText_Conform_Password, password);
        screen.findViewById(R.id.NewAccount_Button_Register).performClick();
    }

    @Test
    public void createdAccountSignsInAndATakenEmailIsRefused() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        new SignInCard(home).onCreateAccountButton();
        Intent intent = shadowOf(home).getNextStartedActivity();
        UserRegistrationActivity screen = open(UserRegistrationActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();

        fillRegistration(screen, "jane.doe@example.com", "Paint2024x");
        // An email that already has an account gets the failure dialog, and no one is signed in.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("RegistrationFailedDialog") != null);
        assertFalse(UserSession.getInstance().hasUserSignedIn());

        fillRegistration(screen, "ana.lee@example.com", "Paint2024x");
        // findViewById returns null until the thank-you view has been inflated, which happens only
        // after a successful registration.
        waitFor(() -> screen.findViewById(R.id.reg_thank_you_my_account) != null);
        assertTrue(UserSession.getInstance().hasUserSignedIn());
        screen.findViewById(R.id.reg_thank_you_my_account).performClick();
        // The account screen opens with the intent that the thank-you button started.
        MyAccountLandingPageActivityNew account = open(MyAccountLandingPageActivityNew.class, shadowOf(screen).getNextStartedActivity());
        account.findViewById(R.id.myacc_signoutTV).performClick();
        waitFor(() -> !UserSession.getInstance().hasUserSignedIn());

        // The new account then signs in again with the password it was registered with.
        signIn(openSignInFromHome(), "ana.lee@example.com", "Paint2024x");
        assertEquals("Ana", UserSession.getInstance().getUserDetails().userName);
    }

    /** The lists that the member's lists service answered, for the screen of that hash code. */
    public static class ListsAnswered {
        /**
         * Answers are compared with this hash code, so lists sent for other screens are ignored.
         */
        final int screenHash;
        final List<String> names = new ArrayList<>();

        ListsAnswered(int screenHash) {
            this.screenHash = screenHash;
        }

        public void onEventMainThread(GetMyListsEvent event) {
            if (event.getHashCode() == screenHash) {
                for (ListAurora list : event.getLists()) {
                    names.add(list.getListName());
                }
            }
        }
    }

    @Test
    public void anAccountCreatedWhileAddingToAListGetsMyFavorites() throws Exception {
        // The sign-in screen is opened with an add-to-list product extra, as the add-to-list flow
        // opens it.
        Intent fromList = new Intent().putExtra("addToListProduct", new AddToList());
        MyAccountActivity signIn = open(MyAccountActivity.class, fromList);
        signIn.launchUserRegistration();
        UserRegistrationActivity screen = open(UserRegistrationActivity.class, shadowOf(signIn).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is registered before registration starts so the lists answer cannot arrive
        // first. It matches on the hash code of the registration screen.
        ListsAnswered lists = new ListsAnswered(screen.hashCode());
        EventBus.getDefault().register(lists);
        fillRegistration(screen, "sam.ortiz@example.com", "Paint2024x");
        waitFor(() -> lists.names.contains("My Favorites"));
        EventBus.getDefault().unregister(lists);
    }

    @Test
    public void anAccountThatAsksForAOneTimeCodeSignsInOnceTheCodeIsVerified() throws Exception {
        MyAccountActivity screen = openSignInFromHome();
        type(screen, R.id.sign_email_ET, "secure.shopper@example.com");
        type(screen, R.id.sign_password_ET, "Secure#2024");
        screen.findViewById(R.id.sign_in_button).performClick();
        // For this account the sign-in shows the one-time code dialog instead of completing.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(OTPFragment.OTP_FRAGMENT_TAG) != null);
        OTPFragment code = (OTPFragment) screen.getSupportFragmentManager().findFragmentByTag(OTPFragment.OTP_FRAGMENT_TAG);
        View dialog = code.requireView();
        assertTrue(((TextView) dialog.findViewById(R.id.textViewInstruction)).getText().toString().contains("secure.shopper@example.com"));
        assertFalse(UserSession.getInstance().hasUserSignedIn());

        // The code is the one the stub server last sent for this address.
        String sent = AccountServices.lastCode("secure.shopper@example.com");
        // The wrong code always differs from the sent one: if the sent code is 000000 the test
        // uses 111111, otherwise 000000.
        String wrong = sent.equals("000000") ? "111111" : "000000";
        ((EditText) dialog.findViewById(R.id.editText)).setText(wrong);
        dialog.findViewById(R.id.buttonVerify).performClick();
        waitFor(() -> dialog.findViewById(R.id.textViewError).getVisibility() == View.VISIBLE);
        assertEquals("The code you entered is incorrect. Check it and try again.",
                ((TextView) dialog.findViewById(R.id.textViewError)).getText().toString());
        // A wrong code shows an error and leaves the user signed out.
        assertFalse(UserSession.getInstance().hasUserSignedIn());

        ((EditText) dialog.findViewById(R.id.editText)).setText(sent);
        dialog.findViewById(R.id.buttonVerify).performClick();
        // Once the code is verified, the sign-in starts its next screen.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(UserSession.getInstance().hasUserSignedIn());
        assertEquals("Rita", UserSession.getInstance().getUserDetails().userName);
    }

    /** The screen's device has a secure lock screen and an enrolled fingerprint; its fingerprint manager. */
    private static FingerprintManager enrollFingerprint(Activity screen) {
        // These are the conditions the device must meet for fingerprints: the feature is declared,
        // the lock screen is secure, the hardware is detected and one fingerprint is enrolled.
        // They are set on this screen's services.
        shadowOf(screen.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(screen.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        FingerprintManager fingerprints = screen.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager shadow = Shadow.extract(fingerprints);
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(1);
        return fingerprints;
    }

    private static void touchSensor(MyAccountActivity screen, FingerprintManager fingerprints) throws InterruptedException {
        // The touch is simulated only after the fingerprint dialog is showing, so that an
        // authentication is waiting for it.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(FingerprintIdManager.FINGERPRINT_DIALOG_DEFAULT_TAG) != null);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).authenticationSucceeds();
    }

    @Test
    public void fingerprintTurnedOnAfterASignInSignsInTheNextTime() throws Exception {
        // Installs a provider under the AndroidKeyStore name, which a plain JVM lacks.
        AndroidKeyStoreProvider.install();
        MyAccountActivity screen = openSignInFromHome();
        FingerprintManager fingerprints = enrollFingerprint(screen);
        type(screen, R.id.sign_email_ET, "jane.doe@example.com");
        type(screen, R.id.sign_password_ET, "Garden#2024");
        screen.findViewById(R.id.sign_in_button).performClick();
        // After a password sign-in on a device with a fingerprint, the dialog is offered, and a
        // touch turns fingerprint sign-in on.
        touchSensor(screen, fingerprints);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(FingerprintUtils.isFingerprintAuthenticationEnabledForApp());

        MyAccountLandingPageActivityNew account = open(MyAccountLandingPageActivityNew.class, null);
        account.findViewById(R.id.myacc_signoutTV).performClick();
        waitFor(() -> !UserSession.getInstance().hasUserSignedIn());

        MyAccountActivity again = openSignInFromHome();
        // Nothing is typed this time; the touch alone signs the account in.
        touchSensor(again, enrollFingerprint(again));
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        // The signed-in email shows which account the fingerprint unlocked.
        assertEquals("jane.doe@example.com", UserSession.getInstance().getUserDetails().emailId);
    }

    @Test
    public void theKeptPasswordIsInNoPreferenceFileAsTypedYetStillConfirms() throws Exception {
        // The test records whether the provider was already present so the finally block removes
        // only what this test added.
        boolean hadKeyStore = Security.getProvider("AndroidKeyStore") != null;
        AndroidKeyStoreProvider.install();
        try {
            signIn(openSignInFromHome(), "jane.doe@example.com", "Garden#2024");
            assertTrue(UserSession.getInstance().hasUserSignedIn());
            // the preferences' pending writes reach the disk, as when a screen stops
            QueuedWork.waitToFinish();
            // Every preference file is read as UTF-8 text, and none may contain the password as
            // typed.
            for (File prefs : new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs").listFiles()) {
                assertFalse(prefs.getName(), new String(Files.readAllBytes(prefs.toPath()), StandardCharsets.UTF_8).contains("Garden#2024"));
            }
            // The kept password still decrypts to the one typed at sign-in.
            assertEquals("Garden#2024", EncryptionUtil.getPassword());
        } finally {
            if (!hadKeyStore) {
                Security.removeProvider("AndroidKeyStore");
            }
        }
    }
}
