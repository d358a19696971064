/*
 * Callback that receives a new scale value as a float.
 */
package com.mitetia.mobileReplay.recorder;

public interface ScalingChangedListener {

    void onScalingChanged(float scale);
}
