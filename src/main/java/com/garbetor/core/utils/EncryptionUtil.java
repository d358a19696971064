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
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String KEY_PASSWORD = "my_account_password";

    /** Keeps the signed-in user's password for a later fingerprint sign-in; null forgets it. */
    public static void savePassword(String password) {
        if (password == null) {
            SharedPrefUtils.removePreference(KEY_PASSWORD);
        } else {
            SharedPrefUtils.addPreference(KEY_PASSWORD, password);
        }
    }

    /** The kept password, "" when there is none. */
    public static String getPassword() {
        return SharedPrefUtils.getStringPreference(KEY_PASSWORD, "");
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
        return new String(cipher.doFinal(fromBase64(base64)), StandardCharsets.UTF_8);
    }

    /** The SHA-256 of a text's UTF-8 bytes, in lower-case hex. */
    public static String sha256(String value) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static String toBase64(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

    /** The bytes that the Base64 text stands for. */
    public static byte[] fromBase64(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }
}
