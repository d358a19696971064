/*
 * Presenter that builds one tutorial page through view calls, in a fixed order: inflate the
 * layouts, set up the sign-in section and the content, adjust the image bounds, then toggle the
 * sign-in create button. For an in-bounds index it fills the title, description, welcome message
 * and images for that index. Otherwise it hides the sign-in section and shows the default page.
 */
package com.garbetor.tutorialpages.presenters

import com.garbetor.tutorialpages.contracts.TutorialPagesFragmentContract

class TutorialPagesFragmentPresenter(private val view: TutorialPagesFragmentContract.View) : TutorialPagesFragmentContract.Presenter {

    // On Pages Inflated.
    override fun onViewCreated(pageIndex: Int, pageLimiter: Int, indexInBounds: Boolean) {

        //First Inflate the layouts
        view.inflateLayouts(indexInBounds)

        if (indexInBounds) view.setSignInPage(pageIndex, pageLimiter)
        else view.hideSignInPage(false)

        if (indexInBounds) createPage(pageIndex) else createDefaultPage()

        view.adjustImageBound()

        view.hideSignInCreateBtn(indexInBounds)
    }

    override fun createPage(pageIndex: Int) {
        view.setPageTitle(pageIndex)
        view.setPageDescription(pageIndex)
        view.setWelcomeMsg(pageIndex)
        view.setImages(pageIndex)
    }

    override fun createDefaultPage() {
        view.setDefaultPage()
    }

}
