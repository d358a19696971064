package com.mitetia.sdk.instrumentation;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * BroadcastTouchListener allows multiple {@link View.OnTouchListener}s to be associated with a single {@link View.OnTouchListener}
 */
public class BroadcastTouchListener implements View.OnTouchListener {

    /**
     * Weak references mean registering here does not keep a listener alive; cleared entries are
     * skipped but never removed.
     */
    private List<WeakReference<View.OnTouchListener>> listeners = new ArrayList<WeakReference<View.OnTouchListener>>();
    /**
     * Every read or write of the list goes through this lock. It is reentrant, so a listener that
     * calls add or remove from inside onTouch on the same thread does not deadlock.
     */
    private ReentrantLock listenersLock = new ReentrantLock();

    /**
     * Add the interface listener to this class
     *
     * @param touchListener listener to proxy
     */
    public void addOnTouchListener(final WeakReference<View.OnTouchListener> touchListener) {

        // The list is changed only while the lock is held; the return value of this operation is
        // ignored.
        executeTouchListenerOperation(new TouchListenerOperation() {
            @Override
            public boolean exec(List<WeakReference<View.OnTouchListener>> listeners) {
                listeners.add(touchListener);

                return false;
            }
        });
    }

    /**
     * Remove the {@code OnTouchListener} associated with the instrumented {@code View}
     *
     * @param touchListener listener to remove
     * @return true if removed
     */
    public boolean removeOnTouchListener(final View.OnTouchListener touchListener) {

        return executeTouchListenerOperation(new TouchListenerOperation() {
            @Override
            public boolean exec(List<WeakReference<View.OnTouchListener>> listeners) {
                // Compares by identity and removes only the first match, so duplicate
                // registrations need one remove call each.
                for (WeakReference<View.OnTouchListener> listenerRef : listeners) {
                    if (listenerRef.get() != null && listenerRef.get() == touchListener) {
                        // Returning straight after the removal avoids continuing to iterate over a
                        // list that has just been modified.
                        return listeners.remove(listenerRef);
                    }
                }

                return false;
            }
        });
    }

    /**
     * {@code onTouch} method for proxy. All touch registrations should use this method.
     *
     * @param view   view that was touched
     * @param motion motion event. Used for inferring the event type.
     * @return false so that all other touch listeners will be possible
     */
    @Override
    public boolean onTouch(View view, MotionEvent motion) {
        notifyListeners(view, motion);

        // Always returns false, which leaves the touch unconsumed, so the view's own touch
        // handling still runs whatever the listeners return.
        return false;
    }

    private void notifyListeners(final View view, final MotionEvent motion) {
        // Listeners run while the lock is held, so a slow listener stalls other threads trying to
        // add or remove.
        executeTouchListenerOperation(new TouchListenerOperation() {
            @Override
            public boolean exec(List<WeakReference<View.OnTouchListener>> listeners) {
                // Adding or removing from inside onTouch succeeds because the lock is reentrant,
                // but the loop then throws ConcurrentModificationException.
                for (WeakReference<View.OnTouchListener> listenerRef : listeners) {
                    View.OnTouchListener listener = listenerRef.get();

                    if (listener != null) {
                        listener.onTouch(view, motion);
                    }
                }

                return false;
            }
        });
    }


    /**
     * Runs the operation under the lock and returns its result. The finally block releases the
     * lock even when the operation throws.
     */
    private boolean executeTouchListenerOperation(TouchListenerOperation operation) {
        boolean retVal = false;
        listenersLock.lock();

        try {
            retVal = operation.exec(listeners);
        } finally {
            listenersLock.unlock();
        }

        return retVal;
    }

    private interface TouchListenerOperation {
        boolean exec(List<WeakReference<View.OnTouchListener>> listeners);
    }
}
