package com.mitetia.sdk.events;

import android.app.Activity;

/**
 * ActivityEventObserver
 * </p>
 * Allows the foresee sdk to react to lifecycle events.
 */
public interface ActivityEventObserver {

    /**
     * Called when an android {@link android.app.Activity} has been started when the sdk is initialized
     *
     * @param activity The {@link android.app.Activity} that called {@link android.app.Activity#onStart()}
     */
    public void onActivityStarted(Activity activity);

    /**
     * Called when an android {@link android.app.Activity} has been resumed when the sdk is initialized
     *
     * @param activity The {@link android.app.Activity} that called {@link android.app.Activity#onResume()}
     */
    public void onActivityResumed(Activity activity);

    /**
     * Called when an android {@link android.app.Activity} has been paused when the sdk is initialized
     *
     * @param activity The {@link android.app.Activity} that called {@link android.app.Activity#onPause()}
     */
    public void onActivityPaused(Activity activity);
}
