/*
 * The item id must be set before the call returns, because both outcomes tag the event with it.
 * onResponse lets the base class handle the answer first. productInfo then searches the products
 * for the SKU whose item id equals the set one, and turns the first match into a
 * ShoppingListProductsInfoVO. Fulfillment flags are gathered across all store SKUs, while the
 * pickup quantity comes from the last store that passes the pickup test.
 */
package com.garbetor.product.network.pip;

import com.garbetor.core.events.PIP_IRG_ResponseEvent;
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.network.certona.response.ProductsInfo;
import com.garbetor.home.network.certona.response.Sku;
import com.garbetor.home.network.certona.response.StoreSku;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.shoppinglist.model.FulFillmentOptions;
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The product information answer of the one item that a card adds to the cart: the item with the
 * ways to get it at the asked stores (the online store 8119 aside), weighed as the shopping list
 * weighs them, posted as a {@link PIP_IRG_ResponseEvent}; no product when the call fails or the
 * answer lacks the item.
 */
public class PIP_IRG_DataWebCallback extends THDWebResponseCallback2<ProductsInfo> {

    /**
     * Null until setItemId is called; a null id never matches a SKU, so the event then carries no
     * product.
     */
    private String itemId;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public void onResponse(Call<ProductsInfo> call, Response<ProductsInfo> response) {
        // The base-class handling runs before the event is posted.
        super.onResponse(call, response);
        // A non-2xx answer and an empty body both lead to a null product.
        ProductsInfo answer = response.isSuccessful() ? response.body() : null;
        EventBus.getDefault().post(new PIP_IRG_ResponseEvent(itemId, answer == null ? null : productInfo(answer)));
    }

    @Override
    public void onFailure(Call<ProductsInfo> call, Throwable t) {
        super.onFailure(call, t);
        EventBus.getDefault().post(new PIP_IRG_ResponseEvent(itemId, null));
    }

    private ShoppingListProductsInfoVO productInfo(ProductsInfo answer) {
        // A missing level anywhere in the answer ends the search with null.
        if (answer.getProducts() == null || answer.getProducts().getProduct() == null) {
            return null;
        }
        for (Product product : answer.getProducts().getProduct()) {
            // Only each product's single Sku is checked; a null product or missing skus skips that
            // entry.
            Sku sku = product == null || product.getSkus() == null ? null : product.getSkus().getSku();
            if (sku == null || sku.getItemId() == null || !sku.getItemId().equals(itemId)) {
                continue;
            }
            ShoppingListProductsInfoVO info = new ShoppingListProductsInfoVO();
            FulFillmentOptions options = new FulFillmentOptions();
            info.setItemId(sku.getItemId());
            if (sku.getInfo() != null) {
                // A hidden price is what marks the item as live goods.
                info.setLiveGoods(sku.getInfo().isHidePrice());
                options.setAppliance(sku.getInfo().isIsAppliance());
            }
            // -1 remains when no store passes the pickup test below, so the caller can tell that
            // case from a counted quantity.
            int quantity = -1;
            if (sku.getStoreSkus() != null && sku.getStoreSkus().getStoreSku() != null) {
                for (StoreSku store : sku.getStoreSkus().getStoreSku()) {
                    StoreSku.FulfillmentOptions ways = store.getFulfillmentOptions();
                    // For example, with stores 8119 and 0589, the 8119 entry is skipped before its
                    // options are read, so only 0589 can set flags.
                    if ("8119".equalsIgnoreCase(store.getStoreId()) || ways == null) {
                        continue;
                    }
                    StoreSku.Option pickup = ways.getBuyOnlinePickupInStore();
                    StoreSku.Option shipToStore = ways.getBuyOnlineShipToStore();
                    // OR-ing with the current value makes BOSS and STH sticky, so once one store
                    // qualifies a later store can't clear them. BOSS accepts either status or
                    // check-nearby, but STH needs status.
                    options.setBOSS(options.isBOSS() || shipToStore != null && (shipToStore.isStatus() || shipToStore.isCheckNearbyStores()));
                    options.setSTH(options.isSTH() || ways.getShipToHome() != null && ways.getShipToHome().isStatus());
                    // Unlike BOSS and STH, these pickup fields are overwritten by each qualifying
                    // store. With two such stores, the second one's not-sold, limited-stock and
                    // quantity values win.
                    if (pickup != null && (pickup.isStatus() || pickup.isCheckNearbyStores())) {
                        options.setBOPIS(true);
                        options.setNotSold(!PIPUtils.isSoldAtSetStore(store, pickup.isStatus(), pickup.isCheckNearbyStores(), false, false));
                        options.setLimitedQuantity(PIPUtils.isLimitedStock(store));
                        quantity = PIPUtils.getInStockQuantity(store, pickup.isStatus());
                        // Out of stock for pickup when the count is 0 or below: a quantity of 0
                        // gives true, and 3 gives false.
                        options.setBopis_OOS(quantity <= 0);
                    }
                }
            }
            info.setProductFulfilmentQuantity(quantity);
            info.setFulfillmentOptions(options);
            // Returns at the first matching SKU, so later products with the same item id are never
            // looked at.
            return info;
        }
        return null;
    }
}
