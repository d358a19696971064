/*
 * Computes a view's laid-out height including its vertical margins.
 */
package it.dralefen.sdk.internal.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewMeasurementUtils {

    public ViewMeasurementUtils() { }

    public int getHeightWithMargins(View view) {
        // The layout params must be MarginLayoutParams or the cast throws; a height of 100 with
        // margins of 8 and 12 gives 120.
        int marginSum = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin
                + ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
        return view.getHeight() + marginSum;
    }

}
