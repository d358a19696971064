package com.garbetor.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows the soft keyboard for a field. */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Focuses the field and shows the keyboard for it; nothing when either is missing. */
    public static void showKeyboard(Activity activity, View field) {
        if (activity == null || field == null) {
            return;
        }
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
