/*
 * Runs the replay SDK against the stub server and checks what a session records and uploads:
 * screen captures and touches, the app's own touch listener, activities marked RecordDisabled, and
 * an upload that waits for the network. recordTouchAndAccept starts the SDK, waits for the first
 * capture, touches a button and accepts the invitation. The upload tests need all of that before
 * leaveApp pauses the activity and lets the session end. Uploads go to the address in the
 * mitetia.server property, which the tests change to make uploads fail and then succeed;
 * completion is read from the session manager's state, the queue file on disk and the stub
 * server's copy of a session group.
 */
package com.mitetia.mobileReplay;

import static com.mitetia.sdk.ForeSeeTest.await;
import static com.mitetia.sdk.ForeSeeTest.awaitConfiguration;
import static com.mitetia.sdk.ForeSeeTest.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.mitetia.mobileReplay.annotations.RecordDisabled;
import com.mitetia.mobileReplay.domain.TouchEventData;
import com.mitetia.mobileReplay.session.SessionManager;
import com.mitetia.mobileReplay.session.SessionPendingReactivation;
import com.mitetia.mobileReplay.session.SessionSubmitting;
import com.mitetia.mobileReplay.touchTracking.TouchHandler;
import com.mitetia.sdk.ForeSee;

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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionReplayTest {
    private Application app;
    /**
     * The stub server's base address; the tests both send uploads to it and read back what it
     * received.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        System.setProperty("mitetia.server", server);
    }

    @After
    public void tearDown() {
        // Clears the address so a later test class does not post to this run's stub server.
        System.clearProperty("mitetia.server");
    }

    private static File[] files(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing directory, so callers see an empty array before the
        // SDK has written anything.
        return files != null ? files : new File[0];
    }

    /** Records an activity with a button that is touched, then accepts the survey invitation. */
    private ActivityController<Activity> recordTouchAndAccept() throws Exception {
        // These tests use a version limit of 35 for an SDK that starts recording; ForeSeeTest uses
        // 23 for one that stays inert.
        startSdk(app, 35);
        awaitConfiguration();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        final Button button = new Button(controller.get());
        controller.get().setContentView(button);
        controller.start().resume().visible();
        await(() -> ForeSee.isRecording());

        final File captures = new File(app.getFilesDir(), "session_replay/captures/"
                + RecordingContext.instance().getSessionGroupId());
        // Waits until the group's folder has a first entry that itself holds a file, so the
        // touches below fall inside a recorded capture.
        await(() -> files(captures).length > 0 && files(files(captures)[0]).length > 0);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap, which the upload later
        // counts as two touch events.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        // Two productSearch events meet the measure, so the eligibility check shows the
        // invitation, whose positive button is then pressed.
        ForeSee.incrementSignificantEventCountWithKey("productSearch");
        ForeSee.incrementSignificantEventCountWithKey("productSearch");
        ForeSee.checkIfEligibleForSurvey();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return controller;
    }

    /** Leaves the app long enough for the replay session to end and its group to be submitted. */
    private void leaveApp(ActivityController<Activity> controller) {
        controller.pause();
        // Advances the main looper by 3 s of simulated time only; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The tasks in the submission queue that the SDK keeps on disk. */
    private int queuedTasks() throws Exception {
        File queue = new File(app.getFilesDir(), "session_replay/submission/queue.json");
        // Counts opening braces: a queue of [{..},{..}] splits into three pieces and gives 2, so
        // the count equals the tasks only while each task is written without nested objects.
        return new String(Files.readAllBytes(queue.toPath()), "UTF-8").split("\\{").length - 1;
    }

    private String received(String groupId) throws Exception {
        // The \A delimiter makes the scanner return the whole body as one token.
        return new Scanner(new URL(server + "/rec/sessions/" + groupId).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * After the session ends and its group is submitted, the manager waits for reactivation, and
     * the stub server holds the group with its start, both touches and at least one image capture.
     */
    @Test
    public void recordsScreensAndTouchesAndUploadsTheSession() throws Exception {
        ActivityController<Activity> controller = recordTouchAndAccept();
        final String groupId = RecordingContext.instance().getSessionGroupId();
        leaveApp(controller);

        final SessionManager manager = RecordingContext.instance().getSessionManager();
        await(() -> manager.getState() instanceof SessionPendingReactivation);
        String received = received(groupId);
        assertTrue(received, received.contains("\"touch\":2"));
        assertTrue(received, received.contains("\"sessionStart\":1"));
        assertTrue(received, received.contains("\"image\":"));
        // matches needs the whole body to match and . stops at line breaks, so this holds only for
        // a body on one line whose capture count starts with a digit from 1 to 9.
        assertTrue(received, received.matches(".*\"captures\":[1-9].*"));
    }

    /**
     * Three events, a down, a cancel and a second down, must give two recorded touches; the second
     * is a down whose gid differs from the first one's.
     */
    @Test
    public void touchAfterACancelledGestureStartsANewGesture() {
        final List<TouchEventData> touches = new ArrayList<>();
        Button button = new Button(app);
        // Builds the handler alone, without the SDK, with a callback that collects each event's
        // touch data.
        button.setOnTouchListener(new TouchHandler("group", "session", 50,
                (groupId, sessionId, event) -> touches.add((TouchEventData) event.getData())));
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now + 100, now + 100, MotionEvent.ACTION_DOWN, 20, 20, 0));

        assertEquals(2, touches.size());
        assertEquals(TouchEventData.Type.TOUCH_DOWN, touches.get(1).getType());
        assertNotEquals(touches.get(0).getGid(), touches.get(1).getGid());
    }

    /**
     * The app's own listener must still hear both the down made while recording and the up made
     * after the activity was paused.
     */
    @Test
    public void recordingKeepsTheAppsOwnTouchListener() throws Exception {
        startSdk(app, 35);
        awaitConfiguration();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        final Button button = new Button(controller.get());
        final List<Integer> heard = new ArrayList<>();
        button.setOnTouchListener((view, event) -> {
            heard.add(event.getActionMasked());
            // Returning false leaves the event unconsumed by this listener.
            return false;
        });
        controller.get().setContentView(button);
        controller.start().resume().visible();
        await(() -> ForeSee.isRecording());
        final File captures = new File(app.getFilesDir(), "session_replay/captures/"
                + RecordingContext.instance().getSessionGroupId());
        await(() -> files(captures).length > 0 && files(files(captures)[0]).length > 0);

        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        leaveApp(controller);
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), heard);
    }

    /**
     * Robolectric builds activities by reflection, so this one is public and static.
     */
    @RecordDisabled
    public static class PrivateActivity extends Activity {
    }

    @Test
    public void activityMarkedRecordDisabledIsNotCaptured() throws Exception {
        startSdk(app, 35);
        awaitConfiguration();
        ActivityController<PrivateActivity> controller = Robolectric.buildActivity(PrivateActivity.class).setup();
        await(() -> ForeSee.isRecording());
        // Lets 1.5 s of looper time and 300 ms of real time pass before the activity is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Thread.sleep(300);
        controller.pause();

        // The captures folder must hold no group at all, or not exist, for this to pass.
        assertEquals(0, files(new File(app.getFilesDir(), "session_replay/captures")).length);
    }

    @Test
    public void failedUploadStaysQueuedUntilTheNetworkReturns() throws Exception {
        ActivityController<Activity> controller = recordTouchAndAccept();
        final String groupId = RecordingContext.instance().getSessionGroupId();
        // Port 0 lets the system pick a free port; closing the socket right after leaves an
        // address that refuses connections.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("mitetia.server", "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        leaveApp(controller);

        final SessionManager manager = RecordingContext.instance().getSessionManager();
        // One second of real time for the first upload attempt to fail.
        Thread.sleep(1000);
        assertTrue(manager.getState() instanceof SessionSubmitting);
        // Two tasks stay queued for the group after the failure.
        assertEquals(2, queuedTasks());

        // The stub server's address must be back in place before the broadcast, so the retry
        // reaches it.
        System.setProperty("mitetia.server", server);
        // A connectivity broadcast reporting a connected mobile network is what the test relies on
        // to make the SDK retry the queue.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.CONNECTED)));
        await(() -> queuedTasks() == 0 && manager.getState() instanceof SessionPendingReactivation);
        assertTrue(received(groupId).contains("\"touch\":2"));
    }
}
