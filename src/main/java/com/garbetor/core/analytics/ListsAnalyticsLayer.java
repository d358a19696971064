/*
 * Carries the list, add channel, SKU, price and quantity of the next list event, set through
 * setters. trackEvent sends the fields that are set along with the universal metrics. One
 * AddToListAnalytics holder per layer keeps the details of a pending add to list, for callers to
 * fill and read. trackEvent does not read that holder. Fields are never cleared, so their values
 * carry over to later events until they are replaced.
 */
package com.garbetor.core.analytics;

/**
 * Analytics of the lists screens.
 */
public class ListsAnalyticsLayer {

    private final AnalyticsBaseLayer baseLayer;
    /**
     * The holder is created once with the layer, and getAddToListAnalytics hands out this same
     * object to every caller.
     */
    private final AddToListAnalytics addToListAnalytics = new AddToListAnalytics();

    public ListsAnalyticsLayer(AnalyticsBaseLayer baseLayer) {
        this.baseLayer = baseLayer;
    }

    /** Which list an event is about. */
    public enum ListContext {
        /**
         * The constant's name() text, for example SHOPPING_LIST, is what the listContext key
         * carries, so renaming it changes the value sent.
         */
        SHOPPING_LIST
    }

    /** How an item came onto a list. */
    public enum AddChannel {
        /**
         * These constants are sent by name(): choosing SCAN sends listAddChannel with the value
         * SCAN.
         */
        SCAN, FREEFORM
    }

    private ListContext listCtx;
    private AddChannel addChannel;
    private String sku;
    private String price;
    /**
     * The default of zero counts as unset. trackEvent sends quantity only when it is above zero,
     * so a negative value is also left out.
     */
    private int qty;

    public ListContext getListCtx() {
        return listCtx;
    }

    public void setListCtx(ListContext listCtx) {
        this.listCtx = listCtx;
    }

    public AddChannel getAddChannel() {
        return addChannel;
    }

    public void setAddChannel(AddChannel addChannel) {
        this.addChannel = addChannel;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    /** Sends the event with the list, channel, SKU, price and quantity that are set. */
    public void trackEvent(String eventName) {
        // This writes into the map that setUniversalMetrics returns. Each optional key is added
        // only when its field is set.
        java.util.Map<String, String> data = baseLayer.setUniversalMetrics();
        if (listCtx != null) {
            data.put("listContext", listCtx.name());
        }
        if (addChannel != null) {
            data.put("listAddChannel", addChannel.name());
        }
        if (sku != null) {
            data.put("sku", sku);
        }
        if (price != null) {
            data.put("price", price);
        }
        // For example, qty 3 is sent as quantity "3", and qty 0 sends no quantity key.
        if (qty > 0) {
            data.put("quantity", String.valueOf(qty));
        }
        baseLayer.trackEvent(eventName, data, 1);
    }

    /** What an add to list about to happen reports: where it starts, its units and revenue. */
    public AddToListAnalytics getAddToListAnalytics() {
        return addToListAnalytics;
    }

    /** A list add: the screen part it came from, the units and the revenue they stand for. */
    public static class AddToListAnalytics {

        /**
         * These are plain strings with no checks, units and revenue included. They are null until
         * set and are not sent by trackEvent.
         */
        private String listLocation;
        private String listAddUnits;
        private String listAddRevenue;
        private String sourceScreen;

        public String getListLocation() {
            return listLocation;
        }

        public void setListLocation(String listLocation) {
            this.listLocation = listLocation;
        }

        public String getListAddUnits() {
            return listAddUnits;
        }

        public void setListAddUnits(String listAddUnits) {
            this.listAddUnits = listAddUnits;
        }

        public String getListAddRevenue() {
            return listAddRevenue;
        }

        public void setListAddRevenue(String listAddRevenue) {
            this.listAddRevenue = listAddRevenue;
        }

        public String getSourceScreen() {
            return sourceScreen;
        }

        public void setSourceScreen(String sourceScreen) {
            this.sourceScreen = sourceScreen;
        }
    }
}
