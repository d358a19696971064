/*
 * Holds one SKU of the product information answer and ties its parts together. Info carries names
 * and flags, and StoreSkus carries each store's stock and price. Media, AttributeGroups,
 * Dimensions (for categories), Promotions, Shipping, availability and ratings complete the
 * picture. Everything here is read-only: each part is reached through its getter and is null when
 * the answer leaves it out. Nested classes hold the small parts that have no file of their own.
 */
package com.garbetor.home.network.certona.response;

import com.garbetor.pip.data.msb.MsbPromotions;
import java.util.List;

/**
 * One SKU of a product, with what each store has of it, its pictures, attributes and whether it is
 * still carried and sold online.
 */
public class Sku {
    private String canonicalURL;
    private String protectionPlanSku;
    private Dimensions dimensions;
    /**
     * A list of Promotions, each holding its own list of PromotionEntry, so reading every entry
     * takes two loops.
     */
    private List<Promotions> promotions;
    /**
     * A separate type from the promotions list above, read alongside it.
     */
    private MsbPromotions msbPromotions;


    private String itemId;
    private String itemType;
    private String webUrl;
    private String availabilityType;
    private Info info;
    private StoreSkus storeSkus;
    private Media media;
    private AttributeGroups attributeGroups;
    private ItemAvailability itemAvailability;
    private Shipping shipping;
    private RatingsReviews ratingsReviews;

    public String getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /** "Online" (sold online only), "Shared" (online and in stores) or in stores only. */
    public String getAvailabilityType() {
        return availabilityType;
    }

    public Media getMedia() {
        return media;
    }

    public AttributeGroups getAttributeGroups() {
        return attributeGroups;
    }

    public ItemAvailability getItemAvailability() {
        return itemAvailability;
    }

    /** Whether the SKU is no longer carried. */
    public static class ItemAvailability {
        /**
         * Primitive, so a missing flag reads as still carried.
         */
        private boolean discontinuedItem;

        public boolean isDiscontinuedItem() {
            return discontinuedItem;
        }
    }

    public Shipping getShipping() {
        return shipping;
    }

    public RatingsReviews getRatingsReviews() {
        return ratingsReviews;
    }

    /** The SKU's average rating and number of reviews. */
    public static class RatingsReviews {
        /**
         * Both are text; parse them, allowing for null, before drawing stars or comparing counts.
         */
        private String averageRating;
        private String totalReviews;

        public String getAverageRating() {
            return averageRating;
        }

        public String getTotalReviews() {
            return totalReviews;
        }
    }

    public Info getInfo() {
        return info;
    }

    public StoreSkus getStoreSkus() {
        return storeSkus;
    }

    /** The page of the product that search engines know. */
    public String getCanonicalURL() {
        return canonicalURL;
    }

    /** The protection plan offered with the product, if any. */
    public String getProtectionPlanSku() {
        return protectionPlanSku;
    }

    public Dimensions getDimensions() {
        return dimensions;
    }

    public List<Promotions> getPromotions() {
        return promotions;
    }

    public MsbPromotions getMsbPromotions() {
        return msbPromotions;
    }

    /** The categories that the SKU is in. */
    public static class Dimensions {
        private List<DimensionEntry> dimensionEntry;

        public List<DimensionEntry> getDimensionEntry() {
            return dimensionEntry;
        }
    }
}
