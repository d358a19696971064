package com.garbetor.pip.views.cards.buybox;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.CustomEditTextListner;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;

/**
 * Product page buy box card. It binds the tiled buy box views, wires its own click, editor-action
 * and focus handlers onto them, and fills the card from a BuyBoxItemData; it also answers the PIP
 * activity, MSB and calculator contracts.
 */
public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener,
               View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {



    //Constraint layout object
    ConstraintLayout buyboxtiles;
    ConstraintLayout constraintLayout_buybox_tiles;
    ConstraintLayout constraintLayout_belt;
    ConstraintLayout constraintLayout_buybox_tdq;
    ConstraintLayout constraintLayout_boss;
    ConstraintLayout constraintLayout_bopis;
    ConstraintLayout constraintLayout_sth;
    ConstraintLayout constraintLayout_expressdelivery;
    ConstraintLayout constraintLayout_deliverymsg_bopis;
    ConstraintLayout constraintLayout_deliverymsg_boss;
    ConstraintLayout constraintLayout_deliverymsg_sth;
    ConstraintLayout constraintLayout_deliverymsg_express;
    ConstraintLayout constraintLayout_deliverymsg;

    ConstraintLayout constraintLayout_quantity_count;

    ConstraintLayout consraintLayout_quantity;
    ConstraintLayout constraintLayout_oos;
    ConstraintLayout constraintLayout_online_sku;
    ConstraintLayout constraintLayout_earliest_dd;

    ConstraintLayout constraintLayout_alertmsg;
    ConstraintLayout constraintLayout_am_1;
    ConstraintLayout constraintLayout_am_2;
    ConstraintLayout constraintLayout_am_3;

    ConstraintLayout constraintLayout_bopis_boss;
    ConstraintLayout constraintLayout_livegood;


    // Views
    private CustomEditTextListner editText_quantity;
    private ImageView imageView_minusIcon;
    private ImageView imageView_plusIcon;
    private TextView textView_chk_nearby_store_bosstile;
    private TextView textView_chk_nearby_store_bopistile;

    private ImageView imageView_boss_status;

    private TextView textView_boss_date;
    private TextView textView_boss_price;
    private TextView textView_boss_getby;
    private TextView textView_bopis_check_nearby_stores;
    private TextView textView_bopis_date;

    private ImageView imageView_bopis_status;
    private TextView textView_bopis_price;
    private TextView textView_bopis_getby;
    private TextView textView_bopis_info_line1;
    private TextView textView_bopis_info_line2;
    private TextView textView_bopis_stock_msg1;
    private TextView textView_bopis_stock_msg2;
    private TextView textView_bopis_stock_msg3;
    private TextView textView_bopis_covid_msg;

    private TextView textView_oos_msg4;
    private ProgressBar progress_bb_atcloading ;

    private ImageView imageView_bopis_stock_alert1;
    private ImageView imageView_boss_stock_alert1;
    private ImageView imageView_boss_stock_alert3;
    private ImageView imageView_bopis_covid_alert;
    private ImageView imageView_oos_alert2;

    private TextView textView_boss_change_store;
    private TextView textView_sth_change_store;
    private TextView textView_express_change_store;

    private TextView textView_boss_stock_msg1;
    private TextView textView_boss_stock_msg2;
    private TextView textView_boss_stock_msg3;

    private TextView textView_oos_change_store;
    private TextView textView_oos_msg1;
    private TextView textView_oos_msg2;

    private TextView textView_outofstock_msg;

    private ImageView imageView_bossFreeCurbside;
    private TextView textView_bossFreeCurbsidePickup;
    private View divider_bopisfree_pickup;

    private ImageView imageView_bopisFreeCurbside;
    private TextView textView_bopisFreeCurbsidePickup;

    private Button button_bb_addtocart;


    private TextView textView_sth_title;
    private TextView textView_sth_getby;
    private TextView textView_sth_date;
    private TextView textView_sth_price;
    private TextView textView_sth_msg1;
    private ImageView imageView_sth_status;
    private ImageView imageView_sth_stock_alert1;


    private TextView textView_live_good_msg_inseason;
    private TextView textView_live_good_msg_outseason;
    private TextView textView_live_good_store_msg;

    private TextView textView_express_title;
    private TextView textView_express_getby;
    private TextView textView_express_date;
    private TextView textView_express_price;
    private ImageView imageView_express_stock_alert2;
    private TextView textView_express_stock_msg1;
    private ImageView imageView_express_status;
    private TextView textView_express_stock_msg2;

    private ConstraintLayout instantCheckoutLayout;
    private Button instantCheckoutButton;
    private TextView instantCheckoutUserDetails;

    private Button button_oos_notifyme;

    private TextView textView_error_msg;

    private Button button_appliance_check;
    private CustomEditTextListner editText_appliance_zipcode;
    private CustomEditTextListner editText_oos_emailid;
    private TextView textView_appliance_freedelivery;
    private TextView textView_appliance_delivery_date;
    private TextView textView_appliance_zipcode;
    private TextView textView_appliance_changezip;

    private TextView textView_appliance_delivery_date_header;
    private TextView textView_appliance_checkout_msg;
    private TextView textView_appliance_backorder_date_header;


    private TextView textView_excluded_ship_state_stores;
    private TextView textView_excluded_ship_state_homes;
    private TextView textView_excluded_ship_state_homes_store;


    private View divider_bossfree_pickup;

    /**
     * Every view used by the tiled buy box is looked up here. This must run before initListeners,
     * which calls setOnClickListener and the other setters on many of these fields without null
     * checks. An id missing from the inflated layout leaves its field null and fails only when
     * that field is used.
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
        // The quantity, appliance zip code and out-of-stock email fields are cast to
        // CustomEditTextListner, so the layout must declare those ids with that view type or the
        // cast fails.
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

        // The field names differ from the layout ids here: the instant checkout layout, button and
        // offer text are bound to constraintLayout_instantCheckout, instantCheckoutOkButton and
        // instantCheckoutOfferText.
        instantCheckoutLayout = findViewById(R.id.constraintLayout_instantCheckout);
        turnOnInstantCheckoutText = findViewById(R.id.instantCheckoutOfferText);
        instantCheckoutButton = findViewById(R.id.instantCheckoutOkButton);
        instantCheckoutUserDetails = findViewById(R.id.instantCheckoutUserDetails);

    }

    private void loadData(BuyBoxItemData cardData) {

        // buyBoxData and fulfillmentOptions must be set before anything else, because populateData
        // and loadCalculatorData read buyBoxData and the discontinued check reads
        // fulfillmentOptions. A null cardData or null fulfillment options throws here.
        buyBoxData = cardData;
        this.fulfillmentOptions = cardData.getFulfillmentOptions();

        // A discontinued product still gets listeners attached, but initListeners receives false,
        // so every control gets a null listener and nothing on the card responds to taps or
        // keyboard actions.
        boolean isProductAvailable = !fulfillmentOptions.isDiscontinued();
        // initListeners runs before either branch so that handlers are set or cleared on every
        // load; a card bound to an available product and then to a discontinued one loses its old
        // handlers.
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
            // For a discontinued product the price is reported as "0.0" with an empty second value
            // and code 1001, so the rest of the page is told about a price even though the price
            // layout is hidden.
            notifyPriceChange("0.0", "", 1001);
            // Analytics are sent here only on the discontinued path; on the available path
            // populateData decides whether analytics are sent.
            parentActivity.trackAnalytics();
        }
        // Called on both paths, so the quantity is reported even when the quantity layout has just
        // been hidden.
        notifyQuantityChange();
    }

    /**
     * Passing false installs null listeners, which clears earlier handlers instead of leaving them
     * in place; true makes this card the handler for every control in the list.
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
        // The plus-button setup for validity and savePercentage runs whatever isEnable is.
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

        constraintLayout_bopis.setOnClickListener(onClickListener);
        constraintLayout_boss.setOnClickListener(onClickListener);
        constraintLayout_sth.setOnClickListener(onClickListener);
        constraintLayout_expressdelivery.setOnClickListener(onClickListener);
        // textView_sth_zip and turnOnInstantCheckoutText are not declared among the fields above,
        // yet initBuyBoxTilesViews assigns them; both must be bound there before this method runs,
        // or these calls throw.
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

        // These two curbside icons are bound to this directly instead of the local listener, so
        // they stay tappable even when isEnable is false and the rest of the card is disabled.
        this.imageView_bopisFreeCurbside.setOnClickListener(this);
        this.imageView_bossFreeCurbside.setOnClickListener(this);



    }


    /**
     * The price is filled in first, then the buy box in tiled or classic form, then the
     * calculator. This method runs only for products that are not discontinued.
     */
    private void populateData() {
        populatePrice();
        // The "EnableBuyBoxTilesPIP" flag picks the tiled layout or the older buy box.
        // setAnalytics() runs only on the older path, so a change to analytics in one branch is
        // not mirrored in the other.
        if(Environment.isFeatureActive("EnableBuyBoxTilesPIP")){
            populateBuyBoxTiles();
        }else {
            populateBuyBox();
            setAnalytics();
        }
        loadCalculatorData();
    }

    /**
     * The calculator and both of its dividers are shown or hidden together, so the dividers never
     * appear around an empty calculator.
     */
    private void loadCalculatorData() {
        Boolean bExpValue = Environment.isFeatureActive("EnablePIPCalculator");

        // The result of this call is discarded and has no effect.
        Boolean.valueOf(bExpValue);

        // The calculator shows only when the feature is on and calculator data is present
        if(bExpValue && (buyBoxData.getCalculatorData() != null) ) {
            calculatorView.setVisibility(View.VISIBLE);
            upperCalculatorDivider.setVisibility(View.VISIBLE);
            lowerCalculatorDivider.setVisibility(View.VISIBLE);
            // The listener is set before the data, so callbacks raised while the calculator fills
            // in reach this card.
            calculatorView.setListener(this);
            calculatorView.setDataCalculatorView(buyBoxData.getCalculatorData());
        } else {
            calculatorView.setVisibility(View.GONE);
            upperCalculatorDivider.setVisibility(View.GONE);
            lowerCalculatorDivider.setVisibility(View.GONE);
        }

    }

    /**
     * This returns a boxed Boolean taken straight from the card data; callers that unbox it throw
     * if the data returns null.
     */
    private Boolean hasPreferredPricingAvailable() {
        return buyBoxData.isPreferredPricingAvailable();
    }
}
