/*
 * Shows the delivery choices for one product, using a ShippingOptionsParcelable taken from the
 * launching intent. It renders the product header, then requests ship modes for the current zip
 * code. For BODFS-eligible items with the regional assortment flag off, it also requests the next
 * BODFS delivery date. Responses arrive through the onEventMainThread handlers: serviceCounter
 * holds how many are still outstanding, and populateUI builds the rows only when it reaches zero.
 * A one-minute Handler countdown keeps the dynamic ETA text current and re-requests the options
 * when time runs out. Entering a new zip code repeats the request cycle, and the share menu uses
 * either ShareKhan or a share intent that waits for both a local image and a tiny URL.
 */
package com.garbetor.product.pip.shippingoptions.activities;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.BODFSCheckAvailabilityResponseEvent;
import com.garbetor.core.events.ShippingOptionsResponseEvent;
import com.garbetor.core.events.TinyUrlResponseEvent;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.BitmapUtils;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.cookies.CookieUtils;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.product.model.ShippingOptionsParcelable;
import com.garbetor.product.network.response.pip.DeliverFromStoreSkus;
import com.garbetor.product.pip.shippingoptions.model.Delivery;
import com.garbetor.product.pip.shippingoptions.model.Item;
import com.garbetor.product.pip.shippingoptions.model.ShipMode;
import com.garbetor.product.pip.shippingoptions.network.ShippingOptionsWebCallback;
import com.garbetor.product.pip.shippingoptions.network.ShippingOptionsWebInterface;
import com.garbetor.product.utils.PIPShareUtils;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.product.utils.share.ProductShareData;
import com.garbetor.product.utils.share.ShareKhan;

import de.greenrobot.event.EventBus;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener and as the zip field's editor-action listener; both paths end in
 * handleClick.
 */
public class ShippingOptionsActivity extends AbstractActivity implements View.OnClickListener, TextView.OnEditorActionListener{

    private static final String TAG = "ShippingOptionsActivity";
    /**
     * Parses the yyyy-MM-dd arrival dates of ship modes; OUTPUT_DATE_FORMAT turns them into a
     * short month-and-day form for the row text.
     */
    private final SimpleDateFormat INPUT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat OUTPUT_DATE_FORMAT = new SimpleDateFormat("MMM dd", Locale.US);

