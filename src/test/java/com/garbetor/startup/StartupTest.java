/*
 * Exercises the app's start against the stub server. It covers the startup screen's permission,
 * push-registration and network checks, then the store localization screen that finds a store by
 * location or by typed search and hands over to home. Each test arranges permissions, location
 * providers or connectivity on the Robolectric shadows before launching. launch keeps every
 * activity controller so tearDown can finish them all. The dialog, error and search helpers drive
 * the screens' own views, and waitUntil polls the main looper for the results of background work.
 */
package com.garbetor.startup;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.shadows.ShadowActivity;
import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import androidx.fragment.app.FragmentManager;
import org.junit.After;
import java.util.ArrayList;
import java.util.List;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.startup.activities.ForceLocalizationActivity;
import com.garbetor.startup.activities.StartupActivity;
import com.garbetor.user.model.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * The test application, whose shadow holds granted permissions and system services.
     */
    private Application app;
    /**
     * Controllers of every launched activity, in launch order; tearDown takes each one to
     * destroyed.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        String url = StubServer.start();
        System.setProperty(Environment.BASE_URL_SETTING, url);
        // Push registration is pointed at the stub server as well, so the start's registration
        // call gets an answer.
        System.setProperty("gcm.server.url", url);
        // the platform creates the manifest's content providers as the app starts; Robolectric doesn't
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        app = RuntimeEnvironment.getApplication();
        // A fixed value for the device id, so every run presents the same id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21e0b7d4a8");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Builds the activity up to resumed and records its controller so tearDown can end it.
     */
    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /**
     * Finds the dialog fragment by tag, clicks one of its AlertDialog buttons and idles, so work
     * posted by the click runs before the caller checks the result.
     */
    private static void clickDialogButton(FragmentManager fm, String tag, int button) {
        ((AlertDialog) ((DialogFragment) fm.findFragmentByTag(tag)).getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that the error layout is shown before returning its text; errorText skips the check
     * so it can be used inside waits.
     */
    private static String errorShown(Activity flp) {
        assertEquals(View.VISIBLE, flp.findViewById(R.id.store_search_error_or_warning_layout).getVisibility());
        return errorText(flp);
    }

    private static String errorText(Activity flp) {
        return ((TextView) flp.findViewById(R.id.error_or_warning_message_tv)).getText().toString();
    }

    private static void search(Activity flp, int field, String text) {
        EditText editText = flp.findViewById(field);
        editText.setText(text);
        // Fires the search action as the keyboard's search key would; no button is clicked.
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 20 ms (10 s of sleep); a last idle
     * runs anything posted during the final sleep before the check.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void startFindsTheNearestStoreAndOpensHome() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.87);
        here.setLongitude(-84.46);
        // The GPS fix is stamped with the current time, so it is a recent last known location.
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        StartupActivity start = launch(StartupActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The device registration fragment is added once the start's checks are done; its consent
        // dialog lives in that fragment's child fragment manager.
        waitUntil(() -> start.getSupportFragmentManager().findFragmentByTag("deviceRegistration") != null);
        Fragment registration = start.getSupportFragmentManager().findFragmentByTag("deviceRegistration");
        clickDialogButton(registration.getChildFragmentManager(), "PushMessageCenterEnabled", AlertDialog.BUTTON_POSITIVE);

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ForceLocalizationActivity.class.getName(), next.getComponent().getClassName());
        // Registration runs in the background; a non-empty id saved in preferences shows it
        // finished.
        waitUntil(() -> !SharedPrefUtils.getStringPreference("GCM_DEVICE_REGISTRATION_ID", "").isEmpty());

        ForceLocalizationActivity flp = launch(ForceLocalizationActivity.class, next);
        // The localization screen starts home by itself once it has found a store from the GPS
        // fix.
        waitUntil(() -> shadowOf(flp).peekNextStartedActivity() != null);
        Intent home = shadowOf(flp).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The store the stub gives for that fix is now the session's store.
        assertEquals("0401", UserSession.getInstance().getLocalizedStoreVO().recordId);

        HomeActivity homeActivity = launch(HomeActivity.class, home);
        // Home's store line is the store's name and number, then its city and state on a new line.
        assertEquals("My Store: Vinings #401\nAtlanta, GA",
                ((TextView) homeActivity.findViewById(R.id.home_my_store_tv)).getText().toString());
    }

    @Test
    public void failedSearchNearTheUserOffersTheTypedSearch() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.87);
        here.setLongitude(-84.46);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // With the stub server stopped, the search near the user fails.
        StubServer.stop();

        ForceLocalizationActivity flp = launch(ForceLocalizationActivity.class, new Intent());
        // The appearance of the typed-search field is the fallback the test waits for.
        waitUntil(() -> flp.findViewById(R.id.loc_option_store_search_et) != null);
    }

    @Test
    public void typedSearchOffersPlacesShowsItsMessagesAndLocalizesThePickedStore() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ForceLocalizationActivity flp = launch(ForceLocalizationActivity.class, new Intent());
        // location services off: the user declines to turn them on, and gets the typed search
        clickDialogButton(flp.getSupportFragmentManager(), "PushMessageCenterEnabled", AlertDialog.BUTTON_NEGATIVE);
        waitUntil(() -> flp.findViewById(R.id.loc_option_store_search_et) != null);

        // A place name first: the stub offers two places, which the confirm dialog lists.
        search(flp, R.id.loc_option_store_search_et, "springfield");
        waitUntil(() -> flp.getSupportFragmentManager().findFragmentByTag("confirmStoreDialog") != null);
        ListView places = ((DialogFragment) flp.getSupportFragmentManager().findFragmentByTag("confirmStoreDialog"))
                .getView().findViewById(R.id.start_up_store_names_listView);
        assertEquals(2, places.getAdapter().getCount());
        // Picking the first place lists its single store.
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        ListView stores = flp.findViewById(R.id.start_up_store_search_listView);
        waitUntil(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 1);

        // Stopping the server makes the next search fail: the list hides and shows the same
        // invalid-search message as for an unreadable place.
        StubServer.stop();
        search(flp, R.id.header_search_edittext, "30339");
        waitUntil(() -> stores.getVisibility() == View.GONE);
        assertEquals(flp.getString(R.string.store_search_invalid), errorShown(flp));
        // start() may hand back a new address, so the base URL property is set again.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());

        // A ZIP the stub has no stores for gives the no-result message; a place it can't read
        // gives the invalid one.
        search(flp, R.id.header_search_edittext, "59901");
        waitUntil(() -> flp.getString(R.string.store_search_no_result).equals(errorText(flp)));
        search(flp, R.id.header_search_edittext, "Nowhere, ZZ");
        waitUntil(() -> flp.getString(R.string.store_search_invalid).equals(errorText(flp)));

        // The same ZIP that failed with the server down now lists three stores.
        search(flp, R.id.header_search_edittext, "30339");
        waitUntil(() -> stores.getVisibility() == View.VISIBLE && stores.getAdapter().getCount() == 3);
        // Picking the second row localizes its store and moves on to home.
        stores.performItemClick(stores.getAdapter().getView(1, null, stores), 1, 0);
        assertEquals("0402", UserSession.getInstance().getLocalizedStoreVO().recordId);
        assertEquals(HomeActivity.class.getName(), shadowOf(flp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPhonePermissionOffersExitAndSettings() throws Exception {
        StartupActivity start = launch(StartupActivity.class, new Intent(Intent.ACTION_MAIN));
        // No permission was granted, so the start asks; the wait ends once the request is
        // recorded.
        waitUntil(() -> shadowOf(start).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest ask = shadowOf(start).getLastRequestedPermission();
        // The request is answered as refused, which brings up the critical permission screen with
        // its two buttons.
        start.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        start.findViewById(R.id.critical_permission_bt_settings).performClick();
        // Settings opens the app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(start).getNextStartedActivity().getAction());
        start.findViewById(R.id.critical_permission_bt_exit).performClick();
        // Exit finishes the start screen.
        assertTrue(start.isFinishing());
    }

    @Test
    public void noNetworkAtStartOffersRetryAndALocalizedUserGoesStraightHome() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the message center preference set and the user marked localized, the start is
        // expected to go straight to home, as asserted at the end.
        SharedPrefUtils.addPreference("MESSAGE_CENTER_SETTINGS", true);
        UserSession.getInstance().setUserLocalized(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real active network is kept so it can be restored before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        StartupActivity start = launch(StartupActivity.class, new Intent(Intent.ACTION_MAIN));
        // Idling lets the start find no network and show its error dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The network comes back before Retry is tapped, so the retry succeeds.
        shadowOf(cm).setActiveNetworkInfo(network);
        clickDialogButton(start.getSupportFragmentManager(), "NetworkErrorDialog", AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
