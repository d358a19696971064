/*
 * Wraps an Android Handler so that callers can only post runnables to its thread's queue.
 */
package it.dralefen.sdk.internal;

import android.os.Handler;

class DralefenHandler {

    private final Handler handler;

    DralefenHandler(Handler handler) {
        this.handler = handler;
    }

    boolean post(Runnable r) {
        return handler.post(r);
    }
}
