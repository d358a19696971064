/*
 * Declares the Realm get/set accessor pairs for a business-account order-details record: 56
 * getters followed by 56 setters in the same order, each setter taking its getter's type. Unlike
 * the order-details interface above, nearly every numeric and flag field here is a primitive, so
 * it always holds a value and reads as 0, 0.0 or false when never set. Payment methods, line
 * items, tracking and work-order associations and tenders are held as RealmList values rather than
 * single wrapper objects, while DepotDirect stays a single linked object.
 */
package io.realm;

import com.garbetor.user.model.b2b.order.LineItemB2B;
import com.garbetor.user.model.b2b.order.PaymentMethodB2B;
import com.garbetor.user.network.response.order.DepotDirect;
import com.garbetor.user.network.response.order.Tender;
import com.garbetor.user.network.response.order.TrackingToLineAssociation;
import com.garbetor.user.network.response.order.WorkOrderToLineAssociation;

public interface OrderDetailsVOB2BRealmProxyInterface {
    /**
     * A RealmList rather than one object, so callers iterate it to reach each payment method.
     */
    public RealmList<PaymentMethodB2B> realmGet$paymentMethods();
    public int realmGet$resultsCount();
    public String realmGet$POJobName();
    /**
     * Primitive boolean with no null, so an unset flag cannot be told apart from false.
     */
    public boolean realmGet$authDeclined();
    public DepotDirect realmGet$depotDirect();
    public boolean realmGet$bopisCancelEnabled();
    public boolean realmGet$isCurbsideAvailable();
    public String realmGet$userId();
    public RealmList<WorkOrderToLineAssociation> realmGet$workOrderToLineAssociations();
    public String realmGet$changeOwner();
    public String realmGet$lineIdsWithoutTracking();
    /**
     * Charges and discount amounts are float, but grandTotalAmount is double and
     * orderOriginalGrandTotal is a nullable Double, so arithmetic mixing them widens to double.
     */
    public float realmGet$deliveryCharge();
    public boolean realmGet$eligibleEditPOJobName();
    public RealmList<TrackingToLineAssociation> realmGet$trackingToLineAssociations();
    /**
     * The name stays exactly as spelled, and the setter uses the same spelling, so the two must
     * change together.
     */
    public String realmGet$accountIdvarue();
    public boolean realmGet$isOnlineOrder();
    /**
     * Order, transaction, store and register numbers declared int read back as 0 when absent,
     * while orderNumber and orderId are Strings.
     */
    public int realmGet$legacyOrderNumber();
    public String realmGet$recptAddedDate();
    public float realmGet$shippingCharge();
    public float realmGet$otherDiscountAmount();
    public String realmGet$storeName();
    public int realmGet$transactionId();
    public int realmGet$statusCode();
    public float realmGet$taxTotalAmount();
    public String realmGet$receiptDetails();
    public int realmGet$storeNumber();
    public float realmGet$rewardsDiscountAmount();
    public boolean realmGet$returnOnlineAllowed();
    public String realmGet$emailId();
    /**
     * The only boxed numeric field in this interface, so it alone can report null for a missing
     * original total.
     */
    public Double realmGet$orderOriginalGrandTotal();
    public String realmGet$orderOriginalSalesDate();
    public String realmGet$salesDate();
    public String realmGet$orderId();
    public String realmGet$purchaserId();
    public String realmGet$inStoreReceiptNumber();
    public String realmGet$fulfillmentOwner();
    public String realmGet$memberId();
    public String realmGet$orderNumber();
    public float realmGet$custProgramDiscAmount();
    public RealmList<LineItemB2B> realmGet$lineItems();
    public String realmGet$nickName();
    public String realmGet$customerAccountId();
    public String realmGet$lineIdsWithoutWorkOrderNo();
    public boolean realmGet$showBigReceipt();
    public String realmGet$statusDescription();
    public String realmGet$accountIdUsed();
    public RealmList<Tender> realmGet$tenders();
    public int realmGet$registerNumber();
    /**
     * Double precision here while subTotalAmount and taxTotalAmount are float, so a total compared
     * with their sum may differ in the last digits.
     */
    public double realmGet$grandTotalAmount();
    public String realmGet$customerEnteredPOJobCode();
    public String realmGet$taxExemptId();
    public float realmGet$subTotalAmount();
    public String realmGet$orderOrigin();
    public boolean realmGet$showReceiptImage();
    public String realmGet$accountIdType();
    public String realmGet$createDateTime();

