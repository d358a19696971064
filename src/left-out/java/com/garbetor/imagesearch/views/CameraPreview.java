/*
 * Shows a live camera preview on a surface: the surface callbacks set up and start the camera
 * passed in whenever the surface is created or resized, and stop and release it when the surface
 * is destroyed. Setup picks a preview size near the view's dimensions, prefers continuous-picture
 * focus over auto focus, and rotates the display for portrait use. Any camera failure is logged
 * and finishes the hosting image search activity with a camera error message.
 */
package com.garbetor.imagesearch.views;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garbetor.R;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.imagesearch.activities.ImageSearchActivity;

import java.util.List;

/**
 * Surface view class to display the camera preview
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Camera passed in by the creator; it is set to null once released, so a second release call
     * does nothing.
     */
    private Camera mCamera;

    private final ImageSearchActivity activity;

    private final String TAG = CameraPreview.class.getSimpleName();

    public CameraPreview(Context context, Camera camera) {
        super(context);
        // The context must be an ImageSearchActivity or this cast throws; the activity is kept so
        // that camera errors can finish it.
        this.activity = (ImageSearchActivity) context;
        mCamera = camera;
        SurfaceHolder mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
         setPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        try {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }catch (Exception e){
            AppLogger.e(TAG, "releaseCamera  "+e.getMessage());
            activity.finishWithError(R.string.camera_error);
        }
    }

    private void setPreview(SurfaceHolder holder) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.
        if (holder.getSurface() == null) {
            AppLogger.d(TAG,"Surface is null");
            return;
        }
        try {
            mCamera.stopPreview();
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.set("orientation", "portrait");
            // Matches against the view's current width and height, not the dimensions passed to
            // surfaceChanged.
            Camera.Size selectedSize = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), getWidth(), getHeight());
            parameters.setPreviewSize(selectedSize.width, selectedSize.height);
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is preferred and auto focus is the fallback; if neither is
            // supported, the camera's current focus mode is left as it is.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // Rotates the displayed preview 90 degrees clockwise to suit a portrait screen.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();

        } catch (Exception e) {
            AppLogger.e(TAG,e.getMessage());
            activity.finishWithError(R.string.camera_error);
        }
    }

    /**
     * Compares each size's side to h and prefers a size whose aspect ratio does not exceed w/h. In
     * portrait (h > w) it compares the size's height and uses height/width as the ratio; otherwise
     * it compares the width and uses width/height. Example for a 1080x1920 view: the target ratio
     * is 0.5625, and a 1920x1080 size gives ratio 0.5625 with difference |1080-1920| = 840, which
     * beats 1280x720 with 1200. Returns null for an empty list.
     */
    public Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        double targetRatio = (double) w / h;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find a size matching aspect ratio and size
        Camera.Size mSurfaceSize = null;
        for (Camera.Size size : sizes) {
            double ratio;
            double heightDiff;

            if (h > w) {
                ratio = (double) size.height / size.width;
                heightDiff = Math.abs(size.height - targetHeight);
            } else {
                ratio = (double) size.width / size.height;
                heightDiff = Math.abs(size.width - targetHeight);
            }
            // Both branches lower the same minDiff, so a later size must be closer than every
            // earlier size whatever its ratio; only sizes that fit the ratio become optimalSize.
            if (heightDiff < minDiff) {
                if (ratio <= targetRatio) {
                    optimalSize = size;
                    mSurfaceSize = optimalSize;
                    minDiff = heightDiff;
                } else {
                    mSurfaceSize = size;
                    minDiff = heightDiff;
                }

            }
        }

        //If no size fits the target ratio, use the closest surface size
        return optimalSize == null ? mSurfaceSize : optimalSize;
    }
}
