/*
 * Realm-stored order line used both for display and for choosing what can be cancelled.
 * showItemsInOrderCancellation decides whether a line can be picked, and compareTo orders lines by
 * unit price, dearest first. Quantities come in two forms: boxed Integer counts for the ordered,
 * current, cancelled, returned, delivered and backordered amounts, and a separate quantity string.
 * Nothing here keeps the two forms in step. Most fields have a getter and a setter, but documents
 * is set through the chaining documents method instead.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** One line of an order: the item, its quantities and status, and how it is fulfilled. */
public class LineItem extends RealmObject implements Comparable<LineItem> {

    /**
     * Boxed Long, so it may be null. Line, used for cancellation, takes the id as a String, so the
     * value must be converted when building one.
     */
    private Long lineId;
    private String status;
    private String productType;
    /**
     * Every field here is part of the stored Realm schema, so renaming or retyping one, this one
     * included, needs a Realm migration.
     */
    private Integer orginalOrderedQuantity;
    private Integer currentQuantity;
    private Integer cancelledQuantity;
    private Integer returnedQuantity;
    /**
     * Kept as a string, unlike the Integer counts above, so it must be parsed before any
     * arithmetic with them.
     */
    private String quantity;
    /**
     * A Float, so sums of prices carry float rounding; it is not derived here from unitPrice and a
     * quantity.
     */
    private Float totalPrice;
    private Fulfillment fulfillment;
    /**
     * Boxed and may be null, and showItemsInOrderCancellation treats null as not enabled.
     */
    private Boolean isCancelEnabled;
    /**
     * Primitive, so a missing value reads as an open window.
     */
    private boolean cancellationWindowClosed;
    private String brandName;
    private String description;
    private String imageURL;
    private String omsId;
    private Float unitPrice;
    private String statusUpdatedDate;
    private String department;
    private String itemClass;
    private String itemSubClass;
    private String modelNumber;
    private String statusCode;
    private String vendorNumber;
    private String itemWeightUnitOfMeasure;
    private String itemWeight;
    private String pipSeoUrl;
    private Integer deliveredQuantity;
    private Integer backorderedQuantity;
    private String storeSKU;
    /**
     * Has no plain setter; set it through documents(...), which returns this line so calls can be
     * chained.
     */
    private Documents documents;

    public Long getLineId() {
        return lineId;
    }

    public String getStatus() {
        return status;
    }

    public String getProductType() {
        return productType;
    }

    public Integer getOrginalOrderedQuantity() {
        return orginalOrderedQuantity;
    }

    public Integer getCurrentQuantity() {
        return currentQuantity;
    }

    public Integer getCancelledQuantity() {
        return cancelledQuantity;
    }

    public Integer getReturnedQuantity() {
        return returnedQuantity;
    }

    public String getQuantity() {
        return quantity;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public Fulfillment getFulfillment() {
        return fulfillment;
    }

    /**
     * Returns the boxed value, so using it directly in a condition throws NullPointerException
     * when it is null.
     */
    public Boolean isCancelEnabled() {
        return isCancelEnabled;
    }

    public boolean isCancellationWindowClosed() {
        return cancellationWindowClosed;
    }

    /** Whether the line can be picked for cancellation: it allows it, its window is open and it isn't cancelled already. */
    public boolean showItemsInOrderCancellation() {
        // A null status passes both status checks, since equalsIgnoreCase(null) is false. For
        // example, enabled TRUE with the window open and status "Cancelled" gives false. The same
        // line with status "Shipped" or null gives true, and enabled null gives false whatever
        // else holds.
        return Boolean.TRUE.equals(isCancelEnabled) && !cancellationWindowClosed
                && !"canceled".equalsIgnoreCase(status) && !"cancelled".equalsIgnoreCase(status);
    }

    public String getBrandName() {
        return brandName;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getOmsId() {
        return omsId;
    }

    /** Lines sort by unit price, the dearest first; lines without a price last. */
    @Override
    public int compareTo(LineItem other) {
        // A missing price becomes -1, below any real price, so the line lands last in the
        // descending order.
        float mine = unitPrice == null ? -1f : unitPrice;
        float theirs = other.unitPrice == null ? -1f : other.unitPrice;
        // The arguments are swapped to give descending order. With prices 10 and 5, comparing the
        // 5 line to the 10 line gives Float.compare(10, 5) = 1, so the 5 line sorts after. Equal
        // prices give 0, and a stable sort such as Collections.sort keeps such lines in their
        // order.
        return Float.compare(theirs, mine);
    }

    public Float getUnitPrice() {
        return unitPrice;
    }

    public String getStatusUpdatedDate() {
        return statusUpdatedDate;
    }

    public void setLineId(Long lineId) {
        this.lineId = lineId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setOrginalOrderedQuantity(Integer orginalOrderedQuantity) {
        this.orginalOrderedQuantity = orginalOrderedQuantity;
    }

    public void setCurrentQuantity(Integer currentQuantity) {
        this.currentQuantity = currentQuantity;
    }

    public void setCancelledQuantity(Integer cancelledQuantity) {
        this.cancelledQuantity = cancelledQuantity;
    }

    public void setReturnedQuantity(Integer returnedQuantity) {
        this.returnedQuantity = returnedQuantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setFulfillment(Fulfillment fulfillment) {
        this.fulfillment = fulfillment;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setOmsId(String omsId) {
        this.omsId = omsId;
    }

    public void setUnitPrice(Float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setStatusUpdatedDate(String statusUpdatedDate) {
        this.statusUpdatedDate = statusUpdatedDate;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setItemClass(String itemClass) {
        this.itemClass = itemClass;
    }

    public void setItemSubClass(String itemSubClass) {
        this.itemSubClass = itemSubClass;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setVendorNumber(String vendorNumber) {
        this.vendorNumber = vendorNumber;
    }

    public void setItemWeightUnitOfMeasure(String itemWeightUnitOfMeasure) {
        this.itemWeightUnitOfMeasure = itemWeightUnitOfMeasure;
    }

    public void setItemWeight(String itemWeight) {
        this.itemWeight = itemWeight;
    }

    public void setPipSeoUrl(String pipSeoUrl) {
        this.pipSeoUrl = pipSeoUrl;
    }

    public void setDeliveredQuantity(Integer deliveredQuantity) {
        this.deliveredQuantity = deliveredQuantity;
    }

    public void setBackorderedQuantity(Integer backorderedQuantity) {
        this.backorderedQuantity = backorderedQuantity;
    }

    public void setStoreSKU(String storeSKU) {
        this.storeSKU = storeSKU;
    }

    public String getStoreSKU() {
        return storeSKU;
    }

    public Documents getDocuments() {
        return documents;
    }

    public LineItem documents(Documents documents) {
        this.documents = documents;
        return this;
    }

    public String getDepartment() {
        return department;
    }

    public String getItemClass() {
        return itemClass;
    }

    public String getItemSubClass() {
        return itemSubClass;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getVendorNumber() {
        return vendorNumber;
    }

    public String getItemWeightUnitOfMeasure() {
        return itemWeightUnitOfMeasure;
    }

    public String getItemWeight() {
        return itemWeight;
    }

    public String getPipSeoUrl() {
        return pipSeoUrl;
    }

    public Integer getDeliveredQuantity() {
        return deliveredQuantity;
    }

    public Integer getBackorderedQuantity() {
        return backorderedQuantity;
    }
}
