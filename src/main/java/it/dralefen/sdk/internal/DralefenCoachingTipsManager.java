/*
 * Records, per lens id, whether coaching tips have been shown, as booleans in a key-value store
 * under PREFS_KEY. Ids never marked read as not shown.
 */
package it.dralefen.sdk.internal;

import android.content.Context;

public class DralefenCoachingTipsManager {

    private static final String PREFS_KEY = "it.dralefen.sdk.COACHING_TIPS";

    private final DralefenKeyValueStorage keyValueStorage;

    public DralefenCoachingTipsManager(Context context) {
        // Public callers always get immediateWrite set to false.
        this(context, false);
    }

    DralefenCoachingTipsManager(Context context, boolean immediateWrite) {
        keyValueStorage = new DralefenKeyValueStorageImpl(context, PREFS_KEY, immediateWrite);
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    boolean hasShownTips(String lensId) {
        return keyValueStorage.getBoolean(lensId, false);
    }

    void markShown(String lensId) {
        keyValueStorage.putBoolean(lensId, true);
    }

}
