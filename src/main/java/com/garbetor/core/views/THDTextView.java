/*
 * A TextView subclass whose three constructors only pass their arguments on to TextView, adding no
 * behaviour of its own.
 */
package com.garbetor.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class THDTextView extends TextView {

	public THDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public THDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public THDTextView(Context context) {
        super(context);
    }
}
