/*
 * Fans each list scroll callback out to several listeners, so one AbsListView, which holds a
 * single OnScrollListener, can serve them all. The caller adds and removes listeners through weak
 * references. onScroll and onScrollStateChanged walk the list in insertion order and skip any
 * reference whose listener has been collected, so a dropped listener is not kept alive by this
 * proxy.
 */
package com.mitetia.sdk.instrumentation;

import android.widget.AbsListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * BroadcastScrollListener allows multiple {@link android.widget.AbsListView.OnScrollListener}s to be associated with a single {@link android.widget.AbsListView}
 */
public class BroadcastScrollListener implements AbsListView.OnScrollListener {

        /**
         * Cleared references are never pruned from this list; they stay in it and are only skipped
         * during notification.
         */
        private List<WeakReference<AbsListView.OnScrollListener>> listeners = new ArrayList<WeakReference<AbsListView.OnScrollListener>>();

        /**
         * Add the interface listener to this class
         *
         * @param scrollListener listener to proxy
         */
        public void addOnScrollListener(WeakReference<AbsListView.OnScrollListener> scrollListener) {
            // There is no duplicate check, so adding the same reference twice makes that listener
            // receive each callback twice.
            this.listeners.add(scrollListener);
        }

        /**
         * Remove the {@code OnScrollListener} associated with the instrumented {@code AbsListView}
         *
         * @param scrollListener listener to remove
         * @return true if removed
         */
        public boolean removeOnScrollListener(AbsListView.OnScrollListener scrollListener) {
            for (WeakReference<AbsListView.OnScrollListener> listenerRef : listeners) {
                // Matches by identity, not equals, and removes only the first match. Returning
                // right after remove ends the loop before the iterator sees the changed list.
                if (listenerRef.get() != null && listenerRef.get() == scrollListener) {
                    return listeners.remove(listenerRef);
                }
            }

            return false;
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            notifyListenersOnScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        private void notifyListenersOnScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            for (WeakReference<AbsListView.OnScrollListener> listenerRef : listeners) {
                AbsListView.OnScrollListener listener = listenerRef.get();

                if (listener != null) {
                    listener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            notifyListenersOnScrollStateChanged(absListView, scrollState);
        }

        private void notifyListenersOnScrollStateChanged(AbsListView absListView, int scrollState) {
            for (WeakReference<AbsListView.OnScrollListener> listenerRef : listeners) {
                AbsListView.OnScrollListener listener = listenerRef.get();

                if (listener != null) {
                    listener.onScrollStateChanged(absListView, scrollState);
                }
            }
        }
    }
