/*
 * Shows a thank-you message with the new account's email, read from the user session, and a button
 * that asks the host activity to open the account screen.
 */
package com.garbetor.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.user.model.UserSession;

/** Thanks the user for the account just created, and leads to the account screen. */
public class RegLiteThankYouFragment extends AbstractFragment {

    /** What the registration screen does when the user goes on to the account. */
    public interface RegThankYouInterface {
        void openMyAccountScreen();
    }

    private RegThankYouInterface thankYouInterface;

    public static RegLiteThankYouFragment newInstance() {
        return new RegLiteThankYouFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement RegThankYouInterface, or this cast throws ClassCastException
        // when the fragment attaches.
        thankYouInterface = (RegThankYouInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The message below reads the email from UserSession when the view is created, so the
        // session must already hold the new account's details.
        View view = inflater.inflate(R.layout.fragment_reg_thank_you, container, false);
        ((TextView) view.findViewById(R.id.reg_thank_you_message)).setText(
                getString(R.string.new_account_thank_you_confirmation, UserSession.getInstance().getUserDetails().emailId));
        view.findViewById(R.id.reg_thank_you_my_account).setOnClickListener(v -> thankYouInterface.openMyAccountScreen());
        return view;
    }
}
