/*
 * Holds the string keys shared by ForeSeeUtils and the SDK: significant-event counter names, CPP
 * names, user and app CPP keys, and the local broadcast action that
 * ForeSeeUtils.registerClickReceiver filters on.
 */
package com.garbetor.appfeedback.foresee;

public class ForeSeeConstants {


	/**
	 * Counter keys passed to incrementSignificantEventCountWithKey.
	 */
	public static final String SAVINGS_CENTER_VIEW = "savingsCenter";
	public static final String MY_LIST_VIEW = "myList";
	public static final String ORDERS_AND_PURCHASES_VIEW = "orders&purchases";
	public static final String PRODUCT_SEARCH = "productSearch";
	public static final String STORE_SEARCH = "storeSearch";
	public static final String PLP_VIEW = "plpView";
	public static final String POST_ORDER = "postOrder";
	public static final String PRODUCT_PURCHASE = "purchase";
	
	/**
	 * CPP names passed to addCPPValue; several equal their counter keys, but orders and purchases
	 * use a different string.
	 */
	public static final String SAVINGS_CENTER_VIEW_CPP = "savingsCenter";
	public static final String MY_LIST_VIEW_CPP = "myList";
	public static final String ORDER_PURCHASES_VIEW_CPP = "orders_purchases_view";
	public static final String PRODUCT_SEARCH_CPP = "productSearch";
	
	public static final String APP_VERSION ="AppVersion";
	public static final String SESSION_ID = "session_id";
	public static final String LOCAL_STORE = "fulfillStoreID";
	/**
	 * Used as a counter key, not as a CPP name.
	 */
	public static final String APP_LOAD = "app_load";
	public static final String DEVICE_ID = "device_id";
	
	/**
	 * Broadcast action the event receiver is registered for.
	 */
	public static final String FORESEE_INTENT_FILTER = "com.mitetia.sdk.lifecycleEvent";
	
}
