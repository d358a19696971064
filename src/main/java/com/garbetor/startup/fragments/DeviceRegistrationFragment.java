/*
 * Asks the user about push notifications as soon as the fragment is created, through a
 * non-cancelable MaterialInfoDialog. The dialog's click handler maps the answer to an opt-in flag
 * and records it in shared preferences and analytics fields. It then calls optionSelected, which
 * stores the choice and, when the app config enables the message center, switches push on or off.
 * optionSelected also refreshes the analytics opt-in state and finally tells the host activity
 * through StartupOptionalServicesCallback that registration is done.
 */
package com.garbetor.startup.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.home.cardMgmt.UserState;
import com.garbetor.messagecenter.utils.UAirshipUtils;

public class DeviceRegistrationFragment extends AbstractFragment {

    public static final int PUSH_START_DIALOG = 9989;
    private static final String TAG = "StartupOptionalServicesFragment";
    private StartupOptionalServicesCallback callback;

    public static DeviceRegistrationFragment newInstance() {
        DeviceRegistrationFragment fragment = new DeviceRegistrationFragment();
        fragment.setRetainInstance(false);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement the callback, the cast failure is only logged and
        // callback stays null, so optionSelected finishes without notifying anyone.
        try {
            callback = (StartupOptionalServicesCallback) activity;
        } catch (ClassCastException e) {
            AppLogger.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The dialog is built during onCreate, so getContext() must already return the attached
        // context for the string lookups below.
        showPushMessageDialog();
    }

    private void showPushMessageDialog() {
        Bundle bundle = new Bundle();
        // These key/value pairs are the arguments passed to MaterialInfoDialog.newInstance for
        // title, text, button labels and behaviour.
        bundle.putString("DIALOG TITLE",
                this.getContext().getString(R.string.dialog_push_notification_title));
        bundle.putString("DIALOG_TEXT",
                this.getContext().getString(R.string.dialog_push_notification_message));
        bundle.putString("POSITIVE_BUTTON_TEXT",
                this.getContext().getString(R.string.ok));
        bundle.putString("NEGATIVE_BUTTON_TEXT",
                this.getContext().getString(R.string.dontallow));
        bundle.putInt("DIALOG_IDENTIFIER", PUSH_START_DIALOG);
        // Not cancelable and not stackable, so the user has to press one of the two buttons to
        // continue.
        bundle.putBoolean("IS_CANCELABLE", false);
        bundle.putBoolean("DIALOG_STACKABLE", false);

        final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(bundle);
        iDialog.setTargetFragment(getParentFragment(), 0);
        iDialog.show(getChildFragmentManager(), "PushMessageCenterEnabled");

        AppLogger.d(TAG, "showPushMessageDialog");
        iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

            @Override
            public void onDialogClicked(final int type, final Bundle extras) {
                boolean optIn;
                // Only type 2 counts as "don't allow"; any other click type, including the
                // positive button, is treated as opt-in.
                if (type == 2) {
                    optIn = false;
                    AnalyticsModel.pushAllow = "don't allow";
                    optionSelected(optIn);
                } else {
                    optIn = true;
                    AnalyticsModel.pushAllow = "ok";
                    optionSelected(optIn);
                }
                // Set to true whichever answer was chosen, so it marks that the question was
                // answered, not the answer itself.
                SharedPrefUtils.addPreference("MESSAGE_CENTER_SETTINGS", true);
                iDialog.dismiss();
                // The device id is stored only as an MD5 hash, and both analytics fields are
                // assigned before the event is tracked.
                AnalyticsModel.deviceId = EncryptionUtil.md5(DeviceUtils.getDeviceId(
                        getLifecycleActivity()));
                AnalyticsDataLayer.trackEvent("push notification");
            }
        });
    }

    /**
     * Public entry point that persists the choice, applies it to push when allowed, and signals
     * completion; with agree=false and the message center disabled, only the preference and
     * analytics opt-in are updated.
     */
    public void optionSelected(boolean agree) {

        SharedPrefUtils.addPreference("USER_CHOICE_PUSH", agree);

        // When the message center is disabled in the app config, push is left untouched and only
        // the stored preference changes.
        if (ApplicationConfig.getInstance().getAppConfigData().getMenuOptions()
                .isMessageCenterEnabled()) {
            UAirshipUtils.setPushEnabled(agree);
        }

        UserState.updateUserOptInSettingsForAnalytics();

        if (callback != null) {
            callback.deviceRegistrationCompleted();
        }
    }

    /**
     * Implemented by the host activity to continue startup once the push choice has been handled.
     */
    public interface StartupOptionalServicesCallback {
        void deviceRegistrationCompleted();
    }
}
