/*
 * An AlertDialog builder whose setView puts the given content inside a ScrollView, so tall dialog
 * content can scroll vertically; both constructors keep the context for building that container.
 */
package com.garbetor.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class AutoScrollAlertDialogBuilder extends AlertDialog.Builder {

    /**
     * Kept from the constructor because setView needs it to create the ScrollView.
     */
    Context context;

    public AutoScrollAlertDialogBuilder(Context context) {
        super(context);
        this.context = context;
    }

    public AutoScrollAlertDialogBuilder(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public AlertDialog.Builder setView(View view) {
        View scrollContentView = view;

        // wrap the content in a ScrollView unless its root already is one
        if (!ScrollView.class.isAssignableFrom(view.getRootView().getClass())) {
            ScrollView contentRoot = new ScrollView(context);
            contentRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The root is added, not the view itself; for a view with no parent these are the same
            // view.
            contentRoot.addView(((View) view.getRootView()));

            scrollContentView = contentRoot;
        }
        return super.setView(scrollContentView);
    }

}
