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
