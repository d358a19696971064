/*
 * Holds process-wide, static state for the visit and chat flow: lifecycle enums, tab setting and
 * state, several UI and survey flags, and a counter of unread agent messages. Setters change the
 * fields directly, and some of them also act on the change: the chat lifecycle setter records the
 * state held before a network disconnect, the overlay setter reports show and hide events through
 * ServiceHelper, and counter changes are pushed to the delegate from ChatServiceFactory. setInChat
 * and setEndChat update the active-chat flag and the lifecycle together. onTabClickedState leaves
 * an ended chat for NOT_IN_CHAT and then advances the visit funnel through VisitService.
 */
package com.evdedex.mobile.android.service;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.visit.VisitService;

public class StateHandler {
	
	/**
	 * Each funnel step pairs an event name with a rank from 1 to 7 that rises in declared order,
	 * so the rank of a later step is always higher than that of an earlier one.
	 */
	public enum Funnels {
		VISITTED("visit", 1),
		HOT_LEAD("hotlead", 2), 
		INVITED("invitation", 3), 														 
		INVITE_ACCEPTED("tab_clicked", 4), 
		CHAT_STARTED("engegement_started", 5),
		VISITOR_MSG("visitor_message", 6),
		AGENT_MSG("agentMessage", 7);
		
		private final String eventName;
		private final int funnelState;

		private Funnels(String eventName, int funnelState){
			this.eventName = eventName;
			this.funnelState = funnelState;
		}

		public String getEventName(){
			return eventName;
		}
		
		public int getFunnelState(){
			return funnelState;
		}
	}
	
	public enum VisitLifeCycle {
		VISIT_INIT, VISIT_LAUNCHING, VISIT_LAUNCHED, VISIT_SUSPENDED;
	}
	
	public enum ChatLifeCycle {
       NOT_IN_CHAT, TAB_CLICK, LOADING_SCREEN, SHOW_CHAT_FAILED_ALERT, PRE_CHAT_SURVEY, CHAT_CONNECTION_ESTABLISH, WAITING_AGENT_ACCEPT, IN_CHAT,
       SHOW_WEB_VIEW, SHOW_WEB_ALERT, SHOW_EMAIL_ALERT, SHOW_PHONE_ALERT, SHOW_PHOTO_ALERT, CHAT_END_ALERT, SHOW_PLUS_MENU, CHAT_ENDED, OFFLINE_SURVEY, POST_CHAT_SURVEY, CHAT_FAILED, NETWORK_DISCONNECTED;
	}
	
	public enum TabSetting {
		NEVER, IN_SESSION, ALWAYS;
	}
	
	public enum TabState {
		ON, OFF, ANIMATING_ON, ANIMATING_OFF; 
	}

	/**
	 * Starts at VISIT_INIT and changes only through setVisitLifeCycle.
	 */
	private static VisitLifeCycle visitLifeCycle = VisitLifeCycle.VISIT_INIT;
	private static ChatLifeCycle chatLifecycle = ChatLifeCycle.NOT_IN_CHAT;
	
	/**
	 * Snapshot of the chat state that was held just before the state switched to
	 * NETWORK_DISCONNECTED; it is written only by setChatLifecycle.
	 */
	private static ChatLifeCycle chatLifecycleBeforeDisconnect = ChatLifeCycle.NOT_IN_CHAT;
	
	private static TabSetting tabSetting = TabSetting.NEVER;
	
	private static TabState tabState = TabState.OFF;
	
	
	/**
	 * Set to true only by setInChat and to false only by setEndChat; no public setter exists for
	 * it.
	 */
	private static boolean inActiveChat = false;
	private static boolean overlayActivityUp = false;
	private static boolean webViewUp = false;
	
	
	private static boolean autoRestartChatActivity = false;
	
	//boolean that indicates if chat disabled by API
	private static boolean chatDisabledByAPI = false;
	/**
	 * Becomes true when chat goes from disabled to enabled; only setCancelChatDisabled clears it
	 * again.
	 */
	private static boolean cancelChatDisabled = false;
	
	private static boolean surveySubmitted = false;
	/**
	 * Unread agent message count; every change made through the methods below notifies the
	 * delegate.
	 */
	private static int agentUnreadMsgCounter = 0;
	
