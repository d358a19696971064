/*
 * Runs the flow for an account that exists but has no password yet. initUserExistenceCheck posts a
 * UserStatusCheckEvent on the default EventBus. The screen that receives it passes the event to
 * checkAndStartSetPasswordFlow, which shows a choice dialog when isPasswordNotSet holds.
 * initSendPasswordEmail posts a SetPasswordEvent, which checkAndShowEmailSentDialog turns into a
 * result dialog. Each network step reports through an event rather than a return value, so a
 * subscriber must sit between each call and the dialog that follows it. Both dialogs report clicks
 * through the optional EventListener; without one they only close.
 */
package com.garbetor.user.network;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.events.SetPasswordEvent;
import com.garbetor.core.events.UserStatusCheckEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks whether an email has an account, and leads the holder of an account that has no
 * password yet (one opened in a store) to the mail that sets one.
 */
public class ProXtraSetPasswordManager {

    /** What the set-password dialogs hand back to their screen. */
    public interface EventListener {
        void onSendPasswordEmailSelected();

        void onSetPasswordFlowCompleted();

        void onSignInWithDifferentEmailSelected();

        void onSetPasswordFlowCancelled();
    }

    /**
     * Supplies the dialogs' strings and the support fragment manager that shows them.
     */
    private final FragmentActivity activity;
    /**
     * May be null when the one-argument constructor is used; dialog clicks then only dismiss the
     * dialog.
     */
    private final EventListener listener;

    public ProXtraSetPasswordManager(Activity activity) {
        // With no listener, the user's choices in the dialogs reach no caller.
        this(activity, null);
    }

    public ProXtraSetPasswordManager(Activity activity, EventListener listener) {
        // The activity must be a FragmentActivity, or this cast throws ClassCastException; the
        // dialogs need its support fragment manager.
        this.activity = (FragmentActivity) activity;
        this.listener = listener;
    }

    /** Asks the account service about the email; the answer comes as a {@link UserStatusCheckEvent}. */
    public void initUserExistenceCheck(String email) {
        // The email is the only query parameter of the UserStatus URL that Environment builds.
        String url = Environment.getInstance().getCompleteUrl("UserStatus", Collections.singletonMap("email", email));
        RetrofitFactory.defaultBuilder(NewMamlWebInterface.class).userStatus(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // These defaults mean any failed or unreadable answer reads as "no code, password
                // set", so isPasswordNotSet is false and no set-password dialog appears.
                String code = null;
                boolean passwordSet = true;
                if (response.isSuccessful()) {
                    try {
                        // Any body that is not a JSON object throws here and lands in the catch.
                        JsonObject status = JsonParser.parseString(response.body().string()).getAsJsonObject();
                        // A missing or JSON-null code stays null.
                        code = status.has("code") && !status.get("code").isJsonNull() ? status.get("code").getAsString() : null;
                        // A missing passwordSet counts as set; for example,
                        // {"code":"X","passwordSet":false} gives code X and passwordSet false,
                        // which starts the flow.
                        passwordSet = !status.has("passwordSet") || status.get("passwordSet").getAsBoolean();
                    } catch (Exception e) {
                        // If getAsBoolean throws after code was read, code is cleared again and
                        // passwordSet keeps its default of true.
                        code = null;
                    }
                }
                // The last flag is true only for HTTP 401; every other status leaves it false.
                EventBus.getDefault().post(new UserStatusCheckEvent(code, passwordSet, response.code() == 401));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // When no answer arrived, the event carries no code, password set, and not 401.
                EventBus.getDefault().post(new UserStatusCheckEvent(null, true, false));
            }
        });
    }

    /** Whether the email has an account that has no password yet. */
    public boolean isPasswordNotSet(UserStatusCheckEvent event) {
        // Both conditions are needed: code X with passwordSet true gives false, and a null code
        // gives false whatever passwordSet is.
        return event.getCode() != null && !event.isPasswordSet();
    }

    /**
     * Offers the mail that sets a password when the account has none; true when it did, and the
     * listener then hears the user's choice.
     */
    public boolean checkAndStartSetPasswordFlow(UserStatusCheckEvent event, String email) {
        // Returning false lets the caller go on with its usual sign-in path.
        if (!isPasswordNotSet(event)) {
            return false;
        }
        Bundle args = new Bundle();
        args.putString("DIALOG TITLE", activity.getString(R.string.set_password_title));
        // The email is formatted into the message string.
        args.putString("DIALOG_TEXT", activity.getString(R.string.set_password_message, email));
        args.putString("POSITIVE_BUTTON_TEXT", activity.getString(R.string.set_password_send_email));
        args.putString("NEGATIVE_BUTTON_TEXT", activity.getString(R.string.set_password_different_email));
        args.putBoolean("IS_CANCELABLE", false);
        MaterialInfoDialog dialog = MaterialInfoDialog.newInstance(args);
        dialog.setDialogClickListener((who, extras) -> {
            // The dialog closes before anything else, even when there is no listener.
            dialog.dismiss();
            if (listener == null) {
                return;
            }
            // Any click other than the positive button counts as choosing a different email.
            if (who == MaterialInfoDialog.POSITIVE_BUTTON) {
                listener.onSendPasswordEmailSelected();
            } else {
                listener.onSignInWithDifferentEmailSelected();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "SetPasswordDialog");
        // True tells the caller that a dialog is up and the answer will come through the listener.
        return true;
    }

    /** Asks for the mail that sets a password; the outcome comes as a {@link SetPasswordEvent}. */
    public void initSendPasswordEmail(String email) {
        // Builds the URL the same way as the status check, with the email as the only parameter.
        String url = Environment.getInstance().getCompleteUrl("SetPasswordEmail", Collections.singletonMap("email", email));
        RetrofitFactory.defaultBuilder(NewMamlWebInterface.class).sendSetPasswordEmail(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Errors are parsed only for an unsuccessful answer; errors returns null for a
                // missing or unreadable error body.
                EventBus.getDefault().post(new SetPasswordEvent(response.isSuccessful(),
                        response.isSuccessful() ? null : ResetPasswordWebCallback.errors(response.errorBody())));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A call with no answer posts the same shape as an error answer without a readable
                // body.
                EventBus.getDefault().post(new SetPasswordEvent(false, null));
            }
        });
    }

    /** Tells the user that the set-password mail went out, or that it could not be sent. */
    public void checkAndShowEmailSentDialog(SetPasswordEvent event) {
        Bundle args = new Bundle();
        // Any failure, with or without parsed errors, shows the generic server error text.
        args.putString("DIALOG_TEXT", activity.getString(event.isSuccess() ? R.string.set_password_email_sent : R.string.default_server_error));
        args.putString("POSITIVE_BUTTON_TEXT", activity.getString(R.string.ok));
        MaterialInfoDialog dialog = MaterialInfoDialog.newInstance(args);
        // The single OK click maps the event's outcome onto completed or cancelled for the
        // listener.
        dialog.setDialogClickListener((who, extras) -> {
            dialog.dismiss();
            if (listener != null) {
                if (event.isSuccess()) {
                    listener.onSetPasswordFlowCompleted();
                } else {
                    listener.onSetPasswordFlowCancelled();
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "SetPasswordSentDialog");
    }
}
