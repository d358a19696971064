/*
 * Mutable bean holding the values the buy box card binds: a price map, promotions, fulfillment and
 * shipping objects, store and stock details, rebate fields and status strings, each behind a plain
 * getter and setter. Getters hand back the stored references unchanged, except
 * getUnitOfMeasureCoverage, which normalizes on read. As a PIPItemData it also implements the
 * cache-response pair, but it keeps no cached response.
 */
package com.garbetor.pip.views.cards.buybox;

import com.garbetor.core.events.Event;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.home.network.certona.response.Promotions;
import com.garbetor.home.network.certona.response.Shipping;
import com.garbetor.pip.base.PIPItemData;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.data.msb.MSBPromo;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorCardItemData;
import com.garbetor.product.model.PDPDataParcelable;
import com.garbetor.product.model.ShippingOptionsParcelable;
import com.garbetor.product.model.graphql.BopisFulFillment;
import com.garbetor.product.model.graphql.Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyBoxItemData implements PIPItemData {

    /**
     * String-to-string map that this class never fills or reads; it only stores the reference it
     * is given.
     */
    private Map<String, String> priceMap;
    private String savingsImage;
    /**
     * Stored as given, and getPromotions returns this same list, so changes made through the
     * returned list are seen by every holder of this object.
     */
    private List<Promotions> promotions;
    private PDPDataParcelable pdpDataParcelable;
    private ShippingOptionsParcelable shippingOptionsParcelable;
    /**
     * Primitive booleans like this one start as false until their setter runs.
     */
    private boolean isRebateAvailable;
    /**
     * Five string fields declared together; each stays null until its setter is called.
     */
    private String rebatePrice, rebateDescription, itemId, storeId, storeName;
    private FulfillmentOptions fulfillmentOptions;
    private Shipping shipping;
    private String brioContent;
    private String modelNumber;
    private String webUrl;
    private String unitOfMeasureCoverage;
    private String storeStatusType;
    private String onlineStatusType;
    private String protectionPlanSku;
    private String storeAddress;
    private List<String> brioInstructions;
    /**
     * Held as a string, not a number; nothing in this class parses it.
     */
    private String onHandQuantity;
    /**
     * The explicit false matches the primitive default.
     */
    private boolean isOOSAtAllStores = false;
    private String backorderExpectedShipDate;
    private String allowableBOSSStates;
    private MSBPromo msbPromo;
    private String urgencyMessaging;
    private boolean isSkuSBOTD = false;
    private PIPCalculatorCardItemData calculatorData;
    private boolean preferredPricingAvailable;
    private BopisFulFillment bopisFulFillment;
    private String canonicalURL;
    private boolean isScheduleAMeasure = false;

        /**
         * Starts as an empty HashMap, so getBuyBoxInventoryInfo returns a non-null map until the
         * setter replaces it; passing null to the setter removes that guarantee.
         */
        private Map<String, Service> buyBoxInventoryInfo = new HashMap<>();

    public Map<String, Service> getBuyBoxInventoryInfo() {
        return buyBoxInventoryInfo;
    }

    /**
     * Replaces the map reference instead of merging entries, so earlier contents are dropped.
     */
    public void setBuyBoxInventoryInfo(Map<String, Service> buyBoxInventoryInfo) {
        this.buyBoxInventoryInfo = buyBoxInventoryInfo;
    }

    public Map<String, String> getPriceMap() {
        return priceMap;
    }

    public void setPriceMap(Map<String, String> priceMap) {
        this.priceMap = priceMap;
    }

    public String getSavingsImage() {
        return savingsImage;
    }

    public void setSavingsImage(String savingsImage) {
        this.savingsImage = savingsImage;
    }

    public List<Promotions> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<Promotions> promotions) {
        this.promotions = promotions;
    }

    public PDPDataParcelable getPdpDataParcelable() {
        return pdpDataParcelable;
    }

    public void setPdpDataParcelable(PDPDataParcelable pdpDataParcelable) {
        this.pdpDataParcelable = pdpDataParcelable;
    }

    public boolean isRebateAvailable() {
        return isRebateAvailable;
    }

    public void setRebateAvailable(boolean rebateAvailable) {
        isRebateAvailable = rebateAvailable;
    }

    public String getRebatePrice() {
        return rebatePrice;
    }

    public void setRebatePrice(String rebatePrice) {
        this.rebatePrice = rebatePrice;
    }

    public String getRebateDescription() {
        return rebateDescription;
    }

    public void setRebateDescription(String rebateDescription) {
        this.rebateDescription = rebateDescription;
    }

    public FulfillmentOptions getFulfillmentOptions() {
        return fulfillmentOptions;
    }

    public void setFulfillmentOptions(FulfillmentOptions fulfillmentOptions) {
        this.fulfillmentOptions = fulfillmentOptions;
    }

    public Shipping getShipping() {
        return shipping;
    }

    public void setShipping(Shipping shipping) {
        this.shipping = shipping;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public ShippingOptionsParcelable getShippingOptionsParcelable() {
        return shippingOptionsParcelable;
    }

    public void setShippingOptionsParcelable(ShippingOptionsParcelable shippingOptionsParcelable) {
        this.shippingOptionsParcelable = shippingOptionsParcelable;
    }

    public String getBrioContent() {
        return brioContent;
    }

    public void setBrioContent(String brioContent) {
        this.brioContent = brioContent;
    }

    public List<String> getBrioInstructions() {
        return brioInstructions;
    }

    /**
     * Replaces the whole list reference; the parameter is stored as brioInstructions.
     */
    public void setBrioInstructions(List<String> brioWhatToExpect) {
        this.brioInstructions = brioWhatToExpect;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }



    /**
     * Normalizes on read: a value StringUtils.isEmpty accepts becomes "", anything else is
     * lowercased with the default locale, so "Sq. Ft." is returned as "sq. ft.".
     */
    public String getUnitOfMeasureCoverage() {
        if (StringUtils.isEmpty(unitOfMeasureCoverage)) {
            return "";
        }
        return unitOfMeasureCoverage.toLowerCase();
    }

    /**
     * Stores the raw value; the getter lowercases on every read, so the original casing is never
     * returned.
     */
    public void setUnitOfMeasureCoverage(String unitOfMeasureCoverage) {

        this.unitOfMeasureCoverage = unitOfMeasureCoverage;
    }


    public String getStoreStatusType() {
        return storeStatusType;
    }

    public void setStoreStatusType(String storeStatusType) {
        this.storeStatusType = storeStatusType;
    }

    public String getOnlineStatusType() {
        return onlineStatusType;
    }

    public void setOnlineStatusType(String onlineStatusType) {
        this.onlineStatusType = onlineStatusType;
    }

    public String getProtectionPlanSku() {
        return protectionPlanSku;
    }

    public void setProtectionPlanSku(String protectionPlanSku) {
        this.protectionPlanSku = protectionPlanSku;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getOnHandQuantity() {
        return onHandQuantity;
    }

    public void setOnHandQuantity(String onHandQuantity) {
        this.onHandQuantity = onHandQuantity;
    }

    public boolean isOOSAtAllStores() {
        return isOOSAtAllStores;
    }

    /**
     * Named without the "is" prefix so it pairs with isOOSAtAllStores as one boolean property.
     */
    public void setOOSAtAllStores(boolean OOSAtAllStores) {
        isOOSAtAllStores = OOSAtAllStores;
    }

    public String getBackorderExpectedShipDate() {
        return backorderExpectedShipDate;
    }

    public void setBackorderExpectedShipDate(String backorderExpectedShipDate) {
        this.backorderExpectedShipDate = backorderExpectedShipDate;
    }

    public String getAllowableBOSSStates() {
        return allowableBOSSStates;
    }

    public void setAllowableBOSSStates(String allowableBOSSStates) {
        this.allowableBOSSStates = allowableBOSSStates;
    }

    public MSBPromo getMsbPromo() {
        return msbPromo;
    }

    public void setMsbPromo(MSBPromo msbPromo) {
        this.msbPromo = msbPromo;
    }

    public String getUrgencyMessaging() {
        return urgencyMessaging;
    }

    public void setUrgencyMessaging(String urgencyMessaging) {
        this.urgencyMessaging = urgencyMessaging;
    }

    public PIPCalculatorCardItemData getCalculatorData() {
        return calculatorData;
    }

    public void setCalculatorData(PIPCalculatorCardItemData calculatorData) {
        this.calculatorData = calculatorData;
    }

    public boolean isPreferredPricingAvailable() {
        return preferredPricingAvailable;
    }

    public void setPreferredPricingAvailable(boolean preferredPricingAvailable) {
        this.preferredPricingAvailable = preferredPricingAvailable;
    }

    public BopisFulFillment getBopisFulFillment()
    {
        return bopisFulFillment;
    }

    public void setBopisFulFillment(BopisFulFillment bopisFulFillment)
    {
        this.bopisFulFillment = bopisFulFillment;
    }

    public String getCanonicalURL() {
        return canonicalURL;
    }

    public void setCanonicalURL(String canonicalURL) {
        this.canonicalURL = canonicalURL;
    }
    public boolean isSkuSBOTD()
    {
        return isSkuSBOTD;
    }

    /**
     * Pairs with isSkuSBOTD in the same way as the out-of-stock setter.
     */
    public void setSkuSBOTD(boolean skuSBOTD)
    {
        isSkuSBOTD = skuSBOTD;
    }

    /**
     * Returns null on every call because this item stores no cached response event.
     */
    @Override
    public Event getCacheResponseData() {
        return null;
    }

    /**
     * Discards the event, so a later getCacheResponseData call still returns null.
     */
    @Override
    public void setCacheResponseData(Event event) {
    }
}
