package com.garbetor.user;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.views.cards.signin.SignInCard;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.activities.ForgotPasswordActivity;
import com.garbetor.user.activities.MyAccountActivity;
import com.garbetor.user.activities.MyAccountLandingPageActivityNew;
import com.garbetor.user.activities.UserRegistrationActivity;
import com.garbetor.user.model.UserSession;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void type(FragmentActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static CharSequence error(FragmentActivity screen, int layoutId) {
        return ((TextInputLayout) screen.findViewById(layoutId)).getError();
    }

    /** The sign-in screen as the home screen's sign-in card opens it. */
    static MyAccountActivity openSignInFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SignInCard(home).onSignInButton();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), intent.getComponent().getClassName());
        MyAccountActivity signIn = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return signIn;
    }

    /** Signs in on the screen with the email and password, and waits for the screen to act on the answer. */
    static void signIn(MyAccountActivity screen, String email, String password) throws InterruptedException {
        type(screen, R.id.sign_email_ET, email);
        type(screen, R.id.sign_password_ET, password);
        CharSequence before = error(screen, R.id.sign_email_layout);
        screen.findViewById(R.id.sign_in_button).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || error(screen, R.id.sign_email_layout) != before);
    }

    @Test
    public void signInChecksTheFieldsAndThePasswordThenSignOutEndsTheSession() throws Exception {
        MyAccountActivity screen = openSignInFromHome();
        screen.findViewById(R.id.sign_in_button).performClick();
        assertEquals(screen.getString(R.string.sign_in_error_message_username_and_password), error(screen, R.id.sign_email_layout));

        signIn(screen, "jane.doe@example.com", "garden#2024");
        assertFalse(UserSession.getInstance().hasUserSignedIn());
        assertEquals("The email address or password you entered is incorrect.", error(screen, R.id.sign_email_layout));
        assertEquals("", ((EditText) screen.findViewById(R.id.sign_password_ET)).getText().toString());

        signIn(screen, "jane.doe@example.com", "Garden#2024");
        assertTrue(UserSession.getInstance().hasUserSignedIn());
        assertEquals("Jane", UserSession.getInstance().getUserDetails().userName);
        // the home card asked to come back home after the sign-in
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        MyAccountLandingPageActivityNew account = Robolectric.buildActivity(MyAccountLandingPageActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Welcome, Jane!", ((TextView) account.findViewById(R.id.my_ac_welcome_msg_TV)).getText().toString());
        account.findViewById(R.id.myacc_signoutTV).performClick();
        waitFor(() -> account.findViewById(R.id.myacc_not_signin_header).getVisibility() == View.VISIBLE);
        assertFalse(UserSession.getInstance().hasUserSignedIn());
    }

    private static String dialogText(FragmentActivity screen) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Forgot Password Alert");
        return dialog == null ? null : ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void forgotPasswordMailsAnExistingAccountAndNamesAnUnknownAddress() throws Exception {
        MyAccountActivity signIn = openSignInFromHome();
        type(signIn, R.id.sign_email_ET, "nobody@example.com");
        signIn.findViewById(R.id.sign_forget_password_TV).performClick();
        Intent intent = shadowOf(signIn).getNextStartedActivity();
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        assertEquals("nobody@example.com", ((EditText) screen.findViewById(R.id.sign_password_email_ET)).getText().toString());

        screen.findViewById(R.id.reset_button).performClick();
        waitFor(() -> dialogText(screen) != null);
        assertEquals(screen.getString(R.string.forgot_pwd_error_msg), dialogText(screen));
        ((AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Forgot Password Alert")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        type(screen, R.id.sign_password_email_ET, "jane.doe@example.com");
        screen.findViewById(R.id.reset_button).performClick();
        waitFor(() -> screen.getString(R.string.forgot_pwd_success_msg).equals(dialogText(screen)));
    }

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
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SignInCard(home).onCreateAccountButton();
        Intent intent = shadowOf(home).getNextStartedActivity();
        UserRegistrationActivity screen = Robolectric.buildActivity(UserRegistrationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        fillRegistration(screen, "jane.doe@example.com", "Paint2024x");
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("RegistrationFailedDialog") != null);
        assertFalse(UserSession.getInstance().hasUserSignedIn());

        fillRegistration(screen, "ana.lee@example.com", "Paint2024x");
        waitFor(() -> screen.findViewById(R.id.reg_thank_you_my_account) != null);
        assertTrue(UserSession.getInstance().hasUserSignedIn());
        screen.findViewById(R.id.reg_thank_you_my_account).performClick();
        MyAccountLandingPageActivityNew account = Robolectric.buildActivity(MyAccountLandingPageActivityNew.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        account.findViewById(R.id.myacc_signoutTV).performClick();
        waitFor(() -> !UserSession.getInstance().hasUserSignedIn());

        signIn(openSignInFromHome(), "ana.lee@example.com", "Paint2024x");
        assertEquals("Ana", UserSession.getInstance().getUserDetails().userName);
    }
}
