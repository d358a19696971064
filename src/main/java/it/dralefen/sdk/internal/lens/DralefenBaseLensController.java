/*
 * Runs local detection on camera frames and turns detections or taps into search requests for the
 * session. handleNewFrame stores each NV21 frame and creates the lens's detectors from the
 * DetectorFactory on the first frame. It then starts a LocalDetectorTask with this controller as
 * its listener. detectionInProgress allows one detection pass at a time, and the subclasses clear
 * it in onLocalDetectorResultsReceived. Requests attach a bitmap of the latest frame and are
 * started on the session under the workflow id mapped from the lens id. A cooldown timestamp,
 * written by subclasses, makes isInCooldown hold for a few seconds after a detection is acted on.
 */
package it.dralefen.sdk.internal.lens;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.android.gms.vision.barcode.Barcode;

import it.dralefen.sdk.DralefenLensSettings;
import it.dralefen.sdk.DralefenSearchRequest;
import it.dralefen.sdk.DralefenSearchTaskListenerAdapter;
import it.dralefen.sdk.exception.searchtask.DralefenSearchTaskBuilderException;
import it.dralefen.sdk.exception.session.DralefenInvalidSessionException;
import it.dralefen.sdk.internal.BitmapUtils;
import it.dralefen.sdk.internal.DralefenDetectionDescriptorFactory;
import it.dralefen.sdk.internal.DralefenDetectionDescriptorFactoryImpl;
import it.dralefen.sdk.internal.DralefenLocalDetectionResultsManager;
import it.dralefen.sdk.internal.DralefenSessionInternal;
import it.dralefen.sdk.internal.DralefenTrackingAnimationDelegate;
import it.dralefen.sdk.internal.util.Logging;

import java.util.HashMap;
import java.util.List;

/**
 * Extending the search task listener adapter lets the controller pass itself to
 * session.startSearchTask. Implementing LocalDetectorResultListener lets it receive the results of
 * its own detector tasks.
 */
