package com.garbetor.home.network.certona.response;

import java.util.List;

/**
 * One SKU of a product, with what each store has of it, its pictures, attributes and whether it is
 * still carried and sold online.
 */
public class Sku {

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

    /** The SKU's attributes by group; the group "notDisplayed" holds the ones no page shows. */
    public static class AttributeGroups {
        private List<Group> group;

        public List<Group> getGroup() {
            return group;
        }
    }

    /** A group of attributes: its type and its name and value pairs. */
    public static class Group {
        private String groupType;
        private List<Entry> entries;

        public String getGroupType() {
            return groupType;
        }

        public List<Entry> getEntries() {
            return entries;
        }
    }

    public static class Entry {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /** Whether the SKU is no longer carried. */
    public static class ItemAvailability {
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
}
