/*
 * Base for event definitions: each subclass fixes an action string and a category and may list the
 * custom dimension keys its events accept. The KEY_ constants are shared names for extra data
 * entries.
 */
package it.dralefen.sdk.internal.analytics;

import java.util.Arrays;
import java.util.List;

public abstract class BaseEventDescriptor {

	// tag name for extra data (map)
	public static final String KEY_CONTROL_ID = "control_id";
	public static final String KEY_ITEM_ID = "item_id";
	public static final String KEY_ITEM_URL = "item_url";
	public static final String KEY_ITEM_POSITION = "item_position";
	public static final String KEY_ITEM_QUANTITY = "item_quantity";
	public static final String KEY_ITEM_REVENUE = "item_revenue";
	public static final String KEY_LENS_ID = "lens_id";
	public static final String KEY_RATING = "rating";
	public static final String KEY_TRANSACTION_ID = "transaction_id";
	public static final String KEY_TRANSACTION_REVENUE = "transaction_revenue";
	public static final String KEY_TRANSACTION_SHIPPING = "transaction_shipping";
	public static final String KEY_TRANSACTION_TAX = "transaction_tax";
	public static final String KEY_TRANSACTION_CURRENCY = "transaction_currency";
	public static final String KEY_LAYER_ID = "layer_id";
	public static final String KEY_DRAWER_STATE = "drawer_state";
	public static final String KEY_REQUEST_ID = "request_id";
	public static final String KEY_DISMISS_TYPE = "dismiss_type";
	public static final String KEY_USED_AUTOMATION = "used_automation";
	public static final String KEY_LEGACY_SEARCH_TYPE = "legacy_search_type";

	private String action;
	/**
	 * Stays null when the action-only constructor is used, so callers of
	 * getValidCustomDimensionKeys must handle null.
	 */
	private List<String> validCustomDimensionKeys;

	protected BaseEventDescriptor(String action) {
		this.action = action;
	}

	protected BaseEventDescriptor(String action, String... customDimensionKeys) {
		this.action = action;
		// Arrays.asList returns a fixed-size list backed by the varargs array, so adding or
		// removing keys later throws. Passing no keys gives an empty list, not null.
		this.validCustomDimensionKeys = Arrays.asList(customDimensionKeys);
	}

	public String getAction() {
		return action;
	}

	/**
	 * Subclasses supply the category; it is not stored here.
	 */
	public abstract String getCategory();

	public List<String> getValidCustomDimensionKeys() {
		return validCustomDimensionKeys;
	}

}
