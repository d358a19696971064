/*
 * Static helpers for pixel sizes and for loading, encoding and drawing bitmaps. The barcode and QR
 * methods share one private encoder that turns a ZXing bit matrix into an ARGB bitmap. The loader
 * reads through the application's content resolver, so it needs no context from the caller.
 */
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
        // applyDimension multiplies by the screen density and the result is rounded: 16 dp at
        // density 2.0 gives 32, and 1.5 dp at density 1.5 gives 2.25, rounded to 2.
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
            // decodeStream yields null for bytes that are not an image; a URI that cannot be
            // opened, including one refused with a SecurityException, also ends in null, and the
            // stream is always closed.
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
        // Quality is 90 out of 100; JPEG keeps no alpha, so transparent areas lose their
        // transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The barcode of the value in the format, of that size in pixels, black on white; null when it can't be encoded. */
    public static Bitmap generateBarcode(String value, int width, int height, com.google.zxing.BarcodeFormat format) {
        return encode(value, format, width, height, android.graphics.Color.BLACK, android.graphics.Color.WHITE);
    }

    /**
     * The QR code of the value, sized to the image view (else 250 pixels square), in the color on the
     * background color (white when null); null when it can't be encoded.
     */
    public static Bitmap generateQRCodeBitmap(Context context, ImageView imageView, String value, int color, Integer backgroundColor) {
        // A 300 × 200 view gives a 200-pixel square; a view not yet laid out has width 0 and gets
        // 250 dp instead, such as 500 pixels at density 2.
        int size = imageView != null && imageView.getWidth() > 0 ? Math.min(imageView.getWidth(), Math.max(imageView.getHeight(), 1))
                : convDpToPx(context, 250);
        return encode(value, com.google.zxing.BarcodeFormat.QR_CODE, size, size, color,
                backgroundColor == null ? android.graphics.Color.WHITE : backgroundColor);
    }

    private static Bitmap encode(String value, com.google.zxing.BarcodeFormat format, int width, int height, int color, int background) {
        if (value == null || value.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.MultiFormatWriter().encode(value, format, width, height);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // Rows are stored one after another, so in a 100-wide matrix the point (3, 2)
                    // lands at index 203; set modules take the code colour.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? color : background;
                }
            }
            // Uses the matrix's own size, since the encoder can return one larger than requested
            // when the code does not fit.
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (com.google.zxing.WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The bitmap's size filled with the colour, its corners rounded by these radii in pixels (top
     * left, top right, bottom right, bottom left).
     */
    public static Bitmap createRoundedRectBitmap(Bitmap bitmap, int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Path path = new android.graphics.Path();
        // Only the source bitmap's size is used. Each corner takes an x and a y radius, starting
        // at the top left and going clockwise, so every radius is doubled to make a circular
        // corner; 100 × 40 with all radii 20 gives a pill shape.
        path.addRoundRect(new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft},
                android.graphics.Path.Direction.CW);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new android.graphics.Canvas(output).drawPath(path, paint);
        return output;
    }
}
