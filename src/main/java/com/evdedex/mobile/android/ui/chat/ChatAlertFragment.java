/*
 * Shows one modal alert for the shared chat state (session ended, network lost, chat start
 * failed), or a confirmation before opening an email, phone or web link taken from the chat.
 * onCreateDialog picks the alert kind from saved state or the live lifecycle, and the link from
 * arguments or preferences. It then builds the dialog through showChatAlert. The link button
 * launches the link itself, while the close, cancel and dismiss handlers call onAlertClose. That
 * method either returns to the web view, opens the post-chat survey, or ends the chat service and
 * finishes the host activity.
 */
package com.evdedex.mobile.android.ui.chat;

import static com.evdedex.mobile.android.service.ServiceHelper.isEmpty;
import static com.evdedex.mobile.android.service.StateHandler.getChatLifecycle;
import static com.evdedex.mobile.android.service.StateHandler.getVisitLifeCycle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.ServicesSharedPreferences;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.StateHandler.VisitLifeCycle;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;

/**
 * Show chat alert 
 *
 */
public class ChatAlertFragment extends DialogFragment {
	
	/**
	 * Saved instance state key of the alert's chat state
	 **/
	private final String DIALOG_STATE = "dialog_state_name";
	
	/**
	 * Current chat state
	 **/
	ChatLifeCycle chatAlertState = null;
	
	/**
	 * Parameter from the web view link
	 **/
	String param = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the dialog for the current alert kind, or returns null after closing when the kind
     * has no alert. The saved kind wins over the live lifecycle because showChatAlert moves the
     * lifecycle to IN_CHAT while building an email or phone alert. On recreation, the live value
     * would then be IN_CHAT, which falls into the default branch instead of redrawing the same
     * alert.
     */
    @Override
   	public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
    	if (savedInstanceState != null) {
    		chatAlertState = (ChatLifeCycle)savedInstanceState.getSerializable(DIALOG_STATE);
        }
    	
    	// Arguments carry the link that opened the alert; it is also saved to preferences so that
    	// a later recreation without arguments can still read it.
    	if (getArguments() != null) {
    		param = getArguments().getString("param");
    		ServicesSharedPreferences.saveChatAlertParam(getActivity(), param);
    	}
 
    	// Only a fresh dialog with no saved kind reads the shared lifecycle.
    	if (chatAlertState == null) {
    		chatAlertState = getChatLifecycle();
    	}
    	
		if (TextUtils.isEmpty(param)) {
			// get param from shared preferences
			param = ServicesSharedPreferences.retrieveChatAlertParam(getActivity());
		}

		LPMobileLog.i("<ChatAlertFragment.onCreateDialog> Start alert dialog for chat state: " + chatAlertState);
		// Marks the overlay activity as up while the alert shows; onAlertClose and the link button
		// clear it again before finishing the activity.
		StateHandler.setOverlayActivityUp(true);
		Dialog alertView = null;
		
