/*
 * Draws its picture through an image matrix built from three values: the zoom, and the focus point
 * as fractions of the picture. Every change to these values, to the picture or to the view's size
 * rebuilds the matrix in applyMatrix. Pinch gestures and one-finger drags both go through setZoom,
 * which clamps the zoom to the range from 1 to maxZoom and the focus to the range from 0 to 1.
 */
package com.garbetor.maps;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The store map picture, zoomed in on a point of it: pinch zooms (up to the maximum zoom), a drag
 * moves the map.
 */
public class MapView extends AppCompatImageView {

    /**
     * 1 means the picture just fits the view; fitScale supplies that base scale.
     */
    private float zoom = 1f;
    private float maxZoom = 4f;
    /** The point of the picture at the centre of the view, as fractions of its width and height. */
    private float focusX = 0.5f;
    private float focusY = 0.5f;
    /**
     * Held for callers and never null; this class does not draw these points.
     */
    private List<PointF> markerPointsListWithRespectToCanvas = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView applies setImageMatrix only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooms about the current focus point, not the fingers' focal point.
                setZoom(zoom * detector.getScaleFactor(), focusX, focusY, ScaleType.FIT_CENTER);
                return true;
            }
        });
    }

    /** Zooms to the scale (1 shows the whole picture) with the given point of it at the centre. */
    public void setZoom(float scale, float focusX, float focusY, ScaleType scaleType) {
        // The floor of 1 wins over a maxZoom below 1; for example, a scale of 6 with maxZoom 4
        // becomes 4.
        zoom = Math.max(1f, Math.min(scale, maxZoom));
        // A focus of 0 or 1 puts the picture's edge at the view's centre, so a drag stops there.
        this.focusX = Math.max(0f, Math.min(focusX, 1f));
        this.focusY = Math.max(0f, Math.min(focusY, 1f));
        setScaleType(ScaleType.MATRIX);
        applyMatrix();
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        // Pulls the current zoom down when it exceeds the new maximum.
        if (zoom > maxZoom) {
            setZoom(maxZoom, focusX, focusY, ScaleType.FIT_CENTER);
        }
    }

    public float getCurrentZoom() {
        return zoom;
    }

    public void setMarkerPointsListWithRespectToCanvas(List<PointF> points) {
        markerPointsListWithRespectToCanvas = points != null ? points : new ArrayList<PointF>();
    }

    public List<PointF> getMarkerPointsListWithRespectToCanvas() {
        return markerPointsListWithRespectToCanvas;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The fit scale depends on the picture, so the matrix is rebuilt.
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The fit scale and the centre depend on the view's size too.
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        Drawable drawable = getDrawable();
        // Drags only with one finger and no pinch in progress, so a pinch does not also pan the
        // map.
        if (drawable != null && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float scale = fitScale(drawable) * zoom;
                // The focus moves against the finger, by the drag in picture fractions: at scale
                // 0.5 with a picture 2000 wide, a drag of 100 pixels to the right lowers focusX by
                // 100 / 1000 = 0.1.
                setZoom(zoom, focusX - (event.getX() - lastX) / (drawable.getIntrinsicWidth() * scale),
                        focusY - (event.getY() - lastY) / (drawable.getIntrinsicHeight() * scale), ScaleType.FIT_CENTER);
            }
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of two fingers lifts, the drag continues from the finger that stays, so the
            // next move does not jump.
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        }
        return true;
    }

    private float fitScale(Drawable drawable) {
        // Returns 1 before layout and for pictures without an intrinsic size.
        if (getWidth() == 0 || getHeight() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return 1f;
        }
        // The smaller ratio makes the whole picture fit: a 1080 by 1920 view and a 2000 by 1000
        // picture give min(0.54, 1.92) = 0.54.
        return Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float scale = fitScale(drawable) * zoom;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Puts the focus point at the view's centre: in a 1000 by 500 view, a 2000 by 2000 picture
        // at zoom 2 has scale 0.5, and a focus of 0.5 gives a shift of (0, -250).
        matrix.postTranslate(getWidth() / 2f - focusX * drawable.getIntrinsicWidth() * scale,
                getHeight() / 2f - focusY * drawable.getIntrinsicHeight() * scale);
        setImageMatrix(matrix);
    }
}
