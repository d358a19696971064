/*
 * Declares the view and presenter sides of the tutorial pager screen as two nested interfaces. The
 * view handles paging, indicators, navigation and analytics, while the presenter receives skip,
 * swipe and scroll events and reports the current page index.
 */
package com.garbetor.tutorialpages.contracts

/**
 * MVP Design pattern
 */
interface TutorialPagesContract {
    interface View {
        fun onResume()

        fun onBackPressed()

        fun launchHome()

        fun startForcedLocalizationPage()

        fun updateSelectedIndicator(position: Int)

        fun swipeToNextPage()

        fun createPaginationDots()

        fun setUpAnalytics(model: String)

        fun finish()

        fun viewPagerCount(): Int

        fun reloadPage()

        fun setPageListener()

        fun setPageCount()

        fun scrollToPosition(position: Int)

        fun setAdapter()

        fun getCurrentTutorialViewPagerIndex(): Int

        /**
         * Together with viewPagerCount(), read by TutorialPagesFragment to tell fixed pages from
         * new ones.
         */
        fun newPagesCount(): Int

        fun setUpExtras()

    }

    interface Presenter {
        fun onSkipClicked()

        fun onPageSelected(position: Int)

        fun onSwipePageClicked()

        fun onPageScrollStateChanged()

        fun onPageScrolled()

        fun getCurrentTutorialPageIndex(): Int
    }
}
