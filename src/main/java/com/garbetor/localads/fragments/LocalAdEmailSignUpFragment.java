/*
 * Shows the local-ad email sign-up form and submits it. A click on the sign-up button runs
 * validation. When it passes, the name, email and zip code plus fixed program and source values
 * are built into the request URL. That URL is posted through Retrofit with the session auth token
 * while a progress dialog shows. EmailSignUpWebCallback reports the outcome as a
 * LocalAdSignUpEvent, handled by onEventMainThread, which closes the dialog and on success swaps
 * the form for the confirmation text. initUI must bind the views before any other method touches
 * them.
 */
package com.garbetor.localads.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.events.LocalAdSignUpEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.BitmapUtils;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.localads.network.request.EmailSignUpWebCallback;
import com.garbetor.localads.network.request.EmailSignUpWebInterface;
import com.garbetor.user.model.UserSession;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class LocalAdEmailSignUpFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * These views are bound in initUI. The three layouts are resized by updateSignUpFormState as
     * errors appear or clear.
     */
    private EditText signupNameEt;
    private EditText signupEmailEt;
    private EditText signupZipCodeEt;
    private TextView signupNameErrorTv;
    private TextView signupEmailErrorTv;
    private TextView signupZipCodeErrorTv;
    private Button signupButton;
    private TextView signupConfirmationTv;
    private LinearLayout emailSignUpFormLL;
    private TextInputLayout signupEmailLayout;
    private TextInputLayout signupNameLayout;
    private TextInputLayout signupZipcodeLayout;

    public LocalAdEmailSignUpFragment() {
    }

    /**
     * The arguments bundle is empty because the fragment takes no parameters.
     */
    public static Fragment newInstance() {
        Fragment fragment = new LocalAdEmailSignUpFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false, so the root's layout params are not
        // taken from the container.
        View view = inflater.inflate(R.layout.fragment_localad_email_signup, null, false);
        initUI(view);
        return view;
    }

    private void initUI(final View view) {
        signupNameEt = (EditText) view.findViewById(R.id.signup_name_et);
        signupEmailEt = (EditText) view.findViewById(R.id.signup_email_et);
        signupZipCodeEt = (EditText) view.findViewById(R.id.signup_zipcode_et);
        signupEmailLayout = (TextInputLayout) view.findViewById(R.id.signup_email_layout);
        signupNameLayout = (TextInputLayout) view.findViewById(R.id.signup_name_layout);
        signupZipcodeLayout = (TextInputLayout) view.findViewById(R.id.signup_zipcode_layout);
        signupButton = (Button) view.findViewById(R.id.signup_button);
        signupButton.setOnClickListener(this);
        signupConfirmationTv = (TextView) view.findViewById(R.id.signup_confirmation_msg_tv);
        emailSignUpFormLL = (LinearLayout) view.findViewById(R.id.email_signup_form_ll);
        // Every new view starts with the form shown and the confirmation hidden.
        signupConfirmationTv.setVisibility(View.GONE);
        emailSignUpFormLL.setVisibility(View.VISIBLE);
        // Touching the background hides the keyboard. Returning false lets the touch go on to
        // other handlers.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideVirtualKeypad();
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only the sign-up button acts. Invalid input shows errors and submits nothing.
     */
    private void handleClick(View v) {
        if (v.getId() == R.id.signup_button) {
            if (isValidSignUpForm()) {
                submitSignUpForm();
            }
        }
    }

    /**
     * The dialog closes for both outcomes. On failure the form stays on screen so the user can
     * retry.
     */
    public void onEventMainThread(LocalAdSignUpEvent localAdSignupEvent) {
        hideProgressDialog();
        if (localAdSignupEvent.isSuccess()) {
            signupConfirmationTv.setVisibility(View.VISIBLE);
            emailSignUpFormLL.setVisibility(View.GONE);
        }
    }

    private void submitSignUpForm() {
        ((AbstractActivity) getLifecycleActivity()).hideVirtualKeypad();
        showProgressDialog("Signing up..");
        // Environment builds the full URL from the parameters under the "LocalAdEmailSignUp" key;
        // the POST itself has no body.
        String webServiceURL = Environment.getInstance().getCompleteUrl("LocalAdEmailSignUp",
                constructEmailSignupParams());
        EmailSignUpWebInterface apiInterface = RetrofitFactory.defaultBuilder(EmailSignUpWebInterface.class);
        Call<String> call = apiInterface.doEmailSubscription(
                webServiceURL, UserSession.getInstance().getAuthToken());
        // enqueue runs the call asynchronously. The callback's event is what ends the progress
        // dialog.
        call.enqueue(new EmailSignUpWebCallback());
    }

    private Map<String, String> constructEmailSignupParams() {
        Map<String, String> signupParams = new HashMap<String, String>();
        signupParams.put("firstname", signupNameEt.getText().toString());
        signupParams.put("emailaddress", signupEmailEt.getText().toString());
        signupParams.put("zipcode", signupZipCodeEt.getText().toString());
        // Program and source are fixed values, and the last name is always sent empty.
        signupParams.put("program", "HD_CATALOGS");
        signupParams.put("source", "Shop_Local_Widget");
        signupParams.put("lastname", "");
        return signupParams;
    }

    // checks for error displaying in the signup form; only the first invalid field is flagged
    private boolean isValidSignUpForm() {
        boolean isValidName = true;
        boolean isValidEmail = true;
        boolean isValidZipCode = true;
        boolean isValidForm = false;
        String name = signupNameEt.getText().toString();
        String email = signupEmailEt.getText().toString();
        String zipcode = signupZipCodeEt.getText().toString();
        if (StringUtils.isEmpty(name) || name.length() < 1) {
            isValidName = false;
        } else if (!HelpUtils.isValidEmail(email)) {
            isValidEmail = false;
        } else if (!HelpUtils.checkZipFormat(zipcode)) {
            isValidZipCode = false;
        } else {
            isValidForm = true;
        }
        // Error display is refreshed only for an invalid form, so a form corrected after an error
        // is submitted with the earlier error still shown.
        if (!isValidForm) {
            updateSignUpFormState(isValidName, isValidEmail, isValidZipCode);
        }
        return isValidForm;
    }

    /**
     * Fields are handled zip, then email, then name. The caller passes at most one invalid field,
     * so focus lands on it. Valid layouts shrink to 50dp and invalid ones wrap content to fit the
     * error text.
     */
    private void updateSignUpFormState(boolean isValidName, boolean isValidEmail, boolean isValidZipCode) {
        if (isValidZipCode) {
            signupZipcodeLayout.setErrorEnabled(false);
            signupZipcodeLayout.getLayoutParams().height = BitmapUtils.convDpToPx(getContext(), 50.0F);
        } else {
            signupZipcodeLayout.setErrorEnabled(true);
            signupZipcodeLayout.setError(getResources().getString(R.string.nlocalad_signup_zipcode_error));
            signupZipCodeEt.setError(getResources().getString(R.string.nlocalad_signup_zipcode_error));
            signupZipcodeLayout.requestFocus();
            signupZipcodeLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        if (isValidEmail) {
            signupEmailLayout.setErrorEnabled(false);
            signupEmailLayout.getLayoutParams().height = BitmapUtils.convDpToPx(getContext(), 50.0F);
        } else {
            signupEmailLayout.setErrorEnabled(true);
            signupEmailLayout.setError(getResources().getString(R.string.nlocalad_signup_email_error));
            signupEmailEt.setError(getResources().getString(R.string.nlocalad_signup_email_error));
            signupEmailLayout.requestFocus();
            signupEmailLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        if (isValidName) {
            signupNameLayout.setErrorEnabled(false);
            signupNameLayout.getLayoutParams().height = BitmapUtils.convDpToPx(getContext(), 50.0F);
        } else {
            signupNameLayout.setErrorEnabled(true);
            signupNameLayout.setError(getResources().getString(R.string.nlocalad_signup_name_error));
            signupNameEt.setError(getResources().getString(R.string.nlocalad_signup_name_error));
            signupNameLayout.requestFocus();
            signupNameLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * onClick compares this id with getClassId() to choose whether the click hook runs before the
     * click is handled.
     */
    static long classId = 1262434069L;

    public long getClassId() {
        return classId;
    }

    @Override
    public void onClick(View view) {
        // the click hook runs only when the class id has not been replaced by a subclass
        if (getClassId() != classId) {
            handleClick(view);
        } else {
            // The hook is called before the click is handled. Both branches end in handleClick.
            ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
            handleClick(view);
        }
    }



}
