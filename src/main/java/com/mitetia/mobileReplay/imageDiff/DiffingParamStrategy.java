/*
 * Source of the region size and tolerance used for image diffing.
 */
package com.mitetia.mobileReplay.imageDiff;

public interface DiffingParamStrategy {
    public int getDiffRegionSize();
    public int getTolerance();
}
