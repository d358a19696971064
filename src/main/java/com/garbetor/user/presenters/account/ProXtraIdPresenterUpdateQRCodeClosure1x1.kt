package com.garbetor.user.presenters.account

import kotlinx.coroutines.CoroutineScope

/**
 * Maximizes screen brightness, hides all views and shows the virtual ID progress.
 */
internal class ProXtraIdPresenterUpdateQRCodeClosure1x1(
    private val presenter: ProXtraIdPresenter
) : suspend (CoroutineScope) -> Unit {

    /**
     * Brightness goes to maximum first, then the other views are hidden so that only the progress
     * state shows.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.view.setScreenBrightnessToMax()
        presenter.view.hideAllViews()
        presenter.view.showVirtualIdStateProgress()
    }
}
