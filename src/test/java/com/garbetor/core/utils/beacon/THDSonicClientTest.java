/*
 * Tests the app's client for the beacon SDK, with the SDK pointed at the stub server and Bluetooth
 * LE enabled. beaconsOn turns beacons on through the app configuration, waits for the SDK to store
 * its config, starts SonicService by hand and returns its scan callbacks; hear then feeds those
 * callbacks a crafted advertisement. While the app is open, a heard beacon arrives as an EventBus
 * BeaconEvent and sets the user session's store and follow-up action. In the background it becomes
 * a NotificationService start, which the tests run themselves and inspect. tearDown destroys the
 * service, waits for queued SDK requests and closes the SDK's database.
 */
package com.garbetor.core.utils.beacon;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.cyberen.sdk.core.SonicService;
import com.cyberen.sdk.core.internal.db.DatabaseHelper;
import com.cyberen.sdk.core.objects.SonicActivation;
import com.cyberen.sdk.core.objects.SonicContent;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.garbetor.Environment;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.events.BeaconEvent;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.startup.activities.StartupActivity;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class THDSonicClientTest {

    /**
     * The stand-in beacon server's Midtown paint beacon. The SDK drops a code heard again within
     * minutes at a like strength, so each hearing here has its own strength (and the SDK's own
     * test keeps the garden beacon).
     */
    private static final long PAINT = 0x00020001L;

    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    /**
     * Set by beaconsOn and destroyed in tearDown when a test created it.
     */
    private ServiceController<SonicService> sonic;

    /**
     * EventBus subscriber found through its public onEvent method; the field is volatile because
     * the event may be posted on another thread while await polls it.
     */
    public static class Listener {
        volatile BeaconEvent event;

        public void onEvent(BeaconEvent event) {
            this.event = event;
        }
    }

    @Before
    public void setUp() throws Exception {
        String url = StubServer.start();
        // The app's own requests and the SDK's go to the same stub server, the SDK's under its
        // sonic path.
        System.setProperty(Environment.BASE_URL_SETTING, url);
        System.setProperty("cyberen.server", url + "/sonic");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    /** Lets the SDK's requests (serial AsyncTasks, some chained) end. */
    private static void awaitRequests() throws InterruptedException {
        // Each round waits for all tasks queued so far on the serial executor, then idles the main
        // looper so chained follow-ups can queue; four rounds cover chains that deep.
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() throws InterruptedException {
        // The service is destroyed first, then queued requests finish before the database closes.
        if (sonic != null) sonic.destroy();
        // the requests end before the SDK's database closes
        awaitRequests();
        DatabaseHelper helper = DatabaseHelper.get();
        DatabaseHelper.release();
        if (helper != null) helper.close();
    }

    /** The app configuration turns beacons on, and the app joins the beacon SDK, which starts listening. */
    private List<ScanCallback> beaconsOn() throws Exception {
        // Setting this config data is what brings the SDK in, with 60 minutes between like
        // notifications.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"sonicBeacon\":{\"enabled\":true,\"minutesBetweenSameNotification\":60}}", AppConfigData.class));
        // the SDK has stored the stores' beacons and content once it keeps the config's time
        await(() -> app.getSharedPreferences("sonic.config", Context.MODE_PRIVATE).getLong("sonic.config.lastUpdate", 0) > 0 ? true : null);
        // and the second config request, sent once location is turned on, has stored them again
        awaitRequests();
        // Takes the next recorded service start, expected to be SonicService, and creates it by
        // hand because Robolectric does not run started services.
        Intent started = await(() -> shadowOf(app).getNextStartedService());
        sonic = Robolectric.buildService(SonicService.class, started).create();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // Copies the callbacks once any exist, so later changes do not affect the returned list.
        return await(() -> shadowOf(scanner).getScanCallbacks().isEmpty() ? null : new ArrayList<>(shadowOf(scanner).getScanCallbacks()));
    }

    private void hear(List<ScanCallback> scans, long code, int rssi) {
        // The code's four bytes go last, most significant first; each cast keeps the low eight
        // bits, so PAINT 0x00020001 becomes 0x00, 0x02, 0x00, 0x01.
        byte[] record = {23, (byte) 0xFF, 0x00, 0x00,
                0x1f, 0x4f, (byte) 0xb8, 0x08, (byte) 0xe8, 0x7a, 0x4e, 0x0f, (byte) 0x8d, 0x01, (byte) 0xbd, (byte) 0x9f, (byte) 0xc7, 0x17, (byte) 0xd1, 0x12,
                (byte) (code >> 24), (byte) (code >> 16), (byte) (code >> 8), (byte) code};
        ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(record), rssi, 0);
        // The same result, carrying the given signal strength, goes to every callback.
        for (ScanCallback scan : scans) scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
    }

    private static <T> T await(Callable<T> check) throws Exception {
        // Same polling as in the SDK's own test but with a 10-second limit; null means keep
        // waiting.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null) return value;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void beaconHeardInTheStoreReachesTheOpenApp() throws Exception {
        // An open activity keeps the app in the foreground, so the beacon becomes an event rather
        // than a notification.
        Robolectric.buildActivity(THDWebActivity.class, new Intent()).setup();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            hear(beaconsOn(), PAINT, -60);
            BeaconEvent event = await(() -> listener.event);
            assertEquals("Welcome to Midtown", event.getBeaconContent().getTitle());
            assertEquals("121", UserSession.getInstance().getGeofencedStoreId());
            assertEquals("/store/121/Paint", UserSession.getInstance().getFollowupAction());
        } finally {
            // Unregistered in finally so the default bus does not keep this listener for later
            // tests.
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void inTheBackgroundAMessageIsANotificationAndAWeakSignalIsIgnored() throws Exception {
        ActivityController<THDWebActivity> closed = Robolectric.buildActivity(THDWebActivity.class, new Intent()).setup();
        closed.pause().stop().destroy();
        // The activity is closed and the clock advanced by a second so the lifecycle handler can
        // mark the app as in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> ApplicationLifecycleHandler.isAppForeground() ? null : true);

        List<ScanCallback> scans = beaconsOn();
        // The -95 hearing is the weak one that should be ignored; the -75 hearing, at a different
        // strength so it is not dropped as a repeat, must notify.
        hear(scans, PAINT, -95);
        hear(scans, PAINT, -75);
        List<Intent> notifies = new ArrayList<>();
        await(() -> {
            // Drains every recorded start, keeping only NotificationService ones and discarding
            // the rest.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (NotificationService.class.getName().equals(started.getComponent().getClassName())) notifies.add(started);
            }
            return notifies.isEmpty() ? null : true;
        });
        // After a short wait and another idle, no further start may appear, so the notification
        // count is final.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedService());
        assertEquals(1, notifies.size());
        Intent notify = notifies.get(0);
        // The intent service is run by hand with the collected intent so that it posts the
        // notification.
        Robolectric.buildIntentService(NotificationService.class, notify).handleIntent();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(NotificationService.NOTIFICATION_ID);
        assertEquals("Welcome to Midtown Paint department", shadowOf(shown).getContentText().toString());
        // Tapping the notification opens StartupActivity with the store path as its OLA extra.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("store/121", opens.getStringExtra("OLA"));
    }

    @Test
    public void inTheBackgroundAMessageWithNoNotificationDictionaryIsStillANotification() throws Exception {
        ActivityController<THDWebActivity> closed = Robolectric.buildActivity(THDWebActivity.class, new Intent()).setup();
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> ApplicationLifecycleHandler.isAppForeground() ? null : true);
        // Beacons are turned on for the SDK, though no beacon is heard in this test.
        beaconsOn();

        // the SDK hands the app an activation of content whose message has no notification dictionary
        SonicContent content = new SonicContent();
        // CUSTOM holds a title and subtitle but no notification dictionary.
        content.setFields(new JSONObject().put("CUSTOM", "{\"title\":\"Sale\",\"subtitle\":\"Today\"}"));
        // Only getContent is overridden; the rest of the activation keeps its constructed state.
        SonicActivation activation = new SonicActivation() {
            @Override
            public SonicContent getContent() {
                return content;
            }
        };
        // Called directly with a null Sonic, bypassing the scan.
        new THDSonicClient().didReceiveActivations(null, Collections.singletonList(activation));

        Intent notify = shadowOf(app).getNextStartedService();
        // Skips started services until a NotificationService one is found, ending at null if none
        // was started.
        while (notify != null && !NotificationService.class.getName().equals(notify.getComponent().getClassName())) {
            notify = shadowOf(app).getNextStartedService();
        }
        assertNotNull(notify);
        // Without a notification dictionary, the message is the title and subtitle joined by a
        // space, and no OLA extra is set.
        assertEquals("Sale Today", notify.getStringExtra("MESSAGE"));
        assertNull(notify.getStringExtra("OLA"));
    }

    @Test
    public void aBeaconNotificationIsPostedOnAChannel() {
        NotificationService.startNotificationAction(app, "Welcome to Midtown Paint department", "store/121", "/store/121/Paint");
        // Runs the intent service for the start recorded by startNotificationAction.
        Robolectric.buildIntentService(NotificationService.class, shadowOf(app).getNextStartedService()).handleIntent();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(NotificationService.NOTIFICATION_ID);
        assertNotNull(shown.getChannelId());
        // The channel named on the notification must also be registered with the manager.
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
    }
}
