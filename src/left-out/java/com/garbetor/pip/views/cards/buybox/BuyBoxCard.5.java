package com.garbetor.pip.views.cards.buybox;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.extensions.GenericExtensionsKt;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DialogUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.startup.network.appconfig.response.PlccPromotionResponse;
import com.garbetor.user.model.UserSession;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Product page buy-box card. It shows the fulfillment tiles (pickup, ship-to-home, delivery), the
 * quantity row, instant checkout and the PLCC financing message. It also receives presenter
 * callbacks through the activity contracts it implements.
 */
public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener,
        View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {

    static long $_classId = 1685758244L;
    private PIPActivityContract.Presenter presenter;
    private ConstraintLayout financingPromotionLayout, financingOptionsDivider, quantityLayout, instantCheckoutLayout;
    ConstraintLayout buyboxtiles;
    private TextView financingMessage, applyConsumerCardText, perMonthText, financingPrice;
    private View divider, pricePlccDivider;
    private PIPActivity parentActivity;
    private PIPAnalyticsLayer analyticsLayer;
    private BuyBoxItemData buyBoxData;
    private RelativeLayout bopisLayout, sthLayout, bodfsLayoutRegAssortment, bodfsLayout,bossLayout,buyBoxDividerLayout;
    /**
     * Passed unchanged to presenter.fetchCartItems and presenter.fetchInstantCheckoutDetailsB2C.
     * It starts at 0, and nothing here assigns it.
     */
    private int hashCode = 0;
    private LinearLayout buyBoxLayout;
    FulfillmentOptions fulfillmentOptions;
    public boolean isApiCallMade;
    private String plccTypeForAnalytics;
    float maxPrice;
    float minPrice;
    /**
     * The promotion fields and the three flags below are instance state that the lookup methods
     * only ever set and never clear. A later lookup on the same card starts with whatever an
     * earlier one left.
     */
    String promotionLength = null;
    String promotionUrl = null;
    String promotionOffer = null;
    String promotionStartDate = null;
    String promotionEndDate = null;
    String promotionType = null;
    boolean isNonAppliancePromoActive = false;
    boolean isDefaultPromotionActive = false;
    boolean isRegularPromotionActive = false;

    /**
     * First step of the financing lookup: non-appliance, then regular, then default. Only the
     * first in-date promotion whose price band contains totalPrice is used. When nothing here
     * matches, the lookup falls through to the regular promotions.
     */
    private void getNonAppliancePromotionDetails(String itemAmountTextValue, float totalPrice) {
        List<PlccPromotionResponse> promoDetailsList = ApplicationConfig.getInstance().getAppConfigData().getPlccPromotionResponse();
        for (PlccPromotionResponse plccPromotionResponse : promoDetailsList) {
            List<PlccPromotionResponse.NonAppliancePromotion> nonAppliancePromotionList = plccPromotionResponse.getNonAppliancePromotion();
            if (nonAppliancePromotionList != null) {
                for (PlccPromotionResponse.NonAppliancePromotion nonAppliacnePromotion : nonAppliancePromotionList) {
                    // Start date, end date and type are stored as soon as a promotion is in date,
                    // even if none of its price bands match. The regular and default steps never
                    // set these three fields, so they pass on whatever this loop stored.
                    if (checkDateInBetween(nonAppliacnePromotion.getStartDate(), nonAppliacnePromotion.getEndDate())) {
                        promotionStartDate = nonAppliacnePromotion.getStartDate();
                        promotionEndDate = nonAppliacnePromotion.getEndDate();
                        promotionType = nonAppliacnePromotion.getType();
                        List<PlccPromotionResponse.PromotionsDetails> promotionList = nonAppliacnePromotion.getPromotionDetails();
                        if (promotionList != null) {
                            for (PlccPromotionResponse.PromotionsDetails promotions : promotionList) {
                                // Both band ends are inclusive. With bands 0–299 and 299–999, a
                                // price of 299 goes to the first band listed. Float.parseFloat
                                // throws on a null or non-numeric min or max, so one bad band
                                // stops the whole lookup.
                                if ((totalPrice >= Float.parseFloat(promotions.getMinPrice()) && totalPrice <= Float.parseFloat(promotions.getMaxPrice()))) {
                                    promotionLength = promotions.getLength();
                                    promotionUrl = promotions.getUrl();
                                    promotionOffer = promotions.getOffer();
                                    isNonAppliancePromoActive = true;
                                    break;
                                }
                            }
                        }
                        // Only breaks the promotion loop. The outer loop over responses keeps
                        // going, so a later response can still overwrite the fields.
                        if (isNonAppliancePromoActive) break;
                    }
                }
            }
        }
        // The fields are read after the loops, so values left from an earlier call on this card
        // also count here.
        if (promotionStartDate != null && promotionEndDate != null && promotionOffer != null && isNonAppliancePromoActive) {
            setFinancingDetails(itemAmountTextValue, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType);
        } else {
            getRegularPromotionDetails(itemAmountTextValue, totalPrice);
        }
    }

    /**
     * Second step of the lookup. It matches in-date regular promotions by price band, exactly as
     * the non-appliance step does.
     */
    private void getRegularPromotionDetails(String itemAmountTextValue, float totalPrice) {
        List<PlccPromotionResponse> regularPromoDetailsList = ApplicationConfig.getInstance().getAppConfigData().getPlccPromotionResponse();
        for (PlccPromotionResponse plccPromotionResponse : regularPromoDetailsList) {
            List<PlccPromotionResponse.RegularPromotion> regularPromotionList = plccPromotionResponse.getRegularPromotion();
            if (regularPromotionList != null) {
                for (PlccPromotionResponse.RegularPromotion regularPromotion : regularPromotionList) {
                    List<PlccPromotionResponse.PromotionsDetails> regularPromotionDetailsList = regularPromotion.getPromotionDetails();
                    // The details list is read before the date check, but it is only walked when
                    // the promotion is in date.
                    if (checkDateInBetween(regularPromotion.getStartDate(), regularPromotion.getEndDate())) {
                        if (regularPromotionDetailsList != null) {
                            for (PlccPromotionResponse.PromotionsDetails promotions : regularPromotionDetailsList) {
                                if ((totalPrice >= Float.parseFloat(promotions.getMinPrice()) && totalPrice <= Float.parseFloat(promotions.getMaxPrice()))) {
                                    promotionLength = promotions.getLength();
                                    promotionUrl = promotions.getUrl();
                                    promotionOffer = promotions.getOffer();
                                    isRegularPromotionActive = true;
                                    break;
                                }
                            }
                        }
                        if (isRegularPromotionActive) {
                            break;
                        }
                    }
                }
            }
        }

        // This branch needs both the non-appliance and the regular flag set. Otherwise control
        // always goes on to the default step, which fills any fields still null.
        if (promotionStartDate != null && promotionEndDate != null && promotionOffer != null && isNonAppliancePromoActive && isRegularPromotionActive) {
            setFinancingDetails(itemAmountTextValue, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType);
        } else {
            getDefaultPromotionDetails(itemAmountTextValue, totalPrice);
        }
    }

    /**
     * Last step of the lookup. It always ends in setFinancingDetails, whether or not a default
     * band matched, so the financing layout is shown even with all promotion fields null.
     */
    private void getDefaultPromotionDetails(String itemAmountTextValue, float totalPrice) {
        List<PlccPromotionResponse> defaultPromoDetailsList = ApplicationConfig.getInstance().getAppConfigData().getPlccPromotionResponse();
        for (PlccPromotionResponse plccPromotionResponse : defaultPromoDetailsList) {
            List<PlccPromotionResponse.DefaultPromotion> defaultPromotionList = plccPromotionResponse.getDefaultPromotion();
            if (defaultPromotionList != null) {
                for (PlccPromotionResponse.DefaultPromotion defaultPromotion : defaultPromotionList) {
                    List<PlccPromotionResponse.PromotionsDetails> defaultPromotionDetailsList = defaultPromotion.getPromotionDetails();
                    if (checkDateInBetween(defaultPromotion.getStartDate(), defaultPromotion.getEndDate())) {
                        if (defaultPromotionDetailsList != null) {
                            for (PlccPromotionResponse.PromotionsDetails promotions : defaultPromotionDetailsList) {
                                if ((totalPrice >= Float.parseFloat(promotions.getMinPrice()) && totalPrice <= Float.parseFloat(promotions.getMaxPrice()))) {
                                    promotionLength = promotions.getLength();
                                    promotionUrl = promotions.getUrl();
                                    promotionOffer = promotions.getOffer();
                                    isDefaultPromotionActive = true;
                                    break;
                                }
                            }
                        }
                        if (isDefaultPromotionActive) {
                            break;
                        }
                    }
                }
            }
        }
        // If nothing matched at any step, promotionLength and promotionOffer may be null.
        // setFinancingDetails then takes the standard branch and leaves the message text
        // unchanged.
        setFinancingDetails(itemAmountTextValue, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType);
    }

    /**
     * Two layouts. A length other than null or "0" gives the estimated monthly payment with a
     * tappable message. Otherwise it gives the standard offer text, with the message not
     * clickable.
     */
    private void setFinancingDetails(String itemAmountTextValue, String promotionLength, String promotionUrl, String promotionOffer, String promotionStartDate, String promotionEndDate, String promotionType) {
        String monthlyPrice = null;
        boolean isStandardPromotion = false;
        financingPromotionLayout.setVisibility(View.VISIBLE);
        if (promotionLength != null && !promotionLength.equals("0")) {
            // Strips "$" and "," before parsing, so itemAmountTextValue must otherwise be a plain
            // number. "$1,299.00" parses as 1299.0.
            float price = Float.parseFloat(itemAmountTextValue.replaceAll("[$,]", ""));
            float priceExtra = Float.parseFloat(promotionLength);
            // The monthly amount is rounded up to a whole dollar. With 1299 over 24 months, 54.125
            // becomes 55, which the US currency format shows as "$55.00".
            int monthlyPay = (int) Math.ceil(price / priceExtra);
            Locale locale = new Locale("en", "US");
            NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
            monthlyPrice = fmt.format(monthlyPay);
            // With MSB promotions on, only the divider between price and PLCC shows. With them
            // off, only the financing-options divider shows.
            if (Environment.isFeatureActive("EnableMSBPromotions")) {
                pricePlccDivider.setVisibility(View.VISIBLE);
                financingOptionsDivider.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

            } else {
                divider.setVisibility(View.GONE);
                pricePlccDivider.setVisibility(View.GONE);
                financingOptionsDivider.setVisibility(View.VISIBLE);
            }
            financingPrice.setVisibility(View.VISIBLE);
            perMonthText.setVisibility(View.VISIBLE);
            financingPrice.setText(monthlyPrice);
            // "$yPrice" in the offer text is replaced with the displayed item amount before the
            // HTML is converted.
            String financingMessageString = String.valueOf(StringUtils.fromHtml(promotionOffer.replace("$yPrice", itemAmountTextValue)));
            // the trailing "^" is replaced by the information icon
            String lastWordString = "  ^";
            financingMessageString = financingMessageString + lastWordString;
            Drawable drawable = getResources().getDrawable(R.drawable.new_information_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString stringWithIcon = new SpannableString(financingMessageString);
            // Takes the first "^" in the whole string. If the offer text itself contains a "^",
            // the icon lands there instead of at the end.
            int stringPos = financingMessageString.indexOf("^");
            stringWithIcon.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                    stringPos, stringPos + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            financingMessage.setText(stringWithIcon);
            financingMessage.setClickable(true);
            financingMessage.setFocusable(true);
            financingMessage.setEnabled(true);
            // Records which PLCC variant is shown. The apply link's click handler writes the same
            // value again.
            plccTypeForAnalytics = "buy box>plcc-est>cta";
        } else {
            isStandardPromotion = true;
            if (Environment.isFeatureActive("EnableMSBPromotions")) {
                pricePlccDivider.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            } else {
                pricePlccDivider.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }
            // In the standard layout the financing-options divider is always hidden, whatever the
            // MSB flag.
            financingOptionsDivider.setVisibility(View.GONE);
            if (promotionOffer != null) {
                financingMessage.setText(StringUtils.fromHtml(promotionOffer));
            }
            plccTypeForAnalytics = "buy box>plcc>cta";
            financingMessage.setClickable(false);
            financingMessage.setEnabled(false);
        }
        // Both listeners are reset on every call, so each click uses the values from the latest
        // lookup.
        launchPromotionWebPage(isStandardPromotion, promotionUrl);
        launchFinancingDetailsBottomTray(monthlyPrice, promotionLength, itemAmountTextValue, promotionStartDate, promotionEndDate, promotionType);
    }

    private void launchFinancingDetailsBottomTray(String finalMonthlyPrice, String local_promotionLength, String itemAmount, String promotionStartDate, String promotionEndDate, String promotionType) {
        financingMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putString("monthlyPrice", finalMonthlyPrice);
                // The length is parsed only when the message is tapped, not when the listener is
                // set.
                args.putInt("totalMonths", Integer.parseInt(local_promotionLength));
                args.putString("perUnitPrice", itemAmount);
                args.putString("promoStartDate", promotionStartDate);
                args.putString("promoEndDate", promotionEndDate);
                args.putString("promotionType", promotionType);
                parentActivity.launchFinancingDetailsBottomView(args);
            }
        });
    }

    /**
     * Both branches open the same external-browser confirmation with plccUrl. They differ only in
     * the analytics tag they record.
     */
    private void launchPromotionWebPage(boolean isStandardPromotion, String plccUrl) {
        String title = getResources().getString(R.string.view_in_browser_title);
        String message = getResources().getString(R.string.view_in_browser_description);

        applyConsumerCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStandardPromotion) {
                    plccTypeForAnalytics = "buy box>plcc>cta";
                    DialogUtils.showExternalBrowserConfirmationDialog(getContext(), plccUrl, title, message);
                } else {
                    DialogUtils.showExternalBrowserConfirmationDialog(getContext(), plccUrl, title, message);
                    plccTypeForAnalytics = "buy box>plcc-est>cta";
                }

            }
        });
    }

    /**
     * Dates must be MM/dd/yyyy. Both ends are exclusive, and a date parses to the start of that
     * day, so a promotion counts as active only after the start day has begun. A date that fails
     * to parse gives false.
     */
    private boolean checkDateInBetween(String strDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Date dateSpecified = sdf.parse(strDate);
            Date endDateSpecified = sdf.parse(endDate);
            Date currentDate = new Date(System.currentTimeMillis());
            if (dateSpecified.getTime() < currentDate.getTime() && endDateSpecified.getTime() > currentDate.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Layout without tiles: BRIO and appliance items have their own layouts. For all other items,
     * tiles counts the pickup and delivery blocks shown, so the divider between them only appears
     * when there are at least two.
     */
    private void populateBuyBox() {
        buyboxtiles.setVisibility(View.GONE);
        buyBoxLayout.setVisibility(View.VISIBLE);
        quantityLayout.setVisibility(View.VISIBLE);
        if (fulfillmentOptions.isBrio()) {
            populateBRIOLayout();
        } else if (fulfillmentOptions.isAppliance()) {
            populateApplianceLayout();
        } else {
            int tiles = 0;
            if (Environment.isFeatureActive("EnableHDPP")) {
                populateHdppLayout();
            }
            populateQuantityLayout();
            // Ship-to-store is shown only when in-store pickup is not offered, so the two never
            // appear together.
            if (fulfillmentOptions.isBOSS() && !fulfillmentOptions.isBOPIS()) {
                ++tiles;
                populateBossLayout();
            } else {
                bossLayout.setVisibility(View.GONE);
            }

            if (fulfillmentOptions.isBOPIS()) {
                ++tiles;
                populateBopisLayout(true);
            } else {
                bopisLayout.setVisibility(View.GONE);
            }
            if (fulfillmentOptions.isSTH()) {
                ++tiles;
                populateSTHLayout(true);
            } else {
                sthLayout.setVisibility(View.GONE);
            }
            // Delivery-from-store is shown only when ship-to-home is not offered and the item is
            // not alpha-prompt. The regional-assortment flag picks which of the two delivery
            // layouts is used.
            if (fulfillmentOptions.isBODFS() && !fulfillmentOptions.isSTH() && !fulfillmentOptions.isAlphaPrompt()) {
                ++tiles;
                if (Environment.isFeatureActive("EnableRegionalAssortmentInPIP"))
                    populateBODFSLayoutRegAssortment();
                else
                    populateBODFSLayout();
            } else {
                bodfsLayoutRegAssortment.setVisibility(View.GONE);
                bodfsLayout.setVisibility(View.GONE);
            }
            // When neither pickup option exists, the pickup block is still drawn, marked
            // unavailable (false), so the pickup column always appears.
            if (!fulfillmentOptions.isBOPIS() && !fulfillmentOptions.isBOSS()) {
                ++tiles;
                populateBopisLayout(false);
            }
            // In the same way, the delivery column shows ship-to-home as unavailable when neither
            // delivery option exists.
            if (!fulfillmentOptions.isSTH() && !fulfillmentOptions.isBODFS()) {
                ++tiles;
                populateSTHLayout(false);
            }
            if (tiles <= 1)
                buyBoxDividerLayout.setVisibility(View.GONE);
            else
                buyBoxDividerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tile layout for the buy box. Without data, every section is hidden.
     */
    private void populateBuyBoxTiles() {
        if (buyBoxData == null) {
            buyboxtiles.setVisibility(View.GONE);
            buyBoxLayout.setVisibility(View.GONE);
            quantityLayout.setVisibility(View.GONE);
            instantCheckoutLayout.setVisibility(View.GONE);
            return;
        }
        if (Environment.isFeatureActive("EnableMSBPromotions")) {
            if (buyBoxData.getMsbPromo() != null && buyBoxData.getMsbPromo().isMSBAvailable()) {
                presenter.fetchCartItems(hashCode);
            }
        }
        if (GenericExtensionsKt.isBopisGraphQlAvailable(buyBoxData.getBopisFulFillment())) {
            // This can only turn pickup off: the existing BOPIS flag is ANDed with the fulfillable
            // value from the BOPIS fulfillment. It runs before anything reads isBOPIS.
            fulfillmentOptions.setBOPIS(fulfillmentOptions.isBOPIS() && buyBoxData.getBopisFulFillment().getFulfillable());
        }

        buyboxtiles.setVisibility(View.VISIBLE);
        buyBoxLayout.setVisibility(View.GONE);
        quantityLayout.setVisibility(View.GONE);
        // BRIO keeps the plain buy-box layout instead of tiles and sets analytics itself. The tile
        // path below does not call setAnalytics.
        if (fulfillmentOptions.isBrio()) {
            buyboxtiles.setVisibility(View.GONE);
            buyBoxLayout.setVisibility(View.VISIBLE);
            quantityLayout.setVisibility(View.VISIBLE);
            populateBRIOLayout();
            setAnalytics();
        } else if (fulfillmentOptions.isAppliance()) {
            populateBBTApplianceLayout();
            setAnalytics();
        } else {
            // When the item can be measured but not fulfilled, it shows only the
            // schedule-a-measurement layout, with no quantity row.
            if (fulfillmentOptions.isScheduleAMeasurement() && !fulfillmentOptions.isFulfillable()) {
                buyboxtiles.setVisibility(View.GONE);
                buyBoxLayout.setVisibility(View.VISIBLE);
                quantityLayout.setVisibility(View.GONE);
                populateScheduleAMeasurementLayout();
                setAnalytics();
            } else {
                if (Environment.isFeatureActive("EnableHDPP")) {
                    populateHdppLayout();
                }
                populateInstantCheckout();
                populateBBTQuantityLayout();
                populateHowTogetIt();
            }
        }
    }

    private void populateInstantCheckout() {
        // All five conditions must hold: both feature flags, a signed-in B2C user, and
        // ship-to-home available. Otherwise the instant-checkout section is hidden.
        if (Environment.isFeatureActive("EnablePIPInstantCheckout") &&
                Environment.isFeatureActive("InstantCheckout")
                && UserSession.getInstance().hasUserSignedIn()
                && UserSession.getInstance().isB2CUser() && fulfillmentOptions.isSTH()) {
            presenter.fetchInstantCheckoutDetailsB2C(hashCode, isApiCallMade);
            analyticsLayer.setInstantCheckoutEligible(true);
        } else {
            instantCheckoutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reruns the instant-checkout eligibility check, then refreshes the ship-to-home tile to
     * match.
     */
    public void resetInstantCheckout() {
        populateInstantCheckout();
        updateBuyBoxTiles("STH");
    }

}
