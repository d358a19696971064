/*
 * Static bitmap helpers with no shared state. Crop and scale build a new bitmap with the Bitmap
 * factory methods and can recycle the source. Another helper paints a Drawable onto a new
 * ARGB_8888 bitmap. The rest free the bitmaps shown by ImageViews: traverseViewAndRecycleBitmaps
 * walks a view tree and hands each ImageView to recycleImageViewBitmap.
 */
package com.cyberen.sdk.core.internal.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyberen.sdk.core.internal.util.Log;

/**
 * Class for performing manipulation on bitmaps (cropping, scaling, recycling, etc.).
 */
public class ImageHelper {
    private static final String TAG = "ImageHelper";

    /**
     * Returns a sub-bitmap of the given region, or the source itself when the region is all of an
     * immutable source. The region must lie inside the source bitmap or createBitmap throws. With
     * recycle set, a source that is not returned is unusable afterwards.
     */
    public static Bitmap cropBitmap(
            final Bitmap targetBitmap,
            int offsetX,
            int offsetY,
            int newWidth,
            int newHeight,
            final boolean recycle) {
        // Logged at debug level before createBitmap, which throws when the region falls outside
        // the source.
        Log.d(TAG,
                "old w = " + targetBitmap.getWidth() + ", "
                        + "old h = " + targetBitmap.getHeight() + ", "
                        + "new w = " + newWidth + ", "
                        + "new h = " + newHeight);
        final Bitmap croppedBitmap =
                Bitmap.createBitmap(targetBitmap,
                        offsetX,
                        offsetY,
                        newWidth,
                        newHeight);
        // The identity check matters because createBitmap can hand back the source itself, and
        // recycling it would break the returned bitmap.
        if (recycle && croppedBitmap != targetBitmap) {
            targetBitmap.recycle();
        }
        return croppedBitmap;
    }

    /**
     * The drawable paints within its own current bounds, which are not changed here, so the caller
     * sets them to cover width by height or part of the bitmap stays transparent.
     */
    public static Bitmap drawDrawableToBitmap(final Drawable drawable,
                                              final int width,
                                              final int height) {
        // ARGB_8888 takes 4 bytes per pixel and starts fully transparent, so 100 by 50 costs
        // 20,000 bytes.
        final Bitmap newBitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas tmpCanvas = new Canvas(newBitmap);
        drawable.draw(tmpCanvas);
        return newBitmap;
    }

    /**
     * Works only when the view holds a BitmapDrawable. Another drawable type fails the cast, and a
     * missing drawable fails at getBitmap; both land in the catch and nothing is recycled.
     */
    public static void recycleImageViewBitmap(final ImageView targetImageView) {
        try {
            final BitmapDrawable drawable =
                    (BitmapDrawable) targetImageView.getDrawable();
            final Bitmap bitmap = drawable.getBitmap();

            if (bitmap != null) {
                bitmap.recycle();
                // The drawable is cleared after recycling so the view never tries to draw the
                // freed bitmap.
                targetImageView.setImageDrawable(null);
                targetImageView.destroyDrawingCache();

                Log.d(TAG, "Succesfully recycled bitmap id " + targetImageView.getId());
            }
        } catch (Exception ex) {
            // Failures are only printed, so the caller cannot tell whether anything was freed.
            ex.printStackTrace();
        }
    }

    /**
     * The int casts truncate: 101 by 75 at factor 0.5 gives 50 by 37. A factor that yields a zero
     * size makes createScaledBitmap throw.
     */
    public static Bitmap scaleBitmap(
            final Bitmap targetBitmap,
            float scaleFactor,
            final boolean recycle) {
        final int newWidth = (int) (targetBitmap.getWidth() * scaleFactor);
        final int newHeight = (int) (targetBitmap.getHeight() * scaleFactor);
        final Bitmap scaledBitmap =
                Bitmap.createScaledBitmap(targetBitmap, newWidth, newHeight, false);
        // Same guard as in cropBitmap, since an unchanged size can return the source instance.
        if (recycle && scaledBitmap != targetBitmap) {
            targetBitmap.recycle();
        }
        return scaledBitmap;
    }

    public static Bitmap scaleBitmap(
            final Bitmap targetBitmap,
            int width,
            int height,
            final boolean recycle) {
        final Bitmap scaledBitmap =
                Bitmap.createScaledBitmap(targetBitmap, width, height, false);
        if (recycle && scaledBitmap != targetBitmap) {
            targetBitmap.recycle();
        }
        return scaledBitmap;
    }

    /**
     * Walks the tree depth first, recycling ImageView children and recursing into nested
     * ViewGroups. The inner catch keeps one failing child from stopping its siblings, and the
     * outer catch covers a null group.
     */
    public static void traverseViewAndRecycleBitmaps(final ViewGroup targetView) {
        try {
            int numChildren = targetView.getChildCount();
            for (int j = 0; j < numChildren; ++j) {
                try {
                    final View tmpView = targetView.getChildAt(j);
                    if (tmpView instanceof ImageView) {
                        Log.d(TAG, "Found an image view");
                        ImageHelper.recycleImageViewBitmap((ImageView) tmpView);
                    } else if (tmpView instanceof ViewGroup) {
                        Log.d(TAG, "Found a ViewGroup");
                        ImageHelper.traverseViewAndRecycleBitmaps((ViewGroup) tmpView);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
