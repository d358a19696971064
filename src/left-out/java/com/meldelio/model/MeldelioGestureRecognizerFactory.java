/*
 * Gives static access to the four-finger gesture recognizer returned by v.a().
 */
package com.meldelio.model;

import com.meldelio.v;

public class MeldelioGestureRecognizerFactory {
    public static MeldelioGestureRecognizer getFourFingerGestureRecognizer() {
        return v.a();
    }
}
