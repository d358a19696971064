package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.VisitService;

import java.util.List;

public class ChatWindowManage {

	private ScreenSharingAnimation screenSharingAnimation;
	private Context context;
	private RelativeLayout supportUIWrapper;
	private View activeSupportView;
	private boolean shouldMaskCredit = false;
	private volatile boolean isTyping;
	private RelativeLayout layout;
	private ChatManager chatManager;
	private Activity activity;

	/**
	 * Registers with the chat manager so it can call back into this window. The credit-card
	 * masking setting is read once here, so later changes to it do not affect this instance.
	 */
	public ChatWindowManage(Activity activity, ChatManager chatManager) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.chatManager = chatManager;
		this.chatManager.registerWindowManager(this);
		this.shouldMaskCredit = VisitService.getAppSettings().shouldMaskCredit();
	}

	/**
	 * Builds the chat view inside a wrapper. Returns null when offline or when building fails; in
	 * both cases the lifecycle state is moved to an alert state first. The local layout shadows
	 * the field, so the field is never set here.
	 */
	private View showSupportUI() {
		if( LPMobileLog.isDebug() ) {
			LPMobileLog.d("ChatWindowManage show support UI; wrapper="+supportUIWrapper);
		}
		RelativeLayout layout = null;
		// When offline, no window is built and the disconnected view is shown instead.
		if (!NetworkConnectionHandler.getInstance().isOnline()) {
			if( LPMobileLog.isDebug() ) {
				LPMobileLog.d("<ChatWindowManage.showSupportUI> Network connection is offline - " +
						"show failed connection alert");
			}
			StateHandler.setChatLifecycle(ChatLifeCycle.NETWORK_DISCONNECTED);
			ChatViewManager.showViewForState();
		}
		else {
			// show view
			ServiceHelper.reportOnEvent("chatWindowShow");
			try {
				MainChatWindow mainChatWindow = new MainChatWindow(this, activity, context) {

					@Override
					protected void endSession() {
						// Ending without a callback goes through the callback variant with null.
						this.endSession(null);
					}

					@Override
					protected void endSession(LPMobileEndChatCallback lpMobileEndChatCallback) {
						LPMobileLog.i("In MainChatWindow - Start end chat session process");
						// Drops any unsent draft so it does not come back in a later session.
						chatManager.setTextInProgress("");
						// The survey is shown only when it is enabled, a survey exists and at
						// least one message was exchanged. Otherwise the visitor is logged out and
						// the window closes at once.
						if (chatManager.isShowPostChat() && chatManager.getSurvey() != null && getChatHistory().size() > 0) {
							chatManager.showPostChatSurveyView(lpMobileEndChatCallback);
						} else {
							chatManager.sendLogout(lpMobileEndChatCallback);
							removeSupportUI();
						}
						if (LPMobileLog.isDebug())
							LPMobileLog.d("In MainChatWindow - End chat session process");
					}

					@Override
					public void hideChat() {
						LPMobileLog.i("In MainChatWindow - hide chat");
						removeSupportUI();
						// Only an unused window (empty history, chat not ended, none in progress)
						// also closes the chat connection. A chat with messages stays connected
						// after hiding.
						if (getChatHistory().size() == 0 && StateHandler.getChatLifecycle() != ChatLifeCycle.CHAT_ENDED
								&& !EvdeDex.chatInProgress()) {
							LPMobileLog.i("On hideChat - chat history is empty, close chat connection");
							chatManager.endChatService();
						}
					}

					@Override
					protected boolean sendText(String text) {
						return sendVisitorText(text);
					}

					@Override
					protected void visitorTyping() {
						sendVisitorTyping();
					}

					@Override
					protected void sendEmailChatRequest(String email) {
						if( LPMobileLog.isDebug() ) {
							LPMobileLog.d("In MainChatWindow - send transcript request with email: "+email);
						}
						ChatWindowManage.this.chatManager.sendEmailChatRequest(email);
					}
				};

				mainChatWindow.setPadding(0, 0, 0, 0);

				Display display = activity.getWindowManager().getDefaultDisplay();
				supportUIWrapper = new RelativeLayout(activity);
				ViewGroup.LayoutParams layoutLP = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				activeSupportView = mainChatWindow;
				supportUIWrapper.addView(mainChatWindow, layoutLP);
				// Layout transitions are off on both views so that showing the chat is not
				// animated.
				supportUIWrapper.setLayoutTransition(null);
				mainChatWindow.setLayoutTransition(null);
				// The wrapper width is fixed to the display width, not to its parent.
				LinearLayout.LayoutParams mainlayoutLP = new LinearLayout.LayoutParams(
						display.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
				supportUIWrapper.setLayoutParams(mainlayoutLP);

				layout = supportUIWrapper;


			} catch (Exception e) {
				LPMobileLog.e("Failed to open chat window");
				LPMobileLog.e(e);
				StateHandler.setChatLifecycle(ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
				chatManager.showChatEndAlertView();
			}
		}
		return layout;
	}

	/**
	 * Hides the wrapper instead of detaching it. Clearing the reference makes isChatWindowShow
	 * false. The overlay flags are reset and the activity finishes even when no wrapper exists.
	 */
	protected void removeSupportUI() {
		if (supportUIWrapper != null) {

			ServiceHelper.reportOnEvent("chatWindowHide");
			ViewGroup parent = (ViewGroup) supportUIWrapper.getParent();
			if (parent != null)
				supportUIWrapper.setVisibility(View.INVISIBLE);
			supportUIWrapper = null;
		}

		LPMobileLog.i("<CHAT SERVICE> Close chat window UI - chat history contains " + chatManager.getChatHistory().size() + " messages");
		StateHandler.setOverlayActivityUp(false);
		StateHandler.setAutoRestartChatActivity(false);
		activity.finish();
	}

	protected void sendVisitorPhoto(Bitmap image) {
		// Unlike text, the photo is added to the view whatever the send does.
		chatManager.sendChatMessage(image);
		if (activeSupportView instanceof MainChatWindow) {
			ChatEntry entry = new ChatEntry(image, ChatEntry.FROM_USER_MSG, ChatEntry.ENTRY_TYPE.PHOTO);
			((MainChatWindow)activeSupportView).addChatEntry(entry);
		}
	}

	/**
	 * Masking happens before sending, so the masked text is both sent and shown. The entry is
	 * added and typing is cleared only when the send succeeds.
	 */
	protected boolean sendVisitorText(String text) {
		boolean sendIsSuccussful = false;
		if (shouldMaskCredit)
			text = UIHelper.maskCreditCard(text);
		if (chatManager.sendChatMessage(text)) {
			// mark that the user stopped typing
			chatManager.sendStopTyping();
			isTyping = false;
			if (activeSupportView instanceof MainChatWindow) {
				ChatEntry entry = new ChatEntry(text, ChatEntry.FROM_USER_MSG, ChatEntry.ENTRY_TYPE.CHAT);
				((MainChatWindow)activeSupportView).addChatEntry(entry);
			}
			sendIsSuccussful = true;
		}
		return sendIsSuccussful;
	}

	protected void sendVisitorTyping() {
		chatManager.sendStartTyping();
		isTyping = true;
	}

	public View beginSession() {
		if( LPMobileLog.isDebug() ) LPMobileLog.d("ChatWindowManage: Begin Session");
		return showSupportUI();
	}

	/**
	 * The callback gets false when no chat window exists or the device is offline. It must be
	 * non-null on that path.
	 */
	public void endChatSessionNoAlert(LPMobileEndChatCallback lpMobileEndChatCallback) {
		if( LPMobileLog.isDebug() ) LPMobileLog.d("End chat session Without alert to the client");
		if(activeSupportView!=null && activeSupportView instanceof MainChatWindow && NetworkConnectionHandler.getInstance().isOnline()) {
			((MainChatWindow)activeSupportView).endSession(lpMobileEndChatCallback);
		} else {
			if( LPMobileLog.isDebug() ) LPMobileLog.d("Failed to end chat session without alert - chat was not initialized");
			lpMobileEndChatCallback.handle(false);
		}
	}

	/**
	 * State 1 enables the send button and state 4 is handled as a failed connection. Other values
	 * are ignored.
	 */
	public void setSocketState(int socConnected) {
		if (socConnected == ChatConnectionHandler.OPEN && activeSupportView instanceof MainChatWindow)
			((MainChatWindow)activeSupportView).enableSendButton();
		if (socConnected == ChatConnectionHandler.FAILED) {
			if(LPMobileLog.isDebug()) LPMobileLog.d("<ChatWindowManage.setSocketState> - set connection state to failed ");
			onChatConnectionFailed();
		}
	}

	/**
	 * Incoming agent lines are dropped during the post-chat survey. Otherwise the line is added to
	 * the view, and the branch order decides the alert. Destroyed app: notification. Foreground
	 * with web view: unread counter and tab. Foreground with no overlay: popup, if enabled, or
	 * counter. Foreground with overlay: chat already visible, log only. Background: close any web
	 * view and notify.
	 */
	public void addNewAgentLine(final ChatEntry chatEntry) {

		if(StateHandler.getChatLifecycle() == ChatLifeCycle.POST_CHAT_SURVEY) {
			if(LPMobileLog.isDebug()) LPMobileLog.d("<ChatWindowManage.addNewAgentLine> Ignore income agent messages when we are in a post chat survey state");
		} else {
			// add the chat line to the view
			if (activeSupportView instanceof MainChatWindow)
				((MainChatWindow)activeSupportView).addChatEntry(chatEntry);
			ChatService chatService = ChatServiceFactory.getInstance().getChatService(activity);
			if( ApplicationLifecycleHandler.isApplicationDestroyed() ) {
				if( LPMobileLog.isDebug() ) {
					LPMobileLog.d("Add new chat line from "+chatEntry.getFrom()+" - "+chatEntry.getText()+" (Application in destroyed)");
				}
				chatService.createNewMsgNotification();
			} else if( ApplicationLifecycleHandler.isAppForeground() && StateHandler.isWebViewUp() ) {
				StateHandler.incAgentMsgCounter();
				chatService.handleTab();
			} else if( ApplicationLifecycleHandler.isAppForeground() && !StateHandler.isOverlayActivityUp() ) {
				if (VisitService.getAppSettings().isPopupChatOnNewMsg()) {
					if (LPMobileLog.isDebug())
						LPMobileLog.d("Add new chat line from " + chatEntry.getFrom() + " - " + chatEntry.getText() + " (chat is suspended)");
					StateHandler.setOverlayActivityUp(true);
					chatService.resumeChatSession();

					if (ServiceHelper.isTackBackActive()) {
						// Toasts must be created on the UI thread, so this is posted there.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								Toast toast = Toast.makeText(
										activity,
										"New message: "
												+ chatEntry.getContentDescription(),
										Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
							}
						});
					}
				} else {
					StateHandler.incAgentMsgCounter();
					chatService.handleTab();
				}
			} else if( ApplicationLifecycleHandler.isAppForeground() ) {
				if( LPMobileLog.isDebug() ) {
					LPMobileLog.d("Add new chat line from "+chatEntry.getFrom()+" - "+chatEntry.getText()+" (chat is up)");
				}
			} else if( !ApplicationLifecycleHandler.isAppForeground() ) {
				if( LPMobileLog.isDebug()) {
					LPMobileLog.d("Add new chat line from " + chatEntry.getFrom() + " - " + chatEntry.getText() + " (Application in background)");
				}
				// In the background an open web view is closed and the state moved back to
				// in-chat, so the chat resumes when the app returns.
				if(StateHandler.isWebViewUp()) {
					StateHandler.setChatLifecycle(ChatLifeCycle.IN_CHAT);
					StateHandler.setWebViewUp(false);
					activity.finish();
				}
				chatService.createNewMsgNotification();
			} else if( LPMobileLog.isDebug() ) {
				LPMobileLog.d("Add new chat line from "+chatEntry.getFrom()+" - "+chatEntry.getText()+" (Application destroyed - Do Nothing)");
			}
		}
	}

	public void onSessionEnd() {
		if(StateHandler.getChatLifecycle() == ChatLifeCycle.POST_CHAT_SURVEY) {
			if(LPMobileLog.isDebug()) LPMobileLog.d("<ChatWindowManage.addNewAgentLine> Ignore End Chat from agent when we are in a post chat survey state");
		} else {
			if( LPMobileLog.isDebug() ) LPMobileLog.d("Handle onSessionEnd - close chat if up before popup");
			ChatService chatService = ChatServiceFactory.getInstance().getChatService(activity);
			// Set before any branch, so every path that shows or resumes the chat sees the
			// end-alert state.
			StateHandler.setChatLifecycle(ChatLifeCycle.CHAT_END_ALERT);
			if( ApplicationLifecycleHandler.isAppForeground() && StateHandler.isWebViewUp() ) {
				LPMobileLog.i("Handle onSessionEnd popup - chat window and web view up");
				ServiceHelper.reportOnEvent("chatWindowHide");
				StateHandler.setWebViewUp(false);
				StateHandler.setOverlayActivityUp(true);
				chatService.handleTab();
				ChatViewManager.showViewForState();
			} else if( ApplicationLifecycleHandler.isAppForeground() && !StateHandler.isOverlayActivityUp() ) {
				// popup the activity
				LPMobileLog.i("Handle onSessionEnd popup - chat window suspended");
				StateHandler.setOverlayActivityUp(true);
				chatService.resumeChatSession();
			} else if( ApplicationLifecycleHandler.isAppForeground() ) {
				LPMobileLog.i("Handle onSessionEnd popup - chat window up");
				ServiceHelper.reportOnEvent("chatWindowHide");
				ChatViewManager.showViewForState();
			} else if( !ApplicationLifecycleHandler.isAppForeground() && !ApplicationLifecycleHandler.isApplicationDestroyed() ) {
				if(StateHandler.isOverlayActivityUp()) {
					ServiceHelper.reportOnEvent("chatWindowHide");
					StateHandler.setOverlayActivityUp(false);
					activity.finish();
				}
				LPMobileLog.i("Handle onSessionEnd popup - Application in background, show notification)");
				chatService.createEndChatNotification();
			} else {
				LPMobileLog.i("Handle onSessionEnd popup - Application destroyed - Do Nothing");
			}
		}
	}

	public void onChatConnectionFailed() {

		StateHandler.setChatLifecycle(ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
		// The alert is shown in place only when the window is visible and the app is in the
		// foreground.
		if(isChatWindowShow() && ApplicationLifecycleHandler.isAppForeground()) { // chat window up
			StateHandler.setOverlayActivityUp(true);
			if( LPMobileLog.isDebug() ) LPMobileLog.d("<ChatWindowManage.onChatConnectionFailed> Handle onChatConnectionFailed popup - chat window up");
			ChatViewManager.showViewForState();
		} else if( ApplicationLifecycleHandler.isApplicationDestroyed() ) {
			if( LPMobileLog.isDebug() ) LPMobileLog.d("<ChatWindowManage.onChatConnectionFailed> Handle onChatConnectionFailed popup - chat window destroy");
			// With the app destroyed, nothing will show the alert, so the state is reset to
			// not-in-chat.
			StateHandler.setChatLifecycle(ChatLifeCycle.NOT_IN_CHAT);
		} else {
			if( LPMobileLog.isDebug() ) LPMobileLog.d("<ChatWindowManage.onChatConnectionFailed>  Handle onChatConnectionFailed popup - chat window suspended");
			ChatService chatService = ChatServiceFactory.getInstance().getChatService(activity);
			StateHandler.setOverlayActivityUp(true);
			chatService.resumeChatSession();
		}

	}

	public List<ChatEntry> getChatHistory() {
		return chatManager.getChatHistory();
	}

	public void setTextInProgress(String textInProgress) {
		chatManager.setTextInProgress(textInProgress);
	}

	public String getTextInProgress() {
		return chatManager.getTextInProgress();
	}

	public void showAdvisory(String msg) {
		if (activeSupportView instanceof MainChatWindow)
			((MainChatWindow)activeSupportView).showNotification(msg);
	}

	public void showAgentTypingStarted() {
		// The typing notice is shown only while the app is in the foreground.
		if (activeSupportView instanceof MainChatWindow && ApplicationLifecycleHandler.isAppForeground()) {
			((MainChatWindow)activeSupportView).showNotification(LocalizedStringsHandler.getStringMsg("ChatView.AgentTypingNotificationStr"));
		}
	}

	/**
	 * True only while a wrapper exists and is visible; removeSupportUI clears the wrapper.
	 */
	public boolean isChatWindowShow() {
		return supportUIWrapper != null && supportUIWrapper.getVisibility() == View.VISIBLE;
	}

	public ScreenSharingAnimation getScreenSharingAnimation() {
		return screenSharingAnimation;
	}
}
