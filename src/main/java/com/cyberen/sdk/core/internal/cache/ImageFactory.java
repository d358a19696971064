/*
 * Decodes image files into Bitmaps downsampled by a power of two, so that the larger side lands
 * near a size limit that is either passed in or fixed at 720 pixels. Each method reads the bounds
 * first, then decodes once with the chosen sample size, and returns null on any exception.
 */
package com.cyberen.sdk.core.internal.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyberen.sdk.core.internal.util.Log;

public class ImageFactory {
    private static final String TAG = "ImageFactory";
    
    private static final int IMAGE_MAX_SIZE = 720;
    
    public static Bitmap createCustomSizeFromPath(String path, int maxSize) {
        Bitmap bitmap = null;

        try {
            Log.i(TAG,"max size=" + maxSize);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: this fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // power-of-two sample size that brings the larger side close to maxSize
            int scale = 1;
            if (options.outHeight > maxSize || options.outWidth > maxSize) {
                // The exponent is log2 of side/maxSize, rounded to the nearest integer. A
                // 2880-pixel side with maxSize 720 gives 2 and scale 4, decoding at 720. A
                // 1000-pixel side gives 0.47, which rounds to 0, so that image is decoded at full
                // size above the limit.
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(Math.log(maxSize
                                / (double) Math.max(options.outHeight,
                                        options.outWidth))
                                / Math.log(0.5)));
            }

            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
    
    public static Bitmap createFromPath(String path) {
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int scale = 1;
            // Same computation with the fixed 720 limit; for example, a 1100-pixel side gives
            // exponent 0.61, scale 2, and about 550 pixels.
            if (options.outHeight > IMAGE_MAX_SIZE || options.outWidth > IMAGE_MAX_SIZE) {
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(Math.log( IMAGE_MAX_SIZE
                                / (double) Math.max(options.outHeight,
                                        options.outWidth))
                                / Math.log(0.5)));
            }

            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
