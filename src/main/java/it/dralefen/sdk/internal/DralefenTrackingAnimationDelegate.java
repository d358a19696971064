/*
 * Callbacks a tracking overlay receives: tracking start and loss, each batch of detector results,
 * and the preview size and rotation.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.lens.DetectorResult;

import java.util.List;

public interface DralefenTrackingAnimationDelegate {
    void didStartTrackingObject();
    void didLooseTrackingObject();
    void trackDetectorResults(List<DetectorResult> results);
    void setCameraPreviewDimensions(float width, float height, int displayOrientation);
}
