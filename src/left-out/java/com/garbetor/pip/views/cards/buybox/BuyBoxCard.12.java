package com.garbetor.pip.views.cards.buybox;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.home.network.certona.response.PromotionEntry;
import com.garbetor.home.network.certona.response.Promotions;
import com.garbetor.home.network.certona.response.Shipping;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.product.model.graphql.Location;
import com.garbetor.product.model.graphql.Service;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.user.model.UserSession;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Shows buy box card view.
 */
public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener,
		TextView.OnEditorActionListener, View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {

    private TextView bodfsDeliveryOptions;
	private PIPActivity parentActivity;

	private Button bodfsAddToCartButton;
	private Button bodfsAddToCartButtonRegAssortment;
	private TextView bodfsDeliveryMessage;
	private TextView bodfsDeliveryMessageRegAssortment;
	private TextView bodfsDeliveryShippingRegAssortment;

	private RelativeLayout bodfsLayout;
	private RelativeLayout bodfsLayoutRegAssortment;
	private RelativeLayout bodfsDeliveryLayout;
	private RelativeLayout bodfsCheckZipCodeLayout;
	private EditText bodfsDeliveryZipCodeEditText;
	private String bodfsDeliveryZipCode;

	private ImageView sthAlertIcon;
	private EditText oosEmailEditText;
	private TextView oosStatus;
	private ConstraintLayout priceUrgencyLayout;
	private TextView sthDeliveryMessage;
	private TextView sthDeliveryDate;
	private RelativeLayout sthAddToCartLayout;
	private RelativeLayout sthLayout;
	private ConstraintLayout quantityLayout;
	private View hdppDivider;
	private TextView seeDeliveryOptions;
	private TextView inventoryMessage;
	private RelativeLayout oosNotificationLayout;
	private BuyBoxItemData buyBoxData;
	private TextView validity;
	private TextView finalPrice;
	FulfillmentOptions fulfillmentOptions;

	private String estimatedShippingDay = "";
	private int hashCode = 0;
    boolean isItemSBOTD = false;
	private int detaHrs;
	private int detaMins;

	private String detaDate;
	private boolean sthAvailabilityStatus;
	private DetaHandler detaHandler;
	private boolean isDETATimerRunning;
	private PIPAnalyticsLayer analyticsLayer;

	private void populateSTHLayout(boolean isDeliveryAvailable) {

		sthLayout.setVisibility(View.VISIBLE);
		String bottomText = "";
		String topText = "";
		if (isDeliveryAvailable && fulfillmentOptions.isOnlineStockStatus()) {
			/*
			 * Setting the Delivery text in STH section.
			 */
			topText = "Standard Delivery";
			sthAlertIcon.setVisibility(View.GONE);
			oosNotificationLayout.setVisibility(View.GONE);
			sthAddToCartLayout.setVisibility(View.VISIBLE);
			sthDeliveryDate.setVisibility(View.VISIBLE);
			seeDeliveryOptions.setVisibility(View.VISIBLE);
			bodfsDeliveryOptions.setVisibility(View.GONE);
			sthAvailabilityStatus = true;

			analyticsLayer.setSTHAvailable(true);

			Shipping shipping = buyBoxData.getShipping();
			boolean isFreeDelivery = shipping != null && (buyBoxData.getShipping().isEligibleForFreeShipping() || buyBoxData.getShipping().isItemLevelFreeShip());

			if (isFreeDelivery) {
				String defaultMessage = getResources().getString(R.string.sth_free_deliver_message);

				// Message numbers "3" and "6" depend on the threshold; "2" suppresses the free
				// delivery text entirely, and any other or missing number shows the default
				// message.
				if (shipping.getFreeShippingThreshold() != null && shipping.getFreeShippingMessageNumber() != null
						&& (shipping.getFreeShippingMessageNumber().equalsIgnoreCase("3") || shipping.getFreeShippingMessageNumber().equalsIgnoreCase("6"))) {
					if (checkProductPriceGreaterThanThreshold(shipping.getFreeShippingThreshold())) {
						topText = getResources().getString(R.string.sth_free_deliver_message);
					} else {
						DecimalFormat df = new DecimalFormat("0");
						String freeShippingThreshold = shipping.getFreeShippingThreshold();
						// Drops only the first character, assuming the threshold starts with "$";
						// e.g. "$45.00" gives "45.00", which the "0" pattern formats as "45" for
						// the "with $45 Order" text.
						String thresold = freeShippingThreshold.substring(1, freeShippingThreshold.length());
						topText = getResources().getString(R.string.sth_free_deliver_message) + " with $" + df.format(Float.parseFloat(thresold)) + " Order";
					}
				} else if (shipping.getFreeShippingMessageNumber() == null || !shipping.getFreeShippingMessageNumber().equalsIgnoreCase("2")) {
					topText = defaultMessage;
				}
			}

			if (shipping != null) {
				String startDate = shipping.getSthEstimatedShippingStartDate();
				String endDate = shipping.getSthEstimatedShippingEndDate();
				estimatedShippingDay = "sth-start:" + startDate + "_sth-end:" + endDate;
				String sthEta = PIPUtils.getPickupAvailability(startDate, endDate, "MMM dd");
				if (StringUtils.isEmpty(sthEta)) {
					bottomText = "";
				} else if (sthEta.contains("-")) {
					bottomText = "Expect it <b>" + sthEta + "</b>";
				} else {
					bottomText = "Get it by <b>" + sthEta + "</b>";
				}
				if (shipping.isDynamicEta()) {
					detaHrs = shipping.getDynamicEtaTimeLeftHrs();
					detaMins = shipping.getDynamicEtaTimeLeftMins();
					detaDate = PIPUtils.getDETAAvailability(shipping.getSthEstimatedShippingEndDate());
					estimatedShippingDay = "sth-start:" + startDate + "_sth-end:" + endDate;

					/*
					 * check the dynamic ETA given in the JSON, if hrs and mins both = 0 then show the get it by only.
					 */
					if ((detaHrs == 0) && (detaMins == 0)) {
						bottomText = "Get it by <b>" + detaDate + "</b>";
						detaHandler.removeCallbacks(detaRunnable);
						isDETATimerRunning = false;
					} else {
						// Reads the first location's quantity, so the STH inventory must have at
						// least one location with inventory whenever this check passes.
						boolean isSTHStoreEnable = isNotNullInventoryObject("sth", buyBoxData.getBuyBoxInventoryInfo().get("STH"));

						if (isSTHStoreEnable) {
							// Each unit is shown only when non-zero and singular at 1; e.g. 2 hrs
							// 1 min gives "2 hrs 1 min ", and 0 hrs 45 mins gives "45 mins ".
							bottomText = String.format(getResources().getString(R.string.in_stock_at_inventory_sth_boss_exp), "" + buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity(), bodfsDeliveryZipCode) +
									"<br/>" + String.format(getResources().getString(R.string.sth_delivery_with_in_hours), "" + (detaHrs != 0 ? "" + detaHrs + (detaHrs <= 1 ? " hr " : " hrs ") : "") + (detaMins != 0 ? "" + detaMins + (detaMins <= 1 ? " min " : " mins ") : " "), "" + detaDate, "" + bodfsDeliveryZipCode);
						} else {
							bottomText = String.format(getResources().getString(R.string.sth_delivery_with_in_hours), "" + (detaHrs != 0 ? "" + detaHrs + (detaHrs <= 1 ? " hr " : " hrs ") : "") + (detaMins != 0 ? "" + detaMins + (detaMins <= 1 ? " min " : " mins ") : " "), "" + detaDate, "" + bodfsDeliveryZipCode);
						}

						/* Handling the Timer */
						detaHandler.removeCallbacks(detaRunnable);
						isDETATimerRunning = true;
						// Re-runs the countdown once a minute (60,000 ms).
						detaHandler.postDelayed(detaRunnable, 1 * 60 * 1000);
					}
				} else {
					isDETATimerRunning = false;
				}
			}
			if (fulfillmentOptions.isBODFS()) {
				analyticsLayer.setBODFSAVAILABLE(true);
				bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
				// Without regional assortment, BODFS availability is fetched for the current zip
				// and quantity, with this card's hashCode so the response can be matched back to
				// it; with it, the charges and date already in the fulfillment options are used.
				if (!Environment.isFeatureActive("EnableRegionalAssortmentInPIP")) {
					PIPNetworkUtils.makeWebRequestToCheckAvailabilityV2(buyBoxData.getItemId(), Integer.toString(getIntQuantity()), bodfsDeliveryZipCode, true, hashCode());
				} else {
					String bodfsDeliveryCharges = buyBoxData.getFulfillmentOptions().getBodfsDeliveryCharges();
					String bodfsDeliveryDateAvailability = buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability();
					// The options line appears only when both the charge and the date are present.
					if (StringUtils.isNotEmpty(bodfsDeliveryCharges) && StringUtils.isNotEmpty(bodfsDeliveryDateAvailability)) {
						bodfsDeliveryOptions.setVisibility(View.VISIBLE);
						if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
							bodfsDeliveryOptions.setText(Html.fromHtml(getResources().getString(R.string.bodfs_covid19_delivery_options, bodfsDeliveryCharges)));
						} else {
							bodfsDeliveryOptions
									.setText(Html.fromHtml(getResources()
											.getString(R.string.bodfs_delivery_options, buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability(), bodfsDeliveryCharges)));
						}
					}
				}
			}
		} else {
			// "Out of Stock Online" also covers the case where delivery exists but online stock
			// does not; otherwise the product has no delivery at all.
			topText = fulfillmentOptions.isOutOfStockOnline() || isDeliveryAvailable ? "Out of Stock Online" : "Delivery is unavailable for this product";
			oosNotificationLayout.setVisibility(View.VISIBLE);
			analyticsLayer.setSTHOOS(true);
			// Pre-fills the notify email only for a signed-in user with a non-empty email, and
			// leaves the field as it is otherwise.
			if (UserSession.getInstance().hasUserSignedIn() && !TextUtils.isEmpty(UserSession.getInstance().getUserDetails().emailId)) {
				oosEmailEditText.setText(UserSession.getInstance().getUserDetails().emailId);
			}
			sthAlertIcon.setVisibility(View.VISIBLE);
			sthAlertIcon.setImageResource(R.drawable.stock_icon_not_available);
			sthDeliveryMessage.setTextAppearance(getContext(), R.style.Bold16);
			sthDeliveryDate.setVisibility(View.GONE);
			sthAddToCartLayout.setVisibility(View.GONE);
			seeDeliveryOptions.setVisibility(View.GONE);
			quantityLayout.setVisibility(View.GONE);
			hdppDivider.setVisibility(View.GONE);
			//Make BODFS message and options as gone in case of product is OOS.
			bodfsDeliveryMessage.setVisibility(View.GONE);
			bodfsDeliveryOptions.setVisibility(View.GONE);
		}
		// Both lines are HTML so the bold date markup renders; an empty bottom text clears the
		// date line.
		sthDeliveryMessage.setText(Html.fromHtml(topText));
		sthDeliveryDate.setText(Html.fromHtml(bottomText));
	}

	private void populateBODFSLayoutRegAssortment() {
		bodfsLayoutRegAssortment.setVisibility(View.VISIBLE);
		bodfsLayout.setVisibility(View.GONE);

		analyticsLayer.setBODFSAVAILABLE(true);

		if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
			bodfsDeliveryMessageRegAssortment.setVisibility(View.GONE);
		} else {
			bodfsDeliveryMessageRegAssortment.setVisibility(View.GONE);
			bodfsAddToCartButtonRegAssortment.setVisibility(View.VISIBLE);

			if (buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability() != null) {
				bodfsDeliveryMessageRegAssortment
						.setText(Html.fromHtml(getResources().getString(R.string.bodfs_delivery_msg, buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability())));
				bodfsDeliveryMessageRegAssortment.setVisibility(View.VISIBLE);
			} else {
				bodfsDeliveryMessageRegAssortment.setVisibility(View.GONE);
			}
		}

		if (StringUtils.isNotEmpty(buyBoxData.getFulfillmentOptions().getBodfsDeliveryCharges())) {
			String bodfsDeliveryCharges = buyBoxData.getFulfillmentOptions().getBodfsDeliveryCharges();
			String textSchedule = getResources().getString(R.string.bodfs_schedule_express_delivery, bodfsDeliveryCharges);
			String howItWorkstitle = getResources().getString(R.string.how_it_works_title);

			String finalText = textSchedule + howItWorkstitle;
			String deliveryMode = getResources().getString(R.string.schedule_delivery_bodfs);
			String expressMode = getResources().getString(R.string.express_delivery);

			// The bold range must be found inside the combined text; if the express delivery
			// string is missing, indexOf returns -1 and setSpan below would throw.
			int startBold = finalText.indexOf(getResources().getString(R.string.express_delivery));
			int endBold = startBold + getResources().getString(R.string.express_delivery).length();

			if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
				textSchedule = getResources().getString(R.string.bodfs_schedule_delivery, bodfsDeliveryCharges);
				finalText = textSchedule + howItWorkstitle;
				startBold = finalText.indexOf(getResources().getString(R.string.schedule_delivery_bodfs));
				endBold = startBold + getResources().getString(R.string.schedule_delivery_bodfs).length();
			}
			// The link range runs from the "how it works" title to the end of the text, since the
			// title is appended last.
			int startIndex = finalText.indexOf(howItWorkstitle);
			int startIndexCharges = finalText.indexOf(bodfsDeliveryCharges);

			SpannableString ss = new SpannableString(finalText);

			ss.setSpan(new ForegroundColorSpan(THDApplication.getInstance().getResources().getColor(R.color.link_blue)), startIndex, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ClickableSpan clickableSpan = new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					parentActivity.launchPIPDeliveryHowItWorks();
				}

				@Override
				public void updateDrawState(TextPaint ds) { // override updateDrawState
					super.updateDrawState(ds);
					// The link is drawn in bluesteel with no underline, replacing the link_blue
					// foreground span at draw time.
					ds.setColor(getContext().getResources().getColor(R.color.bluesteel));
					ds.setUnderlineText(false); // set to false to remove underline
				}
			};

			// Bolds from the charge up to the link, so the charge must come before the title in
			// the combined text; otherwise the start index lies past the end and setSpan throws.
			ss.setSpan(new StyleSpan(Typeface.BOLD), startIndexCharges, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new StyleSpan(Typeface.BOLD), startBold, endBold, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(clickableSpan, startIndex, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// LinkMovementMethod is required for the ClickableSpan to receive taps.
			bodfsDeliveryShippingRegAssortment.setMovementMethod(LinkMovementMethod.getInstance());
			bodfsDeliveryShippingRegAssortment.setText(ss);
			bodfsDeliveryShippingRegAssortment.setVisibility(View.VISIBLE);
		} else {
			bodfsDeliveryShippingRegAssortment.setVisibility(View.GONE);
		}

	}

	/**
	 * The zip code entry is shown first; the delivery details and add to cart button stay hidden
	 * until a zip code is checked.
	 */
	private void populateBODFSLayout() {
		bodfsLayout.setVisibility(View.VISIBLE);
		bodfsLayoutRegAssortment.setVisibility(View.GONE);
		bodfsDeliveryLayout.setVisibility(View.GONE);
		bodfsCheckZipCodeLayout.setVisibility(View.VISIBLE);
		bodfsDeliveryZipCodeEditText.setText(PIPUtils.getDynamicETAZipCode());
		bodfsAddToCartButton.setVisibility(View.GONE);
		analyticsLayer.setBODFSAVAILABLE(true);
	}

	private void updateValidity() {
		List<Promotions> promotions = buyBoxData.getPromotions();
		Promotions promotion = null;
		if (promotions != null && promotions.size() > 0 && promotions.get(0) != null) {
			promotion = promotions.get(0);
		}

		// Only a DISCOUNT type on the first entry of the first promotion drives the urgency
		// banner; getPromoType must not be null here.
		if (promotion != null && promotion.getPromotionEntry() != null && promotion.getPromotionEntry().size() > 0 && promotion.getPromotionEntry().get(0) != null &&
				promotion.getPromotionEntry().get(0).getPromoType().equals("DISCOUNT")) {
			if (StringUtils.isNotEmpty(promotion.getPromotionEntry().get(0).getDiscountStartDate())) {
				// The end date is reformatted from MM/dd/yyyy to M/d/yyyy before parsing, and a
				// day is added so the discount lasts through its end date.
				long time = DateUtils.parseDateWithGivenFormat("M/d/yyyy", DateUtils.formatDate(promotion.getPromotionEntry().get(0).getDiscountEndDate(), "MM/dd/yyyy", "M/d/yyyy"));
				float hours = DateUtils.getHoursFromCurrentEST(DateUtils.addADayMillis(time));
				// The banner shows only when 0 to 48 hours remain: more than 24 means it ends
				// tomorrow, and 24 or less means it ends today.
				if (!(hours > 48 || 0 > hours)) {
					if (hours > 24) {
						priceUrgencyLayout.setVisibility(View.VISIBLE);
						validity.setVisibility(View.VISIBLE);
						String updateDate = getResources().getString(R.string.price_urgency_ends_tomorrow);
						String fullString = getResources().getString(R.string.extra_savings_ends_date, updateDate);
						validity.setText(Html.fromHtml(fullString));
						inventoryMessage.setVisibility(View.GONE);
					} else {
						priceUrgencyLayout.setVisibility(View.VISIBLE);
						validity.setVisibility(View.VISIBLE);
						String updateDate = getResources().getString(R.string.price_urgency_ends_today);
						String fullString = getResources().getString(R.string.extra_savings_ends_date, updateDate);
						validity.setText(Html.fromHtml(fullString));
						inventoryMessage.setVisibility(View.GONE);
					}
				} else {
					validity.setVisibility(View.GONE);
				}
			}
		}
	}

	private void setPlusButtonRightClickable(TextView txtview) {
		txtview.setOnTouchListener((v, event) -> {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Only a release over the right padding area, where the plus drawable sits, counts
				// as a click; the X coordinate is raw screen space while getRight is relative to
				// the parent.
				if (event.getRawX() >= (txtview.getRight() - txtview.getTotalPaddingRight())) {
					onClick(txtview);
				}
			}
			// Every touch is consumed, so the view's normal click and focus handling never runs.
			return true;
		});
	}

	private boolean checkProductPriceGreaterThanThreshold(String freeShippingThreshold) {
		Float price;
		boolean isMoreThanThreshold = false;
		freeShippingThreshold = freeShippingThreshold.replace("$", "");
		try {
			price = Float.parseFloat(freeShippingThreshold);
			// The displayed price text is parsed after removing "$" and ","; e.g. "$1,299.00"
			// becomes 1299.0. Any parse failure is caught below and counts as not above the
			// threshold.
			Float finalPriceDummy = Float.parseFloat(finalPrice.getText().toString().replaceAll("[$,]", ""));
			// Strictly greater: a price equal to the threshold still gets the "with $N Order"
			// text.
			if (finalPriceDummy > price)
				isMoreThanThreshold = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isMoreThanThreshold;
	}

	/**
	 * On Out of Stock Notify Email button click.
	 */
	public void onOutOfStockNotifyClick(){

		// The email must be valid before the network check; either failure shows a red status
		// message instead of sending the request.
		boolean isEmailValid = HelpUtils.isValidEmail(oosEmailEditText.getText());
		if (isEmailValid) {
			boolean isNetworkAvailable = DeviceUtils.isNetworkConnectedOrConnecting(parentActivity);
			if (isNetworkAvailable) {
				// The request is tagged with this card's hashCode so the response can be routed
				// back to it; the progress dialog assumes the context is a PIPActivity.
				PIPNetworkUtils.makeCreateUserRequest(oosEmailEditText.getText().toString(), DeviceUtils.getDeviceId(parentActivity), this.hashCode());
				oosStatus.setVisibility(View.GONE);
				((PIPActivity) getContext()).showProgressDialog();
			} else {
				oosStatus.setVisibility(View.VISIBLE);
				oosStatus.setTextColor(ContextCompat.getColor(parentActivity, R.color.pure_red));
				oosStatus.setText(parentActivity.getString(R.string.generic_default_error_msg));
			}
		} else {
			oosStatus.setVisibility(View.VISIBLE);
			oosStatus.setTextColor(ContextCompat.getColor(parentActivity, R.color.pure_red));
			oosStatus.setText(parentActivity.getString(R.string.new_account_email_incorrect));
		}
	}

	/**
	 * On Valid Through Click.
	 *
	 * @param view - Valid Through Text View
	 */
	public void onValidThroughClick(View view) {
		Bundle bundle = new Bundle();
		// Passes the product data, store and SBOTD flag so the pricing info screen can show this
		// item's store pricing.
		bundle.putParcelable("PDP_ACTIVITY_PDP_DATA", buyBoxData.getPdpDataParcelable());
		bundle.putString("FULFILLMENTOPTION_STORE_ID", buyBoxData.getStoreId());
		bundle.putString("FULFILLMENTOPTION_STORE_NAME", buyBoxData.getStoreName());
		bundle.putBoolean("IS_SBOTD", isItemSBOTD);

		parentActivity.launchPIPPricingInfo(bundle);
	}

	public void onPreferredPricingToolTipClick(View view) {
		parentActivity.launchPIPPreferredPricingSheet();
	}

	public void onMapPricingDetailsClick(View view) {
		parentActivity.launchPIPMapPricingInfo();
	}
}
