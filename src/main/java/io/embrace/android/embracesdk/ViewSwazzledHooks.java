/*
 * Logs one info line per click, built from the view's resource entry name and the listener's
 * simple class name.
 */
package io.embrace.android.embracesdk;

import android.util.Log;
import android.view.View;

/**
 * Hooks the app's click handlers call before handling a click; each tap is logged as a
 * breadcrumb (tag "Embrace") naming the handler and the view.
 */
public final class ViewSwazzledHooks {

    private ViewSwazzledHooks() {
    }

    public static final class OnClickListener {

        private OnClickListener() {
        }

        public static void _preOnClick(Object listener, View view) {
            String viewName;
            try {
                // A view with no id (View.NO_ID, -1), or with an id that no resource table holds,
                // makes this lookup throw. The numeric id is then logged instead, as in "tap -1 in
                // ...".
                viewName = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                viewName = String.valueOf(view.getId());
            }
            Log.i("Embrace", "tap " + viewName + " in " + listener.getClass().getSimpleName());
        }
    }
}
