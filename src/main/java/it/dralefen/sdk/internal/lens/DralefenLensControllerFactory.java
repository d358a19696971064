package it.dralefen.sdk.internal.lens;

import it.dralefen.sdk.exception.lens.DralefenInvalidLensException;
import it.dralefen.sdk.internal.DralefenLocalDetectionResultsManager;
import it.dralefen.sdk.internal.DralefenSessionInternal;
import it.dralefen.sdk.internal.DralefenTrackingAnimationDelegate;

import java.util.HashMap;

/**
 * Creates the controller that fits a lens id.
 */
public interface DralefenLensControllerFactory {

    /**
     * Returns a {@link DralefenBaseLensController} appropriate for the selected lens.
     *
     * @param lensId the selected lens id
     * @param session the current session
     * @return a {@link DralefenBaseLensController} appropriate for the selected lens
     * @throws DralefenInvalidLensException if an invalid lens id is passed
     */
    DralefenBaseLensController create(String lensId,
                             DralefenSessionInternal session,
                             DetectorFactory detectorFactory,
                             DralefenLocalDetectionResultsManager localDetectionResultsManager,
                             LocalDetectorNotificationController localDetectorNotificationController,
                             int height,
                             int width,
                             int displayOrientation,
                             DralefenTrackingAnimationDelegate trackingDelegate,
                             HashMap<String, Object> options) throws DralefenInvalidLensException;

}
