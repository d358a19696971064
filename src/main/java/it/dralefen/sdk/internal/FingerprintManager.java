/*
 * Keeps an identifier string in user preferences. getFingerprint returns the stored value or, when
 * none is stored, generates a random UUID and saves it. storeHashedFingerprint replaces the stored
 * value with the lowercase hex SHA-1 of a supplied string. The stateful methods are synchronized
 * on the instance, so read-generate-store sequences don't interleave.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.text.TextUtils;

import it.dralefen.sdk.internal.util.Logging;

import java.security.MessageDigest;
import java.util.UUID;

public class FingerprintManager {
    private static final String TAG = "Dralefen";
    private static final String HASH_FORMAT_SHA1 = "SHA1";

    private final Context context;
    private final DralefenUserPreferences userPreferences;

    public FingerprintManager(Context context, DralefenUserPreferences userPreferences) {
        // Assertions run only when enabled, so a null argument may otherwise surface only at first
        // use.
        assert context != null;
        assert userPreferences != null;

        this.context = context;
        this.userPreferences = userPreferences;
    }

    @SuppressWarnings("unused")
    synchronized void clearFingerprint() {
        userPreferences.clearFingerprint();
    }

    synchronized void storeHashedFingerprint(String fingerprint) {
        String hashedFingerprint;
        try {
            hashedFingerprint = hashFingerprint(fingerprint);

            // Null or empty input hashes to null and leaves the stored value untouched; digest
            // errors are logged and also leave it unchanged.
            if (!TextUtils.isEmpty(hashedFingerprint)) {
                userPreferences.setFingerprint(hashedFingerprint);
            }

        } catch (Exception e) {
            Logging.getInstance().e(TAG, "setFingerprint", e);
        }
    }

    public synchronized String getFingerprint() {
        String fingerprint = userPreferences.getFingerprint();

        // The generated UUID is stored as is, not hashed like the value from
        // storeHashedFingerprint.
        if (fingerprint == null || fingerprint.isEmpty()) {
            fingerprint = generateFingerprint();

            userPreferences.setFingerprint(fingerprint);
        }

        return fingerprint;
    }

    String hashFingerprint(String fingerprint) throws Exception {
        String hash = null;

        if (fingerprint != null && !fingerprint.isEmpty()) {

            MessageDigest digest = MessageDigest.getInstance(HASH_FORMAT_SHA1);
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // it.
            digest.update(fingerprint.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hashedBuffer = new StringBuffer();

            for (byte aMessageDigest : messageDigest) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded byte,
                // e.g. 0x0a becomes 0x10a, then "10a", then "0a".
                hashedBuffer.append(Integer.toString((aMessageDigest & 0xff) + 0x100, 16).substring(1));
            }

            hash = hashedBuffer.toString();
        }

        return hash;
    }

    String generateFingerprint() {
        return UUID.randomUUID().toString();
    }
}
