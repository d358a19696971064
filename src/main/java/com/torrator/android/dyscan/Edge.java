/*
 * Holds one card edge index, from 0 to 3, that CornerView receives in a list.
 */
package com.torrator.android.dyscan;

/**
 * An edge of the card found in a frame: 0 top, 1 right, 2 bottom, 3 left.
 */
final class Edge {
    private final int index;

    Edge(int index) {
        this.index = index;
    }

    int getIndex() {
        return index;
    }
}
