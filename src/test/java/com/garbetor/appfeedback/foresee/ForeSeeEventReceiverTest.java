/*
 * Checks that the survey event receiver forwards only accept and decline events to analytics,
 * which the tests read back as log lines under the AnalyticsDataLayer tag. setUp points the SDK at
 * the stub server, turns debug logging on, opens an activity and registers a receiver with the
 * local broadcast manager. tearDown undoes these steps in reverse. One test drives a real
 * invitation through the SDK and accepts it, while the other sends raw broadcasts.
 */
package com.garbetor.appfeedback.foresee;

import static com.mitetia.sdk.ForeSeeTest.await;
import static com.mitetia.sdk.ForeSeeTest.awaitConfiguration;
import static com.mitetia.sdk.ForeSeeTest.leaveActivities;
import static com.mitetia.sdk.ForeSeeTest.openActivity;
import static com.mitetia.sdk.ForeSeeTest.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garbetor.core.utils.logging.AppLogger;
import com.mitetia.sdk.ForeSee;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForeSeeEventReceiverTest {
    private Activity activity;
    private ForeSeeEventReceiver receiver;

    @Before
    public void setUp() throws Exception {
        System.setProperty("mitetia.server", StubServer.start());
        AppLogger.debugEnabled = true;
        activity = openActivity();
        // as ForeSeeUtils.registerClickReceiver registers it
        receiver = new ForeSeeEventReceiver(activity);
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                new IntentFilter(ForeSeeConstants.FORESEE_INTENT_FILTER));
    }

    @After
    public void tearDown() {
        leaveActivities();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        System.clearProperty("mitetia.server");
    }

    /**
     * Collects, in order, the messages logged under the analytics tag.
     */
    private static List<String> tracked() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsDataLayer")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void acceptedSurveyInvitationIsTracked() throws Exception {
        startSdk(RuntimeEnvironment.getApplication(), 35);
        awaitConfiguration();
        openActivity();
        // A postOrder significant event is counted before eligibility is checked, and the test
        // then waits for the invite dialog.
        ForeSee.incrementSignificantEventCountWithKey("postOrder");
        ForeSee.checkIfEligibleForSurvey();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's broadcast is delivered through the main looper, so it is idled before the
        // log is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, tracked().size());
        // Exactly one tracked event, and it is the accept; the message is passed along so a
        // failure shows it.
        assertTrue(tracked().get(0), tracked().get(0).startsWith("{event=survey accept"));
    }

    @Test
    public void onlyAcceptAndDeclineAreTracked() {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // A presented invite, an unknown type and a missing type must all be ignored; only the
        // last one, a decline, counts.
        for (String type : new String[]{"INVITE_PRESENTED", "SOMETHING_ELSE", null, "INVITE_DECLINED"}) {
            broadcasts.sendBroadcast(new Intent(ForeSeeConstants.FORESEE_INTENT_FILTER).putExtra("EVENT_TYPE", type));
        }
        // LocalBroadcastManager delivers sent broadcasts through the main looper, so idling it
        // runs the receiver for all four.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, tracked().size());
        assertTrue(tracked().get(0), tracked().get(0).startsWith("{event=survey decline"));
    }
}
