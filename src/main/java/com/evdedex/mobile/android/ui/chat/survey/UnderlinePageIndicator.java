/*
 * A View fed by a ViewPager's page-change callbacks, which update the current page and drag
 * fraction. onDraw turns those into a rectangle one page wide. setViewPager must come before
 * setCurrentItem, which otherwise throws NullPointerException.
 */
package com.evdedex.mobile.android.ui.chat.survey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

/**
 * Draws a line under the part of its width that stands for the pager's current page, moving
 * with the page as it is dragged.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

	protected ViewPager mViewPager;
	/**
	 * Kept from onPageScrollStateChanged so onPageSelected can tell a drag from a jump made while
	 * idle.
	 */
	protected int mScrollState;
	private int mCurrentPage;
	private float mPositionOffset;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UnderlinePageIndicator(Context context) {
		super(context);
		setTag("UnderlinePageIndicator");
		mPaint.setColor(Color.DKGRAY);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPositionOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// During a drag, onPageScrolled already moves the line. A selection made while idle snaps
		// the line to the page with no offset.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mPositionOffset = 0;
			invalidate();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0) {
			return;
		}
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mViewPager.getAdapter().getCount();
		// Example: a view 300 pixels wide with no padding and 3 pages gives a 100-pixel page. Page
		// 1 at offset 0.5 draws from 150 to 250.
		float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
	}
}