    private ShippingOptionsParcelable shippingOptions;
    private ShippingOptionsResponseEvent shippingOptionsResponseEvent;
    private TextView productInfoTextView;
    private ImageView productImage;
    private TextView detaTextView;
    /**
     * Hours and minutes left for the dynamic ETA. setDETATimer seeds them and detaRunnable counts
     * them down once per minute; both write the same two fields.
     */
    private int detaHrs;
    private int detaMins;
    /**
     * True while a countdown tick is posted; populateUI and a zero-time ship mode clear it, and
     * onStop reads it.
     */
    private boolean isDETATimerRunning;
    private TextView currentZipCodeTextView;
    private RelativeLayout zipCodeCheckLayout;
    private EditText zipCodeEditText;
    private TextInputLayout zipCodeLayout;
    private Button zipCodeCheckButton;
    private LinearLayout shippingOptionsETAItemsLayout;
    private String itemId;
    private String sthQuantity;
    private String zipCode;
    /**
     * Quantity times unit price with two decimals, sent as promotionEligibleTotal; it is an empty
     * string when the parcelable has no price.
     */
    private String totalPrice;
    private TextView zipCodeErrorTextView;
    private RelativeLayout shippingOptionsEtaTextLayout;
    private TextView excludedShippingStates;
    private TextView bodfsRulesTextView;
    /**
     * Posts detaRunnable; created in onCreate and used by every method that starts or cancels the
     * countdown.
     */
    private DetaHandler detaHandler;
    private ShareKhan shareKhan;
    private boolean isFreeShippingEligible;
    private BODFSCheckAvailabilityResponseEvent bodfsCheckAvailabilityResponseEvent;
    /**
     * Responses still awaited before populateUI may render: 1 for ship modes, 2 when the BODFS
     * availability call is made as well.
     */
    private int serviceCounter;
    private boolean isBODFSEligible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_options);
        // Without extras, or without the parcelable under SHIPPING_OPTIONS_PARCELABLE_DATA, no
        // view is wired and no request is made.
        if (getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            shippingOptions = bundle.getParcelable("SHIPPING_OPTIONS_PARCELABLE_DATA");
            if(shippingOptions != null) {
                // The no-argument Handler binds to the looper of the thread that creates it, which
                // is the main thread here, so countdown ticks run on the UI thread.
                detaHandler = new DetaHandler(new WeakReference<>(this));
                // Order matters: setViews reads isBODFSEligible and zipCode filled by
                // populateDataFromParcelable, and it needs the views found by initViews.
                populateDataFromParcelable();
                initViews();
                setViews();
                serviceCounter = 1; //service to get ship modes
                // With the regional assortment flag on, this separate availability call is skipped
                // and the ship-mode request carries bodfsCallType=light instead.
                if (isBODFSEligible && !Environment.isFeatureActive("EnableRegionalAssortmentInPIP")) {
                    serviceCounter = 2; //service to get next bodfs delivery date
                    showProgressDialog();
                    PIPNetworkUtils.makeWebRequestToCheckAvailabilityV2(itemId, sthQuantity,
                                                                        zipCode, hashCode());
                }
                makeRequestforShippingETA();
            }
        }
    }

    /**
     * Copies the request inputs out of the parcelable. Example: sthQuantity "3" and productPrice
     * "19.99" give 3 × 19.99 = 59.97, stored as "59.97". A non-integer quantity or non-numeric
     * price throws NumberFormatException here.
     */
    private void populateDataFromParcelable() {
        itemId = shippingOptions.itemId;
        zipCode = getZipCode();
        isBODFSEligible = shippingOptions.isBODFSEligible;
        sthQuantity = shippingOptions.sthQuantity;
        if(!StringUtils.isEmpty(shippingOptions.productPrice)) {
            totalPrice = String.format(Locale.US, "%.2f", (Integer.parseInt(sthQuantity) *
                    Double.parseDouble(shippingOptions.productPrice)));
        }
        else {
            totalPrice = "";
        }
    }

    /**
     * The zip comes from PIPUtils' dynamic ETA zip, not from the parcelable; handleClick later
     * replaces it with what the user enters.
     */
    private String getZipCode() {
        return PIPUtils.getDynamicETAZipCode();
    }

    /**
     * Looks up every view and wires the listeners. The zip input block starts hidden and is
     * revealed when the current-zip text is tapped.
     */
    private void initViews() {
        productInfoTextView = (TextView) findViewById(R.id.productInfoTextView);
        productImage = (ImageView) findViewById(R.id.productImage);
        currentZipCodeTextView = (TextView) findViewById(R.id.currentZipCodeTextView);
        zipCodeCheckLayout = (RelativeLayout) findViewById(R.id.shipping_options_zip_code_check_layout);
        shippingOptionsETAItemsLayout = (LinearLayout)findViewById(R.id.shipping_options_eta_items_layout);
        zipCodeCheckLayout.setVisibility(View.GONE);
        zipCodeEditText = (EditText)findViewById(R.id.shipping_options_delivery_input_zip_code_ET);
        zipCodeLayout = (TextInputLayout) findViewById(R.id.zipcode_layout);
        zipCodeEditText.setOnEditorActionListener(this);
        zipCodeCheckButton = (Button)findViewById(R.id.shipping_options_delivery_check_btn);
        bodfsRulesTextView = (TextView)findView(R.id.shipping_bodfs_delivery_rules);
        excludedShippingStates = (TextView)findViewById(R.id.shipping_excluded_states);
        zipCodeErrorTextView = (TextView)findViewById(R.id.zipCodeError_textView);
        shippingOptionsEtaTextLayout = (RelativeLayout)findViewById(R.id.shipping_options_eta_text_layout);
        currentZipCodeTextView.setOnClickListener(this);
        zipCodeCheckButton.setOnClickListener(this);
    }

    /**
     * Builds "brand label" header text with the brand bold-italic in RGB119 and the label bold.
     * Span ranges come from indexOf, so each covers the first match; for example, brand "Acme" and
     * label "Drill" give "Acme Drill" with spans 0–4 and 5–10.
     */
    private void setViews() {
        String productLabel = shippingOptions.productLabel;
        String brandName = shippingOptions.brandName;
        String productDescription = (StringUtils.isEmpty(brandName) ? "" : brandName + " ")
                                    +(StringUtils.isEmpty(productLabel) ? "" : productLabel);
        Spannable productDescriptionSpannable = new SpannableString(productDescription);
        if(!StringUtils.isEmpty(brandName)) {
            productDescriptionSpannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                    productDescription.indexOf(brandName), productDescription.indexOf(brandName)
                    +brandName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            productDescriptionSpannable.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.RGB119)),
                    productDescription.indexOf(brandName),
                    productDescription.indexOf(brandName) + brandName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(!StringUtils.isEmpty(productLabel))
            productDescriptionSpannable.setSpan(new StyleSpan(Typeface.BOLD),
                    productDescription.indexOf(productLabel),
                    productDescription.indexOf(productLabel) + productLabel.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        productInfoTextView.setText(productDescriptionSpannable);
        // Falls back to the imagesunavailable drawable when the image cannot be loaded.
        if (shippingOptions.imageURL!=null)
            Picasso.get().load(shippingOptions.imageURL).error(R.drawable.imagesunavailable).into(productImage);

        // The rules string resource holds HTML, rendered through Html.fromHtml; items that are not
        // BODFS-eligible hide the rules view.
        if(isBODFSEligible)
            bodfsRulesTextView.setText(Html.fromHtml(getString(R.string.shipping_bodfs_delivery_rules)));
        else
            bodfsRulesTextView.setVisibility(View.GONE);
        setCurrentZipCodeTextView();
    }

    /**
     * Builds the ShippingOptions URL from item, quantity, zip, the fixed delivery type "sth" and
     * the promotion total, then enqueues it asynchronously with ShippingOptionsWebCallback.
     * detaRunnable also calls this without resetting serviceCounter; the counter then goes from 0
     * to -1, which still lets populateUI render.
     */
    private void makeRequestforShippingETA() {
        hideVirtualKeypad();
        showProgressDialog();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("itemId", itemId);
        parameters.put("quantity", sthQuantity);
        parameters.put("zipCode", zipCode);
        parameters.put("deliveryType", "sth");
        parameters.put("promotionEligibleTotal", totalPrice);
        if (Environment.isFeatureActive("EnableRegionalAssortmentInPIP"))
            parameters.put("bodfsCallType", "light");
        String url = Environment.getInstance().getCompleteUrl("ShippingOptions", parameters);
        final ShippingOptionsWebInterface request = RetrofitFactory.
                defaultBuilder(ShippingOptionsWebInterface.class);
        request.getShippingOptionsETA(url).enqueue(new ShippingOptionsWebCallback());
    }

    /**
     * Stores the BODFS result and counts one response done. Example: with serviceCounter 2, the
     * first of the two events leaves 1 and populateUI returns; the second brings it to 0 and the
     * screen renders.
     */
    public void onEventMainThread(BODFSCheckAvailabilityResponseEvent bodfsCheckAvailabilityResponseEvent) {
        this.bodfsCheckAvailabilityResponseEvent = bodfsCheckAvailabilityResponseEvent;
        serviceCounter--;
        populateUI();
    }

    /**
     * Stores the ship-mode result even when it carries no options, because populateUI uses the
     * event's presence to decide whether to rebuild the rows.
     */
    public void onEventMainThread(ShippingOptionsResponseEvent shippingOptionsResponseEvent) {
        this.shippingOptionsResponseEvent = shippingOptionsResponseEvent;
        serviceCounter--;
        populateUI();
    }

    /**
     * Returns until every awaited response is in. It then stops any pending countdown tick,
     * because setDETATimer restarts it from the fresh hours and minutes while the rows are
     * rebuilt.
     */
    private void populateUI() {
        if(serviceCounter > 0)
            return;
        // Only the first item and its deliveries of type "sth" are read from the response.
        if(shippingOptionsResponseEvent != null) {
            setCurrentZipCodeTextView();
            zipCodeCheckLayout.setVisibility(View.GONE);
            isDETATimerRunning = false;
            detaHandler.removeCallbacks(detaRunnable);
            // With no ship-mode data and no BODFS result the list is cleared, the progress
            // dialog is hidden and this path returns early.
            if(shippingOptionsResponseEvent.getShippingOptions() == null
                && bodfsCheckAvailabilityResponseEvent == null) {
                l.e(TAG, "== ShippingOptionsResponseEvent is null ==");
                shippingOptionsETAItemsLayout.removeAllViews();
                excludedShippingStates.setVisibility(View.GONE);
                hideProgressDialog();
                return;
            }
            else if(shippingOptionsResponseEvent.getShippingOptions() != null
                    && shippingOptionsResponseEvent.getShippingOptions().getItems() != null
                    && shippingOptionsResponseEvent.getShippingOptions().getItems().size() > 0
                    && ((Item) shippingOptionsResponseEvent.getShippingOptions().getItems().
                            get(0)).getDeliveries() != null
                    && ((Item) shippingOptionsResponseEvent.getShippingOptions().getItems().
                            get(0)).getDeliveries().size() > 0){
                // Set before populateShippingMethods runs, because the free-shipping threshold
                // text there depends on it.
                isFreeShippingEligible = ((Item) shippingOptionsResponseEvent.getShippingOptions().getItems().
                        get(0)).isIsFreeShippingEligible();
                // Each "sth" delivery with ship modes rebuilds the list from scratch, so the last
                // such delivery decides what is shown.
                for(Delivery delivery : ((Item) shippingOptionsResponseEvent.getShippingOptions().getItems().
                        get(0)).getDeliveries()) {
                    if(delivery.getDelivery() != null && delivery.getDelivery().
                            equalsIgnoreCase("sth")) {
                        l.e(TAG, "== Number of ship modes=="+
                                (delivery.getShipModes() != null ? delivery.getShipModes().size() : 0));
                        // A null or empty ship-mode list leaves the rows as they are.
                        if(delivery.getShipModes() != null && delivery.getShipModes().size() > 0)
                            populateShippingMethods(delivery.getShipModes());
                    }
                }
                // When states are excluded, the restriction message is followed by a space and the
                // state list.
                if(!StringUtils.isEmpty(((Item) shippingOptionsResponseEvent.getShippingOptions().getItems().
                        get(0)).getExcludedShipStates())) {
                    excludedShippingStates.setVisibility(View.VISIBLE);
                    excludedShippingStates.setText(new StringBuffer()
                            .append(getString(R.string.pip_info_buy_restriction_msg)).append(" ")
                            .append(((Item) shippingOptionsResponseEvent.getShippingOptions()
                                                                .getItems().get(0))
                                                                .getExcludedShipStates())
                    );
                }
                else {
                    excludedShippingStates.setVisibility(View.GONE);
                }

                // Analytics fire only when the response has at least one delivery for the first
                // item.
                setAnalytics();
            }
            else {
                // Options are present but have no items or deliveries, so the rows are cleared; a
                // BODFS row can still be added below.
                shippingOptionsETAItemsLayout.removeAllViews();
            }
        }
        // The BODFS row goes after the ship-mode rows. With null options and a BODFS result, the
        // list is cleared by the else branch above and this row is the only one shown.
        if(bodfsCheckAvailabilityResponseEvent != null) {
            View bodfsView = addBodfsEligibleData();
            shippingOptionsETAItemsLayout.addView(bodfsView);
        }
        hideProgressDialog();
    }

    /**
     * Replaces all rows with one per ship mode, sorting the given list in place by ascending total
     * charge. LTL modes (a description plus an OMS code listed in the app config's LTL codes) get
     * the expandable layout and hide the ETA header; other modes show it, so the header's
     * visibility follows the last mode in sorted order.
     */
    private void populateShippingMethods(List<ShipMode> shipModes) {
        LayoutInflater inflater = LayoutInflater.from(this);
        shippingOptionsETAItemsLayout.removeAllViews();
        Collections.sort(shipModes, new ShippingCostComparator());
        List<String> ltlOmsCodes = ApplicationConfig.getInstance().getAppConfigData().getLtlOmsCodes();
        for (ShipMode shipmode : shipModes) {
            View view;
            boolean isLTL = false;
            if (shipmode.getModeDesc() != null && shipmode.getOmsCode() != null &&
                    ltlOmsCodes.contains(shipmode.getOmsCode())) {
                isLTL = true;
                view = inflater.inflate(R.layout.shipping_options_expandable_eta_item, null, false);
                shippingOptionsEtaTextLayout.setVisibility(View.GONE);
            } else {
                isLTL = false;
                view = inflater.inflate(R.layout.shipping_options_eta_item, null, false);
                shippingOptionsEtaTextLayout.setVisibility(View.VISIBLE);
            }

            TextView estimatedArrivaltextView = (TextView) view.findViewById(R.id.shippingETATextView);
            TextView shippingCostTextView = (TextView) view.findViewById(R.id.shippingCostTextView);
            TextView shippingTypeTextView = (TextView) view.findViewById(R.id.shippingTypeTextView);
            TextView shippingDETATextView = (TextView) view.findViewById(R.id.shippingDETATextView);

            String startArrivaldate = shipmode.getEstArrivalStartDate();
            String endArrivaldate = shipmode.getEstArrivalEndDate();

            // Dates render only when both ends exist: equal start and end show one date, otherwise
            // "start - end". Each date is converted by DateUtils.parseDate with the two formats.
            if (startArrivaldate != null && endArrivaldate != null) {
                estimatedArrivaltextView.setAllCaps(true);
                if (startArrivaldate.equalsIgnoreCase(endArrivaldate)) {
                    estimatedArrivaltextView.setText(DateUtils.parseDate(shipmode.getEstArrivalEndDate(), INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT));
                } else {
                    estimatedArrivaltextView.setText(DateUtils.parseDate(shipmode.getEstArrivalStartDate(), INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT)+
                            " - "+DateUtils.parseDate(shipmode.getEstArrivalEndDate(), INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT));
                }
            }
            // A positive charge prints with two decimals, so 7.5 becomes "$7.50". A zero charge
            // leaves the cost text unset and only turns it green.
            if(shipmode.getTotalCharge() > 0) {
                shippingCostTextView.setTextColor(getResources().getColor(R.color.RGB51));
                shippingCostTextView.setText("$"+String.format(Locale.US, "%.2f", shipmode.getTotalCharge()));
            }
            else {
                shippingCostTextView.setTextColor(getResources().getColor(R.color.Alert_Green));
            }

            // Each dynamic-ETA mode reseeds the shared countdown fields and detaTextView, so the
            // timer follows the last such mode in sorted order.
            setDETATimer(shipmode, shippingDETATextView);
            shippingTypeTextView.setText(shipmode.getModeDesc());
            if(!isLTL) {
                TextView shippingThresholdTextView = (TextView)view.findViewById(R.id.shippingThresholdTextView);
                // Shown only when the item is free-shipping eligible and this mode has both a
                // threshold and a charge; a threshold of 45.0 prints "(or FREE with $45 Order)".
                if(isFreeShippingEligible && shipmode.getFreeShippingThreshold() > 0 &&
                        shipmode.getTotalCharge() > 0) {
                    shippingThresholdTextView.setVisibility(View.VISIBLE);
                    shippingThresholdTextView.setText("(or FREE with $"+
                            String.format(Locale.US, "%.0f", shipmode.getFreeShippingThreshold())+
                            " Order)");
                }
                else {
                    shippingThresholdTextView.setVisibility(View.GONE);
                }
            }
            else {
                final TextView shippingETALongDescription = (TextView)view.findViewById(R.id.shippingDescriptionTextView);
                final ImageView plusMinusIcon = (ImageView)view.findViewById(R.id.plusMinusIcon);
                // Reads expanded state from the icon's background: a match with the plus drawable
                // means the row is collapsed. Expanding first collapses every other row, then
                // splits the long description on "||" into bullet lines, so "A||B" becomes "&#149;
                // A<br>&#149; B<br>".
                plusMinusIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                        boolean isExpandedView = false;
                        // Before Lollipop the drawable comes from Resources, later from the
                        // Context. Comparing ConstantState instances tells whether the background
                        // is the same drawable resource.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if(v.getBackground().
                                    getConstantState().
                                    equals(getResources().
                                            getDrawable(R.drawable.plusicon).
                                            getConstantState()))
                                isExpandedView = false;
                            else
                                isExpandedView = true;
                        } else {
                            if(v.getBackground().
                                    getConstantState().
                                    equals(v.
                                            getContext().
                                            getDrawable(R.drawable.plusicon).
                                            getConstantState()))
                                isExpandedView = false;
                            else
                                isExpandedView = true;
                        }
                        if(!isExpandedView) {
                            resetExpandedViews();
                            v.setBackgroundResource(R.drawable.minusicon);
                            shippingETALongDescription.setVisibility(View.VISIBLE);
                            String[] shippingETALongDescriptionArray = shipmode.getModeLongDesc().split("\\|\\|");
                            StringBuffer shippingETALongDescriptionTextBuffer = new StringBuffer();
                            for(String textLine : shippingETALongDescriptionArray) {
                                shippingETALongDescriptionTextBuffer.append("&#149; ").
                                        append(textLine).append("<br>");
                            }
                            shippingETALongDescription.setText(Html.fromHtml(shippingETALongDescriptionTextBuffer.
                                    toString()));
                        }
                        else {
                            v.setBackgroundResource(R.drawable.plusicon);
                            shippingETALongDescription.setVisibility(View.GONE);
                        }
                    }
                });
                // Tapping anywhere on an LTL row toggles it the same way as tapping its icon.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                        plusMinusIcon.performClick();
                    }
                });
            }
            //Next-day BODFS shows the checkout message instead of the arrival dates
            if(shipmode.getDeliveryDateAvailability()!=null && shipmode.
                    getModeCode()!=null
                    && shipmode.getModeCode().equalsIgnoreCase("BODFS") && shipmode.
                    getDeliveryDateAvailability().equalsIgnoreCase("TOMORROW") &&
                    Environment.isFeatureActive("EnableBodfsCovid19Msg")){
                // Overrides the arrival, description and cost text set above for this row only.
                estimatedArrivaltextView.setText(getString(R.string.get_it_faster));
                estimatedArrivaltextView.setAllCaps(false);
                shippingTypeTextView.setText(getString(R.string.finalize_your_delivery_options_in_checkout));
                // Appends to the cost text set above, so "$7.99" becomes "$7.99/order".
                shippingCostTextView.append("/order");
            }
            shippingOptionsETAItemsLayout.addView(view);
        }
    }


    /**
     * Orders ship modes by ascending total charge. Collections.sort is stable, so modes with equal
     * charges keep their response order.
     */
    private class ShippingCostComparator implements Comparator<ShipMode> {
        @Override
        public int compare(ShipMode o1, ShipMode o2) {
            return Double.compare(o1.getTotalCharge(), o2.getTotalCharge());
        }
    }

    /**
     * Reads only the first SKU. "LATER" returns its delivery date string; any other availability
     * is lowercased, for example "TODAY" gives "today", which addBodfsEligibleData compares with
     * the today and tomorrow strings. An empty array throws ArrayIndexOutOfBoundsException.
     */
    private String getDeliveryDate(DeliverFromStoreSkus[] deliverFromStoreSkusArray){
        if(deliverFromStoreSkusArray[0].getDeliveryDateAvailability().equalsIgnoreCase("LATER")){
            return deliverFromStoreSkusArray[0].getDeliveryDate();
        }
        return deliverFromStoreSkusArray[0].getDeliveryDateAvailability().toLowerCase();
    }

        /**
         * Builds one plain row from the first BODFS SKU. The price goes through Float.parseFloat
         * and the "0.00" pattern, so "5" prints "$5.00/order"; a non-numeric price throws
         * NumberFormatException. The description prefixes "on " to a date unless it equals the
         * today or tomorrow string.
         */
        private View addBodfsEligibleData(){
            LayoutInflater inflater = LayoutInflater.from(this);
            View bodfsView =  inflater.inflate(R.layout.shipping_options_eta_item, null, false);

        TextView  estimatedArrivaltextView = (TextView) bodfsView.findViewById(R.id.shippingETATextView);
        TextView shippingCostTextView = (TextView) bodfsView.findViewById(R.id.shippingCostTextView);
        TextView shippingTypeTextView = (TextView) bodfsView.findViewById(R.id.shippingTypeTextView);

            DeliverFromStoreSkus[] deliverFromStoreSkus = bodfsCheckAvailabilityResponseEvent.getBodfsStore().getDeliverFromStoreSkus();
            float deliveryPrice = Float.parseFloat(deliverFromStoreSkus[0].getEstDeliveryPrice());
            DecimalFormat deliveryPriceFormat = new DecimalFormat("0.00");
            String deliveryDate = getDeliveryDate(deliverFromStoreSkus);
            String deliveryDateMsg = !deliveryDate.equalsIgnoreCase(getString(R.string.today)) && !deliveryDate.equalsIgnoreCase(getString(R.string.tomorrow)) ?
                    "on " + deliveryDate : deliveryDate;
            estimatedArrivaltextView.setText(getString(R.string.as_soon_as) + " "+ deliveryDate);
            shippingCostTextView.setText("$" + deliveryPriceFormat.format(deliveryPrice) + "/order");
            shippingTypeTextView.setText( getString(R.string.bodfs_msg1) + " " +deliveryDateMsg + getString(R.string.bodfs_msg2));
            return bodfsView;
    }

    /**
     * Collapses every expandable row. Plain rows have no plusMinusIcon, so findViewById returns
     * null for them and they are skipped.
     */
    private void resetExpandedViews() {
        if(shippingOptionsETAItemsLayout != null && shippingOptionsETAItemsLayout.getChildCount() > 0) {
            for(int i=0;i<shippingOptionsETAItemsLayout.getChildCount();i++) {
                View etaItem = shippingOptionsETAItemsLayout.getChildAt(i);
                ImageView plusMinusIcon = (ImageView)etaItem.findViewById(R.id.plusMinusIcon);
                TextView shippingETALongDescription = (TextView)etaItem.findViewById(R.id.shippingDescriptionTextView);
                if(plusMinusIcon != null) {
                    plusMinusIcon.setBackgroundResource(R.drawable.plusicon);
                    if(shippingETALongDescription != null) {
                        shippingETALongDescription.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Seeds the countdown from the ship mode. A mode with 0 hours and 0 minutes cancels any
     * pending tick and hides the text; otherwise the text is shown and one tick is scheduled a
     * minute later.
     */
    private void setDETATimer(ShipMode shipmode, TextView shippingDETATextView) {
        if(shipmode.isIsDynamicETA()) {
            detaHrs = shipmode.getTimeLeftHours();
            detaMins = shipmode.getTimeLeftMins();
            if(detaHrs == 0 && detaMins == 0) {
                detaHandler.removeCallbacks(detaRunnable);
                isDETATimerRunning = false;
                shippingDETATextView.setVisibility(View.GONE);
            }
            else {
                // Example: 2 hours and 1 minute give "If ordered within <B>2 hrs 1 min </B>"; 0
                // hours and 5 minutes give "If ordered within <B>5 mins </B>".
                String detaText = "If ordered within <B>"+
                        ((detaHrs != 0) ? detaHrs + (detaHrs > 1 ? " hrs " : " hr ") : "")+
                        ((detaMins != 0) ? detaMins + (detaMins > 1 ? " mins " : " min ") : " ")
                        +"</B>";

                shippingDETATextView.setVisibility(View.VISIBLE);
                shippingDETATextView.setText(Html.fromHtml(detaText));
                detaTextView = shippingDETATextView;
                // Removing first keeps at most one tick pending when several ship modes start the
                // timer in one rebuild.
                detaHandler.removeCallbacks(detaRunnable);
                isDETATimerRunning = true;
                detaHandler.postDelayed(detaRunnable, 60000);
            }
        }
        else {
            shippingDETATextView.setVisibility(View.GONE);
        }
    }

    /**
     * Once per minute, borrows an hour when minutes reach 0, then decrements and redraws. Example:
     * 1 h 0 m becomes 0 h 60 m and then shows 59 mins; 2 h 0 m becomes 1 h 60 m and shows "1 hr 59
     * mins". At 0 h 1 m the condition fails and the options are requested again.
     */
    Runnable detaRunnable = new Runnable() {
        @Override
        public void run() {
            l.e(getClass().getSimpleName(),"DETA"+System.currentTimeMillis());
            if(detaMins == 0 && detaHrs != 0) {
                detaMins = 60;
                detaHrs--;
            }
            // && binds tighter than ||, so this reads (no hours and more than one minute) or
            // (hours left and any minutes left).
            if(detaHrs == 0 && detaMins > 1 || detaHrs > 0 && detaMins > 0) {
                detaMins -= 1;
                isDETATimerRunning = true;
                String detaText = "If ordered within <B>"+
                        ((detaHrs != 0) ? detaHrs + (detaHrs > 1 ? " hrs " : " hr ") : "")+
                        ((detaMins != 0) ? detaMins + (detaMins > 1 ? " mins " : " min ") : " ")
                        +"</B>";
                if(detaTextView != null) {
                    detaTextView.setText(Html.fromHtml(detaText));
                }
                detaHandler.postDelayed(detaRunnable, 60000);
            }
            else {
                // On refresh the progress dialog shows and populateUI rebuilds the rows, which
                // restarts the countdown from the server's values.
                makeRequestforShippingETA();
            }
        }
    };

    /**
     * Joins the two string resources around the current zip and renders the result as HTML.
     */
    private void setCurrentZipCodeTextView() {
        String currentZipCode = getString(R.string.shipping_options_for_zip_code)+
                        " " + zipCode +" "+getString(R.string.shipping_options_change_zip_code);
        currentZipCodeTextView.setText(Html.fromHtml(currentZipCode));
    }

    /**
     * Tapping the current-zip text opens a cleared input. The check button validates the entry: a
     * valid zip replaces the current one and repeats the request cycle, and an invalid one shows
     * the error on both the layout and the field.
     */
    private void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.currentZipCodeTextView) {
            zipCodeCheckLayout.setVisibility(View.VISIBLE);
            zipCodeEditText.setText("");
            zipCodeLayout.setError(null);
            zipCodeEditText.setError(null);
            // The input layout is fixed at 55 dp while no error shows; the invalid branch switches
            // it to WRAP_CONTENT so the error text fits.
            zipCodeLayout.getLayoutParams().height = BitmapUtils.convDpToPx(getApplicationContext(), 55.0F);
        } else if (id == R.id.shipping_options_delivery_check_btn) {
            String newZipCode = zipCodeEditText.getText().toString();
            if (PIPUtils.isValidDeliveryZIPCode(newZipCode)) {
                zipCodeEditText.setError(null);
                zipCodeLayout.setError(null);
                zipCodeLayout.getLayoutParams().height = BitmapUtils.convDpToPx(getApplicationContext(), 55.0F);
                zipCode = newZipCode;
                // The new zip is stored both as the RECENT_BODFS_ZIP preference and in the cookie,
                // besides the in-memory zipCode used by the requests.
                SharedPrefUtils.addPreference("RECENT_BODFS_ZIP", newZipCode);
                // update the bodfs DETA zip code cookie
                CookieUtils.updateBodfsDETAZipCookie(newZipCode);
                // Reset before the requests so populateUI waits for each of them;
                // makeRequestforShippingETA shows the progress dialog.
                serviceCounter = 1; //service to get ship modes
                if (isBODFSEligible && !Environment.isFeatureActive("EnableRegionalAssortmentInPIP")) {
                    serviceCounter++; //service to get next bodfs delivery date
                    PIPNetworkUtils.makeWebRequestToCheckAvailabilityV2(itemId, sthQuantity,
                                                                        zipCode, hashCode());
                }
                makeRequestforShippingETA();
            } else {
                zipCodeLayout.setError(getString(R.string.
                        shipping_options_zip_code_error));
                zipCodeEditText.setError(getString(R.string.
                        shipping_options_zip_code_error));
                zipCodeLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * Holds only a weak reference to the activity and adds no message handling, so it just runs
     * the posted detaRunnable.
     */
    private static class DetaHandler extends Handler {

        private WeakReference<ShippingOptionsActivity> shippingOptionsActivityWeakReference;

        public DetaHandler(WeakReference<ShippingOptionsActivity> shippingOptionsActivityWeakReference) {
            this.shippingOptionsActivityWeakReference = shippingOptionsActivityWeakReference;

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        // The keyboard's Go action hides the keypad and runs the same path as tapping the check
        // button.
        if(actionId == EditorInfo.IME_ACTION_GO){
            hideVirtualKeypad();
            zipCodeCheckButton.performClick();
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(isDETATimerRunning)
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops detaRunnable from firing against the destroyed activity.
        detaHandler.removeCallbacks(detaRunnable);
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        l.e(getClass().getSimpleName(),"DETA"+"Remove callbacks");
        super.onDestroy();

        // Releases ShareKhan only if one was created from the share menu under the new share flow.
        if (ApplicationConfig.getInstance().isNewShareEnabled() && shareKhan != null)
            shareKhan.kill();
    }

    /**
     * Sets the static content categories on AnalyticsModel before tracking the "shipping options"
     * event.
     */
    private void setAnalytics() {
        AnalyticsModel.contentCategory = shippingOptions.contentCategory;
        AnalyticsModel.contentSubCategory = shippingOptions.subContentCategory;
        AnalyticsDataLayer.trackEvent("shipping options");
    }

    @Override
    public void onBackPressed() {
        // When checkAndCloseDrawer returns true, back only closes the drawer and the activity
        // stays open.
        if(checkAndCloseDrawer()) return;
        finish();
        finishActivityAnimation("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        l.e(getClass().getSimpleName(), "==== onOptionsItemSelected====");
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // The new share flow builds ProductShareData from the parcelable with an empty third
            // field; otherwise the share intent route is used.
            case R.id.toolbar_share:
                // Product sharing through ShareKhan
                if (ApplicationConfig.getInstance().isNewShareEnabled()) {
                    shareKhan = new ShareKhan(this);
                    ProductShareData shareData = new ProductShareData(shippingOptions.brandName, shippingOptions.productLabel, "",
                            shippingOptions.itemId, shippingOptions.webURL, shippingOptions.imageURL);
                    shareKhan.roar(shareData, true);
                } else {
                    showPIPShareDialog();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    private void showPIPShareDialog() {
        // Sharing needs a local image and a tiny URL; if either is missing they are loaded first
        // and this method is called again once both are there.
        if (StringUtils.isEmpty(shippingOptions.localImagePath) || StringUtils.isEmpty(shippingOptions.tinyURL)) {
            if (shippingOptions != null)
                new LoadPIPShareContent().execute("");
        } else {
            // Both pieces are present, so the share intent goes out and a "share" analytics event
            // is tracked.
            PIPShareUtils.sendGenericPIPShareIntent(this, shippingOptions.productLabel, shippingOptions.tinyURL);
            sendPIPShareAnalytics();
        }
    }

    private void sendPIPShareAnalytics() {
        AnalyticsBaseLayer baseLayer = new AnalyticsBaseLayer();
        PIPAnalyticsLayer analyticsLayer = new PIPAnalyticsLayer(baseLayer);
        analyticsLayer.trackEvent("share");
    }

    /**
     * Runs in three steps: onPreExecute shows the progress dialog, doInBackground resolves the
     * persisted image path, and onPostExecute stores that path and opens the share once a tiny URL
     * is present too.
     */
    private class LoadPIPShareContent extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Posted from the background thread; onEventMainThread(TinyUrlResponseEvent) below is
            // this activity's main-thread handler for this event type.
            EventBus.getDefault().post(new TinyUrlResponseEvent(null));
            return PIPShareUtils.getPersistedImagePath(shippingOptions.imageURL);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String s) {
            shippingOptions.localImagePath = s;
            // The image path and the tiny URL can arrive in either order, and each completion path
            // checks for the other, so whichever finishes second opens the share.
            if (!StringUtils.isEmpty(s) && !StringUtils.isEmpty(shippingOptions.tinyURL))
                showPIPShareDialog();
        }

    }

    /**
     * Hides the dialog and stores the tiny URL from the response. When the event has no tiny URL,
     * it falls back to the product page URL built from the item id. The share opens only if the
     * local image path is already set.
     */
    public void onEventMainThread(TinyUrlResponseEvent response) {
        hideProgressDialog();
        if (response.getTinyURL() != null)
            shippingOptions.tinyURL = response.getTinyURL().getData().getUrl();
        else{
            String url = "https://www.store.example/p/" +
                    shippingOptions.itemId;
            shippingOptions.tinyURL = url;
        }
        if (!StringUtils.isEmpty(shippingOptions.localImagePath))
            showPIPShareDialog();
    }

    /**
     * Compared in onClick with getClassId().
     */
    static long classId = 2022673712L;

    public long getClassId() {
       return classId;
    }


    @Override
    protected boolean isShareOptionRequired() {
        return true;
    }

	/**
	 * Handles the click directly when getClassId() differs from classId; otherwise it runs the
	 * ViewSwazzledHooks pre-click hook first.
	 */
	@Override
		public void onClick(View view) {
			if (getClassId() != classId) {
				handleClick(view);
				return;
			}

			ViewSwazzledHooks.OnClickListener._preOnClick(this, view);

			handleClick(view);
		}
}
