/*
 * A lazily created singleton that gathers the app's user state. Some values live only in memory
 * and are lost on restart: the geofenced store, curbside hours, program tiers and the cart count.
 * Others go straight to SharedPrefUtils and are read back on every call: the sign-in flag, token,
 * customer type, user details and curbside steps. The localized store uses both, cached in a field
 * and rebuilt from its saved JSON. Every customer type check goes through effectiveCustomerType.
 * clearSession and clearUserDetails remove only saved keys, so values held in memory survive them.
 */
package com.garbetor.user.model;

import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.store.models.StoreVO;
import com.garbetor.store.network.StoreDetail;
import com.garbetor.user.auth.multiaccount.UserAccountUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * The user's session: the store the app is localized to and the location-sharing choice, both
 * kept in the settings so that they outlive the process.
 */
public final class UserSession {

    /**
     * Preference keys. Changing one makes the app lose whatever earlier runs saved under it.
     */
    private static final String KEY_LOCALIZED_STORE = "LOCALIZED_STORE";
    private static final String KEY_USER_LOCALIZED = "IS_USER_LOCALIZED";
    private static final String KEY_LOCATION_SHARING = "LOCATION_SHARING_ALLOWED";

    /**
     * Created on the first getInstance call. The synchronized getter stops two threads from each
     * building an instance.
     */
    private static UserSession instance;

    private StoreVO localizedStoreVO;
    private StoreVO manualInStoreVO;
    /**
     * Keyed by numeric store id. This class only adds or replaces entries, and getStoreInfoMap
     * hands out the live map itself.
     */
    private final HashMap<Integer, StoreDetail> storeInfoMap = new HashMap<>();