        switch (chatAlertState) {
			// Both end-of-session kinds share one message, but onAlertClose checks the post-chat
			// survey only for CHAT_END_ALERT. CHAT_ENDED goes on to the checks on the live
			// lifecycle and then finishes the activity.
			case CHAT_END_ALERT:
			case CHAT_ENDED:
				if (LPMobileLog.isDebug()){
					LPMobileLog.d("<START CHAT ALERT DIALOG> Handle agent end chat when chat on the background");
				}
				// The three-argument form passes a null cancel text, which yields a single neutral
				// Dismiss button.
				alertView = showChatAlert(LocalizedStringsHandler.getStringMsg("ChatAlertView.SessionEndedAlertTitleStr"),
										  LocalizedStringsHandler.getStringMsg("ChatAlertView.SessionEndedAlertBodyStr"),
										  LocalizedStringsHandler.getStringMsg("ChatAlertView.DismissAlertButtonStr"));
				break;
			case NETWORK_DISCONNECTED:
				if (LPMobileLog.isDebug()){
					LPMobileLog.d("<START CHAT ALERT DIALOG> Handle network disconnection when chat on the background");
				}
				alertView = showChatAlert(LocalizedStringsHandler.getStringMsg("ChatAlertView.NetworkDisconnectAlertTitleStr"),
										  LocalizedStringsHandler.getStringMsg("ChatAlertView.NetworkDisconnectAlertBodyStr"),
										  LocalizedStringsHandler.getStringMsg("ChatAlertView.DismissAlertButtonStr"));
				break;
			case SHOW_CHAT_FAILED_ALERT:
				if (LPMobileLog.isDebug()){
					LPMobileLog.d("<START CHAT ALERT DIALOG> Handle chat connection failed when chat on the background");
				}
				alertView = showChatAlert(LocalizedStringsHandler.getStringMsg("ChatAlertView.ChatErrorAlertTitleStr"),
										  LocalizedStringsHandler.getStringMsg("ChatAlertView.ChatStartFailedAlertBodyStr"),
										  LocalizedStringsHandler.getStringMsg("ChatAlertView.DismissAlertButtonStr"));
				break;
			case SHOW_EMAIL_ALERT:
				if (LPMobileLog.isDebug()){
					LPMobileLog.d("<START CHAT ALERT DIALOG> Handle phone number link click in the chat");
				}
				// The "%@" in the localized template is replaced by the link minus its "mailto:"
				// prefix, so "mailto:x" gives "x". The link must start with that prefix for the
				// substring to cut the right characters.
				String emailAlert = LocalizedStringsHandler.getStringMsg("ChatAlertView.LinkAlertEmail");
				if (!isEmpty(emailAlert)) {
					emailAlert = emailAlert.replace("%@", param.substring("mailto:".length()));
				}
				
				// An empty title and a second button text make showChatAlert build the Go/Cancel
				// pair, whose Go button opens the link.
				alertView = showChatAlert("",
										  emailAlert,
										  LocalizedStringsHandler.getStringMsg("ChatAlertView.AlertGo"),
										  LocalizedStringsHandler.getStringMsg("ChatAlertView.AlertCancel"));
				break;
			case SHOW_PHONE_ALERT:
				if (LPMobileLog.isDebug()){
					LPMobileLog.d("<START CHAT ALERT DIALOG> Handle phone number link click in the chat");
				}
				String phoneAlert = LocalizedStringsHandler.getStringMsg("ChatAlertView.LinkAlertPhone");
				if (!isEmpty(phoneAlert)) {
					// Same substitution as the email case, with the "tel:" prefix stripped from
					// the link.
					phoneAlert = phoneAlert.replace("%@", param.substring("tel:".length()));
				}
				
				alertView = showChatAlert("",
										  phoneAlert,
										  LocalizedStringsHandler.getStringMsg("ChatAlertView.AlertGoPhone"),
										  LocalizedStringsHandler.getStringMsg("ChatAlertView.AlertCancelPhone"));
				break;
			case SHOW_WEB_ALERT:
				if (LPMobileLog.isDebug()){
					LPMobileLog.d("<START CHAT ALERT DIALOG> Handle open in browser menu alert");
				}
				String webAlert = LocalizedStringsHandler.getStringMsg("ChatAlertView.LinkAlert");
				if (!isEmpty(webAlert)) {
					String urlMsg = param;
					// Only the displayed text is shortened to the first 20 characters plus "...",
					// so a 30-character URL shows as 23 characters; the Go button still opens the
					// full link.
					if (urlMsg.length() > 20) {
						urlMsg = urlMsg.substring(0, 20) + "...";
					}
					webAlert = webAlert.replace("%@", urlMsg);
				}
				
				alertView = showChatAlert("",
										  webAlert,
										  LocalizedStringsHandler.getStringMsg("ChatAlertView.AlertGo"),
										  LocalizedStringsHandler.getStringMsg("ChatAlertView.AlertCancel"));
				break;
			// Any other state has no alert: the close logic runs at once, the fragment stops
			// acting as a dialog and null is returned.
			default:
				LPMobileLog.i("<START CHAT ALERT DIALOG> Failed to handle chat status in the chat main activity - status: " + chatAlertState);
				onAlertClose();
				super.setShowsDialog(false);
				break;
		}
        
