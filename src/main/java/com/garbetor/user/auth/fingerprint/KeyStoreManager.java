/*
 * Keeps one shared AndroidKeyStore, AES key generator and AES/CBC/PKCS7 cipher for fingerprint
 * login and stored-password encryption. The fingerprint key under DEFAULT_KEY_NAME is created at
 * construction unless a preference records an earlier success. initDefaultCipher prepares the
 * shared cipher for the fingerprint dialog. The same cipher object is also reused by
 * saveEncryptedPassword and getDecryptedPassword with a second key that needs no user
 * authentication. Preference flags record whether the fingerprint key exists and whether it was
 * permanently invalidated, for other classes to read.
 */
package com.garbetor.user.auth.fingerprint;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.persist.SharedPrefUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * KeyStoreManager is where we generate a new key, and initialize a cipher. The
 * parameters used when generating a key determine what the key can be used for.
 * The fingerprint key requires user authentication and is invalidated when new
 * fingerprints are enrolled on the device.
 */
public class KeyStoreManager {
    /**
     * Joins the Base64 ciphertext and Base64 IV; ']' is outside the Base64 alphabet, so splitting
     * on it yields exactly the two parts.
     */
    private static final String SEPARATOR = "]";
    /**
     * Keystore alias of the password-encryption key, separate from the fingerprint key so it can
     * be used without fingerprint authentication.
     */
    private static final String DEFAULT_KEY_PASSWORD = "password_key";

    public static final String DEFAULT_KEY_NAME = "default_key";

    private static final String TAG = "KeyStoreManager";
    /**
     * All three are left null below API 23 because initKeyStore returns before creating them.
     */
    private KeyStore mKeyStore;

    private KeyGenerator mKeyGenerator;
    private Cipher defaultCipher;

    /**
     * Created when the class loads, so the constructor's key creation runs on first access to
     * KeyStoreManager.
     */
    private static KeyStoreManager sInstance = new KeyStoreManager();

    public static synchronized KeyStoreManager getInstance() {
        if (sInstance == null)
            sInstance = new KeyStoreManager();
        return sInstance;
    }

    private KeyStoreManager() {
        try {
            initKeyStore();
            // The preference avoids regenerating, and so replacing, an existing fingerprint key on
            // each process start; createKey sets it to true only after a key was generated.
            if (!SharedPrefUtils.getBooleanPreference("crypto_key_created_for_fingerprint", false)) {
                createKey(DEFAULT_KEY_NAME, true);
            }
        } catch (Exception e) {
            l.i(TAG, "init failed");
        }
    }

    /**
     * Initializes KeyStore, KeyGenerator and Cipher.
     *
     * @throws Exception
     *             Thrown if failed to get an instance of {@link KeyStore} or
     *             {@link KeyGenerator} or {@link Cipher}.
     */
    private void initKeyStore() throws Exception {
        // Below API 23 the AndroidKeyStore AES support used here is unavailable, so the fields
        // stay null and later methods return early instead.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
        try {
            mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }

        try {
            // Transformation string AES/CBC/PKCS7Padding, matching the block mode and padding that
            // both generated keys allow.
            defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }
    }

