package com.garbetor.user.model;

import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.store.models.StoreVO;
import com.google.gson.Gson;

/**
 * The user's session: the store the app is localized to and the location-sharing choice, both
 * kept in the settings so that they outlive the process.
 */
public final class UserSession {

    private static final String KEY_LOCALIZED_STORE = "LOCALIZED_STORE";
    private static final String KEY_USER_LOCALIZED = "IS_USER_LOCALIZED";
    private static final String KEY_LOCATION_SHARING = "LOCATION_SHARING_ALLOWED";

    private static UserSession instance;

    private StoreVO localizedStoreVO;

    private UserSession() {
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public void setLocalizedStore(StoreVO store) {
        localizedStoreVO = store;
        SharedPrefUtils.addPreference(KEY_LOCALIZED_STORE, new Gson().toJson(store));
    }

    /** The localized store, null before one is chosen. */
    public StoreVO getLocalizedStoreVO() {
        if (localizedStoreVO == null) {
            String json = SharedPrefUtils.getStringPreference(KEY_LOCALIZED_STORE, null);
            if (json != null) {
                localizedStoreVO = new Gson().fromJson(json, StoreVO.class);
            }
        }
        return localizedStoreVO;
    }

    public void setUserLocalized(boolean localized) {
        SharedPrefUtils.addPreference(KEY_USER_LOCALIZED, localized);
    }

    public boolean isUserLocalized() {
        return SharedPrefUtils.getBooleanPreference(KEY_USER_LOCALIZED);
    }

    public void setLocationSharingAllowedStatus(boolean allowed) {
        SharedPrefUtils.addPreference(KEY_LOCATION_SHARING, allowed);
    }

    public boolean isLocationSharingAllowed() {
        return SharedPrefUtils.getBooleanPreference(KEY_LOCATION_SHARING);
    }

    // in-store mode: the store a geofence or beacon placed the user in
    private String geofencedStoreId;
    private StoreVO geofencedStoreVO;
    private boolean instoreModeManualStatus;
    private boolean iseManuallyEnabled;
    private boolean geofenceToasterVisible = true;
    private String followupAction;

    public String getGeofencedStoreId() {
        return geofencedStoreId;
    }

    /** The store of a heard beacon; its details follow through {@link #setGeofenceStore}. */
    public void setBeaconGeofenceStoreID(String storeId) {
        geofencedStoreId = storeId;
    }

    public void setGeofenceStore(StoreVO store) {
        geofencedStoreVO = store;
        geofencedStoreId = store == null ? null : store.recordId;
    }

    /** The store the user is in, null when none is known. */
    public StoreVO getGeofencedStoreVO() {
        return geofencedStoreVO;
    }

    public void setInstoreModeManualStatus(boolean on) {
        instoreModeManualStatus = on;
    }

    public boolean isInstoreModeManualStatus() {
        return instoreModeManualStatus;
    }

    public void setISEManullyEnabled(boolean on) {
        iseManuallyEnabled = on;
    }

    public boolean isISEManullyEnabled() {
        return iseManuallyEnabled;
    }

    public void setGeofenceToasterVisibility(boolean visible) {
        geofenceToasterVisible = visible;
    }

    /** What a beacon message asks the app to do next (its link or URL). */
    public void setFollowupAction(String action) {
        followupAction = action;
    }

    public String getFollowupAction() {
        return followupAction;
    }

    /** The id of the store the session was last set to, null before one is chosen. */
    public String getRecentUpdatedStoreId() {
        StoreVO store = getLocalizedStoreVO();
        return store != null ? store.recordId : null;
    }

    /** Whether the signed-in user has a business account; no one signs in until the account screens come in. */
    public boolean isB2BUser() {
        return false;
    }

    /** Whether the signed-in user has a business (B2X) account; see {@link #isB2BUser()}. */
    public boolean isB2XUser() {
        return false;
    }

    /** Whether a user has signed in; no one signs in until the account screens come in. */
    public boolean hasUserSignedIn() {
        return false;
    }
}
