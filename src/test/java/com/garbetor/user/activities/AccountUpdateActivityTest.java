/*
 * Robolectric tests drive the account profile and its update screen against a stub server started
 * for each test. setUp points the app's base URL at that server, registers a new account and waits
 * until the session reports a signed-in user. Every screen is built through open, which records
 * its controller so tearDown can end it before user data is cleared. waitFor links the app's
 * background requests to the paused main looper by sleeping and idling in turns. openFromProfile
 * reaches the update screen the way a user does: through a profile button and, when one is shown,
 * the password dialog.
 */
package com.garbetor.user.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountUpdateActivityTest {

    /**
     * The password used at registration, which is also what the tests type as the current
     * password.
     */
    private static final String PASSWORD = "Start#2024";
    /**
     * Static because JUnit builds a new instance for every test, so only a class-level counter
     * keeps growing across them; with System.nanoTime it keeps each email distinct, e.g. the third
     * test's address starts with "edit3.".
     */
    private static int accounts;
    /**
     * Every controller that open builds, in opening order; tearDown walks this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private String email;
    /**
     * What openFromProfile types into the confirm dialog; the password test replaces it after a
     * change so that later dialogs are given the new password.
     */
    private String password = PASSWORD;

    /** Each test edits an account of its own, registered and signed in. */
    @Before
    public void setUp() throws Exception {
        // Comes first so that the registration below is sent to the stub server.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        email = "edit" + (++accounts) + "." + System.nanoTime() + "@example.com";
        THDAuthUtils.startUserRegistrationService(THDAuthUtils.getRegistrationQueryParams(),
                THDAuthUtils.getRegistrationFieldParams("Pat", "Lee", email, PASSWORD, PASSWORD, "30339", false, false, false, false));
        // The tests need a signed-in session; waitFor polls until registration has produced one,
        // or fails the test.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Each opened screen goes through pause, stop and destroy so none stays alive into the
            // next test.
            controller.pause().stop().destroy();
        }
        // Runs after the screens are gone, so the next test's setUp registers and signs in from an
        // empty session.
        THDAuthUtils.clearUserData();
    }

    /**
     * Makes up to 1200 passes; each sleeps 25 ms of real time for background work, then advances
     * the main looper by 50 ms so posted callbacks run, about 30 s of real time in all. The final
     * assert fails the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * setup() takes the activity through create, start and resume; the idle afterwards runs
     * whatever those steps posted, such as dialogs shown through fragment transactions.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * A depth-first search in child order that returns the first EditText, or null if the tree
     * holds none; a view that is not a ViewGroup ends its branch.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the profile's button; for the edits that ask, confirms the password in the profile's dialog. */
    private AccountUpdateActivity openFromProfile(int button) {
        AccountProfileActivity profile = open(AccountProfileActivity.class, new Intent());
        profile.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Found by its tag; it is null for edits that ask for no password, and then the update
        // screen's intent is read directly.
        DialogFragment confirm = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("ConfirmPasswordDialogTag");
        if (confirm != null) {
            AlertDialog dialog = (AlertDialog) confirm.getDialog();
            // The dialog's first text field receives the current password, which is the changed
            // one once the password test has run.
            firstEditText(dialog.getWindow().getDecorView()).setText(password);
            // Confirming makes the profile start the update screen, and the next line reads that
            // start.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // getNextStartedActivity takes the intent off the queue, so each call reads the start that
        // followed the last tap.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(AccountUpdateActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the profile's own intent passes on whatever extras the profile chose for
        // the update screen.
        return open(AccountUpdateActivity.class, intent);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Also serves EditText fields, since EditText extends TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The checks run in order on the screen: an empty first name, a digit in the name, then a
     * three-digit ZIP code each leave the screen open with their own message. Only a valid name
     * with a five-digit ZIP code lets the screen finish.
     */
    @Test
    public void theProfileEditsTheNameAndZipCodeAfterTheirChecks() throws Exception {
        AccountUpdateActivity edit = openFromProfile(R.id.account_edit_info);
        assertEquals("Pat", text(edit, R.id.first_name_et));
        type(edit, R.id.first_name_et, "");
        edit.findViewById(R.id.update_account_btn).performClick();
        assertEquals(edit.getString(R.string.edit_account_first_name_required), text(edit, R.id.general_error_tv));
        type(edit, R.id.first_name_et, "Pat3");
        edit.findViewById(R.id.update_account_btn).performClick();
        assertEquals(edit.getString(R.string.edit_account_invalid_char_entered), text(edit, R.id.general_error_tv));
        type(edit, R.id.first_name_et, "Patricia");
        type(edit, R.id.zip_code_et, "303");
        edit.findViewById(R.id.update_account_btn).performClick();
        assertEquals(edit.getString(R.string.zipcode_error), text(edit, R.id.general_error_tv));

        type(edit, R.id.zip_code_et, "30080");
        edit.findViewById(R.id.update_account_btn).performClick();
        // The screen finishes only once the update is accepted, and the session then holds the new
        // first name.
        waitFor(edit::isFinishing);
        assertEquals("Patricia", UserSession.getInstance().getUserDetails().userName);
        // A new profile instance loads the account again, so the assertions see what the server
        // stored rather than what was typed.
        AccountProfileActivity profile = open(AccountProfileActivity.class, new Intent());
        // Waits because the profile's fields are filled only after its load completes.
        waitFor(() -> "Patricia".equals(text(profile, R.id.first_name_tv)));
        assertEquals("30080", text(profile, R.id.zip_code_tv));
    }

    /**
     * A password mismatch is caught on the screen and a wrong current password by the server; the
     * new password and then a new email must both work for a later sign-in.
     */
    @Test
    public void aChangedPasswordAndEmailHoldForTheNextSignIn() throws Exception {
        AccountUpdateActivity change = openFromProfile(R.id.account_change_password);
        type(change, R.id.account_update_current_password, PASSWORD);
        type(change, R.id.account_update_new_password, "Fresh#2025");
        type(change, R.id.account_update_confirm_password, "Fresh#2026");
        change.findViewById(R.id.account_update_password_submit).performClick();
        // The mismatch is reported before any request, so no wait is needed.
        assertEquals(change.getString(R.string.password_confirm_password_not_matched_error), text(change, R.id.account_update_error));
        // the server checks the current password
        type(change, R.id.account_update_current_password, "Wrong#2024");
        type(change, R.id.account_update_confirm_password, "Fresh#2025");
        change.findViewById(R.id.account_update_password_submit).performClick();
        // The server's message is shown as the screen's error, so the test waits for that exact
        // text.
        waitFor(() -> "The current password you entered is incorrect.".equals(text(change, R.id.account_update_error)));
        type(change, R.id.account_update_current_password, PASSWORD);
        change.findViewById(R.id.account_update_password_submit).performClick();
        waitFor(change::isFinishing);
        // Later confirm dialogs must now be given the new password.
        password = "Fresh#2025";

        AccountUpdateActivity changeEmail = openFromProfile(R.id.account_change_email);
        TextInputLayout layout = changeEmail.findViewById(R.id.emailLayout);
        type(changeEmail, R.id.et_new_email, "not an email");
        // The layout checks the address as the text changes, so the error is already set without
        // pressing submit.
        assertEquals(changeEmail.getString(R.string.new_account_email_incorrect), layout.getError());
        type(changeEmail, R.id.et_new_email, email);
        // Typing the account's current address leaves submit disabled instead of showing a
        // message.
        assertFalse(changeEmail.findViewById(R.id.bt_submit).isEnabled());
        // another account's address is refused by the server
        type(changeEmail, R.id.et_new_email, "jane.doe@example.com");
        changeEmail.findViewById(R.id.bt_submit).performClick();
        // String.valueOf turns a null error into "null", so the wait keeps polling until the
        // server's text arrives.
        waitFor(() -> "An account already uses this email address.".equals(String.valueOf(layout.getError())));
        // Prefixing the unique address keeps the new one unique as well.
        String newEmail = "moved." + email;
        type(changeEmail, R.id.et_new_email, newEmail);
        changeEmail.findViewById(R.id.bt_submit).performClick();
        waitFor(changeEmail::isFinishing);
        assertEquals(newEmail, UserSession.getInstance().getUserDetails().emailId);

        // Signing out, then in with the new address and password, shows that the server stored
        // both and not only the local session.
        THDAuthUtils.clearUserData();
        THDAuthUtils.startLoginService(newEmail, "Fresh#2025");
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
    }

    /**
     * Checking the contractor box opens a redirect dialog; accepting it starts the update screen
     * in its enrolment mode. A short phone number is refused on the screen, a full one completes
     * enrolment, and a new profile then shows the box checked and disabled.
     */
    @Test
    public void theProfilesProXtraBoxEnrollsTheAccount() throws Exception {
        AccountProfileActivity profile = open(AccountProfileActivity.class, new Intent());
        waitFor(() -> email.equals(text(profile, R.id.email_tv)));
        ((CheckBox) profile.findViewById(R.id.checkContractor)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment offer = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("RedirectDialog");
        ((AlertDialog) offer.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // This extra selects the form that the update screen shows.
        assertEquals("PROFILE_UPDATE_OTHER_INFO_PRO_XTRA", intent.getStringExtra("PROFILE_UPDATE_MODE"));
        AccountUpdateActivity join = open(AccountUpdateActivity.class, intent);
        type(join, R.id.pro_xtra_business_name, "Lee Remodeling");
        // Six digits are too few, and the screen reports them as a missing field.
        type(join, R.id.pro_xtra_phone, "555010");
        join.findViewById(R.id.pro_xtra_join).performClick();
        assertEquals(join.getString(R.string.pro_xtra_sign_up_missing_fields), text(join, R.id.pro_xtra_error));
        type(join, R.id.pro_xtra_phone, "(404) 555-0100");
        join.findViewById(R.id.pro_xtra_join).performClick();
        waitFor(join::isFinishing);

        AccountProfileActivity after = open(AccountProfileActivity.class, new Intent());
        CheckBox pro = after.findViewById(R.id.checkContractor);
        // Waits for the reloaded profile to check the box before asserting that it can no longer
        // be changed.
        waitFor(pro::isChecked);
        assertFalse(pro.isEnabled());
    }
}
