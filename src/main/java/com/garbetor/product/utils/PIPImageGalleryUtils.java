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

    /**
     * The address of a 360 spin image from its SKU and view ("123456_01": ".../spin/123456_S01.jpg"
     * under the services' base address), the reverse of constructSkuFrom360ImageUrl.
     */
    public static String constructImageUrlFor360Image(String skuAndView) {
        int view = skuAndView.lastIndexOf('_');
        String name = view < 0 ? skuAndView : skuAndView.substring(0, view) + "_S" + skuAndView.substring(view + 1);
        return System.getProperty(com.garbetor.Environment.BASE_URL_SETTING, "") + "/images/spin/" + name + ".jpg";
    }

    /** The SKU and view of a 360 spin image from its address (".../123456_S01.jpg": "123456_01"). */
    public static String constructSkuFrom360ImageUrl(String location) {
        String name = location.substring(location.lastIndexOf('/') + 1);
        int extension = name.lastIndexOf('.');
        return (extension > 0 ? name.substring(0, extension) : name).replace("_S", "_");
    }
}
