/*
 * Checks the visit service's side effects after ChatTestSupport launches a visit: the stored visit
 * id and the extras the stub server received for it, agent availability per skill, and how network
 * changes stop and restart polling, seen as the visit's next interval. It also checks how outgoing
 * and ended calls are reported, each once. setUp captures the current visit so each test can read
 * and reset its flags directly.
 */
package com.evdedex.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.service.ServicesSharedPreferences;
import com.evdedex.mobile.android.service.visit.VisitService;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ChatStub;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VisitAndCallsTest {

	private final ChatTestSupport support = new ChatTestSupport();
	/**
	 * The visit current after launch; tests change its call-reporting flags and read its interval.
	 */
	private LPMobileVisit visit;

	@Before
	public void setUp() throws Exception {
		support.launchVisit();
		visit = VisitService.getCurrentVisit();
	}

	@After
	public void tearDown() throws Exception {
		support.close();
	}

	@Test
	public void theVisitServiceReportsTheVisitAndLearnsTheSkills() {
		assertEquals(visit.getVisitID(), ServicesSharedPreferences.retrieveVisitId(support.app));
		assertTrue(ChatStub.extrasOf(visit.getVisitID()) != null);
		// Availability is learned asynchronously, so sales is polled for; returns is then expected
		// to stay unavailable.
		ChatTestSupport.waitFor(() -> VisitService.isAgentAvailable("store", "sales"));
		assertFalse(VisitService.isAgentAvailable("store", "returns"));
	}

	@Test
	public void theNetworkChangeReceiverStopsAndResumesTheVisit() {
		support.setNetwork(NetworkInfo.State.DISCONNECTED);
		assertFalse(NetworkConnectionHandler.getInstance().isOnline());
		// Going offline sets the next interval to 0.
		assertEquals(0, visit.getNextInterval());

		support.setNetwork(NetworkInfo.State.CONNECTED);
		assertTrue(NetworkConnectionHandler.getInstance().isOnline());
		// Back online, polling resumes with a 30-second interval.
		ChatTestSupport.waitFor(() -> visit.getNextInterval() == 30);
	}

	@Test
	public void aDestroyedVisitServiceNeitherHearsTheNetworkNorPollsAgain() throws Exception {
		support.visit.destroy();
		try {
			support.setNetwork(NetworkInfo.State.DISCONNECTED);
			// The destroyed service no longer hears the disconnect, so the interval stays at 30
			// instead of dropping to 0.
			assertEquals(30, visit.getNextInterval());

			// past the next visit request's time
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
			// The sleep lets any background request set off by the advanced clock run before the
			// main looper is idled again.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(30, visit.getNextInterval());
		} finally {
			// The network is restored even when an assertion fails, so later tests start online.
			support.setNetwork(NetworkInfo.State.CONNECTED);
		}
	}

	@Test
	public void anOutgoingCallReportsTheFunnelStageOnce() {
		// The flag is cleared first so the broadcast below has something to report.
		visit.setCallDeflectionReported(false);

		support.app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));

		// The map is read once and polled afterwards, so the stub must keep adding to this same
		// map.
		Map<String, Object> extras = ChatStub.extrasOf(visit.getVisitID());
		ChatTestSupport.waitFor(() -> extras.containsKey("CALL_LP_STATE"));
		assertEquals(visit.getFunnel().getFunnelState(), extras.get("CALL_LP_STATE"));
		assertTrue(visit.isCallDeflectionReported());
	}

	@Test
	public void theCallDurationIsReportedInSecondsWhenTheCallEnds() throws Exception {
		// Deflection is already marked as reported, so only the duration is expected when the call
		// ends.
		visit.setCallDeflectionReported(true);
		visit.setCallDeflectionDurationReported(false);

		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		// About 1100 ms off the hook is expected to be reported as a duration of 1, in whole
		// seconds.
		Thread.sleep(1100);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);

		Map<String, Object> extras = ChatStub.extrasOf(visit.getVisitID());
		ChatTestSupport.waitFor(() -> extras.containsKey("CALL_DURATION"));
		assertEquals(1, ((Number) extras.get("CALL_DURATION")).intValue());
		assertTrue(visit.isCallDeflectionDurationReported());
	}

	private void phoneState(String state) {
		support.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
		// Idling runs the broadcast receivers before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
