/*
 * Shows and hides the soft keyboard through the system InputMethodManager. The Activity overload
 * finds the focused view and hands it to the view-based hide.
 */
package com.garbetor.core.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard for a field. */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Focuses the field and shows the keyboard for it; nothing when either is missing. */
    public static void showKeyboard(Context activity, View field) {
        if (activity == null || field == null) {
            return;
        }
        // Focus comes first because the input method shows only for a focused view; SHOW_IMPLICIT
        // marks the request as not one the user asked for directly.
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the keyboard of the field's window; nothing when either is missing. */
    public static void hideKeyboard(Context context, View field) {
        if (context == null || field == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by the window token, so any view of the same window works.
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of the screen's focused field; nothing when none has focus. */
    public static void hideKeyboard(android.app.Activity activity) {
        if (activity != null) {
            // getCurrentFocus is null when nothing has focus, and the null check in the other
            // overload then makes this do nothing.
            hideKeyboard(activity, activity.getCurrentFocus());
        }
    }
}
