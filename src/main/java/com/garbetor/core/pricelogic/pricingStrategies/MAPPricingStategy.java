/*
 * Pricing strategy that renders a MAP price into a given layout and returns a string map
 * describing that price. The MAP section is shown in place of the mst section, and the original
 * price is displayed formatted. The mapAboveOriginalPrice flag decides whether the price row is
 * hidden or shown struck through, and the PriceType then adjusts text, sizes and margins for each
 * screen. With a null layout only the map is built, and with null priceInfo the method returns
 * null.
 */
package com.garbetor.core.pricelogic.pricingStrategies;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.pricelogic.model.PriceInfo;
import com.garbetor.core.pricelogic.model.PriceType;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.product.utils.PIPUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class MAPPricingStategy implements PricingStrategy {

	@Override
	public Map<String, String> populatePrice(final PriceType type,
                                             final PriceInfo priceInfo,
                                             final View pricingLayout) {
		if (priceInfo == null) {
			return null;
		}
		
		Map<String, String> prices = new HashMap<>();
		
		double originalPrice = priceInfo.getOriginalPrice();
		// Groups thousands and keeps two decimals, so 1234.5 becomes "1,234.50"; no integer digit
		// is required, so 0.5 becomes ".50".
		DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
		String pricingUnit = PIPUtils.getPricingUnit(priceInfo);
		if (pricingLayout != null) {
			TextView nowMapPrice = (TextView) pricingLayout.findViewById(R.id.nowMapPriceTextView);
			TextView nowMapPriceUnit = (TextView) pricingLayout.findViewById(R.id.nowMapPriceUnit);
			RelativeLayout mapPriceLayout = (RelativeLayout) pricingLayout.findViewById(R.id.mapPriceLayout);
			LinearLayout mstPriceLayout = (LinearLayout) pricingLayout.findViewById(R.id.mstPriceLayout);
			LinearLayout nowMapPriceLayout = (LinearLayout)pricingLayout.findViewById(R.id.nowMapPricelayout);
			TextView mapCheckInCartTextView = (TextView) pricingLayout.findViewById(R.id.mapCheckInCartTextView);
			ImageView mapPriceDetailsPlusIcon = (ImageView) pricingLayout.findViewById(R.id.mapPriceDetailsPlusIcon);
			ImageView pipVideoImage = (ImageView) pricingLayout.findViewById(R.id.pipVideoImage);

			mapPriceLayout.setVisibility(View.VISIBLE);
			mstPriceLayout.setVisibility(View.GONE);
			nowMapPrice.setText("$" + decimalFormat.format(originalPrice));
			nowMapPriceUnit.setText(pricingUnit);

			String mapAboveOriginalPrice = priceInfo.getMapAboveOriginalPrice();
			// The plus icon is hidden by default, and only the PIP branch shows it again.
			mapPriceDetailsPlusIcon.setVisibility(View.GONE);
			// Any value other than "true" or "false", including null, leaves the row's visibility
			// as the layout had it; calling equalsIgnoreCase on the literal keeps null from
			// throwing.
			if ("true".equalsIgnoreCase(mapAboveOriginalPrice)) {
				nowMapPriceLayout.setVisibility(View.GONE);
			} else if ("false".equalsIgnoreCase(mapAboveOriginalPrice)) {
				nowMapPriceLayout.setVisibility(View.VISIBLE);
				// The strike-through flag is ORed in so the other paint flags are kept.
				nowMapPrice.setPaintFlags(nowMapPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			
			if(type == PriceType.PIP) {
				mapPriceDetailsPlusIcon.setVisibility(View.VISIBLE);
				mapCheckInCartTextView.setText(THDApplication.getInstance().getApplicationContext().getString(R.string.map_pricing_text_pip));
				// When the price row is hidden, the cart message is enlarged to 16sp bold, and the
				// icon margins are adjusted.
				if (nowMapPriceLayout.getVisibility() == View.GONE) {
					mapCheckInCartTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					mapCheckInCartTextView.setTypeface(null, Typeface.BOLD);
					// pipVideoImage may be absent from the layout, so it alone is null-checked
					// before its margins are set.
					if (pipVideoImage != null)
					{
						DeviceUtils.setLayoutMargins(pipVideoImage, 0, 10, 20, 10);
					}
					DeviceUtils.setLayoutMargins(mapPriceDetailsPlusIcon, 15, 15, 0, 0);
				}
			}
			
			if(type == PriceType.PLP) {
				mapPriceLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			}
			
			if(type == PriceType.SUPERSKU) {
				// setTextSize(float) takes its size in sp.
				nowMapPrice.setTextSize(16.0f);
				DeviceUtils.setLayoutMargins(nowMapPriceUnit, 0, 5, 0, 0);
				DeviceUtils.setLayoutMargins(mapPriceLayout, 0, 0, 0, 0);
				DeviceUtils.setLayoutMargins(pricingLayout, 0, 0, 0, 0);
			}
			
			if (type == PriceType.MYLIST)  {
				DeviceUtils.setLayoutMargins(mapPriceLayout, 0, 0, 0, 0);
				DeviceUtils.setLayoutMargins(pricingLayout, 0, 0, 0, 0);
				nowMapPrice.setTextSize(20.0f);
				// When the row is hidden, the MAP layout is resized to wrap its content.
				if (nowMapPriceLayout.getVisibility() == View.GONE) {
					nowMapPriceLayout.setVisibility(View.GONE);
					mapPriceLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				}
				mapCheckInCartTextView.setText(THDApplication.getInstance().getApplicationContext().getString(R.string.map_pricing_text_pip));
			}
			
			if(type == PriceType.IRG) {
				// IRG uses its own cart message text instead of the PIP one.
				mapCheckInCartTextView.setText(THDApplication.getInstance().getApplicationContext().getString(R.string.map_pricing_text_irg));
			}
		}
		
		// All four keys are always present, but the MAP flag value may be null.
		prices.put("KEY_PRICING_STRATEGY", "MAP_PRICING_STRATEGY");
		prices.put("KEY_MAP_ABOVE_ORIGINAL_PRICE", priceInfo.getMapAboveOriginalPrice());
		// A zero price maps to an empty string instead of "$.00", which is what the pattern would
		// produce for 0.
		prices.put("KEY_PER_UNIT_PRICING", originalPrice == 0 ? "" : "$" + decimalFormat.format(originalPrice));
		// The unit value is derived by PriceUtils.getUOM from the same pricing unit shown on
		// screen.
		prices.put("KEY_PER_UNIT_PRICE_UNIT", PriceUtils.getUOM(pricingUnit));
		
		return prices;
	}
}
