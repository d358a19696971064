package it.dralefen.sdk.internal;

/**
 * Defines a simple key-value storage that stores String, int, and boolean primitives.
 */
interface DralefenKeyValueStorage {

    /**
     * Tells whether the key has a stored value.
     */
    boolean contains(String key);

    /**
     * Each getter returns defaultValue when the key is absent.
     */
    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    void putInt(final String key, int value);

    void putString(final String key, String value);

    void putBoolean(final String key, boolean value);

    void remove(String key);
}
