package com.evdedex.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.ui.chat.MainChatWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatJobsTest {

	private final ChatTestSupport support = new ChatTestSupport();

	@Before
	public void setUp() throws Exception {
		support.launchVisit();
	}

	@After
	public void tearDown() {
		support.close();
	}

	@Test
	public void startingAChatConnectsAndShowsTheConversation() {
		support.openChat();

		assertEquals(StateHandler.ChatLifeCycle.IN_CHAT, StateHandler.getChatLifecycle());
		assertTrue(support.chat.get().findViewById(MainChatWindow.ID_TEXT_EDIT).isShown());
		assertTrue(support.shows("Welcome! How can we help?"));
	}
}
