/*
 * Home-page card that shows a signed-in user's previously bought products in a horizontal list and
 * lets them add one back to the cart. Binding fetches the reorder list. A matching reply fills a
 * list that is shared with the adapter and shows the card, or hides it when the list is empty.
 * Adding to the cart is a chain of asynchronous steps: a product-info lookup, then a fulfillment
 * choice, then an add-to-cart request, then a result popup. The steps are linked by event
 * handlers. Each handler drops replies it does not own, using this card's hashCode or the set of
 * pending item ids.
 */
package com.garbetor.core.views.cards.reorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akamai.botman.CYFMonitor;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.analytics.HomePageAnalyticsLayer;
import com.garbetor.core.events.AddToCartReceivedEvent;
import com.garbetor.core.events.PIP_IRG_ResponseEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.AdobeUtil;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.cookies.CookieUtils;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.core.views.cards.base.CardExtraData;
import com.garbetor.core.views.cards.reorder.response.Product;
import com.garbetor.core.views.cards.reorder.response.ReorderProductsCallback;
import com.garbetor.core.views.cards.reorder.response.ReorderProductsEvent;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.product.cart.network.AddToCartTouchCallback;
import com.garbetor.product.cart.network.AddToCartWebInterface;
import com.garbetor.product.cart.network.request.AddToCartRequest;
import com.garbetor.product.cart.network.request.CartItem;
import com.garbetor.product.cart.network.request.CartItemList;
import com.garbetor.product.cart.network.response.AddToCart;
import com.garbetor.product.network.pip.PIP_IRG_DataWebCallback;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.shoppinglist.model.FulFillmentOptions;
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;
import com.garbetor.shoppinglist.network.ShoppingListWebInterface;
import com.garbetor.user.activities.ForgotPasswordActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.CustomerOrderWebInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReorderCard extends CardBaseView<CardExtraData>implements OnAddToCartClickListener, OnReorderProductClickListener {

    private static final String TAG = "ReorderCard";
    /**
     * The adapter is given this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<Product> productList = new ArrayList<>();
    private ReorderItemsAdapter reorderItemsAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Holds product ids in the same order as productList, so an id's index is its adapter
     * position. It stays null until the first non-empty reorder reply.
     */
    private List<String> reorderProductsIds;
    /**
     * Holds the quantity from the most recent add-to-cart click. makeAddToCartRequest reads it
     * only after the lookup reply arrives, so a later click before that reply changes the quantity
     * used.
     */
    private int reorderItemQuantity;
    /**
     * Item ids whose product lookup was started by this card and is still awaiting its reply.
     */
    private final Set<String> pendingPipItemIds = new HashSet<>();

    public ReorderCard(Context context) {
        super(context);
    }

    /*
     * Implemented Analytics layer Interface to perform Analytics in this card.
     */
    @Override
    public HomePageAnalyticsLayer getAnalyticsLayer() {

        // Returns null when the context is not an AbstractActivity; otherwise the host is cast to
        // HomeActivity.
        AbstractActivity abstractActivityContext = getContextAsAbstractActivity();
        if (abstractActivityContext != null)
        {
            return ((HomeActivity) abstractActivityContext).getAnalyticsLayer();
        }

        return null;
    }

    @Override
    protected void onBindData(CardExtraData cardData) {
        // Each bind starts a new reorder request; cardData itself is not read.
        loadData();
    }

    private void loadData() {
        initLogic();
    }

    private void initLogic() {
        AppLogger.e(TAG, "initLogic()");
        String adobeMarketingCloudVisitorID = AdobeUtil.INSTANCE.getMarketingCloudId();

        // Both a signed-in user and a non-empty marketing cloud id are needed; otherwise no
        // request is made and the card is hidden.
        if((UserSession.getInstance().hasUserSignedIn()) && (StringUtils.isNotEmpty(adobeMarketingCloudVisitorID))) {
            getReOrderList(adobeMarketingCloudVisitorID);
        } else {
           hideCard();
        }
    }

    private void initViewsAndListeners() {
        // This card is passed as the listener for both the add-to-cart and product taps on every
        // row.
        reorderItemsAdapter = new ReorderItemsAdapter(getContext(), this, productList);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView = findViewById(R.id.reorder_items_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(reorderItemsAdapter);
    }

    private void getReOrderList(String mcmcid) {
        Map<String, String> templateParams = new HashMap<>();
        templateParams.put("mcmid", mcmcid);
        // The marketing cloud id fills the "mcmid" parameter of the ReorderProducts URL template.
        String url = Environment.getInstance().getCompleteUrl("ReorderProducts", templateParams);

        // The callback carries this card's hashCode, so the reply event can be matched back to
        // this instance.
        RetrofitFactory.defaultBuilder(CustomerOrderWebInterface.class).
                getReorderProducts(url).enqueue(new ReorderProductsCallback(this.hashCode()));
    }

    public void onEventMainThread(ReorderProductsEvent event) {
        AppLogger.d(TAG, "onEventMainThread() ReorderProductsEvent");

        // Replies to requests started by another card instance are ignored.
        if (event.getHashCode() != this.hashCode())
            {
                return;
            }

        // A null or empty product list hides the card instead of showing an empty row.
        if (event.getReorderProductsResponse().getProducts() != null
                && event.getReorderProductsResponse().getProducts().size() != 0) {
            // The adapter is rebuilt on each matching reply (a card bound again asks again), and
            // the list holds that reply's products only.
            initViewsAndListeners();
            productList.clear();
            productList.addAll(event.getReorderProductsResponse().getProducts());

            // Rebuilt on each reply so that indexes match the refilled productList; for example,
            // products 111 and 222 give positions 0 and 1.
            reorderProductsIds = new ArrayList<>();
            for (Product product : productList) {
                reorderProductsIds.add(product.getProductId().toString());
            }

            reorderItemsAdapter.notifyDataSetChanged();
            // The card is only made visible once there is at least one product to show.
            setCardVisibility(true);
        } else {
            hideCard();
        }
    }

    @Override
    public void onAddToCartClick(String addToCartItemId, final int counterNumberValue) {
        // getAnalyticsLayer can return null when the host is not an AbstractActivity.
        this.getAnalyticsLayer().setCartAddLocation("reorder>n/a>buybelt>n/a>atc>n/a");
        this.getAnalyticsLayer().trackEvent("cart add");

        reorderItemQuantity = counterNumberValue;

        //make PIP call to get basic product details

        String rawUrl = Environment.getInstance().getCompleteUrl("ProductInfoV3",
                constructParams(addToCartItemId, SharedPrefUtils.getStringPreference("USER_LOCALIZED_STORE_ID")));
        PIP_IRG_DataWebCallback pip_irg_dataWebCallback = new PIP_IRG_DataWebCallback();
        // The item id is set on the callback so that the reply event carries it back to the
        // handler below.
        pip_irg_dataWebCallback.setItemId(addToCartItemId);
        // Because this is a set, a second click on the same item before the reply adds nothing,
        // and only the first reply for that id passes the check below.
        pendingPipItemIds.add(addToCartItemId);
        RetrofitFactory.defaultBuilder(ShoppingListWebInterface.class)
                .getShoppingListProductsResponse(rawUrl, PIPNetworkUtils.getSensorData()).enqueue(pip_irg_dataWebCallback);
    }

    /**
     * Request to PIP completed.
     */
    public void onEventMainThread(PIP_IRG_ResponseEvent pipResponseEvent) {
        AppLogger.d(TAG, "onEventMainThread() PIP_IRG_ResponseEvent");

        // Replies for lookups this card did not start are ignored.
        if (pipResponseEvent == null || !pendingPipItemIds.remove(pipResponseEvent.getItemId())) {
            return;
        }

        //Check if error came in PIP call
        if (pipResponseEvent == null || pipResponseEvent.getPipProductInfo() == null) {
            AppLogger.i(getClass().getSimpleName(), "== PIP_IRG_ResponseEvent received : null response recieved");
            hideAddToCardLoadingAnimation(pipResponseEvent.getItemId());
            showAddToCartErrorPopup();
        } else {
            // once PIP is success, add to cart the item
            AppLogger.i(getClass().getSimpleName(), "== PIP_IRG_ResponseEvent received" + pipResponseEvent.getPipProductInfo().getItemId());
            // Continues the chain: a fulfillment type is chosen, then the cart request is sent.
            this.addToCart(pipResponseEvent.getPipProductInfo());
        }
    }

    /**
     * AddToCart Request Completed
     *
     * @param event event with the status and data
     */
    public void onEventMainThread(AddToCartReceivedEvent event) {
        AppLogger.e(TAG, "onEventMainThread() AddToCartReceivedEvent");

        // The row refresh happens before the ownership check, so a reply from another card also
        // refreshes a row here if its item id is in this card's list.
        hideAddToCardLoadingAnimation(event.getItemId());

        // Only replies to requests sent by this instance continue, because
        // makeAddToCartTouchWebService passes hashCode() to the callback.
        if (this.hashCode() != event.getHashcode()) {
            return;
        }

        AddToCart addToCartData = event.getAddToCartData();
        String itemId = event.getItemId();

        // A missing body, a missing status or an empty item id are all treated as a server error.
        if (addToCartData == null || addToCartData.getStatus() == null || StringUtils.isEmpty(itemId)) {
            AppLogger.i(TAG, "== AddToCartReceivedEvent received == Server error");
            showAddToCartErrorPopup();
        } else {
            AppLogger.i(TAG, "== AddToCartReceivedEvent received ==" + addToCartData.getStatus());
            // The status is compared case-insensitively; any other status goes to the error
            // branch, which only logs unless the error id matches.
            if (addToCartData.getStatus().equalsIgnoreCase("SUCCESS")) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if (event.getPreferredFulfilmentType()) {
                    showAddToCartSuccessPopup();
                } else {
                    showAddToCartSuccessPopup();
                }
            } else {
                AppLogger.i(TAG, addToCartData.getMessage());

                // For this error id, the auth cookies are reset, logon failure handling runs, and
                // a dialog offers a password reset.
                if ("AUTH_ERR_103".equalsIgnoreCase(addToCartData.getErrorid())) {
                    CookieUtils.resetPersistentCookieAuthCrumbs();
                    THDAuthUtils.handleLogonFailure(null, false);

                    Bundle hdDialogOption = new Bundle();
                    hdDialogOption.putString("DIALOG TITLE", "Reset");
                    final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(hdDialogOption);

                    hdDialogOption.putString("DIALOG TITLE", getContext().getString(R.string.password_reset_generic));
                    hdDialogOption.putString("DIALOG_TEXT", getContext().getString(R.string.reset_pwd_msg));
                    hdDialogOption.putString("POSITIVE_BUTTON_TEXT", getContext().getString(R.string.generic_reset_password));
                    hdDialogOption.putString("NEGATIVE_BUTTON_TEXT", getContext().getString(R.string.cancel));
                    hdDialogOption.putInt("DIALOG_IDENTIFIER", 19192);
                    hdDialogOption.putBoolean("IS_CANCELABLE", true);
                    hdDialogOption.putBoolean("DIALOG_STACKABLE", true);


                    // The context must be an AbstractActivity to reach its fragment manager.
                    iDialog.show(((AbstractActivity) getContext()).getSupportFragmentManager(), "ResetPassDialog");

                    // Button 1 opens the reset screen, and every button then dismisses the dialog.
                    iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

                        @Override
                        public void onDialogClicked(int buttonId, Bundle args) {
                            // 1 is the positive button
                            switch (buttonId) {
                                case 1:
                                    launchResetPwdActivity();
                                    break;
                            }
                            iDialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    private void launchResetPwdActivity() {
        Intent intent = new Intent(getContext(), ForgotPasswordActivity.class);
        // The signed-in user's email is passed so the reset screen can use it.
        intent.putExtra("EMAIL", UserSession.getInstance().getUserDetails().emailId);
        getContext().startActivity(intent);
        ((AbstractActivity) getContext()).startActivityAnimation("");
    }

    /**
     * Checks run in order: missing fulfillment options, then live goods, then an empty preferred
     * type. Each of these ends with a row refresh and the error popup instead of a cart request.
     */
    private void addToCart(ShoppingListProductsInfoVO pipResponse) {
        AppLogger.d(TAG, "addToCart() ");
        if (pipResponse == null) {
            AppLogger.d(TAG, "==addToCart=== no sku found in response for id :" + pipResponse);
            hideAddToCardLoadingAnimation(pipResponse.getItemId());
            showAddToCartErrorPopup();
            return;
        }

        FulFillmentOptions fulFillmentOptions = pipResponse.getFulfillmentOptions();

        if (fulFillmentOptions == null) {
            AppLogger.d(TAG, "==addToCart=== no fulfillment options for the item id :" + pipResponse.getItemId());
            hideAddToCardLoadingAnimation(pipResponse.getItemId());
            showAddToCartErrorPopup();
            return;
        }

        // Items reported as live goods are never sent to the cart from this card.
        if (pipResponse.isLiveGoods()) {
            AppLogger.d(TAG, "==addToCart=== is Live Good");
            hideAddToCardLoadingAnimation(pipResponse.getItemId());
            showAddToCartErrorPopup();
        } else {
            // Only the preferred type is used; the set of accepted types built by
            // getFullfilmentType is not read here.
            String preferredFulfillmentType = getFullfilmentType(fulFillmentOptions, pipResponse).getPreferredFulfillmentType();
            if (!StringUtils.isEmpty(preferredFulfillmentType)) {
                //Make the AddToCartRequest
                makeAddToCartRequest(preferredFulfillmentType, pipResponse, false);
            } else {
                AppLogger.d(TAG, "This item cannot be added to cart as it is not fulfill-able");
                hideAddToCardLoadingAnimation(pipResponse.getItemId());
                showAddToCartErrorPopup();
            }
        }
    }

    /**
     * Maps the preferred type to a request. DirectShip goes through doSTHAddToCart. BOSS is sent
     * as ShipToStore and BOPIS as BOPIS, both at the localized store. isAddAllToCart is false on
     * every call from addToCart.
     */
    private void makeAddToCartRequest(String fullfilmentTypeOfIrgItem, ShoppingListProductsInfoVO pipResponse, boolean isAddAllToCart) {
        if (fullfilmentTypeOfIrgItem.equalsIgnoreCase("DirectShip")) {
            this.doSTHAddToCart(reorderItemQuantity, pipResponse.getFulfillmentOptions().isAppliance(), pipResponse, isAddAllToCart);

        } else if (fullfilmentTypeOfIrgItem.equalsIgnoreCase("BOSS")) {
            this.makeAddToCartTouchWebService(pipResponse.getItemId(), reorderItemQuantity, "ShipToStore",
                    UserSession.getInstance().getLocalizedStoreVO().recordId, "BOSS", isAddAllToCart);
        } else if (fullfilmentTypeOfIrgItem.equalsIgnoreCase("BOPIS")) {
            this.makeAddToCartTouchWebService(pipResponse.getItemId(), reorderItemQuantity, "BOPIS",
                    UserSession.getInstance().getLocalizedStoreVO().recordId, "BOPIS", isAddAllToCart);
        }
    }

    /**
     * A quantity of zero or less sends nothing and shows no popup. Appliances open a web overlay
     * instead of calling the cart service. Other items ship to home using the dynamic ETA zip code
     * as their location.
     */
    private void doSTHAddToCart(int quantity, boolean isAppliance, ShoppingListProductsInfoVO pipResponse, boolean isAddAllToCart) {
        if (quantity > 0) {
            if (isAppliance) {
                AppLogger.i(getClass().getSimpleName(), "Add To Cart == Ship To Home is an appliance==");
                hideAddToCardLoadingAnimation(pipResponse.getItemId());
                // Fills the overlay URL template with the current time in milliseconds, the item
                // id and the current store number.
                String addToCartUrl = AddToCartWebInterface.APPLIANCE_ADD_TO_CART_OVERLAY.replace
                        ("${timestamp}", System.currentTimeMillis() + "")
                        .replace("${itemType}", pipResponse.getItemId())
                        .replace("${storeNumber}", UserSession.getInstance().getCurrentStoreVO().number);
                Intent i = new Intent(getContext(), THDWebActivity.class);
                i.putExtra("Cart_URL", addToCartUrl);
                i.putExtra("prevent_web_view_go_back", true);
                getContext().startActivity(i);
                ((AbstractActivity) getContext()).startActivityAnimation("");
            } else {
                AppLogger.i(getClass().getSimpleName(), "Add To Cart == Ship To Home Not an appliance ==");
                this.makeAddToCartTouchWebService(pipResponse.getItemId(), quantity, "ShipToHome",
                        PIPUtils.getDynamicETAZipCode(), "DirectShip", isAddAllToCart);
            }
        }
    }

    /**
     * Wraps one item in the single-entry request body the cart service expects. An empty
     * AddToCartTouch URL sends nothing and shows the error popup.
     */
    private void makeAddToCartTouchWebService(String itemId, int quantity, String fullFillmentMethod, String fulfillmentLocation,
                                              String itemType, boolean isAddAllToCart) {

        CartItem cart = new CartItem();
        cart.setItemId(itemId);
        cart.setQuantity(String.valueOf(quantity));
        cart.setFullfillmentMethod(fullFillmentMethod);
        cart.setFullfillmentLocation(fulfillmentLocation);

        List<CartItem> cartItemsList = new ArrayList<>();
        cartItemsList.add(cart);

        CartItemList cartItemList = new CartItemList();
        cartItemList.setItemDetails(cartItemsList);
        // The localized store id is sent even for ship-to-home requests.
        cartItemList.setLocalStoreId(UserSession.getInstance().getLocalizedStoreVO().recordId);

        AddToCartRequest addToCartRequest = new AddToCartRequest();
        addToCartRequest.setCartRequest(cartItemList);

        String url = Environment.getInstance().getCompleteUrl("AddToCartTouch", null);

        if (TextUtils.isEmpty(url)) {
            AppLogger.i(TAG, "== AddToCart invalid or empty url ==");
            hideAddToCardLoadingAnimation(itemId);
            showAddToCartErrorPopup();

        } else {
            AddToCartTouchCallback addToCartTouchCallback;
            // The callback carries the item, location, method and this card's hashCode, which the
            // AddToCartReceivedEvent handler checks.
            addToCartTouchCallback = new AddToCartTouchCallback(itemId, fulfillmentLocation, fullFillmentMethod, isAddAllToCart, hashCode());
            RetrofitFactory.defaultBuilder(AddToCartWebInterface.class)
                    .addToCartTouch(addToCartRequest, url, CYFMonitor.getSensorData())
                    .enqueue(addToCartTouchCallback);

        }
    }

    /**
     * Chooses a preferred type by priority: in-store pickup first, then ship to home, then ship to
     * store. Pickup wins only when it is not limited, not sold out, not marked not sold, and the
     * quantity is at least 1. Otherwise a limited or sold-out pickup item falls back to DirectShip
     * when ship to home is possible. Example: pickup available, not limited, quantity 3, and ship
     * to home also possible gives BOPIS as preferred, with both types in the set. If no rule
     * applies, the preferred type stays null.
     */
    private ReorderCard.FullfilmentType getFullfilmentType(FulFillmentOptions fulFillmentOptions, ShoppingListProductsInfoVO pipResponse) {
        FullfilmentType fullfilmentType = new FullfilmentType();
        Set<String> fullFillments = fullfilmentType.getFullFilments();

        if ((fulFillmentOptions.isBOPIS())) {
            if (fulFillmentOptions.isLimitedQuantity()) {
                //Limited
                if (fulFillmentOptions.isSTH()) {
                    fullFillments.add("DirectShip");
                    fullfilmentType.setPreferredFulfillmentType("DirectShip");
                }
            } else {
                if (fulFillmentOptions.isBopis_OOS()) {
                    //SoldOut
                    if (fulFillmentOptions.isSTH()) {
                        fullFillments.add("DirectShip");
                        fullfilmentType.setPreferredFulfillmentType("DirectShip");
                    }
                } else if (pipResponse.getProductFulfilmentQuantity() >= 1 && !fulFillmentOptions.isNotSold()) {
                    fullFillments.add("BOPIS");
                    fullfilmentType.setPreferredFulfillmentType("BOPIS");
                }
            }
        }

        // Ship to home is always added to the accepted set, but it only becomes preferred when
        // nothing was chosen above.
        if (fulFillmentOptions.isSTH()) {
            AppLogger.i(getClass().getSimpleName(), "Add To Cart== Ship To Home==");
            fullFillments.add("DirectShip");

            if (StringUtils.isEmpty(fullfilmentType.getPreferredFulfillmentType())) {
                fullfilmentType.setPreferredFulfillmentType("DirectShip");
            }
        }

        // Ship to store counts only when it is not out of stock, and it is preferred only as the
        // last choice.
        if (fulFillmentOptions.isBOSS()) {
            if (!fulFillmentOptions.isBOSS_OOS()) {
                fullFillments.add("BOSS");

                if (StringUtils.isEmpty(fullfilmentType.getPreferredFulfillmentType())) {
                    fullfilmentType.setPreferredFulfillmentType("BOSS");
                }
            }
        }

        return fullfilmentType;
    }

    /**
     * A null or empty store id is sent as an empty value; the show parameter asks for info,
     * pricing, inventory and availability.
     */
    private Map<String, String> constructParams(String skuId, String localStoreId) {
        Map<String, String> params = new HashMap<>();

        params.put("storeId", StringUtils.isEmpty(localStoreId) ? "" : localStoreId);
        params.put("itemId", skuId);
        params.put("show", "info,pricing,inventory,itemAvailability");
        return params;
    }

    /**
     * Refreshes the row that holds the item so the adapter redraws it. For example, with ids 111
     * and 222, item 222 refreshes position 1, and an unknown id or a list that is not loaded yet
     * does nothing.
     */
    private void hideAddToCardLoadingAnimation(String itemId) {
        if (reorderProductsIds != null && reorderProductsIds.contains(itemId)) {
            int itemPosition = reorderProductsIds.indexOf(itemId);
            AppLogger.d(TAG, "hideAddToCardLoadingAnimation() itemId: " + itemId + ", itemPosition :" + itemPosition);
            reorderItemsAdapter.notifyItemChanged(itemPosition);
        }
    }

    /**
     * Shows a one-button error dialog that cannot stack on other dialogs, and any click dismisses
     * it.
     */
    private void showAddToCartErrorPopup() {
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG TITLE", getContext().getString(R.string.reorder_card_add_to_cart_error_popup_title_message));
        bundle.putString("DIALOG_TEXT", getContext().getString(R.string.reorder_card_add_to_cart_error_message));
        bundle.putString("POSITIVE_BUTTON_TEXT", getContext().getString(R.string.ok));
        bundle.putInt("DIALOG_IDENTIFIER", 79392);
        bundle.putBoolean("IS_CANCELABLE", true);
        bundle.putBoolean("DIALOG_STACKABLE", false);

        final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(bundle);
        iDialog.show(((AbstractActivity) getContext()).getSupportFragmentManager(), "ReorderErrorDialog");
        iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
            @Override
            public void onDialogClicked(int buttonId, Bundle args) {

                iDialog.dismiss();
            }
        });
    }

    /**
     * Button 1 opens THDWebActivity with a slide-up transition and leaves the dialog open; any
     * other button dismisses it.
     */
    private void showAddToCartSuccessPopup() {
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG TITLE", getContext().getString(R.string.reorder_card_add_to_cart_success_popup_title_message));
        bundle.putString("DIALOG_TEXT", getContext().getString(R.string.reorder_card_add_to_cart_success_message));
        bundle.putString("NEGATIVE_BUTTON_TEXT", getContext().getString(R.string.reorder_card_add_to_cart_success_popup_positive_button));
        bundle.putString("POSITIVE_BUTTON_TEXT", getContext().getString(R.string.reorder_card_add_to_cart_success_popup_negative_button));
        bundle.putInt("DIALOG_IDENTIFIER", 79393);
        bundle.putBoolean("IS_CANCELABLE", true);
        bundle.putBoolean("DIALOG_STACKABLE", false);

        final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(bundle);
        iDialog.show(((AbstractActivity) getContext()).getSupportFragmentManager(), "ReorderSuccessDialog");
        iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
            @Override
            public void onDialogClicked(int buttonId, Bundle args) {

                // 1 is the positive button
                if (buttonId == 1) {
                    getContext().startActivity(new Intent(getContext(), THDWebActivity.class));
                    ((AbstractActivity) getContext()).overridePendingTransition(R.anim.slide_up, R.anim.foldback);
                } else {
                    iDialog.dismiss();
                }
            }
        });
    }


    @Override
    public void onReorderProductClick(String productId, String imageUrl) {
        trackAnalytics();

        Intent i = new Intent(getContext(), PIPActivity.class);
        i.putExtra("productID", productId);
        i.putExtra("PIP_PREFETCHED_CACHED_BITMAP", imageUrl);
        getContext().startActivity(i);
        ((AbstractActivity) getContext()).startActivityAnimation("foldback");
    }

    @Override
    public boolean getCardIsTransparent() {
        return false;
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.card_reorder;
    }

    @Override
    public boolean getCardRegistersForEvents() {
        // Registration is needed so the onEventMainThread handlers receive the reply events.
        return true;
    }

    @Override
    public String getCardUniqueName() {
        return "buy again";
    }

    @Override
    public boolean getCardUnregisterFromEventsWhenHidden() {
        // The card stays registered while hidden, so replies that arrive after hideCard are still
        // handled.
        return false;
    }

    @Override
    public boolean getStickToBorders() {
        return false;
    }

    @Override
    protected void onInit() {
    }

    /**
     * Result of getFullfilmentType: the set of accepted fulfillment types and the one chosen as
     * preferred.
     */
    class FullfilmentType {
        private String preferredFulfillmentType;
        /**
         * Holds at most the three type names used by getFullfilmentType; repeated adds of the same
         * name keep one entry.
         */
        private HashSet<String> fullFillmentsTypeAccepted = new HashSet<>(3);

        public Set<String> getFullFilments() {
            return fullFillmentsTypeAccepted;
        }


        public String getPreferredFulfillmentType() {
            return preferredFulfillmentType;
        }

        public void setPreferredFulfillmentType(String preferredFulfillmentType) {
            this.preferredFulfillmentType = preferredFulfillmentType;
        }

    }

}
