/*
 * Lets the user pick one variant of a product from a list and shows the price, brand and image of
 * the current pick in a header. onCreate binds the views and reads the preselected position from
 * the intent, but the list is built only when an SSKUOverlayData event arrives. That step maps the
 * preselected attribute to an item id and requests product info. Each
 * ProductComparisonReceivedEvent refreshes the header, and each OverlayItemClickEvent records the
 * chosen item id and changed drop-downs and requests again. On back or up, the last chosen id and
 * drop-downs go back to the caller as the activity result.
 */
package com.garbetor.product.pip.ssku.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelio.Meldelio;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.events.ProductComparisonReceivedEvent;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.pricelogic.PriceCalculator;
import com.garbetor.core.pricelogic.model.PriceType;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.product.network.pip.ProductComparisonDataWebCallback;
import com.garbetor.product.network.pip.ProductComparisonDataWebInterface;
import com.garbetor.product.network.response.pip.SSKUOverlay;
import com.garbetor.product.network.response.pip.SSKUOverlayData;
import com.garbetor.product.pip.model.ProductComparisonVO;
import com.garbetor.product.pip.ssku.model.SSKUOverlayAdapter;
import com.garbetor.product.utils.PIPUtils;

import java.util.ArrayList;
import java.util.Map;

public class SSKUOverlaySelectorActivity extends AbstractActivity {

    /**
     * Stays null until onEvent(SSKUOverlayData) sets it; while null, populateData only hides the
     * progress dialog.
     */
    private SSKUOverlayData sskuOverlayData;

    /**
     * Index into getSskuCompleteListOfAttributes() used both to highlight the adapter row and to
     * pick the first item to load; 0 when the intent carries no position.
     */
    private int defaultSelection;

    public RelativeLayout headerLayout;

    public RelativeLayout unavailableLayout;

    private TextView tvPrice;

    private TextView tvPriceUnit;

    private TextView tvBrand;

    private ImageView ivPrimaryImage;

    private TextView headerTextView;

    /**
     * Null until an OverlayItemClickEvent arrives; onBackPressed sets a result only when this is
     * non-empty.
     */
    public String selectedItemId;
    private ArrayList<String> modifiedDropDowns;

    private String brandName;

