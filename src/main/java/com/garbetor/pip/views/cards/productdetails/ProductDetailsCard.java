/*
 * Shows a product's model number, store SKU, SO SKU and internet id, plus a bulleted list of
 * description lines, and opens the full product details screen when the view-all link is tapped.
 * onInit looks up the views once. Each onBindData then resets every row to its empty state, stores
 * the data and fills only the rows whose values are non-empty. onClick reuses the stored data to
 * pass its parcelable to PDPActivity.
 */
package com.garbetor.pip.views.cards.productdetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.product.activities.PDPActivity;

import java.util.List;

/**
 * Product Details Card. The layout is shown in PIP Details Screen showing product
 * details.
 */

public class ProductDetailsCard extends CardBaseView<ProductDetailsItemData> implements View.OnClickListener {
    /**
     * Host activity, used to build the description rows and to start the details screen; onClick
     * checks it for null before launching.
     */
    private AbstractActivity activity;
    private LinearLayout productDescriptionLayout;
    private TextView model;
    private TextView internet;
    private TextView storeSku;
    private TextView storeSoSkuNumber;
    /**
     * Data from the last non-null bind; onClick reads it, so it stays null until such a bind
     * happens.
     */
    private ProductDetailsItemData productData;

    public ProductDetailsCard(Context context) {
        super(context);
    }

