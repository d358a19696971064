/*
 * Hosts the chat screens in one full-screen activity. ChatViewManager fills its root layout
 * according to the shared StateHandler chat lifecycle. A static counter lets only one instance
 * live: a second onCreate finishes at once. dispose, called from both finish and onDestroy,
 * decrements the counter once. Back presses, pause and camera or gallery results change the shared
 * lifecycle and the overlay, auto-restart and web-view flags, then ask ChatViewManager to redraw.
 * Secure form progress is read from WebViewFragment's static fields and reported to the
 * ChatManager.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.json.JsonGenerator;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.TabOverlayHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.ViewsIds;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

/**
 * Class that implements all the views controllers of the chat activity
 * 
 *
 */
public class ChatMainActivity extends FragmentActivity {
	
	//Activities unique Id/Code to handle them
    public static final int ACTIVITY_CAMERA_CODE = 1;
    /**
     * Request codes that onActivityResult matches for camera capture and gallery pick.
     */
    public static final int ACTIVITY_SELECT_IMAGE_CODE = 2;

    //View id
    public static final int CONTENT_VIEW_ID = 0x1E240;

    public ChatWindowManage chatWindowManager;
	/**
	 * Stays null in a duplicate instance that finishes in onCreate, which the null checks in the
	 * secure form methods allow for.
	 */
	private ChatManager chatManager;
    
    /**
     * Shared by all instances; it counts the live ones so that a second instance can detect the
     * first.
     */
    private static int numInstances = 0;
    
    /**
     * Guards dispose so the counter drops once per instance, even though finish and onDestroy both
     * call it.
     */
    private boolean disposed;

    /**
     * Set when a photo result arrives and read-and-cleared in onPostResume, so one result triggers
     * one photo alert.
     */
    private AtomicBoolean returnWithPhoto = new AtomicBoolean(false);
    
