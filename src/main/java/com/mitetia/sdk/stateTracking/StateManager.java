/*
 * Observers are registered in a copy-on-write list and are told of session changes on the main
 * thread. onActivityPaused schedules the end, and a later start or resume cancels it. The
 * inSession flag makes sure sessionStarted fires once per session.
 */
package com.mitetia.sdk.stateTracking;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.mitetia.sdk.constants.Values;
import com.mitetia.sdk.session.SessionEventObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns activity lifecycles into app sessions: a session starts when an activity resumes with none
 * running, and ends when no activity resumes within SESSION_END_TIMEOUT of the last pause.
 */
public class StateManager {
    private final List<SessionEventObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * endSession runs on the main looper, the same thread that delivers activity callbacks, so
     * inSession is only ever read and written there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean inSession;
    private final Runnable endSession = new Runnable() {
        @Override
        public void run() {
            inSession = false;
            for (SessionEventObserver observer : observers) {
                observer.sessionEnded();
            }
        }
    };

    public StateManager(Application application) {
    }

    public void addSessionEventObserver(SessionEventObserver observer) {
        observers.add(observer);
    }

    public void onActivityStarted(Activity activity) {
        // A new activity starting during the timeout cancels the pending end, so moving from one
        // activity to the next keeps the session going.
        handler.removeCallbacks(endSession);
    }

    public void onActivityResumed(Activity activity) {
        handler.removeCallbacks(endSession);
        // Example: A pauses, B resumes 200 ms later, inside the timeout. The end is cancelled and
        // inSession is still true, so no observer hears anything.
        if (!inSession) {
            inSession = true;
            for (SessionEventObserver observer : observers) {
                observer.sessionStarted();
            }
        }
    }

    public void onActivityPaused(Activity activity) {
        // If nothing resumes within SESSION_END_TIMEOUT, endSession clears inSession. The next
        // resume then starts a new session.
        handler.postDelayed(endSession, Values.SESSION_END_TIMEOUT);
    }
}
