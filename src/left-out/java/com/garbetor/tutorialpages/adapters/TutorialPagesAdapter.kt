/*
 * Supplies one TutorialPagesFragment per position to a state-saving fragment pager, and the same
 * circle indicator icon for every page. The page count comes from the hosting activity, so
 * mContext must be a TutorialPagesActivity or getCount fails with a cast exception.
 */
package com.garbetor.tutorialpages.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.garbetor.R
import com.garbetor.tutorialpages.activities.TutorialPagesActivity
import com.garbetor.tutorialpages.fragments.TutorialPagesFragment
import com.viewpagerindicator.IconPagerAdapter

class TutorialPagesAdapter(fm: FragmentManager, private val mContext: Context) : FragmentStatePagerAdapter(fm), IconPagerAdapter {
    override fun getItem(position: Int): Fragment = TutorialPagesFragment.newInstance(position)
    override fun getCount(): Int = (mContext as TutorialPagesActivity).viewPagerCount()

    override fun getIconResId(index: Int): Int = R.drawable.selector_circle_indicator

    override fun isVideoEntry(position: Int): Boolean = false
}
