/*
 * Backs a fixed two-page pager: page 0 lists similar colors and page 1 lists coordinating colors.
 * Each page is one listing fragment, created up front with the card's hashCode. getItem hands the
 * current list to the fragment before returning it. update() loads both lists straight into the
 * fragments and then notifies the pager.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class SimilarAndCoordinatingColorFragmentPagerAdapter(
    fragmentManager: FragmentManager,
    private val cardHashCode: Int,
    var similarColors: MutableList<SimilarAndCoordinatingColor>? = null,
    var coordinatingColors: MutableList<SimilarAndCoordinatingColor>? = null
) :
    FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Both fragments live for the adapter's lifetime, so getItem and update always reach the same
     * two instances.
     */
    private val similarColorsFragment =
        SimilarAndCoordinatingColorListingFragment.newInstance(cardHashCode)
    private val coordinatingColorsFragment =
        SimilarAndCoordinatingColorListingFragment.newInstance(cardHashCode)

    /**
     * Any position other than 0 returns the coordinating-colors fragment.
     */
    override fun getItem(pos: Int): Fragment {
        if (pos == 0) {
            similarColorsFragment.colors = similarColors
            return similarColorsFragment
        } else {
            coordinatingColorsFragment.colors = coordinatingColors
            return coordinatingColorsFragment
        }
    }

    fun update() {
        similarColorsFragment.loadData(similarColors)
        coordinatingColorsFragment.loadData(coordinatingColors)
        // Runs after the fragments are loaded, so the pager re-queries its pages with the lists
        // already in place.
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "Similar Colors"
            1 -> "Coordinating Colors"
            else -> ""
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
