/*
 * Passes each activity lifecycle event from the application on to a list of client-registered
 * callbacks. For start, resume and pause, the held facade is told first. On resume, the static
 * locale check on the facade class runs before that. Created, stopped, save-state and destroyed
 * events go only to the client callbacks, which run in the order they were registered.
 */
package com.mitetia.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mitetia.sdk.internal.ForeSeeFacade;

import java.util.ArrayList;

public class ForeSeeLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * A plain ArrayList, so duplicates are allowed and each copy is called once per event. A
     * callback that registers or unregisters while an event is being dispatched makes the for-each
     * loop throw ConcurrentModificationException.
     */
    ArrayList<Application.ActivityLifecycleCallbacks> clientCallbacks = new ArrayList<>();
    /**
     * Set only in the constructor; the start, resume and pause handlers call it without a null
     * check.
     */
    ForeSeeFacade foreSeeFacade;

    public ForeSeeLifecycleCallbacks(ForeSeeFacade foreSeeFacade) {
        this.foreSeeFacade = foreSeeFacade;
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        clientCallbacks.add(callback);
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Removes only the first matching entry, so a callback added twice still gets each event
        // once after one unregister call.
        clientCallbacks.remove(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (clientCallbacks.size() > 0) {
            for (Application.ActivityLifecycleCallbacks callback : clientCallbacks) {
                callback.onActivityCreated(activity,savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The facade runs before any client callback, so its handling of this activity finishes
        // first.
        foreSeeFacade.activityStarted(activity);
        if (clientCallbacks.size() > 0) {
            for (Application.ActivityLifecycleCallbacks callback : clientCallbacks) {
                callback.onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        //handle locale change
        ForeSeeFacade.checkLocale(activity);
        foreSeeFacade.activityResumed(activity);
        if (clientCallbacks.size() > 0) {
            for (Application.ActivityLifecycleCallbacks callback : clientCallbacks) {
                callback.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        foreSeeFacade.activityPaused(activity);
        if (clientCallbacks.size() > 0) {
            for (Application.ActivityLifecycleCallbacks callback : clientCallbacks) {
                callback.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (clientCallbacks.size() > 0) {
            for (Application.ActivityLifecycleCallbacks callback : clientCallbacks) {
                callback.onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (clientCallbacks.size() > 0) {
            for (Application.ActivityLifecycleCallbacks callback : clientCallbacks) {
                callback.onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (clientCallbacks.size() > 0) {
            for (Application.ActivityLifecycleCallbacks callback : clientCallbacks) {
                callback.onActivityDestroyed(activity);
            }
        }
    }
}
