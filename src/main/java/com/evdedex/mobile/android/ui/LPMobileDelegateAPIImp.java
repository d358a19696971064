/*
 * Supplies a delegate whose callbacks mostly just log their arguments under one tag, while its
 * policy queries return false, or null for the key-generation URL. The two single-argument
 * availability callbacks also store their flag in the inherited agentAvailable field. onEvent
 * passes straight through to the superclass.
 */
package com.evdedex.mobile.android.ui;

import android.util.Log;

import com.evdedex.mobile.android.service.LPMobileDelegateBase;

import java.util.Map;

public class LPMobileDelegateAPIImp extends LPMobileDelegateBase {

	@Override
	public void onAgentAvailabilityChanged(boolean available) {

		Log.i("LPMobileDelegateAPI", "Called onAgentAvailabilityChanged with value: " + available);
		// Stores the latest value in the inherited field, overwriting whatever an earlier callback
		// left there.
		agentAvailable = available;
		
	}
	
	
	@Override
	public void onEnabledChanged(boolean available) {

		Log.i("LPMobileDelegateAPI", "Called onEnabledChanged with value: " + available);
		// Writes the same inherited flag as onAgentAvailabilityChanged, so whichever of the two
		// callbacks ran last decides its value.
		agentAvailable = available;
		
	}

	@Override
	public boolean canDrawTabOverlay(){
		return false;
	}

	@Override
	public void onEnabledChanged(boolean available, String account, String skill) {
		// Unlike the one-argument overload, this variant only logs and leaves the inherited flag
		// unchanged.
		Log.i("LPMobileDelegateAPI", "Called onEnabledChanged with value: " + available + " for account: " + account + " and skill: " + skill);
	}

	@Override
	public void onHideChatButton() {
		Log.i("LPMobileDelegateAPI", "Called onHideChatButton");
	}

	@Override
	public void onShowChatButton() {
		Log.i("LPMobileDelegateAPI", "Called onShowChatButton");
	}

	
	@Override
	public void onEndChat(boolean byVisitor) {
		// A true byVisitor logs "visitor"; false logs "agent".
		Log.i("LPMobileDelegateAPI", "Called onEndChat - end chat by: " + ((byVisitor)?"visitor":"agent"));
	}

	
	@Override
	public boolean shouldUseCustomActionForChatNotAnswered() {
		return false;
	}

	
	@Override
	public void customActionForChatNotAnswered() {

		
	}

	@Override
	public void onNewUnreadAgentMessage(int unreadMsgCounter) {
		Log.i("LPMobileDelegateAPI", "Called onNewUnreadAgentMessage - counter = " + unreadMsgCounter);
	}

	@Override
	public void onEvent(String key, Map<String,Object> data) {
	        // Adds nothing of its own; the key and data reach the base implementation unchanged.
	        super.onEvent(key, data);
	}
	
    @Override
    public String getSingleSignOnKeyGenURL() {
    	// Returns null rather than an empty string, so callers get no URL at all.
    	return null;
    }
    
    @Override
    public boolean shouldUseCustomActionForURLClicked(){
    	return false;
    }
    
    @Override
    public void customActionForURLClicked(String url) {
    	return;
    }

    @Override
    public boolean shouldEnablePhotoSharing() {
    	return false;
    }
}
