/*
 * Static shortcuts over StateHandler's chat state: one reads whether a chat is active, the other
 * clears the flag that the API sets to disable chat.
 */
package com.evdedex.mobile.android;

import com.evdedex.mobile.android.service.StateHandler;

/**
 * Entry points of the chat SDK that its own classes call.
 */
public class EvdeDex {

	/**
	 * A chat is in progress from the agent's accept until the chat ends.
	 */
	public static boolean chatInProgress() {
		return StateHandler.isInActiveChat();
	}

	/**
	 * Lifts a disable set by the app, so new chats may open again.
	 */
	public static void setChatEnabled() {
		StateHandler.setChatDisabledByAPI(false);
	}
}
