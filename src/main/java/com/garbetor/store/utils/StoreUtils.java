package com.garbetor.store.utils;

/**
 * Store helpers.
 */
public final class StoreUtils {

    private StoreUtils() {
    }

    /**
     * Store ids are four digits; a shorter numeric id is left-padded with zeros ("121" becomes
     * "0121"). Anything else is returned trimmed as it is, null as "".
     */
    public static String validateStoreId(String storeId) {
        if (storeId == null) {
            return "";
        }
        String id = storeId.trim();
        if (id.matches("\\d{1,3}")) {
            return String.format("%4s", id).replace(' ', '0');
        }
        return id;
    }
}
