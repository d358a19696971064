/*
 * Sends one warning message to the Android log under the tag "DyScan".
 */
package com.torrator.android.dyscan;

import android.util.Log;

/**
 * The scanner's warnings.
 */
final class ad {
    static void b(String message) {
        Log.w("DyScan", message);
    }
}
