package com.garbetor.core.activities;

import com.garbetor.core.contracts.activity.AbstractActivityContract;
import com.garbetor.core.presenters.activity.AbstractActivityPresenter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import com.garbetor.R;
import com.garbetor.core.events.LogonLogoffEvent;
import com.garbetor.core.events.MyStoreChangeEvent;
import com.garbetor.core.events.NoNetworkEvent;
import com.garbetor.core.events.UserRegistrationFailEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.permission.PermissionsRequester;
import com.garbetor.core.permission.RuntimePermission;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.user.auth.AuthenticationAwareInterface;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the app's screens: event bus subscription while started, runtime permissions,
 * progress and network error dialogs, and the soft keyboard.
 */
public abstract class AbstractActivity extends AppCompatActivity implements com.garbetor.rn.views.bottomsheet.RNBottomSheetContainer {

    private final SparseArray<PermissionsRequester> permissionRequesters = new SparseArray<>();
    private ProgressDialog progressDialog;

    /** The screen's navigation drawer, null on a screen without one. */
    public DrawerLayout drawer;
    /** What the drawer item picked last opens once the drawer has closed. */
    public Runnable navigationItemSelectedRunnable;
    /** Whether the home screen's toolbar shows its search: the home header's search bar has scrolled away. */
    public static boolean showSearch;
    /** The screen's own toolbar, null on a screen that shows the theme's action bar. */
    protected Toolbar toolbar;
    /** The view that the screen's snackbars are shown in. */
    protected View snackbarRefView;
    /** The presenter of the screen's frame (localization pill, nearby stores). */
    protected AbstractActivityContract.Presenter abstractActivityPresenter;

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

