package io.embrace.android.embracesdk;

import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Hooks the app's click handlers call before handling a click; each tap is kept as a breadcrumb
 * naming the handler and the view, the last ones first in line for a crash or session report.
 */
public final class ViewSwazzledHooks {

    private static final int MAX_BREADCRUMBS = 100;
    private static final Deque<String> breadcrumbs = new ArrayDeque<>();

    private ViewSwazzledHooks() {
    }

    /** The taps recorded so far, oldest first. */
    public static synchronized List<String> getBreadcrumbs() {
        return new ArrayList<>(breadcrumbs);
    }

    static synchronized void addBreadcrumb(String breadcrumb) {
        if (breadcrumbs.size() == MAX_BREADCRUMBS) {
            breadcrumbs.removeFirst();
        }
        breadcrumbs.addLast(breadcrumb);
    }

    public static final class OnClickListener {

        private OnClickListener() {
        }

        public static void _preOnClick(Object listener, View view) {
            String viewName;
            try {
                viewName = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                viewName = String.valueOf(view.getId());
            }
            addBreadcrumb("tap " + viewName + " in " + listener.getClass().getSimpleName());
        }
    }
}
