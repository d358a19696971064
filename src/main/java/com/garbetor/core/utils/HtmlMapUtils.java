/*
 * Assembles store map addresses: web map pages on the in-store map base URL, optionally with a
 * product pin, and static map images on the "StaticMaps" environment base URL.
 */
package com.garbetor.core.utils;

import com.garbetor.Environment;
import com.garbetor.store.network.InStoreMapWebInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds in-store map URLs; the product description is URL-encoded, other values are appended as given.
 */
public class HtmlMapUtils {

    /**
     * Same fixed query as the pin variant but with no product parameters; storeNbr is concatenated
     * as given, so null becomes the text "null".
     */
    public static String constructHTML5Map(String storeNbr) {
        String url = InStoreMapWebInterface.INSTOREMAP_BASE_URL + "THDMobileStoreMap.html?store=" + storeNbr
                + "&lang_cd=en_US&theme=THDBrand&displaymode=" + "portrait&showAisleNames=true";
        return url;
    }

    /**
     * Builds the in-store map URL with a pin for the product's aisle and bay.
     */
    public static String constructHTML5MapWithPin(String storeNbr, String productDescription, String stockQty,
            String aisle, String bay) {
        StringBuffer strBuff = new StringBuffer();

        strBuff.append(InStoreMapWebInterface.INSTOREMAP_BASE_URL);
        strBuff.append("THDMobileStoreMap.html?store=" + storeNbr);
        strBuff.append("&lang_cd=en_US&theme=THDBrand&displaymode=" + "portrait&showAisleNames=true");
        // A null description comes back null from encodeParam and concatenates as "null";
        // otherwise spaces become plus signs, e.g. "2x4 stud" becomes "2x4+stud".
        strBuff.append("&productDescription=" + encodeParam(productDescription));
        strBuff.append("&stockQty=" + stockQty);

        // Aisle and bay are appended only when StringUtils.isEmpty rejects them, so a missing bay
        // leaves the URL ending at stockQty or aisle.
        if (!StringUtils.isEmpty(aisle))
            strBuff.append("&aisle=" + aisle);
        if (!StringUtils.isEmpty(bay))
            strBuff.append("&bay=" + bay);

        return strBuff.toString();
    }

    /**
     * Form-encodes as UTF-8; null passes through as null, and if the encoding is refused the raw
     * value is returned.
     */
    private static String encodeParam(String value) {
        if (value == null)
            return null;
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The store number goes into the file name, e.g. store 123 gives a path ending in Map_123.png.
     */
    public static String constructInStoreMap(String storeNbr) {

        String mapURL =
                Environment.getInstance().getBaseURL("StaticMaps") + "mcontent/Mobile/Store_Maps/Converted_Maps/Map_"
                        + storeNbr + ".png";
        return mapURL;
    }

    /**
     * Fixed image address on the same base URL, independent of any store.
     */
    public static String placeholderMapURL() {
        String mapURL =
                Environment.getInstance().getBaseURL("StaticMaps")
                        + "mcontent/Mobile/Store_Maps/Converted_Maps/storemap-graphic.jpg";
        return mapURL;
    }
}
