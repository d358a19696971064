/*
 * Drives the product page buy box card: the price block, PLCC financing, quantity controls and the
 * fulfillment choices (store pickup, ship to store, ship to home, express delivery from store,
 * appliance delivery). The feature flag EnableBuyBoxTilesPIP chooses between a stacked layout and
 * a tile layout. onInit finds every view once; onBindData hands BuyBoxItemData to loadData, which
 * fills the price, then the tiles or the stacked sections, then the calculator. Network work goes
 * through PIPNetworkUtils and the presenter, and replies arrive as bus events in the
 * onEventMainThread methods; each handler first compares a hash code so that only the requesting
 * card reacts. The selected tile, the per-option active flags, the protection plan SKU and the
 * dynamic delivery countdown live in fields that later clicks, quantity edits and events read and
 * change.
 */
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
import android.content.Context;
import android.util.AttributeSet;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.pip.presenters.activities.PIPActivityPresenter;
import com.garbetor.search.plp.data.PLPSearchData;
import net.danlew.android.joda.JodaTimeAndroid;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.home.network.certona.response.PromotionEntry;
import com.garbetor.home.network.certona.response.Promotions;
import com.garbetor.startup.network.appconfig.response.PlccPromotionResponse;
import java.util.List;
import java.util.Map;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import com.garbetor.core.extensions.GenericExtensionsKt;
import com.garbetor.core.utils.DialogUtils;
import com.garbetor.user.model.UserSession;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.view.KeyEvent;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.product.utils.PIPUtils;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import com.garbetor.home.network.certona.response.Shipping;
import com.garbetor.pip.events.PIPInstantCheckoutCallbackEvent;
import com.garbetor.user.network.address.response.PostalDetails;
import java.text.DecimalFormat;
import java.util.Objects;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.widget.CompoundButton;
import com.garbetor.core.webviews.ThdInAppWebView;
import com.garbetor.pip.data.PIPData;
import com.garbetor.pip.events.ProtectionPlanCallbackEvent;
import com.garbetor.pip.utils.TextViewExtensionUtilKt;
import android.os.Build;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.store.network.StoreDetail;
import com.garbetor.THDApplication;
import com.garbetor.core.utils.location.LocationHelper;
import com.garbetor.store.models.StoreVO;
import com.garbetor.product.model.graphql.Location;
import com.garbetor.product.model.graphql.Service;
import java.util.Calendar;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import com.garbetor.core.utils.HelpUtils;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.product.model.ShippingOptionsParcelable;
import com.garbetor.product.pip.shippingoptions.activities.ShippingOptionsActivity;
import android.view.HapticFeedbackConstants;
import android.view.inputmethod.EditorInfo;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.events.AddToCartReceivedEvent;
import com.garbetor.core.events.PIPDETAEvent;
import com.garbetor.core.utils.KeyboardUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.cookies.CookieUtils;
import com.garbetor.pip.events.UserCreatedEvent;
import com.garbetor.pip.events.WatcherCreatedEvent;
import com.garbetor.pip.network.CreateUserResponse;
import com.garbetor.product.activities.PIPPickupStoreListActivityNew;
import com.garbetor.product.cart.network.AddToCartWebInterface;
import com.garbetor.product.cart.network.response.AddToCart;
import com.garbetor.product.network.response.pip.DeliverFromStoreSkus;
import com.garbetor.core.events.ApplianceCheckAvailabilityResponseEvent;
import com.garbetor.core.events.BODFSCheckAvailabilityResponseEvent;
import com.garbetor.product.network.response.pip.ErrorResponse;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.PIPMSBTrackerCartItemsEvent;
import com.garbetor.core.events.PIPMSBTrackerSkusEvent;
import com.garbetor.core.events.PIPMSBTrackerUpdateEvent;
import com.garbetor.pip.events.ZipAddressCallbackEvent;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorSummaryInfo;
import com.garbetor.product.pip.shippingoptions.model.ShipMode;
import java.util.Arrays;
import java.util.Collection;
import org.apache.commons.collections4.CollectionUtils;
import com.garbetor.pip.events.PIPOptInCallbackEvent;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.user.instantcheckout.InstantCheckoutSettingsActivity;
import io.embrace.android.embracesdk.ViewSwazzledHooks;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * The card is its own click, editor-action and focus listener, so one handleClick switch and one
 * onEditorAction switch serve every view. It is also the presenter's view and the calculator's
 * listener, and receives updateBuybox when the calculator suggests a unit count.
 */
