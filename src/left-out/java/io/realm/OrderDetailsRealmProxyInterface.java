/*
 * Declares one read accessor and one write accessor for each stored field of an order-details
 * record, so code holding the record through this interface can get or change its values by
 * Realm's realmGet$/realmSet$ naming. The 32 getters come first and the 32 setters follow in the
 * same order, each setter taking exactly the type its getter returns. Scalar fields use boxed
 * types (String, Integer, Float, Boolean), so each can hold null as well as a value.
 */
package io.realm;

import com.garbetor.user.network.response.order.Adjustments;
import com.garbetor.user.network.response.order.DepotDirect;
import com.garbetor.user.network.response.order.LineItems;
import com.garbetor.user.network.response.order.PaymentMethods;
import com.garbetor.user.network.response.order.TrackingToLineAssociations;
import com.garbetor.user.network.response.order.WorkOrderToLineAssociations;

public interface OrderDetailsRealmProxyInterface {
    public String realmGet$memberId();
    public String realmGet$svocId();
    public String realmGet$emailId();
    public String realmGet$id();
    public String realmGet$status();
    /**
     * Integer rather than int, so a missing status code reads back as null, not zero; check before
     * unboxing.
     */
    public Integer realmGet$statusCode();
    /**
     * Money amounts from here to grandTotal are Float; nothing here ties grandTotal to the sum of
     * the others, so it is read as stored.
     */
    public Float realmGet$subTotal();
    public Float realmGet$taxTotal();
    public Float realmGet$shippingCharge();
    public Float realmGet$deliveryCharge();
    public Float realmGet$grandTotal();
    public String realmGet$orderRefNumber();
    public String realmGet$currency();
    /**
     * These five related fields are single linked objects, not lists, and each getter returns one
     * object or null.
     */
    public TrackingToLineAssociations realmGet$trackingToLineAssociations();
    public WorkOrderToLineAssociations realmGet$workOrderToLineAssociations();
    public Adjustments realmGet$adjustments();
    public LineItems realmGet$lineItems();
    public PaymentMethods realmGet$paymentMethods();
    public String realmGet$versionId();
    /**
     * Boolean flags such as this one and the four near the end can be null, meaning unset, which
     * is distinct from false.
     */
    public Boolean realmGet$isCurbsideAvailable();
    public DepotDirect realmGet$depotDirect();
    public String realmGet$changeOwner();
    public String realmGet$createDateTime();
    public String realmGet$customerEnteredPoJobCode();
    public String realmGet$fulfillmentOwner();
    public String realmGet$taxExemptId();
    public String realmGet$lineIdsWithoutTracking();
    public String realmGet$lineIdsWithoutWorkOrderNo();
    public Boolean realmGet$isCancelEnabled();
    public Boolean realmGet$bopisCancelEnabled();
    public Boolean realmGet$returnOnlineAllowed();
    public Boolean realmGet$authDeclined();

    /**
     * Each setter mirrors the getter of the same name above, so adding a field means adding both
     * with the same type.
     */
    public void realmSet$memberId(String value);
    public void realmSet$svocId(String value);
    public void realmSet$emailId(String value);
    public void realmSet$id(String value);
    public void realmSet$status(String value);
    public void realmSet$statusCode(Integer value);
    public void realmSet$subTotal(Float value);
    public void realmSet$taxTotal(Float value);
    public void realmSet$shippingCharge(Float value);
    public void realmSet$deliveryCharge(Float value);
    public void realmSet$grandTotal(Float value);
    public void realmSet$orderRefNumber(String value);
    public void realmSet$currency(String value);
    public void realmSet$trackingToLineAssociations(TrackingToLineAssociations value);
    public void realmSet$workOrderToLineAssociations(WorkOrderToLineAssociations value);
    public void realmSet$adjustments(Adjustments value);
    public void realmSet$lineItems(LineItems value);
    public void realmSet$paymentMethods(PaymentMethods value);
    public void realmSet$versionId(String value);
    public void realmSet$isCurbsideAvailable(Boolean value);
    public void realmSet$depotDirect(DepotDirect value);
    public void realmSet$changeOwner(String value);
    public void realmSet$createDateTime(String value);
    public void realmSet$customerEnteredPoJobCode(String value);
    public void realmSet$fulfillmentOwner(String value);
    public void realmSet$taxExemptId(String value);
    public void realmSet$lineIdsWithoutTracking(String value);
    public void realmSet$lineIdsWithoutWorkOrderNo(String value);
    public void realmSet$isCancelEnabled(Boolean value);
    public void realmSet$bopisCancelEnabled(Boolean value);
    public void realmSet$returnOnlineAllowed(Boolean value);
    public void realmSet$authDeclined(Boolean value);
}
