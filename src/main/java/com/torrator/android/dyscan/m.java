/*
 * Keeps the bounds of one digit group, fixed at construction.
 */
package com.torrator.android.dyscan;

/**
 * One group of digits of a card number and its bounds.
 */
final class m {
    final e a;

    m(e bounds) {
        a = bounds;
    }
}
