/*
 * Turns autofill off in both constructors and also reports no autofill type, so the platform
 * neither offers suggestions for this field nor saves what is typed into it.
 */
package com.garbetor.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

/** A text field that the platform's autofill leaves alone (the app fills sign-in fields itself). */
public class NoAutofillEditText extends TextInputEditText {

    public NoAutofillEditText(Context context) {
        super(context);
        setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }

    public NoAutofillEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }

    @Override
    public int getAutofillType() {
        // Reporting AUTOFILL_TYPE_NONE keeps the field out of autofill even if its importance flag
        // is changed later.
        return View.AUTOFILL_TYPE_NONE;
    }
}
