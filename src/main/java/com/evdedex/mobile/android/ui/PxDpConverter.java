/*
 * Converts between density-independent pixels and device pixels using one DisplayMetrics captured
 * at construction, and applies dp-valued padding and margins to views. Each constructor fills the
 * same field from a different source, and every conversion then reads it through
 * getDisplayMetrics. A null metrics object passed to the first constructor would therefore make
 * every later conversion fail.
 */
package com.evdedex.mobile.android.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class PxDpConverter {
    private DisplayMetrics displayMetrics = null ;
    
    public PxDpConverter(DisplayMetrics displayMetrics){
        this.displayMetrics = displayMetrics;
    }

    public PxDpConverter(Activity activity){
    	// Fills a fresh metrics object from the activity's default display as it is at
    	// construction time; it is not refreshed afterwards.
    	displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    public PxDpConverter(Resources resource){
        // Uses the metrics reported by the given Resources.
        this.displayMetrics =  resource.getDisplayMetrics();
    }
    
    public DisplayMetrics getDisplayMetrics(){
        return this.displayMetrics;
    }
    
    public int dpToPx(float dp){
        // With COMPLEX_UNIT_DIP, applyDimension multiplies dp by the density. Rounding to the
        // nearest int gives 10 dp at density 1.5 = 15 px, and 3 dp at 1.5 = 4.5, which rounds to
        // 5.
        float floatPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp , this.getDisplayMetrics());
        return Math.round(floatPx);
    }
    
    public float pxToDp(int px){
    	// Divides by density without rounding, the inverse of dpToPx: 15 px at density 1.5 gives
    	// 10.0 dp. The float cast avoids integer division.
    	return (float)px / this.getDisplayMetrics().density ;
    }
    
    /**
     * Each side is converted and rounded separately, exactly as in dpToPx, then applied in one
     * setPadding call that replaces all four existing padding values.
     */
    public void setPaddingDp(View view, float left, float top, float right, float bottom){
        float left_ = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, left , this.getDisplayMetrics());
        float top_ = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, top , this.getDisplayMetrics());
        float right_ = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, right , this.getDisplayMetrics());
        float bottom_ = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, bottom , this.getDisplayMetrics());
        view.setPadding(Math.round(left_), Math.round(top_), Math.round(right_), Math.round(bottom_));
    }
    
    /**
     * Mirrors setPaddingDp, but only writes the rounded values into the params object; it does not
     * request a layout itself.
     */
    public void setMarginsDp(ViewGroup.MarginLayoutParams params, float left, float top, float right, float bottom){
        float left_ = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, left , this.getDisplayMetrics());
        float top_ = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, top , this.getDisplayMetrics());
        float right_ = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, right , this.getDisplayMetrics());
        float bottom_ = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, bottom , this.getDisplayMetrics());
        params.setMargins(Math.round(left_), Math.round(top_), Math.round(right_), Math.round(bottom_));
    }
}
