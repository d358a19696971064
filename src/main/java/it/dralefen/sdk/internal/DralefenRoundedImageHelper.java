/*
 * Computes and draws the rounded-rectangle shape for a shaped image view. applyAttributes reads
 * the corner radius from XML, or from the theme when the theme flag is set. onBitmapMeasured
 * converts that radius into bitmap coordinates and sizes the rectangle, and onDrawShape fills it
 * with the bitmap paint under the base class's matrix. onBitmapMissing empties the rectangle and
 * the radius, so nothing is drawn.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.dralefen.sdk.R;

/* package */ class DralefenRoundedImageHelper extends DralefenShapedImageHelper {

    private final RectF rect = new RectF();
    private final int defaultRadius;

    private int radius = 0;
    private int cornerRadius;

    private final Path path = new Path();

    DralefenRoundedImageHelper(Context context) {
        super(context);
        // Fallback radius: the density is rounded, then multiplied by 100; for example, a density
        // of 2.75 rounds to 3 and gives 300 px.
        defaultRadius = Math.round(context.getResources().getDisplayMetrics().density) * 100;
    }

    @Override
    public void applyAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super.applyAttributes(context, attrs, defStyle);

        // Forces the border width to zero after the base class reads its attributes, so this shape
        // never draws a border.
        borderWidth = 0;

        if (null != attrs) {
            TypedArray a = context
                    .obtainStyledAttributes(attrs, R.styleable.DralefenShapedImageView, defStyle, 0);

            // Keeps the current radius, 0, when the attribute is absent.
            radius = a.getDimensionPixelSize(R.styleable.DralefenShapedImageView_slRadius, radius);

            if (a.getBoolean(R.styleable.DralefenShapedImageView_useDralefenCornerRadiusThemeProperty, false)) {
                Float userImageCornerRadius = DralefenThemeImpl.getInstance().getUserImageCornerRadius();
                // A theme value of -1 selects defaultRadius. Any other value is scaled by density,
                // so 8 at a density of 2.0 becomes 16 px.
                if (userImageCornerRadius == -1)
                    radius = defaultRadius;
                else
                    radius = Math.round(userImageCornerRadius * context.getResources().getDisplayMetrics().density);
            }

            // TypedArray instances must be recycled once read.
            a.recycle();
        }
    }

    @Override
    public void onBitmapMissing() {
        path.reset();
        rect.set(0, 0, 0, 0);
        cornerRadius = 0;
    }

    @Override
    public void onDrawShape(@NonNull Canvas canvas, @NonNull Paint bitmapPaint, Paint borderPaint) {
        canvas.save();
        // The matrix maps bitmap coordinates onto the view, so the rectangle and the radius are
        // expressed in bitmap units.
        canvas.concat(matrix);
        canvas.drawPath(path, bitmapPaint);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bitmapPaint);
        canvas.restore();
    }

    @Override
    public void onBitmapMeasured(int bitmapWidth, int bitmapHeight, float dx, float dy, float scale, float borderInsetX, float borderInsetY) {
        path.reset();

        // The rectangle extends past the bitmap by the border inset on every side.
        float rectLeft = 0 - borderInsetX;
        float rectTop = 0 - borderInsetY;
        // These are the right and bottom edges: width + 2 × inset + left equals
        // width + inset.
        float rectRight = 2 * borderInsetX + bitmapWidth + rectLeft;
        float rectBottom = 2 * borderInsetY + bitmapHeight + rectTop;

        path.setFillType(Path.FillType.EVEN_ODD);

        // The radius is divided by the scale because the matrix scales it back up when drawing;
        // for example, 48 px at scale 2 becomes 24, which shows as 48 on screen.
        int scaledRadius = Math.round(radius / scale);

        cornerRadius = scaledRadius;
        rect.set(rectLeft, rectTop, rectRight, rectBottom);
    }
}
