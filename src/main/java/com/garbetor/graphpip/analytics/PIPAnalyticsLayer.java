package com.garbetor.graphpip.analytics;

import com.garbetor.core.analytics.AnalyticsBaseLayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics of the product page (both the product page and its graph copy, and the cards and
 * lists that open it): what the page knows of the product, how the user came to it and what the
 * user chose, sent with each event. Written from its callers: no file of the first commit holds it.
 */
public class PIPAnalyticsLayer {

    /** The page load of a product page. */
    public static final String PRODUCT_DETAILS = "productdetails";

    /** The kind of recommendation or list that a product page was opened from. */
    public enum RecommendationType {
        RECOMMENDATION,
        RECENTLY_VIEWED,
        SPONSORED_RECOMMENDATION,
        IRG_ACCESSORIES,
        HOME_SPONSORED,
        FROM_WEB_SPONSORED_LINKS,
        FBR_RECOMMENDATION,
        ECI_RECOMMENDATION,
        BUY_IT_AGAIN
    }

    private final AnalyticsBaseLayer analyticsBaseLayer;

    // the product and its price
    private String productID;
    private String prodPrice;
    private String prodUnits;
    private String priceType;
    private String plccType;
    private String badgeName;
    private String badgeType;
    private String barCode;
    private String protectionPlanSku;
    private String hdppPrice;
    private boolean hdppAvailable;
    private boolean instantCheckoutEligible;
    private boolean superSkuClicked;
    private String helpmeChooseOptions;

    // fulfillment
    private String productFulfillment;
    private String fulfillmentOptions;
    private String cartAddLocation;
    private String storeTab;
    private String storeStatusType;
    private String onlineStatusType;
    private String availabilityStatus;
    private String estimatedShippingDay;
    private String zipcode;
    private String startdate;
    private String enddate;
    private boolean bopisAvailable;
    private boolean bopisOOS;
    private boolean bossAvailable;
    private boolean bodfsAvailable;
    private boolean sthAvailable;
    private boolean sthOOS;
    private List<?> fbtCartAddProducts;

    // how the user came to the page
    private String pageType;
    private String plpMode;
    private String searchType;
    private String searchKeyword;
    private String productFindingMethod;
    private String internalCampaign;
    private String contentCategory;
    private String contentSubCategory;
    private String recommendation;
    private RecommendationType recommendationType;
    private String fbrRecommendation;
    private String instockRecommendations;
    private String monetizationRecommendations;
    private String visuallySimilarRecommendation;
    private String irgCollections;
    private boolean msbCollections;
    private boolean fromBIA;
    private int biaItemPosition = -1;
    private String campaignId;
    private String placementId;
    private String slotId;
    private String revCid;
    // the guide card's guide that was opened: its name and place
    private String widgetName;
    private String widgetPosition;

    public PIPAnalyticsLayer(AnalyticsBaseLayer analyticsBaseLayer) {
        this.analyticsBaseLayer = analyticsBaseLayer;
    }

