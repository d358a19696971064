package com.garbetor.startup;

import android.Manifest;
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

    private Application app;

    @Before
    public void setUp() throws Exception {
        String url = StubServer.start();
        System.setProperty(Environment.BASE_URL_SETTING, url);
        System.setProperty("gcm.server.url", url);
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21e0b7d4a8");
    }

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
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ActivityController<StartupActivity> start = Robolectric.buildActivity(StartupActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        waitUntil(() -> start.get().getSupportFragmentManager().findFragmentByTag("deviceRegistration") != null);
        Fragment registration = start.get().getSupportFragmentManager().findFragmentByTag("deviceRegistration");
        DialogFragment push = (DialogFragment) registration.getChildFragmentManager().findFragmentByTag("PushMessageCenterEnabled");
        ((AlertDialog) push.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(ForceLocalizationActivity.class.getName(), next.getComponent().getClassName());
        waitUntil(() -> !SharedPrefUtils.getStringPreference("GCM_DEVICE_REGISTRATION_ID", "").isEmpty());

        ActivityController<ForceLocalizationActivity> flp = Robolectric.buildActivity(ForceLocalizationActivity.class, next).setup();
        waitUntil(() -> shadowOf(flp.get()).peekNextStartedActivity() != null);
        Intent home = shadowOf(flp.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0401", UserSession.getInstance().getLocalizedStoreVO().recordId);

        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals("My Store: Vinings #401\nAtlanta, GA",
                ((TextView) homeActivity.findViewById(R.id.home_my_store_tv)).getText().toString());
    }
}
