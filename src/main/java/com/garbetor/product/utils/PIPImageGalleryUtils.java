package com.garbetor.product.utils;

import com.garbetor.home.network.certona.response.MediaEntry;

/** What kind of media a gallery entry is, by its media type. */
public final class PIPImageGalleryUtils {

    private PIPImageGalleryUtils() {
    }

    public static boolean isVideo(MediaEntry mediaEntry) {
        return "BRIGHTCOVE VIDEO".equalsIgnoreCase(mediaEntry.getMediaType());
    }

    public static boolean is360(MediaEntry mediaEntry) {
        return "SPIN360".equalsIgnoreCase(mediaEntry.getMediaType());
    }
}
