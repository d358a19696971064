/*
 * Immutable pair that keeps a k in b and a w in c.
 */
package com.torrator.android.dyscan;

/**
 * What one frame gave: the card number and the expiry date.
 */
final class ag {
    final k b;
    final w c;

    ag(k number, w expiry) {
        b = number;
        c = expiry;
    }
}
