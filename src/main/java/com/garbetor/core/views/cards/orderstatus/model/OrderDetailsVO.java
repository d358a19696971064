/*
 * Holds a persisted, display-ready summary of one order, built from an OrderDetails response and
 * stored by Realm with orderNumber as its key. The OrderDetails constructor copies the number,
 * date, formatted total, status and PO code. It then walks the line items to decide curbside
 * eligibility, whether all items share one fulfillment method or the order is Mixed, the pick-up
 * desk and store label, and whether every item picks up at one store. Fulfillment type and order
 * status are kept both as persisted strings and as non-persisted enum fields, and the getters
 * rebuild the enums from the strings, so the strings are what survive a reload. The cancellation
 * checks read orderDetails and status at call time and expect them to be set.
 */
package com.garbetor.core.views.cards.orderstatus.model;

import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.rn.utils.CurbsideHelperUtils;
import com.garbetor.user.network.response.order.LineItem;
import com.garbetor.user.network.response.order.OrderDetails;
import com.garbetor.user.network.response.order.PickUpDetails;
import com.garbetor.user.network.response.order.PickUpStore;
import com.garbetor.user.network.response.order.Tender;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class OrderDetailsVO extends RealmObject
		implements com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxyInterface {

	/**
	 * Log tag shared by the default constructor and the missing-store message in the OrderDetails
	 * constructor.
	 */
	public static String TAG = "OrderDetailsVO";

	/**
	 * Primary key; the OrderDetails constructor sets it from orderDetails.getId(), and it stays
	 * null when that constructor is given null.
	 */
	@PrimaryKey
	private String orderNumber;
	private String orderDate;
	/**
	 * Parsed form of orderDate, filled only by setOrderDate; the OrderDetails constructor assigns
	 * orderDate directly, so it leaves this null.
	 */
	private Date orderDateDB;
	private String orderAmount;
	private String purchaserId;
	private String saleDate;
	private String pickUpDesk;
	private String storeNickName;
	private boolean isSingleStoreOrder;
	private boolean isSingleDeliveryAddress;
	private String singleStoreOrderStoreNumber;
	private String singleStorePhoneNumber;
	private int storeNumber;
	private String poJobCode;
	private String poJobName;
	private RealmList<Tender> tenders;
	private boolean isDetailsFetched;
	private String storePhoneNumber;
	private String errorCode;
	private String status;
	/**
	 * Epoch milliseconds recorded when the OrderDetails constructor ran with non-null details;
	 * otherwise null until set.
	 */
	private Long lastSuccessfulCall;
	private int transactionId;
	private int registerNumber;
	private String orderId;
	/**
	 * Persisted text form of the fulfillment type: an enum name written by
	 * setOrderFullfilmentType, or the raw method string when the lookup gave null. Both type
	 * getters decode it and fall back to BuyOnlinePickupInStore.
	 */
	private String fulfillmentTypeValue;
	private boolean isCurbsideAvailable;
	/**
	 * Full response kept as a Realm relation; getItems, isSingleItemOrder, the shipping-status
	 * getter and the cancellation checks all read through it.
	 */
	private OrderDetails orderDetails;

	/**
	 * Not persisted, so it is null after the object is read back from Realm; getOrderStatus
	 * rebuilds it from status.
	 */
	@Ignore
	private OrderStatusType orderStatus;
	/**
	 * Not persisted; the OrderDetails constructor branches on this field, but
	 * getOrderFullfilmentType ignores it and decodes fulfillmentTypeValue instead.
	 */
	@Ignore
	private OrderFulfillmentType orderFullfilmentType;
	/**
	 * Persisted flags that start false and change only through their setters;
	 * isAtleastOneLineItemEligibleForCancellation reads the cancel flags on orderDetails instead.
	 */
	private boolean isBopisCancellationEnabled;
	private boolean isBossCancellationEnabled;
	private boolean isSTHCancellationEnabled;
	private boolean isAppliancesCancellationEnabled;

	public OrderDetailsVO() {
		// A managed proxy needs its Realm context injected before any field is assigned below.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// Same defaults as the OrderDetails constructor; fulfillmentTypeValue is not set, so
		// getOrderFullfilmentType still reports BuyOnlinePickupInStore through its fallback.
		orderFullfilmentType = OrderFulfillmentType.BuyOnlinePickupInStore;
		pickUpDesk = "Customer Service Desk";
		poJobCode = "";
		isDetailsFetched = false;
		isBopisCancellationEnabled = false;
		isBossCancellationEnabled = false;
		isSTHCancellationEnabled = false;
		isAppliancesCancellationEnabled = false;
		isCurbsideAvailable = false;
		AppLogger.d(TAG, "In default");
	}
	public OrderDetails getOrderDetails() {
		return orderDetails;

	}
	/**
	 * Boxed Boolean over a primitive field; passing null to the setter throws NullPointerException
	 * on unboxing.
	 */
	public Boolean getIsCurbsideAvailable() {
		return isCurbsideAvailable;
	}

	public void setIsCurbsideAvailable(Boolean isCurbsideAvailable) {
		this.isCurbsideAvailable = isCurbsideAvailable;
	}

	public boolean isBopisCancellationEnabled() {
		return isBopisCancellationEnabled;
	}

	public void setBopisCancellationEnabled(boolean bopisCancellationEnabled) {
		isBopisCancellationEnabled = bopisCancellationEnabled;
	}

	public boolean isBossCancellationEnabled() {
		return isBossCancellationEnabled;
	}

	public void setBossCancellationEnabled(boolean bossCancellationEnabled) {
		isBossCancellationEnabled = bossCancellationEnabled;
	}

	public boolean isSTHCancellationEnabled() {
		return isSTHCancellationEnabled;
	}

	public void setSTHCancellationEnabled(boolean STHCancellationEnabled) {
		isSTHCancellationEnabled = STHCancellationEnabled;
	}

	public boolean isAppliancesCancellationEnabled() {
		return isAppliancesCancellationEnabled;
	}

	public void setAppliancesCancellationEnabled(boolean appliancesCancellationEnabled) {
		isAppliancesCancellationEnabled = appliancesCancellationEnabled;
	}


	public RealmList<Tender> getTenders() {
		return tenders;
	}

	public void setTenders(RealmList<Tender> tenders) {
		this.tenders = tenders;
	}


	/**
	 * Steps run in this order because later ones depend on earlier ones, such as the curbside
	 * check reading the order number assigned first.
	 */
	public OrderDetailsVO(OrderDetails orderDetails) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		orderFullfilmentType = OrderFulfillmentType.BuyOnlinePickupInStore;
		pickUpDesk = "Customer Service Desk";
		poJobCode = "";
		isDetailsFetched = false;
		isBopisCancellationEnabled = false;
		isBossCancellationEnabled = false;
		isSTHCancellationEnabled = false;
		isAppliancesCancellationEnabled = false;
		this.isCurbsideAvailable = false;
		this.orderDetails = orderDetails;

		// With null details only the defaults remain: no primary key, no timestamp and no status.
		if (orderDetails == null) {
			return;
		}

		this.lastSuccessfulCall = System.currentTimeMillis();
		this.orderNumber = orderDetails.getId();
		this.orderDate = orderDetails.getCreateDateTime();
		// Two decimals in the default locale, so 12.5 becomes 12.50, and a locale with a decimal
		// comma gives 12,50.
		this.orderAmount = String.format("%.2f", orderDetails.getGrandTotal());
		// The status is kept both as this enum and as the raw string below, since only the string
		// is persisted.
		this.orderStatus = OrderStatusType.fromStringToOrderStatusType(orderDetails.getStatus());
		this.status = orderDetails.getStatus();


		// A missing PO code becomes an empty string, so hasPoJobCode reports false.
		if (orderDetails.getCustomerEnteredPoJobCode() != null) {
			this.poJobCode = orderDetails.getCustomerEnteredPoJobCode();
		} else {
			this.poJobCode = "";
		}

		// Orders without items stop here, leaving fulfillment, store and curbside fields at their
		// defaults.
		if(orderDetails.getLineItems() == null || orderDetails.getLineItems().getLineItem() == null || orderDetails.getLineItems().getLineItem().size() <= 0) {
			return;
		}

		List<LineItem> items = orderDetails.getLineItems().getLineItem();
		Iterator<LineItem> lineItemsIterator = items.iterator();
		// Reads the first item; the same iterator then yields only the second and later items to
		// the comparison loop.
		LineItem lineItem = lineItemsIterator.next();

		// Curbside eligibility is judged over every item, using the order number assigned above.
		this.setIsCurbsideAvailable(CurbsideHelperUtils.Companion.checkIfCurbsideEligible(orderDetails.getLineItems().getLineItem(), getOrderNumber()));


		//To determine whether its a mixed orders (
		// having mix of BOPIS, BOSS, Appliances)
		// or Purely have one way
		if (lineItem != null) {
			String value;
			// A first item without a fulfillment block makes the starting value Mixed.
			if (lineItem.getFulfillment() != null)
				value = lineItem.getFulfillment().getFulfillmentMethod();
			else
				value = "Mixed";

			this.setFulfillmentTypeValue(value);
			// When the enum lookup gives a non-null type, setOrderFullfilmentType overwrites the
			// value with the enum name; otherwise the raw string stays stored and the enum field
			// becomes null.
			this.setOrderFullfilmentType(StringUtils.getEnumFromString(OrderFulfillmentType.class, value));

			// Compares each later item's method to the first, ignoring case, and skips items with
			// no fulfillment or an empty method. For example, a pick-up-in-store item followed by
			// a ship-to-store item marks the order Mixed and ends the loop.
			while (lineItemsIterator.hasNext()) {
				LineItem item = lineItemsIterator.next();
				if (item.getFulfillment() != null && StringUtils.isNotEmpty(item.getFulfillment().getFulfillmentMethod())) {
					String fulfilmentMethod = item.getFulfillment().getFulfillmentMethod();
					if (!fulfilmentMethod.equalsIgnoreCase(value)) {
						this.setFulfillmentTypeValue("Mixed");
						this.setOrderFullfilmentType(OrderFulfillmentType.Mixed);
						break;
					}
				}
			}

			// Desk and store label come from the first item only, and only when the order is not
			// Mixed; a null desk from the response replaces the default.
			if (orderFullfilmentType != OrderFulfillmentType.Mixed && lineItem.getFulfillment() != null && lineItem.getFulfillment().getPickUpDetails() != null) {
				PickUpDetails pickUpDetails = lineItem.getFulfillment().getPickUpDetails();
				setPickUpDesk(pickUpDetails.getPickUpDesk());
				if(pickUpDetails.getStore() != null) {
					// Joins store name and number, so name Main and number 12 give Main #12.
					setStoreNickName(pickUpDetails.getStore().getName() + " #" + pickUpDetails.getStore().getNumber());
				} else {
					AppLogger.i(TAG, "Store Address is null");
				}
			}

			// Store checks run only for these two types; a Mixed, other or null type leaves
			// isSingleStoreOrder at false.
			if (orderFullfilmentType == OrderFulfillmentType.BuyOnlinePickupInStore) {
				checkSingleStoreOrder(orderDetails);
			} else if (orderFullfilmentType == OrderFulfillmentType.BuyOnlineShipToStore) {
				pickupStore(orderDetails);
			}
		}
	}

	/**
	 * Starts at true and clears it on the first later item whose store differs from the first
	 * item's. Its unguarded next() relies on the constructor having checked that the list is
	 * non-empty; an empty list throws NoSuchElementException.
	 */
	private void checkSingleStoreOrder(OrderDetails orderDetails) {
		setSingleStoreOrder(true);
		if(orderDetails.getLineItems() == null || orderDetails.getLineItems().getLineItem() == null) {
			return;
		}
		List<LineItem> items = orderDetails.getLineItems().getLineItem();
		Iterator<LineItem> lineItemsIterator = items.iterator();
		LineItem lineItem = lineItemsIterator.next();

		if(lineItem.getFulfillment() != null && lineItem.getFulfillment().getPickUpDetails() != null
				&& lineItem.getFulfillment().getPickUpDetails().getStore() != null) {
			PickUpDetails pickUpDetails = lineItem.getFulfillment().getPickUpDetails();
			// The store number is kept only when a phone number is also present; with no phone it
			// is cleared again below.
			setSingleStoreOrderStoreNumber(pickUpDetails.getStore().getNumber());
			if(pickUpDetails.getStore().getPhone() != null) {
				setSingleStorePhoneNumber(pickUpDetails.getStore().getPhone());
			} else {
				setSingleStoreOrderStoreNumber(null);
			}
		}

		// Later items with no fulfillment or pick-up details are skipped, but pick-up details with
		// no store, or a store with no number, count as a mismatch. For example, store numbers
		// 101, 101, 205 set the flag false at the third item.
		if(orderDetails.getLineItems().getLineItem().size() > 1 && lineItem.getFulfillment() != null && lineItem.getFulfillment().getPickUpDetails() != null
				&& lineItem.getFulfillment().getPickUpDetails().getStore() != null) {
			PickUpStore store = lineItem.getFulfillment().getPickUpDetails().getStore();
			while(lineItemsIterator.hasNext()) {
				LineItem lineItemCheck = lineItemsIterator.next();
				if(lineItemCheck.getFulfillment() != null && lineItemCheck.getFulfillment().getPickUpDetails() != null) {
					PickUpStore storeCheck = lineItemCheck.getFulfillment().getPickUpDetails().getStore();
					if(storeCheck == null || storeCheck.getNumber() == null) {
						setSingleStoreOrder(false);
						break;
					}
					if(!storeCheck.getNumber().equals(store.getNumber())) {
						setSingleStoreOrder(false);
						break;
					}
				}
			}
		}
	}

	/**
	 * Same single-store test as checkSingleStoreOrder, but reads pick-up details through each
	 * item's ship-to-store handling block. It stores the first store's phone in storePhoneNumber
	 * rather than singleStorePhoneNumber, and has the same non-empty-list precondition.
	 */
	private void pickupStore(OrderDetails details) {
		setSingleStoreOrder(true);
		if (details.getLineItems() == null || details.getLineItems().getLineItem() == null) {
			return;
		}
		List<LineItem> items = details.getLineItems().getLineItem();
		Iterator<LineItem> lineItemsIterator = items.iterator();
		LineItem lineItem = lineItemsIterator.next();
		if (lineItem.getFulfillment() != null && lineItem.getFulfillment().getBossShippingAndHandling().getPickUpDetails() != null) {
			PickUpDetails pickUpDetails = lineItem.getFulfillment().getBossShippingAndHandling().getPickUpDetails();
			setSingleStoreOrderStoreNumber(pickUpDetails.getStore().getNumber());
			if (pickUpDetails.getStore().getPhone() != null) {
				setStorePhoneNumber(pickUpDetails.getStore().getPhone());
			} else {
				setSingleStoreOrderStoreNumber(null);
			}
		}

		if (details.getLineItems().getLineItem().size() > 1 && lineItem.getFulfillment() != null && lineItem.getFulfillment().getBossShippingAndHandling().getPickUpDetails() != null
				&& lineItem.getFulfillment().getBossShippingAndHandling().getPickUpDetails().getStore() != null) {
			PickUpStore store = lineItem.getFulfillment().getBossShippingAndHandling().getPickUpDetails().getStore();
			while (lineItemsIterator.hasNext()) {
				LineItem lineItems = lineItemsIterator.next();
				// Later items lacking fulfillment, handling or pick-up details are skipped, not
				// counted as a mismatch.
				if (lineItems.getFulfillment() != null && lineItems.getFulfillment().getBossShippingAndHandling() != null
						&& lineItems.getFulfillment().getBossShippingAndHandling().getPickUpDetails() != null) {
					PickUpStore storeCheck = lineItems.getFulfillment().getBossShippingAndHandling().getPickUpDetails().getStore();
					if (storeCheck == null || storeCheck.getNumber() == null) {
						setSingleStoreOrder(false);
						break;
					}
					if (!storeCheck.getNumber().equals(store.getNumber())) {
						setSingleStoreOrder(false);
						break;
					}
				}
			}
		}
	}

	/**
	 * Null when the details or their line-item wrapper are absent; the inner list itself may also
	 * be null.
	 */
	public List<LineItem> getItems() {
		if((getOrderDetails() != null) && (getOrderDetails().getLineItems() != null)) {
			return getOrderDetails().getLineItems().getLineItem();
		} else {
			return null;
		}
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public OrderFulfillmentType getFulfillmentMethod() {
		// Decoded from the persisted string on every call, falling back to BuyOnlinePickupInStore
		// when the lookup yields null; gives the same answer as getOrderFullfilmentType.
		OrderFulfillmentType type = StringUtils.getEnumFromString(OrderFulfillmentType.class, getFulfillmentTypeValue());
		if (type == null) {
			type = OrderFulfillmentType.BuyOnlinePickupInStore;
		}
		return type;
	}

	public OrderStatusType getOrderStatus() {
		// Rebuilt lazily from the raw status and cached, since the enum field is not persisted.
		if(orderStatus == null) {
			orderStatus = OrderStatusType.fromStringToOrderStatusType(getStatus());
		}
		return orderStatus;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getOrderDate() {
		return orderDate;
	}

	/**
	 * Returns the same field as getPickUpDesk.
	 */
	public String getPickupDesk() {
		return pickUpDesk;
	}
	public String getStoreNickName() {
		return storeNickName;
	}

	public String getSingleStoreOrderStoreNumber() {
		return singleStoreOrderStoreNumber;
	}

	public boolean isSingleStoreOrder() {
		return isSingleStoreOrder;
	}

	public boolean isSingleDeliveryAddress() {
		return isSingleDeliveryAddress;
	}

	/**
	 * Returns true if the order has a single item.
	 */
	public boolean isSingleItemOrder() {
		// Expects orderDetails and its line items to be set, since nothing here checks for null.
		return getOrderDetails().getLineItems().getLineItem().size() == 1;
	}

	public String getSingleDeliveryAddressShippingStatus() {
		// Reads the first item's shipping status, so it needs a non-empty list and a shipping
		// block on that item.
		return getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getShippingAndHandling().getShippingStatus();
	}

	public String getPoJobCode() {
		return poJobCode;
	}

	public boolean hasPoJobCode() {
		return StringUtils.isNotEmpty(poJobCode);
	}

	public String getSingleStorePhoneNumber() {
		return singleStorePhoneNumber;
	}

	public String getStorePhoneNumber() {
		return storePhoneNumber;
	}

	public void setOrderDetails(OrderDetails orderDetails) {
		this.orderDetails = orderDetails;
	}

	public void setOrderStatus(OrderStatusType orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOrderDate(String orderDate) {
		// Parses with the pattern yyyy-MM-dd'T'HH:mm:ss into orderDateDB before storing the raw
		// text, keeping both forms paired.
		setOrderDateDB(DateUtils.parseDateWithGivenFormat("yyyy-MM-dd'T'HH:mm:ss", orderDate));
		this.orderDate = orderDate;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public OrderFulfillmentType getOrderFullfilmentType() {
		// Does not consult the @Ignore enum field; only the persisted string decides the result.
		OrderFulfillmentType type = StringUtils.getEnumFromString(OrderFulfillmentType.class, getFulfillmentTypeValue());
		if(type == null) {
			type = OrderFulfillmentType.BuyOnlinePickupInStore;
		}

		return type;
	}

	/**
	 * Keeps the enum field and the persisted string in step; a null type clears only the enum and
	 * leaves the stored string as it was.
	 */
	public void setOrderFullfilmentType(OrderFulfillmentType orderFullfilmentType) {
		this.orderFullfilmentType = orderFullfilmentType;
		if (orderFullfilmentType != null) {
			setFulfillmentTypeValue(orderFullfilmentType.toString());
		}
	}

	public String getPickUpDesk() {
		return pickUpDesk;
	}

	public void setPickUpDesk(String pickUpDesk) {
		this.pickUpDesk = pickUpDesk;
	}

	public void setStoreNickName(String storeNickName) {
		this.storeNickName = storeNickName;
	}

	public void setPoJobCode(String poJobCode) {
		this.poJobCode = poJobCode;
	}

	public void setSingleStoreOrder(boolean isSingleStoreOrder) {
		this.isSingleStoreOrder = isSingleStoreOrder;
	}

	public void setSingleDeliveryAddress(boolean isSingleDeliveryAddress) {
		this.isSingleDeliveryAddress = isSingleDeliveryAddress;
	}

	public void setSingleStoreOrderStoreNumber(String singleStoreOrderStoreNumber) {
		this.singleStoreOrderStoreNumber = singleStoreOrderStoreNumber;
	}

	public void setSingleStorePhoneNumber(String singleStorePhoneNumber) {
		this.singleStorePhoneNumber = singleStorePhoneNumber;
	}

	public void setStorePhoneNumber(String storePhoneNumber) {
		this.storePhoneNumber = storePhoneNumber;
	}

	public boolean isDetailsFetched() {
		return isDetailsFetched;
	}

	public void setDetailsFetched(boolean detailsFetched) {
		isDetailsFetched = detailsFetched;
	}

	public Date getOrderDateDB() {
		return orderDateDB;
	}

	public void setOrderDateDB(Date orderDateDB) {
		this.orderDateDB = orderDateDB;
	}

	public String getFulfillmentTypeValue() {
		return fulfillmentTypeValue;
	}

	public void setFulfillmentTypeValue(String fulfillmentTypeValue) {
		this.fulfillmentTypeValue = fulfillmentTypeValue;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public Long getLastSuccessfulCall() {
		return lastSuccessfulCall;
	}

	public void setLastSuccessfulCall(Long lastSuccessfulCall) {
		this.lastSuccessfulCall = lastSuccessfulCall;
	}

	public String getPoJobName() {
		return poJobName;
	}

	public void setPoJobName(String poJobName) {
		this.poJobName = poJobName;
	}
	public int getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(int transactionId) {
		this.transactionId = transactionId;
	}

	public int getRegisterNumber() {
		return registerNumber;
	}

	public void setRegisterNumber(int registerNumber) {
		this.registerNumber = registerNumber;
	}

	public String getSaleDate() {
		return saleDate;
	}

	public void setSaleDate(String saleDate) {
		this.saleDate = saleDate;
	}

	public int getStoreNumber() {
		return storeNumber;
	}

	public void setStoreNumber(int storeNumber) {
		this.storeNumber = storeNumber;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPurchaserId() {
		return purchaserId;
	}

	public void setPurchaserId(String purchaserId) {
		this.purchaserId = purchaserId;
	}
	//orders with status: canceled, complete or returned should not have cancel feature
	public boolean showOrderCancellation() {
		// A null status throws NullPointerException here. Matching ignores case and accepts both
		// spellings of canceled; any other status, including unknown ones, allows cancellation.
		Boolean isCanceled = this.status.equalsIgnoreCase("Canceled") || this.status.equalsIgnoreCase("Cancelled");
		Boolean isReturned = this.status.equalsIgnoreCase("Returned");
		Boolean isComplete = this.status.equalsIgnoreCase("Complete");
		return !isCanceled && !isReturned && !isComplete;
	}

	// appliance can be cancelled if delivery is at least 3 days away and it is not canceled or returned.
	public boolean isApplianceCancelable() {
		// Needs orderDetails to be set; with no depot-direct block or no delivery date the result
		// is false.
		if (getOrderDetails().getDepotDirect() != null &&
				getOrderDetails().getDepotDirect().getCurrentDeliveryDate() != null) {
			int noOfDays = DateUtils.getNumberOfDaysFromTodayToGivenDate(
					getOrderDetails().getDepotDirect().getCurrentDeliveryDate(), "yyyy-MM-dd");
			// A delivery three days out passes and one two days out does not; after that only
			// canceled and returned statuses block it, while complete is not tested here.
			if (noOfDays >= 3) {
				Boolean isReturned = this.status.equalsIgnoreCase("Returned");
				Boolean isDeclined = this.status.equalsIgnoreCase("Canceled") || this.status.equalsIgnoreCase("Cancelled");
				return !isDeclined && !isReturned;
			}
		}
		return false;
	}

	public int getCountOfLineItemsWithCancellationWindowClosed() {
		int count = 0;

		// Counts items whose own cancellation window is closed; an order with no items gives 0.
		if(getOrderDetails().getLineItems() != null && getOrderDetails().getLineItems().getLineItem() != null) {
			for (LineItem item : getOrderDetails().getLineItems().getLineItem()) {
				if (item.isCancellationWindowClosed()) {
					count++;
				}

			}
		}
		return count;
	}
	/**
	 * True when an order-level rule, or for Mixed orders an item-level rule, allows cancelling,
	 * and the transaction has no gift card. Each type flag also needs getOrderFullfilmentType to
	 * equal its type, and that getter returns one value, so at most one flag can be true and any
	 * other type gives false.
	 */
	public boolean isAtleastOneLineItemEligibleForCancellation() {

		Boolean isBopisCancellationEligible, isBossCancellationEligible
				, isAppliancesCancellationEligible, isMixedCancellationEligible;
		// Both of these are true only for ship-to-store orders whose order-level cancel flag is
		// set.
		Boolean isStoreLevelBossCancelable = (getOrderFullfilmentType() == OrderFulfillmentType.BuyOnlineShipToStore) && getOrderDetails().isCancelEnabled();
		Boolean isBossFlagEnabled = (getOrderFullfilmentType() == OrderFulfillmentType.BuyOnlineShipToStore) && getOrderDetails().isCancelEnabled();
		// Order-level cancel flag; for Mixed orders the item scan below can switch it on.
		Boolean orderFlag = getOrderDetails().isCancelEnabled();

		//if the mix transaction we cant tell if it cancellable or not
		if ((getOrderFullfilmentType() == OrderFulfillmentType.Mixed) && !orderFlag) {
			// The line-item wrapper is read without a null check, so a Mixed order with a false
			// order flag needs it present.
			List<LineItem> lineItems = getOrderDetails().getLineItems().getLineItem();
			if (lineItems != null) {
				for (LineItem lineItem : lineItems) {
					String fulfillment = lineItem.getFulfillment() != null ? lineItem.getFulfillment().getFulfillmentMethod() : null;
					// Reads as A || (B ? C : D). A pick-up-in-store item qualifies when shown in
					// cancellation, and an appliance item needs isApplianceCancelable as well. Any
					// other item with a method, including an unshown pick-up-in-store item, falls
					// back to its own cancel flag; items with no fulfillment block never qualify.
					if ((fulfillment != null && fulfillment.equalsIgnoreCase("BuyOnlinePickupInStore") && lineItem.showItemsInOrderCancellation())
							|| (fulfillment != null && fulfillment.equalsIgnoreCase("Appliance") ?
							(isApplianceCancelable() && lineItem.showItemsInOrderCancellation()) :
							(fulfillment != null && lineItem.isCancelEnabled()))) {
						orderFlag = true;
						break;
					}
				}
			}
		}

		// Mixed orders use the possibly updated orderFlag, pick-up-in-store orders their bopis
		// flag, and appliance orders the delivery-date rule.
		Boolean isMixedFlagEnabled = (getOrderFullfilmentType() == OrderFulfillmentType.Mixed) && orderFlag;
		Boolean isBopisFlagEnabled = (getOrderFullfilmentType() == OrderFulfillmentType.BuyOnlinePickupInStore) && getOrderDetails().getBopisCancelEnabled();
		Boolean isApplianceFlagEnabled = (getOrderFullfilmentType() == OrderFulfillmentType.Appliance) && isApplianceCancelable();

		isBopisCancellationEligible = isBopisFlagEnabled;
		isBossCancellationEligible = isStoreLevelBossCancelable || isBossFlagEnabled;
		isAppliancesCancellationEligible = isApplianceFlagEnabled;
		isMixedCancellationEligible = isMixedFlagEnabled;
		// A gift card in the transaction overrides every type rule and returns false.
		return !(Boolean)getOrderDetails().isGiftCardPartOfTransaction() && (isBopisCancellationEligible || isBossCancellationEligible
				|| isAppliancesCancellationEligible || isMixedCancellationEligible);
	}



	/*******************************************************************************************************
	 ***** REALM METHODS START HERE ************************************************************************
	 ********************************************************************************************************/
	@Override
	public String realmGet$errorCode() {
		// On an unmanaged instance these accessors just read and write the plain fields, matching
		// the public getters and setters above.
		return this.errorCode;
	}

	@Override
	public String realmGet$fulfillmentTypeValue() {
		return this.fulfillmentTypeValue;
	}

	@Override
	public boolean realmGet$isAppliancesCancellationEnabled() {
		return this.isAppliancesCancellationEnabled;
	}

	@Override
	public boolean realmGet$isBopisCancellationEnabled() {
		return this.isBopisCancellationEnabled;
	}

	@Override
	public boolean realmGet$isBossCancellationEnabled() {
		return this.isBossCancellationEnabled;
	}

	@Override
	public boolean realmGet$isCurbsideAvailable() {
		return this.isCurbsideAvailable;
	}

	@Override
	public boolean realmGet$isDetailsFetched() {
		return this.isDetailsFetched;
	}

	@Override
	public boolean realmGet$isSTHCancellationEnabled() {
		return this.isSTHCancellationEnabled;
	}

	@Override
	public boolean realmGet$isSingleDeliveryAddress() {
		return this.isSingleDeliveryAddress;
	}

	@Override
	public boolean realmGet$isSingleStoreOrder() {
		return this.isSingleStoreOrder;
	}

	@Override
	public Long realmGet$lastSuccessfulCall() {
		return this.lastSuccessfulCall;
	}

	@Override
	public String realmGet$orderAmount() {
		return this.orderAmount;
	}

	@Override
	public String realmGet$orderDate() {
		return this.orderDate;
	}

	@Override
	public Date realmGet$orderDateDB() {
		return this.orderDateDB;
	}

	@Override
	public OrderDetails realmGet$orderDetails() {
		return this.orderDetails;
	}

	@Override
	public String realmGet$orderId() {
		return this.orderId;
	}

	@Override
	public String realmGet$orderNumber() {
		return this.orderNumber;
	}

	@Override
	public String realmGet$pickUpDesk() {
		return this.pickUpDesk;
	}

	@Override
	public String realmGet$poJobCode() {
		return this.poJobCode;
	}

	@Override
	public String realmGet$poJobName() {
		return this.poJobName;
	}

	@Override
	public String realmGet$purchaserId() {
		return this.purchaserId;
	}

	@Override
	public int realmGet$registerNumber() {
		return this.registerNumber;
	}

	@Override
	public String realmGet$saleDate() {
		return this.saleDate;
	}

	@Override
	public String realmGet$singleStoreOrderStoreNumber() {
		return this.singleStoreOrderStoreNumber;
	}

	@Override
	public String realmGet$singleStorePhoneNumber() {
		return this.singleStorePhoneNumber;
	}

	@Override
	public String realmGet$status() {
		return this.status;
	}

	@Override
	public String realmGet$storeNickName() {
		return this.storeNickName;
	}

	@Override
	public int realmGet$storeNumber() {
		return this.storeNumber;
	}

	@Override
	public String realmGet$storePhoneNumber() {
		return this.storePhoneNumber;
	}

	/**
	 * Raw RealmList here, while getTenders returns RealmList<Tender>; both hand back the same
	 * field.
	 */
	@Override
	public RealmList realmGet$tenders() {
		return this.tenders;
	}

	@Override
	public int realmGet$transactionId() {
		return this.transactionId;
	}

	@Override
	public void realmSet$errorCode(String value) {
		this.errorCode = value;
	}

	/**
	 * Writes only the string; because both type getters decode this string, it alone decides the
	 * reported fulfillment type.
	 */
	@Override
	public void realmSet$fulfillmentTypeValue(String value) {
		this.fulfillmentTypeValue = value;
	}

	@Override
	public void realmSet$isAppliancesCancellationEnabled(boolean value) {
		this.isAppliancesCancellationEnabled = value;
	}

	@Override
	public void realmSet$isBopisCancellationEnabled(boolean value) {
		this.isBopisCancellationEnabled = value;
	}

	@Override
	public void realmSet$isBossCancellationEnabled(boolean value) {
		this.isBossCancellationEnabled = value;
	}

	@Override
	public void realmSet$isCurbsideAvailable(boolean value) {
		this.isCurbsideAvailable = value;
	}

	@Override
	public void realmSet$isDetailsFetched(boolean value) {
		this.isDetailsFetched = value;
	}

	@Override
	public void realmSet$isSTHCancellationEnabled(boolean value) {
		this.isSTHCancellationEnabled = value;
	}

	@Override
	public void realmSet$isSingleDeliveryAddress(boolean value) {
		this.isSingleDeliveryAddress = value;
	}

	@Override
	public void realmSet$isSingleStoreOrder(boolean value) {
		this.isSingleStoreOrder = value;
	}

	@Override
	public void realmSet$lastSuccessfulCall(Long value) {
		this.lastSuccessfulCall = value;
	}

	@Override
	public void realmSet$orderAmount(String value) {
		this.orderAmount = value;
	}

	/**
	 * Unlike setOrderDate, this writes the text alone and leaves orderDateDB untouched.
	 */
	@Override
	public void realmSet$orderDate(String value) {
		this.orderDate = value;
	}

	@Override
	public void realmSet$orderDateDB(Date value) {
		this.orderDateDB = value;
	}

	@Override
	public void realmSet$orderDetails(OrderDetails value) {
		this.orderDetails = value;
	}

	@Override
	public void realmSet$orderId(String value) {
		this.orderId = value;
	}

	@Override
	public void realmSet$orderNumber(String value) {
		this.orderNumber = value;
	}

	@Override
	public void realmSet$pickUpDesk(String value) {
		this.pickUpDesk = value;
	}

	@Override
	public void realmSet$poJobCode(String value) {
		this.poJobCode = value;
	}

	@Override
	public void realmSet$poJobName(String value) {
		this.poJobName = value;
	}

	@Override
	public void realmSet$purchaserId(String value) {
		this.purchaserId = value;
	}

	@Override
	public void realmSet$registerNumber(int value) {
		this.registerNumber = value;
	}

	@Override
	public void realmSet$saleDate(String value) {
		this.saleDate = value;
	}

	@Override
	public void realmSet$singleStoreOrderStoreNumber(String value) {
		this.singleStoreOrderStoreNumber = value;
	}

	@Override
	public void realmSet$singleStorePhoneNumber(String value) {
		this.singleStorePhoneNumber = value;
	}

	@Override
	public void realmSet$status(String value) {
		this.status = value;
	}

	@Override
	public void realmSet$storeNickName(String value) {
		this.storeNickName = value;
	}

	@Override
	public void realmSet$storeNumber(int value) {
		this.storeNumber = value;
	}

	@Override
	public void realmSet$storePhoneNumber(String value) {
		this.storePhoneNumber = value;
	}

	@Override
	public void realmSet$tenders(RealmList value) {
		this.tenders = value;
	}

	@Override
	public void realmSet$transactionId(int value) {
		this.transactionId = value;
	}
}
