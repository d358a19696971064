package com.garbetor.core.utils;

import android.view.View;

/** Small helpers for views. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Shows the view, or takes it out of the layout (gone). */
    public static void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
