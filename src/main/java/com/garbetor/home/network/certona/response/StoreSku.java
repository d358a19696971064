package com.garbetor.home.network.certona.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A SKU at one store: where it stands (aisle and bin), how many the store has and its price there.
 */
public class StoreSku {

    private String storeId;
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
        private int onHandQuantity = -1;
        private int availableQuantity = -1;
        private int bopisQuantity = -1;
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
}
