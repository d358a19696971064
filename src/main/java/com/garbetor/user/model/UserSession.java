package com.garbetor.user.model;

import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.store.models.StoreVO;
import com.google.gson.Gson;

import java.util.HashMap;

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
    private StoreVO manualInStoreVO;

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

    /** The signed-in customer's account id, empty while no one is signed in (see {@link #hasUserSignedIn()}). */
    public String getCustomerAccountId() {
        return "";
    }

    /** Whether a user has signed in; no one signs in until the account screens come in. */
    public boolean hasUserSignedIn() {
        return false;
    }

    /** Whether the signed-in business user's account is managed; see {@link #isB2BUser()}. */
    public boolean isManagedAccount() {
        return false;
    }

    /** Whether the signed-in user has a consumer (B2C) account; see {@link #isB2BUser()}. */
    public boolean isB2CUser() {
        return false;
    }

    /** The signed-in business user's own help center number, empty while no one is signed in. */
    public String getHelpCenterCallNumber() {
        return "";
    }

    /** The store the user shops now: the one they are in when in-store mode is on, else the localized one. */
    public StoreVO getCurrentStoreVO() {
        return InstoreUtils.isInStoreModeActive() ? getGeofencedStoreVO() : getLocalizedStoreVO();
    }

    /** The localized store's name and hours, as the navigation drawer's header shows them. */
    public HashMap<String, String> getLocalizedStore() {
        return storeMap("USER_LOCALIZED_STORE_", getLocalizedStoreVO());
    }

    /** The geofenced store's name and hours; see {@link #getLocalizedStore()}. */
    public HashMap<String, String> getGeofencedStore() {
        return storeMap("USER_GEOFENCED_STORE_", getGeofencedStoreVO());
    }

    private static HashMap<String, String> storeMap(String prefix, StoreVO store) {
        HashMap<String, String> map = new HashMap<>();
        if (store != null) {
            map.put(prefix + "NAME", store.name);
            map.put(prefix + "TIMING", store.openCloseTime);
        }
        return map;
    }

    private boolean newMessageStatus;

    /** Whether the message center has messages the user hasn't seen; cleared when the drawer opens. */
    public void setNewMessageStatus(boolean status) {
        newMessageStatus = status;
    }

    /** The store that the user picked to shop in while in store mode. */
    public void setManualInStoreVO(StoreVO store) {
        manualInStoreVO = store;
    }
}
