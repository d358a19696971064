/*
 * Picks one price per product from a pricing response and posts each on the default EventBus as a
 * ProductPricingReceivedEvent. For every product the store SKUs are scanned for pricing, and a
 * local store price is preferred over the online one. Products with no priced store SKU post
 * nothing. A failed request posts one event with null pricing.
 */
package com.garbetor.product.network.pip;

import com.meldelio.Meldelio;
import com.garbetor.core.events.ProductPricingReceivedEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.network.certona.response.ProductsInfo;
import com.garbetor.home.network.certona.response.Sku;
import com.garbetor.home.network.certona.response.StoreSku;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductPricingWebCallback extends THDWebResponseCallback {

    @Override
    public void success(Object o, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{o, response});
        // The untyped body is cast to ProductsInfo; any other type throws ClassCastException.
        success((ProductsInfo) o, response);
    }

    @Override
    public void failure(RetrofitError error) {
        Meldelio.evaluateEvent(this, "failure", new Object[]{error});
        super.failure(error);
        ProductPricingReceivedEvent event =
                new ProductPricingReceivedEvent(null);
        EventBus.getDefault().post(event);
        l.i("ProductPricingWebCallback", "ProductPricingWebCallback" + error.getMessage());
    }

    /**
     * parsedObject and its product list must be non-null, because populateProductPricing reads
     * them without checks.
     */
    public void success(ProductsInfo parsedObject, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{parsedObject, response});
        super.success(parsedObject, response);
        populateProductPricing(parsedObject);
    }

    private void populateProductPricing(ProductsInfo parsedObject) {
        Meldelio.evaluateEvent(this, "populateProductPricing", new Object[]{parsedObject});
        // Holds the store SKUs of the product being handled; products without store SKUs are skipped.
        List<StoreSku> listOfStoreSku = null;
        List<Product> listOfProduct = parsedObject.getProducts().getProduct();
        // These flags and positions are reset for each product.
        boolean isOnlinePriceAvailable = false;
        boolean isLocalStorePriceAvailable = false;
        int onlineStorePosition = 0;
        int localStorePosition = 0;

        StoreSku tempStoreSku = null;

        // Each product can post its own event, so one response may yield several events or none.
        for (Product product : listOfProduct) {
            isOnlinePriceAvailable = false;
            isLocalStorePriceAvailable = false;
            onlineStorePosition = 0;
            localStorePosition = 0;
            tempStoreSku = null;
            Sku sku = product.getSkus().getSku();
            // Products without store SKUs are skipped before any list is read.
            if (sku.getStoreSkus() == null) {
                continue;
            }
            listOfStoreSku = sku.getStoreSkus().getStoreSku();

            for (StoreSku storeSku : listOfStoreSku) {
                String storeId = storeSku.getStoreId();
                if (storeSku.getPricing() != null) {
                    // Store id 8119 is the one counted as the online price, and any other priced
                    // store counts as local. A later match overwrites an earlier position, each
                    // found with indexOf.
                    if (storeId.equalsIgnoreCase("8119")) {
                        isOnlinePriceAvailable = true;
                        onlineStorePosition = listOfStoreSku.indexOf(storeSku);
                    } else {
                        isLocalStorePriceAvailable = true;
                        localStorePosition = listOfStoreSku.indexOf(storeSku);
                    }
                }
            }

            // The condition reduces to a local price existing: local wins whether or not an online
            // price exists. Example: [8119 priced, another store priced] picks position 1.
            if ((isOnlinePriceAvailable && isLocalStorePriceAvailable) || (isLocalStorePriceAvailable && !isOnlinePriceAvailable)) {
                tempStoreSku = listOfStoreSku.get(localStorePosition);
            } else if (!isLocalStorePriceAvailable && isOnlinePriceAvailable) {
                tempStoreSku = listOfStoreSku.get(onlineStorePosition);
            }
            if (tempStoreSku != null) {
                ProductPricingReceivedEvent event =
                        new ProductPricingReceivedEvent(tempStoreSku.getPricing());
                EventBus.getDefault().post(event);
            }
        }

    }

}
