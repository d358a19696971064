/*
 * Bitmap helpers: decoding NV21 camera frames through an in-memory JPEG with optional rotation,
 * circular cropping, aspect-preserving scaling, PNG export to a path and loading from a content
 * URI. The class holds no instance state, and every method builds a new bitmap. The cropping,
 * scaling and frame methods return null for null input.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.text.TextUtils;

import it.dralefen.sdk.internal.util.Logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public class BitmapUtils
{
    /**
     * Class.toString prefixes "class " to the full name, and the result is the tag loadBitmap logs
     * under.
     */
    private static String TAG = BitmapUtils.class.toString();

    public BitmapUtils() {
    }

    /**
     * createBitmap applies the matrix to the whole bitmap and sizes the result to the rotated
     * bounds, so 90 degrees turns 640x480 into 480x640. The true flag enables filtering.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    Bitmap cropToCircle(Bitmap source) {
        Bitmap circleBitmap = null;
        if (source != null) {
            int height = source.getHeight();
            int width = source.getWidth();
            // The shorter side sets the diameter so the circle fits: 640x480 gives size 480 and
            // radius 240.
            int size = height > width ? width : height;
            circleBitmap = cropToCircleWithRadius(source, size / 2);
        }

        return circleBitmap;
    }

    public Bitmap getBitmapFromNV21FrameData(byte[] data, int width, int height) {
        return getBitmapFromNV21FrameData(data, width, height, 0);
    }

    public Bitmap getBitmapFromNV21FrameData(byte[] data, int width, int height, int rotation) {
        Bitmap bitmap = null;

        if (data != null) {
            // Copying means the YuvImage does not share the caller's array.
            byte[] frameData = Arrays.copyOf(data, data.length);

            YuvImage yuvImage = new YuvImage(frameData,
                    ImageFormat.NV21,
                    width, height, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // BitmapFactory cannot decode raw YUV, so the frame is converted to a full-quality
            // JPEG first. width and height must match the frame's actual layout.
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);

            byte[] bytes = baos.toByteArray();

            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            try {
                baos.close();
            }
            catch (IOException e) {
                Logging.getInstance().e("Dralefen", "getBitmapFromNV21FrameData", e);
            }

            // Zero skips the extra bitmap copy that rotateBitmap would make.
            if (rotation != 0) {
                bitmap = rotateBitmap(bitmap, rotation);
            }
        }

        return bitmap;
    }

    /**
     * Draws an opaque anti-aliased circle centred on the image, then draws the source with SRC_IN,
     * so only pixels inside the circle keep colour and the rest stay transparent. The output keeps
     * the source size: 640x480 with radius 240 stays 640x480, with transparent sides and corners.
     */
    Bitmap cropToCircleWithRadius(Bitmap source, int radius) {
        Bitmap circleBitmap = null;
        if (source != null) {
            int x = source.getWidth() / 2;
            int y = source.getHeight() / 2;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
            paint.setAntiAlias(true);
            circleBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circleBitmap);
            // The canvas starts fully transparent; ARGB_8888 provides the alpha channel needed
            // outside the circle.
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawCircle(x, y, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, rect, rect, paint);
        }

        return circleBitmap;
    }

    /**
     * An empty path or a null bitmap returns without writing anything. An existing file at the
     * path is overwritten, and I/O errors reach the caller.
     */
    void saveAsPng(String filePath, Bitmap bitmap) throws Exception {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (bitmap == null) {
            return;
        }

        // Encode as PNG in memory, then write the bytes to the given path
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] theBytes = out.toByteArray();
        out.flush();
        out.close();

        File mediaFile = new File(filePath);
        FileOutputStream fos = new FileOutputStream(mediaFile);
        fos.write(theBytes);
        fos.flush();
        fos.close();
    }

    /**
     * Fits the image into a maxDimension square and keeps its aspect ratio, so the longer side
     * becomes maxDimension. With a limit of 200, 400x200 has ratio 2 and becomes 200x100, and
     * 200x400 has ratio 0.5 and becomes 100x200. A square takes the second branch and becomes
     * 200x200. The int casts truncate fractions.
     */
    Bitmap scaleBitmap(Bitmap source, float maxDimension) {
        Bitmap bmp = null;

        if (source != null) {
            float aspectRatio = ((float) source.getWidth()) / source.getHeight();

            int width = (int) (aspectRatio > 1 ? maxDimension : maxDimension * aspectRatio);
            int height = (int) (aspectRatio > 1 ? maxDimension / aspectRatio : maxDimension);

            bmp = Bitmap.createScaledBitmap(source, width, height, false);
        }

        return bmp;
    }

    /**
     * Returns null on a missing file, a decode failure or any other error; the stream is
     * closed here.
     */
    static Bitmap loadBitmap(Context context, Uri uri)
    {
        Bitmap bitmap = null;
        try
        {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // A null stream skips decoding and leaves the result null.
            if (inputStream != null)
            {
                try
                {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                finally
                {
                    inputStream.close();
                }
            }
        }
        catch (FileNotFoundException e)
        {
            Logging.getInstance().e(TAG, e.getMessage());
        }
        catch (Exception e)
        {
            Logging.getInstance().e(TAG, e.getMessage());
        }

        return bitmap;
    }
}
