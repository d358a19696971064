/*
 * Forwards each lifecycle call unchanged to Meldelio.evaluateEvent, so lifecycle methods are
 * logged exactly like other traced instance methods.
 */
package com.meldelio.model.activity;

import com.meldelio.Meldelio;

/**
 * The Meldelio method-tracing SDK's hook of activity and fragment lifecycle methods, which the
 * app calls at their top: each call is traced as Meldelio traces a method.
 */
public final class MeldelioActivityHandler {

    private MeldelioActivityHandler() {
    }

    public static void onLifecycleMethod(Object target, String methodName, Object[] args) {
        Meldelio.evaluateEvent(target, methodName, args);
    }
}
