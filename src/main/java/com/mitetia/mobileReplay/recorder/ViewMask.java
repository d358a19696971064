/*
 * Mask over a plain view, with optional padding set on the inherited maskPadding field.
 */
package com.mitetia.mobileReplay.recorder;

import android.view.View;

public class ViewMask extends Mask<View> {
    public ViewMask(View view, int maskPadding) {
        super(view);
        this.maskPadding = maskPadding;
    }

    ViewMask(View view) {
        super(view);
    }
}
