package com.garbetor.product.utils;

import com.garbetor.core.utils.StringUtils;
import com.garbetor.product.network.response.plp.PLPProduct;

/**
 * The product lists' helpers: what a list keeps of a product that has no item id (a local ad's
 * offer).
 */
public final class PLPUtils {

    private PLPUtils() {
    }

    /** A list's free-form text for the product: its maker and name, "" when it has neither. */
    public static String getFreeFormTextFromPLPProduct(PLPProduct product) {
        StringBuilder text = new StringBuilder();
        if (StringUtils.isNotEmpty(product.getBrandName())) {
            text.append(product.getBrandName().trim());
        }
        if (StringUtils.isNotEmpty(product.getProductLabel())) {
            text.append(text.length() > 0 ? " " : "").append(product.getProductLabel().trim());
        }
        return text.toString();
    }
}
