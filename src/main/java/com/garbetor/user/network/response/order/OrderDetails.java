/*
 * Holds one order from the order details service as a tree of Realm objects. The order's own
 * fields live here, while its lines, payments, depot delivery and the tracking and work-order
 * links to lines sit in child objects. Most fields are only read through getters. The setters and
 * the three chainable methods let code build or patch an instance field by field.
 * isGiftCardPartOfTransaction is the only derived value, and it reads the payment methods live on
 * each call.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** An online order as the order details service gives it (the fields the app reads), kept in Realm with its summary. */
public class OrderDetails extends RealmObject {

    private String id;
    private String status;
    private String createDateTime;
    /**
     * The totals and charges are boxed Floats, so each can be null. grandTotal is stored as given
     * and is never summed here from subTotal, the charges and taxTotal.
     */
    private Float grandTotal;
    private String customerEnteredPoJobCode;
    private LineItems lineItems;
    private PaymentMethods paymentMethods;
    private DepotDirect depotDirect;
    /**
     * Boxed, so it can be null: callers of isCancelEnabled get the Boolean as it is and must check
     * for null before unboxing.
     */
    private Boolean isCancelEnabled;
    private Boolean bopisCancelEnabled;
    private Float subTotal;
    private Float shippingCharge;
    private Float deliveryCharge;
    private Float taxTotal;
    /**
     * A primitive int, so an unset value reads 0 rather than null, unlike the boxed totals and
     * flags.
     */
    private int statusCode;
    private String encryptedReceiptRequest;
    private String encryptedBigReceiptRequest;
    private Boolean showReceiptImage;
    private Boolean showBigReceipt;
    /**
     * Set only through the chainable workOrderToLineAssociations method. lineItems and
     * trackingToLineAssociations work the same way, and none of the three has a plain setter.
     */
    private WorkOrderToLineAssociations workOrderToLineAssociations;
    private String emailId;
    private String versionId;
    private String orderRefNumber;
    private TrackingToLineAssociations trackingToLineAssociations;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public Float getGrandTotal() {
        return grandTotal;
    }

    public String getCustomerEnteredPoJobCode() {
        return customerEnteredPoJobCode;
    }

    public LineItems getLineItems() {
        return lineItems;
    }

    public PaymentMethods getPaymentMethods() {
        return paymentMethods;
    }

    public DepotDirect getDepotDirect() {
        return depotDirect;
    }

    public Boolean isCancelEnabled() {
        return isCancelEnabled;
    }

    public Boolean getBopisCancelEnabled() {
        return bopisCancelEnabled;
    }

    /** Whether a gift card paid for part of the order (card type GC, GR or PERK_GC): such an order can't be cancelled in the app. */
    public Boolean isGiftCardPartOfTransaction() {
        // Both the wrapper and its list are checked, so an order with no payment section yields
        // false instead of throwing.
        if (paymentMethods != null && paymentMethods.getPaymentMethod() != null) {
            // Stops at the first gift-card match. For example, methods of type "X" then "GR"
            // return true on the second, and an empty list falls through to false.
            for (PaymentMethod method : paymentMethods.getPaymentMethod()) {
                String type = method.getCardType();
                // Putting the constant first keeps a method with a null card type from throwing;
                // that method simply doesn't match.
                if ("GC".equals(type) || "GR".equals(type) || "PERK_GC".equals(type)) {
                    return true;
                }
            }
        }
        // Every path returns a literal true or false, so the boxed result is never null.
        return false;
    }

    public Float getSubTotal() {
        return subTotal;
    }

    public Float getShippingCharge() {
        return shippingCharge;
    }

    public Float getDeliveryCharge() {
        return deliveryCharge;
    }

    public Float getTaxTotal() {
        return taxTotal;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getEncryptedReceiptRequest() {
        return encryptedReceiptRequest;
    }

    public String getEncryptedBigReceiptRequest() {
        return encryptedBigReceiptRequest;
    }

    public Boolean getShowReceiptImage() {
        return showReceiptImage;
    }

    public Boolean getShowBigReceipt() {
        return showBigReceipt;
    }

    public WorkOrderToLineAssociations getWorkOrderToLineAssociations() {
        return workOrderToLineAssociations;
    }

    public void setBopisCancelEnabled(Boolean bopisCancelEnabled) {
        this.bopisCancelEnabled = bopisCancelEnabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGrandTotal(Float grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setSubTotal(Float subTotal) {
        this.subTotal = subTotal;
    }

    public void setTaxTotal(Float taxTotal) {
        this.taxTotal = taxTotal;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setShippingCharge(Float shippingCharge) {
        this.shippingCharge = shippingCharge;
    }

    public void setDeliveryCharge(Float deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setCustomerEnteredPoJobCode(String customerEnteredPoJobCode) {
        this.customerEnteredPoJobCode = customerEnteredPoJobCode;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setEncryptedReceiptRequest(String encryptedReceiptRequest) {
        this.encryptedReceiptRequest = encryptedReceiptRequest;
    }

    public void setEncryptedBigReceiptRequest(String encryptedBigReceiptRequest) {
        this.encryptedBigReceiptRequest = encryptedBigReceiptRequest;
    }

    public void setShowReceiptImage(Boolean showReceiptImage) {
        this.showReceiptImage = showReceiptImage;
    }

    public void setShowBigReceipt(Boolean showBigReceipt) {
        this.showBigReceipt = showBigReceipt;
    }

    /**
     * Replacing the payment methods changes what isGiftCardPartOfTransaction reports on its next
     * call.
     */
    public void setPaymentMethods(PaymentMethods paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getOrderRefNumber() {
        return orderRefNumber;
    }

    public TrackingToLineAssociations getTrackingToLineAssociations() {
        return trackingToLineAssociations;
    }

    /**
     * Returns this instance so links can be set in one expression, e.g.
     * details.lineItems(items).trackingToLineAssociations(links).
     */
    public OrderDetails lineItems(LineItems lineItems) {
        this.lineItems = lineItems;
        return this;
    }

    public OrderDetails trackingToLineAssociations(TrackingToLineAssociations trackingToLineAssociations) {
        this.trackingToLineAssociations = trackingToLineAssociations;
        return this;
    }

    public OrderDetails workOrderToLineAssociations(WorkOrderToLineAssociations workOrderToLineAssociations) {
        this.workOrderToLineAssociations = workOrderToLineAssociations;
        return this;
    }

    public String getEmailId() {
        return emailId;
    }
}
