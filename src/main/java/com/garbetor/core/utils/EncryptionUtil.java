/*
 * Hashes text with MD5 and SHA-256, reads keys and deciphers text, and keeps the signed-in user's
 * password in shared preferences. savePassword seals the password with AES-GCM under a key held in
 * the Android key store and stores the IV and sealed bytes as one Base64 value, which getPassword
 * opens again. Where sealing fails, the password is stored as given under a second key, and
 * getPassword moves such a value to the sealed form when it reads it.
 */
package com.garbetor.core.utils;

import com.garbetor.core.utils.persist.SharedPrefUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing utilities, and the kept password of the signed-in user.
 */
public final class EncryptionUtil {

    private EncryptionUtil() {
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of value; "" for null. */
    public static String md5(String value) {
        if (value == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x writes each byte as two lower-case hex digits, a negative byte included, so
                // the 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String KEY_PASSWORD = "my_account_password";
    /** The kept password sealed with passwordKey; KEY_PASSWORD holds it as given where that key can't be made. */
    private static final String KEY_SEALED_PASSWORD = "my_account_password_sealed";
    private static final String PASSWORD_KEY_ALIAS = "my_account_password_key";
    private static final String PASSWORD_CIPHER = "AES/GCM/NoPadding";
    /**
     * GCM's usual 12-byte IV; getPassword reads exactly this many bytes as the IV, so it must
     * match what the cipher gives when sealing.
     */
    private static final int PASSWORD_IV_LENGTH = 12;

    /** The device-bound key that seals the kept password, made on first use. */
    private static javax.crypto.SecretKey passwordKey() throws Exception {
        java.security.KeyStore keyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
        // The Android key store must be loaded, with null since it takes no stream, before its
        // entries can be read.
        keyStore.load(null);
        if (keyStore.containsAlias(PASSWORD_KEY_ALIAS)) {
            // An existing key is reused, so every password sealed before stays readable; only the
            // first call makes a key.
            return (javax.crypto.SecretKey) keyStore.getKey(PASSWORD_KEY_ALIAS, null);
        }
        javax.crypto.KeyGenerator generator = javax.crypto.KeyGenerator.getInstance(
                android.security.keystore.KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new android.security.keystore.KeyGenParameterSpec.Builder(PASSWORD_KEY_ALIAS,
                android.security.keystore.KeyProperties.PURPOSE_ENCRYPT | android.security.keystore.KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(android.security.keystore.KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(android.security.keystore.KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    /** Keeps the signed-in user's password for a later fingerprint sign-in; null forgets it. */
    public static void savePassword(String password) {
        SharedPrefUtils.removePreference(KEY_PASSWORD);
        // Both entries are removed first, so saving null forgets the password and a new save never
        // leaves an older form behind.
        SharedPrefUtils.removePreference(KEY_SEALED_PASSWORD);
        if (password != null) {
            try {
                javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(PASSWORD_CIPHER);
                cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, passwordKey());
                // The cipher picks the IV itself at init; it is stored in front of the sealed
                // bytes so that reading can recover it.
                byte[] iv = cipher.getIV();
                byte[] sealed = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
                byte[] stored = new byte[iv.length + sealed.length];
                System.arraycopy(iv, 0, stored, 0, iv.length);
                System.arraycopy(sealed, 0, stored, iv.length, sealed.length);
                // Stored layout: the 12 IV bytes, then the sealed password with its authentication
                // tag, all as one line of Base64.
                SharedPrefUtils.addPreference(KEY_SEALED_PASSWORD, toBase64(stored));
            } catch (Exception e) {
                // the device's key store makes no such key (before Android 6, which has no fingerprint
                // sign-in): kept as given
                SharedPrefUtils.addPreference(KEY_PASSWORD, password);
            }
        }
    }

    /** The kept password, "" when there is none. */
    public static String getPassword() {
        String stored = SharedPrefUtils.getStringPreference(KEY_SEALED_PASSWORD, "");
        if (stored.isEmpty()) {
            // kept as given, by an earlier version or where the key can't be made: sealed from now on
            // where it can be
            String password = SharedPrefUtils.getStringPreference(KEY_PASSWORD, "");
            if (!password.isEmpty()) {
                // Saving again removes the plain entry and stores the sealed one; if sealing still
                // fails, the plain entry is written back, so the password is kept.
                savePassword(password);
            }
            return password;
        }
        try {
            byte[] data = fromBase64(stored);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(PASSWORD_CIPHER);
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, passwordKey(),
                    new javax.crypto.spec.GCMParameterSpec(128, data, 0, PASSWORD_IV_LENGTH));
            return new String(cipher.doFinal(data, PASSWORD_IV_LENGTH, data.length - PASSWORD_IV_LENGTH),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A sealed value that can't be opened, for instance once its key is gone or the data
            // has changed, is dropped, so later reads return "" at once.
            SharedPrefUtils.removePreference(KEY_SEALED_PASSWORD);
            return "";
        }
    }

    /** The bytes as Base64 text, on one line. */
    /** The public key of an X.509 certificate in a raw resource (the script signatures' key). */
    public static java.security.PublicKey readPublicKey(int rawResId) throws Exception {
        try (java.io.InputStream in = com.garbetor.THDApplication.getInstance().getResources().openRawResource(rawResId)) {
            return java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
        }
    }

    /** A Base64 text deciphered with the key under the given transformation, as UTF-8 text. */
    public static String decrypt(java.security.Key key, String base64, String transformation) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(transformation);
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
        // The transformation must suit the key and the way the text was enciphered; any failure is
        // thrown to the caller rather than caught.
        return new String(cipher.doFinal(fromBase64(base64)), StandardCharsets.UTF_8);
    }

    /** The SHA-256 of a text's UTF-8 bytes, in lower-case hex. */
    public static String sha256(String value) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        // There is no null check, so value must not be null. Each of the 32 digest bytes gives two
        // hex digits, 64 characters in all.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static String toBase64(byte[] bytes) {
        // NO_WRAP leaves out line breaks, so the text fits in one preference value.
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

    /** The bytes that the Base64 text stands for. */
    public static byte[] fromBase64(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }
}