    private UserSession() {
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /** The number of items in the cart, as the last cart call told. */
    private int cartCount;

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public void setLocalizedStore(StoreVO store) {
        localizedStoreVO = store;
        // The store is saved as JSON so that getLocalizedStoreVO can rebuild it after a restart. A
        // null store is saved as Gson's "null", which reads back as null.
        SharedPrefUtils.addPreference(KEY_LOCALIZED_STORE, new Gson().toJson(store));
        // the store's id, which the screens that ask for a product at the store read
        SharedPrefUtils.addPreference("USER_LOCALIZED_STORE_ID", store == null ? null : store.recordId);
    }

    /** The localized store, null before one is chosen. */
    public StoreVO getLocalizedStoreVO() {
        // Only the first call after a restart reads the preference, and later calls use the cached
        // field. While nothing is saved the field stays null, and every call looks again.
        if (localizedStoreVO == null) {
            String json = SharedPrefUtils.getStringPreference(KEY_LOCALIZED_STORE, null);
            if (json != null) {
                // Gson rebuilds the store from the JSON that setLocalizedStore wrote. Any field
                // missing from that JSON keeps Gson's default.
                localizedStoreVO = new Gson().fromJson(json, StoreVO.class);
            }
        }
        return localizedStoreVO;
    }

    /** The localized store's id; empty before one is chosen. */
    public String getLocalizedStoreId() {
        StoreVO store = getLocalizedStoreVO();
        // A missing store and a store without a recordId both give "", whereas
        // getRecentUpdatedStoreId gives null in those cases.
        return store == null || store.recordId == null ? "" : store.recordId;
    }

    public void setUserLocalized(boolean localized) {
        // Saved, not cached, so every isUserLocalized call reads the preference again.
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
    /**
     * The in-store fields live in memory only, so after a restart they start out null or false,
     * except the toaster flag, which starts out true.
     */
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
        // Only the id changes. geofencedStoreVO keeps the earlier store until setGeofenceStore is
        // called, so the id and the store can disagree in the meantime.
        geofencedStoreId = storeId;
    }

    public void setGeofenceStore(StoreVO store) {
        geofencedStoreVO = store;
        // Keeps the id in step with the store. A null store clears both.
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
        // Same lookup as getLocalizedStoreId, but this returns null rather than "" when no store
        // or id is known.
        StoreVO store = getLocalizedStoreVO();
        return store != null ? store.recordId : null;
    }

    /** The name of the store the session was last set to, null before one is chosen. */
    public String getRecentUpdatedStoreName() {
        StoreVO store = getLocalizedStoreVO();
        return store != null ? store.name : null;
    }

    private static final String KEY_SIGNED_IN = "USER_SIGNED_IN";
    private static final String KEY_USER_DETAILS = "USER_DETAILS";
    private static final String KEY_CUSTOMER_TYPE = "USER_CUSTOMER_TYPE";
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_AUTH_TOKEN = "USER_AUTH_TOKEN";
    private static final String KEY_CUSTOMER_ACCOUNT_ID = "USER_CUSTOMER_ACCOUNT_ID";

    /** The customer type that decides the app mode: a multi-account user's is that of the account picked. */
    private String effectiveCustomerType() {
        // A stored type of MULTIPLE returns the business model that UserAccountUtils holds as
        // selected. B2B or B2C comes back unchanged. A null type stays null, so every isB2*User
        // check then returns false.
        String type = getCustomerType();
        return UserAccountUtils.CUSTOMER_TYPE_MULTIPLE.equals(type)
                ? UserAccountUtils.Companion.getCurrentSelectedBusinessModel() : type;
    }

    /** The id that the test service knows the user by: the signed-in user's id, empty for a guest. */
    public String getUuid() {
        // The sign-in flag is checked first, so a user id still stored after the flag goes false
        // is ignored.
        String userId = hasUserSignedIn() ? getUserId() : null;
        return userId != null ? userId : "";
    }

    /** Whether the signed-in user has a business (B2B) account. */
    public boolean isB2BUser() {
        // The stored type counts only while the sign-in flag is true.
        return hasUserSignedIn() && UserAccountUtils.CUSTOMER_TYPE_B2B.equals(effectiveCustomerType());
    }

    /** Whether the signed-in user has a business (B2X) account. */
    public boolean isB2XUser() {
        return hasUserSignedIn() && UserAccountUtils.CUSTOMER_TYPE_B2X.equals(effectiveCustomerType());
    }

    /** The details of the stores that the session has looked up, by store number. */
    public HashMap<Integer, StoreDetail> getStoreInfoMap() {
        // Returns the live map, not a copy, so changes made by callers show up here.
        return storeInfoMap;
    }

    /** The stores that the session has looked up. */
    public java.util.List<StoreDetail> getStoreInfo() {
        // A new list on every call, so callers may change it freely. Its order is the HashMap's,
        // not the order in which the stores arrived.
        return new java.util.ArrayList<>(storeInfoMap.values());
    }

    /** Keeps a looked-up store list's details by store number (`CurbsideHelperUtils`' store list). */
    public void setStoreInfo(java.util.List<StoreDetail> stores) {
        for (StoreDetail store : stores) {
            try {
                // Store ids are parsed as integers, so "0121" and "121" share one key and the
                // later store wins. A null or non-numeric id is logged and skipped, and the
                // remaining stores still go in.
                storeInfoMap.put(Integer.parseInt(store.getStoreId()), store);
            } catch (NumberFormatException e) {
                AppLogger.e("UserSession", "store without a number: " + store.getStoreId());
            }
        }
    }

    // curbside: the tray's step of each order step key (with the hash of the order's store items),
    // the customer's vehicle and today's curbside hours
    private static final String KEY_CURBSIDE_STEPS = "CURBSIDE_STEPS";
    private static final String KEY_CURBSIDE_VEHICLE_TYPE = "CURBSIDE_VEHICLE_TYPE";
    private static final String KEY_CURBSIDE_VEHICLE_COLOR = "CURBSIDE_VEHICLE_COLOR";
    /**
     * Held in memory only. updateCurbsideHours sets them and getCurbsideHours reads them.
     */
    private java.util.Date curbsideStart;
    private java.util.Date curbsideEnd;

    /**
     * Saved as JSON inside a single preference. Gson fills the fields by name, so renaming a field
     * loses the steps already saved.
     */
    private static final class CurbsideStep {
        String itemsHash;
        int step;
    }

    /**
     * Reads the whole map from the preference on every call. If nothing is saved, or the saved
     * JSON is "null", a new empty map comes back, so callers can always put entries into it.
     */
    private HashMap<String, CurbsideStep> curbsideSteps() {
        String json = SharedPrefUtils.getStringPreference(KEY_CURBSIDE_STEPS, null);
        HashMap<String, CurbsideStep> steps = json == null ? null : new Gson().fromJson(json,
                new com.google.gson.reflect.TypeToken<HashMap<String, CurbsideStep>>() { }.getType());
        return steps == null ? new HashMap<>() : steps;
    }

    /** The tray's step saved for the key and these items; null when none is. */
    public Integer getLatestCurbsideStep(String key, String itemsHash) {
        CurbsideStep saved = curbsideSteps().get(key);
        // A saved step counts only for the same items. With a saved entry of ("abc", 2), asking
        // with "abc" gives 2 and asking with "abd" gives null.
        return saved != null && saved.itemsHash.equals(itemsHash) ? saved.step : null;
    }

    public void updateCurbsideStep(String key, int step, String itemsHash) {
        // Read, change, write back: the whole map is rewritten, and any earlier entry for the key
        // is replaced.
        HashMap<String, CurbsideStep> steps = curbsideSteps();
        CurbsideStep saved = new CurbsideStep();
        saved.itemsHash = itemsHash;
        saved.step = step;
        steps.put(key, saved);
        SharedPrefUtils.addPreference(KEY_CURBSIDE_STEPS, new Gson().toJson(steps));
    }

    /** The step that the tray's script reports for a key already opened; others are left alone. */
    public void updateCurbsideStepExisting(String key, Integer step) {
        CurbsideStep saved = curbsideSteps().get(key);
        // A null step is ignored, and so is a key that updateCurbsideStep never saved. The saved
        // items hash is carried over unchanged.
        if (saved != null && step != null) {
            updateCurbsideStep(key, step, saved.itemsHash);
        }
    }

    public void removeCurbsideOrderData(String key) {
        HashMap<String, CurbsideStep> steps = curbsideSteps();
        // Removing a key that isn't there still writes the unchanged map back.
        steps.remove(key);
        SharedPrefUtils.addPreference(KEY_CURBSIDE_STEPS, new Gson().toJson(steps));
    }

    public void updateCurbsideVehicle(String type, String color) {
        // Either value may be null. The pair returned below is null only when both are.
        SharedPrefUtils.addPreference(KEY_CURBSIDE_VEHICLE_TYPE, type);
        SharedPrefUtils.addPreference(KEY_CURBSIDE_VEHICLE_COLOR, color);
    }

    /** The vehicle's type and colour; null before the tray's script gave them. */
    public android.util.Pair<String, String> getVehicleTypeAndColor() {
        String type = SharedPrefUtils.getStringPreference(KEY_CURBSIDE_VEHICLE_TYPE, null);
        // Each value is read on its own, so a saved type with no colour gives the pair (type,
        // null).
        String color = SharedPrefUtils.getStringPreference(KEY_CURBSIDE_VEHICLE_COLOR, null);
        return type == null && color == null ? null : new android.util.Pair<>(type, color);
    }

    public void updateCurbsideHours(java.util.Date start, java.util.Date end) {
        curbsideStart = start;
        curbsideEnd = end;
    }

    /** Today's curbside hours as the outside-of-hours message shows them ("07:00 AM"); empty before they are known. */
    public android.util.Pair<String, String> getCurbsideHours() {
        // A new formatter is made on every call, fixed to the US locale so that AM and PM stay in
        // English. The hh pattern is the 12-hour clock, so 19:05 shows as "07:05 PM".
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US);
        return new android.util.Pair<>(curbsideStart == null ? "" : format.format(curbsideStart),
                curbsideEnd == null ? "" : format.format(curbsideEnd));
    }

