/*
 * Models the financing offers as four lists of Promotion subclasses, one per offer group. A
 * Promotion carries its dates and type as strings and a list of PromotionsDetails, one per price
 * band. Every field is a string or list kept as given, so the reader must parse dates, prices and
 * months itself, and any part the configuration omits comes back as null.
 */
package com.garbetor.startup.network.appconfig.response;

import java.util.List;

/**
 * The app configuration's store credit card financing offers: for appliances and for other
 * products, each valid between two dates with its offers by price band.
 */
public class PlccPromotionResponse {

    private List<AppliancePromotion> appliancePromotion;
    private List<NonAppliancePromotion> nonAppliancePromotion;
    private List<RegularPromotion> regularPromotion;
    private List<DefaultPromotion> defaultPromotion;

    public List<AppliancePromotion> getAppliancePromotion() {
        return appliancePromotion;
    }

    public List<NonAppliancePromotion> getNonAppliancePromotion() {
        return nonAppliancePromotion;
    }

    public List<RegularPromotion> getRegularPromotion() {
        return regularPromotion;
    }

    public List<DefaultPromotion> getDefaultPromotion() {
        return defaultPromotion;
    }

    /** An offer's dates (MM/dd/yyyy), its type and its offers by price band. */
    public static class Promotion {
        /**
         * Kept as MM/dd/yyyy text, so checking them against today needs parsing: plain string
         * order does not follow date order across years.
         */
        private String startDate;
        private String endDate;
        private String type;
        private List<PromotionsDetails> promotionDetails;

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getType() {
            return type;
        }

        public List<PromotionsDetails> getPromotionDetails() {
            return promotionDetails;
        }
    }

    /**
     * The four subclasses add nothing, so an offer's group is told only by which list holds it.
     */
    public static class AppliancePromotion extends Promotion {
    }

    public static class NonAppliancePromotion extends Promotion {
    }

    public static class RegularPromotion extends Promotion {
    }

    public static class DefaultPromotion extends Promotion {
    }

    /** The offer for prices from minPrice to maxPrice: its length in months, text and details page. */
    public static class PromotionsDetails {
        /**
         * Prices are strings, so a band check must parse them; either bound is null when the
         * configuration omits it.
         */
        private String minPrice;
        private String maxPrice;
        private String length;
        private String url;
        private String offer;

        public String getMinPrice() {
            return minPrice;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public String getLength() {
            return length;
        }

        public String getUrl() {
            return url;
        }

        public String getOffer() {
            return offer;
        }

        /** The offer's page for a signed-in shopper (the product's address as its producturl). */
        private String sctpUrl;

        public String getSctpUrl() {
            return sctpUrl;
        }
    }
}
