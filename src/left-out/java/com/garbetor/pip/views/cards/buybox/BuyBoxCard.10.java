package com.garbetor.pip.views.cards.buybox;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.utils.location.LocationHelper;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.store.models.StoreVO;
import com.garbetor.store.network.StoreDetail;
import com.garbetor.user.model.UserSession;

public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener,
		View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {

	private static final String LOG_TAG = "BuyBoxCard";
	FulfillmentOptions fulfillmentOptions;
	private BuyBoxItemData buyBoxData;
	private PIPAnalyticsLayer analyticsLayer;
	private Button button_bb_addtocart;
	private ImageView imageView_bopis_stock_alert1, imageView_express_stock_alert2,imageView_sth_stock_alert2,imageView_boss_stock_alert3;
	private RelativeLayout bopisAddToCartLayout;
	private RelativeLayout bopisLayout;
	/***
	 * Set to true once in-store pickup is shown as available with the add to cart button.
	 */
	private boolean bopisAvailabilityStatus;
	private TextView bopisDeliveryMessage, bopisFreeCurbsidePickup, bopisLimitedQuantityAlert, textView_bopis_stock_msg3, textView_express_stock_msg2,
			textView_sth_stock_msg2, textView_boss_stock_msg3;
	private ImageView bopisAlertIcon;
	private TextView checkNearbyStores;
	private TextView bopisPickupTomorrowMsg;
	private TextView bopisTitleAvailability;
	private ImageView bopisPickupTomorrowIcon;
	private TextView bopisCurbsideHowItWorks;

	private String getDistanceToStore(StoreDetail pickupStore) {
		String formattedDistance;
		THDApplication.getInstance().getLocation();
		StoreVO store = UserSession.getInstance().getCurrentStoreVO();
		// With no current store the origin stays at latitude 0.0 and longitude 0.0, so the
		// distance is measured from that point rather than skipped.
		double longitude = 0.0 ;
		double latitude = 0.0;
		if(store != null){
			longitude = store.longitude;
			latitude = store.latitude;
		}

		try {
			double distance = LocationHelper.getDistanceFromLatLonInMiles(latitude, longitude,
					pickupStore.getCoordinates().getLat(), pickupStore.getCoordinates().getLng());

			formattedDistance = String.format("%.1f", distance);
			// Distances above 50 miles collapse to the fixed label ">50 mi"; anything else keeps
			// one decimal, e.g. 3.456 becomes "3.5 mi".
			if (distance > 50.0)
				formattedDistance = ">50 mi";
			else
				formattedDistance = formattedDistance + " mi";
		} catch (Exception ex) {
			AppLogger.e(LOG_TAG, "Exception in computing pickup distance for Sku" + buyBoxData.getItemId());
			formattedDistance = "";
		}
		return formattedDistance;
	}

	/**
	 * This method shows up bopis promotional item messages if the selected quantity exceeds the promotional limit.
	 * @param qtySelected
	 * @return true if the message is shown
	 */
	private boolean showBopisPromotionalQtyMessageIfNecessary(int qtySelected) {
		int promoquantity = buyBoxData.getFulfillmentOptions().getQuantityLimit();
		// A limit of zero or less means no promotional cap, so no quantity triggers the message.
		if ((promoquantity < qtySelected) && buyBoxData.getFulfillmentOptions().getQuantityLimit() > 0) {
			textView_bopis_stock_msg3.setText(Html.fromHtml(String.format(getContext().getString(R.string.bopis_msg_reduce_promotional_qty),
					buyBoxData.getFulfillmentOptions().getQuantityLimit())));
			// Every check in this card toggles the same add to cart button, so the last check
			// called decides whether it ends up enabled.
			button_bb_addtocart.setEnabled(false);
			textView_bopis_stock_msg3.setVisibility(View.VISIBLE);
			imageView_bopis_stock_alert1.setVisibility(View.VISIBLE);
			return true;
		} else {
			button_bb_addtocart.setEnabled(true);
			textView_bopis_stock_msg3.setVisibility(View.GONE);
			imageView_bopis_stock_alert1.setVisibility(View.GONE);
			return false;
		}
	}

	/**
	 * This method sets the yellow message saying {qtySelected} exceeds the Promotional limit (ie qtySelected exceeds the maximum promotional quantity facets )
	 * @param qtySelected
	 */
	private boolean showBossPromotionalQtyMessageIfNecessary(int qtySelected) {

		int promoquantity = buyBoxData.getFulfillmentOptions().getQuantityLimit();
		if ((promoquantity < qtySelected) && buyBoxData.getFulfillmentOptions().getQuantityLimit() > 0) {
			textView_boss_stock_msg3.setText(Html.fromHtml(String.format(getContext().getString(R.string.bopis_msg_reduce_promotional_qty),
					buyBoxData.getFulfillmentOptions().getQuantityLimit())));
			textView_boss_stock_msg3.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow_pickup_store));
			button_bb_addtocart.setEnabled(false);
			textView_boss_stock_msg3.setVisibility(View.VISIBLE);
			imageView_boss_stock_alert3.setVisibility(View.VISIBLE);
			return true;
		} else {
			button_bb_addtocart.setEnabled(true);

			textView_boss_stock_msg3.setVisibility(View.GONE);
			imageView_boss_stock_alert3.setVisibility(View.GONE);
			return false;
		}
	}

	/**
	 * Shows the STH inventory breach message if necessary and colors it yellow.
	 *
	 * @param qtySelected
	 */
	private void showBossExceedQtyMessageIfNecessary(int qtySelected) {
		int actualInventory = buyBoxData.getFulfillmentOptions().getSthExpectedQuantity();
		// Zero or negative expected stock is treated as unknown and never blocks the selection;
		// e.g. stock 3 with 4 selected shows the message, stock 0 does not.
		if ((actualInventory < qtySelected) && actualInventory > 0) {
			textView_boss_stock_msg3.setText(Html.fromHtml(String.format(getContext().getString(R.string.sth_msg_reduce_qty), actualInventory)));
			textView_boss_stock_msg3.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow_pickup_store));
			button_bb_addtocart.setEnabled(false);
			textView_boss_stock_msg3.setVisibility(View.VISIBLE);
			imageView_boss_stock_alert3.setVisibility(View.VISIBLE);
		} else {
			button_bb_addtocart.setEnabled(true);
			textView_boss_stock_msg3.setVisibility(View.GONE);
			imageView_boss_stock_alert3.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the in-store stock breach message if necessary.
	 *
	 * @param qtySelected
	 */
	private void showBopisExceedQtyMessageIfNecessary(int qtySelected) {

		// Only a positive store stock that is smaller than the selection blocks add to cart; zero
		// stock leaves the button enabled.
		if ((buyBoxData.getFulfillmentOptions().getStockQuantity() > 0) && (buyBoxData.getFulfillmentOptions().getStockQuantity() < qtySelected)) {
			// The wording depends on whether the card's store is the one the user most recently
			// set. This throws if the session has no recent store id.
			if (UserSession.getInstance().getRecentUpdatedStoreId().equalsIgnoreCase(buyBoxData.getStoreId())) {
				textView_bopis_stock_msg3.setText(Html.fromHtml(String.format(getContext().getString(R.string.bopis_msg_reduce_qty),
						buyBoxData.getFulfillmentOptions().getStockQuantity())));
			} else {
				textView_bopis_stock_msg3.setText(Html.fromHtml(String.format(getContext().getString(R.string.bopis_msg_reduce_qty_nearbystore),
						buyBoxData.getFulfillmentOptions().getStockQuantity())));
			}
			button_bb_addtocart.setEnabled(false);
			textView_bopis_stock_msg3.setVisibility(View.VISIBLE);
			imageView_bopis_stock_alert1.setVisibility(View.VISIBLE);
		} else {
			button_bb_addtocart.setEnabled(true);
			textView_bopis_stock_msg3.setVisibility(View.GONE);
			imageView_bopis_stock_alert1.setVisibility(View.GONE);
		}
	}

	private void showSthExceedQtyMessage(int qtySelected) {

		int promoquantity = buyBoxData.getFulfillmentOptions().getQuantityLimit();
		int sthExpectedQuantity = buyBoxData.getFulfillmentOptions().getSthExpectedQuantity();

		// The promotional limit is reported only when it is nonzero and below the expected
		// shipping stock. With limit 5, expected 20 and 7 selected, the promo message shows and
		// add to cart is disabled.
		if(promoquantity < sthExpectedQuantity && qtySelected > promoquantity && promoquantity != 0){

			textView_sth_stock_msg2.setText(Html.fromHtml(String.format(getContext().getString(R.string.bopis_msg_reduce_promotional_qty), promoquantity)));
			button_bb_addtocart.setEnabled(false);
			textView_sth_stock_msg2.setVisibility(View.VISIBLE);
			imageView_sth_stock_alert2.setVisibility(View.VISIBLE);


		}else if(promoquantity > sthExpectedQuantity && qtySelected > sthExpectedQuantity && promoquantity != 0 ||
				(sthExpectedQuantity > 0) && (sthExpectedQuantity < qtySelected) ){

			textView_sth_stock_msg2.setText(Html.fromHtml(String.format(getContext().getString(R.string.sth_msg_reduce_qty),
					sthExpectedQuantity)));
			button_bb_addtocart.setEnabled(false);
			textView_sth_stock_msg2.setVisibility(View.VISIBLE);
			imageView_sth_stock_alert2.setVisibility(View.VISIBLE);
		}else {
			button_bb_addtocart.setEnabled(true);
			textView_sth_stock_msg2.setVisibility(View.GONE);
			imageView_sth_stock_alert2.setVisibility(View.GONE);
		}
	}

	private void showBODFSExceedQtyMessage(int qtySelected, int actualInventory) {
		// A non-positive inventory is treated as unknown and never disables add to cart.
		if ((actualInventory > 0) && (actualInventory < qtySelected)) {
			textView_express_stock_msg2.setText(Html.fromHtml(String.format(getContext().getString(R.string.bodfs_msg_exced_limit), actualInventory)));
			button_bb_addtocart.setEnabled(false);
			textView_express_stock_msg2.setVisibility(View.VISIBLE);
			imageView_express_stock_alert2.setVisibility(View.VISIBLE);
		} else {
			button_bb_addtocart.setEnabled(true);
			textView_express_stock_msg2.setVisibility(View.GONE);
			imageView_express_stock_alert2.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the in-store pickup section. The branches are checked in priority order, and the first
	 * match sets the icon, the add to cart visibility and the status text. The tomorrow pickup and
	 * curbside rows read that visibility afterwards, so they must stay after the branches.
	 */
	private void populateBopisLayout(boolean isDeliverThisItemAvailable) {
		bopisLayout.setVisibility(View.VISIBLE);
		String storeId = buyBoxData.getStoreId();
		String storeName = buyBoxData.getStoreName();
		String availabilityStatus = "";
		String storeNameNumber = " at " + storeName + " #" + storeId; // Example: " at Decatur #1234"
		// This may be null; the limited quantity and store sku branches fall back to text without
		// a phone number.
		String myStorePhoneNumber = UserSession.getInstance().getLocalizedStoreVO().telephoneNumber; //myStores Telephone Number of Current store.
		/**
		 * Case i:
		 * Alpha prompt or live goods items must be purchased in store.
		 */
		if (fulfillmentOptions.isAlphaPrompt() || fulfillmentOptions.isLiveGoods()) {
			bopisAlertIcon.setImageResource(R.drawable.stock_icon_limited);
			bopisAddToCartLayout.setVisibility(View.GONE);
			availabilityStatus = "This item must be purchased in store";
			/**
			 * Case ii:
			 * if Item is not sold in the current store.
			 */
		} else if (fulfillmentOptions.isNotSoldAtCurrentStore()) {
			bopisAlertIcon.setImageResource(R.drawable.stock_icon_not_available);
			bopisAddToCartLayout.setVisibility(View.GONE);
			availabilityStatus = "Item Not Sold";
			/**
			 * Case iii:
			 * IF item is limited quantity.
			 */
		} else if (fulfillmentOptions.isLimitedQuantity()) {
			bopisAlertIcon.setImageResource(R.drawable.stock_icon_limited);
			bopisLimitedQuantityAlert.setVisibility(View.VISIBLE);
			String errorMsg;
			if (myStorePhoneNumber == null) {
				errorMsg = getResources().getString(R.string.limited_quantity_error_message_without_phone_number);
			} else {
				// Reformats a number such as "(770) 555-1234" to "770-555-1234".
				errorMsg = String.format(getResources().getString(R.string.limited_quantity_error_message), myStorePhoneNumber.replace("(", "").replace(") ", "-"));
			}
			bopisLimitedQuantityAlert.setText(Html.fromHtml(errorMsg));
			bopisAddToCartLayout.setVisibility(View.GONE);
			availabilityStatus = "Limited Stock";
		} else if (fulfillmentOptions.isBopis_OOS()) {

			/**
			 * Case IV:
			 * IF ITEM IS OOS in the store .
			 */
			bopisAlertIcon.setImageResource(R.drawable.stock_icon_not_available);
			bopisAddToCartLayout.setVisibility(View.GONE);
			analyticsLayer.setBopisOOS(true);
			availabilityStatus = "Out of Stock";
		} else if (fulfillmentOptions.isStoreSku()) {
			/**
			 * CASE V:
			 * If ITEM is store sku.
			 */
			bopisAlertIcon.setImageResource(R.drawable.stock_icon_limited);
			bopisDeliveryMessage.setTextAppearance(getContext(), R.style.Bold16);
			bopisAddToCartLayout.setVisibility(View.GONE);
			bopisLimitedQuantityAlert.setVisibility(View.VISIBLE);
			String storeSkuOnlyMessage = "";
			if (myStorePhoneNumber == null) {
				// Without a phone number, the sentence just ends after the store name.
				storeSkuOnlyMessage = ".";
			} else {
				storeSkuOnlyMessage = String.format(getResources().getString(R.string.store_sku_only_message), myStorePhoneNumber.replace("(", "").replace(") ", "-"));
			}
			bopisLimitedQuantityAlert.setText(Html.fromHtml("Visit your " + storeName + " store " + storeSkuOnlyMessage));
			availabilityStatus = "Available";

		} else {
			if (!isDeliverThisItemAvailable) {
				/**
				 * CASE Vi:
				 * CASE when DTI item is also not available, then hide the add to cart button and the nearby stores view.
				 */
				bopisAlertIcon.setImageResource(R.drawable.stock_icon_not_available);
				bopisAddToCartLayout.setVisibility(View.GONE);
				checkNearbyStores.setVisibility(View.GONE);
				analyticsLayer.setBopisOOS(true);
				// Clearing the store suffix leaves only the bold status in the message, since the
				// item is not offered at any store.
				storeNameNumber = "";
				availabilityStatus = "This item is unavailable in stores";
			} else {
				/**
				 * CASE Vii:
				 * Else when BOPIS is available, hide the error message text and show AddTocart Button.
				 */
				bopisAddToCartLayout.setVisibility(View.VISIBLE);
				bopisAlertIcon.setVisibility(View.GONE);
				bopisLimitedQuantityAlert.setVisibility(View.GONE);
				// This is the only branch that sets the flag to true; nothing here resets it to
				// false.
				bopisAvailabilityStatus = true;
				analyticsLayer.setBopisAvailable(true);
			}
		}
		// The pickup tomorrow note replaces the availability title only when add to cart is
		// showing. Otherwise the title is restored, so repeated calls leave a consistent state.
		if (Environment.isFeatureActive("EnableBopisCovid19Msg") && isCurrentTimePast2PM()) {
			if (bopisAddToCartLayout.getVisibility() == View.VISIBLE) {
				bopisPickupTomorrowMsg.setVisibility(View.VISIBLE);
				bopisPickupTomorrowIcon.setVisibility(View.VISIBLE);
				bopisTitleAvailability.setVisibility(View.GONE);
			} else {
				bopisPickupTomorrowMsg.setVisibility(View.GONE);
				bopisPickupTomorrowIcon.setVisibility(View.GONE);
				bopisTitleAvailability.setVisibility(View.VISIBLE);
			}
		} else {
			bopisPickupTomorrowMsg.setVisibility(View.GONE);
			bopisPickupTomorrowIcon.setVisibility(View.GONE);
			bopisTitleAvailability.setVisibility(View.VISIBLE);
		}
		if (Environment.isFeatureActive("EnableCurbSidePickupInPIP")) {
			// This throws if the session has no current store.
			if (UserSession.getInstance().getCurrentStoreVO().isCurbsidePickupAvailable
					&& (bopisAddToCartLayout.getVisibility() == View.VISIBLE)) {
				bopisFreeCurbsidePickup.setText(Html.fromHtml(String.format(getContext().getString(R.string.free_curbside_pickup))));
				bopisFreeCurbsidePickup.setVisibility(View.VISIBLE);
				bopisCurbsideHowItWorks.setVisibility(View.VISIBLE);
			} else {
				bopisFreeCurbsidePickup.setVisibility(View.GONE);
				bopisCurbsideHowItWorks.setVisibility(View.GONE);
			}
		} else {
			bopisFreeCurbsidePickup.setVisibility(View.GONE);
			bopisCurbsideHowItWorks.setVisibility(View.GONE);
		}
		// The status is bolded and followed by the store suffix, e.g. "<b>Out of Stock</b>  at
		// Decatur #1234". In the available case the status stays empty, so only the suffix shows.
		String deliverThisItemStatus = "<b>" + availabilityStatus + "</b> " + storeNameNumber;
		bopisDeliveryMessage.setText(Html.fromHtml(deliverThisItemStatus));
	}

}
