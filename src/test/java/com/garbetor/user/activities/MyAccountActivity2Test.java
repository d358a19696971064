/*
 * Robolectric test of sign-in reached from the startup screen, against a stub server. With both
 * location providers off, the test dismisses the push dialog and taps the startup screen's sign-in
 * option. It builds the sign-in screen from the intent launched for a result, then checks an empty
 * submit, a refused password and a successful sign-in that finishes with RESULT_OK. tearDown ends
 * the activities that open recorded and clears user data.
 */
package com.garbetor.user.activities;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.startup.activities.ForceLocalizationActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivity2Test {

    /**
     * Every controller that open builds; tearDown ends each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // No account is registered here; the test signs in with an account the stub server already
        // accepts.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        THDAuthUtils.clearUserData();
    }

    /**
     * Makes up to 1200 passes of a 25 ms sleep and 50 ms of main-looper time, about 30 s of real
     * time, then asserts the condition.
     */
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
        return controller.get();
    }

    /**
     * Returns the layout's error as a String, or null when none is set, so waits can compare it
     * with equals without a null check.
     */
    private static String emailError(Activity screen) {
        CharSequence error = ((TextInputLayout) screen.findViewById(R.id.sign_email_layout)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void theStartsSignInChecksTheFieldsThenSignsInAndReturns() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are set before the startup screen is built, so it sees them switched off
        // from its first start.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ForceLocalizationActivity start = open(ForceLocalizationActivity.class, new Intent());
        ((AlertDialog) ((DialogFragment) start.getSupportFragmentManager().findFragmentByTag("PushMessageCenterEnabled")).getDialog())
                .getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Polls because the sign-in option appears only after the dialog is dismissed and the
        // looper has run.
        waitFor(() -> start.findViewById(R.id.loc_option_signin_btn) != null);
        start.findViewById(R.id.loc_option_signin_btn).performClick();
        // The start screen launches sign-in for a result, which is why the result code is checked
        // at the end.
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(MyAccountActivity2.class.getName(), intent.getComponent().getClassName());
        MyAccountActivity2 account = open(MyAccountActivity2.class, intent);
        waitFor(() -> account.findViewById(R.id.sign_in_button) != null);

        account.findViewById(R.id.sign_in_button).performClick();
        // An empty submit puts the combined missing-fields message on the email layout without
        // sending a request.
        assertEquals(account.getString(R.string.sign_in_error_message_username_and_password), emailError(account));
        ((EditText) account.findViewById(R.id.sign_email_ET)).setText("jane.doe@example.com");
        ((EditText) account.findViewById(R.id.sign_password_ET)).setText("Wrong#2024");
        account.findViewById(R.id.sign_in_button).performClick();
        // The server's refusal is shown on the email layout, not the password field.
        waitFor(() -> "The email address or password you entered is incorrect.".equals(emailError(account)));
        // A refused attempt leaves the session signed out.
        assertTrue(!UserSession.getInstance().hasUserSignedIn());

        ((EditText) account.findViewById(R.id.sign_password_ET)).setText("Garden#2024");
        account.findViewById(R.id.sign_in_button).performClick();
        waitFor(account::isFinishing);
        // RESULT_OK is the result the startup screen receives after a successful sign-in.
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        assertTrue(UserSession.getInstance().hasUserSignedIn());
    }
}
