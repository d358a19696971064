/*
 * Fits a copy of the current drawable's bitmap into the view, minus a border on each side, and
 * keeps a clamped BitmapShader of it for subclasses to draw the actual shape. setDrawable clears
 * the shader. The next drawShape rebuilds it through updateShader, prepareBitmap and
 * copyDrawableBitmap. prepareBitmap computes a center-crop scale and offset into matrix and
 * reports it through onBitmapMeasured. setSize stores the view size and recomputes the measurement
 * only while a shader exists. Border colour, width and alpha and the equal-aspect flag come from
 * styled attributes.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import it.dralefen.sdk.R;

abstract class DralefenShapedImageHelper {
  private final Context context;
  final Paint borderPaint;
  final Paint imagePaint;

  Drawable drawable;
  BitmapShader shader;
  final Matrix matrix;

  /**
   * This is the size last passed to setSize, cut to a square when equalAspect is set.
   */
  int width, height;

  /**
   * These defaults stay in effect for any attribute the layout omits.
   */
  int borderColor = Color.BLACK;
  int borderWidth = 0;
  float borderAlpha = 1.0f;

  boolean equalAspect = false;

  DralefenShapedImageHelper(Context context) {
    this.matrix = new Matrix();
    this.context = context;

    this.borderPaint = new Paint();
    this.borderPaint.setStyle(Paint.Style.STROKE);
    this.borderPaint.setAntiAlias(true);

    this.imagePaint = new Paint();
    this.imagePaint.setAntiAlias(true);
  }

  /**
   * Attributes override the fields only when attrs is non-null, but the border paint is refreshed
   * in either case.
   */
  void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DralefenShapedImageView, defStyle, 0);

      borderColor = a.getColor(R.styleable.DralefenShapedImageView_slBorderColor, borderColor);
      borderWidth = a.getDimensionPixelSize(R.styleable.DralefenShapedImageView_slBorderWidth, borderWidth);
      borderAlpha = a.getFloat(R.styleable.DralefenShapedImageView_slBorderAlpha, borderAlpha);

      equalAspect = a.getBoolean(R.styleable.DralefenShapedImageView_slEqualAspect, equalAspect);

      a.recycle();
    }

    borderPaint.setColor(borderColor);
    // The alpha fraction is scaled to 0 to 255 and truncated; for example 0.5 gives 127.
    borderPaint.setAlpha(Float.valueOf(255f * borderAlpha).intValue());
    borderPaint.setStrokeWidth(borderWidth);
  }

  void updateShader() {
    Bitmap bitmap = prepareBitmap();

    // With no usable bitmap the shader stays null, and drawShape then returns false.
    if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
      return;
    }

    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    imagePaint.setShader(shader);
  }

  Bitmap copyDrawableBitmap() {
    // Only BitmapDrawable is supported; any other drawable yields null, and prepareBitmap reports
    // the bitmap as missing.
    if (drawable == null || !(drawable instanceof BitmapDrawable)) {
      return null;
    }

    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

    Bitmap bitmap;
    Bitmap srcBitmap = bitmapDrawable.getBitmap();

    if (srcBitmap == null) {
      return null;
    }

    Bitmap.Config config = srcBitmap.getConfig();
    // A HARDWARE bitmap cannot be drawn onto a software canvas, so it is first copied to
    // ARGB_8888.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.HARDWARE) {
      srcBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, false);
      if (srcBitmap == null) {
        return null;
      }
      config = Bitmap.Config.ARGB_8888;
    }
    // getConfig can return null for some formats, so ARGB_8888 is assumed.
    if (config == null) {
      config = Bitmap.Config.ARGB_8888;
    }

    // Draws onto a new bitmap with the same size and a software config, so the shader never works
    // on the drawable's own bitmap.
    bitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), config);

    int transparentColor = ContextCompat.getColor(context, android.R.color.transparent);

    // The new bitmap is cleared to transparent before the source is drawn onto it.
    bitmap.eraseColor(transparentColor);

    Canvas c = new Canvas(bitmap);

    c.drawBitmap(srcBitmap, 0f, 0f, null);

    return bitmap;
  }

  /**
   * Returns false when there is no shader or the size is still zero, so the view can fall back to
   * normal drawing.
   */
  boolean drawShape(Canvas canvas) {
    if (shader == null) {
      updateShader();
    }

    if (shader != null && width > 0 && height > 0) {
      onDrawShape(canvas, imagePaint, borderPaint);
      return true;
    }
    else {
      return false;
    }
  }

  abstract void onDrawShape(Canvas canvas, Paint paint, Paint border);

  abstract void onBitmapMeasured(int width, int height, float availWidth, float availHeight, float scale, float dx, float dy);

  abstract void onBitmapMissing();

  void setSize(int w, int h) {
    // An unchanged size skips the recomputation.
    if (width == w && height == h) {
      // Do nothing.
      return;
    }

    width = w;
    height = h;

    // With equalAspect on, a 300 by 200 size becomes 200 by 200.
    if (equalAspect) {
      width = height = Math.min(w, h);
    }

    if (shader != null) {
      prepareBitmap();
    }
  }

  Bitmap prepareBitmap() {
    Bitmap bitmap = copyDrawableBitmap();

    if (bitmap == null) {
      onBitmapMissing();
      return null;
    }

    float dWidth = bitmap.getWidth();
    float dHeight = bitmap.getHeight();

    if (dWidth <= 0 || dHeight <= 0) {
      onBitmapMissing();
      return null;
    }

    // Allow for a border around the image
    float availWidth = Math.round(width - 2 * (float) borderWidth);
    // For example a width of 100 with a 4-pixel border leaves 92 for the image.
    float availHeight = Math.round(height - 2 * (float) borderWidth);

    float scale;
    float dx;
    float dy;

    // The two aspect ratios are compared by cross-multiplying. For a 200x100 bitmap in a 100x100
    // area: 200*100 > 100*100, so scale = 100/100 = 1, dx = round((100/1 - 200)/2) = -50 and dy =
    // 0. That crops 50 pixels off each side.
    if (dWidth * availHeight > availWidth * dHeight) {
      scale = availHeight / dHeight;
      dx = Math.round((availWidth / scale - dWidth) / 2.0f);
      dy = 0f;
    }
    else {
      scale = availWidth / dWidth;
      dx = 0;
      dy = Math.round((availHeight / scale - dHeight) / 2.0f);
    }

    // preTranslate applies the offset in bitmap coordinates before scaling, and postTranslate then
    // shifts the result by the border in view coordinates.
    this.matrix.setScale(scale, scale);
    this.matrix.preTranslate(dx, dy);
    this.matrix.postTranslate(borderWidth, borderWidth);

    onBitmapMeasured((int) dWidth, (int) dHeight, availWidth, availHeight, scale, dx, dy);

    return bitmap;
  }

  final void setDrawable(Drawable d) {
    this.drawable = d;

    // Dropping the shader forces drawShape to rebuild it from the new drawable on the next draw.
    this.shader = null;
    this.imagePaint.setShader(null);
  }
}
