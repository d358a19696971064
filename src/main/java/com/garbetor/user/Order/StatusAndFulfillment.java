/*
 * Reduces an order line item to a comparison key made of its status, its fulfillment method with
 * location detail, and its sets of tracking and work-order numbers. The constructor reads the line
 * item once to fill these fields, and hashCode and equals then compare only those fields. Canceled
 * and Returned items are keyed by status alone.
 */
package com.garbetor.user.Order;

import com.garbetor.user.network.response.order.BodfsDelivery;
import com.garbetor.user.network.response.order.LineItem;
import com.garbetor.user.network.response.order.PostalDetails;
import com.garbetor.user.network.response.order.Shipment;
import com.garbetor.user.network.response.order.Shipments;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StatusAndFulfillment {
	private String status;
	private String fulfillment;
	private Set<String> trackingNumberSet;
	private Set<String> workOrderNumberSet;

	public StatusAndFulfillment(LineItem mLineItem) {
		super();
		status = "";
		fulfillment = "";
		trackingNumberSet = new HashSet<>();
		workOrderNumberSet = new HashSet<>();
		status = mLineItem.getStatus();
		// Canceled or Returned items stop here, leaving fulfillment empty and both sets empty.
		if ("Canceled".equalsIgnoreCase(status)
				|| "Returned".equalsIgnoreCase(status)) {
			return;
		}
		if (mLineItem.getFulfillment() != null) {
			fulfillment = mLineItem.getFulfillment().getFulfillmentMethod() == null ? ""
					: mLineItem.getFulfillment().getFulfillmentMethod();
		}
		// Each case starts from the method name and may append location detail; for example,
		// "BuyOnlinePickupInStore" with store number 0123 becomes "BuyOnlinePickupInStore0123".
		switch (fulfillment) {
		case "ShipToHome":
			PostalDetails postalDetails = mLineItem.getFulfillment()
					.getShippingAndHandling().getDeliveryAddress()
					.getPostalDetails();
			// The address lines are joined with no separator, and by Java string concatenation a
			// null line adds the text "null".
			fulfillment += postalDetails.getAddressLine1()
					+ postalDetails.getAddressLine2()
					+ postalDetails.getAddressLine3();
			Shipments shipments = mLineItem.getFulfillment()
					.getShippingAndHandling().getShipments();
			if (shipments != null && shipments.getShipment() != null) {
				List<Shipment> shipmentList = shipments.getShipment();
				// Duplicate tracking numbers across shipments become a single set entry.
				for (int ii = 0; ii < shipmentList.size(); ii++) {
					trackingNumberSet.add(shipmentList.get(ii)
							.getTrackingNumber());
				}
			}
			break;
		case "BuyOnlineShipToStore":
			fulfillment += mLineItem.getFulfillment()
					.getBossShippingAndHandling().getPickUpDetails().getStore()
					.getNumber();
			Shipments shipments1 = mLineItem.getFulfillment()
					.getBossShippingAndHandling().getShipments();
			if (shipments1 != null && shipments1.getShipment() != null) {
				List<Shipment> shipmentList1 = shipments1.getShipment();
				for (int ii = 0; ii < shipmentList1.size(); ii++) {
					trackingNumberSet.add(shipmentList1.get(ii)
							.getTrackingNumber());
				}
			}
			break;
		case "BuyOnlineDeliverFromStore":
			if (mLineItem.getFulfillment().getBodfsDeliveryAndHandling() != null) {
				List<BodfsDelivery> bodfsDeliveryList = mLineItem
						.getFulfillment().getBodfsDeliveryAndHandling()
						.getBodfsDeliveries();
				if (bodfsDeliveryList != null) {
					for (BodfsDelivery bodfsDelivery : bodfsDeliveryList) {
						// The work-order set is filled only in this case; every other case leaves
						// it empty.
						workOrderNumberSet.add(bodfsDelivery.getWorkOrderNo());
					}
				}
			}
			break;
		case "Appliance":
			break;
		case "BuyOnlinePickupInStore":
			fulfillment += mLineItem.getFulfillment().getPickUpDetails()
					.getStore().getNumber();
			break;
		// An unrecognised method, or an empty one because fulfillment was null, clears both status
		// and fulfillment, so all such items get the same key.
		default:
			fulfillment = "";
			status = "";
		}
	}

	public String getStatus() {
		return status;
	}

	public String getFulfillment() {
		return fulfillment;
	}

	public Set<String> getTrackingNumberSet() {
		return trackingNumberSet;
	}

	@Override
	public int hashCode() {
		// As in equals, a Canceled or Returned item is hashed on its status alone.
		if ("Canceled".equalsIgnoreCase(status)
				|| "Returned".equalsIgnoreCase(status)) {
			return status.hashCode();
		}
		StringBuilder sb = new StringBuilder("");
		// Tracking numbers and then work-order numbers are appended after status and fulfillment,
		// and the combined string is hashed.
		for (String trackingNo : trackingNumberSet) {
			sb.append(trackingNo);
		}
		for (String workOrderNo : workOrderNumberSet) {
			sb.append(workOrderNo);
		}
		return (status + fulfillment + sb.toString()).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if ("Canceled".equalsIgnoreCase(status)
				|| "Returned".equalsIgnoreCase(status)) {
			return status
					.equalsIgnoreCase(((StatusAndFulfillment) obj).status);
		}
		// Status and fulfillment are compared ignoring case, while both sets are compared by
		// content.
		return status.equalsIgnoreCase(((StatusAndFulfillment) obj).status)
				&& fulfillment
						.equalsIgnoreCase(((StatusAndFulfillment) obj).fulfillment)
				&& trackingNumberSet
						.equals(((StatusAndFulfillment) obj).trackingNumberSet)
				&& workOrderNumberSet
						.equals(((StatusAndFulfillment) obj).workOrderNumberSet);
	}

}
