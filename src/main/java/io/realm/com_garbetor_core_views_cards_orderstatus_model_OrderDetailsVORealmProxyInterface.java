/*
 * Declares a getter and a setter for each persisted order summary field, named realmGet$ or
 * realmSet$ plus the field name; each setter takes exactly the type its getter returns. The int
 * and boolean fields are primitive and so always hold a value, while the String, Date, Long,
 * OrderDetails and RealmList fields are object references. The first block lists every getter and
 * then every setter; the five cancellation and curbside flags at the end put each getter beside
 * its setter.
 */
package io.realm;

import com.garbetor.user.network.response.order.OrderDetails;
import com.garbetor.user.network.response.order.Tender;

import java.util.Date;

/**
 * Accessor contract for the persisted order summary fields. The full order sits in a single linked
 * OrderDetails object, and tenders is a list of Tender.
 */
public interface com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxyInterface {
    public boolean realmGet$isSingleDeliveryAddress();
    /**
     * The order date is kept twice: orderDateDB as a Date and orderDate as a String. Setting one
     * does not update the other, so callers must write both when they need to agree.
     */
    public Date realmGet$orderDateDB();
    public String realmGet$storeNickName();
    public String realmGet$orderId();
    public String realmGet$saleDate();
    public String realmGet$pickUpDesk();
    public String realmGet$errorCode();
    public String realmGet$purchaserId();
    /**
     * transactionId, registerNumber and storeNumber are int, but singleStoreOrderStoreNumber is a
     * String, so comparing store numbers across these fields needs a conversion.
     */
    public int realmGet$transactionId();
    /**
     * lastSuccessfulCall is a boxed Long and can be null, which is how a record with no stored
     * call time differs from one holding 0.
     */
    public Long realmGet$lastSuccessfulCall();
    /**
     * orderDetails links one OrderDetails object, while tenders below is the only field that holds
     * a list.
     */
    public OrderDetails realmGet$orderDetails();
    public String realmGet$storePhoneNumber();
    public int realmGet$registerNumber();
    public String realmGet$status();
    /**
     * orderAmount is a String, not a number, so any arithmetic needs parsing first.
     */
    public String realmGet$orderAmount();
    public int realmGet$storeNumber();
    public String realmGet$singleStoreOrderStoreNumber();
    public RealmList<Tender> realmGet$tenders();
    /**
     * orderDate, like saleDate, is a plain String and nothing here fixes its format, so ordering
     * records by date needs either parsing or orderDateDB.
     */
    public String realmGet$orderDate();
    public String realmGet$orderNumber();
    public String realmGet$fulfillmentTypeValue();
    public boolean realmGet$isSingleStoreOrder();
    /**
     * isDetailsFetched is a plain boolean flag, kept apart from the orderDetails link; setting or
     * clearing orderDetails does not change the flag.
     */
    public boolean realmGet$isDetailsFetched();
    public String realmGet$poJobCode();
    public String realmGet$singleStorePhoneNumber();
    public String realmGet$poJobName();

    /**
     * The setters follow the getters above in the same field order, so a new field needs an entry
     * in both blocks.
     */
    public void realmSet$isSingleDeliveryAddress(boolean value);
    public void realmSet$orderDateDB(Date value);
    public void realmSet$storeNickName(String value);
    public void realmSet$orderId(String value);
    public void realmSet$saleDate(String value);
    public void realmSet$pickUpDesk(String value);
    public void realmSet$errorCode(String value);
    public void realmSet$purchaserId(String value);
    public void realmSet$transactionId(int value);
    public void realmSet$lastSuccessfulCall(Long value);
    public void realmSet$orderDetails(OrderDetails value);
    public void realmSet$storePhoneNumber(String value);
    public void realmSet$registerNumber(int value);
    public void realmSet$status(String value);
    public void realmSet$orderAmount(String value);
    public void realmSet$storeNumber(int value);
    public void realmSet$singleStoreOrderStoreNumber(String value);
    public void realmSet$tenders(RealmList<Tender> value);
    public void realmSet$orderDate(String value);
    public void realmSet$orderNumber(String value);
    public void realmSet$fulfillmentTypeValue(String value);
    public void realmSet$isSingleStoreOrder(boolean value);
    public void realmSet$isDetailsFetched(boolean value);
    public void realmSet$poJobCode(String value);
    public void realmSet$singleStorePhoneNumber(String value);
    public void realmSet$poJobName(String value);
    /**
     * Being primitive booleans, these five flags cannot hold null, unlike lastSuccessfulCall.
     */
    public boolean realmGet$isAppliancesCancellationEnabled();
    public void realmSet$isAppliancesCancellationEnabled(boolean value);
    public boolean realmGet$isBopisCancellationEnabled();
    public void realmSet$isBopisCancellationEnabled(boolean value);
    public boolean realmGet$isBossCancellationEnabled();
    public void realmSet$isBossCancellationEnabled(boolean value);
    public boolean realmGet$isCurbsideAvailable();
    public void realmSet$isCurbsideAvailable(boolean value);
    public boolean realmGet$isSTHCancellationEnabled();
    public void realmSet$isSTHCancellationEnabled(boolean value);
}
