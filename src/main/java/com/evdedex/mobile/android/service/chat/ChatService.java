/*
 * Drives one chat session for the host app. On construction it loads settings and environment,
 * picks the production or staging chat domain and builds a ChatManager wrapped by a
 * ChatConnectionHandler. startNewChatSession and resumeChatSession both lead into beginSession,
 * which checks localized strings, the API disable flag, branding and connectivity, opens the
 * connection on a background thread and launches ChatMainActivity. Session progress is read from
 * and written to the shared StateHandler lifecycle. Network changes arrive through
 * onNetworkStateChange, which closes or reconnects the connection and shows a disconnect either in
 * the chat view or as a notification.
 */
package com.evdedex.mobile.android.service.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import androidx.core.app.NotificationCompat;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.LPMobileProperties;
import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.LocalizedStrings;
import com.evdedex.mobile.android.networking.NetworkCallback;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.LPMobilePreferences;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.ServicesSharedPreferences;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.StateHandler.VisitLifeCycle;
import com.evdedex.mobile.android.service.visit.TabOverlayHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;
import com.evdedex.mobile.android.ui.chat.ChatWindowManage;

import java.util.HashMap;
import java.util.Map;

/**
 * ChatService handles chat flow. It listens to network state changes
 * and is aware of the application life cycle.
 *
 */
public class ChatService implements NetworkCallback {

    /**
     * The business chat connection handler
     */
    private ChatConnectionHandler chatConnectionHandler = null;

    /**
     * Application global settings
     */
    LPMobileAppSettings appSettings = new LPMobileAppSettings();

    /**
     * Chat specific environment
     */
    LPMobileEnvironment env = new LPMobileEnvironment();

    /**
     * The chat activity (ChatMainActivity) extras parameters
     */
    Map<String, Object> extras = new HashMap<String, Object>();

  /**
   * The android Activity
   */
  private Activity activity;

    /**
     * The managing chat view chatManager
     */
    private ChatManager chatManager = null;

    /**
     * The localized strings object
     */
    private LocalizedStrings localizedStrings;

    /**
     * Handler for delayed actions
     */
    public Handler serviceHandler = new Handler();

    /**
     * Fixed id shared by createNotification and removeAllNotifications, so each new notification
     * replaces the previous one, and cancelling this id clears whichever one is shown.
     */
    private final int notificationId = 1212212;

    /**
     * Static, so the package name is captured once per process by the first service built; later
     * instances, for example after resetChatService, keep that first value.
     */
    static String bundleID;
    private static boolean bootstrap = false;

    /**
     * Create the chat service manager
     * @param a represent the parent activity
     */
    ChatService(final Activity a) {
        // The activity is kept for the life of the service and is used for preferences, system
        // services, notifications and starting ChatMainActivity.
        activity = a;

        //  Load the Application settings
        LPMobilePreferences.load(activity, this.appSettings);

        // Load the environment
        ServiceHelper.updateEnv(a.getApplicationContext(), this.env, this.appSettings);

        if (!bootstrap) {
            bundleID = activity.getApplication().getPackageName();
            LPMobileLog.i("App bundleID " + bundleID);
            bootstrap = true;
        }

        // The stored production flag is read only here, so a change to it takes effect only for a
        // newly built ChatService.
        String chatAddress = ServicesSharedPreferences.retrieveIsProductionEnv(a) ? LPMobileProperties.getChatProdDomain() :
                LPMobileProperties.getChatStagDomain();

        //  Create the business logic chat manager
        this.chatManager = new ChatManager(chatAddress);

        //  Set the chat connection handler
        this.chatConnectionHandler = new ChatConnectionHandler(this.chatManager);

        // Prepares the shared network monitor; this service gets onNetworkStateChange calls only
        // after init registers it.
        NetworkConnectionHandler.getInstance().init(a);
    }

    /**
     * Reopen an existing chat session
     */
    public void resumeChatSession() {
        if (LPMobileLog.isDebug())
            LPMobileLog.d("<CHAT SERVICE> In resumeChatSession - resume existing chat session");

        // Unlike startNewChatSession, this makes no compatibility, account, visit or online check;
        // only beginSession's own checks apply.
        this.beginSession();
    }