public abstract class DralefenBaseLensController extends DralefenSearchTaskListenerAdapter
        implements LocalDetectorResultListener {

    protected final static String TAG = "Dralefen.Lens";

    /**
     * Used by getCooldown whenever the cooldown field is null, giving a 3000 ms window.
     */
    private static final long DEFAULT_COOLDOWN_MS = 3000L;

    /**
     * Epoch milliseconds of the last accepted detection or started search, written only by
     * subclasses. It starts at 0, so with a real clock isInCooldown is false until the first
     * write.
     */
    protected long detectionCooldownTimestamp;
    protected DralefenSessionInternal session;
    protected String lensId;
    protected final int height;
    protected final int width;
    protected final int displayOrientation;
    protected DralefenLocalDetectionResultsManager localDetectionResultsManager;
    protected LocalDetectorNotificationController localDetectorNotificationController;
    protected DralefenTrackingAnimationDelegate trackingDelegate;
    /**
     * Package-private so the subclasses in this package can reset it when results arrive. While it
     * is true, handleNewFrame starts no new task.
     */
    boolean detectionInProgress;
    /**
     * The most recent frame, overwritten by every handleNewFrame call, including frames that
     * arrive while detection is in progress. Every request builder and getLastFrameData read it.
     */
    private byte [] data;
    private BitmapUtils bitmapUtils;
    /**
     * Stays null until the first frame, when the detector factory fills it from the lens id and
     * settings.
     */
    private List<DralefenDetector> detectors;
    private LocalDetectorTask currentLocalDetectorTask;
    private DetectorFactory detectorFactory;
    private DralefenDetectionDescriptorFactory detectionDescriptorFactory;

    /**
     * Holds the cooldown window; when it is null, getCooldown falls back to DEFAULT_COOLDOWN_MS.
     */
    private Long cooldown;

    private HashMap<String, Object> options;

    protected DralefenBaseLensController(String lensId,
                                      DralefenSessionInternal session,
                                      DetectorFactory detectorFactory,
                                      DralefenLocalDetectionResultsManager localDetectionResultsManager,
                                      LocalDetectorNotificationController localDetectorNotificationController,
                                      int height,
                                      int width,
                                      int displayOrientation,
                                      DralefenTrackingAnimationDelegate trackingDelegate,
                                      HashMap<String, Object> options) {
        this.session = session;
        this.lensId = lensId;
        this.detectorFactory = detectorFactory;
        this.localDetectionResultsManager = localDetectionResultsManager;
        this.localDetectorNotificationController = localDetectorNotificationController;
        this.height = height;
        this.width = width;
        this.displayOrientation = displayOrientation;
        this.trackingDelegate = trackingDelegate;
        this.options = options;

        this.bitmapUtils = new BitmapUtils();
        this.detectionDescriptorFactory = new DralefenDetectionDescriptorFactoryImpl();
    }

    /**
     * Used for taps when there are no stored detection results. The last frame is converted using
     * the controller's width, height and orientation. If that conversion yields null, null is
     * returned and handleTap only logs a warning. The tap point becomes the anchor both on the
     * request and in the session's search parameters.
     */
    private DralefenSearchRequest buildTapSearchRequest(float x, float y) throws DralefenSearchTaskBuilderException {

        Bitmap imageToSearch = bitmapUtils.getBitmapFromNV21FrameData(data, width, height, displayOrientation);

        DralefenSearchRequest dralefenSearchRequest = null;
        if (imageToSearch != null) {
            Float[] anchor = makeAnchor(x, y);
            dralefenSearchRequest = new DralefenSearchRequest.Builder()
                    .anchor(anchor)
                    .bitmap(imageToSearch)
                    .searchParameters(session.getSearchParametersForInternallyCreatedSearchRequest(imageToSearch, anchor))
                    .build();
        }

        return dralefenSearchRequest;
    }

    long getCooldown() {
        // For example, a null cooldown gives 3000, and a cooldown of 500 gives 500.
        return cooldown != null ? cooldown : DEFAULT_COOLDOWN_MS;
    }

    /**
     * Given a list of local detection results builds a request to be sent to the search task.
     * @param detectorResultList list of detection results
     */
    protected DralefenSearchRequest buildSearchRequest(List<DetectorResult> detectorResultList)  throws DralefenSearchTaskBuilderException{
        // Returns null for a null or empty list, so callers can skip submission. Null entries, and
        // entries with a null type, are skipped. A barcode result contributes its Barcode
        // displayValue and an image match its String value. Any other type adds nothing, but the
        // request is still built with the bitmap. No anchor is given because these requests do not
        // come from a tap.
        DralefenSearchRequest dralefenSearchRequest = null;
        if (detectorResultList != null && !detectorResultList.isEmpty()) {
            DralefenSearchRequest.Builder searchRequestBuilder = new DralefenSearchRequest.Builder();

            for (DetectorResult detectorResult : detectorResultList) {

                if (detectorResult != null) {
                    DetectorResult.DetectorResultType detectorResultType = detectorResult.getDetectorType();

                    if (detectorResultType != null) {
                        switch (detectorResultType) {

                            case BARCODE:
                                searchRequestBuilder.barcode(((Barcode)detectorResult.getValue()).displayValue);
                                break;
                            case IMAGE_MATCH:
                                searchRequestBuilder.imageMatch((String)detectorResult.getValue());
                                break;
                        }

                    }
                }
            }


            // Uses whatever frame handleNewFrame stored last, which can be a later frame than the
            // one the results were computed on.
            Bitmap bitmap = bitmapUtils.getBitmapFromNV21FrameData(data, width, height, displayOrientation);

            dralefenSearchRequest = searchRequestBuilder
                    .bitmap(bitmap)
                    .searchParameters(session.getSearchParametersForInternallyCreatedSearchRequest(bitmap, null))
                    .build();
        }

        return dralefenSearchRequest;
    }

    /**
     * Cancels the running task and releases every detector. The list is cleared, not set to null,
     * so a later handleNewFrame finds no detectors and starts no task.
     */
    public void destroy() {

        if (currentLocalDetectorTask != null) {
            currentLocalDetectorTask.cancel(true);
            currentLocalDetectorTask = null;
        }

        if (detectors != null) {
            for (DralefenDetector dralefenDetector : detectors) {
                dralefenDetector.release();
            }
            detectors.clear();
        }
    }

    /**
     * Whether this lens accepts tap events.
     *
     * @return true if this lens accepts tap events, false otherwise
     */
    public boolean doesLensAcceptTapEvents() {
        // Returns false only for the "dralefen.1D" and "dralefen.2D" lens ids. Any other id,
        // including null, accepts taps.
        return !"dralefen.1D".equals(this.lensId) && !"dralefen.2D".equals(this.lensId);
    }

    /**
     * Only barcode results reach the session's detection listeners, each wrapped by the descriptor
     * factory; all other types are ignored. Null entries are skipped, but the list itself is
     * iterated, so it must not be null.
     */
    protected void forwardDetectorResultsToListeners(List<DetectorResult> detectorResultList) {

        for (DetectorResult detectorResult : detectorResultList) {
            if (detectorResult != null) {
                switch (detectorResult.getDetectorType()) {
                    case BARCODE:
                        session.forwardDetectionToRegisteredListeners(detectionDescriptorFactory.create((Barcode)detectorResult.getValue()));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public byte[] getLastFrameData() {
        return data;
    }

    public String getLensId() {
        return lensId;
    }

    public DralefenSessionInternal getSession() {
        return session;
    }

    public void handleNewFrame(byte[] data) {

        // save the current frame data
        this.data = data;

        // Detectors are created lazily here. The "DralefenKeyDetectionThreshold" option, when
        // present, must hold an Integer and becomes the 2D detection threshold.
        if (detectors == null) {
            DralefenLensSettings lensSettings = new DralefenLensSettings();

            if (options != null && options.containsKey("DralefenKeyDetectionThreshold")) {
                lensSettings.setDetectionThreshold2d((Integer) options.get("DralefenKeyDetectionThreshold"));
            }
            detectors = detectorFactory.getDetectorsFromLensId(lensSettings, lensId);
        }

        // Nothing happens while a pass is running or when the lens has no detectors.
        if (!detectionInProgress && !detectors.isEmpty()) {
            detectionInProgress = true;

            // A finished previous task is discarded. If the previous task has not run yet, the new
            // frame is not processed and the method returns.
            if (currentLocalDetectorTask != null) {

                if (currentLocalDetectorTask.hasBeenExecuted()) {
                    currentLocalDetectorTask = null;
                } else {
                    return;
                }
            }

            // Passing this as the listener routes the task's results back to the subclass's
            // onLocalDetectorResultsReceived.
            currentLocalDetectorTask = new LocalDetectorTask(detectors, this, data, width, height);
            currentLocalDetectorTask.processFrameData();
        }
    }

    public void handleTap(float x, float y) {
        DralefenSearchRequest dralefenSearchRequest = null;

        try {

            // Results stored by the results manager take precedence. For example, a tap with one
            // barcode result stored produces a request carrying that barcode plus the tap anchor.
            // With nothing stored, the raw last frame is searched instead.
            List<DetectorResult> detectorResultList = localDetectionResultsManager.getCurrentResults();

            if (detectorResultList != null && !detectorResultList.isEmpty()) {
                dralefenSearchRequest = buildTapRequestFromResults(detectorResultList, x, y);
            } else if (this.data != null) { // build a tap search request only if we still have frame data
                dralefenSearchRequest = buildTapSearchRequest(x, y);
            }

        } catch (DralefenSearchTaskBuilderException exception) {
            Logging.getInstance().e(TAG, "handleTap: " + x + ", " + y, exception);
        }

        if (dralefenSearchRequest != null) {
            // If the lens has no workflow id, the request is dropped without a log entry. An
            // invalid session is logged and not rethrown.
            String workflowId = session.getConfigHelper().getWorkflowIdFromLensId(lensId);
            if (!TextUtils.isEmpty(workflowId)) {
                try {
                    session.startSearchTask(dralefenSearchRequest, workflowId, this);
                } catch (DralefenInvalidSessionException exception) {
                    Logging.getInstance().e(TAG, "handleTap: " + x + ", " + y, exception);
                }
            }
        } else {
            Logging.getInstance().w(TAG, "handleTap: search request is null");
        }
    }

    public void setTrackingDelegate(DralefenTrackingAnimationDelegate delegate) {
        trackingDelegate = delegate;
    }

    /**
     * Boxed Float pair (x, y) as expected by the request builder's anchor and by the session's
     * search parameters.
     */
    private Float[] makeAnchor(float x, float y) {
        return new Float[]{x, y};
    }

    /**
     * Builds a request to be sent to the search task when a tap event is handled. The request will be built from both the detection results list
     * and the x, y coordinates of the tap event.
     *
     * @param detectorResultList list of detection results
     * @param x                  x-coordinate of the tap
     * @param y                  y-coordinate of the tap
     * @return a request object to be sent to the search task
     * @throws DralefenSearchTaskBuilderException if an error occurs while building the request
     */
    private DralefenSearchRequest buildTapRequestFromResults(List<DetectorResult> detectorResultList, float x, float y) throws DralefenSearchTaskBuilderException {
        // Applies the same per-type mapping as buildSearchRequest but also sets the tap anchor.
        // Unlike buildTapSearchRequest, it does not check the converted bitmap for null before
        // building.
        DralefenSearchRequest.Builder searchRequestBuilder = new DralefenSearchRequest.Builder();

        for (DetectorResult detectorResult : detectorResultList) {

            if (detectorResult != null) {
                DetectorResult.DetectorResultType detectorResultType = detectorResult.getDetectorType();

                if (detectorResultType != null) {
                    switch (detectorResultType) {

                        case BARCODE:
                            searchRequestBuilder.barcode(((Barcode) detectorResult.getValue()).displayValue);
                            break;
                        case IMAGE_MATCH:
                            searchRequestBuilder.imageMatch((String) detectorResult.getValue());
                            break;
                    }

                }
            }
        }


        Float[] anchor = makeAnchor(x, y);
        Bitmap bitmap = bitmapUtils.getBitmapFromNV21FrameData(data, width, height, displayOrientation);

        return searchRequestBuilder
                .anchor(anchor)
                .bitmap(bitmap)
                .searchParameters(session.getSearchParametersForInternallyCreatedSearchRequest(bitmap, anchor))
                .build();
    }

    boolean isInCooldown() {
        // True while less than the cooldown has passed since detectionCooldownTimestamp. For
        // example, with a timestamp of 10000 and a cooldown of 3000, now = 12000 gives 9000 <
        // 10000, so it is in cooldown. At now = 13500 it gives 10500, which is not in cooldown.
        return System.currentTimeMillis() - getCooldown() < detectionCooldownTimestamp;
    }
}
