/*
 * Holds one lazily built ChatService per process, plus the delegate API that the service reads
 * when a chat ends. The service is built only when a non-null activity is given, so null callers
 * get the existing instance or null. resetChatService clears it so the next call with an activity
 * builds a new one.
 */
package com.evdedex.mobile.android.service.chat;

import android.app.Activity;

import com.evdedex.mobile.android.service.LPMobileDelegateAPI;

/**
 * Singleton holding the chat service and the delegate API.
 *
 */
public class ChatServiceFactory {

    private static ChatServiceFactory instance = new ChatServiceFactory();
    private ChatService chatService;
    private LPMobileDelegateAPI delegateAPI;

    public static ChatServiceFactory getInstance() {
        return instance;
    }

    /**
     * Private constructor for singleton creation
     */
    private ChatServiceFactory() {
    }

    public ChatService getChatService(final Activity parentActivity) {
        if (this.chatService == null
                && parentActivity != null) {
            synchronized (this) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a service.
                if (this.chatService == null) {
                    this.chatService = new ChatService(parentActivity);
                }
            }
        }
        return this.chatService;
    }

    public void closeChatService() {
        this.chatService.stopService();
    }

    public void resetChatService() {
        this.chatService = null;
    }

    public void setDelegateAPI(final LPMobileDelegateAPI delegateAPI) {
        this.delegateAPI = delegateAPI;
    }

    public LPMobileDelegateAPI getDelegateAPI() {
        return delegateAPI;
    }
}
