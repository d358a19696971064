/*
 * Wraps the chat SDK. Static checks read the app configuration and the SDK's visit service, and
 * instances start chats. The private constructor backs the shared default instance, which
 * registers nothing with the SDK. The public constructor installs a delegate that forwards agent
 * availability to a listener, so creating a listening instance replaces any earlier one's
 * callbacks.
 */
package com.garbetor.core.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evdedex.mobile.android.service.LPMobileDelegateBase;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.garbetor.core.models.ApplicationConfig;

/**
 * The app's entry to live chat, through the chat SDK (com.evdedex): whether the app configuration
 * switches chat on, whether an agent of a skill is available, starting a chat, and the SDK's
 * availability changes handed to a listener.
 */
public class LiveChatUtils {

    /**
     * Message a screen can show when a chat fails to start.
     */
    public static final String LIVE_CHAT_TEXT = "Live chat could not be started. Please try again later.";

    /**
     * Created eagerly with the private constructor, so getDefault never touches the SDK's
     * delegate.
     */
    private static final LiveChatUtils defaultInstance = new LiveChatUtils();

    public interface OnAgentStatusChanged {
        void onAgentEnabledChanged(boolean status);
    }

    private LiveChatUtils() {
    }

    /**
     * Makes the listener the chat SDK's delegate: each change of agent availability reaches it on
     * the main thread. The SDK keeps one delegate, the last one set.
     */
    public LiveChatUtils(final OnAgentStatusChanged listener) {
        ChatServiceFactory.getInstance().setDelegateAPI(new LPMobileDelegateBase() {
            @Override
            public void onEnabledChanged(final boolean enabled) {
                // Posting to the main looper runs the listener on the main thread whatever thread
                // the SDK calls from, so it can update views.
                new Handler(Looper.getMainLooper()).post(() -> listener.onAgentEnabledChanged(enabled));
            }
        });
    }

    public static LiveChatUtils getDefault() {
        return defaultInstance;
    }

    /** Whether the app configuration switches live chat on. */
    public static boolean isLiveChatEnabled() {
        // Each step of the chain is dereferenced unchecked, so each must return a non-null value.
        return ApplicationConfig.getInstance().getAppConfigData().getEvdeDex().isEnabled();
    }

    /** Whether a screen offers live chat: the app configuration switches it on. */
    public static boolean shouldPresentLiveChat() {
        // Gives the same answer as isLiveChatEnabled.
        return isLiveChatEnabled();
    }

    /** Whether an agent of the skill is available in the current visit's account. */
    public static boolean isChatAgentAvailable(String skill) {
        return VisitService.isAgentAvailable(skill);
    }

    /** Starts a new chat with the skill from the activity, in the current visit's account. */
    public void beginChat(String skill, Activity activity) {
        // The account is read from the current visit at the moment of the call, so the chat begins
        // in whatever account the SDK's visit holds then.
        ChatServiceFactory.getInstance().getChatService(activity).startNewChatSession(VisitService.getCurrentAccount(), skill);
    }

    /** What a chat started from a screen is about: a product (item id and name) or an order. */
    public static class ChatData {
        public final String itemId;
        public final String productName;
        public final String orderNumber;

        /**
         * Leaves all three fields null, for a chat about neither a product nor an order.
         */
        public ChatData() {
            this(null, null, null);
        }

        public ChatData(String itemId, String productName, String orderNumber) {
            this.itemId = itemId;
            this.productName = productName;
            this.orderNumber = orderNumber;
        }
    }

    /** Starts a new chat from the activity with the current visit's account and skill. */
    public static void beginChat(Activity activity, ChatData chatData) {
        ChatServiceFactory.getInstance().getChatService(activity).startNewChatSession();
    }
}
