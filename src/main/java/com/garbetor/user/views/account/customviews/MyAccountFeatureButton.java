/*
 * Adds nothing to AppCompatTextView but its type, and has only the inflation constructor, so it is
 * built from layout XML.
 */
package com.garbetor.user.views.account.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A row of the account screens that opens one of its features; its label is its text. */
public class MyAccountFeatureButton extends AppCompatTextView {

    public MyAccountFeatureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
