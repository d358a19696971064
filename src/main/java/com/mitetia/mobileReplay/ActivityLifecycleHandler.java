/*
 * Callback contract for being told when an Android activity starts, resumes or pauses.
 */
package com.mitetia.mobileReplay;

import android.app.Activity;

public interface ActivityLifecycleHandler {
    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityStarted(Activity activity);
}