public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {

    /**
     * $_getClassId returns this value, and onClick compares the two before it runs the pre-click
     * hook.
     */
    static long $_classId = 1685758244L;

    /**
     * Pricing schema codes for notifyPriceChange. They only choose how the host's header price
     * text is built, so what matters is that they are distinct switch labels. This one leaves the
     * price text unchanged.
     */
    private static final int PRICING_DEFAULT = 1000;
    /**
     * Blanks the header price text. Used for discontinued items, in-stock live goods and data
     * without a price map.
     */
    private static final int PRICING_SUPPRESSED = 1001;
    /**
     * Replaces the header price with the fixed MAP sticky header string, so no number is shown.
     */
    private static final int PRICING_MAP = 1002;
    /**
     * Appends the unit description after a space, so the header shows the case price together with
     * its unit.
     */
    private static final int PRICING_CASE = 1003;

    // Buy box data the business logic works on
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

    /**
     * Set by populatePrice when a struck-through was price shows. Together with
     * specialPriceAvailable it decides which pricing sheet one price click in handleClick opens.
     */
    private boolean wasPriceVisible;

    private ImageView savingsImage;

    private TextView tv_preferredPriceOriginal;

    /**
     * Instant checkout settings source. initViews hands it to the presenter it builds.
     */
    private InstantCheckoutSettingsDataRepository repository;

    private Button instantCheckoutButton;

    private RelativeLayout applianceLayout;

    private Button bodfsAddToCartButton;
    private Button button_appliance_check;
    private Button button_oos_notifyme;
    // appliance layout init
    //OOS Elements
    ConstraintLayout constraintLayout_oos;

    private Button applianceAddToCartButton;
    private CustomEditTextListner editText_appliance_zipcode;
    private CustomEditTextListner editText_oos_emailid;
    // Views
    // layout for Quantity
    private CustomEditTextListner editText_quantity;
    private Button button_bb_addtocart;
    private EditText editQuantity,bodfsDeliveryZipCodeEditText,applianceDeliveryZipCodeEditText;
    private TextView learnMoreTextView;
    private RelativeLayout bodfsAddToCartLayout;
    private Button bodfsDeliveryCheckButton,applianceDeliveryCheckButton,bodfsAddToCartButtonRegAssortment;
    //Appliances
    private RelativeLayout bodfsLayout,applianceCheckZipCodeLayout,applianceAddToCartLayout,applianceDeliveryLayout;
    private RelativeLayout bodfsDeliveryLayout;
    private RelativeLayout bodfsLayoutRegAssortment;
    private RelativeLayout bodfsAddtoCartLayoutRegAssortment;
    private RelativeLayout oosNotificationLayout;
    // layout for Express Delivery
    // Quantity layout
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
    //Local Store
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
	// layout for oos
	ConstraintLayout constraintLayout_earliest_dd;
    // BOPIS Variables
    boolean isBopisActive;
    // BOSS variables
    boolean isBossActive;
    // Live Good variables
    boolean isLiveGoodActive;
    // STH Variables
    boolean isSTHActive;
    // Express Delivery and Schedule Delivery variables
    boolean isEXPActive;
    // appliance layout variables
    boolean isApplianceActive;
    private ProgressBar bodfsAddToCartLoading;
    private ProgressBar bodfsAddToCartLoadingRegAssortment;
    private ProgressBar progress_bb_atcloading;
    private static final String TAG = "BuyBoxCard";
    /**
     * Cart contents keyed by String. It starts empty in initMultiSkuBulkView, and each
     * PIPMSBTrackerCartItemsEvent replaces it as a whole.
     */
    private HashMap<String, ArrayList<MSBItemModel>> currentCartData;
    private MSBTrackerView msbtrackercontainerlayout;
    // quantity header text & layout box
    private MultiSkuBulkView multibulkcontainerlayout;
    /**
     * Price layout label sent to analytics. populatePrice writes it several times in a fixed order
     * (was price, then special buy, then MAP), so the last case that applies wins.
     */
    private String priceTypeForAnalytics;
    private int finalQuantity;
    /**
     * Set by setFinancingDetails to the estimated or the standard PLCC call-to-action label. The
     * apply-card click may change it, and setAnalytics reports it.
     */
    private String plccTypeForAnalytics;
    /**
     * Built in initViews with this card as its view. It fetches instant checkout details and cart
     * items, and their results come back as events compared against the hashCode field.
     */
    private PIPActivityContract.Presenter presenter;

    private RelativeLayout bodfsCheckZipCodeLayout;
    /**
     * ZIP codes last used by each delivery check. bodfsDeliveryZipCode also appears in the
     * ship-to-home messages, and onVisibilityChanged compares it with the current dynamic ETA ZIP
     * to decide whether to check again.
     */
    private String bodfsDeliveryZipCode,applianceDeliveryZipCode,sthDeliveryZipCode;
    /**
     * Null until an availability reply arrives, then "SUCCESS" or "FAILURE". setAnalytics turns
     * these into the bodfs or appliance true/false entries.
     */
    private String applianceAvailabilityStatus,bodfsAvailabilityStatus;
    /**
     * True once the ship-to-home option shows as available. Read only by setAnalytics for the
     * online entry.
     */
    private boolean sthAvailabilityStatus;
    /***
     * Set to true once in-store pickup is shown as available with the add to cart button.
     */
    private boolean bopisAvailabilityStatus;
    /**
     * True while the ship-to-store option shows as available. setAnalytics joins it with the STH
     * status into the online entry.
     */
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
    /**
     * Passed through to the presenter's instant checkout fetch; no method in this class writes it.
     */
    public boolean isApiCallMade;
    /**
     * True when the pickup side of the tiles offers nothing usable. populateBBTDefaultSelection
     * uses it to show the out-of-stock notify layout when no other tile is active and the item is
     * not a live good.
     */
    boolean isBossBopisOOS;
    private TextView bossFreeCurbsidePickup;
    ConstraintLayout sbotdLayout;
    //Constraint layout object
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
    //Declare a to TextView's which has to change in Excluded ship State Alertmessage View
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
    //SBOTD
    TextView textViewSBOTDAllLink;
    /**
     * SBOTD countdown timer. It is cancelled when the card leaves the window and started again
     * when it returns.
     */
    CountDownTimer countDownTimer;
    private Group group_preferredpricing;
    private ImageView iv_preferredpricing, iv_preferredpricing_info;
    private TextView textView_sth_stock_msg1;
    private TextView textView_sth_stock_msg2;
    private TextView textView_excluded_ship_state_stores;
    private TextView textView_excluded_ship_state_homes_store;
    /**
     * True while detaRunnable is scheduled. PIPDETAEvent is ignored unless this is set, and the
     * handler clears it once a new date arrives.
     */
    private boolean isDETATimerRunning;
    /**
     * Schedules detaRunnable one minute at a time. onUnbindData and every STH repopulation remove
     * pending posts first, so at most one countdown chain runs.
     */
    private DetaHandler detaHandler;
    /**
     * Minutes left before the dynamic delivery cutoff. It is copied from the Shipping data and
     * lowered by one on each detaRunnable run.
     */
    private int detaMins;
    /**
     * Hours left before the cutoff. detaRunnable lowers it by one each time it borrows 60 minutes.
     */
    private int detaHrs;
    /**
     * Formatted delivery date shown next to the countdown. PIPDETAEvent replaces it with a newer
     * estimate.
     */
    private String detaDate;
    /**
     * True when populatePrice shows a special buy price. handleClick reads it together with
     * wasPriceVisible.
     */
    private boolean specialPriceAvailable;
    /**
     * SKU of the protection plan the user ticked, or null. It goes with every add-to-cart request,
     * with the instant checkout order URL and with cart analytics.
     */
    private String protectionPlanSku;
    /**
     * Plan price parsed from the protection plan reply. It stays 0 until that reply arrives, so
     * cart analytics sent earlier report "$0.00".
     */
    private float protectionPlanPrice;
    /**
     * Category from the protection plan reply. The HDPP bottom sheet receives it when its title is
     * tapped.
     */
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
    /**
     * Written by launchOrderReviewActivity and used only for the intent that method starts.
     */
    private String orderReviewUrl ;
    private TextView textView_error_msg;
    private ImageView imageView_express_status;
    private ImageView imageView_express_stock_alert2;
    //online sku
    ConstraintLayout constraintLayout_online_sku;
    private View upperCalculatorDivider;
    private View lowerCalculatorDivider, pricePlccDivider;
    // BOSS layout
    ConstraintLayout constraintLayout_boss;
    // layout for BOPIS & BOSS
    //STH Elements
    ConstraintLayout constraintLayout_sth;
    // Fulfillment Options Tiles Layouts init..
    // BOPIS layout
    ConstraintLayout constraintLayout_bopis;
    // layout for STH
    ConstraintLayout constraintLayout_expressdelivery;
    // earliest de & DD
    private TextView textView_express_title;
    // express title text
    private TextView textView_express_getby;
    private TextView textView_express_date;
    private TextView textView_express_price;
    // price of the item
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
    // Tiles init
    ConstraintLayout constraintLayout_bopis_boss;
    ConstraintLayout constraintLayout_deliverymsg;
    ConstraintLayout constraintLayout_deliverymsg_bopis;
    ConstraintLayout constraintLayout_deliverymsg_boss;
    // STH Layout
    ConstraintLayout constraintLayout_deliverymsg_sth;
    // Express Layout
    ConstraintLayout constraintLayout_deliverymsg_express;
    ConstraintLayout constraintLayout_alertmsg;
    private ConstraintLayout financingOptionsDivider;
    private ImageView imageView_bossFreeCurbside;
    private TextView textView_live_good_msg_outseason;
    private TextView textView_live_good_store_msg;
    private TextView textView_live_good_msg_inseason;
    //live goods
    ConstraintLayout constraintLayout_livegood;
   // earliest dd
   //tdq layout
   ConstraintLayout constraintLayout_buybox_tdq;
    ConstraintLayout constraintLayout_buybox_tiles;
    /**
     * Same object as buyBoxData.getFulfillmentOptions(). Setters called on it, such as setBOPIS
     * and setBODFS, also change the bound data.
     */
    FulfillmentOptions fulfillmentOptions;
    ConstraintLayout consraintLayout_quantity;
    ConstraintLayout constraintLayout_quantity_count;
    // alert message for Exclude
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
     * Runs once a minute while the dynamic delivery countdown is active. It borrows an hour when
     * the minutes reach zero, lowers the minutes by one and rewrites the STH message. For example,
     * hrs 1 and mins 0 become hrs 0 and mins 60, then 59, shown as "59 mins ". When one minute or
     * less is left it stops rescheduling and asks for a new estimate instead.
     */
    Runnable detaRunnable = new Runnable() {
        public void run() {
            AppLogger.e(getClass().getSimpleName(),"DETA"+System.currentTimeMillis());
            // Borrow an hour: zero minutes with hours left becomes 60 minutes and one hour fewer.
            // With no hours left nothing is borrowed.
            if (detaMins == 0 && detaHrs != 0) {
                detaMins = 60;
                detaHrs--;
            }
            // Keeps counting while more than one minute is left in the last hour, or while minutes
            // remain with hours left. For example, hrs 0 and mins 1 go to the else branch and
            // request a new estimate.
            if (detaHrs == 0 && detaMins > 1 || detaHrs > 0 && detaMins > 0) {
                detaMins--;
                isDETATimerRunning = true;
                if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                    String message = String.format(getResources().getString(R.string.sth_delivery_with_in_hours), "" + (detaHrs != 0 ? detaHrs + (detaHrs > 1 ? " hrs " : " hr ") : "") + (detaMins != 0 ? (detaMins + (detaMins > 1 ? " mins " : " min ")) : " "), "" + detaDate, "" + bodfsDeliveryZipCode);
                    // Tile layout. When GraphQL STH inventory exists, the stock line goes above
                    // the countdown line, joined by <br/>. A unit is singular only at exactly 1,
                    // so 2 hours 5 minutes reads "2 hrs 5 mins " and 1 hour alone reads "1 hr  ".
                    String finalMessage = isNotNullInventoryObject("sth", buyBoxData.getBuyBoxInventoryInfo().get("STH")) ? (String.format(getResources().getString(R.string.in_stock_at_inventory_sth_boss_exp), "" + buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity(), bodfsDeliveryZipCode)) + "<br/>" + String.format(getResources().getString(R.string.sth_delivery_with_in_hours), "" + (detaHrs != 0 ? detaHrs + (detaHrs > 1 ? " hrs " : " hr ") : "") + (detaMins != 0 ? (detaMins + (detaMins > 1 ? " mins " : " min ")) : " "), "" + detaDate, "" + bodfsDeliveryZipCode) : String.format(getResources().getString(R.string.sth_delivery_with_in_hours), "" + (detaHrs != 0 ? detaHrs + (detaHrs > 1 ? " hrs " : " hr ") : "") + (detaMins != 0 ? (detaMins + (detaMins > 1 ? " mins " : " min ")) : " "), "" + detaDate, "" + bodfsDeliveryZipCode);
                    textView_sth_msg1.setText(Html.fromHtml(finalMessage));

                } else {
                    String message = String.format(getResources().getString(R.string.sth_delivery_with_in_hours), "" + (detaHrs != 0 ? detaHrs + (detaHrs > 1 ? " hrs " : " hr ") : "") + (detaMins != 0 ? (detaMins + (detaMins > 1 ? " mins " : " min ")) : " "), "" + detaDate, "" + bodfsDeliveryZipCode);
                    // Stacked layout. Only the countdown line is shown, in the ship-to-home date
                    // view.
                    sthDeliveryDate.setText(Html.fromHtml(message));
                }
                // Schedules itself again one minute later on the same handler. onUnbindData or a
                // repopulation can cancel it.
                detaHandler.postDelayed(this, 60 * 1000);
            } else {
                // Timer ran out: ask for a fresh estimated delivery time
                PIPNetworkUtils.makeProductInfoRequestForEstimatedDETA(buyBoxData.getItemId(), buyBoxData.getStoreId(), getContext().hashCode());
            }

        }
    };
    /**
     * Analytics text such as "sth-start:<start>_sth-end:<end>" or the boss form. Layout methods
     * write it and setAnalytics sends it.
     */
    private String estimatedShippingDay = "";
    /**
     * Selected tile in the tile layout: "BOPIS", "BOSS", "STH", "EXP", "APPLIANCE" or empty. It
     * decides which quantity checks notifyQuantityChange runs and which fulfillment method
     * buyboxAddToCart sends.
     */
    private String strSelectedBoxTile = "";
    /**
     * This view's hashCode(), taken in initViews when the host is a PIPActivity and otherwise left
     * at 0. Tile, MSB, instant checkout and change-ZIP events compare against this field.
     */
    private int hashCode = 0;
    /**
     * Results of the PLCC promotion lookups. These fields and the active flags below are shared by
     * every lookup stage and this class never resets them, so each stage sees what the earlier
     * ones left.
     */
    String promotionLength = null;
    String promotionUrl = null;
    String promotionOffer = null;
    String promotionStartDate = null;
    String promotionEndDate = null;
    private ImageView imageView_bopisFreeCurbside;
    float maxPrice,minPrice;


    /**
     * Bare Handler. The no-argument constructor binds it to the looper of the constructing thread,
     * here the one running initViews, so detaRunnable runs on that thread.
     */
    private static class DetaHandler extends Handler {

        DetaHandler() {
            super();
        }
    }

    /**
     * Type of the matched PLCC promotion. It is passed to the financing bottom sheet.
     */
    String promotionType = null;
    /**
     * Each flag is set when a lookup of its kind finds a price range that contains the item price.
     * Setting it also ends that lookup's loops early.
     */
    boolean isNonAppliancePromoActive = false;
    boolean isAppliancePromoActive = false;
    boolean isDefaultPromotionActive = false;
    boolean isRegularPromotionActive = false;
    PLPSearchData plpData = null;
    /**
     * Set when the SBOTD countdown starts. It stops updateValidity from running and is passed to
     * the pricing info sheet.
     */
    boolean isItemSBOTD = false;

    /**
     * The constructors only forward to CardBaseView; no field of this class is set here.
     */
    public BuyBoxCard(Context context) {
        super(context);
    }

    public BuyBoxCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuyBoxCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Finds the views and builds the collaborators once. onBindData may then run many times
     * against them.
     */
    @Override
    protected void onInit() {
        initViews();
    }

    /**
     * Null data hides the card instead of binding it. Any other data goes to loadData, which
     * replaces buyBoxData and fills the card again.
     */
    @Override
    protected void onBindData(BuyBoxItemData cardData) {
        if (cardData == null) {
            AppLogger.e(getCardUniqueName(), " Invalid / empty card data passed, " +
                    "expected a class of type " + BuyBoxItemData.class.getSimpleName());
            hideCard();
            return;
        }
        loadData(cardData);
    }

    /**
     * Removes a pending detaRunnable, so the countdown cannot update views or request a new
     * estimate after the data is gone.
     */
    @Override
    protected void onUnbindData() {
        super.onUnbindData();
        detaHandler.removeCallbacks(detaRunnable);
    }


    /**
     * Needs a PIPActivity host. parentActivity is set only for one, yet JodaTimeAndroid.init and
     * many later calls use it without a check. Joda must be initialised before showCount uses
     * DateTime. The init calls after it only find views, so their order among themselves does not
     * matter.
     */
    private void initViews() {
        AbstractActivity abstractActivity = getContextAsAbstractActivity();
        if (abstractActivity instanceof PIPActivity) {
            parentActivity = (PIPActivity) abstractActivity;
            analyticsLayer = parentActivity.getAnalyticsLayer();
            // Taken once here, so events are compared against a value that stays fixed for the
            // card's lifetime.
            hashCode = this.hashCode();
        }
        repository = InstantCheckoutSettingsDataRepository.Companion.getInstantCheckoutRepo();
        // The presenter receives this card as its view, so it can call the
        // PIPActivityContract.View methods on it.
        presenter = new PIPActivityPresenter(this, repository);
        detaHandler = new DetaHandler();
        JodaTimeAndroid.init(parentActivity.getApplicationContext());
        initPriceViews();
        initBuyBoxViews();
        initBuyBoxTilesViews();
        initMultiSkuBulkView();
        initCalculatorView();
    }

    /**
     * Finds the price, promotion, financing, protection plan and SBOTD views. Nothing is shown or
     * hidden here; populatePrice decides that.
     */
    private void initPriceViews() {
        priceLayout = (ConstraintLayout) findViewById(R.id.priceLayout);
        savingsImage = (ImageView) findViewById(R.id.savingsImage);
        finalPriceLayout = (ConstraintLayout) findViewById(R.id.finalPriceLayout);
        group_preferredpricing = (Group) findViewById(R.id.group_preferredpricing);
        iv_preferredpricing = (ImageView) findViewById(R.id.iv_preferredpricing);
        iv_preferredpricing_info = (ImageView) findViewById(R.id.iv_preferredpricing_info);
        wasPriceText = (TextView) findViewById(R.id.wasPriceText);
        wasPrice = (TextView) findViewById(R.id.wasPrice);
        specialBuyText = (TextView) findViewById(R.id.specialBuyText);
        specialBuyPrice = (TextView) findViewById(R.id.specialBuyPrice);
        finalPrice = (TextView) findViewById(R.id.finalPrice);
        finalPriceUnit = (TextView) findViewById(R.id.finalPriceUnit);
        casePrice = (TextView) findViewById(R.id.casePrice);
        casePriceUnit = (TextView) findViewById(R.id.casePriceUnit);
        savePercentage = (TextView) findViewById(R.id.savePercentage);
        tv_preferredPriceOriginal = (TextView) findViewById(R.id.tv_preferredPriceOriginal);
        validity = (TextView) findViewById(R.id.validity);
        mapPricingInfo = (TextView) findViewById(R.id.mapPricingInfo);
        inventoryMessage = (TextView) findViewById(R.id.inventoryMessage);
        priceUrgencyLayout = (ConstraintLayout) findViewById(R.id.priceUrgencyLayout);
        bulkPriceLayout = (ConstraintLayout) findViewById(R.id.bulkPricingLayout);
        bulkPricingDescription = (TextView) findViewById(R.id.bulkPricingDescription);
        bulkPricingValue = (TextView) findViewById(R.id.bulkPricingValue);
        bulkPricingUnit = (TextView) findViewById(R.id.bulkPricingUnit);
        bulkPriceDivider = findViewById(R.id.bulkPriceDivider);
        dividerFinancingPromotion = findViewById(R.id.divider1);
        rebateLayout = (ConstraintLayout) findViewById(R.id.rebateLayout);
        rebatePrice = (TextView) findViewById(R.id.rebatePriceText);
        rebateDescription = (TextView) findViewById(R.id.rebateDescription);
        rebateDivider = findViewById(R.id.rebateDivider);
        viewDiscontinuedBanner = findViewById(R.id.viewDiscontinuedBanner);
        tv_discontinued_description = (TextView) findViewById(R.id.tv_discontinued_description);
        financingPromotionLayout = (ConstraintLayout) findViewById(R.id.financingPromotionLayout);
        divider = findViewById(R.id.divider);
        pricePlccDivider = findViewById(R.id.pricePlccDivider);
        financingPrice = (TextView) findViewById(R.id.financingPrice);
        financingMessage = (TextView) findViewById(R.id.financingMessage);
        financingOptionsDivider = (ConstraintLayout) findViewById(R.id.financingOptionsDividerlayout);
        regularPromotionIcon = (ImageView) findViewById(R.id.regularPromotionIcon);
        applyConsumerCardText = (TextView) findViewById(R.id.applyConsumerCardText);
        perMonthText = (TextView) findViewById(R.id.perMonthText);

        hdppLayout = (ConstraintLayout) findViewById(R.id.hdppLayout);
        hdppDescriptionnText = (TextView) findViewById(R.id.hdppDescriptionText);
        hdppCheckBox = (CheckBox) findViewById(R.id.hdppCheckBox);
        learnMoreTextView = (TextView) findViewById(R.id.learnMoreTextView);
        hdppDivider = findViewById(R.id.hdppDivider);


        textViewSBOTDAllLink = (TextView) findViewById(R.id.allSBOTDLink);
        textViewSBOTDCountDown = (TextView) findViewById(R.id.countDowntextView);
        sbotdLayout = (ConstraintLayout)findViewById(R.id.sbotdLayout);
    }


    /**
     * Starts with an empty cart map before any cart event arrives.
     */
    private void initMultiSkuBulkView() {
        currentCartData = new HashMap<>();
        multibulkcontainerlayout = (MultiSkuBulkView) findViewById(R.id.multibulkcontainerlayout);
        msbtrackercontainerlayout = (MSBTrackerView) findViewById(R.id.msbtrackercontainerlayout);
    }

    /**
     * The two dividers are found by raw id values. loadCalculatorData shows or hides them together
     * with the calculator.
     */
    private void initCalculatorView() {
        calculatorView = (PIPCalculatorView) findViewById(R.id.calculatoViewr);
        upperCalculatorDivider = findViewById(2131433882);
        lowerCalculatorDivider = findViewById(2131430183);
    }

    /**
     * Finds the views of the stacked layout: pickup, ship to store, ship to home, express
     * delivery, appliance, BRIO and schedule-a-measure sections. Some are found by raw id values;
     * the value used for editQuantity appears again in handleClick and onFocusChange.
     */
    private void initBuyBoxViews() {
        buyBoxDividerLayout = (RelativeLayout) findViewById(R.id.buyboxDivider);
        buyBoxLayout = (LinearLayout) findViewById(R.id.buyBoxLayout);
        bopisLayout = (RelativeLayout) findViewById(R.id.bopisLayout);
        bopisAlertIcon = (ImageView) findViewById(R.id.bopisAlertIcon);
        bopisDeliveryMessage = (TextView) findViewById(R.id.bopisDeliveryMessage);
        bopisAddToCartLayout = (RelativeLayout) findViewById(R.id.bopisAddtoCartLayout);
        bopisAddToCartLoading = (ProgressBar) findViewById(R.id.bopisAddToCartLoading);
        bopisAddToCartButton = (Button) findViewById(R.id.bopisAddToCartButton);
        bopisLimitedQuantityAlert = (TextView) findViewById(R.id.bopisLimitedQuantityAlert);
        bopisFreeCurbsidePickup = (TextView) findViewById(R.id.bopisFreeCurbsidePickup);
        bopisCurbsideHowItWorks = (TextView) findViewById(R.id.bopisCurbsideHowItWorks);
        checkNearbyStores = (TextView) findViewById(R.id.checkNearByStores);
        textView_bopis_title = (TextView) findViewById(2131432979);
        bopisPickupTomorrowMsg = (TextView) findViewById(R.id.txtVwPickupTomorrowMessage);
        bopisPickupTomorrowIcon = (ImageView) findViewById(R.id.imgVwPickupTomorrowIcon);
        bopisTitleAvailability = (TextView) findViewById(R.id.bopisTitleAvailability);
        quantityLayout = (ConstraintLayout) findViewById(2131430788);
        editQuantity = (EditText) findViewById(2131428910);
        minusButton = (ImageView) findViewById(2131430290);
        plusButton = (ImageView) findViewById(2131431037);
        sthLayout = (RelativeLayout) findViewById(R.id.sthLayout);
        sthDeliveryMessage = (TextView) findViewById(R.id.sthDeliveryMessage);
        sthDeliveryDate = (TextView) findViewById(R.id.sthDeliveryDate);
        sthAddToCartLayout = (RelativeLayout) findViewById(R.id.sthAddtoCartLayout);
        sthAddToCartLoading = (ProgressBar) findViewById(R.id.sthAddToCartLoading);
        sthAddToCartButton = (Button) findViewById(R.id.sthAddToCartButton);
        seeDeliveryOptions = (TextView) findViewById(R.id.seeDeliveryOptions);
        bodfsDeliveryOptions = (TextView) findViewById(R.id.bodfsDeliveryOptions);
        sthAlertIcon = (ImageView) findViewById(R.id.sthAlertIcon);
        oosNotificationLayout = (RelativeLayout) findViewById(R.id.layout_oos_notification);
        oosEmailEditText = (EditText) findViewById(R.id.oosEmailEditText);
        oosNotifyButton = (Button) findViewById(R.id.oosNotifyButton);
        oosRecieveEmail = (TextView) findViewById(R.id.txtVwRecieveEmail);
        oosStatus = (TextView) findViewById(R.id.txtVw_OOS_Status);
        textView_sth_stock_msg2 = (TextView) findViewById(2131433029);
        imageView_sth_stock_alert2 = (ImageView) findViewById(2131429631);
        bossLayout = (RelativeLayout) findViewById(R.id.bossLayout);
        bossDeliveryMessage = (TextView) findViewById(R.id.bossDeliveryMessage);
        bossDeliveryDate = (TextView) findViewById(R.id.bossDeliveryDate);
        bossAddToCartLayout = (RelativeLayout) findViewById(R.id.bossAddtoCartLayout);
        bossAddToCartLoading = (ProgressBar) findViewById(R.id.bossAddToCartLoading);
        bossAddToCartButton = (Button) findViewById(R.id.bossAddToCartButton);
        bossCheckNearByStores = (TextView) findViewById(R.id.boss_checkNearByStores);
        textView_boss_title = (TextView) findViewById(2131432989);
        textView_boss_info_line1 = (TextView) findViewById(2131432984);
        bossFreeCurbsidePickup = (TextView) findViewById(R.id.bossFreeCurbsidePickup);
        bossCurbsideHowItWorks = (TextView) findViewById(R.id.bossCurbsideHowItWorks);
        bodfsLayout = (RelativeLayout) findViewById(R.id.bodfsLayout);
        bodfsLayoutRegAssortment = (RelativeLayout) findViewById(R.id.bodfsLayoutRegAssortment);
        bodfsDeliveryMessage = (TextView) findViewById(R.id.bodfsDeliveryMessage);
        bodfsDeliveryMessageRegAssortment = (TextView) findViewById(R.id.bodfsDeliveryMessageRegAssortment);
        bodfsDeliveryShippingRegAssortment = (TextView) findViewById(R.id.bodfsDeliveryMessageRegAssortmentShipping);
        bodfsDeliveryDate = (TextView) findViewById(R.id.bodfsDeliveryDate);
        bodfsPriceMesage = (TextView) findViewById(R.id.bodfsPriceMessage);
        bodfsAddToCartLayout = (RelativeLayout) findViewById(R.id.bodfsAddtoCartLayout);
        bodfsAddtoCartLayoutRegAssortment = (RelativeLayout) findViewById(R.id.bodfsAddtoCartLayoutRegAssortment);
        bodfsAddToCartLoading = (ProgressBar) findViewById(R.id.bodfsAddToCartLoading);
        bodfsAddToCartLoadingRegAssortment = (ProgressBar) findViewById(R.id.bodfsAddToCartLoadingRegAssortment);
        bodfsAddToCartButton = (Button) findViewById(R.id.bodfsAddToCartButton);
        bodfsAddToCartButtonRegAssortment = (Button) findViewById(R.id.bodfsAddToCartButtonRegAssortment);
        bodfsDeliveryLayout = (RelativeLayout) findViewById(R.id.bodfsDeliveryLayout);
        bodfsCheckZipCodeLayout = (RelativeLayout) findViewById(R.id.bodfsCheckZipCodeLayout);
        bodfsChangeZipCodeTextView = (TextView) findViewById(R.id.bodfsChangeZipCodeTextView);
        bodfsDeliveryZipCodeEditText = (EditText) findViewById(R.id.bodfsDeliveryZipCodeEditText);
        bodfsErrorMessage = (TextView) findViewById(R.id.bodfsErrorMessage);
        bodfsDeliveryCheckButton = (Button) findViewById(R.id.bodfsDeliveryCheckButton);
        applianceLayout = (RelativeLayout) findViewById(R.id.applianceLayout);
        applianceTitle = (TextView) findViewById(R.id.applianceTitle);
        applianceDeliveryMessage = (TextView) findViewById(R.id.applianceDeliveryMessage);
        applianceDeliveryDate = (TextView) findViewById(R.id.applianceDeliveryDate);
        applianceAddToCartLayout = (RelativeLayout) findViewById(R.id.applianceAddtoCartLayout);
        applianceAddToCartButton = (Button) findViewById(R.id.applianceAddToCartButton);
        applianceDeliveryLayout = (RelativeLayout) findViewById(R.id.applianceDeliveryLayout);
        applianceCheckZipCodeLayout = (RelativeLayout) findViewById(R.id.applianceCheckZipCodeLayout);
        applianceChangeZipCodeTextView = (TextView) findViewById(R.id.applianceChangeZipCodeTextView);
        applianceDeliveryZipCodeEditText = (EditText) findViewById(R.id.applianceDeliveryZipCodeEditText);
        applianceErrorMessage = (TextView) findViewById(R.id.applianceErrorMessage);
        applianceDeliveryCheckButton = (Button) findViewById(R.id.applianceDeliveryCheckButton);
        applianceDeliveryDateHeader = (TextView) findViewById(R.id.applianceDeliveryDateHeader);
        applianceCheckoutMessage = (TextView) findViewById(R.id.applianceCheckoutMessage);
        applianceOutOfStockMessage = (TextView) findViewById(R.id.outofstockMessage);
        brioLayout = (RelativeLayout) findViewById(2131428120);
        howToBuyContent = (TextView) findViewById(2131429471);
        brioInstallationSteps = (LinearLayout) findViewById(2131429698);
        scheduleAMeasurementLayout = (ConstraintLayout) findViewById(2131431811);
        getAQuoteSamText = (TextView) findViewById(2131429222);
        orCallSamText = (TextView) findViewById(2131430602);
        scheduleAMeasureButton = (Button) findViewById(2131431810);
    }

    /**
     * Finds the tile layout's views: the tiles, their delivery messages, the alerts, the quantity
     * row, the appliance ZIP form, the out-of-stock form and instant checkout.
     */
    private void initBuyBoxTilesViews() {
        buyboxtiles = (ConstraintLayout) findViewById(R.id.buyboxtiles);
        constraintLayout_buybox_tiles = (ConstraintLayout) findViewById(R.id.constraintLayout_buybox_tiles);

        constraintLayout_belt = (ConstraintLayout) findViewById(R.id.constraintLayout_belt);
        constraintLayout_buybox_tdq = (ConstraintLayout) findViewById(R.id.constraintLayout_buybox_tdq);
        constraintLayout_boss = (ConstraintLayout) findViewById(R.id.constraintLayout_boss);
        constraintLayout_bopis = (ConstraintLayout) findViewById(R.id.constraintLayout_bopis);
        constraintLayout_sth = (ConstraintLayout) findViewById(R.id.constraintLayout_sth);
        constraintLayout_expressdelivery = (ConstraintLayout) findViewById(R.id.constraintLayout_expressdelivery);

        constraintLayout_deliverymsg = (ConstraintLayout) findViewById(R.id.constraintLayout_deliverymsg);
        constraintLayout_deliverymsg_boss = (ConstraintLayout) findViewById(R.id.constraintLayout_deliverymsg_boss);
        constraintLayout_deliverymsg_bopis = (ConstraintLayout) findViewById(R.id.constraintLayout_deliverymsg_bopis);

        constraintLayout_deliverymsg_sth = (ConstraintLayout) findViewById(R.id.constraintLayout_deliverymsg_sth);
        constraintLayout_deliverymsg_express = (ConstraintLayout) findViewById(R.id.constraintLayout_deliverymsg_express);
        consraintLayout_quantity = (ConstraintLayout) findViewById(R.id.consraintLayout_quantity);
        constraintLayout_quantity_count = (ConstraintLayout) findViewById(R.id.constraintLayout_quantity_count);
        constraintLayout_oos = (ConstraintLayout) findViewById(R.id.constraintLayout_oos);

        constraintLayout_online_sku = (ConstraintLayout) findViewById(R.id.constraintLayout_online_sku);
        constraintLayout_earliest_dd = (ConstraintLayout) findViewById(R.id.constraintLayout_earliest_dd);
        constraintLayout_alertmsg = (ConstraintLayout) findViewById(R.id.constraintLayout_alertmsg);
        constraintLayout_am_1 = (ConstraintLayout) findViewById(R.id.constraintLayout_am_1);
        constraintLayout_am_2 = (ConstraintLayout) findViewById(R.id.constraintLayout_am_2);
        constraintLayout_am_3 = (ConstraintLayout) findViewById(R.id.constraintLayout_am_3);
        button_bb_addtocart =  findViewById(R.id.button_bb_addtocart);
        editText_quantity=(CustomEditTextListner)findViewById(R.id.editText_quantity);
        imageView_plusIcon = (ImageView)findViewById(R.id.imageView_plusIcon);
        imageView_minusIcon = (ImageView)findViewById(R.id.imageView_minusIcon);
        constraintLayout_bopis_boss = (ConstraintLayout) findViewById(R.id.constraintLayout_bopis_boss);
        constraintLayout_livegood = (ConstraintLayout) findViewById(R.id.constraintLayout_livegood);
        textView_bopis_check_nearby_stores=findViewById(R.id.textView_bopis_check_nearby_stores);
        textView_chk_nearby_store_bopistile=findViewById(R.id.textView_chk_nearby_store_bopistile);
        textView_bopis_info_line1=findViewById(R.id.textView_bopis_info_line1);
        textView_bopis_info_line2=findViewById(R.id.textView_bopis_info_line2);

        textView_bopisFreeCurbsidePickup =findViewById(R.id.textView_bopisFreeCurbsidePickup);
        divider_bopisfree_pickup=findViewById(R.id.divider_bopisfree_pickup);
        textView_bopis_stock_msg1=findViewById(R.id.textView_bopis_stock_msg1);
        textView_bopis_stock_msg2=findViewById(R.id.textView_bopis_stock_msg2);
        textView_bopis_stock_msg3=findViewById(R.id.textView_bopis_stock_msg3);
        imageView_bopisFreeCurbside=findViewById(R.id.imageView_bopisFreeCurbside);
        textView_bopis_getby=findViewById(R.id.textView_bopis_getby);
        textView_bopis_price=findViewById(R.id.textView_bopis_price);
        imageView_bopis_status=findViewById(R.id.imageView_bopis_status);
        imageView_bopis_stock_alert1=findViewById(R.id.imageView_bopis_stock_alert1);
        imageView_boss_stock_alert1=findViewById(R.id.imageView_boss_stock_alert1);
        imageView_boss_stock_alert3=findViewById(R.id.imageView_boss_stock_alert3);
        textView_boss_stock_msg1=findViewById(R.id.textView_boss_stock_msg1);
        textView_boss_stock_msg2=findViewById(R.id.textView_boss_stock_msg2);
        textView_boss_stock_msg3=findViewById(R.id.textView_boss_stock_msg3);
        textView_chk_nearby_store_bosstile=findViewById(R.id.textView_chk_nearby_store_bosstile);
        textView_boss_change_store=findViewById(R.id.textView_boss_change_store);
        textView_boss_date=findViewById(R.id.textView_boss_date);
        imageView_boss_status=findViewById(R.id.imageView_boss_status);
        textView_boss_getby=findViewById(R.id.textView_boss_getby);
        textView_boss_price=findViewById(R.id.textView_boss_price);
        textView_bopis_date=findViewById(R.id.textView_bopis_date);
        imageView_bopis_covid_alert=findViewById(R.id.imageView_bopis_covid_alert);
        textView_bopis_covid_msg=findViewById(R.id.textView_bopis_covid_msg);
        imageView_bossFreeCurbside=findViewById(R.id.imageView_bossFreeCurbside);
        textView_bossFreeCurbsidePickup =findViewById(R.id.textView_bossFreeCurbsidePickup);
        divider_bossfree_pickup=findViewById(R.id.divider_bossfree_pickup);

        //BelT
        textView_sth_title=findViewById(R.id.textView_sth_title);
        textView_sth_getby=findViewById(R.id.textView_sth_getby);
        textView_sth_date=findViewById(R.id.textView_sth_date);
        textView_sth_price=findViewById(R.id.textView_sth_price);
        textView_sth_zip=findViewById(R.id.textView_sth_zip);
        textView_sth_msg1=findViewById(R.id.textView_sth_msg1);
        textView_sth_change_store=findViewById(R.id.textView_sth_change_store);
        imageView_sth_status=findViewById(R.id.imageView_sth_status);
        imageView_sth_stock_alert1=findViewById(R.id.imageView_sth_stock_alert1);
        textView_sth_stock_msg1=findViewById(R.id.textView_sth_stock_msg1);

        textView_express_title=findViewById(R.id.textView_express_title);
        textView_express_getby=findViewById(R.id.textView_express_getby);
        textView_express_date=findViewById(R.id.textView_express_date);
        textView_express_price=findViewById(R.id.textView_express_price);
        textView_express_stock_msg1=findViewById(R.id.textView_express_stock_msg1);
        textView_express_change_store=findViewById(R.id.textView_express_change_store);
        imageView_express_status=findViewById(R.id.imageView_express_status);
        textView_express_stock_msg2=findViewById(R.id.textView_express_stock_msg2);
        imageView_express_stock_alert2=findViewById(R.id.imageView_express_stock_alert2);


        editText_appliance_zipcode =(CustomEditTextListner) findViewById(R.id.editText_appliance_zipcode);
        button_appliance_check = (Button) findViewById(R.id.button_appliance_check);


        textView_appliance_freedelivery=findViewById(R.id.textView_appliance_freedelivery);
        textView_appliance_delivery_date=findViewById(R.id.textView_appliance_delivery_date);
        textView_appliance_changezip=findViewById(R.id.textView_appliance_changezip);
        textView_appliance_zipcode=findViewById(R.id.textView_appliance_zipcode);
        textView_error_msg=findViewById(R.id.textView_error_msg);
        textView_outofstock_msg=findViewById(R.id.textView_outofstock_msg);
        textView_appliance_delivery_date_header=findViewById(R.id.textView_appliance_delivery_date_header);
        textView_appliance_checkout_msg=findViewById(R.id.textView_appliance_checkout_msg);
        textView_appliance_backorder_date_header=findViewById(R.id.textView_appliance_backorder_date_header);

        textView_oos_change_store=findViewById(R.id.textView_oos_change_store);
        textView_oos_msg1=findViewById(R.id.textView_oos_msg1);
        textView_oos_msg2=findViewById(R.id.textView_oos_msg2);
        imageView_oos_alert2=findViewById(R.id.imageView_oos_alert2);
        button_oos_notifyme=findViewById(R.id.button_oos_notifyme);
        editText_oos_emailid=(CustomEditTextListner )findViewById(R.id.editText_oos_emailid);

        textView_oos_msg4=findViewById(R.id.textView_oos_msg4);
        textView_excluded_ship_state_homes_store=findViewById(R.id.textView_excluded_ship_state_homes_store);
        textView_excluded_ship_state_homes=findViewById(R.id.textView_excluded_ship_state_homes);
        textView_excluded_ship_state_stores=findViewById(R.id.textView_excluded_ship_state_stores);
        textView_live_good_msg_inseason=findViewById(R.id.textView_live_good_msg_inseason);
        textView_live_good_msg_outseason=findViewById(R.id.textView_live_good_msg_outseason);
        textView_live_good_store_msg=findViewById(R.id.textView_live_good_store_msg);
        progress_bb_atcloading = findViewById(R.id.progress_bb_atcloading);

        instantCheckoutLayout = findViewById(R.id.constraintLayout_instantCheckout);
        turnOnInstantCheckoutText = findViewById(R.id.instantCheckoutOfferText);
        instantCheckoutButton = findViewById(R.id.instantCheckoutOkButton);
        instantCheckoutUserDetails = findViewById(R.id.instantCheckoutUserDetails);

    }

    /**
     * Stores the data, attaches or clears the listeners depending on whether the item is
     * discontinued, then fills the card. A discontinued item hides the price, quantity and buy box
     * sections, shows the banner, sends a suppressed price to the header and sends analytics
     * directly, because setAnalytics is never reached on that path. notifyQuantityChange always
     * runs last, so the host learns the current quantity either way.
     */
    private void loadData(BuyBoxItemData cardData) {

        buyBoxData = cardData;
        this.fulfillmentOptions = cardData.getFulfillmentOptions();

        // Availability here means only "not discontinued"; stock is judged later by each
        // fulfillment method.
        boolean isProductAvailable = !fulfillmentOptions.isDiscontinued();
        initListeners(isProductAvailable);
        if (isProductAvailable) {
            populateData();
        } else {
            this.viewDiscontinuedBanner.setVisibility(View.VISIBLE);
            this.tv_discontinued_description.setText(Html.fromHtml(getResources().getString(R.string.pip_item_discontinued_specific_product_v2)));
            this.priceLayout.setVisibility(View.GONE);
            this.pricePlccDivider.setVisibility(View.GONE);
            this.quantityLayout.setVisibility(View.GONE);
            this.hdppDivider.setVisibility(View.GONE);
            this.buyBoxLayout.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
            this.dividerFinancingPromotion.setVisibility(View.GONE);
            // The header price is blanked; the "0.0" text only gives the parser a number to read.
            notifyPriceChange("0.0", "", PRICING_SUPPRESSED);
            parentActivity.trackAnalytics();
        }
        notifyQuantityChange();
    }

    /**
     * When isEnable is false every listener argument is null, which removes click, editor and
     * focus listeners set by an earlier bind. The right-edge touch handlers and the two curbside
     * image listeners are attached in both cases.
     */
    private void initListeners(boolean isEnable) {
        View.OnClickListener onClickListener = null;
        TextView.OnEditorActionListener onEditorActionListener = null;
        View.OnFocusChangeListener onFocusChangeListener = null;
        if (isEnable) {
            onClickListener = this;

            onEditorActionListener = this;

            onFocusChangeListener = this;
        }
        // validity and savePercentage react only to touches on their right-hand compound drawable;
        // see setPlusButtonRightClickable.
        setPlusButtonRightClickable(validity);
        setPlusButtonRightClickable(savePercentage);
        mapPricingInfo.setOnClickListener(onClickListener);
        rebateLayout.setOnClickListener(onClickListener);
        bopisLimitedQuantityAlert.setOnClickListener(onClickListener);
        bopisCurbsideHowItWorks.setOnClickListener(onClickListener);
        bopisAddToCartLayout.setOnClickListener(onClickListener);
        bopisAddToCartButton.setOnClickListener(onClickListener);
        bossAddToCartLayout.setOnClickListener(onClickListener);
        bossAddToCartButton.setOnClickListener(onClickListener);
        bossCurbsideHowItWorks.setOnClickListener(onClickListener);
        sthAddToCartLayout.setOnClickListener(onClickListener);
        sthAddToCartButton.setOnClickListener(onClickListener);
        checkNearbyStores.setOnClickListener(onClickListener);
        bossCheckNearByStores.setOnClickListener(onClickListener);
        seeDeliveryOptions.setOnClickListener(onClickListener);
        bodfsAddToCartLayout.setOnClickListener(onClickListener);
        bodfsAddToCartButton.setOnClickListener(onClickListener);
        bodfsAddToCartButtonRegAssortment.setOnClickListener(onClickListener);
        bodfsChangeZipCodeTextView.setOnClickListener(onClickListener);
        bodfsDeliveryCheckButton.setOnClickListener(onClickListener);
        // Editor actions send the Go key from the ZIP fields to their check buttons through
        // onEditorAction.
        bodfsDeliveryZipCodeEditText.setOnEditorActionListener(onEditorActionListener);
        applianceDeliveryZipCodeEditText.setOnEditorActionListener(onEditorActionListener);
        applianceAddToCartLayout.setOnClickListener(onClickListener);
        applianceAddToCartButton.setOnClickListener(onClickListener);
        applianceChangeZipCodeTextView.setOnClickListener(onClickListener);
        applianceDeliveryCheckButton.setOnClickListener(onClickListener);
        bodfsDeliveryZipCodeEditText.setOnClickListener(onClickListener);
        bodfsDeliveryZipCodeEditText.setOnFocusChangeListener(onFocusChangeListener);
        applianceDeliveryZipCodeEditText.setOnClickListener(onClickListener);
        applianceDeliveryZipCodeEditText.setOnFocusChangeListener(onFocusChangeListener);
        editQuantity.setOnClickListener(onClickListener);
        editQuantity.setOnFocusChangeListener(onFocusChangeListener);
        oosNotifyButton.setOnClickListener(onClickListener);
        oosEmailEditText.setOnFocusChangeListener(onFocusChangeListener);
        oosEmailEditText.setOnClickListener(onClickListener);
        applyConsumerCardText.setOnClickListener(onClickListener);
        financingMessage.setOnClickListener(onClickListener);
        learnMoreTextView.setOnClickListener(onClickListener);

        iv_preferredpricing_info.setOnClickListener(onClickListener);


        scheduleAMeasureButton.setOnClickListener(onClickListener);

        turnOnInstantCheckoutText.setOnClickListener(onClickListener);
        instantCheckoutButton.setOnClickListener(onClickListener);
        instantCheckoutUserDetails.setOnClickListener(onClickListener);

        // Tile containers are clickable, so tapping a tile can select it.
        constraintLayout_bopis.setOnClickListener(onClickListener);
        constraintLayout_boss.setOnClickListener(onClickListener);
        constraintLayout_sth.setOnClickListener(onClickListener);
        constraintLayout_expressdelivery.setOnClickListener(onClickListener);
        textView_sth_zip.setOnClickListener(onClickListener);
        textView_sth_change_store.setOnClickListener(onClickListener);
        textView_express_change_store.setOnClickListener(onClickListener);


        editText_appliance_zipcode.setOnEditorActionListener(onEditorActionListener);
        editText_appliance_zipcode.setOnClickListener(onClickListener);
        editText_appliance_zipcode.setOnFocusChangeListener(onFocusChangeListener);
        button_appliance_check.setOnClickListener(onClickListener);
        button_bb_addtocart.setOnClickListener(onClickListener);
        textView_appliance_changezip.setOnClickListener(onClickListener);

        editText_oos_emailid.setOnFocusChangeListener(onFocusChangeListener);
        editText_oos_emailid.setOnEditorActionListener(onEditorActionListener);
        editText_oos_emailid.setOnClickListener(onClickListener);
        button_oos_notifyme.setOnClickListener(onClickListener);
        textView_chk_nearby_store_bosstile.setOnClickListener(onClickListener);
        textView_chk_nearby_store_bopistile.setOnClickListener(onClickListener);
        textView_bopis_check_nearby_stores.setOnClickListener(onClickListener);
        textView_boss_change_store.setOnClickListener(onClickListener);
        textView_oos_change_store.setOnClickListener(onClickListener);

        editText_quantity.setOnClickListener(onClickListener);
        editText_quantity.setOnFocusChangeListener(onFocusChangeListener);
        editText_quantity.setOnEditorActionListener(onEditorActionListener);

        // Always set to this card, even for discontinued items.
        this.imageView_bopisFreeCurbside.setOnClickListener(this);
        this.imageView_bossFreeCurbside.setOnClickListener(this);



    }


    /**
     * The price goes first because later steps read it: checkProductPriceGreaterThanThreshold
     * parses the finalPrice text. Then come either the tiles or the stacked layout, and the
     * calculator last. The tile path calls setAnalytics inside its own branches, so only the
     * stacked path calls it here.
     */
    private void populateData() {
        populatePrice();
        if(Environment.isFeatureActive("EnableBuyBoxTilesPIP")){
            populateBuyBoxTiles();
        }else {
            populateBuyBox();
            setAnalytics();
        }
        loadCalculatorData();
    }

    /**
     * With the flag on and calculator data present, this card becomes the calculator's listener,
     * so updateBuybox can later set the quantity field.
     */
    private void loadCalculatorData() {
        Boolean bExpValue = Environment.isFeatureActive("EnablePIPCalculator");

        Boolean.valueOf(bExpValue);

        // The calculator shows only when the feature is on and calculator data is present
        if(bExpValue && (buyBoxData.getCalculatorData() != null) ) {
            calculatorView.setVisibility(View.VISIBLE);
            upperCalculatorDivider.setVisibility(View.VISIBLE);
            lowerCalculatorDivider.setVisibility(View.VISIBLE);
            calculatorView.setListener(this);
            calculatorView.setDataCalculatorView(buyBoxData.getCalculatorData());
        } else {
            calculatorView.setVisibility(View.GONE);
            upperCalculatorDivider.setVisibility(View.GONE);
            lowerCalculatorDivider.setVisibility(View.GONE);
        }

    }

    /**
     * Wraps the data flag; populatePrice asks it several times.
     */
    private Boolean hasPreferredPricingAvailable() {
        return buyBoxData.isPreferredPricingAvailable();
    }

    /**
     * Fills the price block from string keys in the price map and ends by reporting the price to
     * the host through notifyPriceChange. The strategy code starts as PRICING_DEFAULT, becomes
     * PRICING_CASE when a case price shows, and MAP pricing then overrides it with PRICING_MAP.
     * In-stock live goods and data without a price map return early with a suppressed price.
     */
    private void populatePrice() {
        String formattedFinalPrice = "";
        // Live goods with stock that are not BRIO items show a store message instead of a price;
        // tapping it opens the store details.
        if (fulfillmentOptions.isLiveGoods() && fulfillmentOptions.getStockQuantity() > 0 && !fulfillmentOptions.isBrio()) {
            finalPrice.setText(getResources().getString(R.string.live_goods_price_msg));
            finalPrice.setTextAppearance(getContext(), R.style.Bold16);
            finalPrice.setOnClickListener(view -> launchStoreDetailsActivity());
            finalPriceUnit.setVisibility(View.GONE);

            String pricingUnit = "";
            // formattedFinalPrice is still empty here, so the header gets no number.
            notifyPriceChange(formattedFinalPrice, pricingUnit, PRICING_SUPPRESSED);

            pricePlccDivider.setVisibility(View.GONE);
            return;
        }

        // Without a price map the whole price section is hidden.
        if (buyBoxData.getPriceMap() == null) {
            priceLayout.setVisibility(View.GONE);
            pricePlccDivider.setVisibility(View.GONE);

            String pricingUnit = "";
            notifyPriceChange(formattedFinalPrice, pricingUnit, PRICING_SUPPRESSED);

            return;
        }

        priceLayout.setVisibility(View.VISIBLE);
        pricePlccDivider.setVisibility(View.VISIBLE);
        Map<String, String> priceMap = buyBoxData.getPriceMap();

        // Every later display value comes from these string keys; an absent key gives null, and
        // the StringUtils checks below treat it as empty.
        String perUnitPricingUnit = priceMap.get("KEY_PER_UNIT_PRICE_UNIT");
        String perUnitPricing = priceMap.get("KEY_PER_UNIT_PRICING");

        String casePricing = priceMap.get("KEY_CASE_PRICING");
        String casePricingUnit = priceMap.get("KEY_CASE_UNIT");

        String wasPricing = priceMap.get("KEY_WAS_PRICING");

        String specialBuyPrice = priceMap.get("KEY_SPECIAL_BUY_PRICE");
        String savePercentageValue = priceMap.get("KEY_SAVE_PERCENTAGE");

        String pricingStrategy = priceMap.get("KEY_PRICING_STRATEGY");

        // Preferred pricing. With a savings badge, the KEY_PREFERRED_PRICING_ORIGINAL value
        // becomes the was price. A percentage-off value builds the save text from the dollar and
        // percent values. formattedFinalPrice stays empty, so no case price row shows.
        if (hasPreferredPricingAvailable()) {
            String dollarOffvalue = priceMap.get("KEY_PREFERRED_PRICING_DOLLAROFF");
            String percentageOffvalue = priceMap.get("KEY_PREFERRED_PRICING_PERCENTAGE_OFF");
            if (StringUtils.isNotEmpty(buyBoxData.getSavingsImage())) {
                wasPricing = priceMap.get("KEY_PREFERRED_PRICING_ORIGINAL");
            }
            if (StringUtils.isNotEmpty(percentageOffvalue)) {
                savePercentageValue = parentActivity.getString(R.string.pip_product_save, dollarOffvalue, percentageOffvalue);
            }
            // With preferred pricing the case price is not shown
            casePricingUnit = "";
        } else {
            // Without preferred pricing, the case price string drives the case row below; an empty
            // or null case price keeps the row hidden.
            formattedFinalPrice = casePricing;
        }

        // Info icon used as the right-hand drawable of savePercentage and finalPrice;
        // setPlusButtonRightClickable turns taps on it into clicks.
        Drawable info = ContextCompat.getDrawable(getContext(), R.drawable.new_information_icon);
        // The urgency message applies only to items that ship (STH or BOSS) but offer neither
        // store pickup nor express delivery, and only when both the threshold and the on-hand
        // value exist.
        if (!fulfillmentOptions.isBOPIS() && !fulfillmentOptions.isBODFS() &&
                (fulfillmentOptions.isSTH() || fulfillmentOptions.isBOSS()) &&
                buyBoxData.getUrgencyMessaging() != null && buyBoxData.getOnHandQuantity() != null) {
            updateInventoryMessage();
        }

        // The struck-through preferred price shows only without a savings badge. With a badge,
        // that value was already used as the was price.
        boolean showPreferredOriginalPricing = hasPreferredPricingAvailable() && StringUtils.isEmpty(buyBoxData.getSavingsImage())
                && priceMap.containsKey("KEY_PREFERRED_PRICING_ORIGINAL")
                && StringUtils.isNotEmpty(priceMap.get("KEY_PREFERRED_PRICING_ORIGINAL"));

        if (showPreferredOriginalPricing) {
            tv_preferredPriceOriginal.setText((priceMap.get("KEY_PREFERRED_PRICING_ORIGINAL")));
            tv_preferredPriceOriginal.setPaintFlags(tv_preferredPriceOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        setViewVisible(tv_preferredPriceOriginal, showPreferredOriginalPricing);

        // A was price gets a strike-through and turns on the save line with the info icon; the
        // analytics type becomes "strike through".
        if (StringUtils.isNotEmpty(wasPricing)) {
            this.wasPrice.setText(wasPricing);
            this.wasPrice.setPaintFlags(this.wasPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            wasPriceText.setVisibility(View.VISIBLE);
            this.wasPrice.setVisibility(View.VISIBLE);
            priceTypeForAnalytics = "strike through";
            savePercentage.setVisibility(View.VISIBLE);
            savePercentage.setCompoundDrawablesWithIntrinsicBounds(null, null, info, null);
            wasPriceVisible = true;
        } else {
            priceTypeForAnalytics = "no strike through";
            wasPriceText.setVisibility(View.GONE);
            this.wasPrice.setVisibility(View.GONE);
            wasPriceVisible = false;
        }

        // A special buy price is struck through as well, and the analytics type becomes "multiple
        // strike through", replacing the was-price type.
        if (StringUtils.isNotEmpty(specialBuyPrice)) {
            this.specialBuyPrice.setText(specialBuyPrice);
            this.specialBuyPrice.setPaintFlags(this.specialBuyPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            specialBuyText.setVisibility(View.VISIBLE);
            this.specialBuyPrice.setVisibility(View.VISIBLE);
            priceTypeForAnalytics = "multiple strike through";
            specialPriceAvailable = true;
        } else {
            specialBuyText.setVisibility(View.GONE);
            this.specialBuyPrice.setVisibility(View.GONE);
            specialPriceAvailable = false;
        }

        finalPriceLayout.setVisibility(View.VISIBLE);
        finalPrice.setVisibility(View.VISIBLE);
        // Clears the paint flags so a strike-through left by an earlier MAP bind does not stay on
        // the price.
        finalPrice.setPaintFlags(0);
        finalPrice.setText(perUnitPricing);

        finalPriceUnit.setText(perUnitPricingUnit);
        int priceStrategy = PRICING_DEFAULT;

        setViewVisible(group_preferredpricing, hasPreferredPricingAvailable());

        // Case price row: the case price followed by the case unit and coverage text. Showing it
        // also switches the strategy code to PRICING_CASE.
        if (StringUtils.isNotEmpty(formattedFinalPrice)) {
            priceUrgencyLayout.setVisibility(View.VISIBLE);
            casePrice.setText(formattedFinalPrice);
            casePriceUnit.setText(getResources().getString(R.string.case_price_unit, casePricingUnit, buyBoxData.getUnitOfMeasureCoverage()));
            casePrice.setVisibility(View.VISIBLE);
            casePriceUnit.setVisibility(View.VISIBLE);
            priceStrategy = PRICING_CASE;
        } else {
            casePrice.setVisibility(View.GONE);
            casePriceUnit.setVisibility(View.GONE);
        }
        // Hidden by default. Only an SBOTD savings badge with the feature on shows it and starts
        // the countdown.
        sbotdLayout.setVisibility(View.GONE);
        // start clearance , special Buy , new lower prices , Overstock
        if (StringUtils.isNotEmpty(buyBoxData.getSavingsImage())) {
            // SBOTD items start at "00:00:00", and the timer's first tick writes the real time
            // left until midnight Pacific.
            if (buyBoxData.isSkuSBOTD() && Environment.isFeatureActive("EnableSBOTDInPIP")) {
                sbotdLayout.setVisibility(View.VISIBLE);
                textViewSBOTDCountDown.setText("Special Buy ends in 00:00:00");
                textViewSBOTDAllLink.setOnClickListener(v -> {
                    openSBOTDPLP();
                });
                isItemSBOTD = true;
                setCountDownTimer();
            }
            String savingsImage = buyBoxData.getSavingsImage();
            this.savingsImage.setVisibility(View.VISIBLE);
            // The badge string is compared with resource strings; a value that matches none hides
            // the image.
            if (savingsImage.equals(getResources().getString(R.string.overstock))) {
                this.savingsImage.setImageResource(R.drawable.pricing_badges_os);
            } else if (savingsImage.equals(getResources().getString(R.string.special_buys))) {
                this.savingsImage.setImageResource(R.drawable.ic_sbotw);
            } else if (savingsImage.equals(getResources().getString(R.string.new_lower_prices))) {
                this.savingsImage.setImageResource(R.drawable.pricing_badges_nlp);
            } else if (savingsImage.equals(getResources().getString(R.string.clearance))) {
                this.savingsImage.setImageResource(R.drawable.pricing_badges_clearance);
            } else if (savingsImage.equals(getResources().getString(R.string.SBOTD))) {
                this.savingsImage.setImageResource(R.drawable.ic_sbotd);
            } else {
                this.savingsImage.setVisibility(View.GONE);
            }
        } else {
            this.savingsImage.setVisibility(View.GONE);
        }

        ViewGroup.MarginLayoutParams imageViewParams =
                (ViewGroup.MarginLayoutParams) iv_preferredpricing.getLayoutParams();
        // Adds 10 dp under the preferred pricing image when a savings badge shows as well, so the
        // two do not overlap.
        if (this.savingsImage.getVisibility() == View.VISIBLE && hasPreferredPricingAvailable()) {
            imageViewParams.bottomMargin = DeviceUtils.dipToPixel(10);
        } else {
            imageViewParams.bottomMargin = DeviceUtils.dipToPixel(0);
        }
        // end clearance, special Buy , new lower prices , Overstock

        //start promo percentage pricing = 25% off
        if (StringUtils.isNotEmpty(savePercentageValue) || "MAP_PRICING_STRATEGY".equalsIgnoreCase(pricingStrategy)) {
            savePercentage.setVisibility(View.VISIBLE);
            savePercentage.setText(savePercentageValue);
            if (!isItemSBOTD) {
                updateValidity();
            }
        } else {
            savePercentage.setVisibility(View.GONE);
            List<Promotions> promotionsList = buyBoxData.getPromotions();
            // With no save line, a first promotion of type DISCOUNT outside MAP pricing makes the
            // price or the unit tappable at its right edge. Only the first entry of the first
            // promotion is checked.
            if (promotionsList != null && promotionsList.size() > 0 && promotionsList.get(0) != null &&
                    promotionsList.get(0).getPromotionEntry() != null && promotionsList.get(0).getPromotionEntry().get(0) != null
                    && ((PromotionEntry) promotionsList.get(0).getPromotionEntry().get(0)).getPromoType().equals("DISCOUNT") &&
                    !"MAP_PRICING_STRATEGY".equalsIgnoreCase(pricingStrategy)) {

                if (perUnitPricingUnit != null && !perUnitPricingUnit.isEmpty()) {

                    info.setBounds(0, 0, info.getIntrinsicWidth(), info.getIntrinsicHeight());
                    setPlusButtonRightClickable(finalPriceUnit);

                } else {
                    finalPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, info, null);
                    setPlusButtonRightClickable(finalPrice);
                }
            }
        }

        //ends promo percentage pricing = 25% off

        //Start map pricing
        if (pricingStrategy != null &&
                pricingStrategy.equalsIgnoreCase("MAP_PRICING_STRATEGY")
                && !hasPreferredPricingAvailable()) {
            // MAP pricing without preferred pricing. When the map says the price is above the list
            // price, the price row is hidden and only the MAP info shows. Otherwise the price is
            // struck through and the save line hidden. In both cases the header receives
            // PRICING_MAP.
            String mapPrice = priceMap.get("KEY_MAP_ABOVE_ORIGINAL_PRICE");

            if ("true".equalsIgnoreCase(mapPrice)) {
                finalPriceLayout.setVisibility(View.GONE);
                mapPricingInfo.setTextSize(16);
                priceTypeForAnalytics = "MAP no strike through";
            } else {
                finalPriceLayout.setVisibility(View.VISIBLE);
                finalPrice.setPaintFlags(finalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                priceTypeForAnalytics = "MAP strike through";
                savePercentage.setVisibility(View.GONE);
            }
            mapPricingInfo.setVisibility(View.VISIBLE);
            priceUrgencyLayout.setVisibility(View.VISIBLE);
            priceStrategy = PRICING_MAP;

        } else {
            mapPricingInfo.setVisibility(View.GONE);
        } // end mapPricingStrategy

        // start Bulk price
        if (StringUtils.isNotEmpty(priceMap.get("KEY_BULK_PRICE_THRESHOLD_QUANTITY")) &&
                StringUtils.isNotEmpty(priceMap.get("KEY_BULK_PRICING"))) {
            // The bulk price row needs both a threshold quantity and a bulk price. It hides the
            // savings badge image, and its value and unit are parsed as HTML.
            bulkPriceLayout.setVisibility(View.VISIBLE);
            bulkPriceDivider.setVisibility(View.VISIBLE);
            savingsImage.setVisibility(View.GONE);
            bulkPricingDescription.setText(getResources().getString(R.string.bulk_price_desc, priceMap.get("KEY_BULK_PRICE_THRESHOLD_QUANTITY")));
            bulkPricingValue.setText(Html.fromHtml(priceMap.get("KEY_BULK_PRICING")));
            bulkPricingUnit.setText(Html.fromHtml(priceMap.get("KEY_BULK_PRICING_UNIT")));
        } else {
            bulkPriceDivider.setVisibility(View.GONE);
            bulkPriceLayout.setVisibility(View.GONE);
        }
        // end bulk price

        if (buyBoxData.isRebateAvailable()) {
            // A rebate replaces the save line. An empty rebate price or description hides only its
            // own view.
            rebateLayout.setVisibility(View.VISIBLE);
            rebateDivider.setVisibility(View.VISIBLE);
            savePercentage.setVisibility(View.GONE);

            if (StringUtils.isNotEmpty(buyBoxData.getRebatePrice())) {
                rebatePrice.setText(buyBoxData.getRebatePrice());
            } else {
                rebatePrice.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(buyBoxData.getRebateDescription())) {
                rebateDescription.setText(getResources().getString(R.string.rebate_provided_by, buyBoxData.getRebateDescription()));
            } else {
                rebateDescription.setVisibility(View.GONE);
            }
            sbotdLayout.setTranslationY(0);

        } else {
            rebateLayout.setVisibility(View.GONE);
            rebateDivider.setVisibility(View.GONE);
        }

        // PLCC financing is computed from the unit price text, not from the case price.
        if (Environment.isFeatureActive("PLCC")) {
            populatePlcc(perUnitPricing, pricingStrategy);
        }

        // Reports the unit price to the host. Under PRICING_CASE, notifyPriceChange appends
        // perUnitPricingUnit after a space.
        notifyPriceChange(perUnitPricing, perUnitPricingUnit, priceStrategy);
    }

    /**
     * Shows the low-stock message when the on-hand count is at or below a positive threshold.
     * Threshold 5 with 3 on hand shows it, 8 on hand hides it, and threshold 0 never shows it.
     * Both values are parsed as integers.
     */
    private void updateInventoryMessage() {
        if (Environment.isFeatureActive("EnableInventoryUrgencyMessaging")) {
            int minThresHold = Integer.parseInt(buyBoxData.getUrgencyMessaging());
            int onHandQty = Integer.parseInt(buyBoxData.getOnHandQuantity());
            if (minThresHold > 0 && onHandQty <= minThresHold) {
                priceUrgencyLayout.setVisibility(View.VISIBLE);
                inventoryMessage.setVisibility(View.VISIBLE);
                // Shows priceUrgencyLayout as well, because the message lives inside it.
                inventoryMessage.setText(Html.fromHtml(getResources().getString(R.string.inventory_message)));
            } else {
                inventoryMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes "$" and commas from the unit price and parses it, so "$1,299.00" gives 1299.0, then
     * starts the lookup chain. Discontinued or MAP items go straight to default promotions,
     * appliances try appliance promotions first, and everything else starts at non-appliance
     * promotions. Each stage can pass on to the next, and the chain always ends in
     * setFinancingDetails.
     */
    private void populatePlcc(String formattedFinalPrice, String pricingStrategy) {
        if (StringUtils.isEmpty(formattedFinalPrice)) {
            return;
        }
        float totalproductPrice = Float.parseFloat(formattedFinalPrice.replaceAll("[$,]", ""));

        if (fulfillmentOptions.isDiscontinued() || "MAP_PRICING_STRATEGY".equalsIgnoreCase(pricingStrategy)) {
            getDefaultPromotionDetails(formattedFinalPrice, totalproductPrice);
        } else if (fulfillmentOptions.isAppliance()) {
            getAppliancePromotionDetails(formattedFinalPrice, totalproductPrice);
        } else {
            getNonAppliancePromotionDetails(formattedFinalPrice, totalproductPrice);
        }
    }

    /**
     * Scans every config response and each of its appliance promotions whose date window contains
     * today. It takes the first detail whose min-to-max price range, both ends inclusive, holds
     * the price; for example 750 matches "500" to "999.99". The date and type fields are
     * overwritten by every in-window promotion checked, even one without a price match.
     */
    private void getAppliancePromotionDetails(String formattedFinalPrice, float totalproductPrice) {
        List<PlccPromotionResponse> promotionResponse = ApplicationConfig.getInstance().getAppConfigData().getPlccPromotionResponse();
        for (PlccPromotionResponse plccAppliancePromotion : promotionResponse) {
            List<PlccPromotionResponse.AppliancePromotion> appliancePromotions = plccAppliancePromotion.getAppliancePromotion();
            if (appliancePromotions != null) {
                for (PlccPromotionResponse.AppliancePromotion appliancePromotion : appliancePromotions) {
                    if (checkDateInBetween(appliancePromotion.getStartDate(), appliancePromotion.getEndDate())) {
                        promotionStartDate = appliancePromotion.getStartDate();
                        promotionEndDate = appliancePromotion.getEndDate();
                        promotionType = appliancePromotion.getType();

                        List<PlccPromotionResponse.PromotionsDetails> promotionsDetailsList = appliancePromotion.getPromotionDetails();
                        if (promotionsDetailsList != null) {
                            for (PlccPromotionResponse.PromotionsDetails promotionsDetails : promotionsDetailsList) {
                                if (totalproductPrice >= Float.parseFloat(promotionsDetails.getMinPrice()) &&
                                        totalproductPrice <= Float.parseFloat(promotionsDetails.getMaxPrice())) {
                                    // A match copies the length, URL and offer into the shared
                                    // fields, which setFinancingDetails later reads.
                                    promotionLength = promotionsDetails.getLength();
                                    promotionUrl = promotionsDetails.getUrl();
                                    promotionOffer = promotionsDetails.getOffer();
                                    isAppliancePromoActive = true;
                                    break;
                                }
                            }
                        }
                        // Stops at the first promotion with a match. The outer loop over config
                        // responses still goes on.
                        if (isAppliancePromoActive) break;
                    }
                }
            }
        }

        // Without a match, the non-appliance list is tried next.
        if (promotionStartDate != null && promotionEndDate != null &&
                isAppliancePromoActive) {
            setFinancingDetails(formattedFinalPrice, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate,
                    promotionType);
        } else {
            getNonAppliancePromotionDetails(formattedFinalPrice, totalproductPrice);
        }
    }

    /**
     * The same scan over non-appliance promotions. A match also needs a non-null offer before
     * financing is shown; otherwise regular promotions are tried.
     */
    private void getNonAppliancePromotionDetails(String itemAmountTextValue, float totalPrice) {
        List<PlccPromotionResponse> promoDetailsList = ApplicationConfig.getInstance().getAppConfigData().getPlccPromotionResponse();
        for (PlccPromotionResponse plccPromotionResponse : promoDetailsList) {
            List<PlccPromotionResponse.NonAppliancePromotion> nonAppliancePromotionList = plccPromotionResponse.getNonAppliancePromotion();
            if (nonAppliancePromotionList != null) {
                for (PlccPromotionResponse.NonAppliancePromotion nonAppliacnePromotion : nonAppliancePromotionList) {
                    if (checkDateInBetween(nonAppliacnePromotion.getStartDate(), nonAppliacnePromotion.getEndDate())) {
                        promotionStartDate = nonAppliacnePromotion.getStartDate();
                        promotionEndDate = nonAppliacnePromotion.getEndDate();
                        promotionType = nonAppliacnePromotion.getType();
                        List<PlccPromotionResponse.PromotionsDetails> promotionList = nonAppliacnePromotion.getPromotionDetails();
                        if (promotionList != null) {
                            for (PlccPromotionResponse.PromotionsDetails promotions : promotionList) {
                                if ((totalPrice >= Float.parseFloat(promotions.getMinPrice()) && totalPrice <= Float.parseFloat(promotions.getMaxPrice()))) {
                                    promotionLength = promotions.getLength();
                                    promotionUrl = promotions.getUrl();
                                    promotionOffer = promotions.getOffer();
                                    isNonAppliancePromoActive = true;
                                    break;
                                }
                            }
                        }
                        if (isNonAppliancePromoActive) break;
                    }
                }
            }
        }
        if (promotionStartDate != null && promotionEndDate != null && promotionOffer != null && isNonAppliancePromoActive) {
            setFinancingDetails(itemAmountTextValue, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType);
        } else {
            getRegularPromotionDetails(itemAmountTextValue, totalPrice);
        }
    }

    /**
     * The same scan over regular promotions. Here the date window is checked after the details are
     * read, and the date fields are not updated.
     */
    private void getRegularPromotionDetails(String itemAmountTextValue, float totalPrice) {
        List<PlccPromotionResponse> regularPromoDetailsList = ApplicationConfig.getInstance().getAppConfigData().getPlccPromotionResponse();
        for (PlccPromotionResponse plccPromotionResponse : regularPromoDetailsList) {
            List<PlccPromotionResponse.RegularPromotion> regularPromotionList = plccPromotionResponse.getRegularPromotion();
            if (regularPromotionList != null) {
                for (PlccPromotionResponse.RegularPromotion regularPromotion : regularPromotionList) {
                    List<PlccPromotionResponse.PromotionsDetails> regularPromotionDetailsList = regularPromotion.getPromotionDetails();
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

        if (promotionStartDate != null && promotionEndDate != null && promotionOffer != null && isNonAppliancePromoActive && isRegularPromotionActive) {
            setFinancingDetails(itemAmountTextValue, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType);
        } else {
            getDefaultPromotionDetails(itemAmountTextValue, totalPrice);
        }
    }

    /**
     * Last stage. It scans the default promotions and then calls setFinancingDetails with whatever
     * the shared fields hold, whether or not anything matched.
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
        setFinancingDetails(itemAmountTextValue, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType);
    }

    /**
     * Shows the financing row. A length that is neither null nor "0" means an estimated monthly
     * payment: the price divided by the months, rounded up to whole dollars and formatted as US
     * currency. For example "$1,299.00" over 24 months is 54.125, shown as "$55.00". Any other
     * length shows the offer text as a standard promotion that cannot be tapped. The divider
     * choice depends on EnableMSBPromotions. The apply link and the tray click are wired last.
     */
    private void setFinancingDetails(String itemAmountTextValue, String promotionLength, String promotionUrl, String promotionOffer, String promotionStartDate, String promotionEndDate, String promotionType) {
        String monthlyPrice = null;
        boolean isStandardPromotion = false;
        financingPromotionLayout.setVisibility(View.VISIBLE);
        if (promotionLength != null && !promotionLength.equals("0")) {
            float price = Float.parseFloat(itemAmountTextValue.replaceAll("[$,]", ""));
            float priceExtra = Float.parseFloat(promotionLength);
            // Math.ceil before the int cast, so any fraction of a dollar adds one; an even 1200
            // over 24 stays 50.
            int monthlyPay = (int) Math.ceil(price / priceExtra);
            Locale locale = new Locale("en", "US");
            NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
            // The whole-dollar int is formatted as en_US currency, so 55 becomes "$55.00".
            monthlyPrice = fmt.format(monthlyPay);
            // The MSB flag chooses which divider separates the price from the financing row.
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
            // The offer may contain "$yPrice"; it is replaced by the item price text before the
            // HTML is parsed.
            String financingMessageString = String.valueOf(StringUtils.fromHtml(promotionOffer.replace("$yPrice", itemAmountTextValue)));
            // the trailing "^" is replaced by the information icon
            String lastWordString = "  ^";
            financingMessageString = financingMessageString + lastWordString;
            Drawable drawable = getResources().getDrawable(R.drawable.new_information_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString stringWithIcon = new SpannableString(financingMessageString);
            // Position of the caret appended above; the image span covers exactly that one
            // character.
            int stringPos = financingMessageString.indexOf("^");
            stringWithIcon.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                    stringPos, stringPos + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            financingMessage.setText(stringWithIcon);
            financingMessage.setClickable(true);
            financingMessage.setFocusable(true);
            financingMessage.setEnabled(true);
            plccTypeForAnalytics = "buy box>plcc-est>cta";
        } else {
            // Standard promotion: no monthly figure, and monthlyPrice stays null for the tray.
            isStandardPromotion = true;
            if (Environment.isFeatureActive("EnableMSBPromotions")) {
                pricePlccDivider.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            } else {
                pricePlccDivider.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }
            financingOptionsDivider.setVisibility(View.GONE);
            if (promotionOffer != null) {
                financingMessage.setText(StringUtils.fromHtml(promotionOffer));
            }
            plccTypeForAnalytics = "buy box>plcc>cta";
            // Disabled, so the listener set by launchFinancingDetailsBottomTray, which makes the
            // view clickable again, does not fire for a standard promotion.
            financingMessage.setClickable(false);
            financingMessage.setEnabled(false);
        }
        launchPromotionWebPage(isStandardPromotion, promotionUrl);
        launchFinancingDetailsBottomTray(monthlyPrice, promotionLength, itemAmountTextValue, promotionStartDate, promotionEndDate, promotionType);
    }

    /**
     * Sends the monthly price, month count, unit price, promotion dates and type to the host's
     * financing bottom sheet. The month count is parsed only when the row is tapped.
     */
    private void launchFinancingDetailsBottomTray(String finalMonthlyPrice, String local_promotionLength, String itemAmount, String promotionStartDate, String promotionEndDate, String promotionType) {
        financingMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putString("monthlyPrice", finalMonthlyPrice);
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
     * Both branches open the same external browser confirmation for the promotion URL. They differ
     * only in the analytics label they store.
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
     * Both dates are parsed with "MM/dd/yyyy" in the US locale, which gives midnight of each day,
     * and compared strictly with now. The window therefore opens just after midnight on the start
     * day and closes at the midnight that begins the end day, so the end day itself is excluded.
     * Unparseable text prints a stack trace and returns false.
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
     * Stacked layout. BRIO and appliance items get their own sections. For other items each
     * fulfillment section is filled or hidden, and tiles counts the sections shown, which decides
     * the divider; store pickup plus ship to home counts 2 and shows it. With no pickup option an
     * unavailable pickup section is still added, and with no delivery option an unavailable
     * delivery section.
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
            // Ship to store appears only when store pickup is not offered.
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
            // Express delivery from store appears only without ship to home and without alpha
            // prompt. The regional assortment flag chooses which variant is filled.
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
            // With neither pickup method, the pickup section still shows in its unavailable state
            // and counts as a section.
            if (!fulfillmentOptions.isBOPIS() && !fulfillmentOptions.isBOSS()) {
                ++tiles;
                populateBopisLayout(false);
            }
            if (!fulfillmentOptions.isSTH() && !fulfillmentOptions.isBODFS()) {
                ++tiles;
                populateSTHLayout(false);
            }
            // One section or none needs no divider between sections.
            if (tiles <= 1)
                buyBoxDividerLayout.setVisibility(View.GONE);
            else
                buyBoxDividerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tile layout entry. Null data hides everything. MSB items first request their cart items.
     * When GraphQL pickup data exists, BOPIS stays on only if that data is also fulfillable; this
     * changes the shared fulfillment options. BRIO items keep the stacked section, appliances get
     * the ZIP check tile, schedule-a-measure items that cannot be fulfilled get the measurement
     * section, and all others get the protection plan, instant checkout, quantity and fulfillment
     * tiles.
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
            // The shared fulfillment options change here, so every later isBOPIS check, including
            // the analytics ones, sees the combined value.
            fulfillmentOptions.setBOPIS(fulfillmentOptions.isBOPIS() && buyBoxData.getBopisFulFillment().getFulfillable());
        }

        buyboxtiles.setVisibility(View.VISIBLE);
        buyBoxLayout.setVisibility(View.GONE);
        quantityLayout.setVisibility(View.GONE);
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
            // Items that can only be measured, not bought, skip tiles and quantity and show the
            // measurement call-to-action.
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

    /**
     * Only signed-in B2C users viewing a ship-to-home item, with both feature flags on, see
     * instant checkout. The presenter's answer arrives as PIPInstantCheckoutCallbackEvent.
     */
    private void populateInstantCheckout() {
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
     * Fetches the instant checkout state again and reselects the STH tile, which also makes the
     * instant checkout row visible.
     */
    public void resetInstantCheckout() {
        populateInstantCheckout();
        updateBuyBoxTiles("STH");
    }

    /**
     * Appliance tile. A final price above $396 selects the plain free delivery text, anything else
     * the appliance text. Quantity is locked, the ZIP starts at the dynamic ETA ZIP, and the
     * selected tile becomes APPLIANCE, so add-to-cart opens the appliance overlay.
     */
    private void populateBBTApplianceLayout(){
        if (!checkProductPriceGreaterThanThreshold("$396")) {
            textView_appliance_freedelivery.setText(getResources().getString(R.string.free_delivery_appliance));
        } else {
            textView_appliance_freedelivery.setText(getResources().getString(R.string.free_delivery));
        }
        isApplianceActive = true;
        buyboxtiles.setVisibility(View.VISIBLE);
        constraintLayout_oos.setVisibility(View.VISIBLE);
        constraintLayout_earliest_dd.setVisibility(View.VISIBLE);
        constraintLayout_buybox_tdq.setVisibility(View.GONE);
        quantityLayout.setVisibility(View.GONE);
        buyBoxLayout.setVisibility(View.GONE);
        editText_appliance_zipcode.setText(PIPUtils.getDynamicETAZipCode());
        imageView_minusIcon.setEnabled(false);
        imageView_plusIcon.setEnabled(false);
        imageView_minusIcon.setColorFilter(getResources().getColor(R.color.light_grey_background_color));
        imageView_plusIcon.setColorFilter(getResources().getColor(R.color.light_grey_background_color));
        editText_quantity.setEnabled(false);
        strSelectedBoxTile = "APPLIANCE";
        instantCheckoutLayout.setVisibility(View.GONE);
        populateBBTExcludeShipState();
        // The back key in the ZIP field clears the host's focus.
        editText_appliance_zipcode.setKeyImeChangeListener(new CustomEditTextListner.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    parentActivity.clearFocus();
                }
            }
        });
    }

    /**
     * Shows the MSB view only when the feature is on and MSB applies; the tracker view is always
     * hidden here. The cart and SKU events call this again, so the view follows fresh data.
     */
    private void populateMultiSkuBulkView(){
        if(Environment.isFeatureActive("EnableMSBPromotions")) {
            if (buyBoxData.getMsbPromo().isMSBAvailable()) {

                // Fetch the MSB Promo details from the buy box data
                String msbPromoText = buyBoxData.getMsbPromo().getMsbPromotionMsg();
                String itemID = buyBoxData.getItemId();
                List<Integer> msbSkuList = buyBoxData.getMsbPromo().getMsbSkus();
                buyBoxData.getMsbPromo().getMsbSavingsAmount();
                msbtrackercontainerlayout.setVisibility(View.GONE);
                multibulkcontainerlayout.setDataForMSBView(itemID, msbSkuList, msbPromoText,buyBoxData.getMsbPromo());
                multibulkcontainerlayout.setVisibility(View.VISIBLE);
            } else {
                multibulkcontainerlayout.setVisibility(View.GONE);
                msbtrackercontainerlayout.setVisibility(View.GONE);
            }
        } else {
            multibulkcontainerlayout.setVisibility(View.GONE);
            msbtrackercontainerlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets every tile to the unselected look, then decides which pickup tile shows. Store pickup
     * wins when offered. Ship to store replaces it when pickup is not offered, or when pickup is
     * out of stock but online stock exists. Online-only items show the ship-to-store tile in its
     * not-sold state, and store-only items show the pickup tile. STH is then filled through
     * validateSTHZip, which also picks the default tile, followed by express delivery and the
     * excluded-state alert.
     */
    private void populateHowTogetIt(){
        constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
        constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
        constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
        constraintLayout_buybox_tdq.setVisibility(View.VISIBLE);
        consraintLayout_quantity.setVisibility(View.VISIBLE);
        constraintLayout_oos.setVisibility(View.GONE);
        constraintLayout_alertmsg.setVisibility(View.VISIBLE);
        constraintLayout_deliverymsg_boss.setVisibility(View.GONE);
        constraintLayout_deliverymsg_bopis.setVisibility(View.GONE);
        constraintLayout_deliverymsg_sth.setVisibility(View.GONE);
        constraintLayout_deliverymsg_express.setVisibility(View.GONE);
        // Store pickup first; a later branch may hide this tile again.
        if (fulfillmentOptions.isBOPIS()) {
            constraintLayout_bopis.setEnabled(true);
            constraintLayout_boss.setEnabled(false);
            constraintLayout_boss.setVisibility(View.GONE);
            constraintLayout_deliverymsg_boss.setVisibility(View.GONE);
            isBossActive = false;
            populateBBTBopisLayout(true);
        }
        if (fulfillmentOptions.isBOSS()) {
            // Ship to store takes over when pickup is not offered, or when it is out of stock
            // while online stock exists. This branch hides the pickup tile filled just above.
            if (!fulfillmentOptions.isBOPIS() || (fulfillmentOptions.isBOPIS() && fulfillmentOptions.isBopis_OOS() && fulfillmentOptions.isOnlineStockStatus())) {
                constraintLayout_bopis.setEnabled(false);
                constraintLayout_boss.setEnabled(true);
                constraintLayout_bopis.setVisibility(View.GONE);
                constraintLayout_deliverymsg_bopis.setVisibility(View.GONE);
                isBopisActive = false;
                populateBBTBossLayout();
            }
        }
        // Online-only items with neither method show the ship-to-store tile, which then takes its
        // not-sold-in-stores state.
        if (!fulfillmentOptions.isBOPIS() && !fulfillmentOptions.isBOSS() && fulfillmentOptions.getAvailabilityType().equalsIgnoreCase("online")) {
            constraintLayout_bopis.setEnabled(false);
            constraintLayout_boss.setEnabled(true);
            constraintLayout_bopis.setVisibility(View.GONE);
            constraintLayout_deliverymsg_bopis.setVisibility(View.GONE);
            isBopisActive = false;
            populateBBTBossLayout();
        }
        // Store SKUs without online stock also land here and show the pickup tile in its
        // unavailable or buy-in-store state.
        if ((!fulfillmentOptions.isBOPIS() && !fulfillmentOptions.isBOSS() && !fulfillmentOptions.getAvailabilityType().equalsIgnoreCase("online")) || (fulfillmentOptions.isStoreSku() && !fulfillmentOptions.isOnlineStockStatus())) {
            constraintLayout_bopis.setEnabled(true);
            constraintLayout_boss.setEnabled(false);
            constraintLayout_boss.setVisibility(View.GONE);
            constraintLayout_deliverymsg_boss.setVisibility(View.GONE);
            isBossActive = false;
            populateBBTBopisLayout(false);
        }
        if (fulfillmentOptions.isLiveGoods()){
            isLiveGoodActive = true;

            // Out-of-stock live goods replace the quantity row with the seasonal store message.
            if (fulfillmentOptions.getStockQuantity() == 0) { // Out Of stock condition
                consraintLayout_quantity.setVisibility(View.GONE);
                populateBBTLiveGoodsLayout(fulfillmentOptions.isPlantInSeason());
            }
        }
        // validateSTHZip ends in populateBBTSTHLayout, which makes the default tile choice. At
        // that point isEXPActive still holds its earlier value, because populateBBTBODFSLayout
        // runs afterwards.
        validateSTHZip();
        if (fulfillmentOptions.isBODFS())
            populateBBTBODFSLayout(true);
        else
            populateBBTBODFSLayout(false);
        populateBBTExcludeShipState();
        // Back key from the quantity field clears the host's focus, as in the ZIP field.
        editText_quantity.setKeyImeChangeListener(new CustomEditTextListner.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    parentActivity.clearFocus();
                }
            }
        });
    }

    /**
     * Chooses the tile selected at first, in priority order: STH after a delivery option change
     * (when not excluded), then BOSS, BOPIS, STH (also when excluded, where updateBuyBoxTiles
     * passes on to EXP), then EXP. When none applies, the out-of-stock layout shows unless the
     * item is a live good. The change flag is cleared every time, so the STH preference applies
     * only once.
     */
    private void populateBBTDefaultSelection(){
        strSelectedBoxTile = "";
        if (PIPHelperUtils.isDeliveryOptionChanged() && isSTHActive && !PIPUtils.getSTHExcludeState(getContext()))
            updateBuyBoxTiles("STH");
        else if (isBossActive) {
            updateBuyBoxTiles("BOSS");
        } else if (isBopisActive) {
            updateBuyBoxTiles("BOPIS");
        } else if (isSTHActive || PIPUtils.getSTHExcludeState(getContext())) {
            updateBuyBoxTiles("STH");
        } else {
            if (isEXPActive) {
                updateBuyBoxTiles("EXP");
            } else if (!isLiveGoodActive && isBossBopisOOS) {
                populateBBTOOSLayout();
            }
        }
        PIPHelperUtils.setDeliveryOptionChanged(false);
    }
    /**
     * Method,If item doesn't deliver to some regions ALertSection dispaly the Message other wise
     * it is hidden
     */
    private void populateBBTExcludeShipState(){
        // The alert shows only with online stock. With a list of allowed BOSS states, two messages
        // appear: homes in all excluded states, and stores in excluded states that are not on the
        // allowed list; for example excluded "HI,AK" with allowed "AK" names stores in "HI".
        // Without the list one combined message appears. Each comma gets a following space for
        // display.
        if (buyBoxData.getShipping() != null) {
            if ((buyBoxData.getShipping().getExcludedShipStates() != null) && fulfillmentOptions.isOnlineStockStatus()) {
                constraintLayout_alertmsg.setVisibility(View.VISIBLE);
                if (buyBoxData.getAllowableBOSSStates()!= null) {
                    constraintLayout_am_3.setVisibility(View.GONE);
                    constraintLayout_am_2.setVisibility(View.VISIBLE);
                    constraintLayout_am_1.setVisibility(View.VISIBLE);
                    textView_excluded_ship_state_homes.setText(String.format(getResources().getString(R.string.we_re_unable_to_ship_this_item_to_homes),
                            buyBoxData.getShipping().getExcludedShipStates().replaceAll(",", ", ")));
                    textView_excluded_ship_state_stores.setText(String.format(getResources().getString(R.string.we_re_unable_to_ship_this_item_to_stores), getExcludedStores(buyBoxData.getShipping().getExcludedShipStates(),
                            buyBoxData.getAllowableBOSSStates())));
                } else{
                    constraintLayout_am_3.setVisibility(View.VISIBLE);
                    constraintLayout_am_2.setVisibility(View.GONE);
                    constraintLayout_am_1.setVisibility(View.GONE);
                    textView_excluded_ship_state_homes_store.setText(String.format(getResources().getString(R.string.we_re_unable_to_ship_this_item_to_homes_and_stores),
                            buyBoxData.getShipping().getExcludedShipStates().replaceAll(",", ", ")));
                }
            } else
                constraintLayout_alertmsg.setVisibility(View.GONE);
        } else
            constraintLayout_alertmsg.setVisibility(View.GONE);
    }

    /**
     * Express delivery tile. Without the regional assortment flag, availability comes from a
     * network check answered by BODFSCheckAvailabilityResponseEvent. With the flag, the charge and
     * date come from the fulfillment options. An absent charge or date makes the tile inactive.
     */
    private void populateBBTBODFSLayout(boolean isDeliveryAvailable){
        constraintLayout_expressdelivery.setVisibility(View.VISIBLE);
        constraintLayout_deliverymsg_express.setVisibility(View.GONE);
        if (isDeliveryAvailable) {
            isEXPActive = true;
            textView_express_getby.setText(getResources().getString(R.string.get_it));
            textView_express_getby.setVisibility(View.VISIBLE);
            textView_express_title.setText(getResources().getString(R.string.bbt_express_delivery));
            constraintLayout_expressdelivery.setEnabled(true);
            constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            textView_express_price.setVisibility(View.VISIBLE);
            textView_express_title.setTextColor(getResources().getColor(R.color.RGB51));
            imageView_express_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_express_delivery_active));

            if (!Environment.isFeatureActive("EnableRegionalAssortmentInPIP")) {
                // The request carries hashCode(), which the BODFS event handler compares; the
                // tile's price and date are written when that reply arrives.
                PIPNetworkUtils.makeWebRequestToCheckAvailabilityV2(buyBoxData.getItemId(), Integer.toString(getIntQuantity()), bodfsDeliveryZipCode, true, hashCode());
            } else {
                if((buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability()!= null) && (buyBoxData.getFulfillmentOptions().getBodfsDeliveryCharges()!= null)){
                    // update BODFS delivery charges
                    if (parseStringToInt(buyBoxData.getFulfillmentOptions().getBodfsDeliveryCharges().replace("$", "")) == 0) {
                        // The charge without "$" is rounded to a whole number first, and only a
                        // result of 0 shows FREE in green; for example "$0.00" does.
                        textView_express_price.setText(getResources().getString(R.string.free));
                        textView_express_price.setTextColor(getResources().getColor(R.color.green_color));
                    } else {
                        textView_express_price.setText(buyBoxData.getFulfillmentOptions().getBodfsDeliveryCharges());
                        textView_express_price.setTextColor(getResources().getColor(R.color.RGB51));
                    }
                    // update delivery date message
                    if (buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability().equalsIgnoreCase("TODAY") || buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability().equalsIgnoreCase("TOMORROW")) {
                        // TODAY or TOMORROW is shown as a capitalized date, for example
                        // "Tomorrow", inside a scheduled-delivery message. Any other value hides
                        // the date and shows the schedule-delivery text.
                        textView_express_date.setText(StringUtils.capitalizeFully(buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability().toLowerCase()));
                        textView_express_stock_msg1.setText(Html.fromHtml(String.format(getResources().getString(R.string.get_it_scheduled_for_delivery_as_soon_as), StringUtils.capitalizeFully(buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability().toLowerCase()))));
                    } else {
                        textView_express_date.setVisibility(View.GONE);
                        textView_express_getby.setText(getResources().getString(R.string.schedule_delivery_bodfs));
                        textView_express_stock_msg1.setText(getResources().getString(R.string.schedule_delivery_bodfs));
                    }
                    // The COVID message mode hides the date and the get-by text and replaces the
                    // stock line, using GraphQL inventory when it exists.
                    if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
                        bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
                        textView_express_date.setVisibility(View.GONE);
                        textView_express_getby.setVisibility(View.GONE);
                        if (isNotNullInventoryObject("bodfs", buyBoxData.getBuyBoxInventoryInfo().get("BODFS"))) {
                            textView_express_stock_msg1.setText(Html.fromHtml(String.format(getResources().getString(R.string.bodfs_covid19_msg), "" + buyBoxData.getBuyBoxInventoryInfo().get("BODFS").getLocations().get(0).getInventory().getQuantity(), bodfsDeliveryZipCode)));
                        } else {
                            textView_express_stock_msg1.setText(getResources().getString(R.string.bodfs_covid19_msg_legacy));
                        }
                        textView_express_title.setText(getResources().getString(R.string.schedule_delivery_bodfs));
                    }
                }
                 else{
                    populateBBTBODFSInactive();
                }
            }
        }
        else {
            populateBBTBODFSInactive();
        }
        // Analytics are flagged only when the tile ended active.
        if(isEXPActive == true){
            analyticsLayer.setBODFSAVAILABLE(true);
        }
    }
    /**
     * Only items excluded from HI or AK need the user's state. When a saved STH ZIP and state
     * exist and the saved ZIP equals the dynamic ETA ZIP, the tile is filled from the saved state;
     * both matching branches make the same call. Otherwise the ZIP is looked up over the network
     * with hashCode(), the value the ZipAddressCallbackEvent handler compares before it fills the
     * tile. Items without exclusions store false under RECENT_STH_EXCLUDED and fill the tile at
     * once.
     */
    private void validateSTHZip(){
        if (buyBoxData.getShipping() != null) {
            if (buyBoxData.getShipping().getExcludedShipStates() != null) {
                if (buyBoxData.getShipping().getExcludedShipStates().contains("HI") || buyBoxData.getShipping().getExcludedShipStates().contains("AK")) {
                    if ((PIPUtils.getSTHZipCode(getContext()) != null) && (PIPUtils.getSTHState(getContext()) != null)) {
                        if (PIPUtils.getDynamicETAZipCode().equalsIgnoreCase(PIPUtils.getSTHZipCode(getContext())) && PIPUtils.getSTHExcludeState(getContext()))
                            populateBBTSTHLayout(fulfillmentOptions.isSTH(), PIPUtils.getSTHState(getContext()));
                        else if (PIPUtils.getDynamicETAZipCode().equalsIgnoreCase(PIPUtils.getSTHZipCode(getContext())) && !PIPUtils.getSTHExcludeState(getContext())) {
                            populateBBTSTHLayout(fulfillmentOptions.isSTH(), PIPUtils.getSTHState(getContext()));
                        } else {
                            // Until the lookup returns, the STH tile is not filled and no default
                            // tile is chosen.
                            bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
                            PIPNetworkUtils.makeWebCallWithZip(bodfsDeliveryZipCode, hashCode());
                        }
                    } else {
                        bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
                        PIPNetworkUtils.makeWebCallWithZip(bodfsDeliveryZipCode, hashCode());
                    }
                } else {
                    SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", false);
                    populateBBTSTHLayout(fulfillmentOptions.isSTH(), PIPUtils.getSTHState(getContext()));
                }
            } else {
                SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", false);
                populateBBTSTHLayout(fulfillmentOptions.isSTH(), PIPUtils.getSTHState(getContext()));
            }
        } else {
            SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", false);
            populateBBTSTHLayout(fulfillmentOptions.isSTH(), PIPUtils.getSTHState(getContext()));
        }
    }

    /**
     * Fills the ship-to-home tile in one of three states: excluded state (inactive, with a
     * change-ZIP link), available with online stock, or unavailable. The available state builds
     * the price label, the date and the message line, starts or stops the dynamic countdown and
     * sets isSTHActive. It always ends by choosing the default tile and sending analytics, so each
     * later call, as the ZIP and tile update events make, also reselects a tile.
     */
    private void populateBBTSTHLayout(boolean isSTHAvailable, String state) {
        constraintLayout_sth.setVisibility(View.VISIBLE);
        constraintLayout_deliverymsg_sth.setVisibility(View.GONE);
        String buybox_msg = "";
        // The excluded state takes priority even when the item ships and has stock.
        if (PIPUtils.getSTHExcludeState(getContext())) {
            //delivery is excluded for this state: disable the sth option
            textView_sth_getby.setText(String.format(getResources().getString(R.string.delivery_to_stores_in_state_not_available), state));
            textView_sth_zip.setVisibility(View.VISIBLE);
            textView_sth_zip.setEnabled(true);
            textView_sth_zip.setText(getResources().getString(R.string.change_zip));
            textView_sth_price.setVisibility(View.GONE);
            textView_sth_date.setVisibility(View.GONE);
            constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            imageView_sth_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_sth_inactive));
            textView_sth_title.setTextColor(getResources().getColor(R.color.RGB153));
            textView_sth_getby.setTextColor(getResources().getColor(R.color.RGB153));
            constraintLayout_sth.setEnabled(false);
            constraintLayout_deliverymsg_sth.setVisibility(View.GONE);
            isSTHActive = false;
        } else if (isSTHAvailable && fulfillmentOptions.isOnlineStockStatus()) {
            sthAvailabilityStatus = true;
            analyticsLayer.setSTHAvailable(true);

            Shipping shipping = buyBoxData.getShipping();
            bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
            textView_sth_price.setVisibility(View.VISIBLE);
            textView_sth_date.setVisibility(View.VISIBLE);
            textView_sth_zip.setVisibility(View.GONE);
            imageView_sth_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_sth_active));
            textView_sth_title.setTextColor(getResources().getColor(R.color.RGB51));
            textView_sth_getby.setTextColor(getResources().getColor(R.color.RGB102));
            constraintLayout_sth.setEnabled(true);
            constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            if (shipping != null) {
                // Price label examples: free shipping with message number "3" or "6", threshold
                // "$45.00" and a price not above it gives "FREE with $45 Order". Message number
                // "2" keeps "Standard Delivery". Other free cases give "FREE".
                boolean fs = shipping != null && (buyBoxData.getShipping().isEligibleForFreeShipping() || buyBoxData.getShipping().isItemLevelFreeShip());
                String price = "Standard Delivery";
                if (fs && shipping.getFreeShippingMessageNumber() != null && !shipping.getFreeShippingMessageNumber().equalsIgnoreCase("2")) {
                    if (shipping.getFreeShippingThreshold() != null && (shipping.getFreeShippingMessageNumber().equalsIgnoreCase("3") || shipping.getFreeShippingMessageNumber().equalsIgnoreCase("6")) && !checkProductPriceGreaterThanThreshold(shipping.getFreeShippingThreshold())) {
                        DecimalFormat formatter = new DecimalFormat("0");
                        // Drops the leading "$" and formats with no decimals, so "$45.00" becomes
                        // "45".
                        String threshold = formatter.format(Float.parseFloat(shipping.getFreeShippingThreshold().substring(1, shipping.getFreeShippingThreshold().length())));
                        price = "FREE" + " with $" + threshold + " Order";
                    } else {
                        price = "FREE";
                    }
                }

                //update sth date
                String startDate = shipping.getSthEstimatedShippingStartDate();
                String endDate = shipping.getSthEstimatedShippingEndDate();
                String date = "";
                // Equal start and end dates use the long day format; otherwise the short format,
                // which PIPUtils may render as a range.
                if (StringUtils.isNotEmpty(startDate) && StringUtils.isNotEmpty(endDate) && startDate.equalsIgnoreCase(endDate)) {
                    date = PIPUtils.getPickupAvailability(startDate, endDate, "EEE, MMM dd", "EEE, MMM dd");
                } else {
                    date = PIPUtils.getPickupAvailability(startDate, endDate, "MMM dd", "MMM dd");
                }
                // Saved for setAnalytics; the dynamic ETA branch writes the same value again.
                estimatedShippingDay = "sth-start:" + startDate + "_sth-end:" + endDate;
                // With GraphQL STH inventory, the message names the stock count and ZIP instead of
                // the date.
                if (isNotNullInventoryObject("sth", buyBoxData.getBuyBoxInventoryInfo().get("STH"))) {
                    int pickupQ = buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity();
                    buybox_msg = String.format(getResources().getString(R.string.in_stock_at_inventory_sth_boss_exp), pickupQ + "", bodfsDeliveryZipCode);
                } else {
                    // A formatted value that contains "-" is a range and reads "Expect it";
                    // otherwise "Get it by". Both end with the delivery ZIP in bold.
                    buybox_msg = (date.contains("-")) ? "Expect it " + "<b>" + date + "</b>" + " to " + "<b>" + bodfsDeliveryZipCode + "</b>" : "Get it by " + "<b>" + date + "</b>" + " to " + "<b>" + bodfsDeliveryZipCode + "</b>";
                }
                String getByText;
                // Backorders. Without an expected ship date, the date and change link are hidden
                // and a restock message shows; with a date, a no-charge message shows. Both label
                // the line "Backordered".
                if (buyBoxData.getFulfillmentOptions().isBackorderable()) {
                    if(buyBoxData.getBackorderExpectedShipDate() == null) {
                        textView_sth_date.setVisibility(View.GONE);
                        textView_sth_stock_msg1.setText(Html.fromHtml(getResources().getString(R.string.sth_backorder_restocked_msg)));
                        textView_sth_change_store.setVisibility(View.GONE);
                        textView_sth_msg1.setVisibility(View.GONE);
                        getByText = "Backordered";
                    } else {
                        textView_sth_stock_msg1.setText(Html.fromHtml(getResources().getString(R.string.sth_backorder_nocharge)));
                        textView_sth_change_store.setVisibility(View.VISIBLE);
                        textView_sth_msg1.setVisibility(View.VISIBLE);
                        getByText = "Backordered";
                    }
                    imageView_sth_stock_alert1.setVisibility(View.VISIBLE);
                    textView_sth_stock_msg1.setVisibility(View.VISIBLE);
                } else if (shipping.isDynamicEta()) {
                    // Dynamic ETA. Zero hours and minutes show only the date and stop any
                    // countdown. Otherwise the time left is shown, and detaRunnable is posted one
                    // minute out after any earlier post is removed.
                    detaHrs = shipping.getDynamicEtaTimeLeftHrs();
                    detaMins = shipping.getDynamicEtaTimeLeftMins();
                    detaDate = PIPUtils.getDETAAvailability(shipping.getSthEstimatedShippingEndDate(), "EEEE, MMM dd");
                    estimatedShippingDay = "sth-start:" + startDate + "_sth-end:" + endDate;
                    if (detaHrs == 0 && detaMins == 0) {
                        if (isNotNullInventoryObject("sth", buyBoxData.getBuyBoxInventoryInfo().get("STH"))) {
                            int pickupQ = buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity();
                            buybox_msg = String.format(getResources().getString(R.string.in_stock_at_inventory_sth_boss_exp), pickupQ + "", bodfsDeliveryZipCode);
                        } else {
                            buybox_msg = "Get it by <b>" + detaDate + "</b> to " + "<b>" + bodfsDeliveryZipCode + "</b>";
                        }
                        detaHandler.removeCallbacks(detaRunnable);
                        isDETATimerRunning = false;
                    } else {
                        // For example 1 hour 20 minutes reads "1 hr 20 mins ", and 0 hours 5
                        // minutes reads "5 mins ".
                        String timeLeftText = (detaHrs != 0 ? "" + detaHrs + (detaHrs > 1 ? " hrs " : " hr ") : "")
                                + (detaMins != 0 ? "" + detaMins + (detaMins > 1 ? " mins " : " min ") : " ");
                        if (isNotNullInventoryObject("sth", buyBoxData.getBuyBoxInventoryInfo().get("STH"))) {
                            buybox_msg = String.format(getResources().getString(R.string.in_stock_at_inventory_sth_boss_exp), buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity() + "", bodfsDeliveryZipCode) + "<br/>" + String.format(getResources().getString(R.string.sth_delivery_with_in_hours), timeLeftText, detaDate + "", bodfsDeliveryZipCode + "");
                        } else {
                            buybox_msg = String.format(getResources().getString(R.string.sth_delivery_with_in_hours), timeLeftText, detaDate + "", bodfsDeliveryZipCode + "");
                        }
                        detaHandler.removeCallbacks(detaRunnable);
                        isDETATimerRunning = true;
                        detaHandler.postDelayed(detaRunnable, 60000);
                    }
                    getByText = null;
                } else {
                    isDETATimerRunning = false;
                    getByText = null;
                }
                if(date == "" && getByText == null){
                    textView_sth_getby.setText(null);
                    textView_sth_date.setText(null);
                    textView_sth_msg1.setText(null);
                } else {
                    // Non-backordered items choose the label from the date form; backorders use
                    // the text set above.
                    if (!buyBoxData.getFulfillmentOptions().isBackorderable()) {
                        textView_sth_getby.setText((date.contains("-")) ? "Expect it" : "Get it by");
                    } else {
                        textView_sth_getby.setText(getByText);
                    }
                    textView_sth_date.setText(date);
                    textView_sth_msg1.setText(Html.fromHtml(buybox_msg));
                }
                // Green for any label containing "free" in any case, gray for all others.
                if (price.toLowerCase().contains("free")) {
                    textView_sth_price.setTextColor(getResources().getColor(R.color.green_color));
                } else {
                    textView_sth_price.setTextColor(getResources().getColor(R.color.RGB102));
                }
                textView_sth_price.setText(price);
                textView_sth_zip.setVisibility(View.GONE);
                isSTHActive = true;
            }
        } else {
            // Unavailable: inactive look, tile disabled, isSTHActive false.
            textView_sth_getby.setText(getResources().getString(R.string.not_available_for_this_item));
            textView_sth_price.setVisibility(View.GONE);
            textView_sth_date.setVisibility(View.GONE);
            constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            imageView_sth_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_sth_inactive));
            textView_sth_title.setTextColor(getResources().getColor(R.color.RGB153));
            textView_sth_getby.setTextColor(getResources().getColor(R.color.RGB153));
            constraintLayout_sth.setEnabled(false);
            constraintLayout_deliverymsg_sth.setVisibility(View.GONE);
            isSTHActive = false;
        }
        // The default tile is chosen here, after the STH state is known.
        populateBBTDefaultSelection();
        setAnalytics();
    }

    /**
     * Handles the presenter's instant checkout answer for this card only. Enabled settings show
     * the checkout button and a line with the delivery ZIP and the card brand with its last four
     * digits, such as "<brand>: **1234", colored in the accent color. A failed answer that carries
     * the update flag and enabled settings asks the user to update; every other case offers to
     * turn instant checkout on.
     */
    public void onEventMainThread(PIPInstantCheckoutCallbackEvent eventPIP) {
        //check the hashcode before executing the callback
        if (hashCode != eventPIP.getHashcode()) {
            return;
        }
        ((PIPActivity) getContext()).hideProgressDialog();
        if (eventPIP.isSuccess()) {
            if (eventPIP.isInstantCheckoutEnabled()) {
                turnOnInstantCheckoutText.setVisibility(View.GONE);
                instantCheckoutButton.setVisibility(View.VISIBLE);
                instantCheckoutUserDetails.setVisibility(View.VISIBLE);

                PostalDetails postalDetails = eventPIP.getAddress().getPostalDetails();
                // Throws when the address has no postal details, so such an answer stops here.
                Objects.requireNonNull(postalDetails);
                String zipCode = postalDetails.getZipCode();
                String cardLastFourDigits = eventPIP.getPaymentCard().getCardNumberLast4();
                String cardType = eventPIP.getPaymentCard().getCardBrand();
                // The detail line is written only when the ZIP is valid and the brand and digits
                // are present; otherwise the previous text stays.
                if (StringUtils.isNotEmpty(zipCode) && PIPUtils.isValidDeliveryZIPCode(zipCode) && StringUtils.isNotEmpty(cardLastFourDigits) && StringUtils.isNotEmpty(cardType)) {
                    String delivery_msg = getResources().getString(R.string.instant_checkout_delivery_zipcode, zipCode);
                    String payment_msg = " " + cardType + ": **" + cardLastFourDigits;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    SpannableString deliverySpanner = new SpannableString(delivery_msg);
                    // Colors only the ZIP inside the delivery text, found with indexOf.
                    deliverySpanner.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Org)), delivery_msg.indexOf(zipCode), delivery_msg.indexOf(zipCode) + zipCode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(deliverySpanner);
                    SpannableString paymentSpanner = new SpannableString(payment_msg);
                    paymentSpanner.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Org)), 0, paymentSpanner.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(paymentSpanner);
                    instantCheckoutUserDetails.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
                }
            } else {
                setTurnOnInstantCheckoutView();
            }
        } else {
            // A failed call can still say whether the saved settings need updating.
            if (eventPIP.getUpdateInstantCheckout()) {
                if (eventPIP.isInstantCheckoutEnabled()) {
                    turnOnInstantCheckoutText.setVisibility(View.VISIBLE);
                    instantCheckoutButton.setVisibility(View.GONE);
                    instantCheckoutUserDetails.setVisibility(View.GONE);
                    turnOnInstantCheckoutText.setText(getResources().getString(R.string.update_instant_checkout));
                } else {
                    setTurnOnInstantCheckoutView();
                }
            } else {
                setTurnOnInstantCheckoutView();
            }
        }
    }

    /**
     * Shared fallback: offer to turn instant checkout on and hide the button and details.
     */
    private void setTurnOnInstantCheckoutView() {
        turnOnInstantCheckoutText.setVisibility(View.VISIBLE);
        turnOnInstantCheckoutText.setText(getResources().getString(R.string.turn_on_instant_checkout));
        instantCheckoutButton.setVisibility(View.GONE);
        instantCheckoutUserDetails.setVisibility(View.GONE);
    }

    /**
     * Out-of-stock live goods show a seasonal store message instead of the delivery tiles. The
     * in-season flag chooses the wording, and both name the store.
     */
    private void populateBBTLiveGoodsLayout(boolean isPlantInSeason) {
        constraintLayout_buybox_tdq.setVisibility(View.GONE);
        constraintLayout_earliest_dd.setVisibility(View.GONE);
        consraintLayout_quantity.setVisibility(View.GONE);
        constraintLayout_livegood.setVisibility(View.VISIBLE);
        textView_live_good_store_msg.setVisibility(View.VISIBLE);
        if (isPlantInSeason) {
            textView_live_good_msg_inseason.setVisibility(View.VISIBLE);
            textView_live_good_msg_outseason.setVisibility(View.GONE);
            textView_live_good_store_msg.setText(Html.fromHtml(String.format(getResources().getString(R.string.plant_inseason_detail_msg), buyBoxData.getStoreName())));
        } else {
            textView_live_good_msg_outseason.setVisibility(View.VISIBLE);
            textView_live_good_msg_inseason.setVisibility(View.GONE);
            textView_live_good_store_msg.setText(Html.fromHtml(String.format(getResources().getString(R.string.plant_outseason_detail_msg), buyBoxData.getStoreName())));
        }
    }

    /**
     * Out-of-stock layout with an email notify form, prefilled for signed-in users. When no tile
     * is active, the message depends on the availability type: "Online" hides the store links,
     * "Shared" shows the change-store link with a store or all-stores message, and any other type
     * shows the store message without the notify form.
     */
    private void populateBBTOOSLayout() {
        if (UserSession.getInstance().hasUserSignedIn()) {
            if (!TextUtils.isEmpty(UserSession.getInstance().getUserDetails().emailId)) {
                editText_oos_emailid.setText(UserSession.getInstance().getUserDetails().emailId);
            }
        }
        editText_oos_emailid.setVisibility(View.VISIBLE);
        button_oos_notifyme.setVisibility(View.VISIBLE);
        analyticsLayer.setSTHOOS(true);
        // The messages change only when every tile is inactive; otherwise the form shows with its
        // existing text.
        if (!isSTHActive && !isBopisActive && !isBossActive && !isEXPActive) {
            if (fulfillmentOptions.getAvailabilityType().equalsIgnoreCase("Online")) {

                textView_oos_change_store.setVisibility(View.GONE);
                imageView_oos_alert2.setVisibility(View.GONE);
                textView_oos_msg2.setVisibility(View.GONE);

            } else if (fulfillmentOptions.getAvailabilityType().equalsIgnoreCase("Shared")) {
                textView_oos_change_store.setVisibility(View.VISIBLE);
                imageView_oos_alert2.setVisibility(View.VISIBLE);
                textView_oos_msg2.setVisibility(View.VISIBLE);
                if(buyBoxData.isOOSAtAllStores()){
                    textView_oos_msg1.setText(String.format(getResources().getString(R.string.bbt_item_oos_msg_all_stores)));
                } else {
                    textView_oos_msg1.setText(String.format(getResources().getString(R.string.bbt_item_oos_msg), UserSession.getInstance().getLocalizedStoreVO().name));
                }
            } else {
                textView_oos_msg2.setText(getResources().getString(R.string.bbt_item_oos_msg2));
                editText_oos_emailid.setVisibility(View.GONE);
                button_oos_notifyme.setVisibility(View.GONE);
                textView_oos_msg4.setVisibility(View.GONE);
                if(buyBoxData.isOOSAtAllStores()){
                    textView_oos_msg1.setText(String.format(getResources().getString(R.string.bbt_item_oos_msg_all_stores)));
                } else {
                    textView_oos_msg1.setText(String.format(getResources().getString(R.string.bbt_item_oos_msg), UserSession.getInstance().getLocalizedStoreVO().name));
                }
            }
        }
        constraintLayout_buybox_tdq.setVisibility(View.GONE);
        constraintLayout_oos.setVisibility(View.VISIBLE);
        constraintLayout_online_sku.setVisibility(View.VISIBLE);
        constraintLayout_earliest_dd.setVisibility(View.GONE);
        consraintLayout_quantity.setVisibility(View.GONE);
        editText_oos_emailid.setKeyImeChangeListener(new CustomEditTextListner.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    parentActivity.clearFocus();
            }
        });
    }

	/**
	 * With a protection plan SKU, this requests the plan details; ProtectionPlanCallbackEvent
	 * shows the row when they arrive. The checkbox then tracks the choice: ticked stores the SKU
	 * for add-to-cart, unticked clears it. Without a SKU the row is hidden.
	 */
	private void populateHdppLayout() {
		final String protectionPlanItemid = this.buyBoxData.getProtectionPlanSku();
		if (protectionPlanItemid != null) {
			// The request carries hashCode(), which the ProtectionPlanCallbackEvent handler
			// compares.
			PIPNetworkUtils.makeWebRequestToCheckProtectionPLan(protectionPlanItemid, buyBoxData.getStoreId(), buyBoxData.getStoreName(), buyBoxData.getStoreAddress(), hashCode());
			analyticsLayer.setHdppAvailable(true);
			hdppCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						protectionPlanSku = protectionPlanItemid;
					} else {
						protectionPlanSku = null;
					}

				}
			});
		} else {
			hdppLayout.setVisibility(View.GONE);
			hdppDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Compares hashCode(), the value sent with the request. The term length has every Y, e, a, r
	 * and s removed by a character class and is then trimmed, so "2 Years" becomes "2". The price
	 * is formatted like "$49.00".
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(ProtectionPlanCallbackEvent event) {
		// Only handle the response to the request this card made
		if (hashCode() != event.getHashcode()) {
			return;
		}
		if (event.isSuccess()) {
			hdppLayout.setVisibility(View.VISIBLE);
			hdppDivider.setVisibility(View.VISIBLE);
			PIPData data = event.getPipData();
			protectionPlanCategory = data.getProtectionPlanCategory();
			protectionPlanPrice = Float.parseFloat(data.getOriginalPrice());
			DecimalFormat df = new DecimalFormat("$0.00");
			String length = data.getTermLength();
			// A character class, not a word: it removes those letters wherever they appear.
			length = length.replaceAll("[Years]","").trim();
			Spanned html = Html.fromHtml(String.format(getResources().getString(R.string.add_protection_plan), length, df.format(protectionPlanPrice)));
			hdppDescriptionnText.setText(html);
		} else {
			hdppLayout.setVisibility(View.GONE);
			hdppDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Measurement section: "free" is highlighted in green in the quote text, and the phone number
	 * becomes a tappable span.
	 */
	private void populateScheduleAMeasurementLayout() {
		scheduleAMeasurementLayout.setVisibility(VISIBLE);

		TextViewExtensionUtilKt.setHighlightedWordColor(getAQuoteSamText, getResources().getColor(R.color.green_color), getResources().getString(R.string.free_caps));
		TextViewExtensionUtilKt.setClickablePhoneSpan(orCallSamText, getResources().getColor(R.color.Orange), getResources().getString(R.string.sam_phone_number));
	}

	/**
	 * Opens the measurement web page with the SKU, a SPECIAL_ORDER type, the model number and a
	 * fixed lead source as URL parameters.
	 */
	private void launchScheduleAMeasureWebView() {
		HashMap<String, String> scheduleAMeasureWebviewParamMap = new HashMap<String, String>();
		scheduleAMeasureWebviewParamMap.put("sku", buyBoxData.getItemId());
		scheduleAMeasureWebviewParamMap.put("skuType", "SPECIAL_ORDER");
		scheduleAMeasureWebviewParamMap.put("modelNumber", buyBoxData.getModelNumber());
		scheduleAMeasureWebviewParamMap.put("leadSource", "PIPapp");
		ThdInAppWebView thdInAppWebView = new ThdInAppWebView(getContext());
		thdInAppWebView.loadUrlWithHDToolBar(Environment.getInstance().getCompleteUrl("ScheduleAMeasurement", scheduleAMeasureWebviewParamMap, 1));
	}

	/**
	 * Shows the BRIO purchase content and builds one numbered row per instruction: a number label
	 * plus HTML text whose links can be tapped, with margins of 1 to 2 dp scaled by screen
	 * density. Rows are appended to brioInstallationSteps.
	 */
	private void populateBRIOLayout() {
		brioLayout.setVisibility(VISIBLE);
		quantityLayout.setVisibility(GONE);
		hdppDivider.setVisibility(GONE);

		String brioContent = buyBoxData.getBrioContent();
		if (!StringUtils.isEmpty(brioContent)) {
			howToBuyContent.setText(Html.fromHtml(brioContent));
		}
		List<String> bulletList = buyBoxData.getBrioInstructions();
		if ((bulletList != null && !bulletList.isEmpty())) {
			brioInstallationSteps.setVisibility(VISIBLE);
			TextView numericBullets, textBullets;
			int bulletNumber = 1;
			LinearLayout.LayoutParams bulletLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			float density = getResources().getDisplayMetrics().density;
			// dp to pixels by density: at density 3, 2 dp is 6 px.
			bulletLayoutParams.bottomMargin = (int) (2 * density);
			bulletLayoutParams.leftMargin = (int) (1 * density);

			LinearLayout.LayoutParams textBulletsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textBulletsLayoutParams.bottomMargin = (int) (2 * density);
			textBulletsLayoutParams.leftMargin = (int) (2 * density);

			// Each row is a horizontal LinearLayout holding the number label and the instruction
			// text.
			for (String item : bulletList) {

				numericBullets = new TextView(parentActivity);
				// bulletNumber starts at 1 and increases once per item, so the labels run 1, 2, 3 in list
				// order.
				numericBullets.setText(getResources().getString(R.string.numeric_bullets, bulletNumber++));
				numericBullets.setTextColor(Color.parseColor("#333333"));
				numericBullets.setTextAppearance(getContext(), R.style.Normal);

				textBullets = new TextView(parentActivity);
				textBullets.setTextAppearance(getContext(), R.style.Normal);
				textBullets.setTextColor(Color.parseColor("#333333"));
				textBullets.setText(Html.fromHtml(item));
				textBullets.setClickable(true);
				textBullets.setMovementMethod(LinkMovementMethod.getInstance());

				LinearLayout linearLayout = new LinearLayout(parentActivity);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.addView(numericBullets, bulletLayoutParams);
				linearLayout.addView(textBullets, textBulletsLayoutParams);

				brioInstallationSteps.addView(linearLayout);
			}

		}
	}

	//Appliances method
	private void populateApplianceLayout() {

		// Stacked appliance section. A final price above $396 shows the plain free delivery title.
		// Quantity controls are disabled, because appliances are added through the ZIP check and
		// the overlay.
		if (checkProductPriceGreaterThanThreshold("$396")) {
			applianceTitle.setText(getResources().getString(R.string.free_delivery));
		} else {
			applianceTitle.setText(getResources().getString(R.string.free_delivery_appliance));
		}
		buyBoxDividerLayout.setVisibility(View.GONE);
		applianceLayout.setVisibility(View.VISIBLE);
		applianceDeliveryLayout.setVisibility(View.GONE);
		quantityLayout.setVisibility(View.VISIBLE);
		applianceCheckZipCodeLayout.setVisibility(View.VISIBLE);
		// The ZIP field starts at the dynamic ETA ZIP, so the user can check at once.
		applianceDeliveryZipCodeEditText.setText(PIPUtils.getDynamicETAZipCode());
		minusButton.setEnabled(false);
		plusButton.setEnabled(false);
		minusButton.setColorFilter(getResources().getColor(R.color.light_grey_background_color));
		plusButton.setColorFilter(getResources().getColor(R.color.light_grey_background_color));
		editQuantity.setEnabled(false);

	}

    /**
     * Fills the pickup tile. The else-if chain is tested in order: out of stock at every store,
     * limited stock at a nearby store, in stock at a nearby store, limited stock at the current
     * store, not sold here, out of stock here, store SKU or in-store-only stock, alpha prompt, and
     * finally plain availability, where bDelivery false means unavailable. Only the nearby-store
     * and available branches set isBopisActive to true. The COVID hour note and the curbside row
     * are applied after the chain.
     */
    private void populateBBTBopisLayout(boolean bDelivery) {

        constraintLayout_livegood.setVisibility(View.GONE);
        constraintLayout_bopis.setVisibility(View.VISIBLE);
        constraintLayout_deliverymsg_bopis.setVisibility(View.VISIBLE);
        textView_bopis_info_line2.setTextAppearance(getContext(), R.style.Small);
        textView_bopis_info_line1.setTextAppearance(getContext(), R.style.Small);


        // Compares the data's pickup store with the store the user last chose; a different store
        // means the data describes a nearby store.
        boolean bIsCurrentPickupStore =
                buyBoxData.getStoreId().equals(UserSession.getInstance().getRecentUpdatedStoreId());

        SpannableStringBuilder spannableStringBuilder;
        String quantityText = "" + buyBoxData.getFulfillmentOptions().getStockQuantity();
        String storeName = buyBoxData.getStoreName();

        spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(quantityText + getContext().getString(R.string.in_stock_at) + storeName);
        // Reset before the chain; the unavailable branches set it to true again.
        isBossBopisOOS = false;
        textView_bopis_title.setText(
                getContext().getString(R.string.storepickup)
        );
        textView_bopis_title.setTextColor(
                getResources().getColor(R.color.RGB153)
        );
        textView_bopis_getby.setText(R.string.pickup);
        // Out of stock everywhere, unless the item is a store SKU or not sold here, which have
        // their own branches.
        if (buyBoxData.isOOSAtAllStores() && !fulfillmentOptions.isStoreSku() && !fulfillmentOptions.isNotSoldAtCurrentStore()) {
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_chk_nearby_store_bopistile.setVisibility(View.VISIBLE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_info_line2.setVisibility(View.GONE);
            textView_bopis_info_line1.setTextColor(ContextCompat.getColor(getContext(), R.color.RGB153));
            textView_bopis_info_line1.setText(getContext().getString(R.string.unavailable_all_store));
            // Older platforms only have the Context form of setTextAppearance.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textView_bopis_info_line1.setTextAppearance(getContext(), R.style.ExtraSmall);
            } else {
                textView_bopis_info_line1.setTextAppearance(R.style.ExtraSmall);
            }
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            constraintLayout_bopis.setEnabled(false);
            isBopisActive = false;
            isBossBopisOOS = true;
            analyticsLayer.setBopisOOS(true);
        } else if (!bIsCurrentPickupStore && fulfillmentOptions.isLimitedQuantity()) {
            // Limited stock at a nearby store: the tile is disabled and names both the current
            // store and the nearby one.
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_chk_nearby_store_bopistile.setVisibility(View.VISIBLE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_info_line2.setVisibility(View.GONE);
            textView_bopis_info_line1.setTextColor(ContextCompat.getColor(getContext(), R.color.RGB153));
            // Long store names are shortened so the message fits the tile
            String currentStoreName = UserSession.getInstance().getRecentUpdatedStoreName();
            if (currentStoreName.length() > 10) {
                // A name over 10 characters keeps its first 9 and gains "...", so a 12-letter name
                // shows as its first 9 letters followed by the dots.
                currentStoreName = UserSession.getInstance().getRecentUpdatedStoreName().substring(0, 9) + "...";
            }
            textView_bopis_info_line1.setText(getContext().getString(R.string.unavailable_at_currentstore_limitedqty_nearby,
                            currentStoreName, buyBoxData.getStoreName())
            );
            ((ConstraintLayout.LayoutParams) textView_bopis_info_line1.getLayoutParams()).setMargins(0, DeviceUtils.dipToPixel(1), 0, 0);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textView_bopis_info_line1.setTextAppearance(getContext(), R.style.ExtraSmall);
            } else {
                textView_bopis_info_line1.setTextAppearance(R.style.ExtraSmall);
            }
            textView_bopis_info_line1.setMaxLines(3);
            textView_bopis_info_line1.setTextColor(getResources().getColor(R.color.yellow_pickup_store));
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            constraintLayout_bopis.setEnabled(false);
            isBopisActive = false;
            isBossBopisOOS = false;
        } else if (!bIsCurrentPickupStore) {
            // The nearby store's distance is measured from the current store's coordinates; see
            // getDistanceToStore.
            StoreDetail storeDetail = UserSession.getInstance().getStoreInfoMap().get(Integer.parseInt(buyBoxData.getStoreId()));
            String formattedStoreDistance = getDistanceToStore(storeDetail);
            textView_bopis_stock_msg1.setText(Html.fromHtml(String.format(
                    getResources().getString(R.string.out_of_stockat_currentstore),
                    UserSession.getInstance().getRecentUpdatedStoreName())));

            textView_bopis_stock_msg2.setText(Html.fromHtml(String.format(
                    getResources().getString(R.string.in_stock_at_tile_with_distance), quantityText, buyBoxData.getStoreName(), formattedStoreDistance)));
            textView_bopis_stock_msg1.setVisibility(View.VISIBLE);
            textView_bopis_stock_msg2.setVisibility(View.VISIBLE);
            textView_bopis_date.setText(getContext().getString(R.string.today_pickupdistance, formattedStoreDistance));
            textView_bopis_date.setVisibility(View.VISIBLE);
            textView_bopis_getby.setVisibility(View.VISIBLE);
            textView_bopis_price.setVisibility(View.VISIBLE);
            textView_bopis_check_nearby_stores.setVisibility(View.VISIBLE);
            textView_chk_nearby_store_bopistile.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.GONE);
            textView_bopis_info_line2.setVisibility(View.GONE);
            textView_bopis_title.setTextColor(getResources().getColor(R.color.Black));
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_active));
            isBopisActive = true;
            analyticsLayer.setBopisAvailable(true);
        } else if (fulfillmentOptions.isLimitedQuantity()) {
            // Limited stock at the current store still counts as pickup available for analytics,
            // though the tile is disabled.
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_chk_nearby_store_bopistile.setVisibility(View.VISIBLE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_info_line1.setText(
                    getContext().getString(R.string.limited_stock_at_store, buyBoxData.getStoreName())
            );
            textView_bopis_info_line2.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis.setEnabled(false);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            isBopisActive = false;
            analyticsLayer.setBopisAvailable(true);
        } else if (fulfillmentOptions.isNotSoldAtCurrentStore()) {
            // Not sold at this store: disabled tile with a not-sold message.
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_chk_nearby_store_bopistile.setVisibility(View.VISIBLE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_info_line1.setTextColor(ContextCompat.getColor(getContext(), R.color.RGB153));
            textView_bopis_info_line1.setText(
                    getContext().getString(R.string.not_sold_at_store, buyBoxData.getStoreName())
            );
            textView_bopis_info_line2.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis.setEnabled(false);
            isBopisActive = false;
            isBossBopisOOS = true;
            analyticsLayer.setBopisOOS(true);
        } else if (fulfillmentOptions.isBopis_OOS() && !fulfillmentOptions.isStoreSku()) {
            // Out of stock at this store: disabled tile that links to nearby stores.
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_chk_nearby_store_bopistile.setVisibility(View.VISIBLE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_info_line1.setTextColor(ContextCompat.getColor(getContext(), R.color.RGB153));
            textView_bopis_info_line1.setText(getContext().getString(R.string.unavailable_at_store, buyBoxData.getStoreName()));
            textView_bopis_info_line2.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis.setEnabled(false);
            isBopisActive = false;
            isBossBopisOOS = true;
            analyticsLayer.setBopisOOS(true);
        } else if (fulfillmentOptions.isStoreSku() || (fulfillmentOptions.isValidStoreStatusType() && fulfillmentOptions.getStockQuantity() > 0 && !fulfillmentOptions.isBOPIS())) {
            // Store SKUs, or items with a valid store status and stock but no pickup, can only be
            // bought in store. Positive stock reads "available" with a stock line; otherwise a
            // visit-the-store message shows.
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_title.setText(getContext().getString(R.string.buy_in_store));
            textView_bopis_info_line1.setTextColor(getResources().getColor(R.color.RGB153));
            if (fulfillmentOptions.getStockQuantity() > 0) {
                textView_bopis_info_line2.setVisibility(View.VISIBLE);
                textView_bopis_info_line2.setText(Html.fromHtml(String.format(
                        getResources().getString(R.string.inventory_bopis_inactive), quantityText, buyBoxData.getStoreName())));
                textView_bopis_info_line1.setText(getContext().getString(R.string.available));
            } else {
                textView_bopis_info_line2.setVisibility(View.GONE);
                textView_bopis_info_line1.setText(
                        getContext().getString(R.string.visit_store_availability)
                );
                textView_bopis_info_line1.setMaxLines(3);
            }
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis.setEnabled(false);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            isBopisActive = false;
            // With GraphQL pickup data the lines are rewritten from it; see updateBopisNearBy.
            if (GenericExtensionsKt.isBopisGraphQlAvailable(buyBoxData.getBopisFulFillment())) {
                updateBopisNearBy();
            }
        } else if (fulfillmentOptions.isAlphaPrompt()) {
            // Alpha prompt items get the same buy-in-store display as store SKUs.
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_title.setText(getContext().getString(R.string.buy_in_store));
            textView_bopis_info_line1.setTextColor(getResources().getColor(R.color.RGB153));
            if (fulfillmentOptions.getStockQuantity() > 0) {
                textView_bopis_info_line2.setVisibility(View.VISIBLE);
                textView_bopis_info_line2.setText(Html.fromHtml(String.format(
                        getResources().getString(R.string.inventory_bopis_inactive), quantityText, buyBoxData.getStoreName())));
                textView_bopis_info_line1.setText(getContext().getString(R.string.available));
            } else {
                textView_bopis_info_line2.setVisibility(View.GONE);
                textView_bopis_info_line1.setText(
                        getContext().getString(R.string.visit_store_availability)
                );
            }
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis.setEnabled(false);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            isBopisActive = false;
            if (GenericExtensionsKt.isBopisGraphQlAvailable(buyBoxData.getBopisFulFillment())) {
                updateBopisNearBy();
            }
        } else {
            // bDelivery false marks pickup unavailable for this item; true shows it available at
            // the store with its stock count.
            if (!bDelivery) {
                textView_bopis_getby.setVisibility(View.GONE);
                textView_bopis_price.setVisibility(View.GONE);
                textView_bopis_stock_msg1.setVisibility(View.GONE);
                textView_bopis_stock_msg2.setVisibility(View.GONE);
                textView_bopis_check_nearby_stores.setVisibility(View.GONE);
                textView_bopis_date.setVisibility(View.GONE);
                textView_bopis_info_line1.setVisibility(View.VISIBLE);
                textView_bopis_info_line2.setVisibility(View.GONE);
                textView_bopis_info_line1.setText(
                        getContext().getString(R.string.not_available_for_this_item)
                );
                textView_bopis_info_line1.setTextColor(getResources().getColor(R.color.RGB153));
                imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
                constraintLayout_bopis.setEnabled(false);
                constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
                analyticsLayer.setBopisOOS(true);
                isBopisActive = false;
                isBossBopisOOS = true;
            } else {
                imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_active));
                textView_bopis_stock_msg1.setText(Html.fromHtml(String.format(
                        getResources().getString(R.string.in_stock_at_tile), quantityText,
                        buyBoxData.getStoreName())));
                textView_bopis_stock_msg1.setVisibility(View.VISIBLE);
                textView_bopis_stock_msg2.setVisibility(View.GONE);
                textView_bopis_date.setVisibility(View.VISIBLE);
                textView_bopis_getby.setVisibility(View.VISIBLE);
                textView_bopis_price.setVisibility(View.VISIBLE);
                textView_bopis_check_nearby_stores.setVisibility(View.VISIBLE);
                textView_chk_nearby_store_bopistile.setVisibility(View.GONE);
                textView_bopis_info_line1.setVisibility(View.GONE);
                textView_bopis_info_line2.setVisibility(View.GONE);
                textView_bopis_title.setTextColor(getResources().getColor(R.color.Black));
                isBopisActive = true;
                analyticsLayer.setBopisAvailable(true);
            }
        }

        // COVID-19 message, shown once the configured hour has passed
        if(StringUtils.isNotEmpty(Environment.getFireBaseConfigValue("EnableBopisCovid19MsgByHour"))) {
            // Only a config value made of digits is used, and only hours 0 to 23 with an active
            // pickup tile. When DateUtils.isCurrentTimePast returns true for that hour, the note
            // replaces the date and the tile reads "available".
            if(Environment.getFireBaseConfigValue("EnableBopisCovid19MsgByHour").matches("^[0-9]*$")) {
                int bopisHour = Integer.parseInt(Environment.getFireBaseConfigValue("EnableBopisCovid19MsgByHour"));
                if (bopisHour >= 0 && bopisHour <= 23 && isBopisActive) {
                    if (DateUtils.isCurrentTimePast(bopisHour)) {
                        textView_bopis_date.setVisibility(View.GONE);
                        imageView_bopis_covid_alert.setVisibility(View.VISIBLE);
                        textView_bopis_covid_msg.setVisibility(View.VISIBLE);
                        textView_bopis_getby.setText(R.string.available);
                    } else {
                        imageView_bopis_covid_alert.setVisibility(View.GONE);
                        textView_bopis_covid_msg.setVisibility(View.GONE);
                    }
                } else {
                    imageView_bopis_covid_alert.setVisibility(View.GONE);
                    textView_bopis_covid_msg.setVisibility(View.GONE);
                }
            }
            else {
                imageView_bopis_covid_alert.setVisibility(View.GONE);
                textView_bopis_covid_msg.setVisibility(View.GONE);
            }
        }

        //******Curbside - Free Pickup******
        if (Environment.isFeatureActive("EnableCurbSidePickupInPIP") &&
                UserSession.getInstance().getCurrentStoreVO().isCurbsidePickupAvailable && !fulfillmentOptions.isStoreSku()
                && !fulfillmentOptions.isLimitedQuantity() && !fulfillmentOptions.isNotSoldAtCurrentStore()) {

            // The curbside row needs the feature, curbside at the current store, and an item that
            // is not a store SKU, not limited and not unsold here.
            textView_bopisFreeCurbsidePickup.setText(Html.fromHtml(String.format(
                    getContext().getString(R.string.free_curbside_pickup))));
            textView_bopisFreeCurbsidePickup.setVisibility(View.VISIBLE);
            imageView_bopisFreeCurbside.setVisibility(View.VISIBLE);
            divider_bopisfree_pickup.setVisibility(View.VISIBLE);

        } else {
            textView_bopisFreeCurbsidePickup.setVisibility(View.GONE);
            imageView_bopisFreeCurbside.setVisibility(View.GONE);
            divider_bopisfree_pickup.setVisibility(View.GONE);

        }
    }

	private static final String LOG_TAG = "BuyBoxCard";

	/**
	 * Miles from the current store to the pickup store with one decimal place: 12.34 gives "12.3
	 * mi", and anything over 50, such as 63.2, gives ">50 mi". Without a current store the
	 * coordinates 0,0 are used. Any exception, such as a null pickup store, gives an empty string.
	 * String.format uses the default locale for the decimal mark.
	 */
	private String getDistanceToStore(StoreDetail pickupStore) {
		String formattedDistance;
		THDApplication.getInstance().getLocation();
		StoreVO store = UserSession.getInstance().getCurrentStoreVO();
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
		// A limit of 0 means no promotional limit. With limit 2, quantity 3 shows the message and
		// disables add-to-cart, and quantity 2 clears both.
		int promoquantity = buyBoxData.getFulfillmentOptions().getQuantityLimit();
		if ((promoquantity < qtySelected) && buyBoxData.getFulfillmentOptions().getQuantityLimit() > 0) {
			textView_bopis_stock_msg3.setText(Html.fromHtml(String.format(getContext().getString(R.string.bopis_msg_reduce_promotional_qty),
					buyBoxData.getFulfillmentOptions().getQuantityLimit())));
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

		// The same rule as the pickup version, applied to the ship-to-store message in yellow. All
		// these checks set button_bb_addtocart, so the last one run decides its state.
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
		// Uses the STH expected quantity as ship-to-store stock. With 4 expected, quantity 5 shows
		// the reduce message; with 0 expected it never shows.
		int actualInventory = buyBoxData.getFulfillmentOptions().getSthExpectedQuantity();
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

		// Stock 0 never blocks. The wording depends on whether the data's store is the user's
		// current store or a nearby one.
		if ((buyBoxData.getFulfillmentOptions().getStockQuantity() > 0) && (buyBoxData.getFulfillmentOptions().getStockQuantity() < qtySelected)) {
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

	/**
	 * The promotional limit is checked first: limit 5, expected 20 and quantity 6 show the
	 * promotional message. Otherwise a quantity above a positive expected stock shows the reduce
	 * message, for example expected 8 and quantity 10. A limit of 0 means no promotional limit.
	 */
	private void showSthExceedQtyMessage(int qtySelected) {

		int promoquantity = buyBoxData.getFulfillmentOptions().getQuantityLimit();
		int sthExpectedQuantity = buyBoxData.getFulfillmentOptions().getSthExpectedQuantity();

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

	/**
	 * Express delivery stock check: inventory 6 with quantity 7 shows the limit message and
	 * disables add-to-cart; inventory 0 never blocks.
	 */
	private void showBODFSExceedQtyMessage(int qtySelected, int actualInventory) {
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
	 * Stacked pickup section, a first-match chain: must buy in store, not sold, limited quantity
	 * (with call-store text when a phone number exists), out of stock, store SKU, then unavailable
	 * or available according to isDeliverThisItemAvailable. The bold status followed by " at
	 * <store> #<id>" is built at the end; when nothing is available the store part is dropped.
	 */
	private void populateBopisLayout(boolean isDeliverThisItemAvailable) {
		bopisLayout.setVisibility(View.VISIBLE);
		String storeId = buyBoxData.getStoreId();
		String storeName = buyBoxData.getStoreName();
		String availabilityStatus = "";
		String storeNameNumber = " at " + storeName + " #" + storeId; // Example: " at Decatur #1234"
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
				// The phone number is reformatted by removing "(" and turning ") " into "-", so
				// "(AAA) BBB-CCCC" becomes "AAA-BBB-CCCC".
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
				storeSkuOnlyMessage = ".";
			} else {
				storeSkuOnlyMessage = String.format(getResources().getString(R.string.store_sku_only_message), myStorePhoneNumber.replace("(", "").replace(") ", "-"));
			}
			// Store SKUs tell the user to visit the named store, followed by the phone text or
			// just a period.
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
				bopisAvailabilityStatus = true;
				analyticsLayer.setBopisAvailable(true);
			}
		}
		// From 14:00 device time, a visible add-to-cart row shows the pick-up-tomorrow note
		// instead of the availability title.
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
		// Curbside shows only with the feature on, curbside at the current store, and the
		// add-to-cart row visible.
		if (Environment.isFeatureActive("EnableCurbSidePickupInPIP")) {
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
		String deliverThisItemStatus = "<b>" + availabilityStatus + "</b> " + storeNameNumber;
		bopisDeliveryMessage.setText(Html.fromHtml(deliverThisItemStatus));
	}


    /**
     * Ship-to-store tile. With online stock and BOSS: an excluded state disables it; a backorder
     * with a ship date shows a backorder message; otherwise a known start date makes it active
     * with a pickup date and a stock line. Online stock without BOSS reads "not sold in stores",
     * and no online stock reads "not available". The curbside row is decided only in the first
     * case.
     */
    private void populateBBTBossLayout()
    {
        constraintLayout_boss.setVisibility(View.VISIBLE);
        constraintLayout_bopis.setVisibility(View.GONE);
        // Reset first; the two inactive branches at the end set it to true.
        isBossBopisOOS = false;

        if(fulfillmentOptions.isOnlineStockStatus() && fulfillmentOptions.isBOSS()) {
            // Check for excluded state
            Shipping shippingInfo = buyBoxData.getShipping();
            String currentState = UserSession.getInstance().getLocalizedStoreVO().stateProvince;
            boolean excludedShippingState = false;
            if (buyBoxData.getShipping()!=null && buyBoxData.getShipping().getExcludedShipStates() != null) {
                excludedShippingState = PIPHelperUtils.isBOSSDeliveryNotAvailableInState(buyBoxData.getShipping().getExcludedShipStates(), buyBoxData.getAllowableBOSSStates());
            }
            // Exclusion compares the excluded ship states with the allowed BOSS states through
            // PIPHelperUtils.
            if(excludedShippingState) {
                textView_boss_title.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB153));
                textView_boss_info_line1.setText(getContext().getString(com.garbetor.R.string.delivery_to_stores_in_state_not_available, UserSession.getInstance().getLocalizedStoreVO().stateProvince));
                textView_boss_info_line1.setVisibility(View.VISIBLE);
                textView_boss_getby.setVisibility(View.GONE);
                textView_boss_price.setVisibility(View.GONE);
                textView_boss_date.setVisibility(View.GONE);
                imageView_boss_stock_alert1.setVisibility(View.GONE);
                textView_boss_stock_msg1.setVisibility(View.GONE);
                textView_boss_stock_msg2.setVisibility(View.GONE);
                textView_chk_nearby_store_bosstile.setVisibility(View.VISIBLE);

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) textView_chk_nearby_store_bosstile.getLayoutParams();
                params.setMargins(0, DeviceUtils.dipToPixel(1),0,0);
                textView_chk_nearby_store_bosstile.setLayoutParams(params);
                imageView_boss_status.setImageDrawable(getResources().getDrawable(com.garbetor.R.drawable.ic_boss_bopis_inactive));

                constraintLayout_boss.setEnabled(false);
                constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
                isBossActive = false;
                bossAvailabilityStatus =false;
            } else {
                // A backorder with a ship date still counts as active and available.
                if(fulfillmentOptions.isBackorderable() && (buyBoxData.getBackorderExpectedShipDate() != null)) {
                    textView_boss_title.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.Black));
                    imageView_boss_status.setImageDrawable(getResources().getDrawable(com.garbetor.R.drawable.ic_boss_bopis_active));
                    bossAvailabilityStatus = true;
                    isBossActive = true;

                    textView_boss_getby.setVisibility(View.VISIBLE);
                    textView_boss_getby.setText((getContext().getString(R.string.boss_backorder_msg)));
                    textView_boss_getby.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB102));

                    textView_boss_price.setVisibility(View.VISIBLE);
                    textView_boss_date.setVisibility(View.VISIBLE);

                    textView_boss_stock_msg1.setText(Html.fromHtml(getContext().getString(R.string.boss_backorder_tile)));
                    textView_boss_stock_msg1.setVisibility(VISIBLE);
                    imageView_boss_stock_alert1.setVisibility(VISIBLE);
                    textView_boss_info_line1.setVisibility(View.GONE);

                    // The stock line prefers GraphQL BOSS inventory, then STH inventory, then a
                    // message without a count.
                    if (isNotNullInventoryObject("boss",buyBoxData.getBuyBoxInventoryInfo().get("BOSS"))) {
                        textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message), "" + (buyBoxData.getBuyBoxInventoryInfo().get("BOSS")).getLocations().get(0).getInventory().getQuantity(), buyBoxData.getStoreName())));
                    } else if (isNotNullInventoryObject("boss",buyBoxData.getBuyBoxInventoryInfo().get("STH"))) {
                        textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message), "" + (buyBoxData.getBuyBoxInventoryInfo().get("STH")).getLocations().get(0).getInventory().getQuantity(), buyBoxData.getStoreName())));

                    }else {
                        textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message_legacy), buyBoxData.getStoreName())));
                    }
                    textView_boss_stock_msg2.setVisibility(View.VISIBLE);

                    textView_chk_nearby_store_bosstile.setVisibility(View.GONE);
                    if (shippingInfo != null  && shippingInfo.getBossEstimatedShippingStartDate() != null) {
                        String startDate = shippingInfo.getBossEstimatedShippingStartDate();
                        String endDate = shippingInfo.getBossEstimatedShippingEndDate();
                        String dateToDisplay;
                        // Equal start and end dates use the long day format; otherwise the short
                        // one.
                        if(StringUtils.isNotEmpty(startDate) && StringUtils.isNotEmpty(endDate) && startDate.equalsIgnoreCase(endDate)) {
                            dateToDisplay = PIPUtils.getPickupAvailability(startDate, endDate,"EEE, MMM dd","EEE, MMM dd");
                        } else {
                            dateToDisplay = PIPUtils.getPickupAvailability(startDate, endDate,"MMM dd","MMM dd");
                        }
                        textView_boss_date.setText(dateToDisplay);
                    } else {
                        // INVISIBLE rather than GONE, so the tile keeps its height.
                        textView_boss_date.setVisibility(View.INVISIBLE);
                    }

                    textView_boss_change_store.setVisibility(View.VISIBLE);
                } else if (shippingInfo != null && shippingInfo.getBossEstimatedShippingStartDate() != null)
                {
                    // A normal available ship-to-store item with a known start date.
                    String startDate = shippingInfo.getBossEstimatedShippingStartDate();
                    String endDate = shippingInfo.getBossEstimatedShippingEndDate();
                    String dateToDisplay;
                    if(StringUtils.isNotEmpty(startDate) && StringUtils.isNotEmpty(endDate) && startDate.equalsIgnoreCase(endDate)) {
                        dateToDisplay = PIPUtils.getPickupAvailability(startDate, endDate,"EEE, MMM dd","EEE, MMM dd");
                    } else {
                        dateToDisplay = PIPUtils.getPickupAvailability(startDate, endDate,"MMM dd","MMM dd");
                    }
                    textView_boss_title.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.Black));
                    imageView_boss_status.setImageDrawable(getResources().getDrawable(com.garbetor.R.drawable.ic_boss_bopis_active));
                    textView_boss_date.setText(dateToDisplay);

                    if (isNotNullInventoryObject("boss",buyBoxData.getBuyBoxInventoryInfo().get("BOSS"))) {
                        textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message), "" + (buyBoxData.getBuyBoxInventoryInfo().get("BOSS")).getLocations().get(0).getInventory().getQuantity(), buyBoxData.getStoreName())));
                    } else if (isNotNullInventoryObject("boss",buyBoxData.getBuyBoxInventoryInfo().get("STH"))) {
                        textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message), "" + (buyBoxData.getBuyBoxInventoryInfo().get("STH")).getLocations().get(0).getInventory().getQuantity(), buyBoxData.getStoreName())));
                    }else
                    {
                        textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message_legacy), buyBoxData.getStoreName())));
                    }

                    textView_boss_stock_msg2.setVisibility(VISIBLE);
                    textView_boss_stock_msg1.setVisibility(View.GONE);
                    imageView_boss_stock_alert1.setVisibility(View.GONE);
                    textView_boss_info_line1.setVisibility(View.GONE);

                    textView_boss_change_store.setVisibility(View.VISIBLE);


                    textView_boss_getby.setVisibility(View.VISIBLE);
                    textView_boss_getby.setText((getContext().getString(R.string.pickup)));
                    textView_boss_getby.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB102));

                    textView_boss_price.setVisibility(View.VISIBLE);
                    textView_boss_date.setVisibility(View.VISIBLE);
                    textView_chk_nearby_store_bosstile.setVisibility(View.GONE);

                    isBossActive = true;
                    bossAvailabilityStatus = true;
                    // Analytics are told BOSS is available only in this normal case.
                    analyticsLayer.setBossAvailable(true);
                }
            }

            // The curbside row depends on the feature and on the current store offering curbside.
            if(Environment.isFeatureActive("EnableCurbSidePickupInPIP") && UserSession.getInstance().getCurrentStoreVO().isCurbsidePickupAvailable) {
                textView_bossFreeCurbsidePickup.setText(Html.fromHtml(String.format(getContext().getString(R.string.free_curbside_pickup))));
                textView_bossFreeCurbsidePickup.setVisibility(View.VISIBLE);
                imageView_bossFreeCurbside.setVisibility(View.VISIBLE);
                divider_bossfree_pickup.setVisibility(View.VISIBLE);


            } else {
                textView_bossFreeCurbsidePickup.setVisibility(View.GONE);
                imageView_bossFreeCurbside.setVisibility(View.GONE);
                divider_bossfree_pickup.setVisibility(View.GONE);
            }
        } else if(fulfillmentOptions.isOnlineStockStatus() && !fulfillmentOptions.isBOSS()) {
            // Online stock without BOSS: the item is sold online but not through stores.
            textView_boss_title.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB153));
            textView_boss_date.setVisibility(View.GONE);
            textView_boss_price.setVisibility(View.GONE);
            imageView_boss_stock_alert1.setVisibility(View.GONE);
            textView_boss_stock_msg2.setVisibility(View.GONE);
            textView_boss_stock_msg1.setVisibility(View.GONE);
            textView_boss_getby.setVisibility(View.VISIBLE);
            textView_boss_getby.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB153));
            textView_boss_getby.setText(getContext().getString(R.string.not_sold_in_stores));
            textView_chk_nearby_store_bosstile.setVisibility(View.GONE);
            isBossActive = false;
            imageView_boss_status.setImageDrawable(getResources().getDrawable(com.garbetor.R.drawable.ic_boss_bopis_inactive));
            constraintLayout_boss.setEnabled(false);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            bossAvailabilityStatus = false;
            isBossBopisOOS = true;
        } else {
            // No online stock: the tile reads not available.
            textView_boss_title.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB153));
            textView_boss_date.setVisibility(View.GONE);
            textView_boss_price.setVisibility(View.GONE);
            imageView_boss_stock_alert1.setVisibility(View.GONE);
            textView_boss_stock_msg2.setVisibility(View.GONE);
            textView_boss_stock_msg1.setVisibility(View.GONE);
            textView_boss_getby.setVisibility(View.VISIBLE);
            textView_boss_getby.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB153));
            textView_boss_getby.setText(getContext().getString(R.string.not_available_for_this_item));
            textView_chk_nearby_store_bosstile.setVisibility(View.GONE);
            isBossActive = false;
            imageView_boss_status.setImageDrawable(getResources().getDrawable(com.garbetor.R.drawable.ic_boss_bopis_inactive));
            constraintLayout_boss.setEnabled(false);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            bossAvailabilityStatus = false;
            isBossBopisOOS = true;
        }
    }

    /**
     * Uses the device's default time zone. 14:00 or later counts, so 13:59 is false and 14:00 is
     * true.
     */
    private boolean isCurrentTimePast2PM() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        if(hours >= 14) {
            return true;
        }
        return false;
    }

    /**
     * Stacked ship-to-store section. With online stock it is marked available, the stock line is
     * set, and a known start date gives "Available for pickup" with the date. The curbside row
     * depends on the add-to-cart row already being visible.
     */
    private void populateBossLayout() {
        bossLayout.setVisibility(View.VISIBLE);
        buyBoxData.getStoreId();
        buyBoxData.getStoreName();

        if (fulfillmentOptions.isOnlineStockStatus()) {
            bossAvailabilityStatus=true;
            analyticsLayer.setBossAvailable(true);
            if (isNotNullInventoryObject("boss",buyBoxData.getBuyBoxInventoryInfo().get("BOSS"))) {
                textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message),"" + (buyBoxData.getBuyBoxInventoryInfo().get("BOSS")).getLocations().get(0).getInventory().getQuantity(), buyBoxData.getStoreName())));
            } else if (isNotNullInventoryObject("boss",buyBoxData.getBuyBoxInventoryInfo().get("STH"))) {
                textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message), "" + (buyBoxData.getBuyBoxInventoryInfo().get("STH")).getLocations().get(0).getInventory().getQuantity(), buyBoxData.getStoreName())));
            }
            else {
                textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message_legacy), buyBoxData.getStoreName())));
            }

            bossDeliveryMessage.setVisibility(View.VISIBLE);

            Shipping shippingInfo = buyBoxData.getShipping();

            if (shippingInfo != null && shippingInfo.getBossEstimatedShippingStartDate() != null) {
                bossDeliveryDate.setVisibility(View.VISIBLE);
                String startDate = shippingInfo.getBossEstimatedShippingStartDate();
                String endDate = shippingInfo.getBossEstimatedShippingEndDate();
                String dateToDisplay = PIPUtils.getPickupAvailability(startDate, endDate, "MMM dd");
                // Saved for setAnalytics in the boss form.
                estimatedShippingDay = "boss-start:" + startDate + "_boss-end:" + endDate;
                bossDeliveryDate.setText(Html.fromHtml("Available for pickup  <b>" + dateToDisplay + "</b>"));
            } else {
                bossDeliveryDate.setText(Html.fromHtml("Available for pickup  <b>" + "" + "</b>"));
            }
        } else {
            bossDeliveryMessage.setVisibility(View.GONE);
            bossDeliveryDate.setText(Html.fromHtml("Available for pickup  <b>" + "" + "</b>"));
        }

        if(Environment.isFeatureActive("EnableCurbSidePickupInPIP") && UserSession.getInstance().getCurrentStoreVO().isCurbsidePickupAvailable && bossAddToCartLayout.getVisibility() == View.VISIBLE) {
            bossFreeCurbsidePickup.setText(Html.fromHtml(String.format(getContext().getString(R.string.free_curbside_pickup))));
            bossFreeCurbsidePickup.setVisibility(View.VISIBLE);
            bossCurbsideHowItWorks.setVisibility(View.VISIBLE);
        } else {
            bossFreeCurbsidePickup.setVisibility(View.GONE);
            bossCurbsideHowItWorks.setVisibility(View.GONE);
        }
    }

	/**
	 * Stacked ship-to-home section. The top text is the price label and the bottom text the date
	 * or countdown line, both HTML. Available items also show express delivery options when BODFS
	 * applies, either from the network (without regional assortment) or from the charge and date
	 * in the data. Unavailable items show the out-of-stock notify form and hide the quantity and
	 * BODFS rows.
	 */
	private void populateSTHLayout(boolean isDeliveryAvailable) {

		sthLayout.setVisibility(View.VISIBLE);
		String bottomText = "";
		String topText = "";
		// Available only with delivery offered and online stock; anything else goes to the
		// out-of-stock branch.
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
			// Free when the item or the order qualifies for free shipping.
			boolean isFreeDelivery = shipping != null && (buyBoxData.getShipping().isEligibleForFreeShipping() || buyBoxData.getShipping().isItemLevelFreeShip());

			if (isFreeDelivery) {
				String defaultMessage = getResources().getString(R.string.sth_free_deliver_message);

				// Message "3" or "6" with a threshold: a price above the threshold shows the free
				// message alone; otherwise the free message is followed by the threshold in whole
				// dollars, so "$45.00" adds " with $45 Order".
				if (shipping.getFreeShippingThreshold() != null && shipping.getFreeShippingMessageNumber() != null
						&& (shipping.getFreeShippingMessageNumber().equalsIgnoreCase("3") || shipping.getFreeShippingMessageNumber().equalsIgnoreCase("6"))) {
					if (checkProductPriceGreaterThanThreshold(shipping.getFreeShippingThreshold())) {
						topText = getResources().getString(R.string.sth_free_deliver_message);
					} else {
						DecimalFormat df = new DecimalFormat("0");
						String freeShippingThreshold = shipping.getFreeShippingThreshold();
						String thresold = freeShippingThreshold.substring(1, freeShippingThreshold.length());
						topText = getResources().getString(R.string.sth_free_deliver_message) + " with $" + df.format(Float.parseFloat(thresold)) + " Order";
					}
				} else if (shipping.getFreeShippingMessageNumber() == null || !shipping.getFreeShippingMessageNumber().equalsIgnoreCase("2")) {
					// Any other message number except "2" shows the default free message; "2"
					// keeps "Standard Delivery".
					topText = defaultMessage;
				}
			}

			if (shipping != null) {
				String startDate = shipping.getSthEstimatedShippingStartDate();
				String endDate = shipping.getSthEstimatedShippingEndDate();
				estimatedShippingDay = "sth-start:" + startDate + "_sth-end:" + endDate;
				// An empty estimate leaves the bottom line blank; a value containing "-" reads
				// "Expect it", anything else "Get it by".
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
						// Zero time left: show only the date and stop any countdown.
						bottomText = "Get it by <b>" + detaDate + "</b>";
						detaHandler.removeCallbacks(detaRunnable);
						isDETATimerRunning = false;
					} else {
						// With GraphQL STH inventory, a stock line comes before the countdown
						// line, joined by <br/>.
						boolean isSTHStoreEnable = isNotNullInventoryObject("sth", buyBoxData.getBuyBoxInventoryInfo().get("STH"));

						if (isSTHStoreEnable) {
							bottomText = String.format(getResources().getString(R.string.in_stock_at_inventory_sth_boss_exp), "" + buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity(), bodfsDeliveryZipCode) +
									"<br/>" + String.format(getResources().getString(R.string.sth_delivery_with_in_hours), "" + (detaHrs != 0 ? "" + detaHrs + (detaHrs <= 1 ? " hr " : " hrs ") : "") + (detaMins != 0 ? "" + detaMins + (detaMins <= 1 ? " min " : " mins ") : " "), "" + detaDate, "" + bodfsDeliveryZipCode);
						} else {
							bottomText = String.format(getResources().getString(R.string.sth_delivery_with_in_hours), "" + (detaHrs != 0 ? "" + detaHrs + (detaHrs <= 1 ? " hr " : " hrs ") : "") + (detaMins != 0 ? "" + detaMins + (detaMins <= 1 ? " min " : " mins ") : " "), "" + detaDate, "" + bodfsDeliveryZipCode);
						}

						/* Handling the Timer */
						detaHandler.removeCallbacks(detaRunnable);
						// Remove any earlier post, then post one minute out, so only one countdown
						// chain runs.
						isDETATimerRunning = true;
						detaHandler.postDelayed(detaRunnable, 1 * 60 * 1000);
					}
				} else {
					isDETATimerRunning = false;
				}
			}
			// Express delivery options appear under ship to home when BODFS also applies.
			if (fulfillmentOptions.isBODFS()) {
				analyticsLayer.setBODFSAVAILABLE(true);
				bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
				if (!Environment.isFeatureActive("EnableRegionalAssortmentInPIP")) {
					PIPNetworkUtils.makeWebRequestToCheckAvailabilityV2(buyBoxData.getItemId(), Integer.toString(getIntQuantity()), bodfsDeliveryZipCode, true, hashCode());
				} else {
					String bodfsDeliveryCharges = buyBoxData.getFulfillmentOptions().getBodfsDeliveryCharges();
					String bodfsDeliveryDateAvailability = buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability();
					// Both the charge and the date are needed to show the options line.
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
			// "Out of Stock Online" when the item is online OOS or delivery is offered; otherwise
			// delivery is unavailable for the product.
			topText = fulfillmentOptions.isOutOfStockOnline() || isDeliveryAvailable ? "Out of Stock Online" : "Delivery is unavailable for this product";
			oosNotificationLayout.setVisibility(View.VISIBLE);
			analyticsLayer.setSTHOOS(true);
			// Signed-in users get their email filled into the notify field.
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
		sthDeliveryMessage.setText(Html.fromHtml(topText));
		sthDeliveryDate.setText(Html.fromHtml(bottomText));
	}

	/**
	 * Builds "<schedule text with charge><how it works>" as one spannable. The charge through the
	 * end of the schedule text and the delivery mode name are bold; the how-it-works tail is
	 * colored, has no underline and opens the delivery how-it-works page. The COVID flag swaps in
	 * the schedule-delivery wording and bolds that mode name instead.
	 */
	private void populateBODFSLayoutRegAssortment() {
		bodfsLayoutRegAssortment.setVisibility(View.VISIBLE);
		bodfsLayout.setVisibility(View.GONE);

		analyticsLayer.setBODFSAVAILABLE(true);

		// In COVID mode the delivery message stays hidden and the add button keeps its current
		// visibility.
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

			// Position of the express mode name in the combined text, used for the bold span.
			int startBold = finalText.indexOf(getResources().getString(R.string.express_delivery));
			int endBold = startBold + getResources().getString(R.string.express_delivery).length();

			if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
				textSchedule = getResources().getString(R.string.bodfs_schedule_delivery, bodfsDeliveryCharges);
				finalText = textSchedule + howItWorkstitle;
				startBold = finalText.indexOf(getResources().getString(R.string.schedule_delivery_bodfs));
				endBold = startBold + getResources().getString(R.string.schedule_delivery_bodfs).length();
			}
			// The how-it-works text starts where the schedule text ends; that tail becomes the
			// link.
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
					ds.setColor(getContext().getResources().getColor(R.color.bluesteel));
					ds.setUnderlineText(false); // set to false to remove underline
				}
			};

			// Bold runs from the first occurrence of the charge up to where the how-it-works text
			// starts.
			ss.setSpan(new StyleSpan(Typeface.BOLD), startIndexCharges, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new StyleSpan(Typeface.BOLD), startBold, endBold, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(clickableSpan, startIndex, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			bodfsDeliveryShippingRegAssortment.setMovementMethod(LinkMovementMethod.getInstance());
			bodfsDeliveryShippingRegAssortment.setText(ss);
			bodfsDeliveryShippingRegAssortment.setVisibility(View.VISIBLE);
		} else {
			bodfsDeliveryShippingRegAssortment.setVisibility(View.GONE);
		}

	}

	/**
	 * The stacked express section starts in ZIP entry mode with the dynamic ETA ZIP; the add
	 * button appears only after a successful check.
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

	/**
	 * Shows the deal expiry line for a first DISCOUNT promotion that has a start date. The end
	 * date is reformatted from "MM/dd/yyyy" to "M/d/yyyy", parsed, passed through
	 * DateUtils.addADayMillis and measured in hours from now in Eastern time. Results from 0 to 48
	 * hours show the line: above 24, for example 30, reads "ends tomorrow"; 24 or less, for
	 * example 10, reads "ends today". Outside that range, for example 50, the line is hidden.
	 */
	private void updateValidity() {
		List<Promotions> promotions = buyBoxData.getPromotions();
		Promotions promotion = null;
		if (promotions != null && promotions.size() > 0 && promotions.get(0) != null) {
			promotion = promotions.get(0);
		}

		if (promotion != null && promotion.getPromotionEntry() != null && promotion.getPromotionEntry().size() > 0 && promotion.getPromotionEntry().get(0) != null &&
				promotion.getPromotionEntry().get(0).getPromoType().equals("DISCOUNT")) {
			if (StringUtils.isNotEmpty(promotion.getPromotionEntry().get(0).getDiscountStartDate())) {
				long time = DateUtils.parseDateWithGivenFormat("M/d/yyyy", DateUtils.formatDate(promotion.getPromotionEntry().get(0).getDiscountEndDate(), "MM/dd/yyyy", "M/d/yyyy")).getTime();
				float hours = DateUtils.getHoursFromCurrentEST(DateUtils.addADayMillis(time));
				if (!(hours > 48 || 0 > hours)) {
					if (hours > 24) {
						priceUrgencyLayout.setVisibility(View.VISIBLE);
						validity.setVisibility(View.VISIBLE);
						String updateDate = getResources().getString(R.string.price_urgency_ends_tomorrow);
						String fullString = getResources().getString(R.string.extra_savings_ends_date, updateDate);
						validity.setText(Html.fromHtml(fullString));
						// The expiry line takes the urgency area's place, so the inventory message
						// is hidden.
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

	/**
	 * Replaces normal clicks with a touch check: when the finger lifts at or beyond the right edge
	 * minus the right padding, where the compound drawable sits, it calls onClick. It returns true
	 * for every event, so touches elsewhere on the text do nothing.
	 */
	private void setPlusButtonRightClickable(TextView txtview) {
		txtview.setOnTouchListener((v, event) -> {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (event.getRawX() >= (txtview.getRight() - txtview.getTotalPaddingRight())) {
					onClick(txtview);
				}
			}
			return true;
		});
	}

	/**
	 * Removes "$" from the threshold, and "$" and commas from the shown final price, then compares
	 * strictly: "$1,099.00" against "$396" is true, and a price equal to the threshold is false.
	 * Any parse failure, such as non-numeric price text, returns false.
	 */
	private boolean checkProductPriceGreaterThanThreshold(String freeShippingThreshold) {
		Float price;
		boolean isMoreThanThreshold = false;
		freeShippingThreshold = freeShippingThreshold.replace("$", "");
		try {
			price = Float.parseFloat(freeShippingThreshold);
			Float finalPriceDummy = Float.parseFloat(finalPrice.getText().toString().replaceAll("[$,]", ""));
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

		// Stacked notify flow. A valid email with a network connection creates a user;
		// UserCreatedEvent then creates a watcher, and WatcherCreatedEvent hides the progress
		// dialog. An invalid email or no network shows a red message instead.
		boolean isEmailValid = HelpUtils.isValidEmail(oosEmailEditText.getText());
		if (isEmailValid) {
			boolean isNetworkAvailable = DeviceUtils.isNetworkConnectedOrConnecting(parentActivity);
			if (isNetworkAvailable) {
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
		// The pricing info sheet receives the product data, the store and whether the item is
		// SBOTD.
		Bundle bundle = new Bundle();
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



    /**
     * Expects the price map to be a HashMap and at least one promotion to exist. The first entry's
     * long description goes along with the map.
     */
    public void onPriceDetailsClick(View view) {
        HashMap<String, String> priceMap = (HashMap<String, String>) this.buyBoxData.getPriceMap();
        Promotions promotions = this.buyBoxData.getPromotions().get(0);
        Bundle bundle = new Bundle();

        if (promotions != null) {
            String promoLongDescription = promotions.getPromotionEntry().get(0).getPromoLongDescription();
            bundle.putString("KEY_PROMO_DESCRIPTION", promoLongDescription);
        }

        bundle.putSerializable("KEY_PRICE_MAP", priceMap);
        bundle.putParcelable("PDP_ACTIVITY_PDP_DATA", buyBoxData.getPdpDataParcelable());
        bundle.putString("FULFILLMENTOPTION_STORE_ID", buyBoxData.getStoreId());
        parentActivity.launchPIPPricingDetails(bundle);
    }

    public void onInstantRebateDetailsClick(View view) {
        // The rebate sheet reuses the pricing details screen, marked as coming from rebate pricing
        // and given the provider name when one exists.
        HashMap<String, String> priceMap = (HashMap<String, String>) this.buyBoxData.getPriceMap();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_PRICE_MAP", priceMap);
        bundle.putBoolean("IS_FROM_REBATE_PRICING", true);

        if (StringUtils.isNotEmpty(this.buyBoxData.getRebateDescription())) {
            bundle.putString("REBATE_PROVIDER_NAME", this.buyBoxData.getRebateDescription());
        }

        parentActivity.launchPIPPricingDetails(bundle);
    }


    /**
     * Copies the current quantity and the shown price, without "$" and commas, into the parcelable
     * before opening shipping options. Without the parcelable a toast shows instead.
     */
    private void launchShippingOptionsActivity() {
        ShippingOptionsParcelable shippingOptionsParcelable = buyBoxData.getShippingOptionsParcelable();
        if (null != shippingOptionsParcelable) {
            shippingOptionsParcelable.sthQuantity = getQuantity();
            shippingOptionsParcelable.productPrice = finalPrice.getText().toString().replaceAll("[$,]", "");

            Intent intent = new Intent(getContext(), ShippingOptionsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("SHIPPING_OPTIONS_PARCELABLE_DATA", shippingOptionsParcelable);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
            ((AbstractActivity) getContext()).startActivityAnimation("");
            analyticsLayer.trackEvent("shipping options");
        } else {
            Toast.makeText(getContext(), "Not able to fetch Product at the moment!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void callStore() {
        // Dials the localized store's number only on devices with telephony; others get a toast.
        if (DeviceUtils.isTelephonyEnabled(getContext())) {
            UserSession userSession = UserSession.getInstance();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + userSession.getLocalizedStoreVO().telephoneNumber));
            getContext().startActivity(intent);
            ((AbstractActivity) getContext()).startActivityAnimation("");
        } else {
            ((AbstractActivity) getContext()).showToast("Operation not supported!", Toast.LENGTH_SHORT);
        }
    }

    private void launchCart() {
        ((AbstractActivity) getContext()).startCart();
    }

    /**
     * Opens the store details for the data's store id.
     */
    private void launchStoreDetailsActivity() {
        Intent intent = new Intent(getContext(), StoreDetailActivity.class);
        intent.putExtra("STORE_ID", buyBoxData.getStoreId());
        getContext().startActivity(intent);
        ((AbstractActivity) getContext()).startActivityAnimation("");
    }

    /**
     * Stacked quantity stepper, 1 to 999. Empty text or 0 disables the buy buttons and shows the
     * hint "0", and every change reports the quantity to the host. Minus stops at 1 and plus at
     * 999.
     */
    private void populateQuantityLayout() {
        quantityLayout.setVisibility(View.VISIBLE);

        editQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String quantity = editQuantity.getText().toString();
                // An empty or zero quantity disables every buy button through toggleClicks.
                if (quantity != null && !quantity.equals("") && (Integer.parseInt(quantity) != 0)) {
                    toggleClicks(true);
                } else {
                    toggleClicks(false);
                    editQuantity.setHint("0");
                }
                notifyQuantityChange();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String qty = editQuantity.getText().toString();
                if (StringUtils.isNotEmpty(qty)) {
                    Integer quantity = Integer.valueOf(qty);
                    // Minus is disabled at 1 or less; above that it is enabled and tinted.
                    if (quantity <= 1) {
                        minusButton.setEnabled(false);
                        minusButton.setAlpha(0.5f);
                    } else {
                        minusButton.setEnabled(true);
                        minusButton.setColorFilter(getResources().getColor(R.color.RGB51));
                    }

                    // Plus is disabled at 999 or more, and also at 0.
                    if (quantity >= 999 || quantity == 0) {
                        plusButton.setEnabled(false);
                        plusButton.setAlpha(0.5f);
                    } else {
                        plusButton.setEnabled(true);
                        plusButton.setColorFilter(getResources().getColor(R.color.RGB51));
                    }
                }
                // Keeps the cursor at the end after every edit.
                editQuantity.setSelection(editQuantity.getText().length());
                notifyQuantityChange();
            }
        });

        minusButton.setOnClickListener(view -> {
            String quantityTemp = editQuantity.getText().toString();
            if (StringUtils.isNotEmpty(quantityTemp)) {
                Integer quantity = Integer.valueOf(quantityTemp);
                // At 1 the minus tap only disables the button; the value never drops below 1.
                if (quantity == 1) {
                    minusButton.setEnabled(false);
                } else {
                    minusButton.setEnabled(true);
                    quantity = quantity - 1;
                    editQuantity.setText(String.valueOf(quantity));
                    notifyQuantityChange();
                }
            }
        });
        plusButton.setOnClickListener(view -> {
            String quantityTemp = editQuantity.getText().toString();
            if (StringUtils.isNotEmpty(quantityTemp)) {
                Integer quantity = Integer.valueOf(quantityTemp);
                // At 999 the plus tap only disables the button.
                if (quantity == 999) {
                    plusButton.setEnabled(false);
                } else {
                    plusButton.setEnabled(true);
                    quantity = quantity + 1;
                    editQuantity.setText(String.valueOf(quantity));
                    notifyQuantityChange();
                }
            }
        });
    }

    /**
     * Tile quantity stepper starting at "1". setText runs before the watcher is added, so it does
     * not trigger it. The same limits apply, but afterTextChanged does not report the quantity
     * again.
     */
    private void populateBBTQuantityLayout() {
        editText_quantity.setText("1");

        editText_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String quantity = editText_quantity.getText().toString();
                // Empty or zero disables the tile controls and the add button through
                // toggleClicks.
                if (quantity != null && !quantity.equals("") && (Integer.parseInt(quantity) != 0)) {
                    toggleClicks(true);
                } else {
                    toggleClicks(false);
                    editText_quantity.setHint("0");
                }
                notifyQuantityChange();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String qty = editText_quantity.getText().toString();
                if (StringUtils.isNotEmpty(qty)) {
                    Integer quantity = Integer.valueOf(qty);
                    if (quantity <= 1) {
                        imageView_minusIcon.setEnabled(false);
                        imageView_minusIcon.setAlpha(0.5f);
                    } else {
                        imageView_minusIcon.setEnabled(true);
                        imageView_minusIcon.setColorFilter(getResources().getColor(R.color.RGB51));
                    }

                    if (quantity >= 999 || quantity == 0) {
                        imageView_plusIcon.setEnabled(false);
                        imageView_plusIcon.setAlpha(0.5f);
                    } else {
                        imageView_plusIcon.setEnabled(true);
                        imageView_plusIcon.setColorFilter(getResources().getColor(R.color.RGB51));
                    }
                }
                editText_quantity.setSelection(editText_quantity.getText().length());
            }
        });

        imageView_minusIcon.setOnClickListener(view -> {
            String quantityTemp = editText_quantity.getText().toString();
            if (StringUtils.isNotEmpty(quantityTemp)) {
                Integer quantity = Integer.valueOf(quantityTemp);
                if (quantity == 1) {
                    imageView_minusIcon.setEnabled(false);
                } else {
                    imageView_minusIcon.setEnabled(true);
                    quantity = quantity - 1;
                    editText_quantity.setText(String.valueOf(quantity));
                    notifyQuantityChange();
                }
            }
        });
        imageView_plusIcon.setOnClickListener(view -> {
            String quantityTemp = editText_quantity.getText().toString();
            if (StringUtils.isNotEmpty(quantityTemp)) {
                Integer quantity = Integer.valueOf(quantityTemp);
                if (quantity == 999) {
                    imageView_plusIcon.setEnabled(false);
                } else {
                    imageView_plusIcon.setEnabled(true);
                    quantity = quantity + 1;
                    editText_quantity.setText(String.valueOf(quantity));
                    notifyQuantityChange();
                }
            }
        });
    }

    /**
     * Reads the field of the active layout. Any parse failure, such as empty text, returns "1".
     */
    private String getQuantity() {
        int quantity;
        try {
            if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                quantity = Integer.parseInt(editText_quantity.getText().toString());
            } else {
                quantity = Integer.parseInt(editQuantity.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            quantity = 1;
        }
        return Integer.toString(quantity);
    }

    /**
     * Reports the quantity to the host, then runs the stock checks for the selected tile. BOPIS: a
     * limit above stock, or 0, lets stock decide (limit 5, stock 3, quantity 4 blocks); otherwise
     * the promotional limit decides. BOSS: stock is BOSS inventory, then STH inventory, else 0,
     * with the same rule. STH runs its own check, then the BOSS checks with the STH inventory
     * count. EXP checks BODFS inventory. Each check sets button_bb_addtocart, so the last one
     * decides it.
     */
    private void notifyQuantityChange() {
        if (parentActivity != null) {
            parentActivity.setQuantity(Integer.parseInt(getQuantity()));
        }
        if (strSelectedBoxTile.equals("BOPIS")) {
            int quantityLimit = buyBoxData.getFulfillmentOptions().getQuantityLimit();
            // With limit 5 and stock 3 stock decides; with limit 2 and stock 10 the promotional
            // limit does.
            if (quantityLimit > buyBoxData.getFulfillmentOptions().getStockQuantity() || quantityLimit == 0) {
                showBopisExceedQtyMessageIfNecessary(getIntQuantity());
            } else {
                showBopisPromotionalQtyMessageIfNecessary(getIntQuantity());
            }

        }
        if (strSelectedBoxTile.equals("BOSS")) {
            int stockQty;
            int quantityLimit = buyBoxData.getFulfillmentOptions().getQuantityLimit();
            if (isNotNullInventoryObject("boss",buyBoxData.getBuyBoxInventoryInfo().get("BOSS"))) {
                if (buyBoxData.getBuyBoxInventoryInfo().get("BOSS").getLocations().get(0).getInventory().getQuantity() != null) {
                    stockQty = buyBoxData.getBuyBoxInventoryInfo().get("BOSS").getLocations().get(0).getInventory().getQuantity();
                } else {
                    stockQty = 0;
                }
            } else if (isNotNullInventoryObject("boss",buyBoxData.getBuyBoxInventoryInfo().get("STH"))
                    && buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity() != null) {
                stockQty = buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity();
            } else {
                stockQty = 0;
            }
            // Same rule as BOPIS: a limit above stock, or 0, means the stock check runs; otherwise
            // the promotional one.
            if (quantityLimit > stockQty || quantityLimit == 0) {
                showBossExceedQtyMessageIfNecessary(getIntQuantity());
            } else {
                showBossPromotionalQtyMessageIfNecessary(getIntQuantity());
            }
        }
        if (strSelectedBoxTile.equals("STH")) {
            showSthExceedQtyMessage(getIntQuantity());
            if (buyBoxData.getBuyBoxInventoryInfo().get("STH")!=null) {
                int inventory = 0;
                try {
                    inventory = buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity();
                } catch (Exception e){
                    e.printStackTrace();
                }

                // The typed quantity is compared with the STH inventory count to pick which check
                // runs.
                if (getIntQuantity() > inventory) {
                    showBossExceedQtyMessageIfNecessary(inventory);
                } else {
                    showBossPromotionalQtyMessageIfNecessary(inventory);
                }
            }
        }
        if (strSelectedBoxTile.equals("EXP")) {
            if(buyBoxData.getBuyBoxInventoryInfo().get("BODFS")!= null) {
                try {
                    int inventory = buyBoxData.getBuyBoxInventoryInfo().get("BODFS").getLocations().get(0).getInventory().getQuantity();
                    showBODFSExceedQtyMessage(getIntQuantity(), inventory);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Integer form of getQuantity, with the same fallback to 1.
     */
    private int getIntQuantity() {
        int quantity;
        try {
            if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                quantity = Integer.parseInt(editText_quantity.getText().toString());
            } else {
                quantity = Integer.parseInt(editQuantity.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            quantity = 1;
        }
        return quantity;
    }

    /**
     * Sends the numeric price and the display text to the host. "$1,299.00" gives 1299.0, and text
     * that does not parse gives 0. The code chooses the text: suppressed sends an empty string,
     * MAP a fixed sticky header string, case pricing the price plus the unit description. With a
     * null price or no host nothing is sent.
     */
    private void notifyPriceChange(String newPrice, String pricePerUnitDescription, int priceSchemaCode) {
        if (this.parentActivity != null && newPrice != null) {
            String plainPrice = newPrice.replaceAll("[$,]", "");
            Float price;
            try {
                price = Float.parseFloat(plainPrice);
            } catch (NumberFormatException ex) {
                price = 0f;
            }

            // The displayed price text depends on the pricing strategy code
            switch (priceSchemaCode) {
                case PRICING_SUPPRESSED:
                    newPrice = "";
                    break;
                case PRICING_MAP:
                    newPrice = getResources().getString(R.string.map_pricing_text_sticky_header);
                    break;
                case PRICING_CASE:
                    newPrice = newPrice + " " + pricePerUnitDescription;
                    break;
                default:
                    break;
            }
            this.parentActivity.setPrice(price, newPrice);
        }
    }

    /**
     * Enables or disables the buy controls of the active layout, with alpha 1 or 0.5 to show the
     * state.
     */
    private void toggleClicks(boolean toggle) {
        float alpha = (toggle) ? 1f : 0.5f;
        if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
            imageView_plusIcon.setAlpha(alpha);
            imageView_minusIcon.setAlpha(alpha);
            imageView_plusIcon.setEnabled(toggle);
            imageView_minusIcon.setEnabled(toggle);
            button_bb_addtocart.setEnabled(toggle);
            button_bb_addtocart.setAlpha(alpha);
        } else {
            bopisAddToCartButton.setEnabled(toggle);
            sthAddToCartButton.setEnabled(toggle);
            bossAddToCartButton.setEnabled(toggle);
            bodfsAddToCartButton.setEnabled(toggle);
            bodfsAddToCartButtonRegAssortment.setEnabled(toggle);
            bodfsDeliveryCheckButton.setEnabled(toggle);
            applianceDeliveryCheckButton.setEnabled(toggle);
            applianceAddToCartButton.setEnabled(toggle);
            plusButton.setEnabled(toggle);
            minusButton.setEnabled(toggle);
            bopisAddToCartButton.setAlpha(alpha);
            sthAddToCartButton.setAlpha(alpha);
            bossAddToCartButton.setAlpha(alpha);
            bodfsAddToCartButton.setAlpha(alpha);
            bodfsAddToCartButtonRegAssortment.setAlpha(alpha);
            bodfsDeliveryCheckButton.setAlpha(alpha);
            applianceDeliveryCheckButton.setAlpha(alpha);
            applianceAddToCartButton.setAlpha(alpha);
            plusButton.setAlpha(alpha);
            minusButton.setAlpha(alpha);
        }
    }

    /**
     * A button reading "view in cart" opens the cart. Otherwise the quantity must not exceed store
     * stock, and 0 does nothing. The request carries the context's hash code, which
     * AddToCartReceivedEvent is compared against.
     */
    private void bopisAddToCart() {
        if (this.bopisAddToCartButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            launchCart();
        } else {
            int selectedQuantity = Integer.parseInt(editQuantity.getText().toString());
            // A quantity above store stock shows an error instead of sending a request.
            if (selectedQuantity <= fulfillmentOptions.getStockQuantity()) {
                if (selectedQuantity != 0) {
                    showAddToCartLoading("BOPIS");
                    PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), selectedQuantity, "BOPIS", buyBoxData.getStoreId(), protectionPlanSku,getContext().hashCode());
                    setCartAnalytics("bopis", null);
                }
            } else {
                PIPHelperUtils.showBopisQuantityErrorMessage(getContext());
            }
        }
    }

    /**
     * Ship-to-home add sends the dynamic ETA ZIP instead of a store id.
     */
    private void sthAddToCart() {
        if (this.sthAddToCartButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            launchCart();
        } else {
            int selectedQuantity = Integer.parseInt(editQuantity.getText().toString());
            if (selectedQuantity != 0) {
                showAddToCartLoading("ShipToHome");
                PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), selectedQuantity, "ShipToHome", PIPUtils.getDynamicETAZipCode(), protectionPlanSku,getContext().hashCode());
                setCartAnalytics("sth", null);
            }
        }
    }


    /**
     * Ship-to-store add sends the data's store id as the location.
     */
    private void bossAddToCart() {
        if (this.bossAddToCartButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            launchCart();
        } else {
            int selectedQuantity = Integer.parseInt(editQuantity.getText().toString());
            if (selectedQuantity != 0) {
                showAddToCartLoading("ShipToStore");
                PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), selectedQuantity, "ShipToStore", buyBoxData.getStoreId(), protectionPlanSku,getContext().hashCode());
                setCartAnalytics("boss", null);
            }
        }
    }



    /**
     * The regional variant swaps its button for its spinner here directly, not through
     * showAddToCartLoading.
     */
    private void bodfsAddtoCartRegAssortment(){
        if (bodfsAddToCartButtonRegAssortment.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            launchCart();
        } else {
            int quantity = Integer.parseInt(editQuantity.getText().toString());
            if (quantity != 0) {
                bodfsAddToCartButtonRegAssortment.setVisibility(View.GONE);
                bodfsAddToCartLoadingRegAssortment.setVisibility(View.VISIBLE);

                PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), quantity, "DeliverFromStore",
                        PIPUtils.getDynamicETAZipCode(), protectionPlanSku, getContext().hashCode());
                setCartAnalytics("bodfs", null);
            }
        }
    }

    /**
     * The stacked express add needs a ZIP set by an earlier availability check.
     */
    private void bodfsAddToCart() {
        if (bodfsAddToCartButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            launchCart();
        } else {
            int quantity = Integer.parseInt(editQuantity.getText().toString());
            if (quantity != 0 && StringUtils.isNotEmpty(bodfsDeliveryZipCode)) {
                showAddToCartLoading("DeliverFromStore");

                PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), quantity, "DeliverFromStore",
                        bodfsDeliveryZipCode, protectionPlanSku, getContext().hashCode());
                setCartAnalytics("bodfs", null);
            }
        }
    }

    /**
     * Builds the appliance overlay URL by filling the ${timestamp} and ${itemType} placeholders
     * and, when the store number is known, ${storeNumber}; then opens it in the web activity with
     * back navigation prevented.
     */
    private void applianceAddToCart() {
        if (applianceAddToCartButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            launchCart();
        } else {
            String protocol = AddToCartWebInterface.APPLIANCE_ADD_TO_CART_OVERLAY.replace("${timestamp}", "" + System.currentTimeMillis());
            protocol = protocol.replace("${itemType}", buyBoxData.getItemId());
            protocol = StringUtils.isNotEmpty(UserSession.getInstance().getCurrentStoreVO().number)
                    ? protocol.replace("${storeNumber}", UserSession.getInstance().getCurrentStoreVO().number) : protocol;

            Intent i = new Intent(getContext(), THDWebActivity.class);
            i.putExtra("Cart_URL", protocol);
            i.putExtra("prevent_web_view_go_back", true);
            getContext().startActivity(i);
            ((AbstractActivity) getContext()).startActivityAnimation("");
        }
    }

    /**
     * Status 200 or 201 continues to watcher creation for this product. Anything else ends the
     * flow by hiding the progress dialog.
     */
    public void onEventMainThread(UserCreatedEvent pipUserCreatedEvent) {
        if (BuyBoxCard.this.hashCode() != pipUserCreatedEvent.getHashcode()) {
            return;
        }
        CreateUserResponse createDataResponse = pipUserCreatedEvent.getCreateUserResponse();
        if (createDataResponse != null &&
                (createDataResponse.getStatus() == 200 || createDataResponse.getStatus() == 201)) {
            String productId = buyBoxData.getItemId();
            String webUrl = buyBoxData.getWebUrl();
            String userId = createDataResponse.getItem().getId();
            PIPNetworkUtils.makeCreateWatcherRequest(productId, webUrl, userId, hashCode());
        } else {
            ((PIPActivity) getContext()).hideProgressDialog();
        }
    }

    /**
     * Last step of the notify flow; only the dialog is hidden.
     */
    public void onEventMainThread(WatcherCreatedEvent pipWatcherCreatedEvent) {
        if (BuyBoxCard.this.hashCode() != pipWatcherCreatedEvent.getHashcode()) {
            return;
        }
        ((PIPActivity) getContext()).hideProgressDialog();
    }

    /**
     * Compares the context hash used by the add-to-cart requests. No data or no status: error
     * toast and button reset. SUCCESS: confirmation toast (unless ATC recommendations are on,
     * which request recommendations instead), sticky header analytics, "view in cart" text and
     * haptic feedback. Other statuses reset the button, show the server message or a generic text,
     * and AUTH_ERR_103 starts logon failure handling.
     */
    public void onEventMainThread(AddToCartReceivedEvent addToCartReceivedEvent) {
        if (getContext().hashCode() != addToCartReceivedEvent.getHashcode()) {
            return;
        }
        AddToCart addToCartData = addToCartReceivedEvent.getAddToCartData();
        if (addToCartData == null || addToCartData.getStatus() == null) {
            l.i(getCardUniqueName(), "== AddToCartReceivedEvent received == Server error");

            // Requests from the sticky header get the generic message instead of "Server error".
            if (addToCartReceivedEvent.isFromATCStickyHeader()) {
                Toast.makeText(getContext(), getResources().getString(R.string.atc_generic_error), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), "Server error", Toast.LENGTH_LONG).show();
            }
            updateAddToCartLayout(addToCartReceivedEvent.getFulfillmentMethod(), getResources().getString(R.string.add_to_cart));
        } else {
            l.i(getCardUniqueName(), "== AddToCartReceivedEvent received ==" + addToCartData.getStatus());
            // Only "SUCCESS", in any case, counts as added.
            if (addToCartData.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (!Environment.isFeatureActive("ATCRec"))
                    Toast.makeText(getContext(), "Product added to Cart", Toast.LENGTH_LONG).show();

                if (addToCartReceivedEvent.isFromATCStickyHeader()) {
                    setCartAnalytics(addToCartReceivedEvent.getAnalyticsFulfillmentMethod(), "pip>n/a>stickynav>n/a>atc>n/a");
                }

                updateAddToCartLayout(addToCartReceivedEvent.getFulfillmentMethod(), getResources().getString(R.string.view_in_cart));
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (Environment.isFeatureActive("ATCRec"))
                    PIPNetworkUtils.makeATCRecommendationsCall(addToCartReceivedEvent.getHashcode(),addToCartReceivedEvent.getItemId(),
                            addToCartReceivedEvent.getFulfillmentMethod(), addToCartReceivedEvent.getCartListItemIds());
            } else {
                updateAddToCartLayout(addToCartReceivedEvent.getFulfillmentMethod(), getResources().getString(R.string.add_to_cart));

                if (addToCartReceivedEvent.isFromATCStickyHeader()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.atc_generic_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), addToCartData.getMessage(), Toast.LENGTH_LONG).show();
                }

                if ("AUTH_ERR_103".equalsIgnoreCase(addToCartData.getErrorid())) {
                    PIPHelperUtils.handleLogonFailure(getContext());
                }
            }
        }
    }

    /**
     * Replaces the method's button with its spinner. "AllFulfillment" is the tile button, made
     * INVISIBLE so the layout does not shift. An unknown method changes nothing.
     */
    private void showAddToCartLoading(String method) {
        switch (method) {
            case "BOPIS":
                bopisAddToCartButton.setVisibility(View.GONE);
                bopisAddToCartLoading.setVisibility(View.VISIBLE);
                break;

            case "ShipToStore":
                bossAddToCartButton.setVisibility(View.GONE);
                bossAddToCartLoading.setVisibility(View.VISIBLE);
                break;

            case "ShipToHome":
                sthAddToCartButton.setVisibility(View.GONE);
                sthAddToCartLoading.setVisibility(View.VISIBLE);
                break;

            case "DeliverFromStore":
                bodfsAddToCartButton.setVisibility(View.GONE);
                bodfsAddToCartLoading.setVisibility(View.VISIBLE);
                break;

            case "AllFulfillment":
                button_bb_addtocart.setVisibility(View.INVISIBLE);
                progress_bb_atcloading.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Restores a button after an add-to-cart reply, with the given text. Tile mode always uses the
     * single button. Stacked mode chooses by method, and an unknown method sets the text on four
     * buttons without touching spinners. MSB items then fetch cart items again so the tracker
     * matches the cart.
     */
    private void updateAddToCartLayout(String fulfillmentMethod, String text) {
        if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
            button_bb_addtocart.setText(text);
            button_bb_addtocart.setVisibility(View.VISIBLE);
            progress_bb_atcloading.setVisibility(View.GONE);
        } else {
            switch (fulfillmentMethod) {
                case "BOPIS":
                    bopisAddToCartLoading.setVisibility(View.GONE);
                    bopisAddToCartButton.setText(text);
                    bopisAddToCartButton.setVisibility(View.VISIBLE);
                    break;

                case "ShipToStore":
                    bossAddToCartLoading.setVisibility(View.GONE);
                    bossAddToCartButton.setText(text);
                    bossAddToCartButton.setVisibility(View.VISIBLE);
                    break;

                case "ShipToHome":
                    sthAddToCartLoading.setVisibility(View.GONE);
                    sthAddToCartButton.setText(text);
                    sthAddToCartButton.setVisibility(View.VISIBLE);
                    break;

                case "DeliverFromStore":
                    if (Environment.isFeatureActive("EnableRegionalAssortmentInPIP")) {
                        bodfsAddToCartLoadingRegAssortment.setVisibility(View.GONE);
                        bodfsAddToCartButtonRegAssortment.setText(text);
                        bodfsAddToCartButtonRegAssortment.setVisibility(View.VISIBLE);
                    } else {
                        bodfsAddToCartLoading.setVisibility(View.GONE);
                        bodfsAddToCartButton.setText(text);
                        bodfsAddToCartButton.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    bopisAddToCartButton.setText(text);
                    bossAddToCartButton.setText(text);
                    sthAddToCartButton.setText(text);
                    bodfsAddToCartButton.setText(text);
                    break;
            }
        }

        if (Environment.isFeatureActive("EnableMSBPromotions") && buyBoxData.getMsbPromo().isMSBAvailable()) {
            presenter.fetchCartItems(hashCode);
        }
    }

    /**
     * Opens the nearby stores list with the product, pickup flags, store id, current quantity and
     * the host's price. CLEAR_TOP brings an existing instance forward.
     */
    private void constructIntentDataForNearByStores() {
        Intent intent = new Intent(getContext(), PIPPickupStoreListActivityNew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("productID", buyBoxData.getItemId());
        intent.putExtra("PIP_IS_BOPIS", fulfillmentOptions.isBOPIS());
        intent.putExtra("PIP_IS_BOSS", fulfillmentOptions.isBOSS());
        intent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID", buyBoxData.getStoreId());
        intent.putExtra("quantity", getIntQuantity());
        intent.putExtra("price", ((PIPActivity) getContext()).getPrice());
        ((PIPActivity) getContext()).onCheckNearByStoresClicked(intent);
        analyticsLayer.trackEvent("bss overlay");
    }

    /**
     * Handles only the Go action: each field's case hides the keypad and clicks its matching
     * button. Other actions return false, so default handling continues.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            switch (v.getId()) {
                case R.id.bodfsDeliveryZipCodeEditText:
                    ((AbstractActivity) getContext()).hideVirtualKeypad();
                    bodfsDeliveryCheckButton.performClick();
                    return true;
                case R.id.applianceDeliveryZipCodeEditText:
                    ((AbstractActivity) getContext()).hideVirtualKeypad();
                    applianceDeliveryCheckButton.performClick();
                    return true;
                case R.id.button_oos:
                    ((AbstractActivity) getContext()).hideVirtualKeypad();
                    button_oos_notifyme.performClick();
                    return true;
                case R.id.button_bb_addtocart:
                    ((AbstractActivity) getContext()).hideVirtualKeypad();
                    button_bb_addtocart.performClick();
                    return true;
                case R.id.buttion_pickup:
                    ((AbstractActivity) getContext()).hideVirtualKeypad();
                    button_appliance_check.performClick();
                    return true;
                case R.id.applianceCheckButton:
                    ((AbstractActivity) getContext()).hideVirtualKeypad();
                    button_appliance_check.performClick();
                    return true;
            }
        }

        return false;
    }

    /**
     * Applies a new delivery date after the countdown has run out. It is ignored unless the
     * countdown is running and the event carries the context hash. An empty date hides the
     * message; otherwise "Expect it" with the date shows. The countdown then stops.
     */
    public void onEventMainThread(PIPDETAEvent detaEvent) {

        if (!isDETATimerRunning) {
            return;
        }

        if (null != detaEvent) {
            l.e(getClass().getSimpleName(), "DETA HASHCODES" + detaEvent.getHashcode() + " " + getContext().hashCode());
            if (detaEvent.getHashcode() != getContext().hashCode()) {
                l.e(getClass().getSimpleName(), "DETA HASHCODES NOT EQUAL");
                return;
            }
            // The tile layout uses the long weekday format; the stacked layout the PIPUtils
            // default.
            if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                detaDate = PIPUtils.getDETAAvailability(detaEvent.getDetaDate(), "EEEE, MMM dd");
            } else {
                detaDate = PIPUtils.getDETAAvailability(detaEvent.getDetaDate());
            }
            l.e(getClass().getSimpleName(), "DETA Next available date:" + detaDate);
        }

        if (StringUtils.isEmpty(detaDate)) {
            if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                textView_sth_msg1.setVisibility(View.GONE);
            } else {
                sthDeliveryDate.setVisibility(View.GONE);
            }
        } else {
            if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                textView_sth_msg1.setVisibility(View.VISIBLE);
                textView_sth_msg1.setText(Html.fromHtml("Expect it <b>" + detaDate + "</b> to <b>" + bodfsDeliveryZipCode + "</b>"));
            } else {
                sthDeliveryDate.setVisibility(View.VISIBLE);
                sthDeliveryDate.setText(Html.fromHtml("Expect it <b>" + detaDate + "</b>"));
            }

        }
        // Stops the countdown chain; the next STH repopulation may start it again.
        detaHandler.removeCallbacks(detaRunnable);
        isDETATimerRunning = false;
    }

    /**
     * Validates the typed ZIP. A valid one with a nonzero quantity starts the check, is saved as
     * RECENT_BODFS_ZIP and goes into the cookie. An invalid ZIP shows the error with a red border.
     */
    public void checkBodfsAvailability() {

        ((AbstractActivity) getContext()).hideVirtualKeypad();

        bodfsDeliveryZipCode = bodfsDeliveryZipCodeEditText.getText().toString();
        int quantity = Integer.parseInt(editQuantity.getText().toString());
        if (PIPUtils.isValidDeliveryZIPCode(bodfsDeliveryZipCode)) {
            if (quantity != 0) {
                bodfsErrorMessage.setVisibility(View.GONE);
                bodfsDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
                KeyboardUtils.hideKeyboard(getContext(), bodfsDeliveryZipCodeEditText);
                ((PIPActivity) getContext()).showProgressDialog();
                // The request carries hashCode(), which the BODFS event handler compares.
                PIPNetworkUtils.makeWebRequestToCheckAvailabilityV2(buyBoxData.getItemId(), Integer.toString(quantity), bodfsDeliveryZipCode, hashCode());
                SharedPrefUtils.addPreference("RECENT_BODFS_ZIP", bodfsDeliveryZipCode);
                CookieUtils.updateBodfsDETAZipCookie(bodfsDeliveryZipCode);
            }
        } else {
            KeyboardUtils.hideKeyboard(getContext(), bodfsDeliveryZipCodeEditText);
            bodfsErrorMessage.setVisibility(View.VISIBLE);
            bodfsDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.border_red));
        }

    }

    /**
     * Reads only the first SKU. LATER parses the delivery date as "MMM d" and formats it back the
     * same way, which drops a leading zero from the day; if parsing fails the result is "later".
     * Other values are lowercased, so "TODAY" becomes "today".
     */
    private String getBODFSDeliveryDate(DeliverFromStoreSkus[] deliverFromStoreSkusArray) {
        String bodfsDeliveryDateDisplay;
        if (deliverFromStoreSkusArray[0].getDeliveryDateAvailability().equalsIgnoreCase("LATER")) {
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("MMM d", Locale.US);
                Date date = inputFormat.parse(deliverFromStoreSkusArray[0].getDeliveryDate());
                bodfsDeliveryDateDisplay = inputFormat.format(date);
            } catch (Exception e) {
                l.e("BuyBoxCard", e.getMessage());
                bodfsDeliveryDateDisplay = deliverFromStoreSkusArray[0].getDeliveryDateAvailability().toLowerCase();
            }
        } else {
            bodfsDeliveryDateDisplay = deliverFromStoreSkusArray[0].getDeliveryDateAvailability().toLowerCase();
        }

        return bodfsDeliveryDateDisplay;
    }


    /**
     * Handles availability replies for this card. Replies from the STH path update the express
     * delivery line: stacked mode shows the options line and returns; tile mode sets the charge
     * (FREE when it rounds to 0), date text and COVID or inventory text, then continues. The code
     * below then updates the stacked express section: a positive status shows the delivery details
     * and stores SUCCESS, a negative one shows the server message and stores FAILURE, a bad ZIP
     * error shows the ZIP message, and no data shows a generic error.
     */
    public void onEventMainThread(BODFSCheckAvailabilityResponseEvent event) {

		if (event.getHashCode() == hashCode()) {
            AppLogger.i(getCardUniqueName(), "== BODFSCheckAvailabilityResponseEvent Received ==");
            ((PIPActivity)getContext()).hideProgressDialog();

            if (event.isFromSTHLayout()) {

                if (!Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                    if (null != event.getBodfsStore() && null != event.getBodfsStore().getDeliverFromStoreSkus()) {
                        DeliverFromStoreSkus[] deliverFromStoreSkus = event.getBodfsStore().getDeliverFromStoreSkus();
                        // The options line shows only for a positive first SKU; the cost is
                        // formatted like "$7.50".
                        if (null != deliverFromStoreSkus && deliverFromStoreSkus[0].isStatus()) {
                            float bodfsCost = Float.parseFloat(deliverFromStoreSkus[0].getEstDeliveryPrice());
                            DecimalFormat twoDForm = new DecimalFormat("0.00");
                            String deliveryMsgDate = getBODFSDeliveryDate(deliverFromStoreSkus);
                            bodfsDeliveryOptions.setVisibility(View.VISIBLE);
                            if (Environment.isFeatureActive("EnableBodfsCovid19Msg"))
                                bodfsDeliveryOptions.setText(Html.fromHtml(getResources().getString(R.string.bodfs_covid19_delivery_options, "$" + twoDForm.format(bodfsCost))));
                            else
                                bodfsDeliveryOptions.setText(Html.fromHtml(getResources().getString(R.string.bodfs_delivery_options, deliveryMsgDate, "$" + twoDForm.format(bodfsCost))));
                        }
                    } else
                        bodfsDeliveryOptions.setVisibility(View.GONE);
                    // Without the buy box tiles only the delivery options line is updated
                    return;
                } else {
                    if (null != event.getBodfsStore() && null != event.getBodfsStore().getDeliverFromStoreSkus()) {
                        DeliverFromStoreSkus[] deliverFromStoreSkus = event.getBodfsStore().getDeliverFromStoreSkus();
                        if (null != deliverFromStoreSkus) {
                            if (deliverFromStoreSkus[0].isStatus()) {
                                float bodfsCost = Float.parseFloat(deliverFromStoreSkus[0].getEstDeliveryPrice());
                                DecimalFormat twoDForm = new DecimalFormat("0.00");
                                String deliveryMsgDate = getBODFSDeliveryDate(deliverFromStoreSkus);
                                if (null == String.valueOf(bodfsCost) || null == deliveryMsgDate) {
                                    populateBBTBODFSInactive();
                                } else {
                                    // A cost of 0.0 formats as "0.00", which rounds to 0 and shows
                                    // FREE; 12.5 shows "12.50".
                                    if (parseStringToInt(twoDForm.format(bodfsCost).replace("$", "")) == 0) {
                                        textView_express_price.setText(getResources().getString(R.string.free));
                                        textView_express_price.setTextColor(getResources().getColor(R.color.green_color));
                                    } else {
                                        textView_express_price.setText(twoDForm.format(bodfsCost));
                                        textView_express_price.setTextColor(getResources().getColor(R.color.RGB51));
                                    }

                                    // TODAY or TOMORROW becomes a capitalized date with a
                                    // scheduled message; anything else shows the schedule-delivery
                                    // text.
                                    if (deliveryMsgDate.equalsIgnoreCase("TODAY") || deliveryMsgDate.equalsIgnoreCase("TOMORROW")) {
                                        textView_express_date.setText(StringUtils.capitalizeFully(deliveryMsgDate.toLowerCase()));
                                        textView_express_stock_msg1.setText(Html.fromHtml(String.format(getResources().getString(R.string.get_it_scheduled_for_delivery_as_soon_as),
                                                StringUtils.capitalizeFully(deliveryMsgDate.toLowerCase()))));
                                    } else {
                                        textView_express_getby.setText(getResources().getString(R.string.schedule_delivery));
                                        textView_express_date.setVisibility(View.GONE);
                                        textView_express_stock_msg1.setText(getResources().getString(R.string.schedule_express_delivery_at_your_convenience));
                                    }
                                }
                            } else {
                                populateBBTBODFSInactive();
                            }
                        }else {
                            populateBBTBODFSInactive();
                        }
                        if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
                            textView_express_date.setVisibility(View.GONE);
                            textView_express_getby.setVisibility(View.GONE);
                            textView_express_stock_msg1.setText(getResources().getString(R.string.bodfs_covid19_msg_legacy));
                            textView_express_title.setText(getResources().getString(R.string.schedule_delivery_bodfs));
                        }
                        // GraphQL BODFS inventory replaces the stock line with a count and ZIP;
                        // otherwise the legacy COVID text is used.
                        if(isNotNullInventoryObject("bodfs", buyBoxData.getBuyBoxInventoryInfo().get("BODFS"))) {
                            bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
                            textView_express_stock_msg1.setText(Html.fromHtml(String.format(getResources().getString(R.string.bodfs_covid19_msg), buyBoxData.getBuyBoxInventoryInfo().get("BODFS").getLocations().get(0).getInventory().getQuantity() + "", bodfsDeliveryZipCode)));
                        }else
                            textView_express_stock_msg1.setText(getResources().getString(R.string.bodfs_covid19_msg_legacy));
                    } else {
                        populateBBTBODFSInactive();
                    }
                }

                if (isEXPActive)
                    analyticsLayer.setBODFSAVAILABLE(true);
            }
            // The tile path also falls through to here, so the hidden stacked views receive the
            // same reply.
            if (null != event.getBodfsStore() && null != event.getBodfsStore().getDeliverFromStoreSkus()) {
                DeliverFromStoreSkus[] deliverFromStoreSkus = event.getBodfsStore().getDeliverFromStoreSkus();

                if (null != deliverFromStoreSkus) {
                    // A positive status switches the section from ZIP entry to the delivery
                    // details.
                    if (deliverFromStoreSkus[0].isStatus()) {

                        float bodfsCost = Float.parseFloat(deliverFromStoreSkus[0].getEstDeliveryPrice());
                        DecimalFormat twoDForm = new DecimalFormat("0.00");

                        bodfsCheckZipCodeLayout.setVisibility(View.GONE);

                        bodfsDeliveryLayout.setVisibility(View.VISIBLE);
                        bodfsPriceMesage.setVisibility(View.VISIBLE);
                        bodfsErrorMessage.setVisibility(View.GONE);
                        bodfsAddToCartButton.setVisibility(View.VISIBLE);

                        if (Environment.isFeatureActive("EnableBodfsCovid19Msg"))
                            bodfsDeliveryDate.setVisibility(View.GONE);
                        else {
                            bodfsDeliveryDate.setVisibility(View.VISIBLE);
                            String deliveryMsgDate = getBODFSDeliveryDate(deliverFromStoreSkus);
                            bodfsDeliveryDate.setText(Html.fromHtml(getResources().getString(R.string.bodfs_delivery_date, deliveryMsgDate)));
                        }
                        bodfsDeliveryMessage.setText(Html.fromHtml(getResources().getString(R.string.bodfs_delivery_message, bodfsDeliveryZipCode)));
                        bodfsPriceMesage.setText(Html.fromHtml(getResources().getString(R.string.bodfs_price_message, "$" + twoDForm.format(bodfsCost))));
                        bodfsDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
                        bodfsAvailabilityStatus = "SUCCESS";
                        bodfsAddToCartButton.setText(getResources().getString(R.string.orders_bodfs_express_delivery));
                    } else {
                        // A negative status stores FAILURE only when the server gave a message.
                        if (deliverFromStoreSkus[0].getMessage() != null) {
                            bodfsErrorMessage.setVisibility(View.VISIBLE);
                            bodfsErrorMessage.setText(deliverFromStoreSkus[0].getMessage());
                            bodfsAvailabilityStatus = "FAILURE";
                        }
                    }
                }
            } else if (null != event.getBodfsStore() && null != event.getBodfsStore().getErrorResponse()) {
                // Only the no-stores or bad ZIP error code is shown; any other error code leaves
                // the section unchanged.
                ErrorResponse errorResponse = event.getBodfsStore().getErrorResponse();
                if (null != errorResponse && errorResponse.getErrorCode().equalsIgnoreCase("ERR_DELIVER_FROM_STORE_NO_STORES_OR_BAD_ZIP_CODE")) {
                    bodfsErrorMessage.setVisibility(View.VISIBLE);
                    bodfsDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.border_red));
                    bodfsErrorMessage.setText(getResources().getString(R.string.reg_lite_zip_code_error));
                }
            } else {
                // No data at all: generic error and FAILURE.
                bodfsErrorMessage.setVisibility(View.VISIBLE);
                bodfsDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.border_red));
                bodfsErrorMessage.setText(getResources().getString(R.string.generic_error_alert_msg));
                bodfsAvailabilityStatus = "FAILURE";
            }
        } else {
            AppLogger.e(getCardUniqueName(), "hashcode mismatch-BASE - wrong event received");
        }
    }

	/**
	 * The same validation and saving as the express check, using the field of whichever layout is
	 * active. The reply arrives as ApplianceCheckAvailabilityResponseEvent.
	 */
	public void checkApplianceAvailability() {
        if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {

            applianceDeliveryZipCode = editText_appliance_zipcode.getText().toString();

            if (PIPUtils.isValidDeliveryZIPCode(applianceDeliveryZipCode)) {

                textView_error_msg.setVisibility(View.GONE);
                editText_appliance_zipcode.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
                KeyboardUtils.hideKeyboard(getContext(), editText_appliance_zipcode);
                ((PIPActivity) (getContext())).showProgressDialog();
                // The request carries hashCode(), which the appliance event handler compares.
                PIPNetworkUtils.makeWebRequestToCheckApplianceAvailability(buyBoxData.getItemId(), applianceDeliveryZipCode, hashCode());
                SharedPrefUtils.addPreference("RECENT_BODFS_ZIP", applianceDeliveryZipCode);
                CookieUtils.updateBodfsDETAZipCookie(applianceDeliveryZipCode);

            }else {

                KeyboardUtils.hideKeyboard(getContext(), editText_appliance_zipcode);
                textView_appliance_zipcode.setVisibility(View.GONE);
                textView_error_msg.setVisibility(View.VISIBLE);
                textView_error_msg.setText(R.string.please_enter_a_valid_5_digit_zip_code);
            }
        }else {

            applianceDeliveryZipCode = applianceDeliveryZipCodeEditText.getText().toString();

            if (PIPUtils.isValidDeliveryZIPCode(applianceDeliveryZipCode)) {

                applianceErrorMessage.setVisibility(View.GONE);
                applianceDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
                KeyboardUtils.hideKeyboard(getContext(), applianceDeliveryZipCodeEditText);
                ((PIPActivity) (getContext())).showProgressDialog();
                PIPNetworkUtils.makeWebRequestToCheckApplianceAvailability(buyBoxData.getItemId(), applianceDeliveryZipCode, hashCode());
                SharedPrefUtils.addPreference("RECENT_BODFS_ZIP", applianceDeliveryZipCode);
                CookieUtils.updateBodfsDETAZipCookie(applianceDeliveryZipCode);

            } else {
                KeyboardUtils.hideKeyboard(getContext(), applianceDeliveryZipCodeEditText);
                applianceErrorMessage.setVisibility(View.VISIBLE);
                applianceDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.border_red));
            }
        }
    }

    /**
     * Tile mode checks BACK_ORDERED first, then an earliest date, then OOS_ETA_UNAVAILABLE, else
     * an error; stacked mode has no backorder case. Dates arrive as "yyyy-MM-dd" and are shown as
     * "MMM. d, yyyy" or with the weekday in front. Analytics are sent for every reply.
     */
    public void onEventMainThread(ApplianceCheckAvailabilityResponseEvent event) {
        if (hashCode() != event.getHashcode())
            return;
        AppLogger.i(getCardUniqueName(), "== ApplianceCheckAvailabilityResponseEvent Received ==");
        ((PIPActivity) getContext()).hideProgressDialog();

        if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")){

            // A backorder still counts as SUCCESS and shows its availability date instead of a
            // delivery date.
            if (null != event.getStatus() && event.getStatus().contains("BACK_ORDERED")){

                String availabilityDate = DateUtils.formatDate(event.getEarliestAvailabilityDate(), "yyyy-MM-dd", "MMM. d, yyyy");
                applianceAvailabilityStatus = "SUCCESS";
                textView_appliance_delivery_date.setText(Html.fromHtml(getResources().getString(R.string.appliance_delivery_message, applianceDeliveryZipCode)));
                textView_appliance_backorder_date_header.setText(Html.fromHtml(getResources().getString(R.string.appliance_backorder_msg, availabilityDate)));

                button_appliance_check.setVisibility(View.GONE);
                editText_appliance_zipcode.setVisibility(View.GONE);
                textView_appliance_changezip.setVisibility(View.VISIBLE);
                textView_appliance_zipcode.setVisibility(View.GONE);
                textView_error_msg.setVisibility(View.GONE);
                textView_appliance_delivery_date_header.setVisibility(View.GONE);
                textView_appliance_checkout_msg.setVisibility(View.GONE);
                textView_appliance_backorder_date_header.setVisibility(View.VISIBLE);

            }else if (StringUtils.isNotEmpty(event.getEarliestAvailabilityDate())) {
                // A known earliest date shows the delivery header and checkout message and hides
                // the ZIP form.
                String availabilityDate = DateUtils.formatDate(event.getEarliestAvailabilityDate(), "yyyy-MM-dd", "EEEE, MMM. d, yyyy");

                textView_appliance_delivery_date.setText(Html.fromHtml(getResources().getString(R.string.appliance_delivery_message, applianceDeliveryZipCode)));

                applianceAvailabilityStatus = "SUCCESS";

                button_appliance_check.setVisibility(View.GONE);
                editText_appliance_zipcode.setVisibility(View.GONE);
                textView_appliance_changezip.setVisibility(View.VISIBLE);
                textView_appliance_zipcode.setVisibility(View.GONE);
                textView_error_msg.setVisibility(View.GONE);
                textView_appliance_delivery_date_header.setVisibility(View.VISIBLE);
                textView_appliance_checkout_msg.setVisibility(View.VISIBLE);
                textView_appliance_delivery_date_header.setText(getResources().getString(R.string.earliest_delivery_date, availabilityDate));

            } else if (null != event.getStatus() && event.getStatus().contains("OOS_ETA_UNAVAILABLE")) {

                // Out of stock without an ETA hides the ZIP form and shows the out-of-stock
                // message.
                applianceAvailabilityStatus = "FAILURE";

                textView_appliance_delivery_date.setText(Html.fromHtml(getResources().getString(R.string.appliance_delivery_message, applianceDeliveryZipCode)));
                button_appliance_check.setVisibility(View.GONE);

                editText_appliance_zipcode.setVisibility(View.GONE);
                textView_appliance_changezip.setVisibility(View.VISIBLE);
                textView_appliance_zipcode.setVisibility(View.GONE);
                textView_error_msg.setVisibility(View.GONE);
                textView_appliance_delivery_date_header.setVisibility(View.GONE);
                textView_appliance_checkout_msg.setVisibility(View.GONE);

                textView_outofstock_msg.setVisibility(View.VISIBLE);

            } else {
                // Any other reply shows a temporary error and keeps the ZIP form.
                applianceAvailabilityStatus = "FAILURE";
                AppLogger.e("BuyBoxCard", "Zip Code Check failed due to: " + event.getStatus());

                textView_appliance_zipcode.setVisibility(View.GONE);
                textView_error_msg.setVisibility(View.VISIBLE);
                textView_error_msg.setText(getResources().getString(R.string.we_re_sorry_but_we_are_temporarily_unable_to_process_your_request_please_try_again_later));
            }

        }else{

            // Stacked mode: a known date opens the delivery details and enables add-to-cart.
            if (StringUtils.isNotEmpty(event.getEarliestAvailabilityDate())) {
                String availabilityDate = DateUtils.formatDate(event.getEarliestAvailabilityDate(), "yyyy-MM-dd", "EEEE, MMM. d, yyyy");

                applianceCheckZipCodeLayout.setVisibility(View.GONE);
                applianceDeliveryLayout.setVisibility(View.VISIBLE);
                applianceDeliveryDateHeader.setVisibility(View.VISIBLE);
                applianceDeliveryDate.setVisibility(View.VISIBLE);
                applianceCheckoutMessage.setVisibility(View.VISIBLE);
                applianceAddToCartLayout.setVisibility(View.VISIBLE);
                applianceTitle.setVisibility(View.VISIBLE);
                applianceOutOfStockMessage.setVisibility(View.GONE);
                applianceAddToCartButton.setEnabled(true);
                applianceAddToCartButton.setAlpha(1);

                applianceDeliveryMessage.setText(Html.fromHtml(getResources().getString(R.string.appliance_delivery_message, applianceDeliveryZipCode)));
                applianceDeliveryDate.setText(availabilityDate);

                applianceAvailabilityStatus = "SUCCESS";

            } else if (null != event.getStatus() && event.getStatus().contains("OOS_ETA_UNAVAILABLE")) {

                // Out of stock without an ETA shows the message and hides add-to-cart.
                applianceAvailabilityStatus = "FAILURE";

                applianceLayout.setVisibility(View.VISIBLE);
                applianceOutOfStockMessage.setVisibility(View.VISIBLE);
                applianceDeliveryLayout.setVisibility(View.VISIBLE);
                applianceDeliveryDateHeader.setVisibility(View.GONE);
                applianceDeliveryDate.setVisibility(View.GONE);
                applianceCheckoutMessage.setVisibility(View.GONE);
                applianceAddToCartLayout.setVisibility(View.GONE);

                applianceDeliveryMessage.setText(Html.fromHtml(getResources().getString(R.string.appliance_delivery_message, applianceDeliveryZipCode)));
                applianceCheckZipCodeLayout.setVisibility(View.GONE);
            } else {
                // Other replies show a generic error with a red ZIP border.
                applianceAvailabilityStatus = "FAILURE";
                AppLogger.e("BuyBoxCard", "Zip Code Check failed due to: " + event.getStatus());

                applianceErrorMessage.setVisibility(View.VISIBLE);
                applianceErrorMessage.setText(getResources().getString(R.string.generic_default_error_msg));
                applianceDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.border_red));
            }
        }
        setApplianceCheckAvailabilityAnalytics(event);
    }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (visibility == VISIBLE) {
      // True when the user changed the delivery ZIP elsewhere; nothing happens before a ZIP has
      // been stored.
      boolean hasStoreIdChanged = StringUtils.isNotEmpty(bodfsDeliveryZipCode) && (!bodfsDeliveryZipCode.equalsIgnoreCase(PIPUtils.getDynamicETAZipCode()));
      if (hasStoreIdChanged) {
        bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
        // With regional assortment the charges come with the data, so no check is made.
        boolean shouldCallBODFSAvail = !Environment.isFeatureActive("EnableRegionalAssortmentInPIP");
        if (shouldCallBODFSAvail) {
          PIPNetworkUtils.makeWebRequestToCheckAvailabilityV2(buyBoxData.getItemId(), String.valueOf(getIntQuantity()), bodfsDeliveryZipCode, true, this.hashCode());
        }
      }
    }
  }

  /**
   * Builds analytics strings from the flags. Availability entries are joined with " | ", for
   * example "online true | bopis false | bodfs true"; appliances replace this with "appliance
   * true", "appliance false" or empty. Eligibility lists the offered methods in the order bopis,
   * boss, sth, with bodfs only when STH is absent. The fulfillment label is "shared", "online
   * only", "false" or empty for appliances. It ends by having the host send analytics.
   */
  private void setAnalytics() {
    String productFulFillment = "";
    String productFulFillmentEligibilty = "";
    if (fulfillmentOptions.isSTH()||fulfillmentOptions.isBOSS()) {
      // One online entry covers both STH and BOSS: either being available makes it true.
      if (sthAvailabilityStatus || bossAvailabilityStatus) {
        productFulFillment = "online true";
      } else {
        productFulFillment = "online false";
      }
    }
    if (fulfillmentOptions.isBOPIS()) {
      if (bopisAvailabilityStatus) {
        productFulFillment += productFulFillment.isEmpty() ? "bopis true" : " | " + "bopis true";
      } else {
        productFulFillment += productFulFillment.isEmpty() ? "bopis false" : " | " + "bopis false";
      }
    }
    // An empty status adds no bodfs entry, so no entry appears before a check reply.
    if (StringUtils.isNotEmpty(bodfsAvailabilityStatus)) {
      if (bodfsAvailabilityStatus.equalsIgnoreCase("SUCCESS")) {
        productFulFillment += productFulFillment.isEmpty() ? "bodfs true" : " | " + "bodfs true";
      } else if (bodfsAvailabilityStatus.equalsIgnoreCase("FAILURE")) {
        productFulFillment += productFulFillment.isEmpty() ? "bodfs false" : " | " + "bodfs false";
      }
    }

		/* Setting Availability status for Appliance */
    if (fulfillmentOptions.isAppliance()) {
      // Appliances replace every other entry with their own status.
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
        // "shared" means a delivery method and a store method are both offered.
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
    // Store and online status types are sent in lower case when present.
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


    if(Environment.isFeatureActive("EnableMSBPromotions") && buyBoxData.getMsbPromo().isMSBAvailable()){
      analyticsLayer.setMsbCollections(true);
    }

    parentActivity.trackAnalytics();
  }

  /**
   * A null location uses the buy belt default path; the sticky header passes its own path.
   */
  private void setCartAnalytics(String productFulfillment, String cartAddLocation) {
    analyticsLayer.setProductID(buyBoxData.getItemId());
    analyticsLayer.setProdPrice(parentActivity.getPrice());
    analyticsLayer.setProductFulfillment(productFulfillment);
    analyticsLayer.setPriceType(priceTypeForAnalytics);
    analyticsLayer.setProdUnits(parentActivity.getQuantity() + "");
    if (cartAddLocation == null) {
      analyticsLayer.setCartAddLocation("pip>n/a>buybelt>n/a>atc>n/a");
    } else {
      analyticsLayer.setCartAddLocation(cartAddLocation);
    }
    analyticsLayer.setProtectionPlanSku(protectionPlanSku);
    DecimalFormat decFormat = new DecimalFormat("$0.00");
    // The plan price is formatted like "$49.00", and "$0.00" before any plan reply.
    analyticsLayer.setHdppPrice(String.valueOf(decFormat.format(protectionPlanPrice)));

    analyticsLayer.trackEvent("cart add");
  }

  /**
   * Sends the product, the ZIP typed in the stacked field, the earliest date as both start and end
   * date, and "oos" when the status says OOS_ETA_UNAVAILABLE.
   */
  private void setApplianceCheckAvailabilityAnalytics(ApplianceCheckAvailabilityResponseEvent applianceCheckAvailabilityResponseEvent) {
    analyticsLayer.setProductID(buyBoxData.getItemId());
    analyticsLayer.setZipcode(applianceDeliveryZipCodeEditText.getText().toString());
    String accessibleDate = DateUtils.formatDate(applianceCheckAvailabilityResponseEvent.getEarliestAvailabilityDate(), "yyyy-MM-dd", "yyyy-MM-dd");
    if (applianceCheckAvailabilityResponseEvent.getStatus().contains("OOS_ETA_UNAVAILABLE")) {
      analyticsLayer.setAvailabilityStatus("oos");
    }
    analyticsLayer.setStartdate(accessibleDate);
    analyticsLayer.setEnddate(accessibleDate);

    analyticsLayer.trackEvent("appliance check availability");
  }

  /**
   * Records the card name as the PLCC type and sends an apply-now event.
   */
  private void setApplyForConsumerCardAnalytics(String cardName) {
    analyticsLayer.setPlccType(cardName);
    analyticsLayer.setProductID(buyBoxData.getItemId());
    analyticsLayer.trackEvent("apply now");
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Focus on a ZIP, quantity or email field asks the host to bring it into view; 2131428910 is
    // the id editQuantity was found by.
    switch (view.getId()) {
      case R.id.bodfsDeliveryZipCodeEditText:
      case R.id.applianceDeliveryZipCodeEditText:
        parentActivity.focusToZipCode();
        break;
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

    // Every click first lets the host check for an invalid option combination; when one is found
    // the host scrolls to the top and the click is dropped.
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
      // These raw id values lead to the nearby stores list, like the named ids above.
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


      // Change-ZIP returns the stacked appliance section to ZIP entry.
      case R.id.applianceChangeZipCodeTextView:
        applianceDeliveryLayout.setVisibility(View.GONE);
        applianceCheckZipCodeLayout.setVisibility(View.VISIBLE);
        break;

      // Change-ZIP returns the stacked express section to ZIP entry with the current dynamic ETA
      // ZIP and hides the add button.
      case R.id.bodfsChangeZipCodeTextView:
        bodfsDeliveryLayout.setVisibility(View.GONE);
        bodfsCheckZipCodeLayout.setVisibility(View.VISIBLE);
        bodfsDeliveryZipCodeEditText.setText(PIPUtils.getDynamicETAZipCode());
        bodfsAddToCartButton.setVisibility(View.GONE);
        break;

      case R.id.seeDeliveryOptions:
        launchShippingOptionsActivity();
        break;
      // Change-ZIP on the appliance tile brings back the ZIP form and hides every result message.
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
      case R.id.button_bb_addtocart:
      case R.id.button_buybox_addcart:
        // -1 tells the shared handler to read the quantity field.
        buyBoxCommonAddToCartButtonClicked(-1, false);
        break;
      // The id editQuantity was found by.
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

      // Opens price details when both a was price and a special buy price show, otherwise the
      // pricing info sheet.
      case 2131431733:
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

   /**
    * Selects a tile: sets strSelectedBoxTile, resets the add button to enabled with "add to cart"
    * text, highlights the chosen tile and its message, and returns the other active tiles to the
    * unselected look. Instant checkout shows only for STH. The quantity check for the new tile
    * runs right after the selection is stored. When STH is excluded the choice is cleared and EXP
    * is chosen instead if active. MSB items then receive the new fulfillment.
    */
   public void updateBuyBoxTiles(String selectedBoxTile) {

       if (selectedBoxTile.equalsIgnoreCase("STH"))
           instantCheckoutLayout.setVisibility(VISIBLE);
       else
           instantCheckoutLayout.setVisibility(GONE);

        consraintLayout_quantity.setVisibility(VISIBLE);
        // Stored before notifyQuantityChange runs, so the checks for the new tile are the ones
        // that run.
        strSelectedBoxTile = selectedBoxTile;
        button_bb_addtocart.setEnabled(true);
        button_bb_addtocart.setAlpha(1.0f);
        // Tells the host's sticky header to drop its in-cart state.
        parentActivity.setupStickyHeaderCartView(false);
        if (button_bb_addtocart.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            button_bb_addtocart.setText(getResources().getString(R.string.add_to_cart));
        }

        if (selectedBoxTile.equalsIgnoreCase("BOSS")) {
            notifyQuantityChange();

            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_active_selected));
            constraintLayout_deliverymsg_boss.setVisibility(VISIBLE);
            constraintLayout_deliverymsg_express.setVisibility(GONE);
            constraintLayout_deliverymsg_sth.setVisibility(GONE);

            if (isSTHActive) {
                constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }
            if (isEXPActive) {
                constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }

        }else if (selectedBoxTile.equalsIgnoreCase("BOPIS")) {
            notifyQuantityChange();

            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_active_selected));
            constraintLayout_deliverymsg_bopis.setVisibility(VISIBLE);

            constraintLayout_deliverymsg_sth.setVisibility(GONE);
            constraintLayout_deliverymsg_express.setVisibility(GONE);

            if (isSTHActive) {
                constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }

            if (isEXPActive) {
                constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }
        } else if (selectedBoxTile.equalsIgnoreCase("STH")) {
            notifyQuantityChange();

            constraintLayout_deliverymsg_express.setVisibility(GONE);
            constraintLayout_deliverymsg_bopis.setVisibility(GONE);
            constraintLayout_deliverymsg_boss.setVisibility(GONE);

            if (isBopisActive || isBossActive) {
                constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }
            if (isEXPActive) {
                constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }

            // An excluded STH is never selected: the selection is cleared and EXP takes it if
            // active; the recursive EXP call does not recurse again.
            if (PIPUtils.getSTHExcludeState(getContext())) {
                strSelectedBoxTile = "";
                constraintLayout_deliverymsg_sth.setVisibility(GONE);
                if (isEXPActive) { // select EXP
                    updateBuyBoxTiles("EXP");
                }
            } else {
                constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_active_selected));
                constraintLayout_deliverymsg_sth.setVisibility(VISIBLE);
            }
        } else if (selectedBoxTile.equalsIgnoreCase("EXP")) {
            notifyQuantityChange();

            constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_active_selected));
            constraintLayout_deliverymsg_express.setVisibility(VISIBLE);
            constraintLayout_deliverymsg_sth.setVisibility(GONE);
            constraintLayout_deliverymsg_bopis.setVisibility(GONE);
            constraintLayout_deliverymsg_boss.setVisibility(GONE);

            if (isBopisActive || isBossActive) {
                constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }
            if (isSTHActive) {
                constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }
        }
        
        if (Environment.isFeatureActive("EnableMSBPromotions")) {
            if (buyBoxData.getMsbPromo().isMSBAvailable()) {
                multibulkcontainerlayout.updatePIPMSBFulfillment(selectedBoxTile);
            }
        }
        // Out-of-stock live goods keep the quantity row hidden, whatever tile is chosen.
        if (fulfillmentOptions.isLiveGoods() && fulfillmentOptions.getStockQuantity() == 0) {
            consraintLayout_quantity.setVisibility(GONE);
        }
    }

     /**
      * Entry point for both add buttons; quantityInput -1 means the field is read. With no
      * selected tile, a modal explains why: excluded state, store-only item, or unavailable.
      */
     public void buyBoxCommonAddToCartButtonClicked(int quantityInput, boolean isStickyATC) {
         if(((PIPActivity)getContext()).checkForInvalidCombinationAndScrollToTop()) {
             return;
         }
         if (StringUtils.isNotEmpty(strSelectedBoxTile)) {
             buyboxAddToCart(quantityInput, isStickyATC);
         } else if (PIPUtils.getSTHExcludeState(getContext()) && !isSTHActive && !isBossActive && !isEXPActive) {
             PIPHelperUtils.showATCModalMessage(String.format(getResources().getString(R.string.atc_exclude_msg), PIPUtils.getSTHState(getContext())), getContext());
         } else if (fulfillmentOptions.isStoreSku() && !isSTHActive && !isEXPActive) {
             PIPHelperUtils.showATCModalMessage(String.format(getResources().getString(R.string.atc_localizedstore_msg), UserSession.getInstance().getRecentUpdatedStoreName()), getContext());
         } else {
             PIPHelperUtils.showATCModalMessage(String.format(getResources().getString(R.string.atc_product_unavailable_msg)), getContext());
         }
     }
    /**
     * Removes commas and rounds half up: "1,234.56" gives 1235 and "0.00" gives 0. Non-numeric
     * text throws NumberFormatException.
     */
    public static int parseStringToInt(String str) {
        return (int) Math.round(Double.parseDouble(str.replaceAll(",", "")));
    }

    /**
     * "view in cart" opens the cart; APPLIANCE opens the overlay URL. Otherwise each tile maps to
     * a method and location: BOSS to ShipToStore with the store id, BOPIS to BOPIS with the store
     * id, STH to ShipToHome with the ETA ZIP, EXP to DeliverFromStore with the ETA ZIP. A quantity
     * of 0 sends nothing.
     */
    private void buyboxAddToCart(int quantityInput, boolean isStickyATC) {
        if (button_bb_addtocart.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            launchCart();
        } else if (strSelectedBoxTile.equalsIgnoreCase("APPLIANCE")) {
            // Same placeholder filling as applianceAddToCart.
            String assemblyServicesURL = AddToCartWebInterface.APPLIANCE_ADD_TO_CART_OVERLAY.replace("${timestamp}", System.currentTimeMillis() + "").replace("${itemType}", buyBoxData.getItemId());
            if (StringUtils.isNotEmpty(UserSession.getInstance().getCurrentStoreVO().number)) {
                assemblyServicesURL = assemblyServicesURL.replace("${storeNumber}", UserSession.getInstance().getCurrentStoreVO().number);
            }

            Intent intent = new Intent(getContext(), THDWebActivity.class);
            intent.putExtra("Cart_URL", assemblyServicesURL);
            intent.putExtra("prevent_web_view_go_back", true);
            getContext().startActivity(intent);
            ((AbstractActivity) getContext()).startActivityAnimation("");
        } else {
            int quantity;

            if (quantityInput == -1) {
                quantity = Integer.parseInt(editText_quantity.getText().toString());
            } else {
                quantity = quantityInput;
            }
            if (quantity != 0) {
                showAddToCartLoading("AllFulfillment");
                if (strSelectedBoxTile.equals("BOSS")) {
                    PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), quantity, "ShipToStore", buyBoxData.getStoreId(), protectionPlanSku, getContext().hashCode(), isStickyATC);
                    setCartAnalytics("boss", null);
                } else if (strSelectedBoxTile.equals("BOPIS")) {
                    PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), quantity, "BOPIS", buyBoxData.getStoreId(), protectionPlanSku, getContext().hashCode(), isStickyATC);
                    setCartAnalytics("bopis", null);
                } else if (strSelectedBoxTile.equals("STH")) {
                    PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), quantity, "ShipToHome", PIPUtils.getDynamicETAZipCode(), protectionPlanSku,getContext().hashCode(), isStickyATC);
                    setCartAnalytics("sth", null);
                } else if (strSelectedBoxTile.equals("EXP")) {
                    PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), quantity, "DeliverFromStore", PIPUtils.getDynamicETAZipCode(), protectionPlanSku, getContext().hashCode(), isStickyATC);
                    setCartAnalytics("bodfs", null);
                }
            }
        }
    }

    /**
     * The tile notify flow. With EnableOptInAPIOnly only the opt-in request is sent; otherwise a
     * user is also created. The opt-in reply arrives as PIPOptInCallbackEvent.
     */
    public void onBBTOutOfStockNotifyClick() {
        if (HelpUtils.isValidEmail(editText_oos_emailid.getText())) {

            if (DeviceUtils.isNetworkConnectedOrConnecting(parentActivity)) {

                if (Environment.isFeatureActive("EnableOptInAPIOnly")){
                    PIPNetworkUtils.makeOptInRequest(editText_oos_emailid.getText().toString(),buyBoxData.getItemId(), buyBoxData.getCanonicalURL(), hashCode());
                } else {
                    PIPNetworkUtils.makeOptInRequest(editText_oos_emailid.getText().toString(),buyBoxData.getItemId(), buyBoxData.getCanonicalURL(), hashCode());
                    PIPNetworkUtils.makeCreateUserRequest(editText_oos_emailid.getText().toString(),DeviceUtils.getDeviceId(parentActivity), hashCode());
                }
                ((PIPActivity)getContext()).showProgressDialog();
            } else {
                // No network: a red generic error under the form.
                textView_oos_msg4.setVisibility(View.VISIBLE);
                textView_oos_msg4.setTextColor(ContextCompat.getColor(parentActivity, R.color.pure_red));
                textView_oos_msg4.setText(parentActivity.getString(R.string.generic_default_error_msg));
            }
        } else {
            textView_oos_msg4.setVisibility(View.VISIBLE);
            textView_oos_msg4.setTextColor(ContextCompat.getColor(parentActivity, R.color.pure_red));
            textView_oos_msg4.setText(parentActivity.getString(R.string.new_account_email_incorrect));
        }
    }

    /**
     * Excluded states minus the allowed BOSS states, split on commas without trimming, and joined
     * as the list's text without brackets: "HI,AK,PR" minus "PR" gives "HI, AK".
     */
    public String getExcludedStores(String strExcludedStates, String strBossAllowed){
        List<String> currentStates = Arrays.asList(strExcludedStates.split(","));
        ArrayList<String> currentStatesList =  new ArrayList<String>();
        currentStatesList.addAll(currentStates);

        List<String> bossAllowedStates = Arrays.asList(strBossAllowed.split(","));
        ArrayList<String> bossAllowedStatesList =  new ArrayList<String>();
        bossAllowedStatesList.addAll(bossAllowedStates);

        Collection<String> result = CollectionUtils.subtract(currentStatesList, bossAllowedStatesList);
        return String.valueOf(result).replaceAll("\\[", "").replaceAll("\\]","");
    }

     /**
      * A successful lookup saves the ZIP, state and excluded flag and fills STH again; a failed
      * one fills it with no state.
      */
     public void onEventMainThread(ZipAddressCallbackEvent event) {
        if (this.hashCode() != event.getHashcode())
            return;

        if (event.isSuccess()) {
            SharedPrefUtils.addPreference("RECENT_STH_ZIP", event.getZipCode());
            SharedPrefUtils.addPreference("RECENT_STH_STATE", event.getState());
            SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", event.isExcludedState());
            populateBBTSTHLayout(fulfillmentOptions.isSTH(), event.getState());
        } else {
            populateBBTSTHLayout(fulfillmentOptions.isSTH(), null);
        }

    }

     /**
      * The calculator's estimate goes into the tile quantity field, which triggers its watcher and
      * the quantity checks; 0 units leaves the field as it is.
      */
     @Override
     public void updateBuybox(PIPCalculatorSummaryInfo summaryInfo) {
         if (summaryInfo.getEstTotalUnits() != 0) {
             editText_quantity.setText(summaryInfo.getEstTotalUnits() + "");
         }
     }

     /**
      * Applies delivery options chosen elsewhere. The first mode fills the STH shipping fields
      * and, when it has both a threshold and a charge, a threshold formatted like "$45.00". Free
      * shipping is set to true. BODFS is switched off, then on again if any mode is BODFS, taking
      * that mode's date and charge. The change flag makes the next default selection prefer STH,
      * and the express and STH tiles are rebuilt.
      */
     public void onEventMainThread(BuyBoxTilesUpdateEvent changeStoreClickedEvent) {
         if (this.hashCode != changeStoreClickedEvent.getHashcode())
             return;
         parentActivity.showProgressDialog();
         ArrayList<ShipMode> bodfsList = new ArrayList<>();
         List<ShipMode> deliveryOptions = changeStoreClickedEvent.getSortedShippingList();
         if (deliveryOptions != null) {
             fulfillmentOptions.setBODFS(false);
             buyBoxData.getShipping().setEligibleForFreeShipping(true);
             buyBoxData.getShipping().setIsDynamicEta(deliveryOptions.get(0).isIsDynamicETA());
             buyBoxData.getShipping().setDynamicEtaTimeLeftHrs(deliveryOptions.get(0).getTimeLeftHours());
             buyBoxData.getShipping().setDynamicEtaTimeLeftMins(deliveryOptions.get(0).getTimeLeftMins());
             buyBoxData.getShipping().setSthEstimatedShippingStartDate(deliveryOptions.get(0).getEstArrivalStartDate());
             buyBoxData.getShipping().setSthEstimatedShippingEndDate(deliveryOptions.get(0).getEstArrivalEndDate());
             if (deliveryOptions.get(0).getFreeShippingThreshold() > 0 && deliveryOptions.get(0).getTotalCharge() > 0.0) {
                 // "%.2f" of a number never contains "$", so the "$" prefix is always added; 45
                 // becomes "$45.00".
                 String freeShippingThresholdFormatter = String.format("%.2f", deliveryOptions.get(0).getFreeShippingThreshold());
                 if (freeShippingThresholdFormatter.contains("$")) {
                     buyBoxData.getShipping().setFreeShippingThreshold(freeShippingThresholdFormatter);
                 } else {
                     buyBoxData.getShipping().setFreeShippingThreshold("$" + freeShippingThresholdFormatter);
                 }
             }
             bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
             PIPHelperUtils.setDeliveryOptionChanged(true);
             for (int i = 0; i < deliveryOptions.size(); i++) {
                 // When several modes are BODFS, the last one's date and charge remain; 7.5
                 // becomes "$7.50".
                 if (deliveryOptions.get(i).getModeCode().equalsIgnoreCase("BODFS")) {
                     fulfillmentOptions.setBODFS(true);
                     buyBoxData.getFulfillmentOptions().setBodfsDeliveryDateAvailability(deliveryOptions.get(i).getDeliveryDateAvailability());
                     String chargeFormatter = String.format("%.2f", deliveryOptions.get(i).getTotalCharge());
                     if (chargeFormatter.contains("$")) {
                         buyBoxData.getFulfillmentOptions().setBodfsDeliveryCharges(chargeFormatter);
                     } else {
                         buyBoxData.getFulfillmentOptions().setBodfsDeliveryCharges("$" + chargeFormatter);
                     }

                 }
             }
             parentActivity.updateCurrentDeliveryZip();
             // Express first, so isEXPActive is current when the STH repopulation chooses the
             // default tile.
             populateBBTBODFSLayout(fulfillmentOptions.isBODFS());
             populateBBTSTHLayout(fulfillmentOptions.isSTH(), PIPUtils.getSTHState(getContext()));
             parentActivity.hideProgressDialog();
         }
     }

     /**
      * Sends the change-ZIP screen the BODFS eligibility, quantity, price without "$" and commas,
      * product and categories, plus which tile option started it; the hashCode field goes with it.
      */
     public void launchPIPChangeZip(String fromTileOption) {
         String price = finalPrice.getText().toString().replaceAll("[$,]", "");
         Bundle bundle = new Bundle();
         bundle.putBoolean("isbodfseligible", buyBoxData.getShippingOptionsParcelable().isBODFSEligible);
         bundle.putString("quantity", getQuantity());
         bundle.putString("price", price);
         bundle.putString("productID", buyBoxData.getShippingOptionsParcelable().itemId);
         bundle.putString("contentCategory", buyBoxData.getShippingOptionsParcelable().contentCategory);
         bundle.putString("subcontentCategory", buyBoxData.getShippingOptionsParcelable().subContentCategory);
         bundle.putString("fromtileoption", fromTileOption);
         parentActivity.launchPIPChangeZip(bundle, hashCode);
     }

    /**
     * Any tracker update event, whichever card sent it, fetches cart items again for MSB items.
     */
    public void onEventMainThread(PIPMSBTrackerUpdateEvent event) {
        if (Environment.isFeatureActive("EnableMSBPromotions"))
            if (buyBoxData.getMsbPromo().isMSBAvailable()) {
                presenter.fetchCartItems(hashCode);
            }
    }

    /**
     * Fresh cart data replaces the map and redraws the MSB view.
     */
    public void onEventMainThread(PIPMSBTrackerCartItemsEvent event) {
        if(hashCode != event.getHashcode())
            return;
        if(event.getCartItemData() != null) {
            currentCartData = event.getCartItemData();
            populateMultiSkuBulkView();
        }

    }

    /**
     * Fresh MSB SKU data is stored on the promotion and the view is redrawn.
     */
    public void onEventMainThread(PIPMSBTrackerSkusEvent event) {
        if(hashCode != event.getHashcode())
            return;
        if(event.getMsbSkusData() != null) {
            buyBoxData.getMsbPromo().setMsbProductSkus(event.getMsbSkusData());
            populateMultiSkuBulkView();
        }

    }

    /**
     * Starts a 30-second timer that ticks every second and redraws the countdown on each tick.
     * When it finishes, a time within the first 30 seconds after midnight reloads the product
     * data; otherwise a new timer starts, so the cycle continues.
     */
    private void setCountDownTimer(){
        // A new call replaces the running timer.
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                try {
                    showCount();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            public void onFinish() {

                //Before Restart timer, check the time if 12:00:00 AM => 12:00:30 AM, avoid make scheduler request at that moment;
                if (needNewRequest())
                {
                    // Just after midnight the deal may have changed, so the page data is loaded
                    // again.
                    parentActivity.makePIPRequest(buyBoxData.getItemId());
                } else {
                    setCountDownTimer();
                }
            }

        }.start();
    }

    /**
     * True only from 00:00:00 through 00:00:30 on the calendar from DateUtils.getCurrentCalendar.
     */
    private boolean needNewRequest(){
        Calendar now = DateUtils.getCurrentCalendar();
        int hour = now.get(Calendar.HOUR_OF_DAY); // Get hour in 24 hour format
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);

        //Check with 12:00:00 AM <= time <= 12:00:30 AM
        return (hour == 0 && minute == 0 && second >= 0 && second <= 30);

    }


	// Shows the time remaining until midnight US/Pacific
	public void showCount() throws ParseException {
		// Subtracts the current Pacific hour, minute and second from 23:59:59; for example
		// 14:20:05 leaves 09:39:54, formatted as HH:mm:ss.
		Calendar currentDate = DateTime.now(DateTimeZone.forID("US/Pacific"))
				.toCalendar(Locale.US);
		Calendar date = DateTime.now(DateTimeZone.forID("US/Pacific"))
				.toCalendar(Locale.US);
		date.set(Calendar.HOUR_OF_DAY, 23);
		date.set(Calendar.MINUTE, 59);
		date.set(Calendar.SECOND, 59);
		date.add(Calendar.HOUR_OF_DAY, -currentDate.get(Calendar.HOUR_OF_DAY));
		date.add(Calendar.MINUTE, -currentDate.get(Calendar.MINUTE));
		date.add(Calendar.SECOND, -currentDate.get(Calendar.SECOND));
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
		// Formats in the same zone as the calendar so the subtraction is shown unchanged.
		formatter.setTimeZone(date.getTimeZone());
		textViewSBOTDCountDown.setText(Html.fromHtml(String.format(getResources().getString(R.string.special_buy_ends_in),
				formatter.format(date.getTime()))));
	}

	/**
	 * Opens the SBOTD listing page.
	 */
	private void openSBOTDPLP() {
		Intent intent = new Intent(getContext(), PLPActivityNew.class);
		intent.putExtra("IS_CARD_FOR_PLP", true);
		intent.putExtra("IS_FROM_SBOTD", true);
		getContext().startActivity(intent);
		((AbstractActivity) getContext()).startActivityAnimation("foldback");
	}
	/**
	 * Cancels the countdown so it does not tick while the card is off screen.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (countDownTimer != null)
		countDownTimer.cancel();
	}
	/**
	 * CountDownTimer.start begins again from the full 30 seconds.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (countDownTimer != null)
		countDownTimer.start();
	}

	/**
	 * Applies GraphQL pickup data. A check-nearby flag shows the nearby link and limits the lines
	 * to 2, otherwise 3. In stock shows the stock line with count and store; otherwise a
	 * visit-the-store message shows.
	 */
	private void updateBopisNearBy() {
		if (buyBoxData.getBopisFulFillment().isBuyInStoreCheckNearBy()) {
			textView_chk_nearby_store_bopistile.setVisibility(View.VISIBLE);
			textView_bopis_info_line2.setMaxLines(2);
			textView_bopis_info_line1.setMaxLines(2);
		} else {
			textView_chk_nearby_store_bopistile.setVisibility(View.GONE);
			textView_bopis_info_line2.setMaxLines(3);
			textView_bopis_info_line1.setMaxLines(3);
		}

		if (buyBoxData.getBopisFulFillment().isInStock()) {
			textView_bopis_info_line2.setVisibility(View.VISIBLE);
			textView_bopis_info_line2.setText(Html.fromHtml(String.format(getResources().getString(R.string.inventory_bopis_graphql_inactive), String.valueOf(buyBoxData.getFulfillmentOptions().getStockQuantity()), buyBoxData.getStoreName())));
			textView_bopis_info_line1.setVisibility(View.GONE);
			textView_bopis_info_line2.setTextAppearance(getContext(), R.style.Small);
		} else {
			textView_bopis_info_line1.setVisibility(View.VISIBLE);
			textView_bopis_info_line2.setVisibility(View.GONE);
			textView_bopis_info_line1.setText(getContext().getString(R.string.visit_store_availability));
			textView_bopis_info_line1.setTextAppearance(getContext(), R.style.Small);
		}
	}

	/**
	 * Compares hashCode(), the value sent with the opt-in request. Success shows a green
	 * confirmation with a check icon and hides the form; failure shows a red generic error. The
	 * keyboard is hidden either way.
	 */
	public void onEventMainThread(PIPOptInCallbackEvent pipOptInCallbackEvent) {
		if (hashCode() != pipOptInCallbackEvent.getHashCode())
			return;
		((PIPActivity) getContext()).hideProgressDialog();
		if (pipOptInCallbackEvent != null) {
			if (pipOptInCallbackEvent.isSuccess()) {
				textView_oos_msg4.setText(parentActivity.getResources().getString(R.string.oos_receive_email_success));
				textView_oos_msg4.setTextColor(ContextCompat.getColor(parentActivity, R.color.green_color));
				textView_oos_msg4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_check_icon, 0, 0, 0);
				editText_oos_emailid.setVisibility(View.GONE);
				button_oos_notifyme.setVisibility(View.GONE);
			} else {
				textView_oos_msg4.setText(parentActivity.getString(R.string.generic_default_error_msg));
				textView_oos_msg4.setTextColor(ContextCompat.getColor(parentActivity, R.color.pure_red));
			}
		}
		KeyboardUtils.hideKeyboard(parentActivity);
	}
	
	/**
	 * Inactive express tile: not-available text, gray look, disabled, isEXPActive false. The COVID
	 * flag keeps the schedule-delivery title.
	 */
	public void populateBBTBODFSInactive()
	{
		textView_express_getby.setText(getResources().getString(R.string.not_available_for_this_item));
		textView_express_price.setVisibility(View.GONE);
		constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive)); 
		imageView_express_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_express_delivery_inactive));
		textView_express_title.setTextColor(getResources().getColor(R.color.RGB153));
		textView_express_getby.setTextColor(getResources().getColor(R.color.RGB153));
		constraintLayout_expressdelivery.setEnabled(false);
		constraintLayout_deliverymsg_express.setVisibility(View.GONE);
		isEXPActive = false;
		if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
			textView_express_title.setText(getResources().getString(R.string.schedule_delivery_bodfs));
		}
	}
	
	
	private void launchInstantCheckoutSettings() {
		Intent instantCheckoutSettingsIntent = new Intent(getContext(), InstantCheckoutSettingsActivity.class);
		instantCheckoutSettingsIntent.putExtra("IS_FROM_EDIT_INSTANT_CHECKOUT_SETTINGS", true);
		getContext().startActivity(instantCheckoutSettingsIntent);
		((AbstractActivity) getContext()).startActivityAnimation("foldback");
	}
	
	/**
	 * Opens the instant checkout order page in the web activity when the stacked quantity is not
	 * 0. Without a protection plan, the literal warrantyItemId placeholder parameter is removed
	 * from the URL.
	 */
	private void launchOrderReviewActivity() {
		if (Integer.parseInt(editQuantity.getText().toString()) != 0) {
			Map<String, String> args = new HashMap<>();
			args.put("itemId", buyBoxData.getItemId());
			args.put("quantity", getQuantity());
			args.put("warrantyItemId", protectionPlanSku);
			args.put("bust", String.valueOf(System.currentTimeMillis()));
			String completeUrl = Environment.getInstance().getCompleteUrl("InstantCheckoutOrderReview", args);
			if (protectionPlanSku == null) {
				if (completeUrl != null) {
					orderReviewUrl = completeUrl.replace("&warrantyItemId=${warrantyItemId}", "");
				}
			} else {
				orderReviewUrl = completeUrl;
			}
			Bundle bundle = new Bundle();
			bundle.putString("URL", orderReviewUrl);
			bundle.putBoolean("prevent_web_view_go_back", true);
			bundle.putBoolean("TOOLBAR_REQUIRED", true);
			Intent orderReviewWebIntent = new Intent(getContext(), THDWebActivity.class);
			orderReviewWebIntent.putExtras(bundle);
			getContext().startActivity(orderReviewWebIntent);
			((AbstractActivity) getContext()).startActivityAnimation("");
		}
	}

	// True when the delivery type's GraphQL feature is on and the first location has an inventory quantity
	private boolean isNotNullInventoryObject(String deliveryType, Service service) {
		// Each delivery type has its own GraphQL feature flag; an unknown type leaves the flag
		// false. Any exception, such as an empty locations list, also returns false, so after true
		// callers can read the first location's quantity.
		try {
			Boolean isActive = false;
			switch (deliveryType) {
				case "sth":
					isActive=Environment.isFeatureActive("EnableStoreSthViaGraphQL");
					break;
				case "boss":
					isActive=Environment.isFeatureActive("EnableStoreBossViaGraphQL");
					break;
				case "bodfs":
					isActive=Environment.isFeatureActive("EnableStoreBodfsViaGraphQL");
					break;
				default:
					break;
			}

			if (isActive
					&& service != null
					&& service.getLocations() != null
					&& ((Location) service.getLocations().get(0)).getInventory() != null
					&& ((Location) service.getLocations().get(0)).getInventory().getQuantity() != null) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;

	}

	public long $_getClassId() {
		return $_classId;
	}

	@Override
	public boolean getCardIsTransparent() {
		return false;
	}

	@Override
	public void onClick(View view) {
		// $_getClassId() returns $_classId in this class, so the pre-click hook runs before
		// handleClick unless an override returns another value.
		if ($_getClassId() != $_classId ) {
			handleClick(view);
			return;
		}
		ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
		handleClick(view);
	}

	@Override
	public boolean getCardUnregisterFromEventsWhenHidden() {
		return false;
	}

	@Override
	public boolean getStickToBorders() {
		return true;
	}

	@Override
	public int getCardLayoutId() {
		// Layout inflated for this card.
		return R.layout.card_pip_buybox;
	}
}