    /**
     * Creates a symmetric key in the Android Key Store which can only be used
     * after the user has successfully authenticated with fingerprint.
     * The key is always invalidated by new biometric enrollment.
     */
    public void createKey(String keyName, boolean invalidatedByBiometricEnrollment) throws Exception {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        try {
            // The AndroidKeyStore must be loaded before use; loading with null takes no password
            // or stream.
            mKeyStore.load(null);
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with a fingerprint to authorize every use
                    // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // On API 24 and above enrollment invalidation is switched on with a literal true; the
            // boolean argument is not read in this method.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(true);
            }

            mKeyGenerator.init(builder.build());
            mKeyGenerator.generateKey();
            // A new key clears the invalidated flag, so isCryptoKeyPermanentlyInvalidated reports
            // false until initCipher hits the invalidation again.
            SharedPrefUtils.addPreference("crypto_key_created_for_fingerprint", true);
            SharedPrefUtils.addPreference("crypto_key_permanently_invalidated", false);
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            // Clearing the flag makes the next construction retry key creation; the exception is
            // rethrown unchecked for the caller to handle.
            SharedPrefUtils.addPreference("crypto_key_created_for_fingerprint", false);
            throw new RuntimeException(exc);
        }
    }

    /**
     * Initialize the {@link Cipher} instance with the created key in the
     * {@link #createKey(String, boolean)} method.
     *
     * @return {@code true} if initialization is successful, {@code false} if
     *         the lock screen has been disabled or reset after key generation,
     *         or if a fingerprint got enrolled after key generation.
     */
    private boolean initCipher(Cipher cipher, String keyName) {
        // Returns false below API 23, on a permanently invalidated key, or throws for any other
        // keystore or key error.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;
        try {
            mKeyStore.load(null);
            // Encrypt mode without parameters lets the cipher generate a fresh random IV; the key
            // is read without a password.
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) mKeyStore.getKey(keyName, null));
            return true;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException
                | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
            // KeyPermanentlyInvalidatedException is a subclass of InvalidKeyException, so it
            // arrives in this catch and is told apart here.
            if (e instanceof KeyPermanentlyInvalidatedException) {
                SharedPrefUtils.addPreference("crypto_key_permanently_invalidated", true);
                return false;
            } else {
                throw new RuntimeException("Failed to init Cipher", e);
            }
        }
    }

    public boolean initDefaultCipher() {
        return initCipher(defaultCipher, DEFAULT_KEY_NAME);
    }

    public Cipher getDefaultCipher() {
        return defaultCipher;
    }

    /**
     * Returns "ciphertext]IV" in Base64 without storing it; getDecryptedPassword expects this
     * format in the "encrypted_password_v2" preference.
     */
    public String saveEncryptedPassword(String textPlainPassword) {
        byte[] plaintextBytes;
        String base64BytesIV;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Each call generates a new key under the same alias, replacing the previous one,
                // so earlier stored passwords can no longer be decrypted.
                mKeyGenerator.init(new KeyGenParameterSpec.Builder(DEFAULT_KEY_PASSWORD,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
            }
            // Initializing with the freshly generated key also replaces any fingerprint
            // initialization on the shared cipher, so a dialog must re-run initDefaultCipher
            // afterwards.
            defaultCipher.init(Cipher.ENCRYPT_MODE, mKeyGenerator.generateKey());
            base64BytesIV = EncryptionUtil.toBase64(defaultCipher.getIV());
            plaintextBytes = defaultCipher.doFinal(textPlainPassword.getBytes("UTF-8"));
            return EncryptionUtil.toBase64(plaintextBytes) + SEPARATOR + base64BytesIV;

        } catch (BadPaddingException | IllegalBlockSizeException
               | UnsupportedEncodingException | InvalidKeyException | InvalidAlgorithmParameterException exc) {
            l.logBreadCrumbs("Error saving encrypted password " + exc.getLocalizedMessage());
            throw new RuntimeException("Failed to save Password", exc);
        }
    }

    public String getDecryptedPassword() {
        // Stays empty when decryption fails with a listed exception, so callers get "" rather than
        // an exception.
        String decryptedPlainPassword = "";

        try {
            mKeyStore.load(null);
            KeyStore.SecretKeyEntry keyEntry =
                    (KeyStore.SecretKeyEntry) mKeyStore.getEntry(DEFAULT_KEY_PASSWORD, null);
            // A missing preference gives "", which splits into one part and triggers the
            // AssertionError below, which is not caught here.
            String encryptedDataArr = SharedPrefUtils.getStringPreference("encrypted_password_v2", "");
            String[] textCombined = encryptedDataArr.split(SEPARATOR);
            // For example "QUJD]REVG" splits into "QUJD" and "REVG"; more or fewer separators fail
            // this check.
            if (textCombined.length != 2) {
                throw new AssertionError(
                        "String to decrypt must be of the form: " + "'BASE64_DATA" + SEPARATOR + "BASE64_IV'");
            }
            byte[] encryptedData = EncryptionUtil.fromBase64(textCombined[0]);
            byte[] iv = EncryptionUtil.fromBase64(textCombined[1]);
            // CBC decryption must use the exact IV stored with the ciphertext, or the padding
            // check fails with BadPaddingException.
            defaultCipher.init(Cipher.DECRYPT_MODE, keyEntry.getSecretKey(),
                    new IvParameterSpec(iv));
            decryptedPlainPassword = new String(defaultCipher.doFinal(encryptedData), "UTF-8");

        } catch (NoSuchAlgorithmException | KeyStoreException | UnrecoverableEntryException
                | CertificateException | IOException | BadPaddingException
                | IllegalBlockSizeException | InvalidAlgorithmParameterException
                | InvalidKeyException exc) {
            l.logBreadCrumbs("Error getting password from KeyStore " + exc.getLocalizedMessage());
        }

        return decryptedPlainPassword;
    }


}
