/*
 * Replaces its parent's outline with child views: a DralefenDotsView fitted to the tracked box and
 * a tooltip below it. When the first box appears, onRectChanged sets the detecting text and waits
 * for the next layout pass. It then scatters random dots over the box and shows the tooltip after
 * the dots' delay. Each redraw sizes both views from trackingRect through margins. Losing tracking
 * or displayNoResults removes the dots view; clearing detecting stops pending steps from showing
 * the tooltip afterwards.
 */
package it.dralefen.sdk.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import it.dralefen.sdk.R;
import it.dralefen.sdk.internal.lens.DetectorResult;

import java.util.List;

public class DralefenTrackingDotsAnimationView extends DralefenTrackingAnimationView {
    DralefenDotsView dotsView;
    AppCompatTextView tooltipView;
    RelativeLayout tooltipContainer;

    /**
     * True from the first box until tracking is lost. Delayed steps check it, so they do nothing
     * after a loss.
     */
    boolean detecting;

    public DralefenTrackingDotsAnimationView(Context context) {
        super(context);
    }

    public DralefenTrackingDotsAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DralefenTrackingDotsAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DralefenTrackingDotsAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Measured pixel width of the current tooltip text, without padding.
     */
    private int getTooltipWidth() {
        Rect bounds = new Rect();
        Paint textPaint = tooltipView.getPaint();
        textPaint.getTextBounds(tooltipView.getText().toString(),0,tooltipView.getText().length(),bounds);
        return bounds.width();
    }

    /**
     * Called on every frame of the box animation, in place of a plain invalidate.
     */
    @Override
    void redraw() {
        if (dotsView != null && trackingRect != null) {
            // The dots view is the size of the box, and margins from each edge place it. For
            // example, a box with right edge 300 in a 1080px-wide view gives a right margin of
            // 780.
            FrameLayout.LayoutParams dotsParams = new FrameLayout.LayoutParams((int) trackingRect.width(), (int) trackingRect.height());

            dotsParams.setMargins((int) trackingRect.left,
                    (int) trackingRect.top,
                    getWidth() - (int) trackingRect.right,
                    getHeight() - (int) trackingRect.bottom
            );

            dotsView.setLayoutParams(dotsParams);

            // This is both the tooltip height and its gap below the box. Density is cut to an int
            // first, so 2.75 becomes 2 and gives 80px.
            int padding = 40 * (int) getContext().getResources().getDisplayMetrics().density;
            // The tooltip is made at least twice its text width. extendByX is the shortfall of the
            // box: with text 150px and a box 200px wide it is 100, split into 50 on each side in
            // the margins below.
            int minWidth = getTooltipWidth() * 2;
            int extendByX = Math.max(minWidth - (int)trackingRect.width(), 0);


            FrameLayout.LayoutParams tooltipParams = new FrameLayout.LayoutParams(
                    Math.abs((int) trackingRect.width() + extendByX),
                    padding
            );

            tooltipParams.setMargins((int) trackingRect.left - (extendByX / 2),
                    (int) trackingRect.bottom + padding,
                    getWidth() - (int) trackingRect.right + (extendByX / 2),
                    getHeight() - (int) trackingRect.bottom + padding
                    );

            tooltipContainer.setLayoutParams(tooltipParams);
        }
    }

    @Override
    void onRectChanged() {
        // Set before the listener so its delayed steps see it; didLooseTrackingObject clears it.
        detecting = true;
        // The string is looked up by name at run time, so it must exist in the app's package, or
        // getString throws.
        tooltipView.setText(getContext().getString(
                getResources().getIdentifier("dralefen_tooltip_detecting", "string", getContext().getPackageName())));
        // Waits for the next layout so the dots view added in trackDetectorResults has been laid
        // out. The listener removes itself, so it runs once.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                removeOnLayoutChangeListener(this);
                if (detecting) {
                    if (dotsView != null && trackingRect != null) {


                        // Points use the box's own coordinates from 0,0, because the dots view
                        // sits at the box's top-left corner.
                        List<Point> points = DralefenListLayerState.randomPoints(new Rect(0, 0, (int) Math.abs(trackingRect.width()), (int) Math.abs(trackingRect.height())));

                        dotsView.setDots(points);

                        long delay = dotsView.startAnimationWithMaxDelay(1500);

                        // The tooltip appears 100 ms after the delay the dots view returned, and
                        // only if tracking has not been lost in the meantime.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (detecting) {
                                    tooltipContainer.setVisibility(VISIBLE);
                                }
                            }
                        }, delay + 100);
                    }
                }
            }
        });
    }

    /**
     * Does not call the parent's setupView, so paint stays null and onDraw draws no outline. The
     * tooltip container starts INVISIBLE.
     */
    @Override
    protected void setupView() {
        setWillNotDraw(false);

        // Density cut to an int, used here as a dp factor.
        int dpToPx = (int) getContext().getResources().getDisplayMetrics().density;

        tooltipView = new AppCompatTextView(getContext());
        tooltipView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        tooltipView.setGravity(Gravity.CENTER);
        tooltipView.setMinimumHeight(40 * dpToPx);
        tooltipView.setPadding(12 * dpToPx, 2 * dpToPx, 12 * dpToPx, 2 * dpToPx);
        tooltipView.setTextSize(14);
        tooltipView.setTextColor(Color.WHITE);
        tooltipView.setBackground(getContext().getResources().getDrawable(R.drawable.dralefen_shape_tooltip_bg));

        tooltipContainer = new RelativeLayout(getContext());
        tooltipContainer.setVisibility(INVISIBLE);
        tooltipContainer.addView(tooltipView);

        RelativeLayout.LayoutParams tooltipViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tooltipViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tooltipView.setLayoutParams(tooltipViewParams);

        addView(tooltipContainer);
    }
    /**
     * Does nothing when there is no dots view, so it can run more than once.
     */
    void removeDotsView() {
        if(dotsView == null) return;
        dotsView.dismiss(null);
        removeView(dotsView);
        dotsView = null;
    }

    @Override
    public void didLooseTrackingObject() {
        // The parent clears trackingRect. detecting is cleared at once so pending delayed steps
        // skip the tooltip.
        super.didLooseTrackingObject();
        detecting = false;
        // View changes go through the main looper, so the thread this is called on does not
        // matter.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tooltipContainer.setVisibility(INVISIBLE);
                removeDotsView();
            }
        });
    }

    @Override
    public void trackDetectorResults(List<DetectorResult> results) {
        // Empty batches stop here, so the parent's counter never clears the box. Only
        // didLooseTrackingObject removes it.
        if (results == null || results.size() == 0) {
            return;
        }
        // Created before the parent's logic runs, so onRectChanged finds it when the first box
        // appears.
        if (dotsView == null) {
            dotsView = new DralefenDotsView(getContext());
            addView(dotsView);
        }
        super.trackDetectorResults(results);
    }

    /**
     * Shows the no-matches text and removes the dots. After 2000 ms it fades the tooltip out over
     * 250 ms, hides it and restores alpha 1 for the next time it is shown.
     */
    public void displayNoResults(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tooltipView.setText(
                        getContext().getString(getResources()
                                .getIdentifier("dralefen_tooltip_no_matches", "string", getContext().getPackageName())
                        )
                );
                removeDotsView();
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                tooltipContainer
                        .animate()
                        .alpha(0)
                        .setDuration(250)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                tooltipContainer.setVisibility(INVISIBLE);
                                tooltipContainer.setAlpha(1);
                            }
                        });
            }
        }, 2000);
    }
}
