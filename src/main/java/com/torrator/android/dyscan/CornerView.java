/*
 * Draws four colored dashes around a rounded rectangle from rectProvider, one per corner, to show
 * which card edges have been detected. setEdges records the detected edge indexes and whether the
 * card is locked, then schedules a redraw with postInvalidate, so it may be called off the UI
 * thread. onDraw colors each dash idle, active or locked from that state. The first time three or
 * more edges are seen, a snapshot is stored on the shared DashHelper.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class CornerView extends View {

    private Path path;
    private Paint paint;
    private RectF bounds;

    int idleColor = Color.argb(0xff, 128, 128, 128);
    int activeColor = Color.argb(0xff, 0, 255, 255);
    int lockedColor = Color.argb(0xff, 0, 255, 0);
    float strokeWidth = 15;
    /**
     * Distinct indexes 0 to 3 in ascending order; setEdges swaps in a new list instead of mutating
     * this one.
     */
    private ArrayList<Integer> activeEdges = new ArrayList<>();
    private boolean allActive = false;
    int phase = 0;
    boolean animated = false;
    DashHelper helper = DashHelper.getInstance();

    RectProvider rectProvider;

    public CornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(idleColor);
        path = new Path();
        bounds = new RectF();
    }

    final void setEdges(ArrayList<Edge> edgeResults, boolean allActive) {
        this.allActive = allActive;

        // Each edge index must lie in 0 to 3 or the array access throws; repeated edges collapse
        // to one entry.
        boolean[] chosen = {false, false, false, false};

        for (int i = 0; i < edgeResults.size(); i++) {
            Edge e = edgeResults.get(i);
            chosen[e.getIndex()] = true;
        }
        ArrayList<Integer> activeEdges = new ArrayList<>();
        for (int i=0; i<4; i++) {
            if (chosen[i]) {
                activeEdges.add(i);
            }
        }

        // The null check means the snapshot is taken only once.
        if (activeEdges.size() >=3 && helper.cornersDetected == null) {
            helper.cornersDetected = helper.snapshot();
        }

        this.activeEdges = activeEdges;
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.rewind();
        // Same radius formula as BGView, so the corner outline matches the dimmed window's hole.
        float r = getWidth() * 30f / 720f;

        float[] radii = new float[8];
        radii[0] = r;
        radii[1] = r;
        radii[2] = r;
        radii[3] = r;
        radii[4] = r;
        radii[5] = r;
        radii[6] = r;
        radii[7] = r;

        rectProvider.fillRect(bounds);
        path.addRoundRect(bounds, radii, Path.Direction.CCW);

        DashPathEffect dashEffect;
        // Measure the path
        PathMeasure pm = new PathMeasure(path, false);
        float pathLength = pm.getLength();

        // One dash covering a quarter of the outline per corner
        float x = pathLength/4;
        // Dash plus gap equals the whole outline, so exactly one dash is drawn per pass; a
        // 2000-pixel outline gives a 500 dash and a 1500 gap.
        float[] intervals = new float[]{x, 3*x};

        for (int i=0; i<4; i++) {

            if (animated) {
                // Each pass shifts the dash start by a quarter of the outline so the four dashes
                // land on different corners; the animated and static offsets differ only in the
                // starting fraction.
                dashEffect = new DashPathEffect(intervals, pathLength * (0.1f+0.25f*i));
            } else {
                dashEffect = new DashPathEffect(intervals, pathLength * (0.16f + 0.25f * i));
            }
            paint.setPathEffect(dashEffect);
            // Color
            if (!allActive) {
                paint.setColor(idleColor);
                for (Integer edgeIndex : activeEdges) {
                    // With three or more edges every dash turns active; otherwise only the dash
                    // whose index matches a detected edge does, e.g. edges {1} light dash 1 alone.
                    if (edgeIndex == i || activeEdges.size() >= 3) {
                        paint.setColor(activeColor);
                        break;
                    }
                }
            } else {
                // Locked state overrides edge-based coloring for all four dashes.
                paint.setColor(lockedColor);
            }
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Only the paint changes; the strokeWidth field keeps its old value.
     */
    void setStrokeWidth(float newWidth) {
        paint.setStrokeWidth(newWidth);
    }

}
