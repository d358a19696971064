/*
 * Handles continuous lenses: for each batch of local detections it plays a notification, can draw
 * the detected corners, and submits a search request automatically. With proactive search enabled
 * and a tracking delegate set, it follows objects instead. The first batch of a run starts
 * tracking and submits once, and later batches only update the tracking. A 2-second Timer ends the
 * run once batches stop. lastTrackingTimestamp is shared between the results callback and the
 * Timer's background thread, and -1 marks that no run is active. The cooldown timestamp is set
 * only when the session actually starts a search task.
 */
package it.dralefen.sdk.internal.lens;

import android.text.TextUtils;

import it.dralefen.sdk.DralefenSearchRequest;
import it.dralefen.sdk.exception.searchtask.DralefenSearchTaskBuilderException;
import it.dralefen.sdk.exception.session.DralefenInvalidSessionException;
import it.dralefen.sdk.internal.DralefenLocalDetectionResultsManager;
import it.dralefen.sdk.internal.DralefenSessionInternal;
import it.dralefen.sdk.internal.DralefenTrackingAnimationDelegate;
import it.dralefen.sdk.internal.util.Logging;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

public class DralefenContinuousLensController extends DralefenBaseLensController {
    private Timer detectionResetTimer;
    /**
     * -1 means no tracking run is active; a positive value is the time in milliseconds of the
     * latest batch in the run.
     */
    long lastTrackingTimestamp = -1L;
    boolean proactiveSearchEnabled;
    /**
     * A separate copy is kept because the base class's options field is private.
     */
    private final HashMap<String, Object> options;

    DralefenContinuousLensController(String lensId,
                       DralefenSessionInternal session,
                       DetectorFactory detectorFactory,
                       DralefenLocalDetectionResultsManager localDetectionResultsManager,
                       LocalDetectorNotificationController localDetectorNotificationController,
                       int height,
                       int width,
                       int displayOrientation,
                       DralefenTrackingAnimationDelegate trackingDelegate,
                       boolean proactiveSearchEnabled,
                       HashMap<String, Object> options) {
        super(lensId, session, detectorFactory, localDetectionResultsManager, localDetectorNotificationController, height, width, displayOrientation, trackingDelegate, options);
        this.proactiveSearchEnabled = proactiveSearchEnabled;
        this.options = options;
    }

    /**
     * Stops at the first barcode. An empty list gives false.
     */
    private boolean containsBarcode(List<DetectorResult> detectorResultList) {
        boolean containsBarcode = false;

        for (DetectorResult result : detectorResultList) {

            if (result.getDetectorType() == DetectorResult.DetectorResultType.BARCODE) {
                containsBarcode = true;
                break;
            }
        }

        return containsBarcode;
    }

