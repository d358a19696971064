/*
 * Checks the account profile screen both as a signed-in user reaches it and as a guest would. The
 * test signs in against the stub server, opens the landing screen, clicks the profile row and
 * opens the started intent as the platform would. It then waits for the fields to fill from the
 * account's details. After the user data is cleared, opening the profile again closes it at once.
 */
package com.garbetor.user.activities;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;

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
public class AccountProfileActivityTest {

    @Before
    public void setUp() throws Exception {
        // Requests go to the stub server, whose address is set before any sign-in or screen.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // the start has chosen a store before the account screens open
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        // Only the store's id is set.
        UserSession.getInstance().setLocalizedStore(store);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The wait makes at most 1200 rounds of 25 ms, about 30 s, advancing the main looper by 50
        // ms each round, then asserts the condition.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theLandingScreenOpensTheSignedInUsersProfileAndAGuestsProfileCloses() throws Exception {
        // The user is signed in before the landing screen opens, so it shows the signed-in layout.
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        MyAccountLandingPageActivityNew account = Robolectric.buildActivity(MyAccountLandingPageActivityNew.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        account.findViewById(R.id.myac_acnt_profile_LL).performClick();
        // The intent the click started is checked here and then reused to open the profile.
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(AccountProfileActivity.class.getName(), intent.getComponent().getClassName());

        AccountProfileActivity profile = Robolectric.buildActivity(AccountProfileActivity.class, intent).setup().get();
        // The fields fill only after the answer arrives, so the test waits on the email.
        // contentEquals compares the text and not the CharSequence type.
        waitFor(() -> "jane.doe@example.com".contentEquals(((TextView) profile.findViewById(R.id.email_tv)).getText()));
        assertEquals("Jane", ((TextView) profile.findViewById(R.id.first_name_tv)).getText().toString());
        assertEquals("Doe", ((TextView) profile.findViewById(R.id.last_name_tv)).getText().toString());
        assertEquals("30339", ((TextView) profile.findViewById(R.id.zip_code_tv)).getText().toString());
        // not a Pro Xtra member: the box is open for sign-up
        CheckBox pro = profile.findViewById(R.id.checkContractor);
        assertFalse(pro.isChecked());
        // An unchecked, enabled box marks an account that can still sign up.
        assertTrue(pro.isEnabled());

        // Clearing the user data leaves a guest session.
        THDAuthUtils.clearUserData();
        AccountProfileActivity guest = Robolectric.buildActivity(AccountProfileActivity.class, new Intent()).setup().get();
        // Opened by a guest, the profile screen has already called finish by the end of setup.
        assertTrue(guest.isFinishing());
    }
}
