/*
 * Callback for a local detection, reporting its result type and a width, height, left and top
 * value.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.lens.DetectorResult;

public interface LocalDetectorNotificationListener {
    void onDetection(DetectorResult.DetectorResultType status, int width, int height, int left, int top);
}
