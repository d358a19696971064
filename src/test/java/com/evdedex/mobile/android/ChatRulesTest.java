/*
 * Robolectric tests of the rules around a chat: when one may start, how a failed start ends,
 * repeated agent lines, a visit the server drops, and a cut in the network. Each test runs on a
 * visit that ChatTestSupport launches and later closes, and reads the chat and visit lifecycle
 * states from StateHandler.
 */
package com.evdedex.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.NetworkInfo;

import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.visit.VisitService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatRulesTest {

	private final ChatTestSupport support = new ChatTestSupport();

	@Before
	public void setUp() throws Exception {
		support.launchVisit();
	}

	@After
	public void tearDown() throws Exception {
		support.close();
	}

	@Test
	public void aChatForASkillWithNoAgentEndsInTheFailedAlert() {
		// The store skill with the returns topic has no agent on the stub, so the chat start
		// fails.
		ChatServiceFactory.getInstance().getChatService(support.host.get()).startNewChatSession("store", "returns");
		support.showStartedChat();

		ChatTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(ChatTestSupport.find(alert.getWindow().getDecorView(), "The chat could not start."));
		assertEquals(ChatLifeCycle.SHOW_CHAT_FAILED_ALERT, StateHandler.getChatLifecycle());
	}

	@Test
	public void noChatOpensBeforeTheVisitHasLaunched() {
		// Setting the visit back to VISIT_INIT makes it count as not launched.
		StateHandler.setVisitLifeCycle(StateHandler.VisitLifeCycle.VISIT_INIT);

		ChatServiceFactory.getInstance().getChatService(support.host.get()).startNewChatSession();

		// No chat activity starts at all, and the lifecycle goes straight to the failed alert.
		assertNull(shadowOf(support.host.get()).getNextStartedActivity());
		assertEquals(ChatLifeCycle.SHOW_CHAT_FAILED_ALERT, StateHandler.getChatLifecycle());
	}

	@Test
	public void anAgentLineThatArrivesTwiceIsShownOnce() {
		support.openChat();
		ChatManager chatManager = ChatServiceFactory.getInstance().getChatService(null).getChatManager();

		chatManager.receiveChatMessage("Anything else?", "Sam", "L7");
		// The second call repeats the text, the agent and the line id L7, and adds nothing to the
		// history.
		chatManager.receiveChatMessage("Anything else?", "Sam", "L7");

		assertEquals(1, chatManager.getChatHistory().size());
	}

	@Test
	public void aVisitTheServerNoLongerKnowsStartsOver() {
		LPMobileVisit visit = VisitService.getCurrentVisit();
		// The continue address points at a path the stub no longer knows, and is built on the
		// evdedex.domain system property.
		visit.setContinueURL("https://" + System.getProperty("evdedex.domain") + "/api/v1/app/continue/gone");

		VisitService.launchOrResume();

		ChatTestSupport.waitFor(() -> StateHandler.getVisitLifeCycle() == StateHandler.VisitLifeCycle.VISIT_INIT);
		// Starting over puts the visit back in VISIT_INIT and empties its id.
		assertEquals("", visit.getVisitID());
	}

	@Test
	public void aChatCutOffByTheNetworkGoesOnWhereItWasWhenTheNetworkReturns() {
		support.openChat();
		support.send("Is it in stock?");
		ChatTestSupport.waitFor(() -> support.shows("Stock is shown per store on each product page."));

		support.setNetwork(NetworkInfo.State.DISCONNECTED);
		// The state changes as soon as setNetwork returns, with no waiting.
		assertEquals(ChatLifeCycle.NETWORK_DISCONNECTED, StateHandler.getChatLifecycle());

		support.setNetwork(NetworkInfo.State.CONNECTED);
		assertEquals(ChatLifeCycle.IN_CHAT, StateHandler.getChatLifecycle());
		// IN_CHAT is set at once, but the connection itself comes back later, so the test waits
		// for it before sending.
		ChatTestSupport.waitFor(() -> !ChatConnectionHandler.isChatDisconnected());
		support.send("And the delivery?");
		ChatTestSupport.waitFor(() -> support.shows("Delivery takes 2 to 5 business days."));
	}
}