    /** Whether the signed-in user is a consumer who signed up as a pro (contractor or tradesman). */
    public boolean isProUser() {
        // Each getUserDetails call parses the stored JSON again. With no details stored it returns
        // an empty object whose isContractor is false.
        return hasUserSignedIn() && getUserDetails() != null && getUserDetails().isContractor;
    }

    /** Whether the signed-in user has a business account of either kind (B2B or B2X). */
    public boolean isB2BorB2XUser() {
        return isB2BUser() || isB2XUser();
    }

    /** The signed-in customer's account id, empty while no one is signed in. */
    public String getCustomerAccountId() {
        // The default of "" lets callers compare with equals without checking for null, as
        // getProgramTiersFetchedFromApollo does.
        return SharedPrefUtils.getStringPreference(KEY_CUSTOMER_ACCOUNT_ID, "");
    }

    public void setCustomerAccountId(String customerAccountId) {
        SharedPrefUtils.addPreference(KEY_CUSTOMER_ACCOUNT_ID, customerAccountId);
    }

    /** Logs what the session lacks when a screen finds it unusable (the crash trail's session line). */
    public void logUserSessionEmptyRelatedInfoToEmbrace() {
        // Logs only whether each value is present, never the token or the id themselves.
        AppLogger.e("UserSession", "session unusable: signedIn=" + hasUserSignedIn()
                + " token=" + (getAuthToken() != null && !getAuthToken().isEmpty())
                + " customerAccountId=" + !getCustomerAccountId().isEmpty());
    }

    /** Logs the session's values that a web page's session replay is matched with (signed in, customer type and account). */
    public void logQuantumMetricValuesToEmbrace() {
        AppLogger.i("UserSession", "session values: signedIn=" + hasUserSignedIn()
                + " customerType=" + getCustomerType() + " customerAccountId=" + getCustomerAccountId());
    }