    /**
     * Only a camera result sets this; finish then deletes the external storage folder.
     */
    private boolean photoSaved = false;
    			

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);        
        // The first instance makes the count 1. A second makes it 2 and sets the overlay flag. Its
        // finish-driven dispose brings the count back to 1, which is not 0, so the flag stays set
        // for the first instance.
        numInstances++;
        if (numInstances > 1) {
            if (LPMobileLog.isDebug()) {
                LPMobileLog.d("<ChatMainActivity CREATE CHAT ACTIVITY> An instance of the activity is already running - terminating this one, numInstances = " + numInstances);
            }

            StateHandler.setAutoRestartChatActivity(false);
            StateHandler.setOverlayActivityUp(true);//the overlay activity is in fact up, only this instance is terminated
            finish();
        } else {
            ChatService chatService = ChatServiceFactory.getInstance().getChatService(this);
            chatService.removeAllNotifications();
            chatManager = chatService.getChatManager();
            
            // initialize content view linear layout
            LinearLayout ll = new LinearLayout(this);
            ViewGroup.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                          LinearLayout.LayoutParams.MATCH_PARENT);
            ll.setLayoutParams(llp);
            ll.setId(CONTENT_VIEW_ID);
            setContentView(ll);

            // The manager instance is not kept here; the static showViewForState call then draws
            // the view for the current lifecycle.
            new ChatViewManager(this, CONTENT_VIEW_ID);
            ChatViewManager.showViewForState();
            // Without localized strings the activity finishes right after drawing. dispose then
            // drops the count to 0 and clears the overlay flag.
            if (chatService.getLocalizedStrings() == null) {
            	// if there are no localized strings... close the activity
            	finish();
            }
        }
    }

    public ChatManager getChatManager() {
    	return this.chatManager;
    }

    /**
     * Handle view closing
     */
    protected void closeActivity()
    {  	
    	// The overlay flag is read before the flags are cleared, so the in-chat branch can still
    	// match.
    	boolean overlayActivityUp = StateHandler.isOverlayActivityUp();
    	StateHandler.setOverlayActivityUp(false);
    	StateHandler.setAutoRestartChatActivity(false);

    	// By Java precedence this reads as A || (B && !surveySubmitted). A pre-chat survey with no
    	// survey or no new answers ends the service regardless of submission. An in-chat overlay
    	// with empty history ends it only if no survey was submitted. Any other case just finishes
    	// the activity.
    	if ((StateHandler.getChatLifecycle() == ChatLifeCycle.PRE_CHAT_SURVEY && (chatManager.getSurvey() == null ||
    				!chatManager.getSurvey().isNewAnswers())) ||		
    			(overlayActivityUp && StateHandler.getChatLifecycle() == ChatLifeCycle.IN_CHAT
    					&& chatManager.getChatHistory().isEmpty()) && !StateHandler.isSurveySubmitted()){
    		if (LPMobileLog.isDebug()) {
    			LPMobileLog.d("<ChatMainActivity.onBackPressed> ending the chat service - no new survey answers or interactive chat");
    		}
    		chatManager.endChatService();
    	} else {
    		this.finish();
    	}
    }
    
    /**
     * Requires a survey on the manager. Surveys that are neither post-chat nor offline close at
     * once, ending the chat only if nothing new was answered. Post-chat and offline surveys first
     * ask the user to confirm leaving.
     */
    public void cancelSurvey() 
    {
    	Survey survey = chatManager.getSurvey();

		if (survey.getType() != Survey.SurveyTypes.POSTCHAT && survey.getType() != Survey.SurveyTypes.OFFLINE) {
			if (!survey.isNewAnswers()) {
				if (LPMobileLog.isDebug()) {
					LPMobileLog.d("hide survey - no new answers, close survey UI and chat connection");
				}
				ServiceHelper.reportOnEvent("prechatSurveyCancel");
				this.getChatManager().endChatService();
			}
			StateHandler.setOverlayActivityUp(false);
			finish();
			
		} else {
			
			// Posting to the UI thread lets the confirmation be built there, whatever thread calls
			// cancelSurvey.
			this.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			  
					AlertDialog.Builder dialog = new AlertDialog.Builder(ChatMainActivity.this);
					dialog.setMessage(LocalizedStringsHandler.getStringMsg("Survey.LeaveSurveyAlertBody"));
					dialog.setTitle(LocalizedStringsHandler.getStringMsg("Survey.LeaveSurveyAlertTitle"));
					dialog.setPositiveButton(LocalizedStringsHandler.getStringMsg("Survey.LeaveSurveyAlertYesButton"), new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {
						    	// Yes calls submitSurvey(false) and clears both flags before
						    	// finishing. No has a null listener, so it only closes the prompt
						    	// and the survey stays.
						    	chatManager.submitSurvey(false);
						    	StateHandler.setOverlayActivityUp(false);
						    	StateHandler.setAutoRestartChatActivity(false);
						    	ChatMainActivity.this.finish();
						    }
						});
					dialog.setNegativeButton(LocalizedStringsHandler.getStringMsg("Survey.LeaveSurveyAlertNoButton"), null);
					dialog.show();
			    }
			});
		}
    }
	
    /**
     * Handle system back button click event
     */
	@Override
	public void onBackPressed()
	{
		// Back cancels a post-chat or offline survey shown in the overlay. In the web view it
		// first walks back the page history, then asks for confirmation before leaving an
		// unsubmitted secure form, and only then returns to the chat view.
		if (StateHandler.isOverlayActivityUp()
				&& (StateHandler.getChatLifecycle() == ChatLifeCycle.POST_CHAT_SURVEY || StateHandler
						.getChatLifecycle() == ChatLifeCycle.OFFLINE_SURVEY)) {
			cancelSurvey();
		} else if (StateHandler.getChatLifecycle() == ChatLifeCycle.SHOW_WEB_VIEW) {
			// id of the web view component
			WebView webView = (WebView) findViewById(ViewsIds.CHAT_WEB_VIEW);
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else if (WebViewFragment.mIsSecureForm && !WebViewFragment.mSecureFormSubmmitted) {
				showSecureFormDialog();
			} else {
				backToChatView();
			}
		} else {
			// closeActivity runs first, while the overlay flag is still set, then the default back
			// handling runs.
			closeActivity();
			super.onBackPressed();
		}
	}

	public void showSecureFormDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(ChatMainActivity.this);
		dialog.setMessage(LocalizedStringsHandler
						.getStringMsg("SecureForm.AlertDialogMessage"));
		dialog.setTitle(LocalizedStringsHandler
				.getStringMsg("SecureForm.AlertDialogTitle"));
		dialog.setPositiveButton(LocalizedStringsHandler
				.getStringMsg("SecureForm.AlertDialogClose"),
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						StateHandler.setWebViewUp(false);
						backToChatView();
					}
				});
		dialog.setNegativeButton(
				LocalizedStringsHandler.getStringMsg("SecureForm.AlertDialogCancel"),
				null);
		dialog.show();
	}
    
	/**
	 * Sets the shared state to in-chat with the overlay up and the web view down, lets the tab
	 * overlay update if one exists, then redraws.
	 */
	protected void backToChatView() 
	{	
		StateHandler.setChatLifecycle(ChatLifeCycle.IN_CHAT);
		StateHandler.setOverlayActivityUp(true);
		StateHandler.setWebViewUp(false);
		TabOverlayHandler tabOverlay = VisitService.getTabOverlayHandler();
		if (tabOverlay != null) {
			tabOverlay.handleTab();
		}
		ChatViewManager.showViewForState();
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTIVITY_CAMERA_CODE || requestCode == ACTIVITY_SELECT_IMAGE_CODE) {
                switch (requestCode) {
                    case ACTIVITY_CAMERA_CODE:
                    	// For the camera, the photo path is read from the manager, not from the
                    	// result intent; photoSaved marks the folder for cleanup in finish.
                    	LPMobileLog.i("<ChatMainActivity.onActivityResult> Got result from camera activity, photo location: " + chatManager.getCurrentPhotoPath());
                    	photoSaved = true;
                    	// The view switch waits for onPostResume, which Android runs after the
                    	// result is delivered and the activity has resumed.
                    	returnWithPhoto.set(true);
                        break;
                    case ACTIVITY_SELECT_IMAGE_CODE:
                    	Uri selectedImage = data.getData();
                    	if (selectedImage != null) {                    		
                    		// For a gallery pick, a resolved file path is preferred; when none
                    		// resolves, the content URI is stored instead. A result without a URI
                    		// sets nothing and shows no photo alert.
                    		chatManager.setCurrentPhotoPath(ServiceHelper.getRealPathFromUri(getApplicationContext(),selectedImage));
                    		if (chatManager.getCurrentPhotoPath() == null) {
                    			chatManager.setCurrentPhotoUri(selectedImage);
                    		}
                    		
                    		LPMobileLog.i("<ChatMainActivity.onActivityResult> Got result from image picker activity,  photo location: " + selectedImage);
                    		returnWithPhoto.set(true);
                    	}
                        break;
                }
            }
        }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving while an unsubmitted secure form is on screen abandons it: the entry is marked
		// not submitted, the static form flags are reset and the chat view is restored.
		if (StateHandler.getChatLifecycle() == ChatLifeCycle.SHOW_WEB_VIEW && WebViewFragment.mIsSecureForm && !WebViewFragment.mSecureFormSubmmitted) {
			chatManager.updateSecureFormEntry(WebViewFragment.mFormSessionId, false);
			WebViewFragment.mIsSecureForm = false;
			WebViewFragment.mSecureFormSubmmitted = false;
			backToChatView();
		}
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// getAndSet(false) reads and clears the flag in one step, so a second resume does not show
		// the photo alert again.
		if (returnWithPhoto.getAndSet(false)) {
			StateHandler.setChatLifecycle(ChatLifeCycle.SHOW_PHOTO_ALERT);
			ChatViewManager.showViewForState();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		dispose();
		super.onDestroy();
	}

	private void dispose()
	{
		if (!disposed) {
			disposed = true;
			numInstances--;
			// Only the last live instance clears the overlay flag.
			if (numInstances == 0) {
				StateHandler.setOverlayActivityUp(false);
			}
		}
	}

	public void endSecureFormSessionSuccessfully(String tokenUrl, String formSessionId) {
		try {
			if (chatManager != null) {
				// The request JSON is built before anything else, so a JSONException leaves the
				// entry unmarked, sends nothing and is only logged.
				String secureFormParams = JsonGenerator.generatePciFormRequest(tokenUrl, formSessionId);
				chatManager.updateSecureFormEntry(formSessionId, true);
				chatManager.sendPciFormToken(secureFormParams);
			}
		} catch (JSONException e) {
			LPMobileLog.e(e);
		}
	}

	public void startSecureFormSession(String formSessionId) {
		if (chatManager != null) {
			// Marks the form entry as not yet submitted when its session starts.
			chatManager.updateSecureFormEntry(formSessionId, false);
		}
	}

	@Override
	public void finish()
	{
		// dispose runs here as well as in onDestroy; the disposed flag keeps the count from
		// dropping twice.
		dispose();
		super.finish();
		LPMobileLog.d("Finishing ChatMainActivity");
		if (photoSaved) {
			// Runs only after a camera photo; a gallery pick leaves photoSaved false and the
			// folder in place.
			ServiceHelper.deleteExternalStoragePublicFolder();
		}
		// Zero for both animations turns off the exit transition.
		overridePendingTransition(0, 0);
	}

}