    /**
     * Setters start here and follow the getter order one for one; a primitive-typed setter cannot
     * take null, and passing a null wrapper to it throws NullPointerException on unboxing.
     */
    public void realmSet$paymentMethods(RealmList<PaymentMethodB2B> value);
    public void realmSet$resultsCount(int value);
    public void realmSet$POJobName(String value);
    public void realmSet$authDeclined(boolean value);
    public void realmSet$depotDirect(DepotDirect value);
    public void realmSet$bopisCancelEnabled(boolean value);
    public void realmSet$isCurbsideAvailable(boolean value);
    public void realmSet$userId(String value);
    public void realmSet$workOrderToLineAssociations(RealmList<WorkOrderToLineAssociation> value);
    public void realmSet$changeOwner(String value);
    public void realmSet$lineIdsWithoutTracking(String value);
    public void realmSet$deliveryCharge(float value);
    public void realmSet$eligibleEditPOJobName(boolean value);
    public void realmSet$trackingToLineAssociations(RealmList<TrackingToLineAssociation> value);
    public void realmSet$accountIdvarue(String value);
    public void realmSet$isOnlineOrder(boolean value);
    public void realmSet$legacyOrderNumber(int value);
    public void realmSet$recptAddedDate(String value);
    public void realmSet$shippingCharge(float value);
    public void realmSet$otherDiscountAmount(float value);
    public void realmSet$storeName(String value);
    public void realmSet$transactionId(int value);
    public void realmSet$statusCode(int value);
    public void realmSet$taxTotalAmount(float value);
    public void realmSet$receiptDetails(String value);
    public void realmSet$storeNumber(int value);
    public void realmSet$rewardsDiscountAmount(float value);
    public void realmSet$returnOnlineAllowed(boolean value);
    public void realmSet$emailId(String value);
    /**
     * Takes Double, so null is accepted here to clear the original total.
     */
    public void realmSet$orderOriginalGrandTotal(Double value);
    public void realmSet$orderOriginalSalesDate(String value);
    public void realmSet$salesDate(String value);
    public void realmSet$orderId(String value);
    public void realmSet$purchaserId(String value);
    public void realmSet$inStoreReceiptNumber(String value);
    public void realmSet$fulfillmentOwner(String value);
    public void realmSet$memberId(String value);
    public void realmSet$orderNumber(String value);
    public void realmSet$custProgramDiscAmount(float value);
    public void realmSet$lineItems(RealmList<LineItemB2B> value);
    public void realmSet$nickName(String value);
    public void realmSet$customerAccountId(String value);
    public void realmSet$lineIdsWithoutWorkOrderNo(String value);
    public void realmSet$showBigReceipt(boolean value);
    public void realmSet$statusDescription(String value);
    public void realmSet$accountIdUsed(String value);
    public void realmSet$tenders(RealmList<Tender> value);
    public void realmSet$registerNumber(int value);
    /**
     * Takes primitive double, unlike the Double setter for the original total above.
     */
    public void realmSet$grandTotalAmount(double value);
    public void realmSet$customerEnteredPOJobCode(String value);
    public void realmSet$taxExemptId(String value);
    public void realmSet$subTotalAmount(float value);
    public void realmSet$orderOrigin(String value);
    public void realmSet$showReceiptImage(boolean value);
    public void realmSet$accountIdType(String value);
    public void realmSet$createDateTime(String value);
}
