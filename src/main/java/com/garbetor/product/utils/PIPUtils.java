package com.garbetor.product.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.garbetor.core.pricelogic.model.PriceInfo;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.eventspromotions.Product;

/**
 * Product page helpers: product titles and price objects.
 */
public final class PIPUtils {

    private PIPUtils() {
    }

    /** "Brand Label", the brand in bold and in the given colour; either part may be missing. */
    public static CharSequence getProductDescription(String brandName, String productLabel, int brandColor) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (StringUtils.isNotEmpty(brandName)) {
            text.append(brandName);
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, brandName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(brandColor), 0, brandName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (StringUtils.isNotEmpty(productLabel)) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(productLabel);
        }
        return text;
    }

    /**
     * The prices of an events card product; null when it has no price and no advertised-price rule.
     */
    public static PriceInfo createPricingObjectForEventRecommendations(Product product) {
        if (product == null || (product.getPrice() == null && product.getMapAboveOriginalPrice() == null)) {
            return null;
        }
        PriceInfo priceInfo = new PriceInfo();
        double price = product.getPrice() != null ? product.getPrice() : 0;
        priceInfo.setSpecialPrice(price);
        priceInfo.setOriginalPrice(product.getOriginalPrice() != null ? product.getOriginalPrice() : price);
        priceInfo.setUom(product.getUom());
        if (product.getMapAboveOriginalPrice() != null) {
            priceInfo.setMapAboveOriginalPrice(product.getMapAboveOriginalPrice().toString());
        }
        return priceInfo;
    }

    /** The unit a price is per ("each" when none is given). */
    public static String getPricingUnit(PriceInfo priceInfo) {
        return priceInfo == null || StringUtils.isEmpty(priceInfo.getUom()) ? "each" : priceInfo.getUom();
    }
}
