/*
 * Startup fragment that starts optional services when created and tells the host activity, then
 * runs the push notification opt-in. onAttach stores the host as the callback, onCreate runs
 * launchOptionalServices, and the host later calls showPushDialog. The user's answer is saved,
 * applied to push registration and analytics, and reported back through
 * deviceRegistrationCompleted. The host must implement StartupOptionalServicesCallback, and
 * callProDeskService also needs it to be a StartupActivity.
 */
package com.garbetor.startup.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.ProdeskResponseReceivedEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.core.utils.gcm.GcmUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.messagecenter.utils.UAirshipUtils;
import com.garbetor.startup.activities.StartupActivity;
import com.garbetor.startup.network.prodesk.request.ProdeskServiceWebCallback;
import com.garbetor.startup.network.prodesk.request.ProdeskServiceWebInterface;

public class StartupOptionalServicesFragment extends AbstractFragment {

    private StartupOptionalServicesCallback callback;
    private View layoutView;
    private boolean downloadInProgress = false;
    private static final String TAG = "StartupOptionalServicesFragment";
    /**
     * Passed as DIALOG_IDENTIFIER so the dialog can be told apart from others.
     */
    public static final int PUSH_START_DIALOG = 9989;

    public interface StartupOptionalServicesCallback {
        void optionalServiceStarted();
        void deviceRegistrationCompleted();
    }

    public static StartupOptionalServicesFragment newInstance() {
        Meldelio.evaluateEvent(null, "com.garbetor.startup.fragments.StartupOptionalServicesFragment", "newInstance", null);
        StartupOptionalServicesFragment fragment = new StartupOptionalServicesFragment();
        // Not retained, so after recreation a new instance runs onCreate and
        // launchOptionalServices again.
        fragment.setRetainInstance(false);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement the interface, the error is only logged and callback
            // stays null.
            callback = (StartupOptionalServicesCallback) activity;
        } catch (ClassCastException e) {
            l.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so callback is already set when the host implements the interface.
        launchOptionalServices();
    }

    private void callPageLayoutService() {
        Meldelio.evaluateEvent(this, "callPageLayoutService", null);
    }

    private void callDeviceRegistrationService() {
        Meldelio.evaluateEvent(this, "callDeviceRegistrationService", null);
    }

    /**
     * Page layout first, then device registration, then the host is told; callback must be
     * non-null here.
     */
    private void launchOptionalServices() {
        Meldelio.evaluateEvent(this, "launchOptionalServices", null);
        callPageLayoutService();
        callDeviceRegistrationService();
        callback.optionalServiceStarted();
    }

    /**
     * Public entry point for the host to start the push opt-in.
     */
    public void showPushDialog() {
        Meldelio.evaluateEvent(this, "showPushDialog", null);
        showPushMessageDialog();
    }

    private void showPushMessageDialog() {
        Meldelio.evaluateEvent(this, "showPushMessageDialog", null);
        Bundle iBundle = new Bundle();
        // getContext needs the fragment attached.
        iBundle.putString("DIALOG TITLE", getContext().getString(R.string.dialog_push_notification_title));
        iBundle.putString("DIALOG_TEXT", getContext().getString(R.string.dialog_push_notification_message));
        iBundle.putString("POSITIVE_BUTTON_TEXT", getContext().getString(R.string.ok));
        iBundle.putString("NEGATIVE_BUTTON_TEXT", getContext().getString(R.string.dontallow));
        iBundle.putInt("DIALOG_IDENTIFIER", PUSH_START_DIALOG);
        // Not cancelable, so the user must press a button and onDialogClicked always decides the
        // outcome.
        iBundle.putBoolean("IS_CANCELABLE", false);
        iBundle.putBoolean("DIALOG_STACKABLE", false);

        final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(iBundle);
        // Links the dialog to this fragment.
        iDialog.setTargetFragment(this, 0);
        iDialog.show(getFragmentManager(), "PushMessageCenterEnabled");
        l.d(TAG, "showPushMessageDialog");

        iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
            @Override
            public void onDialogClicked(int buttonClicked, Bundle bundleData) {
                Meldelio.evaluateEvent(this, "onDialogClicked", new Object[]{new Integer(buttonClicked), bundleData});
                // 2 is the "don't allow" button
                if (buttonClicked == 2) {
                    AnalyticsModel.pushAllow="don't allow";
                    optionSelected(false);
                } else {
                    AnalyticsModel.pushAllow="ok";
                    optionSelected(true);
                }
                iDialog.dismiss();
                // The device id is stored as an MD5 hash; both static analytics fields are set
                // before the event is tracked.
                AnalyticsModel.deviceId= EncryptionUtil.md5(DeviceUtils.getDeviceId(getActivity()));
                AnalyticsDataLayer.trackEvent("push notification");
            }
        });
    }

    /**
     * Saves the choice under USER_CHOICE_PUSH, switches push on or off only when the message
     * center is enabled, and registers GCM with the choice every time. The host is told only if a
     * callback is set.
     */
    public void optionSelected(boolean value) {
        Meldelio.evaluateEvent(this, "optionSelected", new Object[]{new Boolean(value)});
        SharedPrefUtils.addPreference("USER_CHOICE_PUSH", value);
        if (ApplicationConfig.getInstance().getAppConfigData().getMenuOptions().isMessageCenterEnabled())
            UAirshipUtils.setPushEnabled(value);
        GcmUtils.registerGCM(value);
        if(callback != null)
            callback.deviceRegistrationCompleted();
    }

    private void callProDeskService() {
        Meldelio.evaluateEvent(this, "callProDeskService", null);
        if (DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
            // Uses the XML adapter; ProdeskServiceWebCallback handles the reply.
            RestAdapterFactory.getXmlAdapter(ProdeskServiceWebInterface.BASE_URL)
                                  .create(ProdeskServiceWebInterface.class)
                                  .getProdeskServiceResponse(new ProdeskServiceWebCallback());

        } else {
            ((StartupActivity)callback).showNetworkErrorDialog();
        }

    }

    /**
     * EventBus calls methods with this name on the main thread; this one only logs.
     */
    public void onEventMainThread(ProdeskResponseReceivedEvent result) {
        Meldelio.evaluateEvent(this, "onEventMainThread", new Object[]{result});
        l.d(TAG, "Prodesk response received, set the app level reference");
    }
}
