/*
 * Its fields have no setters or constructors, so they hold only what is written into them without
 * calling this code, such as by a JSON parser. Unset fields stay null, or false for the booleans.
 * A caller walks down from getListResponse to getItemDetails and must check each level for null
 * before going on.
 */
package com.garbetor.product.list.network.response;

import java.util.List;

/**
 * The items of one of the member's lists at a store: each item's product, quantity on the list,
 * the store's inventory and its aisle and bay, with the list's total price; or the error that
 * kept them back.
 */
public class ListItemsResponse {

    /**
     * Null when the answer carries no list object; the getter returns it as is.
     */
    private ListResponse listResponse;

    public ListResponse getListResponse() {
        return listResponse;
    }

    public static class ListResponse {
        private String listId;
        private String listName;
        /**
         * The total is kept as text, so it is shown as given and is not summed from the items
         * here.
         */
        private String listPrice;
        /**
         * Typed as Object, so its shape is left to whoever reads it.
         */
        private Object errorData;
        /**
         * May be null as well as empty, and the getter returns this same list object.
         */
        private List<ItemDetail> itemDetails;

        public String getListId() {
            return listId;
        }

        public String getListName() {
            return listName;
        }

        public String getListPrice() {
            return listPrice;
        }

        public Object getErrorData() {
            return errorData;
        }

        public List<ItemDetail> getItemDetails() {
            return itemDetails;
        }
    }

    /**
     * An item of the list; inventory is null where the store has no count for it, the flags then
     * tell how else it can be had.
     */
    public static class ItemDetail {
        private String itemId;
        private String brandName;
        private String productLabel;
        private String productImageURL;
        /**
         * Boxed, so a missing quantity reads as null, not 0; unboxing it into an int without a
         * null check throws NullPointerException.
         */
        private Integer qty;
        private Integer inventory;
        private String aisle;
        private String bay;
        private String originalPrice;
        /**
         * Held as text, not as a flag.
         */
        private String hideItemPriceText;
        /**
         * These primitive flags default to false when absent, so a missing flag can't be told from
         * an explicit false.
         */
        private boolean isAppliance;
        private boolean bossEligible;
        private boolean isSTHEligible;
        private boolean bopisEligible;
        private boolean deliverFromStore;
        private boolean outOfStockOnline;

        public String getItemId() {
            return itemId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getProductLabel() {
            return productLabel;
        }

        public String getProductImageURL() {
            return productImageURL;
        }

        public Integer getQty() {
            return qty;
        }

        public Integer getInventory() {
            return inventory;
        }

        public String getAisle() {
            return aisle;
        }

        public String getBay() {
            return bay;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getHideItemPriceText() {
            return hideItemPriceText;
        }

        /**
         * Uses a get prefix, unlike the is-named getters further down such as isDeliverFromStore.
         */
        public boolean getIsAppliance() {
            return isAppliance;
        }

        public boolean getBossEligible() {
            return bossEligible;
        }

        public boolean getIsSTHEligible() {
            return isSTHEligible;
        }

        public boolean getBopisEligible() {
            return bopisEligible;
        }

        public boolean isDeliverFromStore() {
            return deliverFromStore;
        }

        public boolean isOutOfStockOnline() {
            return outOfStockOnline;
        }
    }
}
