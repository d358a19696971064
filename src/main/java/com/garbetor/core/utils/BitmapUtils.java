package com.garbetor.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.ImageView;

import com.garbetor.THDApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Sizes and turns of what the app draws. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The number of pixels that dp density-independent pixels take on this screen. */
    public static int convDpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Shows the drawable in the image view turned by the degrees, clockwise. */
    public static void rotateImage(Context context, ImageView imageView, int drawableId, float degrees) {
        imageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, drawableId));
        imageView.setRotation(degrees);
    }

    /** The picture at the address (a file or content URI), or null when it can't be read. */
    public static Bitmap getBitmapFromURI(Uri uri) {
        try (InputStream in = THDApplication.getInstance().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The picture as JPEG bytes; null for no picture. */
    public static byte[] decodeBitmapToByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
