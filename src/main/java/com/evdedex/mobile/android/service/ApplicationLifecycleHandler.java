/*
 * Tracks the app's activity lifecycle through Android's ActivityLifecycleCallbacks. Each created,
 * started, resumed, paused, stopped and destroyed event increments a shared static counter, and
 * the static query methods compare these counters to decide whether the app is in the foreground,
 * stopped or destroyed. A resume marks the app foreground at once. A pause posts a delayed check
 * that marks the app background only if resumes no longer outnumber pauses, so moving from one
 * activity to the next does not flip the state. A constructor must run first, since it creates the
 * counters and sets init.
 */
package com.evdedex.mobile.android.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.visit.VisitService;

/***
 *
 * This class Implements Application Lifecycle Callbacks In order to know which activity
 * is in the foreground.
 *
 */
@TargetApi (14)
public class ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks
{
    // Holds the application context when a constructor received one and stays null otherwise, in
    // which case getApplicationContext falls back to an activity.
    private static Context mContext;
    // Set by onActivityResumed to the latest resumed activity that ServiceHelper.isLPActivity
    // accepts; nothing in this class clears it.
    public static Activity lpActivity = null;

    // Created when the class loads, so delayed background checks are posted to the looper of the
    // thread that first initialises this class.
    private static Handler appHandler = new Handler();
    // Set true on every resume; only the delayed check in setAppBackground sets it false.
    private static boolean appForeground = false;
    // Updated only in onActivityCreated, so it holds the most recently created activity rather
    // than the last one resumed.
    private static Activity currentForeGroundActivity = null;
    // Latest resumed activity that ServiceHelper.isLPActivity rejects; child activities of the
    // recorded TabActivity do not replace it.
    private static Activity lastAppActivity = null;

    // Static, so a value accepted by one constructor applies to every instance.
    private static long mForegroundCheckDelayTimeMs = 150;

    // Per instance, unlike the rest of the state; once a TabActivity resumes it stays true for
    // this instance.
    private boolean lastAppActivityIsTab = false;

    // Set by every constructor; while it is false the query methods return their defaults.
    private static boolean init = false;

    // One second, added to the current time in the timestamp checks of isApplicationInForeground
    // and isApplicationDestroyed.
    private static final long THRESHOLD = 1 * 1000;

    // Static event counters; each one is replaced with a fresh zeroed counter whenever a
    // constructor runs.
    private static activityState resumed;
    private static activityState paused;
    private static activityState created;
    private static activityState started;
    private static activityState stopped;
    private static activityState destroyed;

    public ApplicationLifecycleHandler(Context context)
    {
        init = true;

        // Creating new counters discards any counts from an earlier handler, so earlier events are
        // not seen by the queries.
        resumed = new activityState();
        paused = new activityState();
        created = new activityState();
        destroyed = new activityState();
        started = new activityState();
        stopped = new activityState();

        if (context != null) {
            // Keeps the application context, so the static field never holds the caller's context
            // if that was an activity.
            mContext = context.getApplicationContext();
            LPMobilePreferences.load(mContext, VisitService.appSettings);
        }
    }

    @Deprecated
    public ApplicationLifecycleHandler()
    {
        // Runs with a null context, so no preferences are loaded and getApplicationContext relies
        // on the most recently created activity.
        this(null);
        Log.w("EvdeDex", "ApplicationLifecycleHandler() is deprecate and may produce errors, please use ApplicationLifecycleHandler(context)");
    }

