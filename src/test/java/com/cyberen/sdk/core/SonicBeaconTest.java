/*
 * Drives the beacon SDK under Robolectric against a local stub server. One test walks initialize
 * through the started service, the Bluetooth LE scan and a crafted advertisement, ending at the
 * activations, detection and fences the SDK hands the app. Another checks that stored credentials
 * which no longer work lead to a new registration and a disabled SDK with no service started. A
 * third checks that removing a listener from one notification name leaves its other registration
 * in place. The tests share the recording Client, the main looper that await and awaitRequests
 * idle, and the SDK's database, which the After step closes only once queued requests finish.
 */
package com.cyberen.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.db.DatabaseHelper;
import com.cyberen.sdk.core.internal.util.NotificationCenter;
import com.cyberen.sdk.core.internal.util.NotificationListener;
import com.cyberen.sdk.core.objects.SonicActivation;
import com.cyberen.sdk.core.objects.SonicCodeHeard;
import com.cyberen.sdk.core.objects.SonicContent;
import com.cyberen.sdk.core.objects.SonicLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SonicBeaconTest {

    /**
     * The Robolectric application, used both to start the SDK and to read, through shadows, what
     * it started, stored and registered.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One recorder per test instance; JUnit builds a fresh instance for each test, so callbacks
     * from one test do not carry into the next.
     */
    private final Client client = new Client();

    @Before
    public void server() throws Exception {
        // Points the SDK at the stub server's sonic path before every test, using the base address
        // StubServer.start() returns.
        System.setProperty("cyberen.server", StubServer.start() + "/sonic");
    }

    /** Lets the SDK's requests (serial AsyncTasks, some chained) end. */
    private static void awaitRequests() throws InterruptedException {
        // Four rounds: each waits for everything queued ahead on the serial executor, then idles
        // the main looper so results posted there can queue follow-up tasks for the next round; a
        // chain deeper than four is not waited for.
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The serial executor runs tasks one at a time in submission order, so this countdown
            // runs only after every task submitted before it.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // A latch timeout returns false, which is ignored, so a stuck request delays the
            // caller by up to ten seconds rather than failing it.
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void closeDatabase() throws InterruptedException {
        // the requests end before the SDK's database closes and the next test starts
        awaitRequests();
        // The helper is read before release and closed after it, and only when one existed.
        DatabaseHelper helper = DatabaseHelper.get();
        DatabaseHelper.release();
        if (helper != null) helper.close();
    }

    @Test
    public void sampledBeaconHandsItsStoreContentToTheApp() throws Exception {
        // The SDK is given a Bluetooth LE feature and an enabled adapter so it has a scanner to
        // register callbacks on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);

        Sonic.get().initialize(app, "shop-app-guid", client);
        // Robolectric records started services without running them, so the recorded intent is
        // used below to create SonicService by hand.
        Intent started = await(() -> shadowOf(app).getNextStartedService());
        ServiceController<SonicService> service = Robolectric.buildService(SonicService.class, started).create();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // Polls until the SDK has registered at least one scan callback, then copies them so later
        // registrations do not change the list iterated below.
        List<ScanCallback> scans = await(() -> shadowOf(scanner).getScanCallbacks().isEmpty() ? null : new ArrayList<>(shadowOf(scanner).getScanCallbacks()));
        // the config starts the service before it stores the schedules: the sighting waits until the content is offered
        // and the second config request, sent once location is turned on, has stored the schedules again
        await(() -> client.offered == null || client.offered.isEmpty() ? null : client.offered);
        awaitRequests();

        // the radio reports an advertisement carrying the Midtown garden beacon, code 0x00010203
        byte[] record = {23, (byte) 0xFF, 0x00, 0x00,
                0x1f, 0x4f, (byte) 0xb8, 0x08, (byte) 0xe8, 0x7a, 0x4e, 0x0f, (byte) 0x8d, 0x01, (byte) 0xbd, (byte) 0x9f, (byte) 0xc7, 0x17, (byte) 0xd1, 0x12,
                0x00, 0x01, 0x02, 0x03};
        // The result comes from a fixed device address with a signal strength of -60 and a
        // timestamp of 0.
        ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(record), -60, 0);
        // Every registered callback gets the same result, so the test does not depend on which of
        // them handles sightings.
        for (ScanCallback scan : scans) scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);

        List<SonicActivation> activations = await(() -> client.activations);
        // The record's last four bytes, 0x00 0x01 0x02 0x03, read most significant first, give the
        // expected code.
        assertEquals(0x00010203L, activations.get(0).getBeaconCode());
        assertTrue(activations.get(0).getContent().getField("CUSTOM").contains("\"storeId\":\"121\""));
        // The detection string is the same code in decimal: 0x00010203 = 65536 + 2·256 + 3 =
        // 66051.
        assertEquals("66051", client.detection);
        // the SDK starts sampling before it hands over the fences of the same config
        assertEquals(2, await(() -> client.fences.isEmpty() ? null : client.fences).size());
        // The service is destroyed before the After step waits for requests and closes the
        // database.
        service.destroy();
    }

    @Test
    public void refusedCredentialsRegisterAgain() throws Exception {
        // commit() writes synchronously, so these keys are already stored when initialize runs
        // below.
        app.getSharedPreferences("sonic.config", Context.MODE_PRIVATE).edit()
                .putString("sonic.accessKey", "revoked").putString("sonic.secretKey", "revoked").commit();

        Sonic.get().initialize(app, "unknown-app-guid", client);

        // registered is a Boolean, so await returns as soon as the callback sets it, whether true
        // or false, and assertTrue then decides.
        assertTrue(await(() -> client.registered));
        assertNotEquals("revoked", SonicInternal.getInternal().getAccessKey());
        // The ternary turns a missing status into null so await keeps polling until DISABLED has
        // been reported.
        await(() -> client.statuses.contains(SonicSdkStatus.DISABLED) ? true : null);
        // With the SDK disabled, no service start has been recorded at all.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void aListenerRemovedFromOneNameStillHearsTheOther() {
        List<String> heard = new ArrayList<>();
        // Records only the name each notification was posted under.
        NotificationListener listener = (name, userInfo) -> heard.add(name);
        NotificationCenter center = NotificationCenter.getInstance();
        center.addNotificationListener("config", listener);
        center.addNotificationListener("content", listener);

        // Removal is keyed by name as well as listener, so the content registration must survive
        // it.
        center.removeNotificationListener("config", listener);
        center.postNotification("config", null);
        center.postNotification("content", null);
        // Delivery is checked only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("content"), heard);
    }

    /**
     * Polls for up to 30 seconds, idling the main looper before each check so posted callbacks
     * run; any non-null value ends the wait, so a check that waits on a condition returns null
     * until it holds, and a Boolean false counts as done.
     */
    private static <T> T await(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null) return value;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Records what the SDK hands the app; fields are volatile so values set on another thread are
     * seen by the polling checks.
     */
    private static class Client implements SonicClient {
        volatile List<SonicActivation> activations;
        volatile List<SonicContent> offered;
        /**
         * Starts empty rather than null so the fences check can call isEmpty before the first
         * update.
         */
        volatile List<SonicLocation> fences = new ArrayList<>();
        volatile String detection;
        volatile Boolean registered;
        final List<SonicSdkStatus> statuses = new ArrayList<>();

        /**
         * Keeps the detection string for the assertion and returns true.
         */
        @Override public Boolean didHearCode(Sonic client, String sonicDetection, long timestamp) {
            detection = sonicDetection;
            return true;
        }
        @Override public Boolean didHearCode(Sonic client, SonicCodeHeard codeHeard) { return null; }
        @Override public void didReceiveActivations(Sonic client, List<SonicActivation> list) { activations = list; }
        @Override public Map<String, String> getTagsForCode(SonicCodeHeard sonicCode) { return null; }
        @Override public void cacheOfflineContent(Sonic sonic, List<SonicContent> contentList) { offered = contentList; }
        @Override public void deletedContentWithIdentifier(Integer contentId) {}
        @Override public void geoFenceEntered(SonicLocation location) {}
        @Override public void geoFenceExited(SonicLocation location) {}
        @Override public void geoFencesUpdated(List<SonicLocation> locations) { fences = locations; }
        @Override public void didStatusChange(SonicSdkStatus status) { statuses.add(status); }
        @Override public void didCompleteRegistration(boolean registeredAccount) { registered = registeredAccount; }
    }
}
