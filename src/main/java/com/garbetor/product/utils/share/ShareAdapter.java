/*
 * Builds a product's share data from its SKU and stores it back on the product through
 * setShareData. A product without SKU data is left unchanged.
 */
package com.garbetor.product.utils.share;

import com.garbetor.home.network.certona.response.Info;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.network.certona.response.Sku;
import com.garbetor.product.utils.PIPShareUtils;

/** Makes what sharing a product sends from the product information service's product. */
public final class ShareAdapter {

    private ShareAdapter() {
    }

    /** Gives the product its share data: its SKU's brand, name, description, item id, web page and picture. */
    public static void addProductShareData(Product product) {
        // Without a product, its SKU holder or the SKU in it, no share data is set.
        if (product == null || product.getSkus() == null || product.getSkus().getSku() == null) {
            return;
        }
        Sku sku = product.getSkus().getSku();
        Info info = sku.getInfo();
        // A missing info block still yields share data, with null brand, name and description, so
        // the title comes out empty.
        product.setShareData(new ProductShareData(info == null ? null : info.getBrandName(),
                info == null ? null : info.getProductLabel(), info == null ? null : info.getDescription(),
                sku.getItemId(), sku.getWebUrl(), PIPShareUtils.getProductImagePath(product)));
    }
}
