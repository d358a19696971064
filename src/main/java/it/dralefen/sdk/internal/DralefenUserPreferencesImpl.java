/*
 * Keeps per-user SDK values (app launch count, fingerprint and two GDPR flags) in one key-value
 * store, and copies each value from older, separate SharedPreferences files the first time it is
 * read. Each getter checks whether its key is in the store, runs the matching migrate method if
 * not, and then reads from the store. A migrate method writes even the default it gets for a
 * missing old value (0, false or null). Setters write straight to the store. clearFingerprint also
 * removes the old fingerprint and user-id entries, so a later migration cannot bring back the
 * cleared value from those files.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import it.dralefen.sdk.internal.util.Logging;

public class DralefenUserPreferencesImpl implements DralefenUserPreferences {
    /**
     * These five strings name the older SharedPreferences files; the keys below them name entries
     * inside those files.
     */
    @Deprecated private static final String DEPRECATED_PREFS_KEY_FINGERPRINT = "PREFS_KEY_FINGERPRINT";
    @Deprecated private static final String DEPRECATED_PREFS_KEY_GDPR_COMPLIANCE = "PREFS_KEY_GDPR_COMPLIANCE";
    @Deprecated private static final String DEPRECATED_PREFS_KEY_USER_ID = "it.dralefen.sdk.USER_ID";
    @Deprecated private static final String DEPRECATED_PREFS_KEY_AD_ID = "it.dralefen.sdk.AD_ID";
    @Deprecated private static final String DEPRECATED_PREFS_KEY_APP_LAUNCH_COUNT = "it.dralefen.sdk.APP_LAUNCH_COUNT";

    @SuppressWarnings("unused")
    @Deprecated private static final String DEPRECATED_KEY_USER_ID = "KEY_USER_ID";
    @SuppressWarnings("unused")
    @Deprecated private static final String DEPRECATED_KEY_AD_ID = "KEY_AD_ID";
    @Deprecated private static final String DEPRECATED_KEY_APP_LAUNCH_COUNT = "KEY_APP_LAUNCH_COUNT";
    @Deprecated private static final String DEPRECATED_KEY_USER_CONSENTED = "KEY_USER_CONSENTED";
    /**
     * Same string as KEY_FINGERPRINT, but read from the old fingerprint file, not from the current
     * store.
     */
    @Deprecated private static final String DEPRECATED_KEY_FINGERPRINT = "KEY_FINGERPRINT";
    @Deprecated private static final String DEPRECATED_KEY_USER_REQUIRES_GDPR_COMPLIANCE = "KEY_USER_REQUIRES_GDPR_COMPLIANCE";

    /**
     * Name of the single store that holds every current value.
     */
    private static final String PREFS_KEY = "it.dralefen.sdk.DRALEFEN_USER_PREFERENCES";
    private static final String KEY_FINGERPRINT = "KEY_FINGERPRINT";
    private static final String KEY_APP_LAUNCH_COUNT = "KEY_APP_LAUNCH_COUNT";
    private static final String KEY_GDPR_USER_CONSENTED = "KEY_GDPR_USER_CONSENTED";
    private static final String KEY_USER_REQUIRES_GDPR_COMPLIANCE = "KEY_USER_REQUIRES_GDPR_COMPLIANCE";
    private static final String KEY_GDPR_COUNTRY_CODE = "KEY_GDPR_COUNTRY_CODE";
    private static final String KEY_GDPR_LANGUAGE_CODE = "KEY_GDPR_LANGUAGE_CODE";

    private final DralefenKeyValueStorage keyValueStorage;
    private final Context context;

    /**
     * Only this constructor clears the old ad-id data; the two-argument constructor leaves it
     * alone.
     */
    public DralefenUserPreferencesImpl(Context context) {
        // Delegation must come first, and it also builds keyValueStorage, which
        // clearLegacyAdIdPrefs needs.
        this(context, false);

        // clear legacy ad-id shared pref
        clearLegacyAdIdPrefs();
    }

    public DralefenUserPreferencesImpl(Context context, boolean isTest) {
        this.context = context;
        this.keyValueStorage = new DralefenKeyValueStorageImpl(context, PREFS_KEY, isTest);
    }

    /**
     * Removes just the one key and leaves the rest of the file; apply writes it in the background.
     */
    private void removeLegacyFingerprintPrefs(){
        SharedPreferences prefs = context.getSharedPreferences(DEPRECATED_PREFS_KEY_FINGERPRINT, Context.MODE_PRIVATE);
        prefs.edit().remove(DEPRECATED_KEY_FINGERPRINT).apply();
    }

    private void removeLegacyUserIdPrefs(){
        SharedPreferences prefs = context.getSharedPreferences(DEPRECATED_PREFS_KEY_USER_ID, Context.MODE_PRIVATE);
        prefs.edit().remove(DEPRECATED_KEY_USER_ID).apply();
    }

    private void clearLegacyAdIdPrefs() {
        // Wipes every entry in the old ad-id file; commit writes synchronously, unlike the apply
        // calls used elsewhere.
        context.getSharedPreferences(DEPRECATED_PREFS_KEY_AD_ID, Context.MODE_PRIVATE).edit().clear().commit();

        // Also drops an entry with the old key name from the current store.
        keyValueStorage.remove(DEPRECATED_KEY_AD_ID);
    }

    private void migrateAppLaunchCount() {
        SharedPreferences prefs = context.getSharedPreferences(DEPRECATED_PREFS_KEY_APP_LAUNCH_COUNT, Context.MODE_PRIVATE);
        // A missing old count reads as 0, and that 0 is still written, so the key is present for
        // the next getAppLaunchCount.
        int appLaunchCount = prefs.getInt(DEPRECATED_KEY_APP_LAUNCH_COUNT, 0);

        keyValueStorage.putInt(KEY_APP_LAUNCH_COUNT, appLaunchCount);

        Logging.getInstance().d("Dralefen.Storage", "migrating app launch count: " + String.valueOf(appLaunchCount));
    }

    private void migrateFingerprint() {
        SharedPreferences prefs = context.getSharedPreferences(DEPRECATED_PREFS_KEY_FINGERPRINT, Context.MODE_PRIVATE);

        // A fingerprint in the old file wins; only when it is absent is the old user id used
        // instead.
        if (prefs.contains(DEPRECATED_KEY_FINGERPRINT)) { //has Fingerprint
            String fingerPrint = prefs.getString(DEPRECATED_KEY_FINGERPRINT, null);

            keyValueStorage.putString(KEY_FINGERPRINT, fingerPrint);

            Logging.getInstance().d("Dralefen.Storage", "migrating fingerprint: " + fingerPrint);
        } else { //does not have fingerprint
            migrateUserId();
        }
    }

    private void migrateGdprUserConsented() {
        SharedPreferences prefs = context.getSharedPreferences(DEPRECATED_PREFS_KEY_GDPR_COMPLIANCE, Context.MODE_PRIVATE);
        // A missing old consent flag reads as false, and false is stored.
        boolean gdprUserConsented = prefs.getBoolean(DEPRECATED_KEY_USER_CONSENTED, false);

        keyValueStorage.putBoolean(KEY_GDPR_USER_CONSENTED, gdprUserConsented);

        Logging.getInstance().d("Dralefen.Storage", "gdpr user consented: " + String.valueOf(gdprUserConsented));
    }

    /**
     * The old user id is stored under KEY_FINGERPRINT; if the old file has none, null is written.
     */
    private void migrateUserId() {
        SharedPreferences prefs = context.getSharedPreferences(DEPRECATED_PREFS_KEY_USER_ID, Context.MODE_PRIVATE);
        String userId = prefs.getString(DEPRECATED_KEY_USER_ID, null);

        keyValueStorage.putString(KEY_FINGERPRINT, userId);

        Logging.getInstance().d("Dralefen.Storage", "migrating user-id: " + userId);
    }

    private void migrateUserRequiresGdprCompliance() {
        SharedPreferences prefs = context.getSharedPreferences(DEPRECATED_PREFS_KEY_GDPR_COMPLIANCE, Context.MODE_PRIVATE);
        boolean userRequiresGdprCompliance = prefs.getBoolean(DEPRECATED_KEY_USER_REQUIRES_GDPR_COMPLIANCE, false);

        keyValueStorage.putBoolean(KEY_USER_REQUIRES_GDPR_COMPLIANCE, userRequiresGdprCompliance);

        Logging.getInstance().d("Dralefen.Storage", "user requires gdpr compliance: " + String.valueOf(userRequiresGdprCompliance));
    }

    @Override
    public int getAppLaunchCount() {
        // Example: the store has no count and the old file holds 3, so 3 is copied over and
        // returned; later calls read it straight from the store.
        if (!keyValueStorage.contains(KEY_APP_LAUNCH_COUNT)) {
            migrateAppLaunchCount();
        }

        return keyValueStorage.getInt(KEY_APP_LAUNCH_COUNT, 0);
    }

    @Override
    public String getFingerprint() {
        if (!keyValueStorage.contains(KEY_FINGERPRINT)) {
            migrateFingerprint();
        }

        return keyValueStorage.getString(KEY_FINGERPRINT, null);
    }

    @Override
    public boolean getGDPRUserConsented() {
        if (!keyValueStorage.contains(KEY_GDPR_USER_CONSENTED)) {
            migrateGdprUserConsented();
        }

        return keyValueStorage.getBoolean(KEY_GDPR_USER_CONSENTED, false);
    }

    @Override
    public boolean getUserRequiresGDPRCompliance() {
        if(!keyValueStorage.contains(KEY_USER_REQUIRES_GDPR_COMPLIANCE)) {
            migrateUserRequiresGdprCompliance();
        }

        return keyValueStorage.getBoolean(KEY_USER_REQUIRES_GDPR_COMPLIANCE,false);
    }

    @Override
    public void incrementAppLaunchCount() {
        // Reads through the getter so that any old count is migrated before it is incremented; an
        // old count of 3 becomes 4.
        int count = getAppLaunchCount();
        count++;

        keyValueStorage.putInt(KEY_APP_LAUNCH_COUNT, count);
    }

    @Override
    public void setFingerprint(String fingerprint) {
        keyValueStorage.putString(KEY_FINGERPRINT, fingerprint);
    }

    @Override
    public void clearFingerprint() {
        // Removing from the store alone is not enough, because getFingerprint would then migrate
        // again from the old files.
        keyValueStorage.remove(KEY_FINGERPRINT);

        removeLegacyFingerprintPrefs();
        removeLegacyUserIdPrefs();
    }

    @Override
    public void setUserRequiresGDPRCompliance(boolean userRequiresGDPRCompliance) {
        keyValueStorage.putBoolean(KEY_USER_REQUIRES_GDPR_COMPLIANCE, userRequiresGDPRCompliance);
    }

    @Override
    public void setGDPRUserConsented(boolean userConsented) {
        keyValueStorage.putBoolean(KEY_GDPR_USER_CONSENTED, userConsented);
    }
}