    /**
     * Cancels any pending reset and schedules a new one-shot 2000 ms task. Each batch therefore
     * pushes the deadline back, and the reset fires 2 s after the last batch. The task runs on the
     * Timer's own thread, calling didLooseTrackingObject and setting the timestamp back to -1.
     */
    private void scheduleTrackingReset() {
        if (detectionResetTimer != null) {
            detectionResetTimer.cancel();
            detectionResetTimer = null;
        }

        detectionResetTimer = new Timer();
        detectionResetTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (trackingDelegate != null) {
                    trackingDelegate.didLooseTrackingObject();
                }

                lastTrackingTimestamp = -1;
            }
        }, 2000);
    }

    @Override
    boolean isInCooldown() {
        // Proactive mode never enters cooldown, so every batch is tracked.
        if (proactiveSearchEnabled) {
            return false;
        }
        return super.isInCooldown();
    }

    boolean isCornerNotificationEnabled() {
        // Corner overlays are drawn for every lens except "dralefen.1D".
        return !"dralefen.1D".equals(lensId);
    }

    @Override
    public void onLocalDetectorResultsReceived(List<DetectorResult> detectorResultList) {
        Logging.getInstance().d(TAG, "onLocalDetectorResultsReceived: " + (detectorResultList != null ? detectorResultList.size() : "empty"));

        boolean shouldBarcodeSearchBeDisabled = false;

        if (options != null && options.get("DralefenKeyDisableBarcodeSearchTask") != null) {
            // When present, the option must hold a Boolean, or the cast fails.
            shouldBarcodeSearchBeDisabled = (Boolean) options.get("DralefenKeyDisableBarcodeSearchTask");
        }

        // True only for the 1D or universal lens when barcode searches are disabled. For example,
        // "dralefen.2D" with the option set to true still gives false.
        boolean shouldDetectBarcodesOnly = ("dralefen.1D".equals(this.lensId) || "dralefen.universal".equals(this.lensId)) && shouldBarcodeSearchBeDisabled;

        DralefenSearchRequest dralefenSearchRequest = null;

        // Batches that are null, empty or inside the cooldown skip notification and building, so
        // the request stays null.
        if (!isInCooldown() && detectorResultList != null && !detectorResultList.isEmpty()) {

            if (session.hasDetectionListeners()) {
                // Listeners are called before buildRequest can remove barcodes from the list, so
                // they still see the barcodes.
                forwardDetectorResultsToListeners(detectorResultList);
            }

            // The first result alone supplies the type and corners passed to notifyDetection.
            DetectorResult detectorResult = detectorResultList.get(0);

            // check if the proactive search is run when the tracking animation delegate is provided
            if (proactiveSearchEnabled && trackingDelegate != null) {

                // if this is not the start of the tracking animation, just track the detector results
                if (lastTrackingTimestamp > 0) {
                    trackingDelegate.trackDetectorResults(detectorResultList);
                } else {
                    // if this is the start of the tracking animation, play the "real time" notification, start tracking,
                    // and submit the search request
                    localDetectorNotificationController.playNotification();
                    trackingDelegate.didStartTrackingObject();

                    // we submit the search request only the first time we find a result
                    submitRequest(buildRequest(detectorResultList, shouldDetectBarcodesOnly));
                }

                // Refreshing the timestamp and rescheduling the reset on every batch keeps the run
                // alive. The early return avoids the normal notification and a second submission.
                lastTrackingTimestamp = System.currentTimeMillis();
                scheduleTrackingReset();
                detectionInProgress = false;
                return;
            }

            if (shouldDetectBarcodesOnly && containsBarcode(detectorResultList)) {
                // In barcode-only mode, the sound and corners play only at the start of a run, and
                // the timer ends the run after 2 s without barcodes. The else branch notifies on
                // every batch.
                if (lastTrackingTimestamp <= 0) {
                    localDetectorNotificationController.playNotification();
                    if (isCornerNotificationEnabled()) {
                        localDetectorNotificationController.notifyDetection(detectorResult.getDetectorType(), detectorResult != null ? detectorResult.getCorners() : null, displayOrientation, width, height);
                    }
                }
                lastTrackingTimestamp = System.currentTimeMillis();
                scheduleTrackingReset();
            } else {
                localDetectorNotificationController.playNotification();
                if (isCornerNotificationEnabled()) {
                    localDetectorNotificationController.notifyDetection(detectorResult.getDetectorType(), detectorResult != null ? detectorResult.getCorners() : null, displayOrientation, width, height);
                }
            }

            // In barcode-only mode, the barcodes are removed first. A batch holding only a barcode
            // then yields an empty list, buildSearchRequest returns null, and nothing is
            // submitted.
            dralefenSearchRequest = buildRequest(detectorResultList, shouldDetectBarcodesOnly);
        } else if (proactiveSearchEnabled && lastTrackingTimestamp > 0 && trackingDelegate != null) {
            // In proactive mode, an empty, null or in-cooldown batch ends the run at once instead
            // of waiting for the timer.
            trackingDelegate.didLooseTrackingObject();
            lastTrackingTimestamp = -1L;
        }

        // A null request is ignored. Clearing the flag lets handleNewFrame start the next
        // detection pass.
        submitRequest(dralefenSearchRequest);
        detectionInProgress = false;
    }

    /**
     * Removes barcode entries through the iterator, so it changes the caller's list in place, and
     * the list must support removal. Builder failures are logged and return null.
     */
    private DralefenSearchRequest buildRequest(List<DetectorResult> detectorResultList,
                                            boolean shouldDetectBarcodesOnly) {
        DralefenSearchRequest dralefenSearchRequest = null;

        if (shouldDetectBarcodesOnly) {
            for (ListIterator<DetectorResult> it = detectorResultList.listIterator(); it.hasNext(); ) {
                if (it.next().getDetectorType() == DetectorResult.DetectorResultType.BARCODE) {
                    it.remove();
                }
            }
        }

        try {
            dralefenSearchRequest = buildSearchRequest(detectorResultList);
        } catch (DralefenSearchTaskBuilderException exception) {
            Logging.getInstance().e(TAG, "automaticallySubmitLocalDetectionResults", exception);
        }

        return dralefenSearchRequest;
    }

    /**
     * The cooldown starts only when startSearchTask returns non-null. A null request or an empty
     * workflow id leaves everything unchanged.
     */
    private void submitRequest(DralefenSearchRequest dralefenSearchRequest) {
        if (dralefenSearchRequest == null) {
            return;
        }

        String workflowId = session.getConfigHelper().getWorkflowIdFromLensId(lensId);
        if (!TextUtils.isEmpty(workflowId)) {
            try {
                if (session.startSearchTask(dralefenSearchRequest, workflowId, this) != null) {
                    detectionCooldownTimestamp = System.currentTimeMillis();
                }
            } catch (DralefenInvalidSessionException exception) {
                Logging.getInstance().e(TAG, "automaticallySubmitLocalDetectionResults", exception);
            }
        }
    }
}
