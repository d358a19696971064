/*
 * Adds no behaviour of its own to TextView: each of its three constructors passes its arguments
 * straight to the matching TextView constructor.
 */
package com.garbetor.toolbox.foundation.utilities;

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
