/*
 * Reads the first product in a products response, picks its default breadcrumb id and the ids of
 * its ancestors, and posts both as a PIPBreadCrumbReceivedEvent on the default EventBus. Each of
 * onFailure and onResponse calls the base callback first and then posts exactly one event, so
 * subscribers hear back once per request whatever the outcome.
 */
package com.garbetor.product.network.pip;

import com.garbetor.core.events.PIPBreadCrumbReceivedEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2;
import com.garbetor.home.network.certona.response.DimensionEntry;
import com.garbetor.home.network.certona.response.Entry;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.network.certona.response.ProductsInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The ProductBreadCrumbWebCallback is a {@link THDWebResponseCallback2} that handles breadcrumb responses
 * and failures for a product and posts a {@link PIPBreadCrumbReceivedEvent}.
 */
public class ProductBreadCrumbWebCallback extends THDWebResponseCallback2<ProductsInfo> {

    @Override
    public void onFailure(Call<ProductsInfo> call, Throwable error) {
        super.onFailure(call, error);
        // On failure both values stay null, whereas onResponse always posts a non-null list, which
        // may be empty.
        String defaultBreadCrumbEntry = null;
        List<String> ancestorValues = null;

        PIPBreadCrumbReceivedEvent pipBreadCrumbReceivedEvent = new PIPBreadCrumbReceivedEvent(defaultBreadCrumbEntry, ancestorValues);
        EventBus.getDefault().post(pipBreadCrumbReceivedEvent);
    }

    @Override
    public void onResponse(Call<ProductsInfo> call, Response<ProductsInfo> response) {
        super.onResponse(call, response);

        String defaultBreadCrumbEntry = null;
        // Starts empty and stays empty when any level of the body, the product, its sku or its
        // dimensions is null.
        List<String> ancestorValues = new ArrayList<>();
        Product product = null;
        if (!response.isSuccessful() || response.body() == null
            || response.body().getProducts() == null
            || response.body().getProducts().getProduct() == null) {
            //Not expecting this to happen!!!
        } else {
            // Only the first product is read; an empty product list leaves product null and goes
            // straight to posting.
            if(response.body().getProducts().getProduct().size() > 0) {
                product = response.body().getProducts().getProduct().get(0);
            }

            if (product != null && product.getSkus() != null && product.getSkus().getSku() != null
                && product.getSkus().getSku().getDimensions() != null) {

                List<DimensionEntry> dimensionEntries = product.getSkus().getSku().getDimensions().getDimensionEntry();
                // The loop does not stop at the first match, so if several entries are flagged as
                // default, the last one with a non-null dimension value wins.
                for (DimensionEntry entry : dimensionEntries) {
                    if (entry.isIsDefaultBreadCrumb()) {
                        if (entry.getDimensionValue() != null) {
                            defaultBreadCrumbEntry = entry.getDimensionValue().getId();
                            l.e(getClass().getSimpleName(), "=== Default breadcrumb entry===" + defaultBreadCrumbEntry);
                        }
                    }
                }

                // Ids come only from the first ancestor group of each flagged entry, in order; two
                // flagged entries with ancestors [a, b] and [c] give [a, b, c].
                for (DimensionEntry entry : dimensionEntries) {
                    if (entry.isIsDefaultBreadCrumb() && entry.getAncestors() != null
                        && !entry.getAncestors().isEmpty()) {
                        for (Entry childEntry : entry.getAncestors().get(0).getEntries()) {
                            ancestorValues.add(childEntry.getId());
                        }
                    }
                }

                // Fall back to the last ancestor when no default breadcrumb value was found
                if(defaultBreadCrumbEntry == null && ancestorValues.size() > 0){
                    // Example: no flagged entry had a dimension value and ancestors are [a, b, c],
                    // so the default becomes c.
                    defaultBreadCrumbEntry = ancestorValues.get(ancestorValues.size() -1);
                }
            }
        }

        l.e(getClass().getSimpleName(), "=== Default breadcrumb entry===" + defaultBreadCrumbEntry);
        l.e(getClass().getSimpleName(), "=== Ancestor values===" + ancestorValues);
        // Posted on every response, including unsuccessful ones, with whatever the steps above
        // produced.
        PIPBreadCrumbReceivedEvent pipBreadCrumbReceivedEvent = new PIPBreadCrumbReceivedEvent(defaultBreadCrumbEntry, ancestorValues);
        EventBus.getDefault().post(pipBreadCrumbReceivedEvent);
    }
}
