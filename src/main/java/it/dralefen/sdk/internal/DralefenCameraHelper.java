/*
 * Wraps the legacy android.hardware.Camera API for the preview view. It opens a camera, checks
 * device features, works out display orientation from display rotation and sensor mounting, and
 * chooses and applies the preview size, NV21 format and continuous focus. Failures are absorbed
 * instead of thrown: opening a camera and reading its info or parameters return null, and the
 * setter methods return early when the camera or its parameters are missing. Each parameter change
 * reads a fresh Camera.Parameters through getCameraParameters, edits it and writes it back with
 * setParameters.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import it.dralefen.sdk.internal.util.Logging;

import java.util.List;

class DralefenCameraHelper {

	/**
	 * Returns null instead of throwing when the camera cannot be opened, so callers must check for
	 * null.
	 */
	Camera openCamera(final int index) {
		Camera camera = null;
		try {
			camera = Camera.open(index);
		} catch (final Exception e) {

		}
		return camera;
	}

	boolean hasAutoFocus(final Context context) {
		// A null context yields false rather than a NullPointerException; hasCamera below does the
		// same.
		return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
	}

	boolean hasCamera(final Context context) {
		return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	int getDisplayRotation(final Context context) {
		final int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		// A rotation value outside the four Surface constants leaves the result at 0 degrees.
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}
		return degrees;
	}

	void applyPreviewFormat(final Camera camera) {
		if (camera != null) {
			final Camera.Parameters parameters = getCameraParameters(camera);
			if (parameters != null) {
				// NV21 is the format that DralefenCameraPreview sizes its preview buffer for.
				parameters.setPreviewFormat(ImageFormat.NV21);
				camera.setParameters(parameters);
			}
		}
	}

	int getCameraOrientation(final Context context, final int cameraId) {

		final Camera.CameraInfo info = getCameraInfo(cameraId);
		if (info == null) {
			return 0;
		}

		int result = 0;

		final int rotation = getDisplayRotation(context);
		// Combines the sensor mounting angle with display rotation into the value passed to
		// setDisplayOrientation. A back camera mounted at 90 with the display at 90 gives (90 - 90
		// + 360) % 360 = 0. A front camera at 270 with the display at 0 gives 270, then the
		// mirrored (360 - 270) % 360 = 90. Any other facing value leaves 0.
		switch (info.facing) {

			case Camera.CameraInfo.CAMERA_FACING_FRONT:
				result = (info.orientation + rotation) % 360;
				result = (360 - result) % 360;  // compensate the mirror
				break;

			case Camera.CameraInfo.CAMERA_FACING_BACK:
				result = (info.orientation - rotation + 360) % 360;
				break;

		}
		return result;

	}

	public Camera.CameraInfo getCameraInfo(final int cameraId) {
		final Camera.CameraInfo info = new Camera.CameraInfo();
		try {
			Camera.getCameraInfo(cameraId, info);
			return info;
		} catch (final RuntimeException e) {
			Logging.getInstance().e("Dralefen.Camera", "error getting camera info", e);
		}
		// Reached only after the failure is logged; callers treat null as having no info.
		return null;
	}

	void enableContinuousFocus(final Camera camera, final Context context) {

		// Returns quietly when the device lacks autofocus, leaving the current focus mode
		// unchanged.
		if (camera == null || !hasAutoFocus(context)) {
			return;
		}

		final Camera.Parameters parameters = getCameraParameters(camera);
		if (parameters == null) {
			return;
		}

		final List<String> supportedFocusModes = parameters.getSupportedFocusModes();
		if (supportedFocusModes == null) {
			return;
		}

		// Only continuous-video focus is applied. If that mode is not listed, the parameters are
		// not written back at all.
		for (int i = 0; i < supportedFocusModes.size(); i++) {
			final String focusMode = supportedFocusModes.get(i);
			if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO.equals(focusMode)) {
				parameters.setFocusMode(focusMode);
				camera.setParameters(parameters);
				break;
			}
		}
	}

	void setOptimalPreviewSize(final Camera camera, final float width, final float height) {
		final Camera.Parameters parameters = getCameraParameters(camera);
		if (parameters == null) {
			return;
		}

		final List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
		// Arguments go in as (height, width), so chooseOptimalSize gets w = height argument and h
		// = width argument. DralefenCameraPreview calls this with (getHeight(), getWidth()), so
		// the view width lands in w and the view height in h.
		final Camera.Size optimalSize = chooseOptimalSize(supportedSizes, (int) height, (int) width);

		if (optimalSize == null) {
			return;
		}

		parameters.setPreviewSize(optimalSize.width, optimalSize.height);
		camera.setParameters(parameters);
	}

	Camera.Size chooseOptimalSize(final List<Camera.Size> choices, final int w, final int h) {
		final double aspectTolerance = 0.1;
		// Example: w = 1080 and h = 1920 give a target of 1.778. A 1920x1080 size (1.778)
		// qualifies within the 0.1 tolerance; a 1440x1080 size (1.333) does not.
		final double targetRatio = (double) h / w;
		if (choices == null) {
			return null;
		}

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		for (final Camera.Size size : choices) {
			final double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > aspectTolerance) {
				continue;
			}
			// Among qualifying sizes, the one whose height is nearest h wins, and strict < keeps
			// the first on ties. With h = 1920, 1920x1080 (diff 840) beats 1280x720 (diff 1200).
			if (Math.abs(size.height - h) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - h);
			}
		}

		// Fallback when no size matched the aspect: the nearest height is taken regardless of
		// ratio. An empty list still returns null.
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (final Camera.Size size : choices) {
				if (Math.abs(size.height - h) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - h);
				}
			}
		}

		return optimalSize;
	}

	public Camera.Parameters getCameraParameters(final Camera camera) {
		Camera.Parameters parameters = null;
		// A null camera raises NullPointerException, which is a RuntimeException, so it is also
		// caught and logged here and null is returned.
		try {
			parameters = camera.getParameters();
		} catch (final RuntimeException e) {
			Logging.getInstance().e("Dralefen.Camera", "error getting camera parameters", e);
		}
		return parameters;
	}

}
