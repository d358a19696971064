/*
 * Builds sized image addresses and loads local animations and GIFs into image views. getImageUrl
 * prefers a templated address over an image id. The swatch method goes through it with no
 * template, so swatches always take the id form. The two loaders play animation in different ways:
 * loadAnimationToView starts an Animatable drawable itself, while loadGIF leaves decoding and
 * playback to Glide and only sets the loop count once the GIF is ready.
 */
package com.garbetor.core.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.garbetor.Environment;

/**
 * Addresses of product images at a size.
 */
public final class ImageUtils {

    /**
     * Placeholder that a templated image address carries where the pixel size goes.
     */
    private static final String SIZE_TOKEN = "<SIZE>";

    private ImageUtils() {
    }

    /**
     * The image at the given size: the image address with its size token filled in, or, without an
     * address, the image service's address for the image's id; null with neither.
     */
    public static String getImageUrl(String imageGuid, String imageUrl, int size) {
        if (StringUtils.isNotEmpty(imageUrl)) {
            // Every occurrence is replaced, so "img_<SIZE>.jpg" at size 400 becomes "img_400.jpg".
            // An address without the token comes back unchanged, whatever size was asked for.
            return imageUrl.replace(SIZE_TOKEN, Integer.toString(size));
        }
        if (StringUtils.isNotEmpty(imageGuid)) {
            // Reached only when the address is empty; id "abc" at size 400 gives the base URL
            // followed by "/productImages/abc/400".
            return Environment.getInstance().getBaseURL() + "/productImages/" + imageGuid + "/" + size;
        }
        return null;
    }

    /** A paint colour's or finish's swatch image (its image id) at the given size. */
    public static String constructSwatchImageUrlFromGUID(String swatchGuid, int size) {
        return getImageUrl(swatchGuid, null, size);
    }

    /** Shows the animated drawable in the view and plays it (a still drawable just shows). */
    public static void loadAnimationToView(Context context, ImageView view, int animationId) {
        Drawable drawable = ContextCompat.getDrawable(context, animationId);
        view.setImageDrawable(drawable);
        // Setting an animated drawable alone does not run it, so it is started here; a still
        // drawable is simply shown.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /** Shows the GIF resource in the view, played loopCount times. */
    public static void loadGIF(Context context, int gifId, ImageView view, int loopCount) {
        com.bumptech.glide.Glide.with(context).asGif().load(gifId)
                .listener(new com.bumptech.glide.request.RequestListener<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
                                                com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its own failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, Object model,
                                                   com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> target,
                                                   com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // Set in the listener rather than before loading, because the GifDrawable
                        // exists only once Glide has decoded it.
                        resource.setLoopCount(loopCount);
                        // Returning false lets Glide go on to put the resource into the view; true
                        // would stop it there.
                        return false;
                    }
                }).into(view);
    }
}
