/*
 * Exercises the chat flow end to end under Robolectric. ChatTestSupport launches a visit before
 * each test, opens the chat activity and types messages, and closes everything afterwards. Tests
 * read state in three ways: the lifecycle value in StateHandler, the views of the chat activity
 * held by support.chat, and the history kept by the ChatManager that chatManager() fetches from
 * the service factory. The last test instead builds a ChatConnectionHandler over a fake HTTPS
 * connection, to check that two overlapping reads of the event stream open it only once.
 */
package com.evdedex.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evdedex.mobile.android.json.JsonParser;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.networking.chat.ChatEventHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.ui.PxDpConverter;
import com.evdedex.mobile.android.ui.ViewsIds;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;
import com.evdedex.mobile.android.ui.chat.MainChatWindow;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatJobsTest {

	/**
	 * Shared helper holding the host and chat activity controllers used by every test; each test
	 * instance gets a new one.
	 */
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
	public void startingAChatConnectsAndShowsTheConversation() {
		support.openChat();

		assertEquals(StateHandler.ChatLifeCycle.IN_CHAT, StateHandler.getChatLifecycle());
		assertTrue(support.chat.get().findViewById(MainChatWindow.ID_TEXT_EDIT).isShown());
		assertTrue(support.shows("Welcome! How can we help?"));
	}

	@Test
	public void sendingAMessageShowsItAndTheAgentsReply() {
		support.openChat();

		support.send("When will my delivery arrive?");

		// The agent's reply arrives asynchronously, so it is polled for before the sent text is
		// checked.
		ChatTestSupport.waitFor(() -> support.shows("Hi, this is Sam. Delivery takes 2 to 5 business days."));
		assertTrue(support.shows("When will my delivery arrive?"));
		// Two history entries: the sent message and the agent's reply.
		assertEquals(2, chatManager().getChatHistory().size());
	}

	@Test
	public void aBlankMessageIsNeitherSentNorCleared() {
		support.openChat();

		support.send("   ");

		// Whitespace-only text counts as blank: nothing reaches the history and the field keeps
		// its three spaces.
		assertTrue(chatManager().getChatHistory().isEmpty());
		assertEquals("   ", ((EditText) support.chat.get().findViewById(MainChatWindow.ID_TEXT_EDIT)).getText().toString());
	}

	@Test
	public void backOnAChatWithNothingSentEndsIt() {
		support.openChat();

		support.chat.get().onBackPressed();
		// The main looper is idled after the back press so any work it queued has run before the
		// lifecycle is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(StateHandler.ChatLifeCycle.NOT_IN_CHAT, StateHandler.getChatLifecycle());
		assertTrue(support.chat.get().isFinishing());
	}

	@Test
	public void aChatClosedWhileTheAppIsAwayOpensAgainOnItsReturn() {
		support.openChat();
		support.send("Which hours are you open?");
		// Waits for the reply so the conversation holds two entries before the app leaves the
		// foreground.
		ChatTestSupport.waitFor(() -> chatManager().getChatHistory().size() == 2);

		support.chat.pause();
		// Advancing the main looper's clock by 200 ms lets callbacks delayed by the pause run; the
		// foreground flag is then polled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ChatTestSupport.waitFor(() -> !ApplicationLifecycleHandler.isAppForeground());
		// Asking for the view of the current state while the app is away finishes the chat
		// activity.
		ChatViewManager.showViewForState();
		assertTrue(support.chat.get().isFinishing());

		support.host.resume();
		// After the host resumes, the reopened chat must show the earlier agent reply again.
		support.showStartedChat();
		ChatTestSupport.waitFor(() -> support.shows("Stores are open from 6 AM to 10 PM every day."));
		assertEquals(StateHandler.ChatLifeCycle.IN_CHAT, StateHandler.getChatLifecycle());
	}

	@Test
	public void anEmailedTranscriptGoesToTheAddressGiven() {
		support.openChat();

		chatManager().sendEmailChatRequest("jane.doe@example.com");

		// Stops waiting on either the confirmation text or a failure alert, so a failure ends the
		// wait early and fails the lifecycle check below instead of timing out.
		ChatTestSupport.waitFor(() -> support.shows("sent to jane.doe@example.com")
				|| StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
		assertEquals(StateHandler.ChatLifeCycle.IN_CHAT, StateHandler.getChatLifecycle());
	}

	@Test
	public void aSurveysPageIndicatorIsAThinBarWhateverItsNumberOfQuestions() throws Exception {
		support.openChat();

		// A pre-chat survey with two questions; the indicator's height must not depend on that
		// count.
		chatManager().showSurveyView(JsonParser.parseSurveyResponse(new JSONObject("{\"id\":7,\"header\":\"Before we start\","
				+ "\"questions\":[{\"id\":\"q1\",\"label\":\"Your name\"},{\"id\":\"q2\",\"label\":\"Your order number\"}]}"),
				Survey.SurveyTypes.PRECHAT));
		shadowOf(Looper.getMainLooper()).idle();

		View indicator = support.chat.get().findViewById(ViewsIds.PRE_CHAT_INDICATOR_ID);
		// The expected height is 4 dp converted to pixels for this activity's density.
		assertEquals(new PxDpConverter(support.chat.get()).dpToPx(4), indicator.getLayoutParams().height);
	}

	@Test
	public void theChatStreamIsReadByOneReaderWhenAskedTwiceAtOnce() throws Exception {
		AtomicInteger opened = new AtomicInteger();
		// getInputStream counts each open and takes 200 ms, so a second read started in the
		// meantime would overlap the first; the other abstract methods are stubbed.
		HttpsURLConnection stream = new HttpsURLConnection(new URL("https://chat.example/sse")) {
			@Override public InputStream getInputStream() throws IOException {
				opened.incrementAndGet();
				try { Thread.sleep(200); } catch (InterruptedException e) { throw new IOException(e); }
				return new ByteArrayInputStream(new byte[0]);
			}
			@Override public String getCipherSuite() { return null; }
			@Override public Certificate[] getLocalCertificates() { return null; }
			@Override public Certificate[] getServerCertificates() { return null; }
			@Override public void disconnect() {}
			@Override public boolean usingProxy() { return false; }
			@Override public void connect() {}
		};
		ChatEventHandler events = new ChatConnectionHandler(new ChatManager("chat.example")) {
			// The handler under test gets this fake connection in place of a real one.
			@Override public HttpsURLConnection getSseClient() { return stream; }
		}.getChatEventHandler();

		// Two reads back to back, while the first is still inside getInputStream.
		events.readDataFromStream();
		events.readDataFromStream();
		long end = System.currentTimeMillis() + 10_000;
		// Waits up to ten seconds for the first open, then 500 ms more, well past the 200 ms open
		// time, so a second open would already have been counted.
		while (opened.get() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Thread.sleep(500);

		assertEquals(1, opened.get());
	}

	private static ChatManager chatManager() {
		// Fetches the chat manager through the factory's service with a null argument, for tests
		// that need its history or requests.
		return ChatServiceFactory.getInstance().getChatService(null).getChatManager();
	}
}
