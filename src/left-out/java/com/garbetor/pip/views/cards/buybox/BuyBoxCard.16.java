package com.garbetor.pip.views.cards.buybox;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.ApplianceCheckAvailabilityResponseEvent;
import com.garbetor.core.utils.CustomEditTextListner;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.product.utils.PIPUtils;
import java.text.DecimalFormat;

public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener,
        TextView.OnEditorActionListener, View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {

  private TextView textView_appliance_zipcode;
  private TextView textView_appliance_delivery_date;
  private TextView textView_outofstock_msg;
  private TextView textView_appliance_delivery_date_header;
  private TextView textView_appliance_checkout_msg;
  private Button button_appliance_check;
  private TextView textView_appliance_backorder_date_header;
  private CustomEditTextListner editText_appliance_zipcode;
  private TextView textView_appliance_changezip;
  private PIPActivity parentActivity;
  private BuyBoxItemData buyBoxData;

  private RelativeLayout applianceCheckZipCodeLayout;
  private RelativeLayout applianceDeliveryLayout;
  private EditText applianceDeliveryZipCodeEditText;
  private Button bodfsAddToCartButton;
  private RelativeLayout bodfsCheckZipCodeLayout;
  private RelativeLayout bodfsDeliveryLayout;
  private EditText bodfsDeliveryZipCodeEditText;

  private String estimatedShippingDay = "";
  FulfillmentOptions fulfillmentOptions;

  private float protectionPlanPrice;
  private String protectionPlanSku;

  private PIPAnalyticsLayer analyticsLayer;
  private String priceTypeForAnalytics;
  private boolean specialPriceAvailable;
  private boolean wasPriceVisible;
  private String protectionPlanCategory;
  private String bodfsDeliveryZipCode;
  private boolean bopisAvailabilityStatus;
  private boolean bossAvailabilityStatus;
  private boolean sthAvailabilityStatus;
  private String bodfsAvailabilityStatus;
  private String applianceAvailabilityStatus;
  private String plccTypeForAnalytics;
  private int hashCode = 0;

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (visibility == VISIBLE) {
      // A reload is needed only when a zip was already stored and the current dynamic ETA zip
      // differs from it, compared ignoring case; an empty stored zip never triggers a request.
      boolean hasStoreIdChanged = StringUtils.isNotEmpty(bodfsDeliveryZipCode) && (!bodfsDeliveryZipCode.equalsIgnoreCase(PIPUtils.getDynamicETAZipCode()));
      if (hasStoreIdChanged) {
        // The new zip is stored before the request is sent, so a second visibility change with the
        // same zip does not send the request again.
        bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
        // When regional assortment is active no availability request is made here, but the stored
        // zip is still updated.
        boolean shouldCallBODFSAvail = !Environment.isFeatureActive("EnableRegionalAssortmentInPIP");
        if (shouldCallBODFSAvail) {
          // The card's own hashCode() is sent with the request, so the response can be matched to
          // this card instance rather than to another card on screen.
          PIPNetworkUtils.makeWebRequestToCheckAvailabilityV2(buyBoxData.getItemId(), String.valueOf(getIntQuantity()), bodfsDeliveryZipCode, true, this.hashCode());
        }
      }
    }
  }

  /**
   * Builds the availability and eligibility strings for page analytics from the fulfillment
   * options and the last known availability results, then asks the activity to send the page view.
   * fulfillmentOptions, analyticsLayer, buyBoxData and parentActivity must be set before this is
   * called.
   */
  private void setAnalytics() {
    String productFulFillment = "";
    String productFulFillmentEligibilty = "";
    // STH and BOSS are reported together as one "online" entry, which is true when either of them
    // is available.
    if (fulfillmentOptions.isSTH()||fulfillmentOptions.isBOSS()) {
      if (sthAvailabilityStatus || bossAvailabilityStatus) {
        productFulFillment = "online true";
      } else {
        productFulFillment = "online false";
      }
    }
    if (fulfillmentOptions.isBOPIS()) {
      if (bopisAvailabilityStatus) {
        // Entries are joined with " | ", with no separator before the first one, e.g. "online true
        // | bopis false | bodfs true".
        productFulFillment += productFulFillment.isEmpty() ? "bopis true" : " | " + "bopis true";
      } else {
        productFulFillment += productFulFillment.isEmpty() ? "bopis false" : " | " + "bopis false";
      }
    }
    // BODFS is reported only for "SUCCESS" or "FAILURE"; any other non-empty status adds nothing.
    if (StringUtils.isNotEmpty(bodfsAvailabilityStatus)) {
      if (bodfsAvailabilityStatus.equalsIgnoreCase("SUCCESS")) {
        productFulFillment += productFulFillment.isEmpty() ? "bodfs true" : " | " + "bodfs true";
      } else if (bodfsAvailabilityStatus.equalsIgnoreCase("FAILURE")) {
        productFulFillment += productFulFillment.isEmpty() ? "bodfs false" : " | " + "bodfs false";
      }
    }

		/* Setting Availability status for Appliance */
    if (fulfillmentOptions.isAppliance()) {
      if (StringUtils.isNotEmpty(applianceAvailabilityStatus)) {
        if (applianceAvailabilityStatus.equalsIgnoreCase("SUCCESS")) {
          productFulFillment = "appliance true";
        } else if (applianceAvailabilityStatus.equalsIgnoreCase("FAILURE")) {
          productFulFillment = "appliance false";
        } else {
          productFulFillment = "";
        }
      } else {
        productFulFillment = "";
      }
    }

    // The availability string is written to a static field, so it is shared by everything that
    // reads AnalyticsModel, not just this card.
    AnalyticsModel.productAvalibiltyStatus = productFulFillment;

    //Product Fulfillment Calculation
    if (fulfillmentOptions.isBOPIS()) {
      productFulFillmentEligibilty = "bopis";
    }
    if (fulfillmentOptions.isBOSS()) {
      productFulFillmentEligibilty += productFulFillmentEligibilty.isEmpty() ? "boss" : " | " + "boss";
    }
    if (fulfillmentOptions.isSTH()) {
      productFulFillmentEligibilty += productFulFillmentEligibilty.isEmpty() ? "sth" : " | " + "sth";
    }
    //BODFS is applicable only when STH is not applicable
    if (!fulfillmentOptions.isSTH() && fulfillmentOptions.isBODFS()) {
      productFulFillmentEligibilty += productFulFillmentEligibilty.isEmpty() ? "bodfs" : " | " + "bodfs";
    }
    AnalyticsModel.prodFulfillEligibility = productFulFillmentEligibilty;
    analyticsLayer.setEstimatedShippingDay(estimatedShippingDay);

    analyticsLayer.setPriceType(priceTypeForAnalytics);

    String productFulfillment = "";

    try {
			/*
			 * shared
			 * online only
			 * false
			 * (left empty for appliances)
			 */
      if (!fulfillmentOptions.isAppliance() && !fulfillmentOptions.isMajorAppliance()) {
        // The checks run in order and the first match wins. "shared" means an online option (STH
        // or BODFS) is combined with a store option (BOPIS or BOSS). If nothing matches, the value
        // stays empty.
        if ((fulfillmentOptions.isSTH() || fulfillmentOptions.isBODFS()) && (fulfillmentOptions.isBOPIS() || fulfillmentOptions.isBOSS())) {
          productFulfillment = "shared";
        } else if (fulfillmentOptions.isSTH() && !fulfillmentOptions.isOutOfStockOnline()) {
          productFulfillment = "online only";
        } else if (fulfillmentOptions.isOutOfStockOnline() || fulfillmentOptions.isBopis_OOS() ) {
          productFulfillment = "false";
        }
      }
    } catch (Exception e) {
      AppLogger.d("BuyBoxCard", "Exception in calculating analytics fulfillment option");
    }
    String onlineStatus = buyBoxData.getOnlineStatusType();
    if (StringUtils.isNotEmpty(onlineStatus)) {
      analyticsLayer.setOnlineStatusType(onlineStatus.toLowerCase());
    }

    String storeStatus = buyBoxData.getStoreStatusType();
    if (StringUtils.isNotEmpty(storeStatus)) {
      analyticsLayer.setStoreStatusType(storeStatus.toLowerCase());
    }

    analyticsLayer.setFulfillmentOptions(productFulfillment);

    analyticsLayer.setPlccType(plccTypeForAnalytics);


    // The feature flag is checked first, so getMsbPromo() is only read when MSB promotions are
    // enabled.
    if(Environment.isFeatureActive("EnableMSBPromotions") && buyBoxData.getMsbPromo().isMSBAvailable()){
      analyticsLayer.setMsbCollections(true);
    }

    parentActivity.trackAnalytics();
  }

  private void setCartAnalytics(String productFulfillment, String cartAddLocation) {
    analyticsLayer.setProductID(buyBoxData.getItemId());
    analyticsLayer.setProdPrice(parentActivity.getPrice());
    analyticsLayer.setProductFulfillment(productFulfillment);
    analyticsLayer.setPriceType(priceTypeForAnalytics);
    analyticsLayer.setProdUnits(parentActivity.getQuantity() + "");
    // A null location falls back to the default buy belt location.
    if (cartAddLocation == null) {
      analyticsLayer.setCartAddLocation("pip>n/a>buybelt>n/a>atc>n/a");
    } else {
      analyticsLayer.setCartAddLocation(cartAddLocation);
    }
    analyticsLayer.setProtectionPlanSku(protectionPlanSku);
    // The protection plan price is formatted with two decimals and a dollar sign, e.g. 49.5
    // becomes "$49.50" and an unset price of 0 becomes "$0.00".
    DecimalFormat decFormat = new DecimalFormat("$0.00");
    analyticsLayer.setHdppPrice(String.valueOf(decFormat.format(protectionPlanPrice)));

    analyticsLayer.trackEvent("cart add");
  }

  private void setApplianceCheckAvailabilityAnalytics(ApplianceCheckAvailabilityResponseEvent applianceCheckAvailabilityResponseEvent) {
    analyticsLayer.setProductID(buyBoxData.getItemId());
    analyticsLayer.setZipcode(applianceDeliveryZipCodeEditText.getText().toString());
    // The date is parsed and formatted with the same pattern, so it keeps the same shape, and the
    // same date is used as both the start and the end of the range.
    String accessibleDate = DateUtils.formatDate(applianceCheckAvailabilityResponseEvent.getEarliestAvailabilityDate(), "yyyy-MM-dd", "yyyy-MM-dd");
    // The availability status is set only for "OOS_ETA_UNAVAILABLE"; otherwise the analytics layer
    // keeps whatever status it already had.
    if (applianceCheckAvailabilityResponseEvent.getStatus().contains("OOS_ETA_UNAVAILABLE")) {
      analyticsLayer.setAvailabilityStatus("oos");
    }
    analyticsLayer.setStartdate(accessibleDate);
    analyticsLayer.setEnddate(accessibleDate);

    analyticsLayer.trackEvent("appliance check availability");
  }

  private void setApplyForConsumerCardAnalytics(String cardName) {
    analyticsLayer.setPlccType(cardName);
    analyticsLayer.setProductID(buyBoxData.getItemId());
    analyticsLayer.trackEvent("apply now");
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Focus on either zip field goes to the same zip handler. The three quantity fields only
    // scroll the view into sight.
    switch (view.getId()) {
      case R.id.bodfsDeliveryZipCodeEditText:
      case R.id.applianceDeliveryZipCodeEditText:
        parentActivity.focusToZipCode();
        break;
      // This raw id is matched in the same way in handleClick, so both places must be changed
      // together.
      case 2131428910:
        parentActivity.focusToBuyBoxQuantity();
        break;
      case R.id.oosEmailEditText:
        parentActivity.focusToOOSEmail();
        break;
      case R.id.atcQuantityEditText:
          parentActivity.scrollToAnyView(view);
        break;
      case R.id.bopisAddtoCartQuantityEditText:
        parentActivity.scrollToAnyView(view);
        break;
      case R.id.bossAddtoCartQuantityEditText:
        parentActivity.scrollToAnyView(view);
        break;
    }
  }

  // Routes clicks on the buy box views to their actions
  private void handleClick(View view) {

    // Every click is ignored while the activity reports an invalid combination; that check scrolls
    // the page to the top and runs before any view id is looked at.
    if (((PIPActivity) getContext()).checkForInvalidCombinationAndScrollToTop()) {
      return;
    }

    switch (view.getId()) {

      case R.id.bopisAddToCartButton:
      case R.id.bopisAddtoCartLayout:
        bopisAddToCart();
        break;

      case R.id.bopisLimitedQuantityAlert:
        callStore();
        break;

      case R.id.sthAddToCartButton:
      case R.id.sthAddtoCartLayout:
        sthAddToCart();
        break;

      case R.id.bossAddToCartButton:
      case R.id.bossAddtoCartLayout:
        bossAddToCart();
        break;

      case R.id.bodfsAddToCartButtonRegAssortment:
      case R.id.bodfsAddtoCartLayoutRegAssortment:
        bodfsAddtoCartRegAssortment();
        break;

      case R.id.bodfsAddToCartButton:
      case R.id.bodfsAddtoCartLayout:
        bodfsAddToCart();
        break;



      case R.id.checkNearByStores:
      case R.id.boss_checkNearByStores:
      case 2131432969:
      case 2131432981:
      case 2131432991:
      case 2131432992:
        constructIntentDataForNearByStores();
        break;

      case R.id.bodfsDeliveryZipCodeEditText:
        parentActivity.focusToZipCode();
        break;

      case R.id.bodfsDeliveryCheckButton:
        checkBodfsAvailability();
        break;

      case R.id.applianceAddtoCartLayout:
      case R.id.applianceAddToCartButton:
        applianceAddToCart();
        break;

      case R.id.applianceDeliveryZipCodeEditText:
        parentActivity.focusToZipCode();
        break;

      case R.id.applianceDeliveryCheckButton:
        checkApplianceAvailability();
        break;

      case R.id.bopisCurbsideHowItWorks:
      case R.id.bossCurbsideHowItWorks:
      case R.id.bodfsHowItWorks:
      case R.id.textView_bodfs_howitworks:
        parentActivity.launchPIPCurbsideHowItWorks();
        break;

      case R.id.coloadingLeearnMoreInStock: {
        parentActivity.launchPIPDeliveryHowItWorks();
        break;
      }

      case 2131433011:
        constructIntentDataForNearByStores();
        break;


      // This only swaps which layout is shown; the appliance zip field keeps its current text.
      case R.id.applianceChangeZipCodeTextView:
        applianceDeliveryLayout.setVisibility(View.GONE);
        applianceCheckZipCodeLayout.setVisibility(View.VISIBLE);
        break;

      case R.id.bodfsChangeZipCodeTextView:
        bodfsDeliveryLayout.setVisibility(View.GONE);
        bodfsCheckZipCodeLayout.setVisibility(View.VISIBLE);
        // The BODFS zip field is refilled from the dynamic ETA zip, and add to cart is hidden
        // until availability is checked again.
        bodfsDeliveryZipCodeEditText.setText(PIPUtils.getDynamicETAZipCode());
        bodfsAddToCartButton.setVisibility(View.GONE);
        break;

      case R.id.seeDeliveryOptions:
        launchShippingOptionsActivity();
        break;
      case R.id.textView_appliance_changezip:
        textView_appliance_changezip.setVisibility(View.GONE);
        editText_appliance_zipcode.setVisibility(View.VISIBLE);
        button_appliance_check.setVisibility(View.VISIBLE);
        textView_appliance_zipcode.setVisibility(View.VISIBLE);
        textView_appliance_delivery_date.setText(getResources().getString(R.string.check_earliest_delivery_date));
        textView_outofstock_msg.setVisibility(View.GONE);
        textView_appliance_delivery_date_header.setVisibility(View.GONE);
        textView_appliance_checkout_msg.setVisibility(View.GONE);
        textView_appliance_backorder_date_header.setVisibility(View.GONE);
        break;
      case R.id.textView_schedule_an_measure_appliance:
        launchScheduleAMeasureWebView();
        break;
      case R.id.oosNotifyButton:
        onOutOfStockNotifyClick();
        break;
      case R.id.oosEmailEditText:
        parentActivity.focusToOOSEmail();
        break;
      case R.id.textview_valid_through_for_buyBox:
      case R.id.textView_validthroughdate_value:
        onValidThroughClick(view);
        break;
      case R.id.textView_preferredPricing_tooltip:
        onPreferredPricingToolTipClick(view);
        break;

      case R.id.textView_mapPricingDetails_link:
        onMapPricingDetailsClick(view);
        break;

      case R.id.button_appliance_check:
        checkApplianceAvailability();
        break;
      case R.id.button_buybox_addcart:
        // -1 and false are the default arguments used for the common add-to-cart button.
        buyBoxCommonAddToCartButtonClicked(-1, false);
        break;
      case 2131428910:
        parentActivity.focusToBuyBoxQuantity();
        break;
      case 2131428281:
        launchOrderReviewActivity();
        break;
      case R.id.oos_notify_button:
        onBBTOutOfStockNotifyClick();
        break;
      case R.id.card_bbt_change_zip:
        launchPIPChangeZip("fromchangezip");
        break;
      case R.id.change_from_buybeltoption:
        launchPIPChangeZip("fromdeliveryoptions");
        break;
      case R.id.card_preferred_pricing_layout:
      case R.id.card_preferred_pricing_title:
        launchInstantCheckoutSettings();
        break;
      case R.id.tv_hdpp_title:
        // The protection plan category is passed under the key "PROTECTION_PLAN_CATEGORY"; the
        // bottom view reads it with that same key.
        Bundle args = new Bundle();
        args.putString("PROTECTION_PLAN_CATEGORY", protectionPlanCategory);
        parentActivity.launchHdppBottomView(args);
        break;

      case R.id.exp_delivery_option_wrapper:
        updateBuyBoxTiles("EXP");
        break;

      case R.id.bopis_delivery_option_wrapper:
        updateBuyBoxTiles("BOPIS");
        break;

      case R.id.sth_delivery_option_wrapper:
        updateBuyBoxTiles("STH");
        break;

      case 2131431733:
        // Price details open only when a was-price is shown and a special price is available; in
        // every other case the valid-through details open instead.
        if (wasPriceVisible && specialPriceAvailable) {
          onPriceDetailsClick(view);
        } else {
          onValidThroughClick(view);
        }
        break;

      case R.id.boss_delivery_option_wrapper:
        updateBuyBoxTiles("BOSS");
        break;
      case R.id.oncart_jet_tooltip_text_view:
        onInstantRebateDetailsClick(view);
        break;
    }

  }
}
