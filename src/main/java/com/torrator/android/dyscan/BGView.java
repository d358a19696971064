/*
 * Dims everything outside a scan window by filling the whole view with translucent color and
 * leaving a rounded-rectangle hole whose bounds come from rectProvider. Each onDraw rebuilds the
 * path and paint from scratch, so rectProvider must be assigned before the first draw.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BGView extends View {
    private Path path;
    private Paint paint;
    private RectF outerRect;
    private RectF innerRect;
    RectProvider rectProvider;

    Boolean highlight = false;

    int fillStyle = 0;
    int fillColor = Color.GRAY;
    int fillAlpha = 0x73;


    public BGView(Context context, AttributeSet attrs) {
        super(context, attrs);

        path = new Path();
        // Even-odd filling is what turns the inner rectangle into a hole rather than a second
        // filled area.
        path.setFillType(Path.FillType.EVEN_ODD);
        paint = new Paint();
        outerRect = new RectF();
        innerRect = new RectF();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerRect = new RectF();
        innerRect = new RectF();

        outerRect.set(0, 0, getWidth(), getHeight());
        path.addRect(outerRect, Path.Direction.CW);

        // Radius scales with view width: a 720-pixel-wide view gets 30, a 1440-pixel one 60.
        float cornerRadius = getWidth()*30f/720f;
        float[] radii = new float[8];
        radii[0] = cornerRadius;
        radii[1] = cornerRadius;
        radii[2] = cornerRadius;
        radii[3] = cornerRadius;
        radii[4] = cornerRadius;
        radii[5] = cornerRadius;
        radii[6] = cornerRadius;
        radii[7] = cornerRadius;
        rectProvider.fillRect(innerRect);

        // Cut the rounded inner rectangle out of the filled outer one
        path.addRoundRect(innerRect, radii, Path.Direction.CCW);

        paint.setColor(fillColor);
        // Set after setColor because setColor also replaces the alpha; 0x73 leaves the fill partly
        // see-through.
        paint.setAlpha(fillAlpha);
        canvas.drawPath(path, paint);

    }


}