	private static boolean moveToHelperApp = false;
	
	//boolean that indicates if survey not available from any reason
	public static boolean surveyDisable = false;
	
	
	
	
	/**
	 * @return the visitLifeCycle
	 */
	public static VisitLifeCycle getVisitLifeCycle() {
		return visitLifeCycle;
	}


	/**
	 * @param visitLifeCycle The visitLifeCycle to set
	 */
	public static void setVisitLifeCycle(VisitLifeCycle visitLifeCycle) {
		// The argument must be non-null, because name() is called on it before the assignment
		// happens.
		LPMobileLog.i("In setVisitLifeCycle - old State: " + StateHandler.visitLifeCycle.name() + ", new state: " + visitLifeCycle.name());
		StateHandler.visitLifeCycle = visitLifeCycle;
	}

	/**
	 * @return the autoRestartChatActivity
	 */
	public static boolean getAutoRestartChatActivity() {
		return autoRestartChatActivity;
	}


	/**
	 * @param autoRestartChatActivity the autoRestartChatActivity to set
	 */
	public static void setAutoRestartChatActivity(boolean autoRestartChatActivity) {
		StateHandler.autoRestartChatActivity = autoRestartChatActivity;
	}


	/**
	 * @return the lifecycle
	 */
	public static ChatLifeCycle getChatLifecycle() {
		return chatLifecycle;
	}


	/**
	 * @param chatLifecycle the lifecycle to set
	 */
	public static void setChatLifecycle(ChatLifeCycle chatLifecycle) {
		// Setting the state it already holds does nothing, not even a log line.
		if (StateHandler.chatLifecycle != chatLifecycle){
			LPMobileLog.i("In setChatLifecycle - old State: " + StateHandler.chatLifecycle.name() + ", new state: " + chatLifecycle.name());
			// Example: going from IN_CHAT to NETWORK_DISCONNECTED stores IN_CHAT as the earlier
			// state; a second NETWORK_DISCONNECTED call is dropped by the check above, so the
			// stored IN_CHAT is not overwritten.
			if (chatLifecycle == ChatLifeCycle.NETWORK_DISCONNECTED){
				chatLifecycleBeforeDisconnect = StateHandler.chatLifecycle;
			}
			StateHandler.chatLifecycle = chatLifecycle;
		}
	}


	/**
	 * @return the tabSetting
	 */
	public static TabSetting getTabSetting() {
		return tabSetting;
	}


	/**
	 * @param tabSetting the tabSetting to set
	 */
	public static void setTabSetting(TabSetting tabSetting) {
		StateHandler.tabSetting = tabSetting;
	}


	/**
	 * @return the tabState
	 */
	public static TabState getTabState() {
		return tabState;
	}


	/**
	 * @param tabState the tabState to set
	 */
	public static void setTabState(TabState tabState) {
		StateHandler.tabState = tabState;
	}

	/**
	 * @return the inActiveChat
	 */
	public static boolean isInActiveChat() {
		return inActiveChat;
	}
	
	
	
	/**
	 * @return the overlayActivityUp
	 */
	public static boolean isOverlayActivityUp() {
		return overlayActivityUp;
	}


	/**
	 * @param overlayActivityUp the overlayActivityUp to set
	 */
	public static void setOverlayActivityUp(boolean overlayActivityUp) {
		// The event is reported only on an actual change, so repeated calls with the same value
		// report once.
		if (StateHandler.overlayActivityUp != overlayActivityUp)
		{
			if (overlayActivityUp){
				ServiceHelper.reportOnEvent("windowShow");
			}
			else{
				ServiceHelper.reportOnEvent("windowHide");
			}
			StateHandler.overlayActivityUp = overlayActivityUp;
		}
	}


	public static void setInChat(){
		// Assigns the state directly instead of calling setChatLifecycle, so the before-disconnect
		// snapshot is not updated, and "chatInteractive" is reported on every call, even when the
		// state is already IN_CHAT.
		LPMobileLog.i("In setInChat - old State: " + chatLifecycle.name() + ", new state: " + ChatLifeCycle.IN_CHAT.name());
		inActiveChat = true;
		chatLifecycle = ChatLifeCycle.IN_CHAT;
		ServiceHelper.reportOnEvent("chatInteractive");

	}
	
