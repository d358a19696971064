/*
 * Supplies a default for every delegate method: the callbacks do nothing, the boolean queries
 * return false and the URL getter returns null, so a subclass overrides only the methods it needs.
 * It also keeps a snapshot of agent availability.
 */
package com.evdedex.mobile.android.service;

import com.evdedex.mobile.android.service.visit.VisitService;

import java.util.Map;

public class LPMobileDelegateBase implements LPMobileDelegateAPI
{
	/**
	 * Snapshot taken from VisitService in the constructor; nothing in this class updates it
	 * afterward, including onAgentAvailabilityChanged.
	 */
	protected boolean agentAvailable; 
	
	/**
	 * Protected, so instances come only from subclasses or from this package.
	 */
	protected LPMobileDelegateBase()
	{
		agentAvailable = VisitService.isAgentAvailable();
	}

	@Override
	public void onAgentAvailabilityChanged(boolean available){
		
	}	
	
	@Override
	public void onEnabledChanged(boolean enabled){
		
	}	
	
	@Override
	public void onEnabledChanged(boolean enabled, String lpSiteNumber, String lpServiceID)
	{
		
	}
	
	@Override
	public void onEndChat(boolean byVisitor)
	{
		
	}

	@Override
	public void onShowChatButton()
	{
		
	}

	@Override
	public void onHideChatButton()
	{
		
	}

	@Override
	public boolean shouldUseCustomActionForChatNotAnswered(){
		return false;
	}
	
	@Override
	public void customActionForChatNotAnswered(){
		
	}

	@Override
	public void onEvent(String eventName, Map<String, Object> args)
	{	
		
	}
	
	@Override
	public void onNewUnreadAgentMessage(int unreadMessages){
		
	}

	/**
	 * Returns the snapshot taken at construction, not a fresh VisitService query.
	 */
	public boolean isAgentAvailable()
	{
		return agentAvailable;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.evdedex.mobile.android.service.LPMobileDelegateAPI#getSingleSignOnKeyGenURL()
	 * 
	 * Used when SSO "Password" feature. Must Implement method to return "key" generation URL for SingleSignOn.
	 * for example: http://www.site.example/key-gen?v=#visitor_id#&t=#timestamp#&c=#cookie#
	 */
	@Override
	public String getSingleSignOnKeyGenURL() {
		return null;
	}

	@Override
	public boolean shouldUseCustomActionForURLClicked() {
		return false;
	}

	@Override
	public void customActionForURLClicked(String platformClickedURL) {
		
	}
	
	@Override
	public boolean canDrawTabOverlay() {
		return false;
	}
	
	@Override
	public boolean shouldEnablePhotoSharing() {
		return false;
	}

}
