/*
 * Places a small square view at a tap point inside a ConstraintLayout parent, plays thumbnail
 * animations in it and tells a listener when all of them have finished. A caller first calls
 * prepare with the tap point, which resets transforms, clears old items and sets size and margins.
 * Then animateTap builds a ThumbnailAnimationItem from a bitmap or a camera frame, adds it to the
 * items list and shows it. Each item gets this view as its completion listener, so it reports back
 * through onItemAnimationComplete, and once the list is empty the stored listener receives
 * onTapAnimationComplete. cancel drops the listener and hides every item.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.dralefen.sdk.R;
import it.dralefen.sdk.internal.util.Logging;

import java.util.ArrayList;
import java.util.List;

public class TapAnimationView extends RelativeLayout implements TapAnimationItemCompleteListener {

    public static final String TAG = "TapAnimationView";

    /**
     * Items still animating; the list stays null until the first addItem, which is why every
     * reader checks for null.
     */
    private List<BaseTapAnimationItem> items;
    private TapAnimationCompleteListener listener;

    public TapAnimationView(final Context context, final TapAnimationCompleteListener listener, final int x, final int y, final int width, final int height) {
        super(context);
    }

    public TapAnimationView(final Context context) {
        super(context);
    }

    public TapAnimationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TapAnimationView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null bitmap is ignored silently, while the frame overload logs a warning for null data.
     */
    public void animateTap(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        startBitmapAnimation(bitmap);
    }

    /**
     * Height comes before width here, and they are passed on in that same order to
     * ThumbnailAnimationItem.fromFrame.
     */
    public void animateTap(final byte[] data, final int height, final int width, final int rotation) {
        if (data == null) {
            Logging.getInstance().w(TAG, "animateTap: frame data is null");
            return;
        }

        startFrameAnimation(data, height, width, rotation);
    }

    /**
     * The listener is cleared before hiding items, so any completion that reaches
     * onItemAnimationComplete afterwards finds no listener and sends no callback.
     */
    public void cancel() {
        this.listener = null;
        if (items != null) {
            for (BaseTapAnimationItem i : items) {
                if (i != null) {
                    i.hide(this);
                }
            }
        }
        this.removeAllViews();
    }

    public int getContainerHeight() {
        return getHeight();
    }

    public int getContainerWidth() {
        return getWidth();
    }

    /**
     * Translation becomes the target minus the current position: getX() 100 and x 250 give
     * translationX 150. Because getX() includes the current translation, after prepare has reset
     * it to zero this brings the view's left and top edges to (x, y).
     */
    public void moveToPoint(final float x, final float y, final long duration) {
        float newX = getX() - x;
        newX = -newX;

        float newY = getY() - y;
        newY = -newY;

        animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration)
                .translationX(newX)
                .translationY(newY)
                .setListener(null);
    }

    @Override
    public void onItemAnimationComplete(final BaseTapAnimationItem item) {
        // The finished item is removed first so the emptiness check below counts only items still
        // running.
        if (items != null) {
            items.remove(item);
        }

        if (listener != null) {
            // A null list also counts as empty, so a completion before any item was added still
            // notifies the listener.
            if (items == null || items.isEmpty()) {
                listener.onTapAnimationComplete(this);
            }
        }
    }

    /**
     * Must run while this view sits in a ConstraintLayout with ConstraintLayout.LayoutParams,
     * since setPosition casts both.
     */
    public void prepare(final TapAnimationCompleteListener listener, final int point_x, final int point_y) {
        this.listener = listener;

        if (items != null) {
            items.clear();
        }
        this.removeAllViews();

        // Translation and scale are reset because moveToPoint and item animations from a previous
        // tap may have changed them.
        setTranslationY(0);
        setTranslationX(0);
        setScaleX(1);
        setScaleY(1);

        setPosition(this.getContext(), point_x, point_y);

        setVisibility(VISIBLE);
        // setPosition edits the layout params in place, so a layout pass is requested for the new
        // size and margins to take effect.
        this.requestLayout();
    }

    /**
     * sets the x, y position of the tap animation view within the parent
     */
    private void setPosition(final Context context, final int x, final int y) {
        ConstraintLayout cl = (ConstraintLayout) this.getParent();

        // Both sides use the thumbnail_size dimension, truncated from float pixels to int.
        int dimensionSize = (int) context.getResources().getDimension(R.dimen.thumbnail_size);

        // Margins pin the view's left and top at the tap point: with parent width 1080 and x 300,
        // leftMargin is 300 and rightMargin 780.
        int rightMargin = cl.getWidth() - x;
        int bottomMargin = cl.getHeight() - y;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.getLayoutParams();
        layoutParams.height = dimensionSize;
        layoutParams.width = dimensionSize;
        layoutParams.rightMargin = rightMargin;
        layoutParams.leftMargin = x;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.topMargin = y;
    }

    // PRIVATE

    private void startBitmapAnimation(final Bitmap bitmap) {
        BaseTapAnimationItem item = ThumbnailAnimationItem.fromBitmap(this.getContext(), this, bitmap);
        addItem(item);
        item.show(this);
    }

    private void startFrameAnimation(final byte[] data, final int height, final int width, final int rotation) {
        BaseTapAnimationItem item = ThumbnailAnimationItem.fromFrame(this.getContext(), this, data, height, width, rotation);
        addItem(item);
        item.show(this);
    }

    private void addItem(BaseTapAnimationItem item) {
        if (items == null) {
            items = new ArrayList<>();
        }

        items.add(item);
    }

}
