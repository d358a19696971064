/*
 * Presenter that turns tutorial pager events into view calls and keeps no state of its own; it
 * reads the current page index from the view. Selecting a page moves the indicator, and the scroll
 * callbacks only log. Skip records an analytics event and then opens home. The swipe button either
 * advances the pager or opens the forced localization page.
 */
package com.garbetor.tutorialpages.presenters

import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.tutorialpages.activities.TutorialPagesActivity
import com.garbetor.tutorialpages.contracts.TutorialPagesContract

class TutorialPagesPresenter(var view: TutorialPagesContract.View) : TutorialPagesContract.Presenter {

    /**************************************** OVERRIDDEN METHODS *****************************************************************************/
    override fun onPageScrolled() {
        AppLogger.e(TutorialPagesActivity::class.java.name, "OnPageScrolled called.. ")
    }

    override fun onPageSelected(position: Int) {

        AppLogger.e(TutorialPagesActivity::class.java.name, "OnPage Selected called.. ")
        view.updateSelectedIndicator(position)
    }

    override fun onPageScrollStateChanged() {
        AppLogger.e(TutorialPagesActivity::class.java.name, "OnPage Scroll state changed called.. ")
    }

    override fun onSkipClicked() {
        // The skip event is recorded before launchHome, so it is sent before the screen changes.
        view.setUpAnalytics(AnalyticsModel.TUTORIAL_SKIPPED)
        view.launchHome()

    }

    override fun getCurrentTutorialPageIndex(): Int = view.getCurrentTutorialViewPagerIndex()
    override fun onSwipePageClicked() {
        // On the page at index 3 the swipe button opens the localization page instead of
        // advancing; any other index, higher ones included, swipes forward.
        if (getCurrentTutorialPageIndex()==3){
            view.startForcedLocalizationPage()
        }else{
            view.swipeToNextPage()
        }
    }


}
