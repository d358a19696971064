/*
 * Classifies gallery entries by media type and maps a 360 spin image's address to and from its
 * SKU-and-view key. It also reduces entries that hold one picture at several sizes to one entry
 * per picture. Both size pickers pass a comparison to pick, which groups entries by address and
 * keeps the winner, and height turns the size text into a number.
 */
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
        // Only the last underscore changes, so "12_34_01" becomes "12_34_S01"; with no underscore
        // the text stays whole.
        String name = view < 0 ? skuAndView : skuAndView.substring(0, view) + "_S" + skuAndView.substring(view + 1);
        return System.getProperty(com.garbetor.Environment.BASE_URL_SETTING, "") + "/images/spin/" + name + ".jpg";
    }

    /** The SKU and view of a 360 spin image from its address (".../123456_S01.jpg": "123456_01"). */
    public static String constructSkuFrom360ImageUrl(String location) {
        String name = location.substring(location.lastIndexOf('/') + 1);
        int extension = name.lastIndexOf('.');
        // replace changes every "_S", not only the view's; a name with no dot, or with only a
        // leading one, is kept whole.
        return (extension > 0 ? name.substring(0, extension) : name).replace("_S", "_");
    }

    /** Each picture at the size nearest the width: its entries of every size, the one of the nearest height. */
    public static java.util.List<MediaEntry> getClosestMediaEntryList(java.util.List<MediaEntry> mediaEntries, int width) {
        // The test is strict, so ties keep the entry seen first: for width 300, heights 250 and
        // 350 are both 50 off, and 250 stays.
        return pick(mediaEntries, (best, entry) -> Math.abs(height(entry) - width) < Math.abs(height(best) - width));
    }

    /** Each picture at its largest size. */
    public static java.util.List<MediaEntry> getMaxSizeMediaEntryList(java.util.List<MediaEntry> mediaEntries) {
        return pick(mediaEntries, (best, entry) -> height(entry) > height(best));
    }

    /**
     * One entry of each picture (a picture's entries of other sizes have its address with their
     * height taken out), the better by better; entries with no height (videos, spins) as they are.
     */
    private static java.util.List<MediaEntry> pick(java.util.List<MediaEntry> mediaEntries, java.util.function.BiPredicate<MediaEntry, MediaEntry> better) {
        java.util.Map<String, MediaEntry> pictures = new java.util.LinkedHashMap<>();
        if (mediaEntries == null) {
            return new java.util.ArrayList<>();
        }
        for (MediaEntry entry : mediaEntries) {
            // Entries lacking a height or an address get a key of their own ("#" plus the map
            // size), so none is merged. The others key on media type plus the address with the
            // height text cut out, so "img_400.jpg" and "img_100.jpg" both give "img_.jpg".
            String key = entry.getHeight() == null || entry.getLocation() == null ? "#" + pictures.size()
                    : entry.getMediaType() + entry.getLocation().replace(entry.getHeight(), "");
            MediaEntry best = pictures.get(key);
            if (best == null || better.test(best, entry)) {
                pictures.put(key, entry);
            }
        }
        return new java.util.ArrayList<>(pictures.values());
    }

    private static int height(MediaEntry entry) {
        try {
            return Integer.parseInt(entry.getHeight());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
