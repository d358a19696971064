/*
 * Wraps a native routine from the imagecompare library that compares two bitmaps with a fixed
 * tolerance and region size, and returns the differing regions as rectangles.
 */
package com.mitetia.mobileReplay.imageDiff;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ImageDiffer {

    private float tolerance;
    private int regionSize;

    static {
        // Runs once when the class initialises; diffImage cannot be linked without it.
        System.loadLibrary("imagecompare");
    }

    public ImageDiffer(float tolerance, int regionSize) {
        this.tolerance = tolerance;
        this.regionSize = regionSize;
    }

    /**
     * Calculates diff between two images and return the regions that are different.
     */
    public Rect[] diff(Bitmap image, Bitmap comparator) {
        Rect[] regions = diffImage(image, comparator, tolerance, regionSize);

        return regions;
    }

    private native static Rect[] diffImage(Bitmap predecessor, Bitmap successor, float tolerance, int regionSize);
}
