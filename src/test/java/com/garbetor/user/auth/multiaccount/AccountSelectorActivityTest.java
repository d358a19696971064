/*
 * Tests the account selector for users with more than one account, against a stub server.
 * Activities opened through open() are recorded and destroyed in tearDown. tearDown then clears
 * user data, so no session carries into the next test. signIn fills in the email sign-in form and
 * returns the intent of the screen it starts; choose taps a list row by its text and confirms in
 * the dialog. One test picks a business account at sign-in and then switches to the personal one.
 * The other shows that a user with no customer accounts is signed out.
 */
package com.garbetor.user.auth.multiaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.user.activities.MyAccountActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSelectorActivityTest {

    /**
     * Every controller built through open(), in order; tearDown destroys them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // User data is cleared after the screens close, so the next test starts signed out.
        THDAuthUtils.clearUserData();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Idling runs the work posted during setup before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Signs in on the sign-in screen; the intent of the screen it then opens. */
    private Intent signIn(String email, String password) throws InterruptedException {
        MyAccountActivity signIn = open(MyAccountActivity.class, new Intent());
        ((EditText) signIn.findViewById(R.id.sign_email_ET)).setText(email);
        ((EditText) signIn.findViewById(R.id.sign_password_ET)).setText(password);
        signIn.findViewById(R.id.sign_in_button).performClick();
        // The sign-in answer arrives asynchronously. Peeking leaves the started intent queued, so
        // getNextStartedActivity can take it.
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        return shadowOf(signIn).getNextStartedActivity();
    }

    private static RecyclerView list(Activity selector) {
        return selector.findViewById(R.id.recyclerViewAccountList);
    }

    /** Taps the row whose line or role reads the text, and continues in the confirmation dialog. */
    private static void choose(AccountSelectorActivity selector, String text) {
        // Every matching row is clicked; a row can match on its primary line or on its role text,
        // such as "PERSONAL".
        for (int i = 0; i < list(selector).getChildCount(); i++) {
            View row = list(selector).getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.textViewPrimaryLine)).getText().toString())
                    || text.equals(((TextView) row.findViewById(R.id.textViewUserRole)).getText().toString())) {
                row.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // If no row matched, no dialog is shown, this lookup gives null and the next line throws.
        DialogFragment confirm = (DialogFragment) selector.getSupportFragmentManager().findFragmentByTag("ConfirmSelectionDialogFragment");
        confirm.requireView().findViewById(R.id.buttonConfirm).performClick();
    }

    @Test
    public void aUserWithSeveralAccountsPicksOneAtSignInThenSwitchesToAnother() throws Exception {
        Intent intent = signIn("multi.pro@example.com", "Builder#2024");
        // A user with several accounts is sent to the selector after signing in.
        assertEquals(AccountSelectorActivity.class.getName(), intent.getComponent().getClassName());
        AccountSelectorActivity selector = open(AccountSelectorActivity.class, intent);
        // All three of this user's accounts are listed at sign-in.
        waitFor(() -> list(selector).getChildCount() == 3);
        choose(selector, "Reyes Renovations");
        waitFor(selector::isFinishing);
        // A confirmed choice finishes the selector with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals("B2B", UserAccountUtils.Companion.getCurrentSelectedBusinessModel());
        assertEquals("Reyes Renovations", UserSession.getInstance().getUserDetails().businessName);
        // The business account's id is kept to show that switching replaces it.
        String business = UserSession.getInstance().getCustomerAccountId();

        // the account in use is left out of the list
        AccountSelectorActivity again = open(AccountSelectorActivity.class, new Intent());
        // Three accounts minus the one in use leaves two rows.
        waitFor(() -> list(again).getChildCount() == 2);
        choose(again, "PERSONAL");
        waitFor(again::isFinishing);
        assertEquals("B2C", UserAccountUtils.Companion.getCurrentSelectedBusinessModel());
        // Switching to the personal account changes the session's customer account id while the
        // user stays signed in.
        assertFalse(business.equals(UserSession.getInstance().getCustomerAccountId()));
        assertTrue(UserSession.getInstance().hasUserSignedIn());
    }

    @Test
    public void aUserWithoutCustomerAccountsIsSignedOutAndTheChoiceCancelled() throws Exception {
        // This user signs in through the login service directly, without the sign-in form.
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        AccountSelectorActivity selector = open(AccountSelectorActivity.class, new Intent());
        // With no account to offer, the selector finishes by itself without any tap.
        waitFor(selector::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).getResultCode());
        assertFalse(UserSession.getInstance().hasUserSignedIn());
        // No customer profile is left selected after the sign-out.
        assertNull(UserAccountUtils.Companion.getCurrentSelectedCustomerProfile());
    }
}
