package com.garbetor.core.pricelogic.pricingStrategies;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.garbetor.R;

import com.garbetor.core.pricelogic.model.PriceInfo;
import com.garbetor.core.pricelogic.model.PriceType;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * A price with no advertised-price rule: the selling price, and, when it is below the original
 * price, the original price as the was-price and the saving in percent. When a pricing layout is
 * given, these are shown in its MST price layout and its MAP price layout is hidden.
 */
public class SalePricingStrategy implements PricingStrategy {

    @Override
    public Map<String, String> populatePrice(PriceType type, PriceInfo priceInfo, View pricingLayout) {
        if (priceInfo == null) {
            return null;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        double now = priceInfo.getSpecialPrice() > 0 ? priceInfo.getSpecialPrice() : priceInfo.getOriginalPrice();
        Map<String, String> prices = new HashMap<>();
        prices.put("KEY_PRICING_STRATEGY", "SALE_PRICING_STRATEGY");
        prices.put("KEY_PER_UNIT_PRICING", "$" + decimalFormat.format(now));
        prices.put("KEY_PER_UNIT_PRICE_UNIT", PriceUtils.getUOM(priceInfo.getUom()));
        double original = priceInfo.getOriginalPrice();
        if (original > now) {
            prices.put("KEY_WAS_PRICING", "$" + decimalFormat.format(original));
            prices.put("KEY_SAVE_PERCENTAGE", "Save " + Math.round((original - now) * 100 / original) + "%");
        }
        if (pricingLayout != null) {
            TextView nowPrice = (TextView) pricingLayout.findViewById(R.id.nowPriceTextView);
            TextView nowPriceUnit = (TextView) pricingLayout.findViewById(R.id.nowPriceUnit);
            TextView wasPrice = (TextView) pricingLayout.findViewById(R.id.wasPriceTextView);
            TextView savePercentage = (TextView) pricingLayout.findViewById(R.id.savePercentageTextView);

            pricingLayout.findViewById(R.id.mapPriceLayout).setVisibility(View.GONE);
            pricingLayout.findViewById(R.id.mstPriceLayout).setVisibility(View.VISIBLE);
            nowPrice.setText(prices.get("KEY_PER_UNIT_PRICING"));
            nowPriceUnit.setText(prices.get("KEY_PER_UNIT_PRICE_UNIT"));
            // The was-price and the saving show only when the price is below the original price.
            int savingVisibility = original > now ? View.VISIBLE : View.GONE;
            wasPrice.setVisibility(savingVisibility);
            wasPrice.setText(prices.get("KEY_WAS_PRICING"));
            wasPrice.setPaintFlags(wasPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            savePercentage.setVisibility(savingVisibility);
            savePercentage.setText(prices.get("KEY_SAVE_PERCENTAGE"));
        }
        return prices;
    }
}
