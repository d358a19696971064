/*
 * Receives camera preview frames through a buffered callback and runs the registered local
 * detectors on one frame at a time. When detectors report results, it plays a notification sound
 * and builds a search request from the barcode values, image-match values and a bitmap of the
 * saved frame, then starts the search on the session under the lens workflow. When the search
 * ends, processing is cleared and a cooldown begins, during which new results are discarded. The
 * fields processing, suspended, data, width and height are shared between the frame path and the
 * search path. resume must run before frames arrive, because it sizes the buffer and records the
 * frame dimensions.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.google.android.gms.vision.barcode.Barcode;

import it.dralefen.sdk.DralefenScanner;
import it.dralefen.sdk.DralefenSearchRequest;
import it.dralefen.sdk.DralefenSearchResponse;
import it.dralefen.sdk.DralefenSearchTask;
import it.dralefen.sdk.DralefenSearchTaskListenerAdapter;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenException;
import it.dralefen.sdk.exception.searchtask.DralefenSearchTaskBuilderException;
import it.dralefen.sdk.exception.session.DralefenInvalidSessionException;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.lens.DetectorResult;
import it.dralefen.sdk.internal.lens.LocalDetectorNotificationController;
import it.dralefen.sdk.internal.lens.LocalDetectorResultListener;
import it.dralefen.sdk.internal.lens.LocalDetectorTask;
import it.dralefen.sdk.internal.lens.DralefenDetector;
import it.dralefen.sdk.internal.util.Logging;

import java.util.ArrayList;
import java.util.List;

public class DralefenScannerImpl implements
        Camera.PreviewCallback,
        LocalDetectorResultListener,
        DralefenScanner {

    /**
     * Default window after a completed search during which new detector results are ignored. It
     * applies whenever cooldown is null.
     */
    private static final long DEFAULT_COOLDOWN_MS = 3_000;
    private static final String TAG = "Dralefen.Scanner";
    private final BitmapUtils bitmapUtils = new BitmapUtils();
    private final DralefenDetectionDescriptorFactory detectionDescriptorFactory = new DralefenDetectionDescriptorFactoryImpl();

    private final EventReporter eventReporter;
    private final Workflow workflow;
    private final String id;

    /**
     * Null until the first search completes, so no cooldown applies before then.
     */
    private Long lastResultTimestamp;
    /**
     * Set by computeFrameBufferSize during resume and used by searchForResults to convert the
     * saved frame; onPreviewFrame reads its own local copies instead.
     */
    private int width;
    private int height;

    /**
     * True from the moment a frame is handed to the detectors until its results are discarded,
     * building the search throws, or the search task reports back. While it is true, new frames
     * skip detection.
     */
    boolean processing;
    boolean suspended;

    /**
     * The last frame handed to the detectors, kept so searchForResults can turn it into a bitmap.
     */
    private byte[] data;
    private byte[] previewBuffer;
    private int previewBufferSize;
    private Camera.PreviewCallback passthroughPreviewCallback;
    private List<DralefenDetector> detectors;

    private final LocalDetectorNotificationController notificationController;
    private final Camera camera;
    private final DralefenSessionInternal session;

    private Long cooldown;

    DralefenScannerImpl(DralefenSessionInternal session,
                            Camera camera,
                            LocalDetectorNotificationController detectorNotificationController,
                            String id,
                            Workflow workflow,
                            EventReporter eventReporter) {
        this.session = session;
        this.camera = camera;
        this.notificationController = detectorNotificationController;
        this.id = id;
        this.workflow = workflow;
        this.eventReporter = eventReporter;
    }

    /**
     * Stamping the time starts the cooldown, and clearing processing lets the next frame be
     * analysed.
     */
    private void onDetectionComplete() {
        lastResultTimestamp = System.currentTimeMillis();
        processing = false;
    }

    void addDetector(DralefenDetector detector) {
        if (detectors == null) {
            detectors = new ArrayList<>();
        }
        detectors.add(detector);
    }

    @SuppressWarnings("deprecation")
    int computeFrameBufferSize() {
        // The size is preview height times width times the format's bits per pixel; for example,
        // 640 by 480 at 12 bits gives 3,686,400. As a side effect, it stores the preview width and
        // height in the fields.
        int bitsPerPixel = ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat());
        height = camera.getParameters().getPreviewSize().height;
        width = camera.getParameters().getPreviewSize().width;
        int size = height * width;
        size *= bitsPerPixel;
        return size;
    }

    void onSearchFailed() {
        Logging.getInstance().d(TAG, "onDralefenSearchTaskFailed");
        onDetectionComplete();
    }

    void onSearchFinished() {
        Logging.getInstance().d(TAG, "onDralefenSearchTaskFinished");
        onDetectionComplete();
    }

    @Override
    public String getLensId() {
        return id;
    }

    @Override
    public DralefenSession getSession() {
        return session;
    }

    @Override
    public boolean isSuspended() {
        return suspended;
    }

    @Override
    public void onLocalDetectorResultsReceived(List<DetectorResult> detectorResults) {
        Logging.getInstance().d(TAG, "onLocalDetectorResultsReceived");
        // Results that arrive during cooldown, or an empty or null result list, end this frame's
        // processing with no sound and no search.
        if (isInCooldown() || detectorResults == null || detectorResults.isEmpty()) {
            processing = false;
            return;
        }
        try {
            // The sound plays before the request is built, so it plays even if building then
            // fails.
            notificationController.playNotification();
            searchForResults(detectorResults);
        } catch (DralefenException e) {
            Logging.getInstance().e(TAG, "onLocalDetectorResultsReceived", e);
            processing = false;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only one frame is analysed at a time, and only while the scanner is not suspended and
        // has at least one detector.
        if (!processing && !suspended && detectors != null && !detectors.isEmpty()) {
            processing = true;
            this.data = data;
            int width = camera.getParameters().getPreviewSize().width;
            int height = camera.getParameters().getPreviewSize().height;
            LocalDetectorTask detectorTask = new LocalDetectorTask(detectors, this, data, width, height);
            detectorTask.processFrameData();
        }
        // The passthrough callback receives every frame, whether or not that frame was analysed.
        if (passthroughPreviewCallback != null) {
            passthroughPreviewCallback.onPreviewFrame(data, camera);
        }
        // Requeues the buffer so that, with setPreviewCallbackWithBuffer, the camera can deliver
        // the next frame.
        camera.addCallbackBuffer(previewBuffer);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void resume() throws RuntimeException {
        // Allocates one buffer sized from the current preview parameters and queues it before
        // registering this callback, so frames have somewhere to land.
        previewBufferSize = computeFrameBufferSize();
        previewBuffer = new byte[previewBufferSize];
        camera.addCallbackBuffer(previewBuffer);
        camera.setPreviewCallbackWithBuffer(this);
        suspended = false;
        notificationController.init();
    }

    @Override
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        passthroughPreviewCallback = callback;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void suspend() throws RuntimeException {
        // Sets suspended first, so a frame arriving during teardown skips detection.
        suspended = true;
        camera.setPreviewCallback(null);
        previewBuffer = null;
        notificationController.release();
    }

    boolean isInCooldown() {
        if (lastResultTimestamp == null) return false;
        // The scanner is in cooldown while the current time minus the window is at or before the
        // last result. With the last result at 10,000 ms and a 3,000 ms window: at 12,500 the
        // value is 9,500, which is ≤ 10,000, so results are still ignored; at 13,001 it is 10,001,
        // and detection resumes.
        return System.currentTimeMillis() - (cooldown != null ? cooldown : DEFAULT_COOLDOWN_MS) <= lastResultTimestamp;
    }

    void searchForResults(List<DetectorResult> detectorResults) throws DralefenSearchTaskBuilderException, DralefenInvalidSessionException {
        DralefenSearchRequest.Builder builder = new DralefenSearchRequest.Builder();
        // Null results and results with no type are skipped. Barcodes also notify the session's
        // detection listeners, and each matched type is tracked as an analytics event.
        for(DetectorResult result : detectorResults){
            if (result != null) {
                DetectorResult.DetectorResultType type = result.getDetectorType();
                if (type != null) {
                    switch (type) {
                        case BARCODE:
                            builder.barcode(((Barcode)result.getValue()).displayValue);
                            session.forwardDetectionToRegisteredListeners(detectionDescriptorFactory.create((Barcode)result.getValue()));
                            eventReporter.track(LocalDetectionDescriptor.barcodeScanSuccess());
                            break;
                        case IMAGE_MATCH:
                            builder.imageMatch((String)result.getValue());
                            eventReporter.track(LocalDetectionDescriptor.imageMatchSuccess());
                            break;
                    }
                }
            }
        }
        // Treats the saved frame as NV21 and uses the width and height recorded in resume, so
        // resume must have run first.
        Bitmap image = bitmapUtils.getBitmapFromNV21FrameData(data, width, height);
        DralefenSearchRequest request = builder
                .bitmap(image)
                .searchParameters(session.getSearchParametersForInternallyCreatedSearchRequest(image, null))
                .build();
        // Either listener callback clears processing and starts the cooldown.
        session.startSearchTask(request, workflow.getId(), new DralefenSearchTaskListenerAdapter() {
            @Override
            public void onDralefenSearchTaskFailed(DralefenSearchTask task, List<DralefenError> error) {
                onSearchFailed();
            }

            @Override
            public void onDralefenSearchTaskFinished(DralefenSearchTask task, DralefenSearchResponse response) {
                onSearchFinished();
            }
        });
    }
}
