/*
 * Relays UI activity events to one optional interaction listener and fans list scroll events out
 * through a BroadcastScrollListener. Scroll, scroll-changed and key-press events are forwarded
 * only while an interaction listener is set, and scroll-changed goes to the same onScroll as a
 * plain scroll. List scroll state and position callbacks pass straight to the broadcaster. detach
 * clears the interaction listener so later events are dropped, while registered scroll listeners
 * stay in place.
 */
package com.mitetia.mobileReplay.interfaceActivity;

import android.widget.AbsListView;

import com.mitetia.sdk.instrumentation.BroadcastScrollListener;
import com.mitetia.sdk.instrumentation.ForeSeeInterfaceActivityListener;
import com.mitetia.sdk.instrumentation.GlobalActivityListener;

import java.lang.ref.WeakReference;

public class InterfaceActivityHandler implements GlobalActivityListener {

    private ForeSeeInterfaceActivityListener foreSeeInterfaceActivityListener;
    private BroadcastScrollListener broadcastScrollListener = new BroadcastScrollListener();

    public InterfaceActivityHandler() {

    }


    @Override
    public void onScroll() {
        if(foreSeeInterfaceActivityListener != null) {
            foreSeeInterfaceActivityListener.onScroll();
        }
    }

    @Override
    public void onScrollChanged() {
        if(foreSeeInterfaceActivityListener != null) {
            foreSeeInterfaceActivityListener.onScroll();
        }
    }

    @Override
    public void onKeyPress() {
        if(foreSeeInterfaceActivityListener != null) {
            foreSeeInterfaceActivityListener.onKeyPress();
        }
    }



    public void setForeSeeInterfaceActivityListener(ForeSeeInterfaceActivityListener listener) {
        foreSeeInterfaceActivityListener = listener;
    }

    /**
     * Add an on scroll listener to be notified of scroll changes to the parent activity
     */
    public void addOnScrollListener(final AbsListView.OnScrollListener listener) {
       // The listener is held only through a WeakReference, so the caller must keep its own strong
       // reference, or the listener may be collected and stop receiving events.
       broadcastScrollListener.addOnScrollListener(new WeakReference<AbsListView.OnScrollListener>(listener));
    }

    public void removeOnScrollListener(AbsListView.OnScrollListener listener) {
        // Takes the plain listener, not the wrapper that was created when it was added.
        broadcastScrollListener.removeOnScrollListener(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        broadcastScrollListener.onScrollStateChanged(absListView, scrollState);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        broadcastScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public void detach() {
        setForeSeeInterfaceActivityListener(null);
    }

}
