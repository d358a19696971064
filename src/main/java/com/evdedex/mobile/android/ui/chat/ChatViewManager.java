/*
 * Maps the chat lifecycle state held by StateHandler to the fragment or dialog the chat activity
 * shows in one container view. The constructor writes the activity and container id into static
 * fields, so the static showViewForState always acts on the most recently constructed instance's
 * values and needs a constructor call first. Each call checks that the app is in the foreground
 * and otherwise finishes the activity so the view is shown on resume. It then adds, replaces or
 * removes fragments found by tag, and updates the tab state. If the fragment manager is unusable,
 * it asks the chat service to resume the session instead.
 */
package com.evdedex.mobile.android.ui.chat;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.survey.MainSurveyFragment;

/**
 * Chat view manager.<br>
 * The purpose of this class is to handle the various views in the chat activity.
 * 
 */
public class ChatViewManager
{
  /**
   * Static and shared by every instance; each constructor call replaces it, and it keeps a
   * reference to that activity.
   */
  private static FragmentActivity activity;
  /**
   * Each kind of fragment is committed under its own tag so that later calls can find it, remove
   * it or skip recreating it.
   */
  private static final String surveyFragmentTag = "SurveyFragment";
  private static final String chatMainWindowFragment = "ChatMainWindowFragment";
  private static final String ChatAlertFragmentTag = "ChatAlertDialog";
  private static final String chatWebViewFragment = "ChatWebViewFragment";
  private static final String loadingScreenFragmentTag = "LoadingScreenFragment";
  private static final String plusMenuFragment = "PlusMenuFragment";
  /**
   * Container view id that every fragment is added to or replaced into; -1 until a constructor
   * sets it.
   */
  private static int lastViewId = -1;

  /**
   * C'tor
   * 
   * @param activity
   *          app activity
   */
  public ChatViewManager(FragmentActivity activity, int viewId)
  {
    ChatViewManager.activity = activity;
    ChatViewManager.lastViewId = viewId;
  }

