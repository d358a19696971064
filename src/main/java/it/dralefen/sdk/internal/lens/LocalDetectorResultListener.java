/*
 * Callback receiving the combined results of one local detection pass.
 */
package it.dralefen.sdk.internal.lens;

import java.util.List;

public interface LocalDetectorResultListener {
    void onLocalDetectorResultsReceived(List<DetectorResult> detectorResults);
}
