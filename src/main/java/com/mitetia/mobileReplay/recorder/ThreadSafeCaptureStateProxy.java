/*
 * Holds the current CaptureState and forwards each capture event to it under one fair reentrant
 * lock, so events from different threads reach the state one at a time. Every event method wraps
 * its call in a CaptureStateCommand run by execWithCaptureStateCommand, which passes this proxy as
 * the CaptureStateContext; states switch to a new state by calling setCaptureState on it. Because
 * the lock is reentrant, such a switch from inside a command nests on the same thread instead of
 * deadlocking. Most calls also hand the state the ScreenRecorderContext so it can act on the
 * recorder.
 */
package com.mitetia.mobileReplay.recorder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.mitetia.mobileReplay.domain.DeviceRotationEventData;
import com.mitetia.mobileReplay.domain.SessionEvent;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadSafeCaptureStateProxy implements CaptureStateContext {

    /**
     * Each command executed on CaptureState, and each state transition, is wrapped by this monitor
     * so that they run in a thread safe manner.
     */
    private final DebuggableReentrantLock monitor;
    /**
     * Current state; each command reads it only after the lock is taken, so it sees any transition
     * another thread has finished.
     */
    private CaptureState stateDelegate;
    /**
     * Recorder passed through to the states; it is not reassigned after construction.
     */
    private ScreenRecorderContext contextDelegate;

    public ThreadSafeCaptureStateProxy(CaptureState initialState, ScreenRecorderContext captureStateContext, boolean debuggable) {
        stateDelegate = initialState;
        contextDelegate = captureStateContext;
        // The flag only turns lock logging on; the lock is fair either way.
        monitor = new DebuggableReentrantLock(debuggable);
    }

    void attachActivity(final Activity activity) {
        // stateDelegate is read when exec runs under the lock, not when the command is built.
        execWithCaptureStateCommand(new CaptureStateCommand() {
            @Override
            public void exec(CaptureStateContext ctx) {
                stateDelegate.attachActivity(activity, ctx, contextDelegate);
            }
        });
    }

    void onReady() {
        execWithCaptureStateCommand(new CaptureStateCommand() {
            @Override
            public void exec(CaptureStateContext ctx) {
                stateDelegate.onReady(ctx, contextDelegate);
            }
        });
    }

    void requestCapture(final View view, final CaptureViewCallback viewCaptureRunnableCallback) {
        execWithCaptureStateCommand(new CaptureStateCommand() {
            @Override
            public void exec(CaptureStateContext ctx) {
                stateDelegate.requestCapture(view, viewCaptureRunnableCallback, ctx, contextDelegate);
            }
        });
    }

    void onViewCaptured(final String sessionGroupId, final String sessionId, final Bitmap bitmap, final long timestamp, final MaskSet maskSet, final View view) {
        execWithCaptureStateCommand(new CaptureStateCommand() {
            @Override
            public void exec(CaptureStateContext ctx) {
                stateDelegate.onViewCaptured(
                        sessionGroupId,
                        sessionId,
                        bitmap,
                        timestamp,
                        maskSet,
                        view,
                        ctx,
                        contextDelegate);
            }
        });
    }

    /**
     * Aborts and detaches give the state only the context, not the recorder.
     */
    void onViewCaptureAborted() {
        execWithCaptureStateCommand(new CaptureStateCommand() {
            @Override
            public void exec(CaptureStateContext ctx) {
                stateDelegate.onViewCaptureAborted(ctx);
            }
        });
    }

    void onOrientationCaptured(final String sessionGroupId, final String sessionId, final SessionEvent<DeviceRotationEventData> deviceRotationEvent) {
        execWithCaptureStateCommand(new CaptureStateCommand() {
            @Override
            public void exec(CaptureStateContext ctx) {
                stateDelegate.onOrientationCaptured(
                        sessionGroupId,
                        sessionId,
                        deviceRotationEvent,
                        ctx,
                        contextDelegate);
            }
        });
    }

    void detachActivity() {
        execWithCaptureStateCommand(new CaptureStateCommand() {
            @Override
            public void exec(CaptureStateContext ctx) {
                stateDelegate.detachActivity(ctx);
            }
        });
    }

    @Override
    public Void setCaptureState(CaptureState state) {
        Logging.log(Logging.LogLevel.DEBUG, LogTags.CAPTURE, String.format("Capture context: Changing from %s to %s", this.stateDelegate.getClass().getSimpleName(), state.getClass().getSimpleName()));
        // When a state calls this during a command, the current thread already holds the monitor,
        // so the lock nests; the running state finishes its call and the new one handles the next
        // event.
        monitor.lock();
        try {
            this.stateDelegate = state;
        } finally {
            monitor.unlock();
        }
        // The Void return type needs an explicit null.
        return null;
    }

    @Override
    public String toString() {
        return String.format("%s [%s]", super.toString(), stateDelegate.toString());
    }

    /**
     * Unlocking in finally keeps an exception thrown by the state from leaving the monitor held
     * and blocking every later event.
     */
    private void execWithCaptureStateCommand(CaptureStateCommand command) {
        monitor.lock();
        try {
            command.exec(this);
        } finally {
            monitor.unlock();
        }
    }


    /**
     * One deferred call on the current state, given the context it may transition through.
     */
    interface CaptureStateCommand {
        void exec(CaptureStateContext ctx);
    }

    /**
     * Fair ReentrantLock whose lock and unlock log acquisition, contention and release when debug
     * is on; otherwise it behaves as the plain lock.
     */
    private static class DebuggableReentrantLock extends ReentrantLock {

        private final boolean debug;

        private DebuggableReentrantLock(boolean debug) {
            // true selects the fair policy, so waiting threads get the lock in order of how long
            // they have waited.
            super(true);
            this.debug = debug;
        }

        @Override
        public void lock() {
            if (debug) {
                // A non-null owner that is not this thread means super.lock() is about to block;
                // the owner is a snapshot and may change before then.
                Thread owner = getOwner();
                if (!isHeldByCurrentThread() && owner != null) {
                    Logging.foreSeeLog(Logging.LogLevel.DEBUG, LogTags.DEBUG, String.format("Lock currently held by [%s] at %d. [%s] blocking pending lock acquisition", owner, new Date().getTime(), Thread.currentThread().toString()));

                    Looper mainLooper = Looper.getMainLooper();
                    // Waiting on the Android main thread stalls the UI, so this case also logs a
                    // warning and the full current stack trace.
                    if (Thread.currentThread() == mainLooper.getThread()) {
                        Logging.foreSeeLog(Logging.LogLevel.WARN, LogTags.CAPTURE, "Ruh-roh! We're blocking on the main thread, waiting for a lock!");

                        StringBuilder sb = new StringBuilder();
                        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                        for (StackTraceElement e : stackTraceElements) {
                            sb.append(e.toString() + "\n");
                        }
                        Logging.foreSeeLog(Logging.LogLevel.WARN, LogTags.CAPTURE, sb.toString());
                    }
                } else {
                    // The lock is free or already held by this thread; the message is logged
                    // before super.lock(), so with reentrant nesting it appears once for each
                    // level.
                    Logging.foreSeeLog(Logging.LogLevel.DEBUG, LogTags.DEBUG, String.format("Lock acquired by [%s] at %d", Thread.currentThread().toString(), new Date().getTime()));
                }
            }
            super.lock();
        }

        @Override
        public void unlock() {
            if (debug) {
                // Logged for every unlock, including inner reentrant levels where the lock stays
                // held.
                Logging.foreSeeLog(Logging.LogLevel.DEBUG, LogTags.DEBUG, String.format("Lock released by [%s] at %d", Thread.currentThread().toString(), new Date().getTime()));
            }
            super.unlock();
        }
    }
}
