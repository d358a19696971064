/*
 * Implemented by DyScanView for BGView and CornerView.
 */
package com.torrator.android.dyscan;

import android.graphics.RectF;

/**
 * Gives the rectangle the card is to be held in.
 */
interface RectProvider {
    void fillRect(RectF rect);
}