    /**
     * Sends the event with what is known of the product and the user's way to it. The page load
     * ({@link #PRODUCT_DETAILS}) counts once, other events twice; universal metrics win on a
     * shared key.
     */
    public void trackEvent(String eventName) {
        HashMap<String, String> data = new HashMap<>();
        data.put("pageName", eventName);
        put(data, "productID", productID);
        put(data, "prodPrice", prodPrice);
        put(data, "prodUnits", prodUnits);
        put(data, "priceType", priceType);
        put(data, "plccType", plccType);
        put(data, "badgeName", badgeName);
        put(data, "badgeType", badgeType);
        put(data, "barCode", barCode);
        put(data, "protectionPlanSku", protectionPlanSku);
        put(data, "hdppPrice", hdppPrice);
        put(data, "hdppAvailable", hdppAvailable);
        put(data, "instantCheckoutEligible", instantCheckoutEligible);
        put(data, "superSkuClicked", superSkuClicked);
        put(data, "helpmeChooseOptions", helpmeChooseOptions);
        put(data, "productFulfillment", productFulfillment);
        put(data, "fulfillmentOptions", fulfillmentOptions);
        put(data, "cartAddLocation", cartAddLocation);
        put(data, "storeTab", storeTab);
        put(data, "storeStatusType", storeStatusType);
        put(data, "onlineStatusType", onlineStatusType);
        put(data, "availabilityStatus", availabilityStatus);
        put(data, "estimatedShippingDay", estimatedShippingDay);
        put(data, "zipcode", zipcode);
        put(data, "startdate", startdate);
        put(data, "enddate", enddate);
        put(data, "bopisAvailable", bopisAvailable);
        put(data, "bopisOOS", bopisOOS);
        put(data, "bossAvailable", bossAvailable);
        put(data, "bodfsAvailable", bodfsAvailable);
        put(data, "sthAvailable", sthAvailable);
        put(data, "sthOOS", sthOOS);
        if (fbtCartAddProducts != null) {
            data.put("fbtCartAddProducts", Integer.toString(fbtCartAddProducts.size()));
        }
        put(data, "widgetName", widgetName);
        put(data, "widgetPosition", widgetPosition);
        put(data, "pageType", pageType);
        put(data, "plpMode", plpMode);
        put(data, "searchType", searchType);
        put(data, "searchKeyword", searchKeyword);
        put(data, "productFindingMethod", productFindingMethod);
        put(data, "internalCampaign", internalCampaign);
        put(data, "contentCategory", contentCategory);
        put(data, "contentSubCategory", contentSubCategory);
        put(data, "recommendation", recommendation);
        put(data, "recommendationType", recommendationType != null ? recommendationType.toString() : null);
        put(data, "fbrRecommendation", fbrRecommendation);
        put(data, "instockRecommendations", instockRecommendations);
        put(data, "monetizationRecommendations", monetizationRecommendations);
        put(data, "visuallySimilarRecommendation", visuallySimilarRecommendation);
        put(data, "irgCollections", irgCollections);
        put(data, "msbCollections", msbCollections);
        put(data, "fromBIA", fromBIA);
        if (fromBIA) {
            data.put("biaItemPosition", Integer.toString(biaItemPosition));
        }
        put(data, "campaignId", campaignId);
        put(data, "placementId", placementId);
        put(data, "slotId", slotId);
        put(data, "revCid", revCid);
        data.putAll(analyticsBaseLayer.setUniversalMetrics());
        analyticsBaseLayer.trackEvent(eventName, data, PRODUCT_DETAILS.equals(eventName) ? 1 : 2);
    }

    private static void put(Map<String, String> data, String key, String value) {
        if (value != null && !value.isEmpty()) {
            data.put(key, value);
        }
    }

