package com.cyberen.sdk.core.internal.util;

/**
 * Callbacks run on the thread that registered the listener.
 */
public interface NotificationListener {

	/**
	 * Handler for receiving notifications
	 * @param name The name of the notification
	 * @param userInfo Any objects that are attached to the notification
	 */
	public void handlerNotification(String name, Object userInfo);

}
