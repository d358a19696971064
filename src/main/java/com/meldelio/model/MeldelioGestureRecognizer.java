/*
 * Contract for a recognizer that consumes Android touch events one by one and can be reset.
 */
package com.meldelio.model;

import android.view.MotionEvent;

public interface MeldelioGestureRecognizer {
    void process(MotionEvent motionEvent);

    void reset();
}
