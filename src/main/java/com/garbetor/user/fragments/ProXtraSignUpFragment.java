/*
 * Collects a business name and a phone number, then either enrolls the signed-in account or
 * completes a new registration with them. The target fragment decides which path runs. With no
 * target, the enrollment helper is called. With a RegLiteFragment target, its name fields are
 * joined with the email, password and zip code from the arguments, the business fields are added,
 * and registration starts. Both paths validate the input the same way. Both show a progress dialog
 * that this class hides only when the call reports it could not start.
 */
package com.garbetor.user.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.user.auth.THDAuthUtils;

import java.util.Map;

/**
 * The Pro Xtra sign-up of a contractor's new account: the business name and phone go with the
 * account that the registration form describes. Opened from the profile (with no registration
 * form), it enrolls the signed-in account.
 */
public class ProXtraSignUpFragment extends AbstractFragment {

    /**
     * Argument keys. The registration factory sets the email, password and zip code; the profile
     * factory sets only the phone.
     */
    private static final String ARG_EMAIL = "ARG_EMAIL";
    private static final String ARG_PASSWORD = "ARG_PASSWORD";
    private static final String ARG_ZIP_CODE = "ARG_ZIP_CODE";
    private static final String ARG_PHONE = "ARG_PHONE";

    private TextView error;

    /**
     * Used on the registration path. The caller must also set a RegLiteFragment as the target
     * fragment, because the join handler casts it.
     */
    public static ProXtraSignUpFragment newInstance(String emailId, String password, String zipCode) {
        ProXtraSignUpFragment fragment = new ProXtraSignUpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, emailId);
        args.putString(ARG_PASSWORD, password);
        args.putString(ARG_ZIP_CODE, zipCode);
        fragment.setArguments(args);
        return fragment;
    }

    /** The sign-up of the signed-in account, its phone number prefilled (none: null). */
    public static ProXtraSignUpFragment newInstance(String existingPhoneNumber) {
        ProXtraSignUpFragment fragment = new ProXtraSignUpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, existingPhoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pro_xtra_sign_up, container, false);
        EditText business = view.findViewById(R.id.pro_xtra_business_name);
        EditText phone = view.findViewById(R.id.pro_xtra_phone);
        error = view.findViewById(R.id.pro_xtra_error);
        Bundle args = getArguments();
        // Only the profile factory stores a phone, so on the registration path this is null and
        // the field starts empty. Either factory always sets the arguments bundle.
        if (args.getString(ARG_PHONE) != null) {
            phone.setText(args.getString(ARG_PHONE));
        }
        view.findViewById(R.id.pro_xtra_join).setOnClickListener(v -> {
            // The join is blocked by a business name that is blank after trimming, or by a phone
            // that does not have exactly ten digits once every non-digit is stripped. For example,
            // "(555) 123-4567" becomes "5551234567" and passes, while "555-1234" leaves seven
            // digits and fails.
            if (business.getText().toString().trim().isEmpty() || phone.getText().toString().replaceAll("\\D", "").length() != 10) {
                error.setText(R.string.pro_xtra_sign_up_missing_fields);
                error.setVisibility(View.VISIBLE);
                return;
            }
            error.setVisibility(View.GONE);
            // No target fragment means the profile path. It sends the trimmed name and the
            // digits-only phone, the same values the check above tested.
            if (getTargetFragment() == null) {
                showProgressDialog(getString(R.string.pro_xtra_sign_up_progress));
                // A false result is treated as a failure to send: the progress dialog is removed
                // and the network error is shown. On true the dialog stays up, and this fragment
                // does not hide it.
                if (!THDAuthUtils.enrollProXtra(business.getText().toString().trim(), phone.getText().toString().replaceAll("\\D", ""))) {
                    hideProgressDialog();
                    showNetworkErrorDialog();
                }
                return;
            }
            // This cast throws ClassCastException if the target is any other fragment type.
            RegLiteFragment form = (RegLiteFragment) getTargetFragment();
            // The password argument fills two parameters of getRegistrationFieldParams. The four
            // booleans are passed as they stand.
            Map<String, String> fields = THDAuthUtils.getRegistrationFieldParams(form.getFirstName(), form.getLastName(),
                    args.getString(ARG_EMAIL), args.getString(ARG_PASSWORD), args.getString(ARG_PASSWORD),
                    args.getString(ARG_ZIP_CODE), true, false, false, false);
            // The business fields join the map built above, under the keys businessName and phone,
            // with the same trimming and digit stripping as the validation.
            fields.put("businessName", business.getText().toString().trim());
            fields.put("phone", phone.getText().toString().replaceAll("\\D", ""));
            showProgressDialog(getString(R.string.pro_xtra_sign_up_progress));
            // On false only the progress dialog is hidden and no message appears. showError is the
            // public way to show a refusal afterwards.
            if (!THDAuthUtils.startUserRegistrationService(THDAuthUtils.getRegistrationQueryParams(), fields)) {
                hideProgressDialog();
            }
        });
        return view;
    }

    /** Shows why the sign-up was refused. */
    public void showError(String message) {
        // Uses the view found in onCreateView, so it can only be called once the view exists.
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }
}
