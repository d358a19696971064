/*
 * Declares the hooks a delegate implements: void notifications about enablement, chat end, the
 * chat button and unread counts, boolean queries each paired with a void action method, and a
 * getter for a sign-on URL string.
 */
package com.evdedex.mobile.android.service;

import java.util.Map;

public interface LPMobileDelegateAPI
{
	@Deprecated
	public void onAgentAvailabilityChanged(boolean available);

	public void onEnabledChanged(boolean enabled);

	/**
	 * An overload that passes the site number and service ID along with the enabled flag.
	 */
	public void onEnabledChanged(boolean enabled, String lpSiteNumber, String lpServiceID);
	
	public void onEndChat(boolean byVisitor);
	
	public void onShowChatButton();
	
	public void onHideChatButton();

	public void onNewUnreadAgentMessage(int unreadMessages);
		
	public boolean shouldEnablePhotoSharing();
	
	public boolean shouldUseCustomActionForChatNotAnswered();
	
	public void customActionForChatNotAnswered();

	public boolean shouldUseCustomActionForURLClicked();
	
	public void customActionForURLClicked(String platformClickedURL);

	public boolean canDrawTabOverlay();
		
	public void onEvent(String eventName, Map<String, Object> args);
	
	public String getSingleSignOnKeyGenURL();
}
