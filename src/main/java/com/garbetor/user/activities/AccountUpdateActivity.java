/*
 * Chooses the screen from the PROFILE_UPDATE_MODE extra. The password mode uses its own layout and
 * handles input, validation and the request right here. Every other mode places a fragment in
 * account_update_container, and a missing or unknown mode falls back to editing info. Answers
 * arrive as UserAccountUpdateEvent. This activity handles them only for the password and Pro Xtra
 * modes, and newPassword carries the sent password from changePassword to that handler.
 */
package com.garbetor.user.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.events.UserAccountUpdateEvent;
import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.fragments.ChangeEmailFragment;
import com.garbetor.user.fragments.EditAccountFragment;
import com.garbetor.user.fragments.ProXtraSignUpFragment;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The profile's edit screens, by the PROFILE_UPDATE_MODE that the profile opens it with: the name
 * and ZIP code (PROFILE_UPDATE_OTHER_INFO), the email address (PROFILE_UPDATE_EMAIL), the password
 * (PROFILE_UPDATE_PASSWORD) and Pro Xtra sign-up of the account (PROFILE_UPDATE_OTHER_INFO_PRO_XTRA,
 * its phone number prefilled from PROFILE_EXISTING_PHONE_NUMBER). The email screen saves the
 * changed sign-in through Smart Lock with the screen's client.
 */
public class AccountUpdateActivity extends AbstractActivity {

    public GoogleApiClient mCredentialsApiClient;
    public Credential mCurrentCredential;

    private String mode;
    /**
     * Set only when the request goes out, so the handler saves the password that was actually
     * submitted.
     */
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCredentialsApiClient = new GoogleApiClient.Builder(this).addApi(Auth.CREDENTIALS_API).build();
        mode = getIntent().getStringExtra("PROFILE_UPDATE_MODE");
        // The password layout has no fragment container, so this mode returns before any fragment
        // is built.
        if ("PROFILE_UPDATE_PASSWORD".equals(mode)) {
            setContentView(R.layout.activity_account_update_password);
            setToolBarTitle(getString(R.string.account_profile_change_password));
            findViewById(R.id.account_update_password_submit).setOnClickListener(v -> changePassword());
            findViewById(R.id.account_update_password_cancel).setOnClickListener(v -> onBackPressed());
            return;
        }
        setContentView(R.layout.activity_account_update);
        Fragment fragment;
        if ("PROFILE_UPDATE_EMAIL".equals(mode)) {
            setToolBarTitle(getString(R.string.account_profile_change_email));
            fragment = ChangeEmailFragment.newInstance();
        } else if ("PROFILE_UPDATE_OTHER_INFO_PRO_XTRA".equals(mode)) {
            setToolBarTitle(getString(R.string.pro_xtra_sign_up_dialog_title));
            // The phone number extra may be absent, in which case null reaches the fragment.
            fragment = ProXtraSignUpFragment.newInstance(getIntent().getStringExtra("PROFILE_EXISTING_PHONE_NUMBER"));
        } else {
            setToolBarTitle(getString(R.string.account_profile_edit_info));
            fragment = EditAccountFragment.newInstance();
        }
        // After re-creation the fragment manager restores the earlier fragment, so the one just
        // built is dropped rather than stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.account_update_container, fragment).commit();
        }
    }

    /** Sends the new password once the current one is given and the new one is typed twice alike. */
    private void changePassword() {
        String current = ((EditText) findViewById(R.id.account_update_current_password)).getText().toString();
        String password = ((EditText) findViewById(R.id.account_update_new_password)).getText().toString();
        String confirm = ((EditText) findViewById(R.id.account_update_confirm_password)).getText().toString();
        // The keypad closes before any message so the error line is not hidden behind it.
        hideVirtualKeypad();
        // The checks run in order, and only the first failing one shows its message.
        if (TextUtils.isEmpty(current)) {
            showError(getString(R.string.password_required));
        } else if (password.isEmpty()) {
            showError(getString(R.string.password_min_error));
        } else if (password.length() > 70) {
            showError(getString(R.string.password_max_error));
        } else if (!password.equals(confirm)) {
            showError(getString(R.string.password_confirm_password_not_matched_error));
        } else if (THDAuthUtils.updatePassword(current, password)) {
            newPassword = password;
            findViewById(R.id.account_update_error).setVisibility(View.GONE);
            showNonCancellableProgressDialog(getString(R.string.account_update_password_progress));
        } else {
            showNetworkErrorDialog();
        }
    }

    private void showError(String message) {
        TextView error = findViewById(R.id.account_update_error);
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }

    /** The password or Pro Xtra update was answered (the other modes' fragments hear their own). */
    public void onEventMainThread(UserAccountUpdateEvent event) {
        // The email and info fragments handle their own answers, so this screen ignores the event
        // in those modes.
        if (!"PROFILE_UPDATE_PASSWORD".equals(mode) && !"PROFILE_UPDATE_OTHER_INFO_PRO_XTRA".equals(mode)) {
            return;
        }
        // The progress dialog closes before either outcome is shown.
        hideProgressDialog();
        if (!event.isSuccessful()) {
            if ("PROFILE_UPDATE_PASSWORD".equals(mode)) {
                // A missing server message falls back to the default server error text.
                showError(event.getMessage() != null ? event.getMessage() : getString(R.string.default_server_error));
            } else {
                // In this mode onCreate put a ProXtraSignUpFragment in the container, which makes
                // the cast hold.
                ProXtraSignUpFragment fragment = (ProXtraSignUpFragment) getSupportFragmentManager().findFragmentById(R.id.account_update_container);
                fragment.showError(event.getMessage() != null ? event.getMessage() : getString(R.string.default_server_error));
            }
            return;
        }
        if ("PROFILE_UPDATE_PASSWORD".equals(mode)) {
            // the stored password (fingerprint sign-in, the profile's password prompt) follows the change
            EncryptionUtil.savePassword(newPassword);
            Toast.makeText(this, R.string.account_update_password_done, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.account_update_pro_xtra_done, Toast.LENGTH_LONG).show();
        }
        // The screen closes only on success; on failure it stays open so the user can retry.
        finish();
        finishActivityAnimation("");
    }

    @Override
    public boolean isNavigationDrawerRequired() {
        // The edit screens show no navigation drawer.
        return false;
    }
}
