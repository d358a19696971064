/*
 * Checks the help, feedback and settings screens reached from the home screen's navigation drawer,
 * under Robolectric against StubServer. setUp localizes a store and builds a fresh HomeActivity
 * for each test. fromDrawer selects a drawer menu item the way a tap does. next turns the intent
 * that a screen started into a built activity of the expected class, so each test walks from
 * screen to screen as a user would. The feedback test submits the form several times and reads the
 * latest toast after each try; the settings test flips switches, reads the stored choices back,
 * then reopens settings to see them restored.
 */
package com.garbetor.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.help.activities.AppSettingsActivity;
import com.garbetor.help.activities.CommonHelpDetailsActivity;
import com.garbetor.help.activities.FeedbackActivity;
import com.garbetor.help.activities.HelpActivity;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpAndSettingsTest {

    /**
     * Built anew for every test and never torn down. Every drawer navigation starts from this
     * activity.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        // setup() runs the full lifecycle, so the drawer and its NavigationView exist before a
        // test uses them.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Picks a drawer item as a user's tap does and opens the screen it starts. */
    private <T extends Activity> T fromDrawer(int itemId, Class<T> screen) {
        // Opening and closing with animate set to false changes the drawer's state at once.
        // performIdentifierAction in between runs the menu item's selection the way a tap would.
        home.drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        home.drawer.closeDrawer(GravityCompat.START, false);
        // Runs queued main-looper work, so any start the selection deferred is recorded before
        // next reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return next(home, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity pops the next recorded start. Asserting its class before building
        // fails plainly on a wrong destination instead of building an unrelated screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void helpListsTopicsAndOpensATopicsPage() throws Exception {
        HelpActivity help = fromDrawer(R.id.nav_information, HelpActivity.class);
        ListView topics = help.findViewById(R.id.help_topics_list);
        // Polls up to 100 times at 50 ms each, about 5 seconds, until the topics list has an
        // adapter.
        for (int i = 0; i < 100 && topics.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, topics.getAdapter().getCount());
        // An item's toString is its title; position 1 is Returns.
        assertEquals("Returns", topics.getAdapter().getItem(1).toString());

        // Clicking position 1 opens the Returns topic's details screen.
        shadowOf(topics).performItemClick(1);
        CommonHelpDetailsActivity details = next(help, CommonHelpDetailsActivity.class);
        assertEquals("Returns", details.getTitle().toString());
        // The details screen shows its page in an HtmlFragment. The WebView's shadow records the
        // last URL loaded, whose path ends with the topic's name.
        HtmlFragment page = (HtmlFragment) details.getSupportFragmentManager().findFragmentById(R.id.html_fragment_container);
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().endsWith("/help/v1/topics/returns"));
    }

    /**
     * Sets all five fields, with the last name always "Smith", and presses send. Each call is a
     * complete submission whose result shows as a toast or a started intent.
     */
    private static void fill(Activity form, String first, String zip, String phone, String message) {
        ((EditText) form.findViewById(R.id.first_name_et)).setText(first);
        ((EditText) form.findViewById(R.id.last_name_et)).setText("Smith");
        ((EditText) form.findViewById(R.id.zip_code_et)).setText(zip);
        ((EditText) form.findViewById(R.id.phone_no_et)).setText(phone);
        ((EditText) form.findViewById(R.id.message_et)).setText(message);
        form.findViewById(R.id.send_message_btn).performClick();
    }

    @Test
    public void feedbackChecksEachFieldAndSendsTheMessageByEmail() {
        HelpActivity help = fromDrawer(R.id.nav_information, HelpActivity.class);
        help.findViewById(R.id.help_feedback_btn).performClick();
        FeedbackActivity feedback = next(help, FeedbackActivity.class);

        // Each of the first three tries breaks a single field: a whitespace-only message, a
        // four-digit ZIP, then a first name containing a digit. The toast names the field
        // rejected.
        fill(feedback, "Ann", "30339", "4045550100", "  ");
        assertEquals("Please enter a message.", ShadowToast.getTextOfLatestToast());
        fill(feedback, "Ann", "3033", "4045550100", "Great app");
        assertEquals("Please enter a valid 5-digit ZIP code.", ShadowToast.getTextOfLatestToast());
        fill(feedback, "4nn", "30339", "4045550100", "Great app");
        assertEquals("Please enter a valid first name.", ShadowToast.getTextOfLatestToast());

        // A valid submission rewrites the ten digits 4045550100 in the phone field as (404)
        // 555-0100 and goes on to send.
        fill(feedback, "Ann", "30339", "4045550100", "Great app");
        assertEquals("(404) 555-0100", ((EditText) feedback.findViewById(R.id.phone_no_et)).getText().toString());
        // The email is started for a result, so it is read with getNextStartedActivityForResult
        // rather than getNextStartedActivity.
        Intent email = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The body carries the reformatted phone number, and the message is its last line.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Phone Number: (404) 555-0100"));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("Message: Great app"));
    }

    @Test
    public void settingsKeepEachChoice() {
        // Seeds push as on before the screen opens, so the switch starts checked.
        SharedPrefUtils.addPreference("USER_CHOICE_PUSH", true);
        AppSettingsActivity settings = fromDrawer(R.id.nav_settings, AppSettingsActivity.class);
        SwitchCompat push = settings.findViewById(R.id.settings_push_switch);
        assertTrue(push.isChecked());
        // One click each turns push off and the other three on. The reads below run without
        // leaving the screen, so each choice is stored as soon as it is made.
        push.performClick();
        ((SwitchCompat) settings.findViewById(R.id.settings_quiet_time_switch)).performClick();
        ((SwitchCompat) settings.findViewById(R.id.settings_message_center_switch)).performClick();
        ((SwitchCompat) settings.findViewById(R.id.settings_location_switch)).performClick();
        assertFalse(SharedPrefUtils.getBooleanPreference("USER_CHOICE_PUSH"));
        assertTrue(SharedPrefUtils.getBooleanPreference("QUIET_TIME_ENABLED"));
        assertTrue(SharedPrefUtils.getBooleanPreference("MESSAGE_CENTER_PUSH_ENABLED"));
        // The location switch is kept on the session, not in the preferences.
        assertTrue(UserSession.getInstance().isLocationSharingAllowed());

        // A second settings screen reads the stored choices, so push shows off and quiet time
        // shows on.
        AppSettingsActivity again = fromDrawer(R.id.nav_settings, AppSettingsActivity.class);
        assertFalse(((SwitchCompat) again.findViewById(R.id.settings_push_switch)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.settings_quiet_time_switch)).isChecked());
    }
}
