package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** One line of an order: the item, its quantities and status, and how it is fulfilled. */
public class LineItem extends RealmObject implements Comparable<LineItem> {

    private Long lineId;
    private String status;
    private String productType;
    private Integer orginalOrderedQuantity;
    private Integer currentQuantity;
    private Integer cancelledQuantity;
    private Integer returnedQuantity;
    private String quantity;
    private Float totalPrice;
    private Fulfillment fulfillment;
    private Boolean isCancelEnabled;
    private boolean cancellationWindowClosed;
    private String brandName;
    private String description;
    private String imageURL;
    private String omsId;
    private Float unitPrice;
    private String statusUpdatedDate;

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

    public Boolean isCancelEnabled() {
        return isCancelEnabled;
    }

    public boolean isCancellationWindowClosed() {
        return cancellationWindowClosed;
    }

    /** Whether the line can be picked for cancellation: it allows it, its window is open and it isn't cancelled already. */
    public boolean showItemsInOrderCancellation() {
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
        float mine = unitPrice == null ? -1f : unitPrice;
        float theirs = other.unitPrice == null ? -1f : other.unitPrice;
        return Float.compare(theirs, mine);
    }

    public Float getUnitPrice() {
        return unitPrice;
    }

    public String getStatusUpdatedDate() {
        return statusUpdatedDate;
    }
}
