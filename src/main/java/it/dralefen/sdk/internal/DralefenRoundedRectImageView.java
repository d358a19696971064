/*
 * Image view that clips its drawing to a rounded rectangle, or to a circle when the radius is
 * negative or reaches half of either side, and paints a matching PaintDrawable background behind
 * it. Every constructor calls setupView, which reads the radius and color from XML attributes.
 * onDraw builds the background and bounds lazily on first draw, then rebuilds the clip path on
 * each draw before the image view paints.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import it.dralefen.sdk.R;

public class DralefenRoundedRectImageView extends AppCompatImageView {

    private static final int DEFAULT_CORNER_RADIUS = 0;

    private PaintDrawable background;
    private int backgroundColor;
    private RectF rect;
    public Path path;
    float cornerRadius;

    public DralefenRoundedRectImageView(Context context) {
        super(context);
        setupView(null, 0);
    }

    private void applyBackground() {
        // The background shape and radius follow isCircle at first draw only, because the drawable
        // is built once and then kept.
        background = new PaintDrawable(backgroundColor);
        background.setShape(isCircle() ? new OvalShape() : new RectShape());
        if (!isCircle()) {
            background.setCornerRadius(cornerRadius);
        }
        setBackgroundDrawable(background);
    }

    /**
     * Uses integer halves of the size. With height 101 and width 300, height/2 is 50, so a radius
     * of 50 already counts as a circle. A negative radius also forces a circle.
     */
    boolean isCircle() {
        return cornerRadius < 0 || cornerRadius >= getHeight()/2 || cornerRadius >= getWidth()/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background == null) {
            applyBackground();
        }
        // Bounds are taken from the size at first draw and reused on every later draw.
        if (rect == null) {
            rect = new RectF(0, 0, getWidth(), getHeight());
        }
        path.reset();
        if (isCircle()) {
            // The path is rebuilt on each draw, so the clip holds only the current shape.
            path.addCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth(), getHeight()) / 2, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public void setupView(AttributeSet attrs, int defStyle) {
        // The path is created here for every constructor, because onDraw resets it on every draw.
        path = new Path();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.DralefenRoundedRectImageView, defStyle, 0);
            // The radius defaults to 0 px, which gives square corners.
            cornerRadius = a.getDimensionPixelSize(
                    R.styleable.DralefenRoundedRectImageView_dralefenCornerRadius, DEFAULT_CORNER_RADIUS);
            backgroundColor = a.getColor(R.styleable.DralefenRoundedRectImageView_dralefenBackgroundColor,
                    ContextCompat.getColor(getContext(), R.color.dralefen_gray_F2));
            String cornerRadiusThemeProperty = a.getString(R.styleable.DralefenRoundedRectImageView_dralefenCornerRadiusThemeProperty);
            // Any non-empty value of the theme-property attribute switches to the theme radius;
            // the text itself is not used. The theme value is in dp and is converted to pixels, so
            // 8 dp at density 2.0 becomes 16 px. When the theme has no value, the XML radius
            // stays.
            if (!TextUtils.isEmpty(cornerRadiusThemeProperty)) {
                Float themeRadiusInDp = DralefenThemeImpl.getInstance().getUserImageCornerRadius();
                if (themeRadiusInDp != null){
                    cornerRadius = themeRadiusInDp * getResources().getDisplayMetrics().density;
                }
            }
            // recycle returns the TypedArray to a shared pool, so it must not be read after this
            // line.
            a.recycle();
        }
    }

    public DralefenRoundedRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(attrs, 0);
    }

    public DralefenRoundedRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(attrs, defStyle);
    }

}
