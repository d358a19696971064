package com.evdedex.mobile.android.service.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.model.ChatEntry.ENTRY_TYPE;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.networking.HttpHelper;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.networking.chat.HttpMultipartClient;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.StateHandler.Funnels;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;
import com.evdedex.mobile.android.ui.chat.ChatWindowManage;
import com.evdedex.mobile.android.ui.chat.Image;
import com.evdedex.mobile.android.ui.chat.UIHelper;
import com.evdedex.mobile.android.ui.chat.WebViewFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatManager {

	private Image image;
	private Object imageMutex = new Object();
	private String textInProgress;
	private ChatWindowManage callback;
	private String sessionID = null;
	private boolean isScreenSharingOn = false;
	private long nextScreenshotSendTime;
	ChatConnectionHandler chatConnectionHandler = null;
	private List<ChatEntry> chatHistory = new ArrayList<ChatEntry>();
	private Survey survey = null;
	private LPMobileEndChatCallback lpMobileEndChatCallback = null;
	private boolean showPostChat = false;
	private String chatDomain;
	private Uri currentPhotoUri;
	private String currentPhotoPath;

	public ChatManager(String chatDomain) {
		this.chatDomain = chatDomain;
	}

	public void registerWindowManager(ChatWindowManage windowManager) {
		this.callback = windowManager;
	}

	public void registerConnectionHandler(ChatConnectionHandler chatConnectionHandler) {
		this.chatConnectionHandler = chatConnectionHandler;
	}

	public void chatConnected() {
		LPMobileLog.i("<CHAT SERVICE> Agent accept chat Session");
		StateHandler.setInChat();
	}

	/**
	 * Blocks the calling thread for the given number of milliseconds before reconnecting, so this
	 * must not be called on the UI thread. An interrupt cuts the wait short, but the reconnect
	 * still happens. A null interval throws when it is unboxed.
	 */
	public void chatReconnect(Integer sleepInterval) {
		if (LPMobileLog.isDebug()) {
			LPMobileLog.d("In ChatReconnected going to sleep for " + sleepInterval);
		}

		if (sleepInterval > 0) {
			try {
				Thread.sleep(Long.valueOf(sleepInterval));
			} catch (InterruptedException e) {
				if (LPMobileLog.isDebug()) {
					LPMobileLog.d("In ChatReconnected sleep - interaction");
				}
			}
		}
		if (chatConnectionHandler != null) {
			LPMobileLog.i("In ChatReconnected end sleep - try to reconnect");
			chatConnectionHandler.reconnect();
		}
	}

	public void receiveChatMessage(String message, String from, String eventId) {
		ChatEntry line = new ChatEntry(message, from, eventId, ENTRY_TYPE.CHAT);
		// The agent event and funnel state are reported only when a window manager is registered.
		// Lines that arrive while no window is attached are still kept in the history.
		boolean lineAdded = addLineToChatHistory(line);
		if (lineAdded) {
			if (callback != null) {
				ServiceHelper.reportOnEvent("agentMessage");
				VisitService.setFunnelState(Funnels.AGENT_MSG);
				callback.addNewAgentLine(line);
			}
		}
	}

	public void receivePciFormMessage(String formUrl, String formId) {
		ChatEntry line = new ChatEntry(formUrl , formId  );
		boolean lineAdded = addLineToChatHistory(line);
		if (lineAdded) {
			if (callback != null) {
				ServiceHelper.reportOnEvent("agentMessage");
				VisitService.setFunnelState(Funnels.AGENT_MSG);
				callback.addNewAgentLine(line);
			}
		}
	}
	
	/**
	 * Send a text message to the server
	 * 
	 * @param input the message text
	 * @return true if the message was handed to the chat connection
	 */
	public boolean sendChatMessage(String input) {

		ChatEntry line = new ChatEntry(input, ChatEntry.FROM_USER_MSG, ChatEntry.ENTRY_TYPE.CHAT);
		return sendChatMessage(line);
	}


	/**
	 * Post a secure form token to the secure form server on a background thread
	 * 
	 * @param fromJson the form data as JSON
	 * 
	 */
	public void sendPciFormToken(final String fromJson) {
		// The post runs on a plain thread and failures are only logged. Nothing tells the UI
		// whether the token was accepted.
		if (chatConnectionHandler != null && chatConnectionHandler.getChatEventHandler() != null && chatConnectionHandler.getIntroChatResponse() != null) {
			final String url = "submit/" + chatConnectionHandler.getIntroChatResponse().getEngagementId();
			new Thread(new Runnable() {
                public void run() {
            		try {
						// The intro response is read again on the worker thread, so it must still
						// be set when the thread runs.
						HttpHelper.sendPostRequest(chatConnectionHandler.getIntroChatResponse().getPciFromUrl(), url, fromJson, chatConnectionHandler.getIntroChatResponse().getCookieHeader(), null);
					} catch (IOException e) {
						LPMobileLog.e(e);
					} 
                }
            }).start();
		}
	}


	/**
	 * Replaces the secure form item in the chat history dataSet
	 * 
	 * @param itemId
	 * @param isSuccessful
	 */
	public void updateSecureFormEntry(String itemId, boolean isSuccessful) {
		// Every PCI form entry whose id matches, ignoring case, is updated, not just the first
		// one. getItemId must not be null for PCI_FORM entries.
		if (chatHistory != null) {
			for (ChatEntry line : chatHistory) {
				if (line.getEntryType() == ENTRY_TYPE.PCI_FORM) {
					if (line.getItemId().equalsIgnoreCase(itemId)) {
						if (isSuccessful) {
							line.setFrom(LocalizedStringsHandler.getStringMsg("SecureForm.SubmittedSuccessfully"));
							// On success the secure-form flag in the web view is cleared. On
							// failure the entry is disabled and keeps the flag.
							WebViewFragment.mIsSecureForm = false;
						}
						else {
							line.setIsEnable(false);
							line.setFrom(LocalizedStringsHandler.getStringMsg("SecureForm.InvalidFormTitle"));
						}
					}
				}
			}
		}
	}
	

	/**
	 * Send a photo to the server; the photo itself is uploaded from the current photo path or uri
	 * 
	 * @param photo - thumbnail shown in the chat history
	 * @return true if the message was handed to the chat connection
	 */
	public boolean sendChatMessage(Bitmap photo) {
		ChatEntry line = new ChatEntry(photo, ChatEntry.FROM_USER_MSG, ChatEntry.ENTRY_TYPE.PHOTO);
		return sendChatMessage(line);
	}

	
	/**
	 * Add the given message to the chat history array and send it to the server
	 * 
	 * @param line
	 * @return boolean
	 */
	private boolean sendChatMessage(ChatEntry line) {
		// Returns true only when the handler, its event handler and the intro response all exist.
		// In that case the line is stored locally before anything is sent.
		boolean isSuccess = true;
		if (chatConnectionHandler != null && chatConnectionHandler.getChatEventHandler() != null && chatConnectionHandler.getIntroChatResponse() != null) {
			// The result is ignored, so a duplicate entry is still sent to the server even though
			// it is not added to the history twice.
			addLineToChatHistory(line);
			ServiceHelper.reportOnEvent("visitorMessage");
			VisitService.setFunnelState(Funnels.VISITOR_MSG);
			// A photo entry does not go through sendLine. The upload task sends the image stored
			// at the current path or uri, not the thumbnail held in the entry.
			if (line.getPhotoSharing() != null) { // send the photo to the server
				sendChatPhotoSharingMessage();

			} else { // Send to the server
				chatConnectionHandler.getChatEventHandler().sendLine(line, chatConnectionHandler.getIntroChatResponse().getCookieHeader());
			}
			
			// The first line in a fresh history means the visitor opened the conversation. If the
			// connection was only just established, the state moves to waiting for an agent. This
			// check must come after addLineToChatHistory, so the size is already 1.
			if (chatHistory.size() == 1 && StateHandler.getChatLifecycle() == ChatLifeCycle.CHAT_CONNECTION_ESTABLISH) {
				StateHandler.setChatLifecycle(ChatLifeCycle.WAITING_AGENT_ACCEPT);
			}
		} else {
			isSuccess = false;
			LPMobileLog.e("In sendChatMessage, Failed to send message '" + line.getContentDescription() + "', because chat connection is not initialized");
		}
		return isSuccess;
	}
	

	public void sendLogout(LPMobileEndChatCallback endChatCallback) {

		if (LPMobileLog.isDebug()) {
			LPMobileLog.d("<ChatManager.sendLogout> send chat end command to the server");
		}
		
		// A null argument keeps any callback stored earlier, for example the one set by
		// showPostChatSurveyView, so a later sendLogout(null) still reports to it.
		lpMobileEndChatCallback = endChatCallback != null ? endChatCallback : lpMobileEndChatCallback;
		// Without a working connection nothing is sent; the callback is notified directly
		if (chatConnectionHandler != null && chatConnectionHandler.getIntroChatResponse() != null) {
			// The stored callback is passed on here, so the server path reports to it even when
			// the caller passed null. The guard does not check getChatEventHandler for
			// null.
			chatConnectionHandler.getChatEventHandler().sendLogout(chatConnectionHandler.getIntroChatResponse().getCookieHeader(), chatConnectionHandler.getIntroChatResponse().getEngagementId(), lpMobileEndChatCallback);
		} else {
			// With no connection, the stored callback is told logout succeeded (true) right away.
			if (lpMobileEndChatCallback != null) {
				lpMobileEndChatCallback.handle(true);
			}
		}
	}

	/**
	 * Add the given chat line to the chat history array
	 * 
	 * @param line
	 * @return true if the line was not already in the history
	 */
	private boolean addLineToChatHistory(ChatEntry line) {
		// Duplicates are found through ChatEntry.equals. Incoming messages that repeat are
		// therefore dropped, and they also skip the agent-message event and the UI update.
		if (!chatHistory.contains(line)) {
			chatHistory.add(line);
			return true;
		} else {
			return false;
		}
	}

	public void endChatService() {
		endChatService(StateHandler.ChatLifeCycle.NOT_IN_CHAT);
	}

	/**
	 * End the chat session: 1. Handle session state 2. Clear chat history
	 */
	public void endChatService(ChatLifeCycle chatState) {
		// The order matters. The state is reset before the history is cleared and the connection
		// ends, then the tab overlay is refreshed for the new state. chatConnectionHandler must be
		// non-null here.
		LPMobileLog.i("<CHAT SERVICE> End chat session");
		StateHandler.setChatLifecycle(chatState);
		StateHandler.setOverlayActivityUp(false);
		StateHandler.setAutoRestartChatActivity(false);
		VisitService.setFunnelState(Funnels.VISITTED);
		chatHistory.clear();
		chatConnectionHandler.endChatRequest();
		VisitService.getTabOverlayHandler().handleTab();
	}

	public void sendStopTyping() {
		if (chatConnectionHandler != null && chatConnectionHandler.getChatEventHandler() != null && chatConnectionHandler.getIntroChatResponse() != null) {
			chatConnectionHandler.getChatEventHandler().sendTypeStop(chatConnectionHandler.getIntroChatResponse().getCookieHeader());
		}
	}

	public void sendStartTyping() {
		if (chatConnectionHandler != null && chatConnectionHandler.getChatEventHandler() != null && chatConnectionHandler.getIntroChatResponse() != null) {
			chatConnectionHandler.getChatEventHandler().sendTypeStart(chatConnectionHandler.getIntroChatResponse().getCookieHeader());
		}
	}

	/**
	 * Some data related to screen sharing has changed, refresh the view
	 */
	public void screenSharingMode() {
		if (callback != null)
			callback.getScreenSharingAnimation().screenSharingMode();
	}

	/**
	 * Does nothing
	 */
	public void sendScreenshot(Image subImage) {
	}

	/**
	 * Cursor start event recieved from agent
	 */
	public void receiveCursorStart() {
		if (LPMobileLog.isDebug()) {
			LPMobileLog.d("got cursor start");
		}
		if (callback != null)
			callback.getScreenSharingAnimation().cursorStart();
	}

	/**
	 * Cursor stop event recieved from agent
	 */
	public void receiveCursorStop() {
		if (LPMobileLog.isDebug()) {
			LPMobileLog.d("got cursor stop");
		}
		if (callback != null)
			callback.getScreenSharingAnimation().cursorStop();
	}

	/**
	 * Cursor move event recieved from agent
	 */
	public void receiveCursorMove(int x, int y) {
		if (LPMobileLog.isDebug()) {
			LPMobileLog.d("got cursor move " + x + "," + y);
		}
		if (callback != null)
			callback.getScreenSharingAnimation().cursorMove(x, y);
	}

	/**
	 * Cursor click event recieved from agent
	 */
	public void receiveCursorClick(int x, int y) {
		if (LPMobileLog.isDebug()) {
			LPMobileLog.d("got cursor click " + x + "," + y);
		}
		if (callback != null)
			callback.getScreenSharingAnimation().cursorClick(x, y);
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * The image is guarded by its own lock, unlike the other fields, because it is set and read
	 * from different threads.
	 */
	public void setImage(Image image) {
		synchronized (imageMutex) {
			this.image = image;
		}
	}

	public Image getImage() {
		synchronized (imageMutex) {
			return image;
		}
	}

	public void setTextInProgress(String text) {
		textInProgress = text;
	}

	public String getTextInProgress() {
		return textInProgress;
	}

	public boolean isScreenSharingOn() {
		return isScreenSharingOn;
	}

	public void setScreenSharing(boolean isScreenSharingOn) {
		this.isScreenSharingOn = isScreenSharingOn;
	}

	public void setNextScreenshotSendTime(long nextScreenshotSendTime) {
		this.nextScreenshotSendTime = nextScreenshotSendTime;
	}

	public long getNextScreenshotShareTime() {
		return nextScreenshotSendTime;
	}

	/**
	 * Returns the live list, not a copy. Callers see later additions and clears, and any change
	 * they make changes the history.
	 */
	public List<ChatEntry> getChatHistory() {
		return chatHistory;
	}

	/**
	 * Show an advisory message from the server
	 * 
	 * @param advisoryMessage
	 */
	public void showAdvisory(String advisoryMessage) {
		if (callback != null) {
			callback.showAdvisory(advisoryMessage);
		}
	}

	/**
	 * Show the "agent start typing" message
	 */
	public void showAgentTypingStarted() {
		if (callback != null) {
			callback.showAgentTypingStarted();
		}
	}

	/**
	 * Agent had closed the session
	 */
	public void agentEndChat() {
		// if we are already in the state CHAT_END_ALERT and the agent closed the session during the alert, ignore this event
		if (StateHandler.getChatLifecycle() != ChatLifeCycle.NOT_IN_CHAT && 
				StateHandler.getChatLifecycle() != ChatLifeCycle.POST_CHAT_SURVEY && 
				StateHandler.getChatLifecycle() != ChatLifeCycle.CHAT_ENDED && 
				StateHandler.getChatLifecycle() != ChatLifeCycle.CHAT_END_ALERT) {
			LPMobileLog.i("<ChatManager.agentEndChat> Agent end the chat, chat state is: " + StateHandler.getChatLifecycle());
					// Draft text is discarded. If no window is attached, the service is ended
					// directly, because nothing would call onSessionEnd.
					textInProgress = "";
					StateHandler.setEndChat();
					LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
					if (delegateAPI != null) {
						LPMobileLog.i("<Delegate Method> set onEndChat - by agent");
						ServiceHelper.reportOnEvent("chatEnd");
						delegateAPI.onEndChat(false);
					}
					if (callback != null) {
						callback.onSessionEnd();
					} else {
						// The chat is not visible, but we still need
						// to end it
						endChatService();
					}
		}
		else 
		{
			LPMobileLog.i("Ignore this end Chat event - the chat is in state: " + StateHandler.getChatLifecycle());
		}
	}

	/**
	 * The server notify the chat connection was failed 
	 */
	public void chatConnectionFailed() {
		LPMobileLog.e("Notify by the server that the sse chat connection was failed");
		// The handler is told about the failure before the end request is sent, and the window is
		// told after both.
		if (chatConnectionHandler != null) {
			chatConnectionHandler.chatConnectionFailed();
			chatConnectionHandler.endChatRequest();
		}
		
		if (callback != null) {
			// Call chat window to end chat session
			callback.onChatConnectionFailed();			
		}
	}


	/**
	 * Get the ChatWindowManage object
	 * 
	 * @return the callback
	 */
	public ChatWindowManage getCallback() {
		return callback;
	}

	public void sendEmailChatRequest(String email) {
		// There are no null checks here, so this may only be called while the connection and intro
		// response exist.
		chatConnectionHandler.getChatEventHandler().sendChatHistory(email, chatConnectionHandler.getIntroChatResponse().getCookieHeader());
	}

	/**
	 * @return the chatDomain
	 */
	public String getChatDomain() {
		return chatDomain;
	}

	/**
	 * Show the given survey screen Please note: this may be called when the
	 * app, or the session view are in background
	 */
	public void showSurveyView(Survey survey) {
		// The survey must be non-null. It is stored before the switch, so a later submitSurvey
		// uses this one.
		LPMobileLog.i("<SURVEY> Request to show survey type: " + survey.getType());
		this.survey = survey;
		switch (survey.getType()) {
		case PRECHAT:
			StateHandler.setChatLifecycle(ChatLifeCycle.PRE_CHAT_SURVEY);
			ServiceHelper.reportOnEvent("prechatSurveyShow");
			ChatViewManager.showViewForState();
			break;

		case OFFLINE:
			LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
			if(delegateAPI != null && delegateAPI.shouldUseCustomActionForChatNotAnswered()){
				// endChatService sets NOT_IN_CHAT, and the state is then overwritten with
				// CHAT_ENDED before the view refresh. The delegate action runs after that.
				endChatService();
				StateHandler.setChatLifecycle(ChatLifeCycle.CHAT_ENDED);
				ChatViewManager.showViewForState();
				LPMobileLog.i("<showSurveyView> issue delegate method : shouldUseCustomActionForChatNotAnswered()");
				delegateAPI.customActionForChatNotAnswered();
				return;
			}
			StateHandler.setChatLifecycle(ChatLifeCycle.OFFLINE_SURVEY);
			
			ServiceHelper.reportOnEvent("offlineSurveyShow");
			// handle offline survey with the activity prompting
			if (ApplicationLifecycleHandler.isAppForeground() && !StateHandler.isOverlayActivityUp()) {
				LPMobileLog.i("<SURVEY> Resume chat session and show offline survey");
				StateHandler.setOverlayActivityUp(true);
				ChatServiceFactory.getInstance().getChatService(null).resumeChatSession();
			} else {
				ChatViewManager.showViewForState();
			}
			break;

		case POSTCHAT:
			if (LPMobileLog.isDebug()) {
				LPMobileLog.d("<SURVEY> Got post chat survey to show at the end of the chat");
			}
			// do nothing - post chat view handled separately when agent close the chat session 
			break;

		default:
			break;

		}
	}
	
	public void showPostChatSurveyView(LPMobileEndChatCallback lpMobileEndChatCallback) {
		LPMobileLog.i("<showPostChatSurveyView> Request to show post survey");
		this.lpMobileEndChatCallback = lpMobileEndChatCallback;
		// The history is cleared before the state changes, so the post-chat or ended view never
		// shows old lines.
		chatHistory.clear();
		
		ServiceHelper.reportOnEvent("chatWindowHide");
		// change lifeCycle to be post chat survey and show the post chat survey 
		if (survey != null) {
			StateHandler.setChatLifecycle(ChatLifeCycle.POST_CHAT_SURVEY);
			ServiceHelper.reportOnEvent("postChatSurveyShow");
		} else {
			// no survey model: move to the end chat mode immediately 
			// and just finish the chat session
			
			if (LPMobileLog.isDebug()) {
				LPMobileLog.d("<showPostChatSurveyView> Post chat survey is empty - close the chat window");
			}
			StateHandler.setChatLifecycle(ChatLifeCycle.CHAT_ENDED);
		}
		// show proper view 
		ChatViewManager.showViewForState();
	}
	
	public void showChatView() {
		if (LPMobileLog.isDebug()) {
			LPMobileLog.d("<showChatView> Request to show chat window");
		}
		// change lifeCycle to be back to normal and show the chat window
		
		StateHandler.setChatLifecycle(ChatLifeCycle.CHAT_CONNECTION_ESTABLISH);
		// show proper view 
		ChatViewManager.showViewForState();
	}

	/**
	 * @return the survey
	 */
	public Survey getSurvey() {
		return survey;
	}

	public void submitSurvey(boolean showOfflineSuervyResultAlert) {
		// The survey is sent before the state changes. The survey, handler, event handler and
		// intro response must all be non-null.
		LPMobileLog.i("<SURVEY.submitSurvey> submit the survey type: " + survey.getType());
		// send the survey to server
		chatConnectionHandler.getChatEventHandler().sendSurvey(chatConnectionHandler.getIntroChatResponse().getCookieHeader(), survey, showOfflineSuervyResultAlert);
		// update the EVENT 
		switch (survey.getType()) {
		case PRECHAT:
			// Submitting a pre-chat survey is what moves the chat on to waiting for an agent.
			StateHandler.setChatLifecycle(ChatLifeCycle.WAITING_AGENT_ACCEPT);			
			ServiceHelper.reportOnEvent("prechatSurveySubmit");
			ChatViewManager.showViewForState();
			break;

		case OFFLINE:
			ServiceHelper.reportOnEvent("offlineSurveySubmit");
			break;
			
		case POSTCHAT:
			ServiceHelper.reportOnEvent("postchatSurveySubmit");
			break;

		default:
			break;

		}

	}
	/**
	 * @return the showPostChat
	 */
	public boolean isShowPostChat() {
		return showPostChat;
	}

	/**
	 * @param showPostChat the showPostChat to set
	 */
	public void setShowPostChat(boolean showPostChat, Survey postChatSurvey) {
		if (LPMobileLog.isDebug()) {
			LPMobileLog.d("<ChatManager.setShowPostChat> Got offline survey to show at the end of the chat");
		}
		this.showPostChat = showPostChat;
		this.survey = postChatSurvey;
	}
	
	/**
	 * show the view for the current chat state
	 */
	public void showChatEndAlertView() {
		ChatViewManager.showViewForState();
	}

	public void SurveySubmitted(boolean success, boolean showOfflineSuervyResultAlert) {
		if (LPMobileLog.isDebug()) {
			LPMobileLog.d("<ChatManager.SurveySubmitted> survey type: " + survey.getType() + ", success: " + success + ", show confirmation alert: " + showOfflineSuervyResultAlert);
		}		
		
		// The survey is cleared before logout, so a repeated call would fail at the
		// survey.getType() log line above when debug logging is on.
		survey = null;
		
		if (showOfflineSuervyResultAlert && success){
			// The confirmation toast needs a foreground activity, and it must not be null when
			// both flags are true.
			final Activity currentForeGroundActivity = ApplicationLifecycleHandler.getCurrentForeGroundActivity();
			currentForeGroundActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast toast = Toast.makeText( currentForeGroundActivity , LocalizedStringsHandler.getStringMsg("Survey.SubmitOfflineSurveyAlertBody"), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
					toast.show();
				}
			});
		}
		
		
		// send logout to server
		sendLogout(null);
		
		// The state is set after logout is sent. If there is no connection, the callback may
		// already have run before the state becomes CHAT_ENDED.
		StateHandler.setChatLifecycle(ChatLifeCycle.CHAT_ENDED);
		// show proper view 
		ChatViewManager.showViewForState();
		
	}
	
	public void setCurrentPhotoUri(Uri currentPhotoUri) {
		this.currentPhotoUri = currentPhotoUri;
		
	}

	public String getCurrentPhotoPath() {
		return currentPhotoPath;
	}

	public void setCurrentPhotoPath(String currentPhotoPath) {
		this.currentPhotoPath = currentPhotoPath;
	}
	
	
	
	
	/**
	 * upload the last photo sent to the server
	 */
	private void sendChatPhotoSharingMessage(){
		// Both parameters come from the intro chat response. That response is non-null here only
		// because the caller, sendChatMessage(ChatEntry), checks it first.
		SendPhotoRequestTask sendPhotoRequestTask = new SendPhotoRequestTask();
		String[] parms = {chatConnectionHandler.getIntroChatResponse().getMediaURL(), chatConnectionHandler.getIntroChatResponse().getEngagementId()};
		sendPhotoRequestTask.execute(parms);
	}
	
	
	/**
	 * Uploads the full-size photo off the UI thread. The photo is read from currentPhotoPath or
	 * currentPhotoUri when the task runs, not when it is queued, so a second photo picked before
	 * this task starts would be the one uploaded.
	 */
	private class SendPhotoRequestTask extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			boolean success = false;
			String url = params[0];
			String engagementId = params[1];
			final Activity activity = ApplicationLifecycleHandler.getCurrentForeGroundActivity();
			Bitmap photo = getLastPhotoToShare();
			// The path and uri are cleared right after the read, whether or not the upload
			// succeeds, so a later call finds no photo and reports failure instead of sending the
			// same file again.
			currentPhotoUri = null;
			currentPhotoPath = null;
			
			if (photo != null){
				ByteArrayOutputStream baos  = new ByteArrayOutputStream();
				// JPEG at quality 30 keeps the upload small. The bitmap was already limited to
				// 600x600 by getLastPhotoToShare.
				photo.compress(Bitmap.CompressFormat.JPEG, 30, baos);
				try {
					if (LPMobileLog.isDebug()) {
						LPMobileLog.d("<ChatManager.SendPhotoRequestTask> Send photo sharing to the server, URL: " + url + "upload");
					}
					HttpMultipartClient client = new HttpMultipartClient(url + "upload" );
					client.connectForMultipart();
					client.addFilePart("file", "lpmobile_android_upload" , baos.toByteArray() );
					client.addFormPart("engagement_key", engagementId);
					client.finishMultipart();
					client.getResponse();
					if (LPMobileLog.isDebug()) {
						LPMobileLog.d("<ChatManager.SendPhotoRequestTask> Finish sending photo sharing to the server - Delete photo if exist");
					}
					// The shared photo folder is deleted only after getResponse returns without
					// throwing. On failure the file is kept.
					ServiceHelper.deleteExternalStoragePublicFolder();
					success = true;
				} catch (Throwable t) {
					LPMobileLog.e("<ChatManager.SendPhotoRequestTask> Failed to upload the photo to the server, engagementId: " + engagementId);
					LPMobileLog.e(t);
				}	
			}else{
				LPMobileLog.i("<ChatManager.SendPhotoRequestTask> Failed to upload the photo, Didn't found the photo. engagementId: " + engagementId);
			}
			
			// if we failed to send the photo, update the user
			if (!success){
				// This uses whichever activity was in the foreground when the task started, and it
				// is dereferenced without a null check.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						String errorToShow = LocalizedStringsHandler.getStringMsg("PhotoSharing.AttachFailedAlert");
						UIHelper.showValidationErrorMsg(activity, errorToShow, "photo_sharing", Toast.LENGTH_LONG);						
					}
				});
			}
				
			
			
			return null;
		}
		
	}
	

	/**
	 * Builds the small preview shown in the history. A file path takes precedence over the uri,
	 * and this does not clear either value.
	 */
	public Bitmap getLastThumbnailToShare(){
		Bitmap photo = null;
		if (!ServiceHelper.isEmpty(currentPhotoPath)){
			// The preview is limited to 150x150, while the uploaded image is limited to 600x600.
			photo = ServiceHelper.getBitmapFromFile(currentPhotoPath, 150, 150);
		} else if (currentPhotoUri != null){
			photo = ServiceHelper.getBitmapFromFile(currentPhotoUri , 150 , 150);
		}
		return photo;
	}



	private Bitmap getLastPhotoToShare() {
		Bitmap photo = null;
		// Uses the same path-first rule as the thumbnail, so the preview and the upload come from
		// the same source.
		if (!ServiceHelper.isEmpty(currentPhotoPath)){
			photo = ServiceHelper.getBitmapFromFile(currentPhotoPath, 600, 600);			
		} else if (currentPhotoUri != null){
			photo = ServiceHelper.getBitmapFromFile(currentPhotoUri, 600 , 600);
		}
		return photo;
	}	
}
