/*
 * A SurfaceView that runs the camera preview and feeds each frame to a lens controller for
 * detection, and also exposes start/stop and zoom controls. init must run first: it injects
 * dependencies and creates the lens controller, and start reads its session from that controller.
 * start opens and configures the camera through DralefenCameraHelper, rebuilds the controller via
 * resumeDetection with the current preview size and rotation, then registers for surface
 * callbacks, which stop and restart the preview as the surface changes. Frames arrive in one
 * reused buffer that onPreviewFrame hands to the controller and queues again.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import it.dralefen.sdk.DralefenCameraControls;
import it.dralefen.sdk.exception.lens.DralefenInvalidLensException;
import it.dralefen.sdk.internal.di.DralefenInject;
import it.dralefen.sdk.internal.lens.DetectorFactory;
import it.dralefen.sdk.internal.lens.LocalDetectorNotificationController;
import it.dralefen.sdk.internal.lens.DralefenBaseLensController;
import it.dralefen.sdk.internal.lens.DralefenLensControllerFactory;
import it.dralefen.sdk.internal.lens.DralefenLensControllerFactoryImpl;
import it.dralefen.sdk.internal.util.Logging;

import java.util.HashMap;
import java.util.List;

public class DralefenCameraPreview extends SurfaceView implements Camera.PreviewCallback, DralefenCameraControls, SurfaceHolder.Callback {

	/**
	 * Built at construction with the view's context; both init and resumeDetection create
	 * controllers through it.
	 */
	private final DralefenLensControllerFactory lensControllerFactory = new DralefenLensControllerFactoryImpl(getContext());

	/**
	 * Filled by the session injector in init, before the first lens controller is built.
	 */
	@DralefenInject
	public DetectorFactory detectorFactory;
	@DralefenInject
	public DralefenLocalDetectionResultsManager localDetectionResultsManager;

	private SurfaceHolder holder;
	private Camera camera;
	private Camera.Size optimalSize;
	private List<Camera.Size> supportedPreviewSizes;
	private DralefenBaseLensController lensController;
	private LocalDetectorNotificationController localDetectorNotificationController;
	/**
	 * Cached so values outlive the camera. The preview sizes keep the last size read, and the
	 * orientation, last computed by getPreviewRotation, is used by handleTap.
	 */
	private int lastKnownDisplayOrientation, lastKnownPreviewHeight, lastKnownPreviewWidth;
	private HashMap<String, Object> options;
	private int previewBufferSize;
	private byte[] previewBuffer;
	private DralefenCameraHelper cameraHelper;
	private OnDetectionStateChangeListener listener;
	private DralefenTrackingAnimationDelegate trackingDelegate;

	public DralefenCameraPreview(final Context context) {
		super(context);
		initCameraHelper();
	}

	public DralefenCameraPreview(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initCameraHelper();
	}

	public DralefenCameraPreview(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initCameraHelper();
	}

	public DralefenCameraPreview(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initCameraHelper();
	}

	/**
	 * Sized from the current preview dimensions and queued before startPreview, so the camera has
	 * a buffer for its first frame.
	 */
	private void allocatePreviewBuffer() {
		previewBufferSize = getPreviewBufferSize();
		previewBuffer = new byte[previewBufferSize];
		camera.addCallbackBuffer(previewBuffer);
		camera.setPreviewCallbackWithBuffer(this);
	}

	private void initCameraHelper() {
		cameraHelper = new DralefenCameraHelper();
	}

	private void configureAutoFocus() {
		if (camera != null && cameraHelper.hasAutoFocus(getContext())) {
			camera.cancelAutoFocus();
			cameraHelper.enableContinuousFocus(camera, getContext());
		}
	}

	//region Camera.PreviewCallback Implementation
	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera) {
		// Frames reach the controller only when a listener exists and reports that detection is
		// not suspended; without a listener, no frame is processed.
		if (lensController != null && listener != null && !listener.isDetectionSuspended()) {
			lensController.handleNewFrame(data);
		}
		// The single buffer is queued again after every frame, even a skipped one; without this
		// the camera has no buffer for the next frame and callbacks stop.
		camera.addCallbackBuffer(previewBuffer);
	}
	//endregion

	//region SurfaceHolder.Callback Implementation
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		startCameraPreview();
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
		// Restarting binds the preview to the resized surface and reallocates the buffer for the
		// current preview size.
		stopCameraPreview();
		startCameraPreview();
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		stopCameraPreview();
	}
	//endregion

	//region DralefenCameraControls Implementation
	@Override
	public boolean start() {
		boolean didStart = false;
		// getSession() reads the lens controller, so init must have succeeded before start.
		if (getSession() != null && cameraHelper.hasCamera(getContext())) {
			camera = cameraHelper.openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
			if (camera != null) {
				// Supported sizes are kept for onMeasure, which picks its own optimal size from
				// them.
				supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
				// The preview size is set before resumeDetection so the new controller is built
				// with the real preview height and width.
				cameraHelper.setOptimalPreviewSize(camera, getHeight(), getWidth());
				resumeDetection();
				cameraHelper.applyPreviewFormat(camera);
				// getPreviewRotation also records lastKnownDisplayOrientation for mapping taps.
				camera.setDisplayOrientation(getPreviewRotation());
				holder = getHolder();
				holder.addCallback(this);
				// True only when the preview actually started.
				didStart = startCameraPreview();
			}
		}
		return didStart;
	}

	@Override
	public void stop() {
		if (camera != null) {
			stopCameraPreview();
			// After the field is cleared, getZoom returns 0 and the preview-size getters return
			// their cached values.
			camera.release();
			camera = null;
		}
		// Runs even when no camera was open, so the listener is always told about suspension.
		suspendDetection();
	}

	@Override
	public int getZoom() {
		if (camera != null) {
			Camera.Parameters parameters = cameraHelper.getCameraParameters(camera);
			if (parameters != null) {
				return parameters.getZoom();
			}
		}
		return 0;
	}

	@Override
	public boolean setZoom(final int zoom) {
		if (camera != null) {
			final Camera.Parameters parameters = cameraHelper.getCameraParameters(camera);
			// Valid levels run from 0 to getMaxZoom() - 1; a maximum of 30 accepts 0 to 29.
			// Anything else, or a failing setParameters, returns false.
			if (parameters != null && zoom >= 0 && zoom < parameters.getMaxZoom()) {
				try {
					parameters.setZoom(zoom);
					camera.setParameters(parameters);
					return true;
				} catch (final RuntimeException e) {
					Logging.getInstance().e("Dralefen.Camera", "unable to set zoom", e);
				}
			}
		}
		return false;
	}
	//endregion

	//region View Events
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int viewWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int viewHeight = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// The optimal size is chosen once and then kept for all later measures, even after
		// resizes.
		if (supportedPreviewSizes != null && optimalSize == null) {
			optimalSize = cameraHelper.chooseOptimalSize(supportedPreviewSizes, viewWidth, viewHeight);
		}
		if (optimalSize == null) {
			setMeasuredDimension(viewWidth, viewHeight);
		} else {
			final float ratio = (float) optimalSize.height / optimalSize.width;
			final float currentViewRatio = (float) viewWidth / viewHeight;
			int finalWidth, finalHeight;
			// Keeps the preview aspect by holding one side and growing the other. A 1920x1080
			// preview gives a ratio of 0.5625. A 1080x1800 view (0.6) keeps width 1080 and grows
			// height to 1080 / 0.5625 = 1920; a 1080x1920 view keeps height 1920 and gets width
			// 1920 * 0.5625 = 1080.
			if (ratio >= currentViewRatio) {
				finalHeight = viewHeight;
				finalWidth = (int) (viewHeight * ratio);
			} else {
				finalWidth = viewWidth;
				finalHeight = (int) (viewWidth / ratio);
			}
			setMeasuredDimension(finalWidth, finalHeight);
		}
	}
	//endregion

	private boolean startCameraPreview() {
		boolean success = false;
		// Uses the holder set by start(); any exception from binding or starting is swallowed and
		// reported only as false.
		if (camera != null && holder.getSurface() != null) {
			try {
				camera.setPreviewDisplay(holder);
				allocatePreviewBuffer();
				camera.startPreview();
				configureAutoFocus();
				success = true;
				// The layout request makes onMeasure size the view to the chosen preview aspect.
				requestLayout();
				invalidate();
			} catch (final Exception e) {
			}
		}
		return success;
	}

	private void stopCameraPreview() {
		if (camera != null) {
			try {
				// The frame callback is detached before the preview halts; exceptions are ignored
				// so teardown always returns normally.
				camera.setPreviewCallbackWithBuffer(null);
				camera.cancelAutoFocus();
				camera.stopPreview();
			} catch (final Exception e) {
			}
		}
	}

	//region Lens Management
	String getLensId() {
		return (lensController != null) ? lensController.getLensId() : null;
	}

	public void init(
			final DralefenSessionInternal session,
			final String lensID,
			final LocalDetectorNotificationController localDetectorNotificationController,
			final HashMap<String, Object> options
	) throws DralefenInvalidLensException {
		session.getDralefenContext().getInjector().inject(this);
		this.localDetectorNotificationController = localDetectorNotificationController;
		this.options = options;
		lensController = lensControllerFactory.create(
				lensID,
				session,
				detectorFactory,
				localDetectionResultsManager,
				localDetectorNotificationController,
				getPreviewHeight(),
				getPreviewWidth(),
				getPreviewRotation(),
				trackingDelegate,
				options
		);
	}

	public void resumeDetection() {
		// Without a lens id there is nothing to rebuild, and the listener is not notified.
		if (TextUtils.isEmpty(getLensId())) {
			return;
		}
		try {
			final DralefenBaseLensController previousController = lensController;
			// The new controller is created before the old one is destroyed, so a failing create
			// leaves the previous controller in place. The listener is notified either way.
			lensController = lensControllerFactory.create(
					getLensId(),
					getSession(),
					detectorFactory,
					localDetectionResultsManager,
					localDetectorNotificationController,
					getPreviewHeight(),
					getPreviewWidth(),
					getPreviewRotation(),
					trackingDelegate,
					options
			);
			if (previousController != null) {
				previousController.destroy();
			}
		} catch (DralefenInvalidLensException e) {
			Logging.getInstance().e("Dralefen.Lens", "DralefenCameraPreview.resumeDetection", e);
		}
		if (listener != null) {
			listener.onDetectionResumed();
		}
	}

	public void suspendDetection() {
		// The controller is destroyed but the reference is kept, so getLensId and getSession still
		// answer for a later resumeDetection.
		if (lensController != null) {
			lensController.destroy();
		}
		if (listener != null) {
			listener.onDetectionSuspended();
		}
	}

	public void setDetectionStateChangeListener(final OnDetectionStateChangeListener listener) {
		this.listener = listener;
	}

	public void handleTap(final float x, final float y) {
		if (lensController != null) {
			float previewX = x;
			float previewY = y;

			Camera.Parameters parameters = cameraHelper.getCameraParameters(camera);
			if (parameters != null) {
				Camera.Size previewSize = parameters.getPreviewSize();

				if (previewSize != null) {
					// At 90 or 270 degrees the preview is rotated against the view, so its width
					// and height swap before scaling. A 1920x1080 preview at 90 in a 540x960 view
					// gives both ratios as 2, so a tap at (270, 480) maps to (540, 960).
					boolean shouldSwap = (lastKnownDisplayOrientation % 180) != 0;
					float ratioWidth = (float) ((shouldSwap) ? previewSize.height : previewSize.width) / getWidth();
					float ratioHeight = (float) ((shouldSwap) ? previewSize.width : previewSize.height) / getHeight();
					previewX = x * ratioWidth;
					previewY = y * ratioHeight;
				}
			}
			lensController.handleTap(previewX, previewY);

		}
	}

	public boolean doesLensAcceptTapEvents() {
		return (lensController != null) && lensController.doesLensAcceptTapEvents();
	}

	public byte[] getLastFrameData() {
		return (lensController != null) ? lensController.getLastFrameData() : null;
	}

	public int getPreviewRotation() {
		// Always queries camera id 0, and caches the result for handleTap.
		lastKnownDisplayOrientation = cameraHelper.getCameraOrientation(getContext(), 0);
		return lastKnownDisplayOrientation;
	}

	public int getPreviewHeight() {
		if (camera != null) {
			Camera.Parameters parameters = cameraHelper.getCameraParameters(camera);
			if (parameters != null) {
				Camera.Size size = parameters.getPreviewSize();
				if (size != null) {
					lastKnownPreviewHeight = size.height;
				}
			}
		}
		// Returns the last size read, or 0 if no preview size has been read yet.
		return lastKnownPreviewHeight;
	}

	public int getPreviewWidth() {
		if (camera != null) {
			Camera.Parameters parameters = cameraHelper.getCameraParameters(camera);
			if (parameters != null) {
				Camera.Size size = parameters.getPreviewSize();
				if (size != null) {
					lastKnownPreviewWidth = size.width;
				}
			}
		}
		return lastKnownPreviewWidth;
	}
	//endregion

	//region Getters and Setters
	void setTrackingAnimationDelegate(final DralefenTrackingAnimationDelegate delegate) {
		this.trackingDelegate = delegate;
		// Needs an existing lens controller, so init must come first.
		lensController.setTrackingDelegate(delegate);
	}

	DralefenSessionInternal getSession() {
		return lensController.getSession();
	}

	public DralefenTrackingAnimationDelegate getTrackingDelegate() {
		return trackingDelegate;
	}

	private int getPreviewBufferSize() {
		// Computed from the current preview size, so it must run after that size is set.
		final int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
		return getPreviewHeight() * getPreviewWidth() * bitsPerPixel;
	}
	//endregion
}
