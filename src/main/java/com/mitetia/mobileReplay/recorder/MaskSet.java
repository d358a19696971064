/*
 * Holds the native and web mask rectangles of one capture along with its timestamp, and compares
 * two sets by passing each array pair to Mask.maskSetsAreDifferent.
 */
package com.mitetia.mobileReplay.recorder;

import android.graphics.Rect;

public class MaskSet {
    private Rect [] nativeMasks;
    private Rect [] webMasks;
    private long timestamp;

    public MaskSet(Rect[] nativeMasks, Rect[] webMasks, long timestamp) {
        this.nativeMasks = nativeMasks;
        this.webMasks = webMasks;
        this.timestamp = timestamp;
    }

    public Rect[] getNativeMasks() {
        return nativeMasks;
    }

    public Rect[] getWebMasks() {
        return webMasks;
    }

    public Rect[] getAllMasks() {
        return getNativeMasks();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean sameAs(MaskSet otherMaskSet) {
        // Two sets match when they are the same object, or when neither the web arrays nor the
        // native arrays differ; the web arrays are compared first.
        return otherMaskSet == this || !(Mask.maskSetsAreDifferent(getWebMasks(), otherMaskSet.getWebMasks())
                || Mask.maskSetsAreDifferent(getNativeMasks(), otherMaskSet.getNativeMasks()));
    }
}
