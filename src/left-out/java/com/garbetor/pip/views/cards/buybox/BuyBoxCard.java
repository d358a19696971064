package com.garbetor.pip.views.cards.buybox;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.CustomEditTextListner;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.data.MSBItemModel;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorView;
import com.garbetor.pip.views.cards.multibulksku.MSBTrackerView;
import com.garbetor.pip.views.cards.multibulksku.MultiSkuBulkView;
import com.garbetor.user.instantcheckout.data.repository.InstantCheckoutSettingsDataRepository;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product-page buy box card. It shows price, fulfillment tiles, quantity and add-to-cart controls
 * for one item, and also acts as the view for the PIP and multi-SKU bulk contracts and as the
 * calculator listener.
 */
public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {

    static long $_classId = 1685758244L;

    /**
     * Pricing modes are distinct int codes. Only their identity matters, so new modes need a value
     * that does not collide with these four.
     */
    private static final int PRICING_DEFAULT = 1000;
    private static final int PRICING_SUPPRESSED = 1001;
    private static final int PRICING_MAP = 1002;
    private static final int PRICING_CASE = 1003;

    private BuyBoxItemData buyBoxData;

    private PIPAnalyticsLayer analyticsLayer;
    private TextView hdppDescriptionnText;
    private ImageView regularPromotionIcon;
    private CheckBox hdppCheckBox;
    private ConstraintLayout hdppLayout;
    private TextView validity;
    private View hdppDivider;
    private View divider;

    private TextView financingMessage;
    private TextView financingPrice;
    private TextView perMonthText;
    private ConstraintLayout financingPromotionLayout;
    private TextView mapPricingInfo;

    private TextView seeDeliveryOptions;

    private Button scheduleAMeasureButton;
    private Button oosNotifyButton;
    private TextView tv_discontinued_description;

    private PIPCalculatorView calculatorView;

    private TextView oosStatus;
    private TextView oosRecieveEmail;
    private EditText oosEmailEditText;


    private TextView applianceTitle;
    private TextView applianceErrorMessage;

    private LinearLayout buyBoxLayout;
    private RelativeLayout buyBoxDividerLayout;

    private TextView instantCheckoutUserDetails;
    private TextView turnOnInstantCheckoutText;
    private TextView applyConsumerCardText;

    private TextView specialBuyText;
    private TextView specialBuyPrice;

    private TextView wasPrice;
    private TextView wasPriceText;
    private TextView casePrice;
    private TextView finalPrice;

    private TextView savePercentage;

    private boolean wasPriceVisible;

    private ImageView savingsImage;

    private TextView tv_preferredPriceOriginal;

    private InstantCheckoutSettingsDataRepository repository;

    private Button instantCheckoutButton;

    private RelativeLayout applianceLayout;

    private Button bodfsAddToCartButton;
    private Button button_appliance_check;
    private Button button_oos_notifyme;
    ConstraintLayout constraintLayout_oos;

    private Button applianceAddToCartButton;
    private CustomEditTextListner editText_appliance_zipcode;
    private CustomEditTextListner editText_oos_emailid;
    private CustomEditTextListner editText_quantity;
    private Button button_bb_addtocart;
    private EditText editQuantity,bodfsDeliveryZipCodeEditText,applianceDeliveryZipCodeEditText;
    private TextView learnMoreTextView;
    private RelativeLayout bodfsAddToCartLayout;
    private Button bodfsDeliveryCheckButton,applianceDeliveryCheckButton,bodfsAddToCartButtonRegAssortment;
    private RelativeLayout bodfsLayout,applianceCheckZipCodeLayout,applianceAddToCartLayout,applianceDeliveryLayout;
    private RelativeLayout bodfsDeliveryLayout;
    private RelativeLayout bodfsLayoutRegAssortment;
    private RelativeLayout bodfsAddtoCartLayoutRegAssortment;
    private RelativeLayout oosNotificationLayout;
    private ConstraintLayout quantityLayout;
    private ConstraintLayout priceLayout;
    private ConstraintLayout finalPriceLayout;
    private TextView bulkPricingDescription;
    private TextView bulkPricingValue;
    private TextView bulkPricingUnit;
    private TextView bodfsPriceMesage;
    private TextView bodfsDeliveryDate;
    private TextView bodfsErrorMessage,applianceOutOfStockMessage ,orCallSamText,getAQuoteSamText;
    private TextView bodfsDeliveryMessage;
    private TextView bodfsChangeZipCodeTextView;
    private TextView bodfsDeliveryShippingRegAssortment;
    private RelativeLayout sthLayout;
    private Button sthAddToCartButton;
    private RelativeLayout sthAddToCartLayout;
    private ProgressBar sthAddToCartLoading;
    private TextView sthDeliveryMessage;
    private TextView sthDeliveryDate;
    private ImageView sthAlertIcon;
    private RelativeLayout bopisLayout;
    private ConstraintLayout bopisTileDeliverymsgLayout;
    private RelativeLayout brioLayout;
    private Button bopisAddToCartButton;
    private RelativeLayout bopisAddToCartLayout;
    private LinearLayout brioInstallationSteps;

    private TextView bopisDeliveryMessage;
    private TextView bopisFreeCurbsidePickup;
    private TextView bopisLimitedQuantityAlert;
    private ImageView bopisPickupTomorrowIcon;
    private TextView bopisPickupTomorrowMsg;
    private TextView bodfsDeliveryOptions;
    private View dividerFinancingPromotion;
    private TextView finalPriceUnit;
    private TextView casePriceUnit;
    private View bulkPriceDivider;
    private ConstraintLayout bulkPriceLayout;
    private TextView textView_bopisFreeCurbsidePickup;
    private View divider_bopisfree_pickup;
    private View divider_bossfree_pickup;
	ConstraintLayout constraintLayout_earliest_dd;
    boolean isBopisActive;
    boolean isBossActive;
    boolean isLiveGoodActive;
    boolean isSTHActive;
    boolean isEXPActive;
    boolean isApplianceActive;
    private ProgressBar bodfsAddToCartLoading;
    private ProgressBar bodfsAddToCartLoadingRegAssortment;
    private ProgressBar progress_bb_atcloading;
    private static final String TAG = "BuyBoxCard";
    private HashMap<String, ArrayList<MSBItemModel>> currentCartData;
    private MSBTrackerView msbtrackercontainerlayout;
    private MultiSkuBulkView multibulkcontainerlayout;
    private String priceTypeForAnalytics;
    private int finalQuantity;
    private String plccTypeForAnalytics;
    private PIPActivityContract.Presenter presenter;

    private RelativeLayout bodfsCheckZipCodeLayout;
    private String bodfsDeliveryZipCode,applianceDeliveryZipCode,sthDeliveryZipCode;
    private String applianceAvailabilityStatus,bodfsAvailabilityStatus;
    private boolean sthAvailabilityStatus;
    private boolean bopisAvailabilityStatus;
    private boolean bossAvailabilityStatus;
    private Button bossAddToCartButton;
    private ProgressBar bossAddToCartLoading, bopisAddToCartLoading;
    private RelativeLayout bossLayout;
    private RelativeLayout bossAddToCartLayout;
    private TextView bossCheckNearByStores;
    private TextView bossDeliveryDate;
    private TextView bossDeliveryMessage;
    private TextView bopisTitleAvailability;
    private ConstraintLayout bossTileDeliverymsgLayout;
    private ConstraintLayout instantCheckoutLayout;
    private TextView bodfsDeliveryMessageRegAssortment;
    private PIPActivity parentActivity;
    private TextView checkNearbyStores;
    private ImageView bopisAlertIcon;
    private TextView rebateDescription;
    private View rebateDivider;
    private ConstraintLayout rebateLayout;
    private TextView rebatePrice;
    private TextView inventoryMessage;
    private ImageView imageView_minusIcon;
    private ImageView imageView_plusIcon;
    private ImageView minusButton;
    private ImageView plusButton;
    public boolean isApiCallMade;
    boolean isBossBopisOOS;
    private TextView bossFreeCurbsidePickup;
    ConstraintLayout sbotdLayout;
    ConstraintLayout buyboxtiles;
    private TextView textView_boss_zip;
    private TextView textView_boss_stock_msg1;
    private TextView textView_boss_stock_msg2,textView_boss_stock_msg3;
    private TextView textView_boss_getby;
    private TextView textView_boss_date;
    private TextView textView_boss_title;
    private ImageView imageView_boss_status;
    private ImageView imageView_sth_status,imageView_boss_stock_alert1,imageView_sth_stock_alert1,imageView_sth_stock_alert2,imageView_boss_stock_alert3,imageView_bopis_covid_alert,imageView_bopis_stock_alert1;
    private TextView textView_sth_change_store,textView_boss_change_store,textView_express_change_store;
    private TextView textView_sth_zip;
    private TextView textView_sth_msg1;
    private TextView textView_sth_getby;
    private TextView textView_sth_date;
    private TextView textView_sth_title;
    private TextView textView_boss_price;
    private TextView textView_excluded_ship_state_homes;
    private TextView textView_boss_info_line1;
    private TextView textView_bopis_date;
    private TextView textView_bopis_getby;
    private TextView textView_bopis_price,textView_bopis_stock_msg1,textView_bopis_stock_msg2
     ,textView_bopis_stock_msg3, textView_bopis_covid_msg;
    private TextView textView_bopis_title;
    private ImageView imageView_bopis_status;
    private TextView textView_bopis_info_line1,textView_bopis_info_line2;
    private TextView textView_sth_price;
    TextView textViewSBOTDCountDown;
    TextView textViewSBOTDAllLink;
    CountDownTimer countDownTimer;
    private Group group_preferredpricing;
    private ImageView iv_preferredpricing, iv_preferredpricing_info;
    private TextView textView_sth_stock_msg1;
    private TextView textView_sth_stock_msg2;
    private TextView textView_excluded_ship_state_stores;
    private TextView textView_excluded_ship_state_homes_store;
    /**
     * True once detaRunnable has counted down at least one minute. Nothing in detaRunnable sets it
     * back to false.
     */
    private boolean isDETATimerRunning;
    private DetaHandler detaHandler;
    /**
     * detaHrs and detaMins hold the time left for the estimated delivery countdown. detaRunnable
     * borrows an hour into 60 minutes whenever minutes reach zero.
     */
    private int detaMins;
    private int detaHrs;
    private String detaDate;
    private boolean specialPriceAvailable;
    private String protectionPlanSku;
    private float protectionPlanPrice;
    private String protectionPlanCategory;
    private TextView applianceDeliveryDateHeader;
    private TextView applianceDeliveryMessage;
    private TextView applianceChangeZipCodeTextView;
    private TextView applianceCheckoutMessage;
    private TextView applianceDeliveryDate;
    private TextView textView_appliance_delivery_date_header;
    private TextView textView_appliance_backorder_date_header;
    private TextView textView_appliance_changezip;
    private TextView textView_appliance_freedelivery;
    private TextView textView_appliance_zipcode;
    private TextView textView_appliance_delivery_date;
    private TextView textView_appliance_checkout_msg;
    private String orderReviewUrl ;
    private TextView textView_error_msg;
    private ImageView imageView_express_status;
    private ImageView imageView_express_stock_alert2;
    ConstraintLayout constraintLayout_online_sku;
    private View upperCalculatorDivider;
    private View lowerCalculatorDivider, pricePlccDivider;
    ConstraintLayout constraintLayout_boss;
    ConstraintLayout constraintLayout_sth;
    ConstraintLayout constraintLayout_bopis;
    ConstraintLayout constraintLayout_expressdelivery;
    private TextView textView_express_title;
    private TextView textView_express_getby;
    private TextView textView_express_date;
    private TextView textView_express_price;
    private TextView textView_express_stock_msg1,textView_express_stock_msg2;
    private TextView textView_outofstock_msg;
    ConstraintLayout scheduleAMeasurementLayout;
    String discountStartDate;
    String discountEndDate;
    private TextView textView_oos_change_store;
    private TextView textView_oos_msg1;
    private ImageView imageView_oos_alert2;
    private TextView textView_oos_msg2;
    private TextView textView_oos_msg4;
    private View viewDiscontinuedBanner;
    private TextView textView_bopis_check_nearby_stores;
    private TextView textView_chk_nearby_store_bosstile;
    private TextView textView_chk_nearby_store_bopistile;
    ConstraintLayout constraintLayout_bopis_boss;
    ConstraintLayout constraintLayout_deliverymsg;
    ConstraintLayout constraintLayout_deliverymsg_bopis;
    ConstraintLayout constraintLayout_deliverymsg_boss;
    ConstraintLayout constraintLayout_deliverymsg_sth;
    ConstraintLayout constraintLayout_deliverymsg_express;
    ConstraintLayout constraintLayout_alertmsg;
    private ConstraintLayout financingOptionsDivider;
    private ImageView imageView_bossFreeCurbside;
    private TextView textView_live_good_msg_outseason;
    private TextView textView_live_good_store_msg;
    private TextView textView_live_good_msg_inseason;
    ConstraintLayout constraintLayout_livegood;
   ConstraintLayout constraintLayout_buybox_tdq;
    ConstraintLayout constraintLayout_buybox_tiles;
    FulfillmentOptions fulfillmentOptions;
    ConstraintLayout consraintLayout_quantity;
    ConstraintLayout constraintLayout_quantity_count;
    ConstraintLayout constraintLayout_am_1;
    ConstraintLayout constraintLayout_belt;
    ConstraintLayout constraintLayout_am_3;
    ConstraintLayout constraintLayout_am_2;
    private TextView textView_bossFreeCurbsidePickup;
    private TextView bossCurbsideHowItWorks;
    private TextView howToBuyContent;
    private TextView bopisCurbsideHowItWorks;
    private ConstraintLayout bopisTileLayout;
    private ConstraintLayout bossTileLayout;
    private ConstraintLayout priceUrgencyLayout;
    /**
     * Counts the delivery-time estimate down by one minute per run and reposts itself every 60
     * seconds. Example: detaHrs=1 and detaMins=0 become 0 and 60, then the minute is taken, so the
     * text reads "59 mins".
     */
    Runnable detaRunnable = new Runnable() {
        public void run() {
            AppLogger.e(getClass().getSimpleName(),"DETA"+System.currentTimeMillis());
            // Borrow an hour before the decrement, so a whole number of hours like 2:00 still
            // counts down (1:59) instead of ending the timer.
            if (detaMins == 0 && detaHrs != 0) {
                detaMins = 60;
                detaHrs--;
            }
            // The countdown keeps going while more than one minute is left with no hours, or any
            // minutes are left alongside hours. It stops at 0 hr 1 min, so the display never
            // reaches "0 min".
            if (detaHrs == 0 && detaMins > 1 || detaHrs > 0 && detaMins > 0) {
                detaMins--;
                isDETATimerRunning = true;
                if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                    // The duration text drops hours when zero, uses "hr"/"hrs" and "min"/"mins"
                    // for singular/plural, and falls back to a single space when minutes are zero.
                    // Example: 2 hrs and 4 mins gives "2 hrs 4 mins ".
                    String message = String.format(getResources().getString(R.string.sth_delivery_with_in_hours), "" + (detaHrs != 0 ? detaHrs + (detaHrs > 1 ? " hrs " : " hr ") : "") + (detaMins != 0 ? (detaMins + (detaMins > 1 ? " mins " : " min ")) : " "), "" + detaDate, "" + bodfsDeliveryZipCode);
                    // When STH inventory exists, the in-stock quantity from the first location
                    // comes first, joined to the delivery line with "<br/>". This needs at least
                    // one location in that inventory entry. Otherwise only the delivery line is
                    // shown.
                    String finalMessage = isNotNullInventoryObject("sth", buyBoxData.getBuyBoxInventoryInfo().get("STH")) ? (String.format(getResources().getString(R.string.in_stock_at_inventory_sth_boss_exp), "" + buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity(), bodfsDeliveryZipCode)) + "<br/>" + String.format(getResources().getString(R.string.sth_delivery_with_in_hours), "" + (detaHrs != 0 ? detaHrs + (detaHrs > 1 ? " hrs " : " hr ") : "") + (detaMins != 0 ? (detaMins + (detaMins > 1 ? " mins " : " min ")) : " "), "" + detaDate, "" + bodfsDeliveryZipCode) : String.format(getResources().getString(R.string.sth_delivery_with_in_hours), "" + (detaHrs != 0 ? detaHrs + (detaHrs > 1 ? " hrs " : " hr ") : "") + (detaMins != 0 ? (detaMins + (detaMins > 1 ? " mins " : " min ")) : " "), "" + detaDate, "" + bodfsDeliveryZipCode);
                    // Html.fromHtml turns the "<br/>" and any markup in the string resources into
                    // formatted text.
                    textView_sth_msg1.setText(Html.fromHtml(finalMessage));

                } else {
                    // Without the tiles feature, the countdown goes to the older sthDeliveryDate
                    // view instead of the STH tile message.
                    String message = String.format(getResources().getString(R.string.sth_delivery_with_in_hours), "" + (detaHrs != 0 ? detaHrs + (detaHrs > 1 ? " hrs " : " hr ") : "") + (detaMins != 0 ? (detaMins + (detaMins > 1 ? " mins " : " min ")) : " "), "" + detaDate, "" + bodfsDeliveryZipCode);
                    sthDeliveryDate.setText(Html.fromHtml(message));
                }
                // Reposting from inside run() is what keeps the countdown alive. A run that takes
                // the else branch does not repost, so that timer ends there.
                detaHandler.postDelayed(this, 60 * 1000);
            } else {
                // Timer ran out: ask for a fresh estimated delivery time
                PIPNetworkUtils.makeProductInfoRequestForEstimatedDETA(buyBoxData.getItemId(), buyBoxData.getStoreId(), getContext().hashCode());
            }

        }
    };
    /**
     * Defaults to an empty string, so it is never null before being assigned.
     */
    private String estimatedShippingDay = "";
    private String strSelectedBoxTile = "";
    private int hashCode = 0;
    String promotionLength = null;
    String promotionUrl = null;
    String promotionOffer = null;
    String promotionStartDate = null;
    String promotionEndDate = null;
    private ImageView imageView_bopisFreeCurbside;
    /**
     * maxPrice and minPrice default to 0 until assigned.
     */
    float maxPrice,minPrice;


    /**
     * Handler that the countdown posts detaRunnable through. The runnable runs on the looper this
     * handler is bound to, so its view updates depend on that being the main looper.
     */
    private static class DetaHandler extends Handler {
    }

}
