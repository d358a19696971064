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

    /** The SKU and view of a 360 spin image from its address (".../123456_S01.jpg": "123456_01"). */
    public static String constructSkuFrom360ImageUrl(String location) {
        String name = location.substring(location.lastIndexOf('/') + 1);
        int extension = name.lastIndexOf('.');
        return (extension > 0 ? name.substring(0, extension) : name).replace("_S", "_");
    }
}
