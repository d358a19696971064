package com.garbetor.product.utils;

import com.garbetor.core.utils.StringUtils;
import com.garbetor.home.network.certona.response.StoreSku;

/**
 * A product's stock and location at a store, as the product screens show them.
 */
public final class PIPUtils {

    private PIPUtils() {
    }

    /** Whether the store reports its stock of the SKU as running low. */
    public static boolean isLimitedStock(StoreSku storeSku) {
        return storeSku != null && storeSku.getStoreInventory() != null && storeSku.getStoreInventory().isLimitedQuantity();
    }

    /** What the store has on hand, -1 when unknown. */
    public static int getFirstPhoneQuantity(StoreSku storeSku) {
        return storeSku == null || storeSku.getStoreInventory() == null ? -1 : storeSku.getStoreInventory().getOnHandQuantity();
    }

    /** What the store can sell: its pick-up stock when the product can be picked up, -1 when unknown. */
    public static int getInStockQuantity(StoreSku storeSku, boolean bopisEligible) {
        if (storeSku == null || storeSku.getStoreInventory() == null) {
            return -1;
        }
        return bopisEligible ? storeSku.getStoreInventory().getBopisQuantity() : storeSku.getStoreInventory().getAvailableQuantity();
    }

    /**
     * The location text of an aisle and bay: "Aisle 12, Bay 5" for a numbered aisle, the code
     * and bay for another location ("GC Bay 3"), "Aisle 12" when there is no bay.
     */
    public static String decodeProductLocation(String aisle, String bay) {
        String location = StringUtils.isNumeric(aisle) ? "Aisle " + aisle : (aisle == null ? "" : aisle);
        if (StringUtils.isEmpty(bay)) {
            return location;
        }
        return location + (StringUtils.isNumeric(aisle) ? ", Bay " : " Bay ") + bay;
    }
}