	public static void setEndChat(){
		LPMobileLog.i("In setEndChat - old State: " + chatLifecycle.name() + ", new state: " + ChatLifeCycle.CHAT_ENDED.name());
		// Assigns CHAT_ENDED directly rather than through setChatLifecycle, so a repeated call
		// still logs and runs again.
		inActiveChat = false;
		chatLifecycle = ChatLifeCycle.CHAT_ENDED;
		
		// Ending a chat sets the unread count back to zero and notifies the delegate, but only if
		// the count was nonzero.
		resetAgentMsgCounter();
	}
	
	public static boolean isChatDisabledByAPI() {
		return chatDisabledByAPI;
	}

	public static void setChatDisabledByAPI(boolean chatDisabledByAPI) {
		// if chat already disabled and now re-enabled, mark the disable as cancelled
		if (StateHandler.chatDisabledByAPI && !chatDisabledByAPI)
			cancelChatDisabled = true;
		// Example: a true-to-false change sets cancelChatDisabled, while false-to-true or a
		// repeated value leaves it as it is.
		StateHandler.chatDisabledByAPI = chatDisabledByAPI;
	}
	
	public static boolean isCancelChatDisabled() {
		return cancelChatDisabled;
	}

	public static void setCancelChatDisabled(boolean cancelChatDisabled) {
		StateHandler.cancelChatDisabled = cancelChatDisabled;
	}
	
	public static void onTabClickedState() {
		// An ended chat returns to NOT_IN_CHAT so a new chat can begin; any other state is kept,
		// and the funnel advances in either case.
		if (getChatLifecycle() == ChatLifeCycle.CHAT_ENDED) {
			setChatLifecycle(ChatLifeCycle.NOT_IN_CHAT);
		}
		VisitService.setFunnelState(Funnels.INVITE_ACCEPTED);
	}


	public static ChatLifeCycle getChatLifecycleBeforeDisconnect() {
		return chatLifecycleBeforeDisconnect;
	}


	public static boolean isSurveySubmitted() {
		return surveySubmitted;
	}


	public static void setSurveySubmitted(boolean surveySubmitted) {
		StateHandler.surveySubmitted = surveySubmitted;
	}

	public static int getAgentUnreadMsgCounter(){
		return agentUnreadMsgCounter;
	}

	public static void resetAgentMsgCounter(){
		// Notifies the delegate only when the count actually changes, so resetting a counter that
		// is already zero makes no callback.
		if(agentUnreadMsgCounter != 0){
			agentUnreadMsgCounter = 0;
			delegateUnreadMsgCounter();
		}
	}

	public static void incAgentMsgCounter() {
		// Each increment notifies the delegate with the new total, so going from 0 to 1 reports 1.
		agentUnreadMsgCounter++;
		delegateUnreadMsgCounter();
	}

	private static void delegateUnreadMsgCounter() {
		LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
		// When the factory has no delegate set, the change is kept but no one is told about it.
		if(delegateAPI != null){
			LPMobileLog.i("<Delegate Method> set onNewUnreadAgentMessage counter = " + agentUnreadMsgCounter);
			delegateAPI.onNewUnreadAgentMessage(agentUnreadMsgCounter);
		}
	}
	public static boolean isWebViewUp() {
		return webViewUp;
	}


	public static void setWebViewUp(boolean webViewUp) {
		StateHandler.webViewUp = webViewUp;
	}

	public static boolean isSurveyDisable() {
		return surveyDisable;
	}

	public static boolean isMoveToHelperApp() {
		return moveToHelperApp;
	}


	public static void setMoveToHelperApp(boolean moveToHelperApp) {
		StateHandler.moveToHelperApp = moveToHelperApp;
	}


	public static void setSurveyDisable(boolean disableState) {
		
		// Logged at error level without a debug check, so this line appears in every build.
		LPMobileLog.e("==================== setSurveyDisable() called with state: " + disableState + " ===============================");
		surveyDisable = disableState;
	}
}
