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

    /**
     * The bitmap's size filled with the colour, its corners rounded by these radii in pixels (top
     * left, top right, bottom right, bottom left).
     */
    public static Bitmap createRoundedRectBitmap(Bitmap bitmap, int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Path path = new android.graphics.Path();
        path.addRoundRect(new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft},
                android.graphics.Path.Direction.CW);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new android.graphics.Canvas(output).drawPath(path, paint);
        return output;
    }
}