    /**
     * Account and skill each fall back to the VisitService value when empty. For example, a null
     * account with skill "sales" keeps the visit's account and uses skill sales. The chat opens
     * only if a visit was launched or a chat is active, and the device is online or the lifecycle
     * is already NETWORK_DISCONNECTED. Otherwise the lifecycle becomes SHOW_CHAT_FAILED_ALERT and
     * only the tab is refreshed.
     */
    public void startNewChatSession(final String account, final String skill) {


        // Returns with no state change and no alert when the resources fail the compatibility
        // check.
        if (!ServiceHelper.compatibilityCheck(activity.getResources())) return; // exit if not compatible

        if (!ServiceHelper.isEmpty(account))
            env.setCurrentAccount(account);
        else
            env.setCurrentAccount(VisitService.getCurrentAccount());

        if (!ServiceHelper.isEmpty(skill))
            env.setCurrentSkill(skill);
        else
            env.setCurrentSkill(VisitService.getCurrentSkill());

        LPMobileLog.i("<CHAT SERVICE> In startNewChatSession - Start new chat for account=" + env.getCurrentAccount() +
                ", and skill=" + env.getCurrentSkill());

        // A NETWORK_DISCONNECTED lifecycle passes even while offline, so the chat window still
        // opens; beginSession then switches to SHOW_CHAT_FAILED_ALERT when it finds no connection.
        if ((StateHandler.getVisitLifeCycle() == VisitLifeCycle.VISIT_LAUNCHED || StateHandler.isInActiveChat())
                && ((NetworkConnectionHandler.getInstance().isOnline() ||
                StateHandler.getChatLifecycle() == ChatLifeCycle.NETWORK_DISCONNECTED))) {
            StateHandler.onTabClickedState();
            this.beginSession();
        } else {
            if (LPMobileLog.isDebug()) LPMobileLog.d("<CHAT SERVICE> In beginSession - Show failed chat connection alert - visit request failed or network disconnect");
            StateHandler.setChatLifecycle(ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
            handleTab();
        }
    }

    /**
     * Passes null for both arguments, so the two-argument overload's empty checks decide the
     * account and skill.
     */
    public void startNewChatSession() {
        this.startNewChatSession(null, null);
    }

    /**
     * Begins the chat session and opens the chat window
     */
    private void beginSession() {
        // Stops early when no usable localized strings or branding are found, and posts a failure
        // notification in that case. It also stops, with no notification, when chat is disabled by
        // the API and no chat or alert state is pending. Otherwise it connects only when online
        // and no end, failure or disconnect state is current. On every path that gets this far, it
        // marks the overlay up, refreshes the tab and starts ChatMainActivity, which shows
        // whatever state the lifecycle holds.
        if (LPMobileLog.isDebug())
            LPMobileLog.d("<CHAT SERVICE> In beginSession - start chat session");

        // Strings are cached in the field after the first success, so later sessions skip the
        // storage read.
        if (this.localizedStrings == null) {
            //  Reading it from the storage if it's not exists in the LP chat service
            this.localizedStrings = ServicesSharedPreferences.retrieveLocalizedString(this.activity);

            if (this.localizedStrings == null || this.localizedStrings.getStringsMap().isEmpty()) {
                if (LPMobileLog.isDebug())
                    LPMobileLog.d("<CHAT SERVICE> In beginSession - Stop opening new chat session, failed to retrieve the localized strings");
                // Reset so that an empty map is not cached and the next attempt reads storage
                // again.
                this.localizedStrings = null;
                this.createChatFailedNotification();
                return;
            }
        }

        // The disable flag blocks only a fresh start. A chat in progress, or a pending end,
        // failure or disconnect state, still opens the window so that state can be shown.
        if (StateHandler.isChatDisabledByAPI() && !EvdeDex.chatInProgress() && StateHandler.getChatLifecycle() != ChatLifeCycle.CHAT_END_ALERT
                && StateHandler.getChatLifecycle() != ChatLifeCycle.SHOW_CHAT_FAILED_ALERT && StateHandler.getChatLifecycle() != ChatLifeCycle.NETWORK_DISCONNECTED) {
            LPMobileLog.d("<CHAT SERVICE> In beginSession - Stop opening new chat session, Chat is disabled by the app");
            return;
        }

        // Branding from the loaded settings wins. Storage is read only when it is missing, and the
        // stored copy must carry engagement JSON. That copy is used only for this check and is not
        // saved into appSettings.
        Branding currMB = this.appSettings.getBranding();
        if (currMB == null) {
            //  Reading it from the storage if it's not exists in the LP chat service
            currMB = LPMobilePreferences.retrieveBranding(this.activity);
            if (currMB == null || currMB.getEngagementJson() == null) {
                if (LPMobileLog.isDebug())
                    LPMobileLog.d("<CHAT SERVICE> In beginSession - Stop opening new chat session, failed to retrieve the branding settings");
                this.createChatFailedNotification();
                return;
            }
        }

        ConnectivityManager cManager = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cManager.getActiveNetworkInfo();
        // Offline turns the start into a failure alert, but the chat window below still opens to
        // show it.
        if (netInfo != null && netInfo.isConnected()) {

            // In an end, failure or disconnect state the window only has to show that state, so no
            // new connection is opened.
            if (StateHandler.getChatLifecycle() != ChatLifeCycle.CHAT_END_ALERT && StateHandler.getChatLifecycle() != ChatLifeCycle.SHOW_CHAT_FAILED_ALERT
                    && StateHandler.getChatLifecycle() != ChatLifeCycle.NETWORK_DISCONNECTED) {
                this.init();
            } else {
                if (LPMobileLog.isDebug())
                    LPMobileLog.d("<CHAT SERVICE> In beginSession - skip init chat connection,  ChatLifecycle: "+ StateHandler.getChatLifecycle());
            }
        } else {
          StateHandler.setChatLifecycle(ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
        }

        StateHandler.setOverlayActivityUp(true);
        handleTab();
        // Open the chat view
        activity.startActivity(new Intent(activity.getApplicationContext(), ChatMainActivity.class));
    }

    /**
     * The three message notifications differ only in their string keys; each first sets
     * StateHandler's auto-restart flag, then posts through createNotification.
     */
    public void createNewMsgNotification() {
        StateHandler.setAutoRestartChatActivity(true);
        this.createNotification(LocalizedStringsHandler.getStringMsg("AppNotification.NewMessageTitleStr"),
                LocalizedStringsHandler.getStringMsg("AppNotification.NewMessageBodyStr"));
    }

    public void createEndChatNotification() {
        StateHandler.setAutoRestartChatActivity(true);
        this.createNotification(LocalizedStringsHandler.getStringMsg("AppNotification.ChatEndTitleStr"),
                LocalizedStringsHandler.getStringMsg("AppNotification.ChatEndBodyStr"));
    }

    public void createNetworkDisconnectNotification() {
        StateHandler.setAutoRestartChatActivity(true);
        this.createNotification(LocalizedStringsHandler.getStringMsg("AppNotification.NetworkTitleStr")
                , LocalizedStringsHandler.getStringMsg("AppNotification.NetworkBodyStr"));
    }

    /**
     * Unlike the other notifications, this one also moves the lifecycle to SHOW_CHAT_FAILED_ALERT
     * and refreshes the tab, and it uses the network title and body keys.
     */
    public void createChatFailedNotification() {
        StateHandler.setChatLifecycle(ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
        handleTab();
        StateHandler.setAutoRestartChatActivity(true);
        this.createNotification(LocalizedStringsHandler.getStringMsg("AppNotification.NetworkTitleStr")
                , LocalizedStringsHandler.getStringMsg("AppNotification.NetworkBodyStr"));
    }

    /**
     * The tap target is the class of the last activity recorded by ApplicationLifecycleHandler, so
     * that handler must already have seen an activity.
     */
    private void createNotification(final String title, final String msg) {

        LPMobileLog.i("<CHAT SERVICE> ChatService.createNotification - Create new notification for: " + title);

        //  Create Intent - which activity to be opened after the notification is clicked
        final Intent notificationIntent = new Intent(activity, ApplicationLifecycleHandler.getLastAppActivity().getClass());

        notificationIntent.setAction(Intent.ACTION_MAIN);
        // SINGLE_TOP with CLEAR_TOP brings an existing instance of that activity to the front and
        // clears activities above it, instead of stacking a new copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //  Create Pending Intent - which defines also which activity to be restored
        final PendingIntent intent = PendingIntent.getActivity(activity, 0, notificationIntent, 0);

        //  Create the notification
        final NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);

        // Auto-cancel removes the notification once it is tapped, and the application's own icon
        // serves as the small icon.
        builder.setContentIntent(intent)
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(activity.getApplicationInfo().icon)
                .setTicker(title)
                .setAutoCancel(true);

        Notification n = builder.getNotification();
        notificationManager.notify(this.notificationId, n);
    }

    /**
     * Cancels only the fixed-id notification, which is the only one this class posts.
     */
    public void removeAllNotifications() {
        final String ns = Context.NOTIFICATION_SERVICE;

        if (ns != null) {
            LPMobileLog.i("<CHAT SERVICE> ChatService.removeAllNotifications - Remove all notification");

            NotificationManager nMgr = (NotificationManager) activity.getSystemService(ns);
            nMgr.cancel(notificationId);
        }
    }


    /**
     * Create the chat connection to the chat server
     */
    private void init() {
        // Runs only when the handler reports a disconnected chat, so a repeated beginSession while
        // connected does not open a second connection.
        if (ChatConnectionHandler.isChatDisconnected()) {
            if (LPMobileLog.isDebug())
                LPMobileLog.d("<ChatService.init> init the chat connection to the server");

            final ChatService service = this;
            // Setup runs off the calling thread. The network listener is registered only after
            // createChatConnection returns, so earlier network changes are not delivered to this
            // service.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String visitorId = appSettings.getVisitorID();
                    // Falls back to the visitor id in VisitService's settings when this service's
                    // settings have none.
                    if (ServiceHelper.isEmpty(visitorId)) {
                        visitorId = VisitService.getAppSettings().getVisitorID();
                    }
                    chatConnectionHandler.createChatConnection(env, extras, ServicesSharedPreferences.retrieveVisitId(activity),
                            visitorId);

                    //  Register the network connection handler
                    NetworkConnectionHandler.getInstance().register(service);
                }
            }).start();
        } else  {
            if (LPMobileLog.isDebug()) LPMobileLog.d("<ChatService.init> Chat connection is open skip create chat connection");
        }
    }

    /**
     * @return the chatManager
     */
    public ChatManager getChatManager() {
        return this.chatManager;
    }

    public ChatWindowManage getChatWindowManage() {
        // May be null; endChatSessionByApp treats null as no chat to end.
        return chatManager.getCallback();
    }

    /**
     * Closes the chat service connection
     */
    void stopService() {
        // Steps run in order: lifecycle reset, network listener removal so no reconnect is started
        // afterwards, clearing the pending text, ending the chat in the manager, and finally
        // stopping the service named by the activity's intent.
        StateHandler.setChatLifecycle(ChatLifeCycle.NOT_IN_CHAT);

        // Unregister from the network changes
        NetworkConnectionHandler.getInstance().unregister(this);

        chatManager.setTextInProgress("");
        chatManager.endChatService();

        final boolean success = activity.stopService(this.activity.getIntent());
        LPMobileLog.i("<ChatService.stopService> Stop the chat service, success = "+ success);
    }

    /**
     * When the network returns, a NETWORK_DISCONNECTED lifecycle is restored to the state saved
     * before the drop. If the connection is then DISCONNECTED and the chat was waiting,
     * connecting, in a pre-chat survey or active, a background thread reconnects and marks it
     * OPEN. When the network is lost, any connection not already CLOSED is closed, the disconnect
     * is shown, and the state becomes DISCONNECTED.
     */
    @Override
    public void onNetworkStateChange(boolean newState) {

        ChatLifeCycle chatLifecycleState = StateHandler.getChatLifecycle();

        if (LPMobileLog.isDebug())
            LPMobileLog.d("ChatService.onNetworkStateChange - with new state = " + newState
                    + ", ChatLifecycle state is: " + chatLifecycleState);

        if (this.chatConnectionHandler != null) {
            if (newState) {
                if (chatLifecycleState == ChatLifeCycle.NETWORK_DISCONNECTED) {
                    ChatLifeCycle nextState = StateHandler.getChatLifecycleBeforeDisconnect();
                    if (LPMobileLog.isDebug()) LPMobileLog.d("ChatService.onNetworkStateChange - Revert the old chat state from NETWORK_DISCONNECTED to " + nextState);
                    // A saved SHOW_WEB_VIEW resumes as IN_CHAT.
                    if (nextState == ChatLifeCycle.SHOW_WEB_VIEW) {
                        nextState = ChatLifeCycle.IN_CHAT;
                    }
                    StateHandler.setChatLifecycle(nextState);
                    // Read again so the reconnect check below sees the restored state, not
                    // NETWORK_DISCONNECTED.
                    chatLifecycleState = StateHandler.getChatLifecycle();
                }

                if (ChatConnectionHandler.getChatConnectionState() == ChatConnectionHandler.DISCONNECTED && (chatLifecycleState == ChatLifeCycle.WAITING_AGENT_ACCEPT
                        || chatLifecycleState == ChatLifeCycle.CHAT_CONNECTION_ESTABLISH || chatLifecycleState == ChatLifeCycle.PRE_CHAT_SURVEY || StateHandler.isInActiveChat())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LPMobileLog.i("ChatService.onNetworkStateChange - new thread try to reconnect to the chat service");
                            chatConnectionHandler.reconnect();
                            ChatConnectionHandler.setChatConnectionState(ChatConnectionHandler.OPEN);
                            if (StateHandler.getChatLifecycle() == ChatLifeCycle.SHOW_WEB_VIEW) {
                                StateHandler.setWebViewUp(true);
                            }
                            // The tab is refreshed from the reconnect thread after the connection
                            // state is updated.
                            ChatService.this.handleTab();
                        }
                    }).start();
                }
            } else {
                if (ChatConnectionHandler.getChatConnectionState() != ChatConnectionHandler.CLOSED) {
                    // Close all open connections
                    LPMobileLog.i("ChatService.onNetworkStateChange - close all chat network connections and listeners ");
                    this.chatConnectionHandler.close();
                    this.onNetworkDisconnect();
                    // Marking DISCONNECTED is what lets the online branch above start a reconnect
                    // when the network returns.
                    ChatConnectionHandler.setChatConnectionState(ChatConnectionHandler.DISCONNECTED);
                }
            }
        }
    }

    /**
     * In the foreground with an overlay or web view showing, the current view is redrawn for the
     * new state. In the foreground without one, the chat window is reopened through
     * resumeChatSession. In the background, any overlay activity is finished and a disconnect
     * notification is posted. If the app was destroyed, the lifecycle falls back to NOT_IN_CHAT.
     */
    public void onNetworkDisconnect() {
        StateHandler.setChatLifecycle(ChatLifeCycle.NETWORK_DISCONNECTED);
        if (ApplicationLifecycleHandler.isAppForeground()) {
            if (StateHandler.isOverlayActivityUp() || StateHandler.isWebViewUp()) {
                if (LPMobileLog.isDebug()) LPMobileLog.d("Handle onNetworkDisconnect popup - chat window suspended");
                ChatViewManager.showViewForState();
            } else {
                if (LPMobileLog.isDebug()) LPMobileLog.d("Handle onNetworkDisconnect popup - chat window is up");
                resumeChatSession();
            }
        } else {
            if (!ApplicationLifecycleHandler.isApplicationDestroyed()) {
                if (LPMobileLog.isDebug()) LPMobileLog.d("Handle onNetworkDisconnect popup - Application in background, show notification)");
                if (StateHandler.isOverlayActivityUp()) {
                    Activity act = ApplicationLifecycleHandler.getCurrentForeGroundActivity();
                    act.finish();
                }
                createNetworkDisconnectNotification();
            } else { // true if the application was destroyed
                if (LPMobileLog.isDebug()) LPMobileLog.d("Handle onNetworkDisconnect - chat window destroy - Do Nothing");
                // Replaces the NETWORK_DISCONNECTED set above, so the online branch of
                // onNetworkStateChange does not restore an earlier state for this chat.
                StateHandler.setChatLifecycle(ChatLifeCycle.NOT_IN_CHAT);
            }
        }
    }

    /**
     * Equality covers the activity, settings, environment, extras, handler, chat manager and
     * connection handler; localizedStrings is left out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChatService)) return false;

        ChatService that = (ChatService) o;

        if (activity != null ? !activity.equals(that.activity) : that.activity != null)
            return false;
        if (appSettings != null ? !appSettings.equals(that.appSettings) : that.appSettings != null)
            return false;
        if (chatConnectionHandler != null ? !chatConnectionHandler.equals(that.chatConnectionHandler) : that.chatConnectionHandler != null)
            return false;
        if (chatManager != null ? !chatManager.equals(that.chatManager) : that.chatManager != null)
            return false;
        if (env != null ? !env.equals(that.env) : that.env != null) return false;
        if (extras != null ? !extras.equals(that.extras) : that.extras != null) return false;
        if (serviceHandler != null ? !serviceHandler.equals(that.serviceHandler) : that.serviceHandler != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, folded by multiplying by 31, so equal services
        // give equal hashes.
        int result = chatManager != null ? chatManager.hashCode() : 0;
        result = 31 * result + (chatConnectionHandler != null ? chatConnectionHandler.hashCode() : 0);
        result = 31 * result + (activity != null ? activity.hashCode() : 0);
        result = 31 * result + (appSettings != null ? appSettings.hashCode() : 0);
        result = 31 * result + (env != null ? env.hashCode() : 0);
        result = 31 * result + (extras != null ? extras.hashCode() : 0);
        result = 31 * result + (serviceHandler != null ? serviceHandler.hashCode() : 0);
        return result;
    }

    public LocalizedStrings getLocalizedStrings() {
        return localizedStrings;
    }

    /**
     * Does nothing while VisitService has no tab overlay handler.
     */
    public void handleTab() {
        TabOverlayHandler tabOverlay = VisitService.getTabOverlayHandler();
        if (tabOverlay != null)
            tabOverlay.handleTab();
    }

    /**
     * The callback gets true at once when there is no window manager or no chat in progress.
     * Otherwise post-chat is turned off, the window manager ends the chat with no alert and
     * receives the callback, and the delegate is told. After 2000 ms a task posted on
     * serviceHandler also hands the callback false.
     */
    public void endChatSessionByApp(final LPMobileEndChatCallback callback) {
        if (getChatWindowManage() == null || !EvdeDex.chatInProgress()) {
            callback.handle(true);
            return;
        }
        // Closing the chat
        chatManager.setShowPostChat(false, null);
        getChatWindowManage().endChatSessionNoAlert(callback);

        // The lifecycle is marked ended right after the request, without waiting for the window
        // manager's answer.
        StateHandler.setEndChat();
        LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
        // The delegate call and the chatEnd event report are both skipped when no delegate is set.
        if (delegateAPI != null) {
            LPMobileLog.i("<Delegate Method> set onEndChat by the visitor");
            delegateAPI.onEndChat(true);
            ServiceHelper.reportOnEvent("chatEnd");
        }
        serviceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LPMobileLog.isDebug()) LPMobileLog.d("Failed to get response from endChatSessionByApp - call the callback.onFailed");
                callback.handle(false);
            }
        }, 2000);
    }
}
