/*
 * An image thumbnail that can draw a white outline, as a circle or a rounded rectangle, over its
 * image. A click opens a preview through a new DralefenTappableThumbnailCoordinator, but only when
 * no coordinator is current and an image is set. At its first layout the thumbnail finds a dots
 * view in the root view, which it uses to show dots and to dismiss them with a callback.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import it.dralefen.sdk.R;

import java.util.List;

/**
 * ImageView that shows a preview of item that will be searched when tapped
 *
 */
class DralefenTappableThumbnail extends DralefenRoundedRectImageView
{
    /**
     * Stays null until setStrokeWidth is called; onDraw draws no outline without it.
     */
    private Paint paint;
    private int strokeWidth = 0;
    /**
     * Built in setupView only for non-circular thumbnails, from strokeWidth and size at that
     * moment.
     */
    private RectF roundRect = null;
    private List<Point> dots;
    private DralefenDotsView dotsView;
    DralefenTappableThumbnailCoordinator coordinator;

    public DralefenTappableThumbnail(Context context) {
        super(context);
    }

    public DralefenTappableThumbnail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DralefenTappableThumbnail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setStrokeWidth(int width) {
        this.strokeWidth = width;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(width);
    }

    void setDots(List<Point> dots) {
        this.dots = dots;
    }

    /**
     * Returns the list given to setDots; the coordinator only checks it for null before showing
     * preview dots.
     */
    List<Point> applyBackground() {
        return this.dots;
    }

    void showDots() {
        // Dots show only while the thumbnail isn't INVISIBLE and a dots view was found at layout.
        if (getVisibility() != INVISIBLE && dotsView != null) {
            dotsView.setDots(dots);
            dotsView.startAnimation();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            return;
        }
        // Circle mode strokes a circle centred in the view with half the width as radius, so the
        // stroke straddles the edge.
        if (isCircle()) {
            canvas.drawCircle(
                    getWidth() / 2.0f,
                    getHeight() / 2.0f,
                    getWidth() / 2.0f,
                    paint);
        } else if (roundRect != null) {
            canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // find the dots view in the root view
        if (dotsView == null) {
            View parent = getRootView();
            // Searched once; stays null if the root view has no view with this id, and then no
            // dots are shown.
            dotsView = parent.findViewById(R.id.dralefenTappableThumbnail_dotsView);
        }
    }

    @Override
    public void setupView(AttributeSet attrs, int defStyleAttr) {
        super.setupView(attrs, defStyleAttr);

        setOnClickListener(new View.OnClickListener() {
            private void handleClick(View view) {
                // The static current coordinator allows one preview at a time; the click is
                // ignored while one exists or when no image is set.
                if (DralefenTappableThumbnailCoordinator.getCurrent() == null) {
                    if (getDrawable() != null) {
                        coordinator = new DralefenTappableThumbnailCoordinator(DralefenTappableThumbnail.this);
                        coordinator.openPreview();
                    }
                }
            }

            // For Embrace automatic instrumentation of onClick listener
            public long getClassId() {
                return 2125764571L;
            }

            @Override
            // For Embrace automatic instrumentation of onClick listener
            public void onClick(View view) {
                // getClassId returns the same constant it is compared with, so this class always
                // takes the else branch and calls the Embrace hook before handling the click.
                if (getClassId() != /* this class */ 2125764571L) {
                    handleClick(view);
                } else {
                    ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
                    handleClick(view);
                }
            }
        });


        if (!isCircle()) {
            // Insets the rectangle by the stroke width on every side; for a 200 by 100 view with
            // stroke 4 it spans (4, 4) to (196, 96).
            roundRect = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        }
    }

    void runAfterHide(Runnable callback) {
        // While hidden behind an open preview, the coordinator asks the preview activity to
        // dismiss with the callback.
        if (getVisibility() == INVISIBLE && coordinator != null) {
            coordinator.dismissPreview(callback);
        }
        if (dotsView != null) {
            // The dots view is handed the callback to dismiss; without a dots view the callback
            // runs directly.
            dotsView.dismiss(callback);
        } else if (callback != null) {
            callback.run();
        }
    }
}
