package com.garbetor.product.pip.aislebin;

import java.util.ArrayList;
import java.util.List;

/**
 * The aisle and bay of store SKUs at one store.
 */
public class PIPAisleBin {

    private List<StoreSku> storeSkus = new ArrayList<>();

    public List<StoreSku> getStoreSkus() {
        return storeSkus;
    }
}