    /***
     *
     * Constructor With Parameter foregroundCheckDelayTimeMs, this parameter sets the delay before checking whether the application is still in foreground.
     *
     * @param foregroundCheckDelayTimeMs - delay time between if all activities are in pause state to set app to background.
     */
    public ApplicationLifecycleHandler(Context context, long foregroundCheckDelayTimeMs)
    {
        this(context);
        // Accepts values above 50 up to 2000 inclusive. For example, 150 or 2000 is stored, while
        // 50 or 3000 leaves the delay at its current value and logs an error.
        if (foregroundCheckDelayTimeMs > 50 && foregroundCheckDelayTimeMs <= 2000) {
            mForegroundCheckDelayTimeMs = foregroundCheckDelayTimeMs;

            if (LPMobileLog.isDebug())
            LPMobileLog.d("foregroundCheckDelayTimeMs is set to " + mForegroundCheckDelayTimeMs);
        }
        else
        { //default 150
            LPMobileLog.e("foregroundCheckDelayTimeMs in ApplicationLifecycleHandler() should be between 50 to 2000 millisecond");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Compared with destroyed in isApplicationDestroyed.
        created.inc();
        currentForeGroundActivity = activity;
        if (LPMobileLog.isDebug()) {
            LPMobileLog.d("ApplicationLifecycleHandler - Created " +  activity.getComponentName().getShortClassName() + " created: " + created + ", destroyed: " + destroyed);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        destroyed.inc();
        if (LPMobileLog.isDebug()) {
            LPMobileLog.d("ApplicationLifecycleHandler - Destroyed " +  activity.getComponentName().getShortClassName() + " created: " + created + ", destroyed: " + destroyed);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Compared with paused.count; a resume that arrives within the pause delay stops a pending
        // background check from changing state.
        resumed.inc();
        if (LPMobileLog.isDebug()) {
            LPMobileLog.d("ApplicationLifecycleHandler - Resume " +  activity.getComponentName().getShortClassName() + " resume: " + resumed + ", paused: " + paused);
        }
        // Foreground is set and the current activity is recorded before the tab check, so both
        // happen even when that check returns early.
        setAppForeground();
        ServiceHelper.setCurrentActivity(activity);

        if (!ServiceHelper.isLPActivity(activity)) {
        // A TabActivity sets the flag; the parents of later activities are then compared with it
        // by local class name.
        if (activity instanceof TabActivity) {
            lastAppActivityIsTab = true;
        }
        else if (lastAppActivityIsTab) {
            Activity parent = activity.getParent();
            // For example, with a TabActivity recorded as lastAppActivity, resuming a child whose
            // parent has the same local class name returns here and keeps the TabActivity
            // recorded.
            if (parent != null && lastAppActivity.getLocalClassName().equals(parent.getLocalClassName())) {
                return; // do not update lastAppActivity if we switch between tab's activity
            }
        }

        lastAppActivity = activity;
        // A chat closed while the app was away opens again when the app comes back.
        if (StateHandler.getAutoRestartChatActivity()) {
            // The flag is cleared before the session resumes, so later resumes do not restart the
            // chat again.
            StateHandler.setAutoRestartChatActivity(false);
            ChatServiceFactory.getInstance().getChatService(activity).resumeChatSession();
        }
    }
        else {
            lpActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Each pause schedules its own delayed check; if the next activity resumes within the
        // delay, resumed exceeds paused again and the app stays in the foreground.
        paused.inc();
        if (LPMobileLog.isDebug()) {
            LPMobileLog.d("ApplicationLifecycleHandler - Pause " +  activity.getComponentName().getShortClassName() + " resume: " + resumed + ", paused: " + paused);
        }
        setAppBackground();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Compared with stopped in isApplicationStopped.
        started.inc();
        if (LPMobileLog.isDebug()) {
            LPMobileLog.d("ApplicationLifecycleHandler - Start " +  activity.getComponentName().getShortClassName() + " started: " + started + ", stopped: " + stopped);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stopped.inc();
        if (LPMobileLog.isDebug()) {
            LPMobileLog.d("ApplicationLifecycleHandler - Stop " + activity.getComponentName().getShortClassName() + " started: " + started + ", stopped: " + stopped);
        }
    }

    // Example: A resumed (1), A paused (1) and B resumed (2) gives 2 > 1, so the app is
    // foreground; if only A paused, 1 > 1 is false, so it is background. Returns true before init.
    private static boolean isApplicationInForeground() {
        long now = System.currentTimeMillis();
        boolean state = true;
        if (init && (resumed.lastUpdate <= now + THRESHOLD || paused.lastUpdate <= now + THRESHOLD)) {
            state = resumed.count > paused.count;
            if (LPMobileLog.isDebug()) {
                LPMobileLog.d("ApplicationLifecycleHandler.isApplicationInForeground state is:" + state + ", current time: " + now + ", resume: " + resumed + ", paused: " + paused);
            }
        } else {
            if (LPMobileLog.isDebug()) {
                LPMobileLog.d("ApplicationLifecycleHandler.isApplicationInForeground - return default true - not init or didn't pass the threshold");
            }
        }
        return state;
    }

    public static boolean isApplicationDestroyed() {
        long now = System.currentTimeMillis();
        boolean state = false;
        // Example: two activities created and both destroyed gives 2 >= 2, so the app is
        // destroyed; with one still alive, 1 >= 2 is false. Returns false before init.
        if (init && (destroyed.lastUpdate <= System.currentTimeMillis() + THRESHOLD || created.lastUpdate <= System.currentTimeMillis() + THRESHOLD)) {
            state = destroyed.count >= created.count;
            if (LPMobileLog.isDebug()) {
                LPMobileLog.d("ApplicationLifecycleHandler.isApplicationDestroyed state is: " + state + ", current time: " + now + ", created: " + created + ", destroyed: " + destroyed);
            }
        } else {
            if (LPMobileLog.isDebug()) {
                LPMobileLog.d("ApplicationLifecycleHandler.isApplicationDestroyed - return default false - not init or didn't pass the threshold");
            }
        }
        return state;
    }

    public static boolean isApplicationStopped() {
        long now = System.currentTimeMillis();
        boolean state = false;
        if (init) {
            // Allows one activity to remain started. With 3 started, 2 stopped counts as stopped
            // (2 >= 2), while 1 stopped does not. Returns false before init.
            state = stopped.count >= started.count - 1;
        }
        if (LPMobileLog.isDebug()) {
            LPMobileLog.d("ApplicationLifecycleHandler.isApplicationStopped state: " + state + ", current time: " + now + ", started: " + started + ", stopped: " + stopped);
        }
        return state;
    }

    public static boolean isMyLifecycleHandlerInit() {
        return init;
    }

    private static void setAppBackground() {
        // The delayed runnable runs on appHandler's looper and starts a new thread for the count
        // check and the tab handling.
        Runnable httpRunnable = new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a false result changes state; if a resume came in during the delay,
                        // appForeground keeps the true value that resume set.
                        if (isApplicationInForeground() == false){
                            LPMobileLog.i("<setAppBackground> START Set app to background only if all activity in pause state ");
                            appForeground = false;
                            // Tab overlay handling runs only after the app has been marked
                            // background, and only when VisitService has a handler.
                            if (VisitService.getTabOverlayHandler() != null) {
                                VisitService.getTabOverlayHandler().handleTab();
                            }

                        }
                    }
                }).start();
            }
        };
        appHandler.postDelayed(httpRunnable, mForegroundCheckDelayTimeMs);
    }

    private void setAppForeground(){
        appForeground = true;
    }

    public static boolean isAppForeground(){
        return appForeground;
    }

    public static Activity getCurrentForeGroundActivity() {
        return currentForeGroundActivity;
    }

    public static Activity getLastAppActivity() {
        return lastAppActivity;
    }

    public static Context getApplicationContext()
    {
        // Falls back to the most recently created activity when no context was given; before any
        // activity is created, both can be null.
        return mContext != null ? mContext : getCurrentForeGroundActivity();
    }

    // Pairs an event count with the time of its last change; the time starts at construction, so a
    // counter with no events still has a timestamp.
    private class activityState{

        private int count;
        private long lastUpdate;

        private activityState(){
            count = 0;
            lastUpdate = System.currentTimeMillis();
        }

        private void inc(){
            lastUpdate = System.currentTimeMillis();
            count++;
        }

        @Override
        public String toString() {
            // Used by the debug log lines that concatenate counters into strings.
            return "activityState{" +
                    "count=" + count +
                    ", lastUpdate=" + lastUpdate +
                    '}';
        }
    }
}