    /**
     * Passed to PriceCalculator for the multiple-strategy case and toggled against
     * tvPrice/tvPriceUnit so only one price form is visible.
     */
    private View mstPriceLayout;
    private ArrayList<SSKUOverlay> listOFObjs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_ssku_selector);
        l.i(getClass().getSimpleName(), "onCreate");
        // The dialog stays up until overlay data or a product info response arrives and hides it.
        showProgressDialog();

        tvPrice = (TextView) findViewById(R.id.ssku_overlay_header_price);
        tvPriceUnit = (TextView) findViewById(R.id.ssku_overlay_header_price_unit);
        tvBrand = (TextView) findViewById(R.id.ssku_overlay_header_brand);
        ivPrimaryImage = (ImageView) findViewById(R.id.ssku_overlay_header_iv);
        headerTextView = (TextView) findViewById(R.id.ssku_header_attribute);
        unavailableLayout = (RelativeLayout) findViewById(R.id.ssku_unavailable_layout);
        headerLayout = (RelativeLayout) findViewById(R.id.ssku_header_layout);
        mstPriceLayout = findViewById(R.id.mst_price_layout);

        // Without the extra, 0 is used, so the first attribute is preselected.
        defaultSelection =
            getIntent().getIntExtra("SSKU_OVERLAY_INTENT_EXTRA_DATA_POSITION", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void populateData() {
        Meldelio.evaluateEvent(this, "populateData", null);

        if (sskuOverlayData != null) {
            headerTextView.setText(sskuOverlayData.getSelectedDropDownTag());
            ListView lv = (ListView)findViewById(R.id.ssku_overlay_listview);
            ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.GreyDivider));
            lv.setDivider(divider);
            lv.setDividerHeight(1);
            SSKUOverlayAdapter adapter = new SSKUOverlayAdapter(this, sskuOverlayData, getIntent().getBooleanExtra
                    ("IS_SSKU_COLOR_SWATCH_TO_BE_SHOWN", false));
            adapter.setSelectedItem(defaultSelection);

            lv.setAdapter(adapter);

            // The preselected value is the key looked up in getSskuMatchFoundAttributes() to find
            // the item id to load first.
            String defaultSelectedValue = sskuOverlayData.getSskuCompleteListOfAttributes().get(defaultSelection);

            if(PIPUtils.shouldConsiderSwatch(getIntent().getBooleanExtra(
                            "IS_SSKU_COLOR_SWATCH_TO_BE_SHOWN", false), sskuOverlayData.getSelectedDropDownTag(),
                    sskuOverlayData.getAttributeLableArray())) {
                    // For swatch lists the stored value may carry a "::null" suffix; splitting on
                    // "::" and keeping part 0 turns "X::null" into "X", so it matches the keys of
                    // the match-found map.
                    if(defaultSelectedValue.contains("::null")) {
                        defaultSelectedValue = defaultSelectedValue.split("::")[0];
                    }
            }

            String itemId = sskuOverlayData.getSskuMatchFoundAttributes().get(defaultSelectedValue);

            makeProductInfoRequest(itemId);
        }
        // Runs whether or not data was present, so the dialog opened in onCreate is closed either
        // way.
        hideProgressDialog();
    }

    /**
     * Fired by a row choice; the id is kept for onBackPressed and a fresh request reloads the
     * header. makeProductInfoRequest shows the dialog again right after it is hidden here.
     */
    public void onEventMainThread(OverlayItemClickEvent e) {
        Meldelio.evaluateEvent(this, "onEventMainThread", new Object[]{e});
        hideProgressDialog();
        selectedItemId = e.itemId;

        this.modifiedDropDowns = e.modifiedDropDowns;

        makeProductInfoRequest(selectedItemId);
    }


    /** Gets renewed info for selected product */
    public void makeProductInfoRequest(String itemId){
        Meldelio.evaluateEvent(this, "makeProductInfoRequest", new Object[]{itemId});
        showProgressDialog();
        // The app config flag selects the external or the direct endpoint. Both send the same
        // arguments: the stored localized store id, the item id, "json", and the fields
        // "pricing,info,media".
        if (ApplicationConfig.getInstance().getAppConfigData()
                .isUseApiProxy()) {
            RestAdapterFactory.getDefaultAdapter(ProductComparisonDataWebInterface.BASE_URL)
                    .create(ProductComparisonDataWebInterface.class)
                    .getProductComparisonResponseExternal(
                            SharedPrefUtils.getStringPreference("USER_LOCALIZED_STORE_ID"), itemId,
                            "json",
                            "pricing,info,media",
                            new ProductComparisonDataWebCallback());
        } else {
            RestAdapterFactory.getDefaultAdapter(ProductComparisonDataWebInterface.BASE_URL)
                    .create(ProductComparisonDataWebInterface.class).getProductComparisonResponse(
                            SharedPrefUtils.getStringPreference("USER_LOCALIZED_STORE_ID"), itemId,
                            "json",
                            "pricing,info,media",
                            new ProductComparisonDataWebCallback());
        }
    }

    /** Updates details for the selected item */
    public void onEventMainThread(ProductComparisonReceivedEvent responseEvent) {
        Meldelio.evaluateEvent(this, "onEventMainThread", new Object[]{responseEvent});

        // With no product info the dialog is closed and the header keeps its previous price, brand
        // and image.
        if (responseEvent.getProductComparisonInfo() == null) {
            hideProgressDialog();
            return;
        }
        hideProgressDialog();
        final ProductComparisonVO productsInfo = responseEvent.getProductComparisonInfo();

        // Only the first entry of the product info list is read, here and for brand, label and
        // image below.
        Map<String, String> priceMap = PriceCalculator.calculatePrice(PriceType.SUPERSKU,
                productsInfo.getListOfProductInfo().get(0).getPricing(),mstPriceLayout);
        // A null map leaves the price views' visibility as it was.
        if (priceMap != null) {
            if (priceMap.get("KEY_PRICING_STRATEGY")
                    .equalsIgnoreCase("NORMAL_PRICING_STRATEGY")) {

                tvPrice.setText(priceMap.get("KEY_PER_UNIT_PRICING"));
                tvPriceUnit.setText(priceMap.get("KEY_PER_UNIT_PRICE_UNIT"));
                tvPrice.setVisibility(View.VISIBLE);
                tvPriceUnit.setVisibility(View.VISIBLE);
                mstPriceLayout.setVisibility(View.GONE);

            } else {
                //Only MST price needs to be shown in case of Multiple Price Strategies !!!
                mstPriceLayout.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.GONE);
                tvPriceUnit.setVisibility(View.GONE);
            }
        }

        // An empty brand becomes "", so the markup carries no brand text in front of the label.
        if((StringUtils.isEmpty(productsInfo.getListOfProductInfo().get(0).getBrandName()))) {
            brandName = "";
        } else{
            brandName = productsInfo.getListOfProductInfo().get(0).getBrandName();
        }
        tvBrand.setText(Html.fromHtml(getHtmlString(brandName, productsInfo.getListOfProductInfo()
                .get(0).getProductLabel())));

        // Inside the callback, this is the Callback object rather than the activity, so that
        // object is what Meldelio receives.
        Picasso.with(this).load(productsInfo.getListOfProductInfo().get(0).getProductURL())
                .into(ivPrimaryImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        Meldelio.evaluateEvent(this, "onSuccess", null);
                    }
                    @Override
                    public void onError() {
                        Meldelio.evaluateEvent(this, "onError", null);
                        // Replaces a failed load with the imagesunavailable drawable instead of
                        // leaving the previous product's image.
                        ivPrimaryImage.setImageDrawable(getResources().getDrawable(R.drawable.imagesunavailable));
                    }
                });

    }

    /**
     * A list of overlays is stored in listOFObjs and also triggers populateData, which reads only
     * sskuOverlayData, so until SSKUOverlayData arrives this just hides the dialog.
     */
    @SuppressWarnings("unused")
    public void onEvent(ArrayList<SSKUOverlay> list) {
        Meldelio.evaluateEvent(this, "onEvent", new Object[]{list});
        l.i(getClass().getSimpleName(), "==Overlay Data  Received==");
        listOFObjs = list;
        populateData();
    }

    @SuppressWarnings("unused")
    public void onEvent(SSKUOverlayData sskuOverlayData) {
        Meldelio.evaluateEvent(this, "onEvent", new Object[]{sskuOverlayData});
        l.i(getClass().getSimpleName(), "==Overlay Data  Received==");
        // Replacing the data rebuilds the list adapter and reloads the preselected item.
        this.sskuOverlayData = sskuOverlayData;
        populateData();
    }

    /**
     * Posted when a row is chosen. itemId becomes selectedItemId, and modifiedDropDowns starts as
     * an empty list.
     */
    public static class OverlayItemClickEvent {
        public String itemId;
        public int position;
        /** @see SSKUOverlaySelectorActivity#onBackPressed()
         * Returned to the caller together with the selected item id */
        public ArrayList<String> modifiedDropDowns = new ArrayList<String>();
    }

    private String getHtmlString(String brandName, String productName){
        Meldelio.evaluateEvent(this, "getHtmlString", new Object[]{brandName, productName});
        // Brand in grey italics, then the product label in black, all inside bold; Html.fromHtml
        // in the caller turns this into styled text.
        return "<b><i> <font color=\"#969696\">"+brandName+"</font></i> <font color=\"#000000\"> "+ productName + "</b> ";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Meldelio.evaluateEvent(this, "onOptionsItemSelected", new Object[]{item});

        // The up arrow goes through onBackPressed so it returns the same result as the back key;
        // other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Returns the selected sku code and the modified drop downs to the caller on back press
     */
    @Override
    public void onBackPressed() {
        Meldelio.evaluateEvent(this, "onBackPressed", null);
        // With no choice made, no result is set, so the caller receives Android's default canceled
        // result.
        if(selectedItemId != null && selectedItemId.length() > 0) {
            Intent i = new Intent();
            i.putExtra("SSKU_OVERLAY_INTENT_EXTRA_DATA", selectedItemId);

            i.putStringArrayListExtra("SSKU_OVERLAY_INTENT_EXTRA_DATA_MODIFIED_DROP_DOWNS"
                    , modifiedDropDowns);
            setResult(RESULT_OK, i);
        }
        super.onBackPressed();
    }
}
