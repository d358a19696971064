/*
 * Checks how PriceCalculator fills a comparison price cell when a compare price has a lower
 * special price: the sale price layout is shown, and the map price layout, made visible
 * beforehand, is hidden.
 */
package com.garbetor.core.pricelogic;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.pricelogic.model.PriceInfo;
import com.garbetor.core.pricelogic.model.PriceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriceCalculatorTest {

    @Test
    public void aSalePriceIsShownInTheGivenLayout() {
        View layout = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.product_comparison_cell_price_layout, null);
        layout.findViewById(R.id.mapPriceLayout).setVisibility(View.VISIBLE);
        PriceInfo priceInfo = new PriceInfo();
        priceInfo.setOriginalPrice(129);
        priceInfo.setSpecialPrice(99);

        PriceCalculator.calculatePrice(PriceType.COMPARE, priceInfo, layout);

        assertEquals(View.VISIBLE, layout.findViewById(R.id.mstPriceLayout).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.mapPriceLayout).getVisibility());
        // Prices are shown with a dollar sign and two decimals.
        assertEquals("$99.00", ((TextView) layout.findViewById(R.id.nowPriceTextView)).getText().toString());
        assertEquals("$129.00", ((TextView) layout.findViewById(R.id.wasPriceTextView)).getText().toString());
        // Save 23%: (129 − 99) / 129 = 30 / 129 ≈ 23.3%, shown as 23.
        assertEquals("Save 23%", ((TextView) layout.findViewById(R.id.savePercentageTextView)).getText().toString());
    }
}
