/*
 * Runs the start as a chain of callbacks: the configuration request, the phone state permission,
 * the optional services fragment, the push question or an upgrade registration, and then the next
 * screen. Each step begins only from the previous step's callback, and every screen change
 * replaces startup_container's content. A refused permission loops through the critical permission
 * screen and the app's settings until it is granted or the user exits. A failed configuration
 * loops through the retry dialog.
 */
package com.garbetor.startup.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.evdedex.mobile.android.service.visit.VisitService;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.permission.PermissionsRequester;
import com.garbetor.core.permission.RuntimePermission;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.LiveChatUtils;
import com.garbetor.core.utils.gcm.GcmUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.startup.fragments.CriticalPermissionFragment;
import com.garbetor.startup.fragments.DeviceRegistrationFragment;
import com.garbetor.startup.fragments.StartupOptionalServicesFragment;
import com.garbetor.startup.network.appconfig.AppConfigWebInterface;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.user.model.UserSession;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. It loads the app configuration, asks for the critical permission (with the
 * exit-or-settings screen while it is refused), starts the optional services, asks once whether
 * to allow push notifications and registers the device, then opens the store choice, or home
 * when the user already has a store.
 */
public class StartupActivity extends AbstractActivity implements PermissionsRequester,
        CriticalPermissionFragment.GrantAccessCallback,
        StartupOptionalServicesFragment.StartupOptionalServicesCallback,
        DeviceRegistrationFragment.StartupOptionalServicesCallback {

    private static final String TAG = "StartupActivity";
    /**
     * The two request codes tell the permission request apart from the return from the app's
     * settings.
     */
    private static final int REQUEST_CODE_CRITICAL_PERMISSION = 71;
    private static final int REQUEST_CODE_APP_SETTINGS = 72;

    /** Marks a screen that needs the start to have run before it opens. */
    public interface StartUpRequiredActivity {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        // A recreated activity gets its fragments back from the saved state and does not start the
        // chain again.
        if (savedInstanceState == null) {
            loadAppConfig();
        }
    }

    private void loadAppConfig() {
        // No request is made without a network; the dialog's retry calls this method again.
        if (!DeviceUtils.isNetworkConnectedOrConnecting(this)) {
            showNetworkErrorDialog();
            return;
        }
        String url = Environment.getInstance().getCompleteUrl("AppConfig", null);
        RetrofitFactory.defaultBuilder(AppConfigWebInterface.class).getAppConfig(url).enqueue(new Callback<AppConfigData>() {
            @Override
            public void onResponse(Call<AppConfigData> call, Response<AppConfigData> response) {
                // Both a success code and a body are needed; anything else is handled like a
                // network failure. Retrofit delivers this callback on the main thread, so fragment
                // changes can follow directly.
                if (response.isSuccessful() && response.body() != null) {
                    ApplicationConfig.getInstance().setAppConfigData(response.body());
                    // curbside: the stores' details with their services (CurbsideHelperUtils clears the flag once fetched)
                    if (Environment.isFeatureActive("EnableRNCurbsidePickup") && SharedPrefUtils.getBooleanPreference("get_stores_info", true)) {
                        com.garbetor.rn.utils.CurbsideHelperUtils.Companion.getStores();
                    }
                    if (LiveChatUtils.isLiveChatEnabled()) {
                        // VisitService is started only when live chat is enabled.
                        startService(new Intent(StartupActivity.this, VisitService.class));
                    }
                    requestCriticalPermissions();
                } else {
                    AppLogger.e(TAG, "app configuration: HTTP " + response.code());
                    showNetworkErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<AppConfigData> call, Throwable t) {
                AppLogger.e(TAG, "app configuration: " + t);
                showNetworkErrorDialog();
            }
        });
    }

    private void requestCriticalPermissions() {
        // An answer or a return from settings can arrive after the activity has begun finishing;
        // then no permission is asked.
        if (isFinishing()) {
            return;
        }
        // Only READ_PHONE_STATE is asked, with its rationale text, and the request code comes back
        // to the callbacks below.
        requestPermissions(Collections.singletonList(new RuntimePermission(Manifest.permission.READ_PHONE_STATE,
                getString(R.string.critical_permission_rationale))), REQUEST_CODE_CRITICAL_PERMISSION, this);
    }

    @Override
    public void onAllRequestedPermissionsGranted(int requestCode) {
        // commitAllowingStateLoss lets the change go ahead after the activity's state was saved,
        // where commit would throw; such a change can be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.startup_container, StartupOptionalServicesFragment.newInstance(), "optionalServices")
                .commitAllowingStateLoss();
    }

    @Override
    public void onAllRequestedPermissionsDenied(int requestCode) {
        // replace swaps out any earlier critical screen, so repeated refusals still show one
        // screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.startup_container, CriticalPermissionFragment.newInstance(), "criticalPermission")
                .commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsPartiallyGranted(int requestCode, String[] permissions, boolean[] grantedStatuses) {
        // Any refusal counts as a denial, since the start cannot go on without the permission.
        onAllRequestedPermissionsDenied(requestCode);
    }

    @Override
    public void grantAccessClick(View v) {
        // The exit button ends the start; any other button of that screen opens the app's details
        // in the system settings.
        if (v.getId() == R.id.critical_permission_bt_exit) {
            finish();
        } else {
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(settings, REQUEST_CODE_APP_SETTINGS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings the permission is asked again: if granted, the start goes on to
        // the optional services; if still refused, the critical screen shows again.
        if (requestCode == REQUEST_CODE_APP_SETTINGS) {
            requestCriticalPermissions();
        }
    }

    /** The optional services are on their way; the push question is asked on the first start. */
    @Override
    public void optionalServiceStarted() {
        // The push question shows only while this preference is not true. Otherwise
        // GcmUtils.deviceRegistrationOnAppUpgrade runs and the start goes straight on.
        if (!SharedPrefUtils.getBooleanPreference("MESSAGE_CENTER_SETTINGS")) {
            // add with a tag and no container id does not place the fragment in startup_container,
            // so the optional services screen stays.
            getSupportFragmentManager().beginTransaction()
                    .add(DeviceRegistrationFragment.newInstance(), "deviceRegistration")
                    .commitAllowingStateLoss();
        } else {
            GcmUtils.deviceRegistrationOnAppUpgrade();
            launchNextScreen();
        }
    }

    /** The push question was answered: the device registers with the choice made. */
    @Override
    public void deviceRegistrationCompleted() {
        // Registration uses the push choice as GcmUtils reports it after the question.
        GcmUtils.registerGCM(GcmUtils.isPushMessageEnabled());
        launchNextScreen();
    }

    private void launchNextScreen() {
        Class<?> next = UserSession.getInstance().isUserLocalized() ? HomeActivity.class : ForceLocalizationActivity.class;
        // finish closes the launcher, so Back from the next screen does not return here.
        startActivity(new Intent(this, next));
        finish();
    }

    /** No network at the start: the user can retry once it is back. */
    @Override
    public void showNetworkErrorDialog() {
        hideProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG TITLE", getString(R.string.network_error_title));
        bundle.putString("DIALOG_TEXT", getString(R.string.network_error_msg));
        bundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.retry));
        // The dialog cannot be dismissed, so retry is the only way on. If the device is still
        // offline, retry runs loadAppConfig, which finds no network and shows this dialog again.
        bundle.putBoolean("IS_CANCELABLE", false);
        MaterialInfoDialog dialog = MaterialInfoDialog.newInstance(bundle);
        dialog.setDialogClickListener((button, extras) -> loadAppConfig());
        dialog.show(getSupportFragmentManager(), "NetworkErrorDialog");
    }
}
