/*
 * Callback contract with a single no-argument action to run.
 */
package com.meldelio.model;

public interface MeldelioGestureRecognizerCompletionHandler {
    void doAction();
}
