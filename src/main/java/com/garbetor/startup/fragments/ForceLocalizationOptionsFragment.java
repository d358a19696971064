/*
 * Offers the user two ways forward at startup: typing a store search and submitting it from the
 * keyboard, or pressing sign in. Both choices go to the host activity through
 * LaunchModeSelectedCallback. Network state is checked on every resume and again before a search
 * is submitted, and a NoNetworkEvent is posted on the default EventBus when offline. While the
 * user types, a text watcher swaps a clear-text icon and a GPS icon so that exactly one of them is
 * visible.
 */
package com.garbetor.startup.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.NoNetworkEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.logging.AppLogger;

import de.greenrobot.event.EventBus;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class ForceLocalizationOptionsFragment extends AbstractFragment implements View.OnClickListener,
        TextView.OnEditorActionListener {
    static long classId = 1285298609L;

    private static final String TAG = "ForceLocalizationOptionsFragment";
    private EditText storeSearchField;
    private TextView loginLaunchButton;
    private ImageView ivClearText;
    private ImageView ivGpsIcon;

    public LaunchModeSelectedCallback launchModeCallback;

    public static ForceLocalizationOptionsFragment newInstance() {
        final ForceLocalizationOptionsFragment localizationFragment = new ForceLocalizationOptionsFragment();
        localizationFragment.setArguments(new Bundle());
        return localizationFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the callback only produces a log line; launchModeCallback
        // then remains null.
        try {
            launchModeCallback = (LaunchModeSelectedCallback) activity;
        } catch (ClassCastException cce) {
            AppLogger.e(TAG, cce.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Check if the Device is connected to the Internet or not
        if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
            // Posted on every resume while offline; reacting to it is left to whatever subscribes
            // to NoNetworkEvent.
            EventBus.getDefault().post(new NoNetworkEvent());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container, no view is created for this fragment.
        if (container == null) {
            return null;
        }

        View layout = inflater.inflate(R.layout.fragment_force_localization_options2, container, false);

        storeSearchField = (EditText) layout.findViewById(R.id.loc_option_store_search_et);
        storeSearchField.setOnEditorActionListener(this);

        // The watcher uses ivClearText and ivGpsIcon, which are assigned further down; this works
        // because it only fires on later edits, after onCreateView has returned.
        storeSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing "1" shows the clear icon and hides the GPS icon; deleting back to an
                // empty field reverses that.
                if (storeSearchField.getText().toString().length() > 0) {
                    ivClearText.setVisibility(View.VISIBLE);
                    ivGpsIcon.setVisibility(View.GONE);
                } else {
                    ivClearText.setVisibility(View.GONE);
                    ivGpsIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        ivClearText = (ImageView) layout.findViewById(R.id.flp_store_search_clear);
        ivClearText.setOnClickListener(this);

        ivGpsIcon = (ImageView) layout.findViewById(R.id.header_store_IV);

        loginLaunchButton = (TextView) layout.findViewById(R.id.loc_option_signin_btn);
        loginLaunchButton.setOnClickListener(this);

        return layout;
    }

    /**
     * Dispatches by view id; clicks from any other view fall through and do nothing.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.flp_store_search_clear:
                // Clearing the text also triggers the watcher, which applies the same visibility
                // swap as the next two lines.
                storeSearchField.setText("");
                ivClearText.setVisibility(View.GONE);
                ivGpsIcon.setVisibility(View.VISIBLE);
                break;
            case R.id.loc_option_signin_btn:
                // The analytics field is set before the event is tracked so the event reports the
                // sign-in choice.
                AnalyticsModel.desiredExperience = "sign in";
                AnalyticsDataLayer.trackEvent("desired experience");
                launchModeCallback.onSignInSelected();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // IME actions can arrive with a null KeyEvent, hence the null check before reading the key
        // code of a hardware Enter.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            //Detect if the device is not connected to the network
            if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
                EventBus.getDefault().post(new NoNetworkEvent());
                // The action is consumed even when offline, and the typed text stays in the field
                // so the user can retry.
                return true;
            }
            // The typed text is passed as entered, possibly empty, and the field is then cleared,
            // which restores the GPS icon through the watcher.
            launchModeCallback.onStoreSearchSelected(v.getText().toString());
            storeSearchField.setText("");

            return true;

        }
        // Returning false leaves every other editor action to default handling.
        return false;
    }

    public long getClassId() {
        return classId;
    }

    /**
     * Subclasses that return a different class id get their clicks handled without the hook.
     */
    @Override
    public void onClick(View view) {
        // Subclasses skip the click hook
        if (getClassId() != classId) {
            handleClick(view);
            return;
        }
        ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
        handleClick(view);
    }

    /**
     * Implemented by the host activity; onStoreSearchSelected receives the raw search text from
     * the field.
     */
    public interface LaunchModeSelectedCallback {
        void onSignInSelected();

        void onStoreSearchSelected(String storeId);
    }
}
