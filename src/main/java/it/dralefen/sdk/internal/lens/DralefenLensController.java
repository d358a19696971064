/*
 * Controller that the factory creates for the "dralefen.3D" lens; it starts no searches on its
 * own. Each batch of results is forwarded to the detection listeners, subject to cooldown. It is
 * then stored in the results manager, which handleTap reads to build tap requests, and passed to
 * the tracking delegate.
 */
package it.dralefen.sdk.internal.lens;

import it.dralefen.sdk.internal.DralefenLocalDetectionResultsManager;
import it.dralefen.sdk.internal.DralefenSessionInternal;
import it.dralefen.sdk.internal.DralefenTrackingAnimationDelegate;
import it.dralefen.sdk.internal.util.Logging;

import java.util.HashMap;
import java.util.List;

public class DralefenLensController extends DralefenBaseLensController {

    DralefenLensController(String lensId,
                        DralefenSessionInternal session,
                        DetectorFactory detectorFactory,
                        DralefenLocalDetectionResultsManager localDetectionResultsManager,
                        LocalDetectorNotificationController localDetectorNotificationController,
                        int height,
                        int width,
                        int displayOrientation,
                        DralefenTrackingAnimationDelegate trackingDelegate,
                        HashMap<String, Object> options) {
        super(lensId, session, detectorFactory, localDetectionResultsManager, localDetectorNotificationController, height, width, displayOrientation, trackingDelegate, options);
    }

    @Override
    public void onLocalDetectorResultsReceived(List<DetectorResult> detectorResultList) {
        Logging.getInstance().d(TAG, "onLocalDetectorResultsReceived: " + (detectorResultList != null ? detectorResultList.size() : "empty"));

        // The cooldown restarts only when results were forwarded. The results manager and tracking
        // delegate get every batch, null included.
        if (!isInCooldown() && detectorResultList != null && session.hasDetectionListeners()) {
            forwardDetectorResultsToListeners(detectorResultList);
            detectionCooldownTimestamp = System.currentTimeMillis();
        }

        localDetectionResultsManager.updateResults(detectorResultList);

        if (trackingDelegate != null) {
            trackingDelegate.trackDetectorResults(detectorResultList);
        }
        // Clearing the flag lets handleNewFrame start the next detection task.
        detectionInProgress = false;
    }
}
