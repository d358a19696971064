package com.garbetor.pip.views.cards.buybox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.CustomEditTextListner;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.home.network.certona.response.Promotions;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.product.model.ShippingOptionsParcelable;
import com.garbetor.product.pip.shippingoptions.activities.ShippingOptionsActivity;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.user.model.UserSession;
import java.util.HashMap;

public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {

    private TextView finalPrice;
    FulfillmentOptions fulfillmentOptions;
    private PIPAnalyticsLayer analyticsLayer;
    private PIPActivity parentActivity;
    private Button bopisAddToCartButton;
    private Button sthAddToCartButton;
    private Button bossAddToCartButton;
    private Button bodfsAddToCartButton;
    private Button bodfsDeliveryCheckButton;
    private Button bodfsAddToCartButtonRegAssortment;
    private Button applianceDeliveryCheckButton;
    private Button applianceAddToCartButton;
    private ImageView plusButton;
    private ImageView minusButton;
    private ImageView imageView_plusIcon;
    private ImageView imageView_minusIcon;
    private ConstraintLayout quantityLayout;
    private EditText editQuantity;
    private CustomEditTextListner editText_quantity;
    private BuyBoxItemData buyBoxData;
    private Button button_bb_addtocart;
    private String protectionPlanSku;
    private String strSelectedBoxTile="";



    /**
     * Only the first promotion and its first entry supply the description. An empty list throws
     * before the null check.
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
        HashMap<String, String> priceMap = (HashMap<String, String>) this.buyBoxData.getPriceMap();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_PRICE_MAP", priceMap);
        bundle.putBoolean("IS_FROM_REBATE_PRICING", true);

        // The rebate provider name is added only when the rebate description is non-empty.
        if (StringUtils.isNotEmpty(this.buyBoxData.getRebateDescription())) {
            bundle.putString("REBATE_PROVIDER_NAME", this.buyBoxData.getRebateDescription());
        }

        parentActivity.launchPIPPricingDetails(bundle);
    }


    /**
     * The quantity and the price with "$" and "," stripped are copied into the parcelable before
     * launch, so the shipping options screen sees the current values. If there is no parcelable, a
     * toast is shown instead.
     */
    private void launchShippingOptionsActivity() {
        ShippingOptionsParcelable shippingOptionsParcelable = buyBoxData.getShippingOptionsParcelable();
        if (null != shippingOptionsParcelable) {
            shippingOptionsParcelable.sthQuantity = getQuantity();
            // Reads the price as displayed, so it must be set in finalPrice before this runs.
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

    /**
     * Dials the localized store's number only on devices with telephony; other devices get a
     * toast.
     */
    public void callStore() {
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

    private void launchStoreDetailsActivity() {
        Intent intent = new Intent(getContext(), StoreDetailActivity.class);
        intent.putExtra("STORE_ID", buyBoxData.getStoreId());
        getContext().startActivity(intent);
        ((AbstractActivity) getContext()).startActivityAnimation("");
    }

    private void populateQuantityLayout() {
        quantityLayout.setVisibility(View.VISIBLE);

        editQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit: a non-empty, non-zero quantity enables the controls, and empty
            // or 0 disables them and shows a hint of 0. Text that is not a number fails in
            // parseInt here.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String quantity = editQuantity.getText().toString();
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
                // Minus is disabled at 1 or below; plus is disabled at 999 or above, and at 0.
                // This keeps the field between 1 and 999 when the buttons are used.
                String qty = editQuantity.getText().toString();
                if (StringUtils.isNotEmpty(qty)) {
                    Integer quantity = Integer.valueOf(qty);
                    if (quantity <= 1) {
                        minusButton.setEnabled(false);
                        minusButton.setAlpha(0.5f);
                    } else {
                        minusButton.setEnabled(true);
                        minusButton.setColorFilter(getResources().getColor(R.color.RGB51));
                    }

                    if (quantity >= 999 || quantity == 0) {
                        plusButton.setEnabled(false);
                        plusButton.setAlpha(0.5f);
                    } else {
                        plusButton.setEnabled(true);
                        plusButton.setColorFilter(getResources().getColor(R.color.RGB51));
                    }
                }
                // Keeps the cursor at the end, since setText from the buttons would otherwise move
                // it.
                editQuantity.setSelection(editQuantity.getText().length());
                notifyQuantityChange();
            }
        });

        // Decrements by one down to 1; at 1 the tap only disables the button. setText fires the
        // watcher, which refreshes the button states again.
        minusButton.setOnClickListener(view -> {
            String quantityTemp = editQuantity.getText().toString();
            if (StringUtils.isNotEmpty(quantityTemp)) {
                Integer quantity = Integer.valueOf(quantityTemp);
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
        // Increments by one up to 999; at 999 the tap only disables the button.
        plusButton.setOnClickListener(view -> {
            String quantityTemp = editQuantity.getText().toString();
            if (StringUtils.isNotEmpty(quantityTemp)) {
                Integer quantity = Integer.valueOf(quantityTemp);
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
     * Same quantity rules as populateQuantityLayout, applied to the tile controls. Starts at 1
     * and, unlike the other watcher, does not notify in afterTextChanged.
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

    private String getQuantity() {
        int quantity;
        try {
            // The tiles flag picks which quantity field is read: editText_quantity when on,
            // editQuantity when off. Unparsable text, including an empty field, falls back to 1,
            // so "" gives "1".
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
     * Pushes the current quantity to the parent activity, then shows the quantity message for
     * whichever fulfillment tile is selected in strSelectedBoxTile. Runs on every keystroke and
     * every plus/minus tap.
     */
    private void notifyQuantityChange() {
        if (parentActivity != null) {
            parentActivity.setQuantity(Integer.parseInt(getQuantity()));
        }
        if (strSelectedBoxTile.equals("BOPIS")) {
            int quantityLimit = buyBoxData.getFulfillmentOptions().getQuantityLimit();
            // A limit above the store stock, or a limit of 0, means the stock is the binding cap,
            // so the exceed message is checked; otherwise the promotional limit message is
            // checked.
            if (quantityLimit > buyBoxData.getFulfillmentOptions().getStockQuantity() || quantityLimit == 0) {
                showBopisExceedQtyMessageIfNecessary(getIntQuantity());
            } else {
                showBopisPromotionalQtyMessageIfNecessary(getIntQuantity());
            }

        }
        if (strSelectedBoxTile.equals("BOSS")) {
            int stockQty;
            int quantityLimit = buyBoxData.getFulfillmentOptions().getQuantityLimit();
            // BOSS stock is taken from the BOSS inventory entry when present, else from the STH
            // entry, else 0. Only the first location is read.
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
            // Same rule as BOPIS: a limit of 0 or above the stock means the stock is the cap. With
            // stockQty 0 and a limit of 5, the exceed message path is taken.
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
                // A missing location, inventory or quantity leaves inventory at 0 instead of
                // aborting the update.
                try {
                    inventory = buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity();
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Both calls receive the inventory count, not the entered quantity.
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
                    // Any failure reading the BODFS inventory skips the message for this change.
                    int inventory = buyBoxData.getBuyBoxInventoryInfo().get("BODFS").getLocations().get(0).getInventory().getQuantity();
                    showBODFSExceedQtyMessage(getIntQuantity(), inventory);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Same field choice and fallback to 1 as getQuantity, returned as an int; the two methods must
     * stay in step or the activity and the tile messages would see different quantities.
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
     * Strips "$" and "," before parsing, so "$1,299.00" becomes 1299.0. An unparsable price
     * becomes 0. The text shown depends on the code: 1001 shows nothing, 1002 shows the map
     * pricing text, 1003 appends the per-unit description, and any other code leaves the text as
     * is.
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
                case 1001:
                    newPrice = "";
                    break;
                case 1002:
                    newPrice = getResources().getString(R.string.map_pricing_text_sticky_header);
                    break;
                case 1003:
                    newPrice = newPrice + " " + pricePerUnitDescription;
                    break;
                default:
                    break;
            }
            this.parentActivity.setPrice(price, newPrice);
        }
    }

    /**
     * Enabled controls use full alpha and disabled ones use 0.5. The tiles flag chooses which set
     * of controls is toggled, matching the field getQuantity reads.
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
     * If the button already reads "view in cart", it opens the cart. Otherwise the quantity must
     * be within store stock, or an error is shown. A quantity of 0 does nothing.
     */
    private void bopisAddToCart() {
        if (this.bopisAddToCartButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            launchCart();
        } else {
            // Reads editQuantity directly, so an empty field throws here; the toggled buttons are
            // what keep that from being reached.
            int selectedQuantity = Integer.parseInt(editQuantity.getText().toString());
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
     * Ships to the dynamic ETA zip code rather than a store id. A quantity of 0 does nothing.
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
     * Ships to the store id. A quantity of 0 does nothing.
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
}