    private static void put(Map<String, String> data, String key, boolean value) {
        if (value) {
            data.put(key, "true");
        }
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProdPrice() {
        return prodPrice;
    }

    public void setProdPrice(String prodPrice) {
        this.prodPrice = prodPrice;
    }

    public String getProdUnits() {
        return prodUnits;
    }

    public void setProdUnits(String prodUnits) {
        this.prodUnits = prodUnits;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setPlccType(String plccType) {
        this.plccType = plccType;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public void setBadgeType(String badgeType) {
        this.badgeType = badgeType;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setProtectionPlanSku(String protectionPlanSku) {
        this.protectionPlanSku = protectionPlanSku;
    }

    public void setHdppPrice(String hdppPrice) {
        this.hdppPrice = hdppPrice;
    }

    public void setHdppAvailable(boolean hdppAvailable) {
        this.hdppAvailable = hdppAvailable;
    }

    public void setInstantCheckoutEligible(boolean instantCheckoutEligible) {
        this.instantCheckoutEligible = instantCheckoutEligible;
    }

    public void setSuperSkuClicked(boolean superSkuClicked) {
        this.superSkuClicked = superSkuClicked;
    }

    public void setHelpmeChooseOptions(String helpmeChooseOptions) {
        this.helpmeChooseOptions = helpmeChooseOptions;
    }

    public String getProductFulfillment() {
        return productFulfillment;
    }

    public void setProductFulfillment(String productFulfillment) {
        this.productFulfillment = productFulfillment;
    }

    public void setFulfillmentOptions(String fulfillmentOptions) {
        this.fulfillmentOptions = fulfillmentOptions;
    }

    public String getCartAddLocation() {
        return cartAddLocation;
    }

    public void setCartAddLocation(String cartAddLocation) {
        this.cartAddLocation = cartAddLocation;
    }

    public void setStoreTab(String storeTab) {
        this.storeTab = storeTab;
    }

    public void setStoreStatusType(String storeStatusType) {
        this.storeStatusType = storeStatusType;
    }

    public void setOnlineStatusType(String onlineStatusType) {
        this.onlineStatusType = onlineStatusType;
    }

    public void setAvailabilityStatus(String availabilityStatus) {
        this.availabilityStatus = availabilityStatus;
    }

    public void setEstimatedShippingDay(String estimatedShippingDay) {
        this.estimatedShippingDay = estimatedShippingDay;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setBopisAvailable(boolean bopisAvailable) {
        this.bopisAvailable = bopisAvailable;
    }

    public void setBopisOOS(boolean bopisOOS) {
        this.bopisOOS = bopisOOS;
    }

    public void setBossAvailable(boolean bossAvailable) {
        this.bossAvailable = bossAvailable;
    }

    public void setBODFSAVAILABLE(boolean bodfsAvailable) {
        this.bodfsAvailable = bodfsAvailable;
    }

    public void setSTHAvailable(boolean sthAvailable) {
        this.sthAvailable = sthAvailable;
    }

    public void setSTHOOS(boolean sthOOS) {
        this.sthOOS = sthOOS;
    }

    public void setFbtCartAddProducts(List<?> fbtCartAddProducts) {
        this.fbtCartAddProducts = fbtCartAddProducts;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getWidgetPosition() {
        return widgetPosition;
    }

    public void setWidgetPosition(String widgetPosition) {
        this.widgetPosition = widgetPosition;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPlpMode(String plpMode) {
        this.plpMode = plpMode;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setProductFindingMethod(String productFindingMethod) {
        this.productFindingMethod = productFindingMethod;
    }

    public void setInternalCampaign(String internalCampaign) {
        this.internalCampaign = internalCampaign;
    }

    public void setContentCategory(String contentCategory) {
        this.contentCategory = contentCategory;
    }

    public void setContentSubCategory(String contentSubCategory) {
        this.contentSubCategory = contentSubCategory;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public void setRecommendationType(RecommendationType recommendationType) {
        this.recommendationType = recommendationType;
    }

    public void setFbrRecommendation(String fbrRecommendation) {
        this.fbrRecommendation = fbrRecommendation;
    }

    public void setInstockRecommendations(String instockRecommendations) {
        this.instockRecommendations = instockRecommendations;
    }

    public void setMonetizationRecommendations(String monetizationRecommendations) {
        this.monetizationRecommendations = monetizationRecommendations;
    }

    public void setVisuallySimilarRecommendation(String visuallySimilarRecommendation) {
        this.visuallySimilarRecommendation = visuallySimilarRecommendation;
    }

    public void setIrgCollections(String irgCollections) {
        this.irgCollections = irgCollections;
    }

    public void setMsbCollections(boolean msbCollections) {
        this.msbCollections = msbCollections;
    }

    public void setFromBIA(boolean fromBIA) {
        this.fromBIA = fromBIA;
    }

    public void setBiaItemPosition(int biaItemPosition) {
        this.biaItemPosition = biaItemPosition;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setRevCid(String revCid) {
        this.revCid = revCid;
    }
}
