/*
 * Holds one store's view of a SKU: its places, inventory, pricing, fulfillment options, status and
 * promotion. StoreInventory's counts start at -1, so -1 means the answer gave no number while 0
 * means none in stock. Test for -1 before doing any arithmetic on a count. The aisle and bin list
 * is set to an empty list when the object is constructed.
 */
package com.garbetor.home.network.certona.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A SKU at one store: where it stands (aisle and bin), how many the store has and its price there.
 */
public class StoreSku {
    /**
     * Text, so compare it with equals against the exact value.
     */
    private String storeStatusType;
    private Inventory inventory;
    private StorePromotion storePromotion;


    private String storeId;
    /**
     * Empty from construction, so iterating it needs no null check unless something replaces it
     * with null.
     */
    private List<AisleBinInfo> aisleBinInfo = new ArrayList<>();
    private StoreInventory storeInventory;
    private Pricing pricing;
    private FulfillmentOptions fulfillmentOptions;

    public FulfillmentOptions getFulfillmentOptions() {
        return fulfillmentOptions;
    }

    /** How the SKU can be had from this store: each way, when offered, with its status. */
    public static class FulfillmentOptions {
        private Option buyOnlinePickupInStore;
        private Option buyOnlineShipToStore;
        private Option shipToHome;
        private Option deliverFromStore;
        /**
         * Read as given and not computed from the four options, so it is not guaranteed to agree
         * with them.
         */
        private boolean fulfillable;

        /** Whether the SKU can be had in any of these ways. */
        public boolean isFulfillable() {
            return fulfillable;
        }

        public Option getBuyOnlinePickupInStore() {
            return buyOnlinePickupInStore;
        }

        public Option getBuyOnlineShipToStore() {
            return buyOnlineShipToStore;
        }

        public Option getShipToHome() {
            return shipToHome;
        }

        public Option getDeliverFromStore() {
            return deliverFromStore;
        }
    }

    /** A way of fulfillment: whether this store offers it, and whether nearby stores should be checked. */
    public static class Option {
        /**
         * Both flags are primitives. A missing option is a null Option, but an option present
         * without its flags reads as not offered and no nearby check.
         */
        private boolean status;
        private boolean checkNearbyStores;

        public boolean isStatus() {
            return status;
        }

        public boolean isCheckNearbyStores() {
            return checkNearbyStores;
        }
    }

    public String getStoreId() {
        return storeId;
    }

    public List<AisleBinInfo> getAisleBinInfo() {
        return aisleBinInfo;
    }

    public StoreInventory getStoreInventory() {
        return storeInventory;
    }

    public Pricing getPricing() {
        return pricing;
    }

    /** The store's stock: on hand, available to sell (-1 when unknown) and whether it runs low. */
    public static class StoreInventory {
        /**
         * Each count keeps its -1 unless the answer gives a number. For example, an answer with
         * only an on-hand count of 5 leaves available and bopis at -1, so only values of 0 and
         * above are real counts.
         */
        private int onHandQuantity = -1;
        private int availableQuantity = -1;
        private int bopisQuantity = -1;
        /**
         * Primitive, so it reads false when absent.
         */
        private boolean limitedQuantity;

        public int getOnHandQuantity() {
            return onHandQuantity;
        }

        public int getAvailableQuantity() {
            return availableQuantity;
        }

        public int getBopisQuantity() {
            return bopisQuantity;
        }

        public boolean isLimitedQuantity() {
            return limitedQuantity;
        }
    }

    /** The SKU's status at the store ("Active", "Backorderable", ...). */
    public String getStoreStatusType() {
        return storeStatusType;
    }

    /** The online store's stock of the SKU. */
    public Inventory getInventory() {
        return inventory;
    }

    /** The store's promotion of the SKU (an instant rebate), if any. */
    public StorePromotion getStorePromotion() {
        return storePromotion;
    }

    /** The online store's stock of the SKU, as the number on hand. */
    public static class Inventory {
        /**
         * Unlike StoreInventory's int counts, this is text with no -1 default: it is null when
         * absent and must be parsed before use.
         */
        private String onHandQuantity;

        public String getOnHandQuantity() {
            return onHandQuantity;
        }
    }

    /** A store's promotion of a SKU: its short and long texts. */
    public static class StorePromotion {
        private String shortDescription;
        private String longDescription;

        public String getShortDescription() {
            return shortDescription;
        }

        public String getLongDescription() {
            return longDescription;
        }
    }
}
