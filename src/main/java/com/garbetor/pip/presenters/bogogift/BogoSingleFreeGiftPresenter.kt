/*
 * Stores one nullable PIPRecommendedItem, bogoData, next to the view given at construction;
 * nothing in this class reads or changes it.
 */
package com.garbetor.pip.presenters.bogogift

import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.pip.contracts.bogogift.BogoSingleFreeGiftContract

/**
 * Class BogoSingleFreeGiftPresenter implements the BogoSingleFreeGiftContract.Presenter.
 */
class BogoSingleFreeGiftPresenter(val view: BogoSingleFreeGiftContract.View) : BogoSingleFreeGiftContract.Presenter {

    var bogoData: PIPRecommendedItem? = null

}
