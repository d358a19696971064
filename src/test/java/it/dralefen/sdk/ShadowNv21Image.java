/*
 * Listed in a test's @Config shadows, it replaces YuvImage.compressToJpeg with a pixel-by-pixel
 * copy into an ARGB bitmap that Bitmap then encodes, so the JPEG is grey.
 */
package it.dralefen.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Robolectric's graphics cannot turn an NV21 camera frame into a JPEG; this does, from the
 * frame's luminance, for the lens tests' camera frames.
 */
@Implements(YuvImage.class)
public class ShadowNv21Image {

    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        byte[] data = image.getYuvData();
        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < rect.height(); y++) {
            for (int x = 0; x < rect.width(); x++) {
                // NV21 begins with the Y plane, one byte per pixel, row by row, so the pixel (x,
                // y) of rect sits at (y + top) * width + x + left. The & 0xFF turns the signed
                // byte -1 into 255.
                int luminance = data[(y + rect.top) * image.getWidth() + x + rect.left] & 0xFF;
                bitmap.setPixel(x, y, Color.rgb(luminance, luminance, luminance));
            }
        }
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }
}
