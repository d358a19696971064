/*
 * Lists the order statuses the cards handle, each paired with a display string that toString
 * returns. fromStringToOrderStatusType parses status text into a constant, accepts a few spelling
 * and capitalization variants, and falls back to Unknown for anything else. Each constant's
 * display string appears among the case labels, so toString output parses back to the same
 * constant.
 */
package com.garbetor.core.views.cards.orderstatus.model;

public enum OrderStatusType {
    AuthorizationDeclined("Authorization Declined"),
    BeingProcessed("Being Processed"),
    Cancelled("Canceled"),
    Complete("Complete"),
    ExpectedBackorder("Expected Backorder"),
    PartiallyShipped("Partially Shipped"),
    ReadyForPickup("Ready for Pickup"),
    Returned("Returned"),
    SeeOrderDetails("See Order Details"),
    UnexpectedBackorder("Unexpected Backorder"),
    Shipped("Shipped"),
    Delivered("Delivered"),
    DeliveryInTransit("Delivery In-Transit"),
    DeliveryAttempted("Delivery Attempted"),
    Backordered("Backordered"),
    WorkOrderCanceled("Work Order Canceled"),
    OnItsWayToStore("On its way to Store"),
    ReturnInProgress("Return in progress"),
	OnSchedule("On Schedule"),
	OutForDelivery("Out for Delivery"),
    Unknown("Unknown");


	/**
	 * Display text fixed per constant; it can differ from the constant name, as Cancelled shows as
	 * "Canceled".
	 */
	String orderStatus;

	OrderStatusType(String orderStatusValue) {
	    orderStatus = orderStatusValue;
    }

    @Override
    public String toString() {
        return orderStatus;
    }

	/**
	 * Matching is exact and case-sensitive, so "Out for delivery" works only because it is listed,
	 * while "ready for pickup" yields Unknown. A null status throws NullPointerException, since a
	 * String switch calls hashCode on it.
	 */
	public static OrderStatusType fromStringToOrderStatusType(String status){
		OrderStatusType orderStatusType;
		switch (status) {
            // Both spellings map to Cancelled, so parsing "Cancelled" and then calling toString
            // gives "Canceled".
            case "Cancelled":
            case "Canceled":
				orderStatusType = Cancelled;
				break;
			case "Complete":
                orderStatusType = Complete;
				break;
            case "Ready for Pickup":
            case "Ready For Pickup":
                orderStatusType = ReadyForPickup;
                break;
            case "Being Processed":
                orderStatusType = BeingProcessed;
                break;
            case "Shipped":
                orderStatusType = Shipped;
                break;
            case "Delivered":
                orderStatusType = Delivered;
                break;
            case "Delivery In-Transit":
                orderStatusType = DeliveryInTransit;
                break;
            case "See Order Details":
                orderStatusType = SeeOrderDetails;
                break;
            case "On its way to Store":
                orderStatusType = OnItsWayToStore;
                break;
            case "Delivery Attempted":
                orderStatusType = DeliveryAttempted;
                break;
            case "Unexpected Backorder":
            case "Unexpected Back Order":
                orderStatusType = UnexpectedBackorder;
                break;
            case "Expected Backorder":
                orderStatusType = ExpectedBackorder;
                break;
            case "Return in progress":
                orderStatusType = ReturnInProgress;
                break;
            case "Work Order Canceled":
            case "Work Order Cancelled":
                orderStatusType = WorkOrderCanceled;
                break;
            case "Backordered":
                orderStatusType = Backordered;
                break;
            case "Returned":
                orderStatusType = Returned;
                break;
            case "Partially Shipped":
                orderStatusType = PartiallyShipped;
                break;
            case "Authorization Declined":
                orderStatusType = AuthorizationDeclined;
                break;
            case "On Schedule":
                orderStatusType = OnSchedule;
                break;
            case "Out for delivery":
            case "Out for Delivery":
                orderStatusType = OutForDelivery;
                break;
            // Any unlisted text lands here, including "Unknown" itself, so parsing never throws
            // for non-null input.
            default:
                orderStatusType = Unknown;
                break;
        }
		return orderStatusType;
	}
}
