/*
 * Receives each log line from a RestAdapter set up with it and forwards it unchanged to l.e under
 * a fixed tag.
 */
package com.garbetor.core.utils.networking;

import com.meldelio.Meldelio;
import com.garbetor.core.utils.logging.l;

import retrofit.RestAdapter;

/**
 * Handles logging behavior to support debugging.
 * 
 */
public class THDWebRequestLogger implements RestAdapter.Log {
    private static final String TAG = "THDWebRequestLogger";

    @Override
    public void log(String msg) {
        Meldelio.evaluateEvent(this, "log", new Object[] { msg });
        l.e(TAG, msg);
    }
}
