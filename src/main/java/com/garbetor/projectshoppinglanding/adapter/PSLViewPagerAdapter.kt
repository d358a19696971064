/*
 * Gives a view pager the landing screen's three tabs, with count and titles from one list and each
 * position mapped to a fragment built from the same project details. Only the visible tab's
 * fragment is resumed.
 */
package com.garbetor.projectshoppinglanding.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.garbetor.core.webviews.HtmlFragment
import com.garbetor.pip.data.ProjectDetails
import com.garbetor.projectshoppinglanding.fragments.PSLPageFragment

/**
 * The project shopping landing screen's tabs: the project's overview, its guide's page and its
 * tools and materials (the presenter's analytics count the last two by these positions).
 */
class PSLViewPagerAdapter(fm: FragmentManager, private val projectDetails: ProjectDetails) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = TITLES.size

    override fun getItem(position: Int): Fragment = when (position) {
        // The guide tab loads pgurl, or an empty address when it is absent. Positions 0 and 2 both
        // use the page fragment, which gets the materials flag only at 2, so the constants must
        // match the TITLES order.
        PROJECT_GUIDE -> HtmlFragment.newInstance(projectDetails.pgurl ?: "")
        else -> PSLPageFragment.newInstance(position == TOOLS_AND_MATERIALS, projectDetails)
    }

    override fun getPageTitle(position: Int): CharSequence = TITLES[position]

    companion object {
        const val PROJECT_GUIDE = 1
        const val TOOLS_AND_MATERIALS = 2
        private val TITLES = listOf("Overview", "Project Guide", "Tools & Materials")
    }
}
