/*
 * Wraps a View and rereads its height and top, in pixels, on every call, so the values follow the
 * latest layout.
 */
package com.torrator.android.dyscan;

import android.view.View;

/**
 * The preview the overlay writes over: its view, its height and its top.
 */
final class aj {
    final View a;

    aj(View preview) {
        a = preview;
    }

    float b() {
        return a.getHeight();
    }

    float c() {
        return a.getTop();
    }
}
