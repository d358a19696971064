/*
 * Immutable holder of four floats, set once in the constructor, that k, m and w keep as their
 * bounds.
 */
package com.torrator.android.dyscan;

/**
 * Bounds of a text on the card, as fractions of the preview.
 */
final class e {
    final float a;
    final float b;
    final float c;
    final float d;

    e(float a, float b, float c, float d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
