/*
 * Base for samplers that run on their own thread and can be started, stopped and destroyed.
 */
package com.cyberen.sdk.core.internal.bluetooth;

public abstract class AbstractSampler extends Thread {
    public abstract boolean isListening();
    public abstract void startListening();
    public abstract void stopListening();
    public abstract void destroy();
}