    /** True from the screen's creation until its first resume has told it of the session. */
    protected boolean freshlyCreatedActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        freshlyCreatedActivity = true;
        abstractActivityPresenter = new AbstractActivityPresenter(this instanceof AbstractActivityContract.View ? (AbstractActivityContract.View) this : null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this instanceof AuthenticationAwareInterface) {
            doAuthenticationChecks();
        }
        freshlyCreatedActivity = false;
    }

    /** Whether this screen shows the app's error dialogs for failed requests (a registration); a screen that shows its own says no. */
    protected boolean isDefaultErrorHandlingRequired() {
        return true;
    }

    /** A registration was refused: the reason is shown. */
    public void onEventMainThread(UserRegistrationFailEvent event) {
        if (!isDefaultErrorHandlingRequired()) {
            return;
        }
        hideProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG_TEXT", event.getMessage() != null ? event.getMessage() : getString(R.string.default_server_error));
        bundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
        bundle.putBoolean("IS_CANCELABLE", true);
        MaterialInfoDialog.newInstance(bundle).show(getSupportFragmentManager(), "RegistrationFailedDialog");
    }

    /** Whether the screen shows the bottom navigation bar. */
    public boolean shouldShowBottomNavigationView() {
        return false;
    }

    /** Titles the screen's tool bar. */
    public void updateToolbarTitle(String title) {
        setTitle(title);
    }

    /** Tells a screen that acts on the session whether a user is signed in. */
    protected void doAuthenticationChecks() {
        tellSession(getIntent().getExtras());
    }

    private void tellSession(Bundle extras) {
        if (!(this instanceof AuthenticationAwareInterface)) {
            return;
        }
        if (UserSession.getInstance().hasUserSignedIn()) {
            ((AuthenticationAwareInterface) this).ifAuthenticatedUser(extras);
        } else {
            ((AuthenticationAwareInterface) this).ifGuestUser(extras);
        }
    }

    /**
     * A sign-in or sign-out ended: a screen that acts on the session hears of it, with why a
     * sign-in failed (LOGIN_ERROR_KEY) or that the user just signed out (JUST_LOGGED_OFF).
     */
    public void onEventMainThread(LogonLogoffEvent event) {
        hideProgressDialog();
        Bundle extras = new Bundle();
        if (event.isLogon() && !event.isSuccess()) {
            extras.putString("LOGIN_ERROR_KEY", event.getMessage() != null ? event.getMessage() : getString(R.string.default_server_error));
        } else if (event.isLogon()) {
            extras.putBoolean("JUST_LOGGED_IN_KEY", true);
        } else {
            extras.putBoolean("JUST_LOGGED_OFF", true);
        }
        tellSession(extras);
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

    /** Whether the user may open the navigation drawer on this screen. */
    protected boolean canNavigationDrawerOpen() {
        return true;
    }

    /** Whether the screen's action bar carries the app's default items; a screen with its own menu says no. */
    protected boolean isToolBarDefaultItemsRequired() {
        return true;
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

    /** A message with its title and an OK button. */
    public void showInfoDialog(String title, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG TITLE", title);
        bundle.putString("DIALOG_TEXT", message);
        bundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
        bundle.putBoolean("IS_CANCELABLE", true);
        MaterialInfoDialog.newInstance(bundle).show(getSupportFragmentManager(), "InfoDialog");
    }

    /** A fragment or callback found no network. */
    public void onEventMainThread(NoNetworkEvent event) {
        showNetworkErrorDialog();
    }

    /**
     * A screen without the window's action bar whose layout has a toolbar (R.id.toolbar) gets it as
     * its action bar.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View bar = findViewById(R.id.toolbar);
        if (toolbar == null && getSupportActionBar() == null && bar instanceof Toolbar) {
            toolbar = (Toolbar) bar;
            setSupportActionBar(toolbar);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** Whether the toolbar offers to share what the screen shows (its item R.id.toolbar_share). */
    protected boolean isShareOptionRequired() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isShareOptionRequired()) {
            getMenuInflater().inflate(R.menu.toolbar_share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /** A silent web sign-in ended; screens that show the user's web pages load them again. */
    public void onEventMainThread(com.garbetor.core.events.FPSISSICompleted event) {
    }

    /**
     * The device's advertising id, which the cart's page is given; none here, as it comes from
     * Google Play services' ads identifier, which this build doesn't have.
     */
    public String getAdvertisingIdentifier() {
        return null;
    }

    /** My store changed (the event says where); screens that show store data refresh. */
    public void onEventMainThread(MyStoreChangeEvent event) {
    }

    // curbside: the order tray (the curbside script's bottom sheet) over the screen on top
    private com.garbetor.rn.loader.RIMLoader curbsideRimLoader;
    private com.garbetor.rn.views.bottomsheet.RNBottomSheet curbsideTray;

    /**
     * A Get It Curbside button asks for an order's tray: within the store's curbside hours it opens
     * over the screen, with the order, its items and the store; outside them the hours are told.
     */
    public void onEventMainThread(com.garbetor.user.events.CurbsideBottomSheetEvent event) {
        if (event.getPickUpStore() == null) {
            return;
        }
        if (!event.isWithinCurbsideHours()) {
            com.garbetor.rn.utils.CurbsideHelperUtils.Companion.showOutsideOfCurbsideHoursDialog(this, getSupportFragmentManager());
            return;
        }
        hidePilotView();
        curbsideRimLoader = new com.garbetor.rn.loader.RIMLoader(new com.garbetor.rn.utils.RNData(com.garbetor.rn.utils.RNModule.ConsumerApp.INSTANCE, true),
                java.util.Arrays.asList(new com.facebook.react.shell.MainReactPackage(), new com.garbetor.rn.curbside.CurbsidePackage(this)));
        Bundle properties = com.garbetor.rn.utils.CurbsideHelperUtils.Companion.getCurbsideBundle(event.getOrderStepKey(), event.getOrderDetailsVO(),
                event.getPickUpStore(), event.getStatusDescription(), event.getLineItems(), event.getSource(), this,
                com.garbetor.rn.utils.CurbsideHelperUtils.Companion.generateHashValue(event.getOrderDetailsVO(), event.getPickUpStore()));
        curbsideTray = new com.garbetor.rn.views.bottomsheet.RNBottomSheet(this, null, 0, curbsideRimLoader,
                com.garbetor.rn.utils.RNComponents.curbside.name(), properties, event.getShouldShowPeekXtraUI());
        addContentView(curbsideTray, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        curbsideTray.onRequestExpand();
    }

    /** The tray's script asks for the pickup confirmation's buzz. */
    public void onEventMainThread(com.garbetor.core.events.HapticFeedbackEvent event) {
        performHapticFeedback();
    }

    /** The curbside tray of this loader is done: it leaves the screen. */
    public void stopCurbsideWorker(com.garbetor.rn.loader.RIMLoader rimLoader) {
        if (rimLoader != null && rimLoader == curbsideRimLoader) {
            hidePilotView();
        }
    }

    @Override
    public void onViewReady(int maxExpandedSize) {
        if (curbsideTray != null) {
            curbsideTray.onViewReady(maxExpandedSize);
        }
    }

    @Override
    public void onToggle() {
        if (curbsideTray != null) {
            curbsideTray.onToggle();
        }
    }

    @Override
    public void onRequestExpand() {
        if (curbsideTray != null) {
            curbsideTray.onRequestExpand();
        }
    }

    @Override
    public void onRequestCollapse() {
        if (curbsideTray != null) {
            curbsideTray.onRequestCollapse();
        }
    }

    @Override
    public void onRequestPeekingState() {
        if (curbsideTray != null) {
            curbsideTray.onCollapseToPeekingState();
        }
    }

    /** Takes the curbside tray off the screen. */
    @Override
    public void hidePilotView() {
        if (curbsideTray != null && curbsideTray.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) curbsideTray.getParent()).removeView(curbsideTray);
        }
        curbsideTray = null;
        curbsideRimLoader = null;
    }

    /** The curbside tray on the screen, null when none is open. */
    public com.garbetor.rn.views.bottomsheet.RNBottomSheet getCurbsideTray() {
        return curbsideTray;
    }

    /** A short buzz that confirms an action. */
    public void performHapticFeedback() {
        getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    /** Opens the product list screen for a new search. */
    public void startPLP() {
        startActivity(new android.content.Intent(this, PLPActivityNew.class));
        startActivityAnimation("");
    }

    /** A cart call ended with the status; the screen's cart count is drawn again. */
    public void updateCartCounter(String status) {
        invalidateOptionsMenu();
    }

    /** As above, after a sign-in or sign-out (justLoggedOff). */
    public void updateCartCounter(String status, boolean justLoggedOff) {
        updateCartCounter(status);
    }

    /** Plays the screen change animation after a startActivity. */
    /** Opens the cart. */
    public void startCart() {
        startActivity(new android.content.Intent(this, com.garbetor.cart.activities.CartActivity.class));
        startActivityAnimation("slideup");
    }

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
    /**
     * Gives the tool bar and the status bar the app's colours again, after a web page (the web
     * sign-in) showed the screen in its own.
     */
    public void switchToolBarAndStatusBarTheme() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ColorPrimary));
        }
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryDark));
    }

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

    /** Shows the title in the screen's action bar. */
    public void setToolBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /** The title that the screen's action bar shows, empty when it has none. */
    public String getToolbarTitle() {
        CharSequence title = getSupportActionBar() != null ? getSupportActionBar().getTitle() : null;
        return title != null ? title.toString() : "";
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

    /** The bot manager's sensor data of this device, which the graph services' requests carry. */
    public String retriveSensorData() {
        return com.akamai.botman.CYFMonitor.getSensorData();
    }

    public void showNavigationMenuItem(int itemId) {
        setNavigationMenuItemVisible(itemId, true);
    }

    public void hideNavigationMenuItem(int itemId) {
        setNavigationMenuItemVisible(itemId, false);
    }

    private void setNavigationMenuItemVisible(int itemId, boolean visible) {
        NavigationView navigation = findViewById(R.id.nav_view);
        if (navigation != null && navigation.getMenu().findItem(itemId) != null) {
            navigation.getMenu().findItem(itemId).setVisible(visible);
        }
    }

    /** Leaves room (pixels) below the screen's content for a bottom sheet that peeks over it. */
    public void addBottomSheetViewBottomMargin(int bottomMargin) {
        android.view.ViewGroup content = findViewById(android.R.id.content);
        View screen = content == null ? null : content.getChildAt(0);
        if (screen != null && screen.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
            ((android.view.ViewGroup.MarginLayoutParams) screen.getLayoutParams()).bottomMargin = bottomMargin;
            screen.requestLayout();
        }
    }

    /** Collapses the screen's Pro Xtra id sheet, if it shows one. */
    public void closeProXtraIdBottomSheet() {
        com.garbetor.user.utils.ProXtraIdUtils.INSTANCE.closeBottomSheet(this);
    }

    /** Dims the screen behind an expanded sheet. */
    public void showOverlay() {
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.setForeground(new android.graphics.drawable.ColorDrawable(0x99000000));
        }
    }

    public void hideOverlay() {
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.setForeground(null);
        }
    }
}
