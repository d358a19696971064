package com.garbetor.core.analytics;

/**
 * Analytics of the lists screens.
 */
public class ListsAnalyticsLayer {

    private final AnalyticsBaseLayer baseLayer;
    private final AddToListAnalytics addToListAnalytics = new AddToListAnalytics();

    public ListsAnalyticsLayer(AnalyticsBaseLayer baseLayer) {
        this.baseLayer = baseLayer;
    }

    public void trackEvent(String eventName) {
        baseLayer.trackEvent(eventName, baseLayer.setUniversalMetrics(), 1);
    }

    /** What an add to list about to happen reports: where it starts, its units and revenue. */
    public AddToListAnalytics getAddToListAnalytics() {
        return addToListAnalytics;
    }

    /** A list add: the screen part it came from, the units and the revenue they stand for. */
    public static class AddToListAnalytics {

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
