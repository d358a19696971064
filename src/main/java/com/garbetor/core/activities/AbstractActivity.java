package com.garbetor.core.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import com.garbetor.R;
import com.garbetor.core.events.NoNetworkEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.permission.PermissionsRequester;
import com.garbetor.core.permission.RuntimePermission;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the app's screens: event bus subscription while started, runtime permissions,
 * progress and network error dialogs, and the soft keyboard.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    private final SparseArray<PermissionsRequester> permissionRequesters = new SparseArray<>();
    private ProgressDialog progressDialog;

    /** The screen's navigation drawer, null on a screen without one. */
    public DrawerLayout drawer;
    /** What the drawer item picked last opens once the drawer has closed. */
    public Runnable navigationItemSelectedRunnable;

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // a screen without event handlers has nothing to subscribe
            }
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    /** Whether the screen shows the navigation drawer. */
    public boolean isNavigationDrawerRequired() {
        return true;
    }

    /**
     * Asks for the permissions not yet granted and tells the requester the outcome; when all
     * are granted already it is told at once.
     */
    public void requestPermissions(List<RuntimePermission> permissions, int requestCode, PermissionsRequester requester) {
        List<String> missing = new ArrayList<>();
        for (RuntimePermission permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission.getPermission());
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.getPermission())) {
                    showToast(permission.getRationale(), Toast.LENGTH_LONG);
                }
            }
        }
        if (missing.isEmpty()) {
            requester.onAllRequestedPermissionsGranted(requestCode);
            return;
        }
        permissionRequesters.put(requestCode, requester);
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsRequester requester = permissionRequesters.get(requestCode);
        if (requester == null) {
            return;
        }
        permissionRequesters.remove(requestCode);
        boolean[] granted = new boolean[permissions.length];
        int grantedCount = 0;
        for (int i = 0; i < permissions.length; i++) {
            granted[i] = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (granted[i]) {
                grantedCount++;
            }
        }
        if (permissions.length > 0 && grantedCount == permissions.length) {
            requester.onAllRequestedPermissionsGranted(requestCode);
        } else if (grantedCount == 0) {
            requester.onAllRequestedPermissionsDenied(requestCode);
        } else {
            requester.onRequestPermissionsPartiallyGranted(requestCode, permissions, granted);
        }
    }

    public void showProgressDialog(String message) {
        showProgress(message, true);
    }

    public void showNonCancellableProgressDialog(String message) {
        showProgress(message, false);
    }

    private void showProgress(String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    /** Tells the user that the network can't be reached. */
    public void showNetworkErrorDialog() {
        hideProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG TITLE", getString(R.string.network_error_title));
        bundle.putString("DIALOG_TEXT", getString(R.string.network_error_msg));
        bundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
        bundle.putBoolean("IS_CANCELABLE", true);
        MaterialInfoDialog.newInstance(bundle).show(getSupportFragmentManager(), "NetworkErrorDialog");
    }

    /** A fragment or callback found no network. */
    public void onEventMainThread(NoNetworkEvent event) {
        showNetworkErrorDialog();
    }

    /** Plays the screen change animation after a startActivity. */
    public void startActivityAnimation(String animationType) {
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    public void hideVirtualKeypad() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void showVirtualKeypad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null && focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void toggleVirtualKeypad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /** Shows the progress dialog with the plain loading message. */
    public void showProgressDialog() {
        showProgress(getString(R.string.loading), true);
    }

    /** Plays the screen change animation after a finish. */
    public void finishActivityAnimation(String animationType) {
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /** Closes the navigation drawer when it is open; true when it was. Screens have no drawer yet. */
    public boolean checkAndCloseDrawer() {
        return false;
    }

    /** Gives the action bar its shadow. */
    public void setToolbarShadowManually() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(getResources().getDisplayMetrics().density * 4);
        }
    }

    /** Marks the drawer's item as where the screen stands, or unmarks it. */
    public void setMenuItem(int itemId, boolean checked) {
        NavigationView navigation = findViewById(R.id.nav_view);
        if (navigation != null && navigation.getMenu().findItem(itemId) != null) {
            navigation.getMenu().findItem(itemId).setChecked(checked);
        }
    }

    /** The view with the id, typed as the caller needs. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