  /**
   * Show view for current chat state
   * Do not use parameters with states that are triggered by service, parameters will be sent only
   * when forwarded from API
   * 
   * @param params
   *          optional parameters
   * @return - always null
   */
  public static View showViewForState(String... params)
  {
    LPMobileLog.i("<ChatViewManager.showViewForState> chat state: "
        + StateHandler.getChatLifecycle());
    // In the background, the activity is finished and the auto-restart flag is set so the view can
    // be shown on resume, and null is returned at once. A pending move to the helper app is the
    // only exception.
    if (!ApplicationLifecycleHandler.isAppForeground())
    {
      if (!StateHandler.isMoveToHelperApp())
      {
        LPMobileLog
            .i("<ChatViewManager.showViewForState> Application is on the background - kill the activity and show the view when the app is resume");
        StateHandler.setOverlayActivityUp(false);
        StateHandler.setAutoRestartChatActivity(true);
        activity.finish();
        return null;
      }
      // The helper-app flag is used once: clearing it means the next background call finishes the
      // activity.
      StateHandler.setMoveToHelperApp(false);
    }
    FragmentManager manager = activity.getSupportFragmentManager();
    // Verifying that activity is valid
    if ((manager != null) && (!activity.isFinishing()))
    {
      // For all states we are allowing rotation
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
      switch (StateHandler.getChatLifecycle())
      {
        // show Loading view
        case LOADING_SCREEN:
        // The loading screen is added rather than replaced, so it sits over whatever the container
        // holds; later survey and chat states find it by tag and remove it.
        case NOT_IN_CHAT:
        {
          Fragment loadingFragment = new LoadingScreenFragment();
          FragmentTransaction ft = manager.beginTransaction();
          ft.add(lastViewId, loadingFragment, loadingScreenFragmentTag);
          ft.commit();
          break;
        }

        // Show survey
        case PRE_CHAT_SURVEY:
        case POST_CHAT_SURVEY:
        case OFFLINE_SURVEY:
        {
          // The loading screen and any existing survey are each removed in their own commit, then
          // a fresh MainSurveyFragment replaces the container content, so a survey state always
          // shows a new survey.
          Fragment loadingFragment = manager.findFragmentByTag(loadingScreenFragmentTag);
          if (loadingFragment != null)
          {
            manager.beginTransaction().remove(loadingFragment).commit();
            if (LPMobileLog.isDebug())
              LPMobileLog.d("<ChatViewManager.showViewForState>loadingFragment, Remove old instance");
          }
          Fragment mainSurveyFragment = manager.findFragmentByTag(surveyFragmentTag);
          if (mainSurveyFragment != null)
          {
            manager.beginTransaction().remove(mainSurveyFragment).commit();
            if (LPMobileLog.isDebug())
              LPMobileLog
                  .d("<ChatViewManager.showViewForState>MainSurveyFragment, Remove old instance");
          }
          mainSurveyFragment = new MainSurveyFragment();
          if (LPMobileLog.isDebug())
            LPMobileLog
                .d("<ChatViewManager.showViewForState>MainSurveyFragment, beginTransaction mainSurveyFragment");
          manager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
              .replace(lastViewId, mainSurveyFragment, surveyFragmentTag).commit();
          break;
        }

        // Show chat window
        case CHAT_CONNECTION_ESTABLISH:
        case WAITING_AGENT_ACCEPT:
        case IN_CHAT:
        {
          //search and remove a leftover loading fragment before adding the chat window
          Fragment loadingFragment = manager.findFragmentByTag(loadingScreenFragmentTag);
          if (loadingFragment != null)
          {
            manager.beginTransaction().remove(loadingFragment).commit();
            if (LPMobileLog.isDebug())
              LPMobileLog.d("<ChatViewManager.showViewForState>loadingFragment, Remove old instance");
          }

          //check to make sure the old web view fragment is completely removed before creating new one
          Fragment webViewFragment = manager.findFragmentByTag(chatWebViewFragment);
          if (webViewFragment != null)
          {
            manager.beginTransaction().remove(webViewFragment).commit();
            if (LPMobileLog.isDebug())
              LPMobileLog.d("<ChatViewManager.showViewForState>webViewFragment, Remove old instance");
          }

          // The chat window is created only when none exists, so repeated moves between the three
          // chat states keep the same window. A leftover alert is dismissed first.
          Fragment chatWindowFragment = manager.findFragmentByTag(chatMainWindowFragment);
          if (chatWindowFragment == null)
          {
            DialogFragment chatAlertDialog = (DialogFragment)manager.findFragmentByTag(ChatAlertFragmentTag);
            if (chatAlertDialog != null)
              chatAlertDialog.dismiss(); // dismiss dialog if exist
            chatWindowFragment = new ChatMainFragment();
            manager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(lastViewId, chatWindowFragment, chatMainWindowFragment).commit();
          }
          break;
        }

        // Show web view
        case SHOW_WEB_VIEW:
        {
          // params[0] is the URL and params[1] is parsed as a boolean (case-insensitive "true").
          // For a secure form, the orientation from config overrides the full-sensor setting made
          // above, and params[2] is stored as the session id. For example, ("u", "true", "s")
          // gives three arguments, while ("u", "false") gives two.
          Fragment fragment = manager.findFragmentByTag(chatWebViewFragment);
          if (fragment == null)
          {
            fragment = new WebViewFragment();
            if (params.length > 0)
            {
              final Bundle args = new Bundle();
              args.putString("load_url", params[0]);
              args.putBoolean("is_secure_form", Boolean.parseBoolean(params[1]));
              if (Boolean.parseBoolean(params[1]))
              {
                // Honor orientation according to config
                activity.setRequestedOrientation(ServiceHelper.getScreenOrientation(activity));
                args.putString("form_session_id", params[2]);
              }
              fragment.setArguments(args);
            }
            manager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(lastViewId, fragment, chatWebViewFragment).commit();
          }
          break;
        }
        // show plus menu dialog
        case SHOW_PLUS_MENU:
        case SHOW_PHOTO_ALERT:
        {
          // A plus menu needs a chat window behind it. Without one, the state is set to IN_CHAT
          // and this method recurses to load the window, which repeats the foreground check and
          // runs the tab update once more.
          Fragment plusFragment = manager.findFragmentByTag(plusMenuFragment);
          if (plusFragment == null)
          {
            if (manager.findFragmentByTag(chatMainWindowFragment) == null)
            {
              if (LPMobileLog.isDebug())
              {
                LPMobileLog
                    .d("There is no chat window in the background - load the chat window");
              }
              //set the state to chat
              StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.IN_CHAT);
              //load the chat window instead
              showViewForState();
              // Leaves the switch without showing the menu; the recursive call has already shown
              // the chat window.
              break;
            }
            plusFragment = new PlusMenuFragment();
            ((PlusMenuFragment)plusFragment).show(manager, plusMenuFragment);
          }
          break;
        }
        // Handle chat end
        case CHAT_ENDED:
        {
          // Both flags are cleared before finishing, so the activity is not treated as an open
          // overlay and is not restarted on resume.
          StateHandler.setOverlayActivityUp(false);
          StateHandler.setAutoRestartChatActivity(false);
          activity.finish();
          break;
        }
        // show alert dialog
        case SHOW_CHAT_FAILED_ALERT:
        case NETWORK_DISCONNECTED:
        case CHAT_END_ALERT:
        case SHOW_EMAIL_ALERT:
        case SHOW_PHONE_ALERT:
        case SHOW_WEB_ALERT:
        {
          //dismiss any previous chat alert
          DialogFragment chatAlertDialog = (DialogFragment)manager.findFragmentByTag(ChatAlertFragmentTag);
          if (chatAlertDialog != null)
          {
            chatAlertDialog.dismiss();
          }
          //dismiss + menu if exist
          PlusMenuFragment plusFragment = (PlusMenuFragment)manager.findFragmentByTag(plusMenuFragment);
          if (plusFragment != null)
          {
            plusFragment.dismiss();
          }
          // The overlay is flagged as up before the alert is shown.
          StateHandler.setOverlayActivityUp(true);
          final ChatAlertFragment chatAlertFragment = new ChatAlertFragment();
          if (params.length > 0)
          {
            final Bundle args = new Bundle();
            args.putString("param", params[0]);
            chatAlertFragment.setArguments(args);
          }
          chatAlertFragment.show(manager, ChatAlertFragmentTag);
          break;
        }
        // Other states only log, and the tab state is still updated.
        default:
          LPMobileLog.i("<ChatViewManager> Un handle state: " + StateHandler.getChatLifecycle());
      }
      // update tab state
      VisitService.updateTabState();
    }
    else
    {
      // if we are not ENDED but the activity is not available
      if (StateHandler.getChatLifecycle() != StateHandler.ChatLifeCycle.CHAT_ENDED)
      {
        // Reached when the fragment manager is null or the activity is finishing. For any state
        // other than CHAT_ENDED, the chat service of the current foreground activity is asked to
        // resume the session; if no service is returned, nothing happens.
        if (LPMobileLog.isDebug())
        {
          LPMobileLog
              .d("<ChatViewManager>Try to resume chat - Fragment manager is not initialized, Failed to show the view for state: "
                  + StateHandler.getChatLifecycle());
        }
        // bring up the chat activity
        ChatService chatService = ChatServiceFactory.getInstance().getChatService(
            ApplicationLifecycleHandler.getCurrentForeGroundActivity());
        if (chatService != null)
        {
          chatService.resumeChatSession();
        }
      }
    }
    // Every path returns null, so callers get no view from this method.
    return null;
  }
}
