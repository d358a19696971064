/*
 * The answer model of one promoted product. Every field except the selected quantity is read-only
 * and kept as the answer gives it, so prices and ratings stay strings that callers must parse. The
 * nested ItemRating and Price types group those strings, and the quantity is the one value the
 * screen may overwrite.
 */
package com.garbetor.pip.network.multibulksku.response;

/**
 * A product of a multi-SKU bulk promotion: its names, picture, rating, its price at the store (less
 * the promotion's tier that the cart reaches) and the quantity of it in the shopper's cart.
 */
public class MultiSkuBulkProduct {
    /**
     * The item id is kept as a string, unlike the integer SKUs held by MultiSkuBulkData.
     */
    private String itemId;
    private String brand;
    private String label;
    private String mobileProductImage;
    private ItemRating itemRating;
    private Price price;
    /**
     * A primitive, so it reads 0 when the answer omits it. setQtySelected is its only mutator and
     * accepts any int without a range check.
     */
    private int qtySelected;

    public String getItemId() {
        return itemId;
    }

    public String getBrand() {
        return brand;
    }

    public String getLabel() {
        return label;
    }

    public String getMobileProductImage() {
        return mobileProductImage;
    }

    public ItemRating getItemRating() {
        return itemRating;
    }

    public Price getPrice() {
        return price;
    }

    public int getQtySelected() {
        return qtySelected;
    }

    public void setQtySelected(int qtySelected) {
        this.qtySelected = qtySelected;
    }

    /** The product's rating: its average, whether it has reviews and how many. */
    public static class ItemRating {
        /**
         * Average and total are text rather than numbers and may be null. hasReviews reads false
         * when the answer omits it.
         */
        private String averageRating;
        private boolean hasReviews;
        private String totalReviews;

        public String getAverageRating() {
            return averageRating;
        }

        public boolean getHasReviews() {
            return hasReviews;
        }

        public String getTotalReviews() {
            return totalReviews;
        }
    }

    /** The product's price: what it sells at, and what it sold at before the promotion's tier. */
    public static class Price {
        /**
         * Both prices are text exactly as the answer gives them, possibly null. Nothing here
         * parses or compares them.
         */
        private String originalPrice;
        private String specialPrice;

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getSpecialPrice() {
            return specialPrice;
        }
    }
}
