package com.evdedex.mobile.android.networking.chat;

/**
 * Callbacks for a server-sent event stream. onConnect and onMessage may throw, and onError only
 * receives failures.
 */
public interface EventSourceHandler {

    /**
     * Callback when we receive a connected event.
     */
    public void onConnect() throws Exception;

    /**
     * Callback when we receive a Message event.
     *
     * @param message Message contents
     */
    public void onMessage(SSEInputEvent message) throws Exception;

    /**
     * Callback when we receive an Error event.
     *
     * @param t the error that occurred
     */
    public void onError(Throwable t);


}
