/*
 * Shows the app's two stock alert dialogs: a one-button notice that only its button closes, and an
 * OK/Cancel question that opens a web address outside the app when confirmed.
 */
package com.garbetor.core.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.garbetor.R;

/** The app's plain alert dialogs. */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** Shows a dialog with a title, a message and one OK button that runs the listener. */
    public static void showSingleActionAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // Not cancelable, so back and outside touches leave it up; a null listener still lets OK
        // close it.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    /** Asks whether to leave the app for the page in the device's browser; OK opens it there. */
    public static void showExternalBrowserConfirmationDialog(Context context, String url, String title, String message) {
        // Built with the platform's AlertDialog rather than the AndroidX one; Cancel has no
        // listener and only closes the dialog, while OK starts a view intent for the address.
        new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
