/*
 * Shows an account registration form, fills it in from a registration URL's query parameters when
 * one is given, checks the entries when Register is tapped, and hands them to THDAuthUtils to
 * start a registration service. The click listener copies the trimmed text and checkbox states
 * into fields. doUserRegistration then runs validateCredentials, and if every check passes it
 * calls register. register writes the details into the UserSession singleton and then starts the
 * service. The getters expose the values captured at the last tap.
 */
package com.garbetor.user.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.BitmapUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserDetailsVO;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class UserRegistrationFragement extends AbstractFragment {

    /**
     * Argument key for a URL whose query parameters pre-fill the form. Only newInstance(String)
     * sets it.
     */
    protected static final String ARG_REGISTRATION_URL = "ARG_REGISTRATION_URL";

    /**
     * Query parameter names matched by the switch in onCreateView. The value of logonId goes into
     * the email field.
     */
    private static final String PARAM_LOGONID = "logonId";
    private static final String PARAM_FIRSTNAME = "firstName";
    private static final String PARAM_LASTNAME = "lastName";
    private static final String PARAM_ZIPCODE = "zipCode";
    private static final String PARAM_ORDERID = "orderId";
    private static final String PARAM_PAGENAME = "pageName";
    /**
     * Height in dp that a field's TextInputLayout is reset to when the field passes validation. A
     * failing field is switched to WRAP_CONTENT so its error text has room.
     */
    private static final float editTextBaseHeight = 55.0f;

    /**
     * Set in onAttach only when the host activity implements UserRegistrationCallback, and stays
     * null otherwise.
     */
    private UserRegistrationCallback callback = null;

    private CheckBox cbContractor, cbTradesman, cbNewsletters, cbGardenClub;

    private Button btnRegister;
    private EditText etFirstName, etLastName, etZipCode, etEmail, etPassword, etConfirmPswd;
    private TextInputLayout firstNameLayout, lastNameLayout, passwordLayout, confirmPassLayout,zipcodeLayout, emailLayout;

    /**
     * Copy of the form taken on each Register tap, read by validation, register, saveUserDetails
     * and the getters. Before the first tap the strings are null and the flags are false.
     */
    private String password;
    private String confirmPassword;
    private String zipCode;
    private String email;
    private String firstName;
    private String lastName;
    private boolean isContractor;
    private boolean isTradesman;
    private boolean hasNewsLetters;
    private boolean hasGardenClub;
    private ViewGroup viewgroup;
    private ArrayList<View> fields=new ArrayList<View>();

    /**
     * Even with no arguments a bundle is set, because onCreateView calls getArguments().getString
     * without a null check. The empty bundle yields a null URL, so the form starts blank.
     */
    public static UserRegistrationFragement newInstance() {
        final UserRegistrationFragement f = new UserRegistrationFragement();

        final Bundle args = new Bundle();

        f.setArguments(args);

        return f;
    }
    /**
     * For example, a URL whose query is logonId=x&zipCode=123 opens the form with x in the email
     * field and 123 in the zip field.
     */
    public static UserRegistrationFragement newInstance(String url) {
        UserRegistrationFragement fragment = new UserRegistrationFragement();
        Bundle args = new Bundle();
        args.putString(ARG_REGISTRATION_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent and with attachToRoot false, so the view is returned unattached
        // for the fragment to place.
        final View v = inflater.inflate(R.layout.registration_fragment, null, false);

        firstNameLayout = (TextInputLayout) v.findViewById(R.id.firstNameLayout);
        lastNameLayout = (TextInputLayout) v.findViewById(R.id.lastNameLayout);
        passwordLayout = (TextInputLayout) v.findViewById(R.id.passwordLayout);
        confirmPassLayout = (TextInputLayout) v.findViewById(R.id.passConfirmLayout);
        emailLayout = (TextInputLayout) v.findViewById(R.id.emailLayout);
        zipcodeLayout = (TextInputLayout) v.findViewById(R.id.zipcodeLayout);
        btnRegister = (Button) v.findViewById(R.id.NewAccount_Button_Register);

        // The listener reads etFirstName and the checkboxes, which are assigned further down. This
        // works because a click can only arrive after onCreateView has returned with every view
        // assigned.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty in validation. It also
                // removes leading and trailing spaces from the password and its confirmation
                // before they are compared and sent.
                firstName = etFirstName.getText().toString().trim();
                lastName = etLastName.getText().toString().trim();
                zipCode = etZipCode.getText().toString().trim();
                email = etEmail.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                confirmPassword = etConfirmPswd.getText().toString().trim();
                isContractor  = cbContractor.isChecked();
                isTradesman = cbTradesman.isChecked();
                hasNewsLetters = cbNewsletters.isChecked();
                hasGardenClub = cbGardenClub.isChecked();


                doUserRegistration();
            }
        });

        etFirstName = (EditText) v.findViewById(R.id.NewAccount_EditText_FirstName);
        etLastName = (EditText) v.findViewById(R.id.NewAccount_EditText_LastName);
        etZipCode = (EditText) v.findViewById(R.id.NewAccount_EditText_ZipCode);
        etEmail = (EditText) v.findViewById(R.id.NewAccount_EditText_Email);
        etPassword = (EditText) v.findViewById(R.id.NewAccount_EditText_Password);
        etConfirmPswd = (EditText) v.findViewById(R.id.NewAccount_EditText_Conform_Password);

        // Pre-fill the form from the registration URL's query parameters
        final String url = getArguments().getString(ARG_REGISTRATION_URL);
        // Runs only when a URL was supplied. Parameter names not in the switch are ignored.
        // getQueryParameter returns the decoded first value of a repeated key.
        if(url != null)
        {
            Uri uri =  Uri.parse(url);
            Set<String> queryParameterSet = uri.getQueryParameterNames();
            for (String paramKey : queryParameterSet)
            {
                switch (paramKey)
                {
                    case PARAM_LOGONID:
                        etEmail.setText(uri.getQueryParameter(paramKey));
                        break;

                    case PARAM_FIRSTNAME:
                        etFirstName.setText(uri.getQueryParameter(paramKey));
                        break;

                    case PARAM_LASTNAME:
                        etLastName.setText(uri.getQueryParameter(paramKey));
                        break;

                    case PARAM_ZIPCODE:
                        etZipCode.setText(uri.getQueryParameter(paramKey));
                        break;
                }
            }
            // Focus goes to the password field because the URL can fill only name, email and zip,
            // leaving the password for the user to type.
            etPassword.requestFocus();
        }

        cbContractor = (CheckBox) v.findViewById(R.id.NewAccount_ToggleButton_Contractor);
        cbTradesman = (CheckBox) v.findViewById(R.id.NewAccount_ToggleButton_Tradesman);
        cbNewsletters = (CheckBox) v.findViewById(R.id.NewAccount_ToggleButton_Know_How);
        cbGardenClub = (CheckBox) v.findViewById(R.id.NewAccount_ToggleButton_GardenClub);

        viewgroup=(ViewGroup)v.findViewById(R.id.LinearLayout01);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface is accepted, but callback then stays null.
        if (activity instanceof UserRegistrationCallback) {
            this.callback = (UserRegistrationCallback) activity;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Works only on values captured by the Register click listener. Registration starts only when
     * validateCredentials reports every field valid.
     */
    public void doUserRegistration() {
        if(validateCredentials())
        {
            register();
        }

    }

    /** Registers the account that the checked form describes. */
    protected void register() {
        // Without a network connection nothing is saved or sent. The progress dialog is hidden in
        // case it was showing, and the activity's network error dialog is shown instead.
        if(DeviceUtils.isNetworkConnectedOrConnecting(getActivity()))
        {
            ((AbstractActivity)getActivity()).hideVirtualKeypad();
            showProgressDialog("Registration in progress");
            // The session is updated before the service is started, so it holds the entered
            // details even when startUserRegistrationService returns false.
            saveUserDetails();
            Map<String, String> queryParams = THDAuthUtils.getRegistrationQueryParams();
            Map<String, String> fields = THDAuthUtils.getRegistrationFieldParams(firstName,lastName,email,password,confirmPassword,zipCode,isContractor,isTradesman,hasGardenClub,hasNewsLetters);
            // On false the dialog is hidden and a failure toast is shown. On true this method
            // leaves the progress dialog showing.
            boolean status = THDAuthUtils.startUserRegistrationService(queryParams,fields);
            if(!status)
            {
                hideProgressDialog();
                ((AbstractActivity)getActivity()).showToast("Registration failed. Pleasy try again !", Toast.LENGTH_SHORT);
            }
        }
        else
        {
            hideProgressDialog();
            ((AbstractActivity)getActivity()).showNetworkErrorDialog();
        }
    }

    /**
     * Returns the value captured at the last Register tap, or null if Register has not been tapped
     * yet.
     */
    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getZipCode() {
        return zipCode;
    }

    /** Whether the form registers a contractor's (or tradesman's) account. */
    public boolean isContractorRegistration() {
        // True when either the contractor or the tradesman box was checked at the last tap.
        return isContractor || isTradesman;
    }

    /**
     * Changes the session's existing UserDetailsVO in place and then stores it back. isContractor
     * reads the checkboxes live rather than the captured flags; they agree because this runs right
     * after the capture. AnalyticsModel.accountType is set only for contractors and is never reset
     * here.
     */
    private void saveUserDetails() {
        UserDetailsVO vo = UserSession.getInstance().getUserDetails();
        vo.userName = firstName;
        vo.lastName = lastName;
        vo.emailId = email;
        vo.zipCode=""+zipCode;
        vo.isContractor = (cbContractor.isChecked() || cbTradesman.isChecked());
        if(vo.isContractor)
            AnalyticsModel.accountType = "consumer app pro";
        UserSession.getInstance().setUserDetailsVO(vo);
    }

    /**
     * Every check runs even after one has failed, so all invalid fields show their errors at once.
     * Each field that calls requestFocus overrides the one before, so focus ends on the last
     * failing check in this order: confirm, password, mismatch, email, zip, last name, first name.
     */
    private boolean validateCredentials() {
        boolean result = true;
        AbstractActivity activity = (AbstractActivity)getActivity();
        Resources res= activity.getResources();

        if (confirmPassword.length() == 0) {
            result = false;
            confirmPassLayout.setErrorEnabled(true);
            confirmPassLayout.setError(res.getString(R.string.confirm_password_error));
            etConfirmPswd.setError(res.getString(R.string.confirm_password_error));
            etConfirmPswd.requestFocus();
            confirmPassLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            confirmPassLayout.setErrorEnabled(false);
            confirmPassLayout.getLayoutParams().height = BitmapUtils.convDpToPx(getContext(), editTextBaseHeight);
        }

        if (password.length()==0) {
            passwordLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(res.getString(R.string.password_min_error));
            etPassword.setError(res.getString(R.string.password_min_error));
            etPassword.requestFocus();
            result = false;
        } else if (password.length()>70)
        {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(res.getString(R.string.password_max_error));
            etPassword.setError(res.getString(R.string.password_max_error));
            passwordLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            etPassword.requestFocus();
            result = false;
        } else {
            passwordLayout.setErrorEnabled(false);
            passwordLayout.getLayoutParams().height = BitmapUtils.convDpToPx(getContext(), editTextBaseHeight);
        }

        // Runs after the length checks and overwrites their messages. For example, a password of
        // "abc" with an empty confirmation shows the mismatch text on both fields rather than the
        // empty-confirmation text.
        if (!password.equals(confirmPassword)) {
            passwordLayout.setErrorEnabled(true);
            confirmPassLayout.setErrorEnabled(true);
            passwordLayout.setError(res.getString(R.string.password_confirm_password_not_matched_error));
            confirmPassLayout.setError(res.getString(R.string.password_confirm_password_not_matched_error));
            etConfirmPswd.setError(res.getString(R.string.password_confirm_password_not_matched_error));
            etPassword.setError(res.getString(R.string.password_confirm_password_not_matched_error));

            passwordLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            confirmPassLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            etPassword.requestFocus();
            result = false;
        }

        // Empty and malformed addresses get the same message. The empty case is tested first, so
        // HelpUtils.isValidEmail only sees non-empty input.
        if (email.length() == 0) {
            result = false;
            emailLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(res.getString(R.string.email_error));
            etEmail.setError(res.getString(R.string.email_error));
            etEmail.requestFocus();
        } else if (!HelpUtils.isValidEmail(email)) {
            result = false;
            emailLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(res.getString(R.string.email_error));
            etEmail.setError(res.getString(R.string.email_error));
            etEmail.requestFocus();
        } else {
            emailLayout.setErrorEnabled(false);
            emailLayout.getLayoutParams().height = BitmapUtils.convDpToPx(getContext(), editTextBaseHeight);
        }

        // The zip code has no separate empty check. Whether a blank entry passes depends entirely
        // on HelpUtils.checkZipFormat.
        if (!HelpUtils.checkZipFormat(zipCode)) {
            zipcodeLayout.setErrorEnabled(true);
            etZipCode.setError(res.getString(R.string.email_zipcode_invalid));
            zipcodeLayout.setError(res.getString(R.string.email_zipcode_invalid));
            zipcodeLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            etZipCode.requestFocus();
            result= false;
        } else {
            zipcodeLayout.setErrorEnabled(false);
            zipcodeLayout.getLayoutParams().height = BitmapUtils.convDpToPx(getContext(), editTextBaseHeight);
        }

        if (lastName.length() == 0) {
            lastNameLayout.setErrorEnabled(true);
            lastNameLayout.setError(res.getString(R.string.last_name_error));
            etLastName.setError(res.getString(R.string.last_name_error));
            lastNameLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            etLastName.requestFocus();
            result = false;
        } else {
            lastNameLayout.setErrorEnabled(false);
            lastNameLayout.getLayoutParams().height = BitmapUtils.convDpToPx(getContext(), editTextBaseHeight);
        }

        // Checked last, so when the first name is empty its requestFocus wins over every earlier
        // failing field.
        if (firstName.length() == 0) {
            firstNameLayout.setErrorEnabled(true);
            firstNameLayout.setError(res.getString(R.string.first_name_error));
            etFirstName.setError(res.getString(R.string.first_name_error));
            firstNameLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            etFirstName.requestFocus();
            result = false;
        } else {
            firstNameLayout.setErrorEnabled(false);
            firstNameLayout.getLayoutParams().height = BitmapUtils.convDpToPx(getContext(), editTextBaseHeight);
        }

        return result;
    }

    /**
     * Declares no methods. onAttach only stores the activity under this type, and nothing here
     * calls through it.
     */
    public interface UserRegistrationCallback {

    }
}
