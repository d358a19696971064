/*
 * Builds the thumbnail items that TapAnimationView plays; each item pairs the
 * dralefen_anim_thumbnail animation with an inflated view whose ImageView shows the image. Camera
 * frames first pass through decodeFrame, which turns NV21 bytes into a JPEG, decodes that into a
 * Bitmap, rotates it when asked and crops it to a circle with BitmapUtils.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import it.dralefen.sdk.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class ThumbnailAnimationItem extends BaseTapAnimationItem {

    ThumbnailAnimationItem(final Animation animation, final TapAnimationItemCompleteListener listener, final View view) {
        super(animation, listener, view);
    }

    /**
     * Parameters arrive as height then width; decodeFrame hands them to YuvImage in width, height
     * order.
     */
    static ThumbnailAnimationItem fromFrame(final Context context, final TapAnimationItemCompleteListener listener, final byte[] data, final int height, final int width, int rotation) {
        final Bitmap bitmap = decodeFrame(data, height, width, rotation);

        return fromBitmap(context, listener, bitmap);
    }

    static ThumbnailAnimationItem fromBitmap(final Context context, final TapAnimationItemCompleteListener listener, final Bitmap bitmap) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dralefen_anim_thumbnail);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the view is not attached to anything here; the returned
        // item is what shows it.
        View view = inflater.inflate(R.layout.dralefen_thumbnail_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail_image_view);
        imageView.setImageBitmap(bitmap);

        return new ThumbnailAnimationItem(animation, listener, view);
    }

    // PRIVATE

    private static Bitmap decodeFrame(final byte[] data, final int height, final int width, int rotation) {
        Bitmap bitmap = null;
        if (data != null) {
            // The bytes are read as NV21, so their length must fit a width by height frame in that
            // format; the whole frame rectangle is compressed at quality 100.
            YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            image.compressToJpeg(new Rect(0, 0, width, height), 100, baos);

            byte[] rawImage = baos.toByteArray();

            // Encoding to JPEG and decoding back yields a Bitmap without converting the YUV data
            // by hand.
            bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);

            try {
                baos.close();
            } catch (IOException e) {
            }
        }
        // With rotation 0 the decoded bitmap is used as is; a null bitmap from null data stays
        // null, because rotateBitmap returns null for it.
        if (rotation != 0) {
            bitmap  = rotateBitmap(bitmap, rotation);
        }

        return new BitmapUtils().cropToCircle(bitmap);
    }

    private static Bitmap rotateBitmap(final Bitmap bmp, final int angle) {
        if (bmp != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // Rotating by 90 swaps the dimensions, so 640 by 480 becomes 480 by 640; the filter
            // flag smooths angles that are not right angles.
            return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        }

        return null;
    }

}
