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
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }
}