        if (alertView != null) {
        	
        	// Dismissal runs the close logic for the kind this fragment recorded.
        	alertView.setOnDismissListener(new DialogInterface.OnDismissListener() {
        	    @Override
        	    public void onDismiss(DialogInterface dialog) {
        	    	onAlertClose(); 
        	    }
        	});
    	}
        
        return alertView;
	}

	/** 
	 * Create a specific chat alert
	 * 
	 * @param title Title String
	 * @param text Body string
	 * @param buttonText text of the button
	 * 
	 * @return dialog object
	 */
	private Dialog showChatAlert(String title, String text, String buttonText) {
		// The null cancel text is what selects the single-button layout in the four-argument form.
		return showChatAlert(title, text, buttonText, null);
	}
    
	/** 
	 * Create a specific chat alert
	 * 
	 * @param title Title String
	 * @param text Body string
	 * @param positiveButtonText text of the button
	 * @param negativeButtonText text of cancel button
	 * 
	 * @return dialog object
	 */
	private Dialog showChatAlert(String title, String text, String positiveButtonText, String negativeButtonText) {
        
        // The builder only creates the dialog; the DialogFragment shows whatever onCreateDialog
        // returns. An empty cancel text yields one neutral button that calls onAlertClose.
        // Otherwise a positive button launches the link and a negative button sends web alerts
        // back to the web view.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(text);
        if (isEmpty(negativeButtonText)) {
        	alertDialogBuilder.setNeutralButton(positiveButtonText,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	onAlertClose();
                }
            });
        } else {
        	alertDialogBuilder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
        		
        		@Override
	            public void onClick(DialogInterface dialog, int which) {
	          		
	                Intent intent;
		      		// The intent action follows the link scheme: "mailto:" views, "tel:" opens the
		      		// dialer and anything else views. In every case setData below sets the
		      		// intent's data to the full link.
		      		if (param.startsWith("mailto:")) {
		      			intent = new Intent(Intent.ACTION_VIEW);
		      		} else if (param.startsWith("tel:")) {
		      			intent = new Intent(Intent.ACTION_DIAL);
		      		} else {
		      			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("www.google.com"));
		      		}
	      				
	      			Uri data = Uri.parse(param);
	      			intent.setData(data); 
	      			// After the link is launched, the overlay flag is cleared before the host
	      			// activity finishes, and the shared lifecycle is set back to IN_CHAT.
	      			getActivity().startActivity(intent);
					StateHandler.setOverlayActivityUp(false);
	      			getActivity().finish();
	      			StateHandler.setChatLifecycle(ChatLifeCycle.IN_CHAT);
	            }
	        });
			
			alertDialogBuilder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
				
			    public void onClick(DialogInterface dialog, int which) {
			    	// Only a web alert returns to SHOW_WEB_VIEW; other alerts already set the
			    	// lifecycle to IN_CHAT when built.
			    	if (chatAlertState == ChatLifeCycle.SHOW_WEB_ALERT) {
				    	StateHandler.setChatLifecycle(ChatLifeCycle.SHOW_WEB_VIEW);
				    }
			    }
			});
			// This runs at build time, not on click, so email and phone alerts move the shared
			// lifecycle to IN_CHAT as soon as they are created. That is why onCreateDialog keeps
			// the alert kind in saved state.
			if (chatAlertState != ChatLifeCycle.SHOW_WEB_ALERT) {
				StateHandler.setChatLifecycle(ChatLifeCycle.IN_CHAT);
			}
        }
        
        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancel sets IN_CHAT first; for a web alert, onAlertClose then overwrites it with
				// SHOW_WEB_VIEW.
				StateHandler.setChatLifecycle(ChatLifeCycle.IN_CHAT);
				
				onAlertClose();
				
			}
		});
        
        
        return alertDialogBuilder.create();
	}
	
	
	/** 
	 * Handle activity close for each type of the current alert
	 * 
	 */
	private void onAlertClose() {

		// Acts on the kind recorded in this fragment, not the live lifecycle. A web alert only
		// switches back to the web view and keeps the activity. An end-of-chat alert may open the
		// post-chat survey instead. Every other path finishes the host activity.
		LPMobileLog.i("<ChatAlertFragment.onAlertClose> dismiss the alert for type: " + chatAlertState); 

		ChatManager chatManager = ChatServiceFactory.getInstance().getChatService(null).getChatManager();

		if (chatAlertState == ChatLifeCycle.SHOW_WEB_ALERT) {

			StateHandler.setChatLifecycle(ChatLifeCycle.SHOW_WEB_VIEW);
		} else {
			
			if (chatAlertState == ChatLifeCycle.CHAT_END_ALERT) {
				
				// The survey opens only when post-chat is enabled, a survey exists and the chat
				// has at least one message. Returning here keeps the activity and its flags for
				// the survey view.
				if (chatManager.isShowPostChat() && chatManager.getSurvey() != null && chatManager.getChatHistory().size() > 0) {
					if (LPMobileLog.isDebug()) {
						LPMobileLog.d("<ChatAlertFragment.onAlertClose> show post chat survey after dismiss the alert type: " + chatAlertState);
					}
					
					chatManager.showPostChatSurveyView(null);
					return;
				} else {
					if (LPMobileLog.isDebug()) {
						LPMobileLog.d("<ChatAlertFragment.onAlertClose> End the chat service after dismiss the alert type: " + chatAlertState);
					}
					
					chatManager.endChatService();
				}
				
			} else if (getChatLifecycle() == ChatLifeCycle.SHOW_CHAT_FAILED_ALERT) {
				
				// This branch tests the live lifecycle rather than the alert kind. It ends the
				// service with CHAT_FAILED whenever the shared state is still
				// SHOW_CHAT_FAILED_ALERT.
				chatManager.endChatService(ChatLifeCycle.CHAT_FAILED);
				
			} else if (getVisitLifeCycle() == VisitLifeCycle.VISIT_SUSPENDED) {
				// A suspended visit is only logged; the activity is still finished below.
				LPMobileLog.i("Ending chat and visit in suspended state - hide tab and make sure the visit is still alive");
			}
			
			if (LPMobileLog.isDebug()) {
				LPMobileLog.d("<ChatAlertFragment.onAlertClose> kill the activity after dismiss the alert type: " + chatAlertState);
			}
			
			// Both flags are cleared before finish so the shared state no longer reports the chat
			// activity as up or due for restart.
			StateHandler.setAutoRestartChatActivity(false);
			StateHandler.setOverlayActivityUp(false);
			getActivity().finish();
		}
	}
	
	@Override
	public void onCancel (DialogInterface dialog) {
		super.onCancel(dialog);
		if (LPMobileLog.isDebug()) {
			LPMobileLog.d("<ChatAlertFragment.onCancel> Cancel alert dialog for chat state: " + chatAlertState);
		}
		// A cancelled alert goes through the same close logic as a dismissed one.
		onAlertClose();
	}
	
	@Override
	public void onDestroyView() 
	{  
	    if (LPMobileLog.isDebug()) {
	    	LPMobileLog.d("<ChatAlertFragment.onDestroyView> Destroy alert dialog for chat state: " + chatAlertState);
	    }
	    
	    // With a retained instance, clearing the dismiss message removes the dialog's dismiss
	    // listener. Destroying the view therefore does not run the dismiss handling.
	    if (getDialog() != null && getRetainInstance())
	        getDialog().setDismissMessage(null);
	    
	    super.onDestroyView();
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the alert kind so that onCreateDialog can restore it after recreation.
        outState.putSerializable(DIALOG_STATE, chatAlertState);
    }
}
