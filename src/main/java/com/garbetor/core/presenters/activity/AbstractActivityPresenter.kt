/*
 * Implements the frame contract with no state of its own: the feature flag is read on each call,
 * the count is constant, and store names go straight to the view.
 */
package com.garbetor.core.presenters.activity

import com.garbetor.Environment
import com.garbetor.core.contracts.activity.AbstractActivityContract

/**
 * The presenter of a screen's frame: the multi-store filter decides whether the pill counts picked
 * nearby stores; no nearby store is picked in this version.
 */
class AbstractActivityPresenter(private val view: AbstractActivityContract.View?) : AbstractActivityContract.Presenter {

    override fun isShowNearbyStoreNumber(): Boolean = Environment.isFeatureActive("MultiStoreFilter")

    override val numberOfCheckedNearbyStores: Int
        get() = 0

    override fun updateLocalizationPillStore(storeName: String?) {
        // A null name or a null view makes this a no-op.
        storeName?.let { view?.updateToolbarLocalizationStore(it) }
    }
}
