/*
 * Converts a card's text to single-line Base64 and back. A null value passes through as null
 * either way.
 */
package com.torrator.android.dyscan;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * How a card's number and expiry are held: DEFAULT keeps them Base64-encoded.
 */
enum CardCipher {
    DEFAULT;

    String encode(String plain) {
        return plain == null ? null : Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    String decode(String encoded) {
        // decode reverses encode. Input that is not valid Base64 makes Base64.decode throw
        // IllegalArgumentException.
        return encoded == null ? null : new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