    public ProductDetailsCard(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductDetailsCard(Context context,
                              AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * get layout id of the card
     */
    @Override
    public int getCardLayoutId() {
        return R.layout.card_pip_product_detail;
    }

    @Override
    public boolean getStickToBorders() {
        return true;
    }

    /**
     * does not register for any events
     */
    @Override
    public boolean getCardRegistersForEvents() {
        return false;
    }

    /**
     * card is not transparent
     */
    @Override
    public boolean getCardIsTransparent() {
        return false;
    }

    @Override
    protected void onInit() {
        initViews();
    }

    @Override
    protected void onBindData(ProductDetailsItemData cardData) {
        // Null data hides the card and returns before any view is reset or filled.
        if (cardData == null) {
            AppLogger.e(getCardUniqueName(), " Invalid / empty card data passed, expected a class of type " + ProductDetailsItemData.class.getSimpleName());

            //card cannot be displayed
            hideCard();

            return;
        }

        //card can now be displayed

        setupViews();

        // setupViews must run first because loadData only turns rows on; without the reset, a row
        // filled by an earlier bind would keep its old text when the new value is empty.
        loadData(cardData);
    }

    private void initViews() {
        activity = getContextAsAbstractActivity();
        productDescriptionLayout = (LinearLayout) findViewById(R.id.pip_desc_highlights_ll);
        model = (TextView) findViewById(R.id.model_tv);
        internet = (TextView) findViewById(R.id.internet_tv);
        storeSku = (TextView) findViewById(R.id.storesku_tv);
        storeSoSkuNumber = (TextView) findViewById(R.id.storeSoSku_tv);
        // The view-all link is routed to onClick, which matches it by id.
        findViewById(R.id.pip_view_all_product_details_tv).setOnClickListener(this);
    }

    /**
     * Initialize all UI elements (usually invisible)
     */
    private void setupViews() {
        setViewVisible(productDescriptionLayout, false);

        // The model row is cleared rather than hidden, so it stays in the layout with no text when
        // no model number is given.
        model.setText("");
        setViewVisible(internet, false);
        setViewVisible(storeSku, false);
        setViewVisible(storeSoSkuNumber, false);
    }

    /**
     * Load data into view
     */
    private void loadData(ProductDetailsItemData cardData) {
        productData = cardData;
        setProductDetails();
    }

    private void setProductDetails() {
        String modelNumber = productData.getModelNumber();
        String storeSkuNumber = productData.getStoreSkuNumber();
        String storeSoSkuNumber = productData.getStoreSoSkuNumber();
        String catalogId = productData.getCatalogId();

        // Each row is shown only for a non-empty value, which is inserted into a string resource
        // and rendered as HTML.
        if (!StringUtils.isEmpty(modelNumber)) {
            model.setText(StringUtils.fromHtml(getResources().getString(R.string.pip_details_model, modelNumber)));
        }
        if (!StringUtils.isEmpty(storeSkuNumber)) {
            storeSku.setVisibility(View.VISIBLE);
            storeSku.setText(StringUtils.fromHtml(getResources().getString(R.string.pip_details_sku, storeSkuNumber)));
        }
        if (!StringUtils.isEmpty(storeSoSkuNumber)) {
            this.storeSoSkuNumber.setVisibility(View.VISIBLE);
            this.storeSoSkuNumber.setText(StringUtils.fromHtml(getResources().getString(R.string.pip_details_so_sku, storeSoSkuNumber)));
        }
        if (!StringUtils.isEmpty(catalogId)) {
            internet.setVisibility(View.VISIBLE);
            internet.setText(StringUtils.fromHtml(getResources().getString(R.string.pip_details_internet, catalogId)));
        }

        List<String> productDescriptionList = productData.getProductDescription();
        if (productDescriptionList != null && !productDescriptionList.isEmpty()) {
            // Clearing first keeps a rebind from appending a second copy of the rows; when the
            // list is null or empty, the layout stays hidden from setupViews.
            productDescriptionLayout.removeAllViews();
            this.productDescriptionLayout.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams bulletTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are given in dp and converted with the screen density: at density 2.0 the
            // bottom margins and the description's left margin are (int)(2*2.0)=4 px and the
            // bullet's left margin is 2 px; at 1.5 they are 3 and 1, because the cast truncates.
            final float scale = getResources().getDisplayMetrics().density;
            int pixels = (int) (2 * scale);
            bulletTextViewParams.bottomMargin = pixels;
            bulletTextViewParams.leftMargin = (int) (1 * scale);

            LinearLayout.LayoutParams descriptionTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            descriptionTextViewParams.bottomMargin = pixels;
            descriptionTextViewParams.leftMargin = pixels;

            LinearLayout parentLayout;
            TextView descriptionText;
            TextView bulletTextView;
            // Each entry becomes a horizontal row of a bullet TextView followed by the description
            // TextView, and all rows share the same two LayoutParams objects.
            for (String eachDescription : productDescriptionList) {
                bulletTextView = new TextView(activity);
                bulletTextView.setText("\u2022 ");
                bulletTextView.setTextColor(Color.parseColor("#333333"));
                bulletTextView.setTextSize(16);

                descriptionText = new TextView(activity);
                descriptionText.setTextAppearance(getContext(), R.style.Normal);
                // The color is set after the text appearance so that it overrides any color the
                // style applies.
                descriptionText.setTextColor(Color.parseColor("#333333"));
                descriptionText.setText(StringUtils.fromHtml(eachDescription));
                descriptionText.setClickable(true);
                // LinkMovementMethod makes links inside the HTML description tappable.
                descriptionText.setMovementMethod(LinkMovementMethod.getInstance());

                parentLayout = new LinearLayout(activity);
                parentLayout.setOrientation(LinearLayout.HORIZONTAL);
                parentLayout.addView(bulletTextView, bulletTextViewParams);
                parentLayout.addView(descriptionText, descriptionTextViewParams);

                productDescriptionLayout.addView(parentLayout);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the view-all link is handled, and the activity check stops a card without an
        // activity context from starting the screen.
        if (R.id.pip_view_all_product_details_tv == id && activity != null) {
            Intent intent = new Intent(getContext(), PDPActivity.class);
            Bundle bundle = new Bundle();
            // The stored data's parcelable and a launch value of 100 are passed to PDPActivity
            // under fixed string keys.
            bundle.putParcelable("PDP_ACTIVITY_PDP_DATA", productData.getPdpDataParcelable());
            bundle.putInt("PDP_SHOW_ON_LAUNCH", 100);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.home_anin_in, R.anim.slide_to_left);
        }
    }

}
