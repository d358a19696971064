/*
 * Tests the SDK's start, its version limit and its survey invitation, and provides the start and
 * wait helpers that the replay tests also use. resetSdk clears the SDK's and the tracker's static
 * instances so startSdk can start the SDK as a fresh process would. awaitConfiguration waits until
 * the configuration has loaded and a no-op on the SDK's queue has run. Lifecycle broadcasts are
 * collected in order into events, which the invitation tests read after the dialog's buttons are
 * pressed.
 */
package com.mitetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garbetor.THDApplication;
import com.mitetia.sdk.constants.Values;
import com.mitetia.sdk.events.LifecycleEvent;
import com.mitetia.sdk.tracker.TrackingContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForeSeeTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Registered for LifecycleEvent.ACTION in setUp and unregistered in tearDown, so events holds
     * only what this test caused.
     */
    private final BroadcastReceiver subscriber = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            events.add(intent.getStringExtra("EVENT_TYPE"));
        }
    };
    private Application app;

    /** Leaves the SDK unstarted, as in a fresh process, with the given Android version limit. */
    static void resetSdk(int maxVersion) throws Exception {
        // Both singletons are cleared so that start does not find the previous test's instance;
        // the tracker's field is private and set through reflection.
        ForeSee.instance = null;
        Field tracker = TrackingContext.class.getDeclaredField("instance");
        tracker.setAccessible(true);
        tracker.set(null, null);
        Values.MAXIMUM_SUPPORTED_ANDROID_VERSION = maxVersion;
        // Each start begins with the pooling check on, so a test that skips it does not affect the
        // next.
        ForeSee.setSkipPoolingCheck(false);
    }

    /** Starts the SDK as a fresh process would, on the given Android version limit. */
    public static void startSdk(Application app, int maxVersion) throws Exception {
        resetSdk(maxVersion);
        ForeSee.start(app);
    }

    /**
     * Static because openActivity is static; leaveActivities pauses every listed activity and then
     * empties the list.
     */
    private static final List<ActivityController<Activity>> opened = new ArrayList<>();

    /** Opens an activity; leaveActivities pauses it, so that no recording outlives the test. */
    public static Activity openActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    public static void leaveActivities() {
        for (ActivityController<Activity> controller : opened) {
            controller.pause();
        }
        opened.clear();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idling and 20 ms sleeps, about 10 s of real time.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** Awaits the configuration, then the SDK's queue, so that the recording it starts is in place. */
    public static void awaitConfiguration() throws Exception {
        await(() -> ForeSee.getConfiguration() != null);
        // The private static sequentialQueue field is read by reflection; waiting on a submitted
        // no-op blocks until that executor has run it.
        Field queue = ForeSee.class.getDeclaredField("sequentialQueue");
        queue.setAccessible(true);
        ((ExecutorService) queue.get(null)).submit(() -> { }).get();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("mitetia.server", StubServer.start());
        // Local broadcasts are delivered on the main looper, so a test idles it before reading
        // events.
        LocalBroadcastManager.getInstance(app).registerReceiver(subscriber, new IntentFilter(LifecycleEvent.ACTION));
    }

    @After
    public void tearDown() {
        leaveActivities();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(subscriber);
        System.clearProperty("mitetia.server");
    }

    private Activity startWithActivity() throws Exception {
        startSdk(app, 35);
        awaitConfiguration();
        return openActivity();
    }

    /** The invitation after the searches: awaited when expected, else looked for after a while. */
    private AlertDialog inviteAfter(int productSearches, boolean expected) throws Exception {
        // Counts add up within a test, so two calls of one search each reach a measure of two.
        for (int i = 0; i < productSearches; i++) {
            ForeSee.incrementSignificantEventCountWithKey("productSearch");
        }
        ForeSee.checkIfEligibleForSurvey();
        if (expected) {
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } else {
            // When no dialog is expected, looks for one after 20 rounds of idling and 25 ms
            // sleeps, about half a second.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        }
        // Null when no dialog has been shown since the last reset.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Under the app's own Application class, calling onCreate again after resetSdk starts the SDK
     * with the app's configuration and tracks the activity opened next.
     */
    @Test
    @Config(application = THDApplication.class)
    public void startsWithTheAppAndFollowsItsActivities() throws Exception {
        resetSdk(35);
        app.onCreate();
        awaitConfiguration();
        Activity activity = openActivity();

        assertTrue(ForeSee.isForeSeeStarted());
        assertEquals("garbetor-app", ForeSee.getConfiguration().getClientId());
        assertSame(activity, TrackingContext.Instance().getCurrentActivity());
    }

    @Test
    public void unsupportedAndroidVersionLeavesTheSdkInert() throws Exception {
        // With a limit of 23 the SDK stays inert in this runtime, as the assertions below require.
        startSdk(app, 23);
        openActivity();
        ForeSee.incrementSignificantEventCountWithKey("productSearch");
        ForeSee.checkIfEligibleForSurvey();
        // Gives any background work 100 ms to show up before the checks.
        Thread.sleep(100);

        assertNull(ForeSee.getConfiguration());
        assertFalse(ForeSee.isRecording());
        assertNull(TrackingContext.Instance());
    }

    @Test
    public void unsupportedAndroidVersionReportsRecordingAsNotPaused() throws Exception {
        startSdk(app, 23);

        assertFalse(ForeSee.isPaused());
    }

    /**
     * Two productSearch events show the invitation, and declining it sends the presented event and
     * then the declined event to subscribers.
     */
    @Test
    public void invitationShowsOnceAMeasureIsMetAndItsAnswerReachesSubscribers() throws Exception {
        startWithActivity();

        AlertDialog dialog = inviteAfter(2, true);
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, events.size());
        assertEquals("INVITE_PRESENTED", events.get(0));
        assertEquals("INVITE_DECLINED", events.get(1));
    }

    @Test
    public void noInvitationBelowTheMeasureOrAfterAnAnswer() throws Exception {
        startWithActivity();
        assertNull(inviteAfter(1, false));

        // The second search makes two in all, which shows the invitation.
        inviteAfter(1, true).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The latest dialog stays recorded after it is answered, so it is reset before looking for
        // a new one.
        ShadowAlertDialog.reset();
        assertNull(inviteAfter(5, false));
        assertEquals("INVITE_ACCEPTED", events.get(events.size() - 1));
    }

    @Test
    public void noInvitationWhenThePoolSaysNoUnlessPoolingIsSkipped() throws Exception {
        startWithActivity();
        // A configuration with one measure, under the closed_survey sid, that needs a single
        // productSearch; with it the test expects the pool to refuse.
        ForeSee.updateConfig(app, "{\"clientId\":\"garbetor-app\",\"measures\":[{\"sid\":\"closed_survey\","
                + "\"significantEvents\":{\"productSearch\":1}}]}");
        assertNull(inviteAfter(1, false));

        ForeSee.setSkipPoolingCheck(true);
        // The count from the earlier search already meets the measure, so no further search is
        // needed once the pool check is skipped.
        assertNotNull(inviteAfter(0, true));
    }
}
