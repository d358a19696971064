/*
 * Image view that draws a custom shape through a helper that its subclass supplies via
 * createHelper. Each constructor applies the styled attributes to the helper. Draws, size changes
 * and image changes are all forwarded to the helper, and when the helper cannot draw the view
 * falls back to plain ImageView drawing.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Base class for image views drawn in a custom shape.
 */
abstract class DralefenShapedImageView extends AppCompatImageView {
  private DralefenShapedImageHelper helper;

  public DralefenShapedImageView(Context context) {
    super(context);
    initHelper(context, null, 0);
  }

  public DralefenShapedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHelper(context, attrs, 0);
  }

  public DralefenShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initHelper(context, attrs, defStyleAttr);
  }

  protected abstract DralefenShapedImageHelper createHelper();

  private void initHelper(Context context, AttributeSet attrs, int defStyleAttr) {
    // getHelper creates the helper on first use, so it also exists if a setImage override runs
    // before this point in construction.
    DralefenShapedImageHelper helper = getHelper();
    helper.applyAttributes(context, attrs, defStyleAttr);
  }

  protected DralefenShapedImageHelper getHelper() {
    if (helper == null) {
      helper = createHelper();
    }

    return helper;
  }

  @Override
  public void onDraw(Canvas canvas) {
    // When the helper has no shader or no size yet, the image is drawn as a normal ImageView.
    if (!getHelper().drawShape(canvas)) {
      super.onDraw(canvas);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    DralefenShapedImageHelper helper = getHelper();

    // With equalAspect on, the width spec is passed for both dimensions, so the measured height
    // follows the width constraints.
    if (helper.equalAspect) {
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
    else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    getHelper().setSize(width, height);
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    // The helper gets getDrawable() rather than the argument, so it sees the drawable the view
    // actually holds after the superclass has set it.
    getHelper().setDrawable(getDrawable());
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    getHelper().setDrawable(getDrawable());
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    getHelper().setDrawable(getDrawable());
  }
}
