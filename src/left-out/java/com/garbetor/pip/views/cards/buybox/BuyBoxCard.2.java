package com.garbetor.pip.views.cards.buybox;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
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
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.MSBItemModel;
import com.garbetor.pip.presenters.activities.PIPActivityPresenter;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorView;
import com.garbetor.pip.views.cards.multibulksku.MSBTrackerView;
import com.garbetor.pip.views.cards.multibulksku.MultiSkuBulkView;
import com.garbetor.search.plp.data.PLPSearchData;
import com.garbetor.user.instantcheckout.data.repository.InstantCheckoutSettingsDataRepository;
import java.util.ArrayList;
import java.util.HashMap;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * Card view for the buy box on a product page. It hosts pricing, promotion, protection-plan,
 * fulfillment (pickup, ship, delivery, appliance), multi-SKU bulk and calculator sections. It also
 * acts as the view side of the PIP activity contracts and as the calculator listener, so presenter
 * and calculator callbacks land on this instance.
 */
public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener,
        View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View,
        PIPCalculatorListener {

    private PIPActivity parentActivity;
    private PIPAnalyticsLayer analyticsLayer;
    /**
     * This stays 0 unless the card is hosted by a PIPActivity.
     */
    private int hashCode = 0;
    private PIPActivityContract.Presenter presenter;
    private InstantCheckoutSettingsDataRepository repository;
    private DetaHandler detaHandler;
    /**
     * promotionType is null until set, so readers must treat null as "no promotion type known".
     */
    String promotionType = null;
    /**
     * All promotion flags start false. A promotion counts as active only after it is explicitly
     * set.
     */
    boolean isNonAppliancePromoActive = false;
    boolean isAppliancePromoActive = false;
    boolean isDefaultPromotionActive = false;
    boolean isRegularPromotionActive = false;
    /**
     * This stays null until search data is supplied.
     */
    PLPSearchData plpData = null;
    /**
     * This defaults to false, so the SBOTD section is treated as off unless the item is marked as
     * such.
     */
    boolean isItemSBOTD = false;

    /**
     * The three constructors mirror the standard View constructors. Setup is deferred to onInit
     * through the base class rather than done here.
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

    @Override
    protected void onInit() {
        // All view references and collaborators are set up here, before any bind call can use
        // them.
        initViews();
    }

    @Override
    protected void onBindData(BuyBoxItemData cardData) {
        // A null payload cannot be rendered. The card logs the expected type, hides itself and
        // skips loadData.
        if (cardData == null) {
            AppLogger.e(getCardUniqueName(), " Invalid / empty card data passed, " +
                    "expected a class of type " + BuyBoxItemData.class.getSimpleName());
            hideCard();
            return;
        }
        // Only non-null data reaches loadData.
        loadData(cardData);
    }

    @Override
    protected void onUnbindData() {
        super.onUnbindData();
        // Handler.removeCallbacks drops any pending posts of this runnable, so nothing queued
        // during a bind can fire against the card after it is unbound. super.onUnbindData runs
        // first, and the handler cleanup follows.
        detaHandler.removeCallbacks(detaRunnable);
    }


    private void initViews() {
        AbstractActivity abstractActivity = getContextAsAbstractActivity();
        if (abstractActivity instanceof PIPActivity) {
            parentActivity = (PIPActivity) abstractActivity;
            analyticsLayer = parentActivity.getAnalyticsLayer();
            // hashCode is captured only when the host is a PIPActivity. Under any other host it
            // stays 0, and analyticsLayer and parentActivity stay null.
            hashCode = this.hashCode();
        }
        repository = InstantCheckoutSettingsDataRepository.Companion.getInstantCheckoutRepo();
        // The presenter is built with this card as its view and the shared instant-checkout
        // repository. The repository is therefore assigned first.
        presenter = new PIPActivityPresenter(this, repository);
        // The handler is created during init, so onUnbindData can always call removeCallbacks on
        // it once the card has been initialised.
        detaHandler = new DetaHandler();
        // Joda-Time on Android must be initialised with a Context before any time-zone aware date
        // work, such as the countdown and delivery dates. The application context is passed so the
        // library does not keep a reference to the activity.
        JodaTimeAndroid.init(parentActivity.getApplicationContext());
        // The view lookups below only cache child references. Each findViewById returns null when
        // the ID is absent from the inflated layout, so later code must tolerate missing sections.
        initPriceViews();
        initBuyBoxViews();
        initBuyBoxTilesViews();
        // This also creates the cart map, so it must run before anything reads currentCartData.
        initMultiSkuBulkView();
        initCalculatorView();
    }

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

        // These are the protection-plan section views: description, opt-in checkbox, learn-more
        // link and divider.
        hdppLayout = (ConstraintLayout) findViewById(R.id.hdppLayout);
        hdppDescriptionnText = (TextView) findViewById(R.id.hdppDescriptionText);
        hdppCheckBox = (CheckBox) findViewById(R.id.hdppCheckBox);
        learnMoreTextView = (TextView) findViewById(R.id.learnMoreTextView);
        hdppDivider = findViewById(R.id.hdppDivider);


        // These are the SBOTD link, countdown text and container. They are package-visible rather
        // than private, unlike most fields.
        textViewSBOTDAllLink = (TextView) findViewById(R.id.allSBOTDLink);
        textViewSBOTDCountDown = (TextView) findViewById(R.id.countDowntextView);
        sbotdLayout = (ConstraintLayout)findViewById(R.id.sbotdLayout);
    }


    private void initMultiSkuBulkView() {
        // A fresh map is created on every init, so cart selections never carry over between card
        // instances. Keys are strings and each value is a list of MSB item models.
        currentCartData = new HashMap<>();
        multibulkcontainerlayout = (MultiSkuBulkView) findViewById(R.id.multibulkcontainerlayout);
        msbtrackercontainerlayout = (MSBTrackerView) findViewById(R.id.msbtrackercontainerlayout);
    }

    private void initCalculatorView() {
        calculatorView = (PIPCalculatorView) findViewById(R.id.calculatoViewr);
        // These dividers are looked up by raw numeric IDs rather than R constants. The lookup only
        // succeeds while those values match IDs present in the inflated layout.
        upperCalculatorDivider = findViewById(2131433882);
        lowerCalculatorDivider = findViewById(2131430183);
    }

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
        // This is a raw numeric ID lookup. It returns null if no view with this ID is in the
        // layout.
        textView_bopis_title = (TextView) findViewById(2131432979);
        bopisPickupTomorrowMsg = (TextView) findViewById(R.id.txtVwPickupTomorrowMessage);
        bopisPickupTomorrowIcon = (ImageView) findViewById(R.id.imgVwPickupTomorrowIcon);
        bopisTitleAvailability = (TextView) findViewById(R.id.bopisTitleAvailability);
        // The quantity stepper views below are resolved by raw numeric IDs. Each lookup is
        // null-prone in the same way.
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
        // The secondary stock message and alert icon are resolved by raw numeric IDs.
        textView_sth_stock_msg2 = (TextView) findViewById(2131433029);
        imageView_sth_stock_alert2 = (ImageView) findViewById(2131429631);
        bossLayout = (RelativeLayout) findViewById(R.id.bossLayout);
        bossDeliveryMessage = (TextView) findViewById(R.id.bossDeliveryMessage);
        bossDeliveryDate = (TextView) findViewById(R.id.bossDeliveryDate);
        bossAddToCartLayout = (RelativeLayout) findViewById(R.id.bossAddtoCartLayout);
        bossAddToCartLoading = (ProgressBar) findViewById(R.id.bossAddToCartLoading);
        bossAddToCartButton = (Button) findViewById(R.id.bossAddToCartButton);
        bossCheckNearByStores = (TextView) findViewById(R.id.boss_checkNearByStores);
        // The title and info line for this section are resolved by raw numeric IDs.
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
        // The installation and measurement views from here on are resolved only by raw numeric
        // IDs.
        brioLayout = (RelativeLayout) findViewById(2131428120);
        howToBuyContent = (TextView) findViewById(2131429471);
        brioInstallationSteps = (LinearLayout) findViewById(2131429698);
        scheduleAMeasurementLayout = (ConstraintLayout) findViewById(2131431811);
        getAQuoteSamText = (TextView) findViewById(2131429222);
        orCallSamText = (TextView) findViewById(2131430602);
        scheduleAMeasureButton = (Button) findViewById(2131431810);
    }

    private MSBTrackerView msbtrackercontainerlayout;
    private MultiSkuBulkView multibulkcontainerlayout;

    private PIPCalculatorView calculatorView;
    private View upperCalculatorDivider;
    private View lowerCalculatorDivider;

    private TextView wasPrice;
    private TextView wasPriceText;
    private TextView casePrice;
    private TextView casePriceUnit;
    private TextView specialBuyText;
    private TextView specialBuyPrice;
    private TextView savePercentage;
    private ImageView savingsImage;
    private TextView finalPrice;
    private TextView finalPriceUnit;
    private ConstraintLayout bulkPriceLayout;
    private ConstraintLayout priceLayout;
    private ConstraintLayout finalPriceLayout;
    private Group group_preferredpricing;
    private ImageView iv_preferredpricing;
    private ImageView iv_preferredpricing_info;
    private TextView tv_preferredPriceOriginal;
    private TextView validity;
    private TextView mapPricingInfo;
    private TextView inventoryMessage;
    private ConstraintLayout priceUrgencyLayout;
    private TextView bulkPricingDescription;
    private TextView bulkPricingValue;
    private TextView bulkPricingUnit;
    private View bulkPriceDivider;
    private View dividerFinancingPromotion;
    private ConstraintLayout rebateLayout;
    private TextView rebatePrice;
    private TextView rebateDescription;
    private View rebateDivider;
    private View viewDiscontinuedBanner;
    private TextView tv_discontinued_description;
    private ConstraintLayout financingPromotionLayout;
    private View divider;
    private View pricePlccDivider;
    private TextView financingPrice;
    private TextView financingMessage;
    private ConstraintLayout financingOptionsDivider;
    private ImageView regularPromotionIcon;
    private TextView applyConsumerCardText;
    private TextView perMonthText;
    /**
     * Keys map to lists of MSB item models. The map is allocated in initMultiSkuBulkView and is
     * never null after init.
     */
    private HashMap<String, ArrayList<MSBItemModel>> currentCartData;

    private ConstraintLayout hdppLayout;
    private TextView hdppDescriptionnText;
    private CheckBox hdppCheckBox;
    private TextView learnMoreTextView;
    private View hdppDivider;

    //SBOTD
    TextView textViewSBOTDAllLink;
    TextView textViewSBOTDCountDown;
    ConstraintLayout sbotdLayout;

    //Local Store
    private RelativeLayout bopisLayout;
    private ImageView bopisAlertIcon;
    private TextView bopisDeliveryMessage;
    private RelativeLayout bopisAddToCartLayout;
    private ProgressBar bopisAddToCartLoading;
    private Button bopisAddToCartButton;
    private TextView bopisLimitedQuantityAlert;
    private TextView bopisFreeCurbsidePickup;
    private TextView bopisCurbsideHowItWorks;

    private TextView bopisPickupTomorrowMsg;
    private ImageView bopisPickupTomorrowIcon;
    private TextView bopisTitleAvailability;
    private EditText editQuantity;

    private TextView bodfsDeliveryOptions;

    private RelativeLayout bodfsLayout;
    private RelativeLayout bodfsLayoutRegAssortment;
    private TextView bodfsDeliveryMessage;
    private TextView bodfsDeliveryMessageRegAssortment;
    private TextView bodfsDeliveryShippingRegAssortment;
    private TextView bodfsDeliveryDate;
    private TextView bodfsPriceMesage;
    private RelativeLayout bodfsAddToCartLayout;
    private RelativeLayout bodfsAddtoCartLayoutRegAssortment;
    private ProgressBar bodfsAddToCartLoading;
    private ProgressBar bodfsAddToCartLoadingRegAssortment;
    private Button bodfsAddToCartButton;
    private Button bodfsAddToCartButtonRegAssortment;
    private RelativeLayout bodfsDeliveryLayout;
    private RelativeLayout bodfsCheckZipCodeLayout;
    private TextView bodfsChangeZipCodeTextView;
    private EditText bodfsDeliveryZipCodeEditText;
    private TextView bodfsErrorMessage;
    private Button bodfsDeliveryCheckButton;

    private RelativeLayout applianceLayout;
    private TextView applianceTitle;
    private TextView applianceDeliveryMessage;
    private TextView applianceDeliveryDate;
    private RelativeLayout applianceAddToCartLayout;
    private Button applianceAddToCartButton;
    private RelativeLayout applianceDeliveryLayout;
    private RelativeLayout applianceCheckZipCodeLayout;
    private TextView applianceChangeZipCodeTextView;
    private EditText applianceDeliveryZipCodeEditText;
    private TextView applianceErrorMessage;
    private Button applianceDeliveryCheckButton;
    private TextView applianceDeliveryDateHeader;
    private TextView applianceCheckoutMessage;
    private TextView applianceOutOfStockMessage;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it.
     * Because the card creates it during view init, posted work runs on that same thread.
     */
    private static class DetaHandler extends Handler {

        DetaHandler() {
            super();
        }
    }

}
