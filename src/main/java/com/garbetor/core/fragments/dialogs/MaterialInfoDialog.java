/*
 * Builds an AlertDialog from the argument bundle in onCreateDialog and routes every button press
 * through clicked, which puts the DIALOG_IDENTIFIER into a fresh bundle and hands it to the first
 * callback it finds. Callers create it with newInstance, optionally set a listener, then show it.
 * The listener and the text field are plain fields, so only the arguments survive the dialog being
 * re-created.
 */
package com.garbetor.core.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * A message dialog with up to two buttons, set up from its arguments: "DIALOG TITLE",
 * "DIALOG_TEXT", "POSITIVE_BUTTON_TEXT", "NEGATIVE_BUTTON_TEXT" (a button with no text is
 * left out), "DIALOG_IDENTIFIER" and "IS_CANCELABLE". A click is reported as 1 (positive) or 2
 * (negative) to the click listener, or else to the target fragment or the activity when they
 * implement DialogClickedCallBack; the extras carry the DIALOG_IDENTIFIER. With "DIALOG_HAS_EDITTEXT"
 * it carries a text field (getUserInput, showErrorMessage); with "DONT_DISMISS" a click leaves it
 * open for the listener to dismiss.
 */
public class MaterialInfoDialog extends AbstractDialogFragment {

    public static final int POSITIVE_BUTTON = 1;
    public static final int NEGATIVE_BUTTON = 2;

    /**
     * Not kept in the arguments, so after the system re-creates the dialog this is null and clicks
     * fall back to the target fragment or the activity.
     */
    private DialogClickedCallBack clickListener;
    private EditText userInput;

    public interface DialogClickedCallBack {
        void onDialogClicked(int buttonClicked, Bundle additionalData);
    }

    /** The click listener under the name the local ad's screens give it. */
    public interface IDialogClicks extends DialogClickedCallBack {
    }

    public static MaterialInfoDialog newInstance(Bundle arguments) {
        MaterialInfoDialog dialog = new MaterialInfoDialog();
        dialog.setArguments(arguments);
        // The arguments must be non-null here; cancelability defaults to true when the key is
        // absent.
        dialog.setCancelable(arguments.getBoolean("IS_CANCELABLE", true));
        return dialog;
    }

    public void setDialogClickListener(DialogClickedCallBack listener) {
        clickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments every lookup misses, so the dialog has no title, message or buttons.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("DIALOG TITLE"))
                .setMessage(args.getString("DIALOG_TEXT"));
        String positive = args.getString("POSITIVE_BUTTON_TEXT");
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, (d, which) -> clicked(POSITIVE_BUTTON));
        }
        String negative = args.getString("NEGATIVE_BUTTON_TEXT");
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, (d, which) -> clicked(NEGATIVE_BUTTON));
        }
        if (args.getBoolean("DIALOG_HAS_EDITTEXT")) {
            userInput = new EditText(requireContext());
            // The typed text is masked as a password.
            userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            builder.setView(userInput);
        }
        AlertDialog dialog = builder.create();
        // Replacing the button listeners once the dialog is shown overrides AlertDialog's own
        // handler, which would close the dialog after each click; the show listener is used
        // because the buttons exist by then.
        if (args.getBoolean("DONT_DISMISS")) {
            dialog.setOnShowListener(d -> {
                if (!TextUtils.isEmpty(positive)) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> clicked(POSITIVE_BUTTON));
                }
                if (!TextUtils.isEmpty(negative)) {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> clicked(NEGATIVE_BUTTON));
                }
            });
        }
        return dialog;
    }

    /** The text typed in the dialog's field, "" without one. */
    public String getUserInput() {
        return userInput == null ? "" : userInput.getText().toString();
    }

    /** Shows the message as the field's error. */
    public void showErrorMessage(String message) {
        if (userInput != null) {
            userInput.setError(message);
        }
    }

    private void clicked(int button) {
        Bundle extras = new Bundle();
        if (getArguments() != null) {
            // An absent identifier is sent as 0, the default of Bundle.getInt.
            extras.putInt("DIALOG_IDENTIFIER", getArguments().getInt("DIALOG_IDENTIFIER"));
        }
        // The explicit listener wins, then a target fragment, then the activity; when none
        // implements the callback the click goes nowhere, though the dialog still closes unless
        // DONT_DISMISS is set.
        DialogClickedCallBack callback = clickListener;
        if (callback == null && getTargetFragment() instanceof DialogClickedCallBack) {
            callback = (DialogClickedCallBack) getTargetFragment();
        }
        if (callback == null && getActivity() instanceof DialogClickedCallBack) {
            callback = (DialogClickedCallBack) getActivity();
        }
        if (callback != null) {
            callback.onDialogClicked(button, extras);
        }
    }
}
