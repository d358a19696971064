package com.evdedex.mobile.android.ui.chat.survey;

import androidx.viewpager.widget.ViewPager;

/**
 * Indicator contract: binds to a ViewPager and receives its page-change callbacks.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
     * Bind the indicator to a ViewPager.
     * 
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * 
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     * 
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * Notify the indicator that the fragment list has changed.
     */
     void notifyDataSetChanged();

}