    /** The value of the named cookie that the web services' site set, null when it set none. */
    public String getCookieValue(String name) {
        // Reads the cookies that the WebView cookie store holds for the base URL, as one string
        // such as "a=1; b=2".
        String cookies = android.webkit.CookieManager.getInstance().getCookie(com.garbetor.Environment.getInstance().getBaseURL());
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                // Splits on the first = only, so "THDUSER=x=y" gives "x=y". A cookie with no = in
                // it is skipped.
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    /** The user id of the web site's user cookie (THDUSER), empty when it set none. */
    public String getUserIdFromTHDUSERCookie() {
        String userId = getCookieValue("THDUSER");
        return userId == null ? "" : userId;
    }

    /** Whether a user has signed in. */
    public boolean hasUserSignedIn() {
        // The flag is kept apart from the token. Only setUserSignedInStatus changes it, and
        // clearSession leaves it alone.
        return SharedPrefUtils.getBooleanPreference(KEY_SIGNED_IN);
    }

    public void setUserSignedInStatus(boolean signedIn) {
        SharedPrefUtils.addPreference(KEY_SIGNED_IN, signedIn);
    }

    /** The signed-in user's details, empty ones while no one is signed in. */
    public UserDetailsVO getUserDetails() {
        String json = SharedPrefUtils.getStringPreference(KEY_USER_DETAILS, null);
        // A blank UserDetailsVO comes back when nothing is stored. Each call parses the JSON
        // again, so changes to the returned object last only if they are saved through
        // setUserDetailsVO.
        return json == null ? new UserDetailsVO() : new Gson().fromJson(json, UserDetailsVO.class);
    }

    public void setUserDetailsVO(UserDetailsVO userDetails) {
        // Saved as JSON of the public fields. A null argument saves "null", which getUserDetails
        // then reads back as null instead of a blank object.
        SharedPrefUtils.addPreference(KEY_USER_DETAILS, new Gson().toJson(userDetails));
    }

    /** Forgets the details of the customer account in use; the session (user, token, customer type) stays. */
    public void clearUserDetails() {
        SharedPrefUtils.removePreference(KEY_USER_DETAILS);
        SharedPrefUtils.removePreference(KEY_CUSTOMER_ACCOUNT_ID);
        clearB2BUserDetails();
    }

    /** Forgets the session: its details, user, token and customer type. */
    public void clearSession() {
        // The sign-in flag and the localized store are not removed here.
        clearUserDetails();
        SharedPrefUtils.removePreference(KEY_CUSTOMER_TYPE);
        SharedPrefUtils.removePreference(KEY_USER_ID);
        SharedPrefUtils.removePreference(KEY_AUTH_TOKEN);
    }

    /** B2C, B2B, B2X or MULTIPLE (several customer accounts); null while no one is signed in. */
    public String getCustomerType() {
        return SharedPrefUtils.getStringPreference(KEY_CUSTOMER_TYPE, null);
    }

    public void setCustomerType(String customerType) {
        SharedPrefUtils.addPreference(KEY_CUSTOMER_TYPE, customerType);
    }

    public String getUserId() {
        return SharedPrefUtils.getStringPreference(KEY_USER_ID, null);
    }

    public void setUserId(String userId) {
        SharedPrefUtils.addPreference(KEY_USER_ID, userId);
    }

    /** The session token that the account services take, null while no one is signed in. */
    public String getAuthToken() {
        return SharedPrefUtils.getStringPreference(KEY_AUTH_TOKEN, null);
    }

    public void setAuthToken(String authToken) {
        SharedPrefUtils.addPreference(KEY_AUTH_TOKEN, authToken);
    }

    /** The token that outside vendors take for the signed-in user; this sign-in gives none. */
    public String getTHDSASToken() {
        return null;
    }

    /** The identity service's token of the signed-in user: the session token. */
    public String getIAMToken() {
        return getAuthToken();
    }

    /** The id that third-party services (push tags) know the signed-in user by. */
    public String getThirdPartyUserId() {
        return getUserId();
    }

    /** Keeps the signed-in user's default address, as one line. */
    public void setUserAddress(String address) {
        // This reads, changes and writes back the stored details. With nothing stored, it saves a
        // new details object that holds only the address.
        UserDetailsVO details = getUserDetails();
        details.address = address;
        setUserDetailsVO(details);
    }

    /** Keeps the postal code of the signed-in user's default address. */
    public void setUserDefaultZipcode(String zipCode) {
        UserDetailsVO details = getUserDetails();
        details.defaultZipcode = zipCode;
        setUserDetailsVO(details);
    }

    private static final String KEY_B2B_USER_DETAILS = "B2B_USER_DETAILS";

    /**
     * A pro user's details: those kept, else (before they are known) none beyond the session's own;
     * null for another user.
     */
    public B2BUserDetails getB2BUserDetails() {
        // With nothing stored, a business user gets an empty B2BUserDetails, whose userDetailsVO
        // still comes from the session, and any other user gets null. Once details are stored,
        // they are returned whatever the user type.
        String json = SharedPrefUtils.getStringPreference(KEY_B2B_USER_DETAILS, null);
        if (json == null) {
            return isB2BorB2XUser() ? new B2BUserDetails() : null;
        }
        return new Gson().fromJson(json, B2BUserDetails.class);
    }

    public void setB2BUserDetails(B2BUserDetails details) {
        // From now until clearB2BUserDetails or clearUserDetails, getB2BUserDetails returns these
        // details for every user type.
        SharedPrefUtils.addPreference(KEY_B2B_USER_DETAILS, new Gson().toJson(details));
    }

    public void clearB2BUserDetails() {
        SharedPrefUtils.removePreference(KEY_B2B_USER_DETAILS);
    }

    public boolean hasUserLocalized() {
        return isUserLocalized();
    }

    /** Whether the signed-in business user's account is managed; see {@link #isB2BUser()}. */
    public boolean isManagedAccount() {
        return false;
    }

    /** Whether the signed-in user has a consumer (B2C) account. */
    public boolean isB2CUser() {
        return hasUserSignedIn() && UserAccountUtils.CUSTOMER_TYPE_B2C.equals(effectiveCustomerType());
    }

    /** The signed-in business user's own help center number, empty while no one is signed in. */
    public String getHelpCenterCallNumber() {
        return "";
    }

    /** The store the user shops now: the one they are in when in-store mode is on, else the localized one. */
    public StoreVO getCurrentStoreVO() {
        // With in-store mode on this returns the geofenced store, which can be null even when a
        // localized store is known.
        return InstoreUtils.isInStoreModeActive() ? getGeofencedStoreVO() : getLocalizedStoreVO();
    }

    /** The localized store's name and hours, as the navigation drawer's header shows them. */
    public HashMap<String, String> getLocalizedStore() {
        // Keys are the prefix followed by NAME or TIMING, for example USER_LOCALIZED_STORE_NAME.
        // With no store the map is empty, not null.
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

    /** The business user's loyalty program tiers last fetched by the graph services, and the customer account they are of. */
    private com.garbetor.graphpip.data.ProgramTiersInput programTiersFetchedFromApollo;
    private String programTiersCustomerAccountId;
    /** The loyalty id that came with them. */
    private String lastUsedSvocId;

    /** The program tiers of the customer account in use; null before they are fetched for it. */
    public com.garbetor.graphpip.data.ProgramTiersInput getProgramTiersFetchedFromApollo() {
        // Tiers count only for the account they were set under. After a switch from account A to
        // account B, the ids no longer match and null comes back until new tiers are set. Before
        // any tiers are set, the saved id is null, so the check fails.
        return getCustomerAccountId().equals(programTiersCustomerAccountId) ? programTiersFetchedFromApollo : null;
    }

    public void setProgramTiersFetchedFromApollo(com.garbetor.graphpip.data.ProgramTiersInput programTiersFetchedFromApollo) {
        this.programTiersFetchedFromApollo = programTiersFetchedFromApollo;
        // Records the account in use at the moment of setting, which the getter checks against.
        programTiersCustomerAccountId = getCustomerAccountId();
    }

    /** The business user's program tiers as the product page last fetched them, with when. */
    private com.garbetor.product.pip.model.ProgramTierEntry programTiers;

    public com.garbetor.product.pip.model.ProgramTierEntry getProgramTiers() {
        return programTiers;
    }

    public void setProgramTiers(com.garbetor.product.pip.model.ProgramTierEntry programTiers) {
        this.programTiers = programTiers;
    }

    public String getLastUsedSvocId() {
        return lastUsedSvocId;
    }

    public void setLastUsedSvocId(String lastUsedSvocId) {
        this.lastUsedSvocId = lastUsedSvocId;
    }

    /** The nearby stores picked for product lists and pages (the multi-store filter); none is picked in this version. */
    private final java.util.List<com.garbetor.product.network.response.plp.Store> selectedNearByStoresForPLP = new java.util.ArrayList<>();

    public java.util.List<com.garbetor.product.network.response.plp.Store> getSelectedNearByStoresForPLP() {
        // Returns the live list, not a copy.
        return selectedNearByStoresForPLP;
    }
}
