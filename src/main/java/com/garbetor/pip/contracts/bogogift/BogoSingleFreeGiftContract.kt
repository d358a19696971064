/*
 * View contract for a single free BOGO gift: it sets the gift item with its promo and refreshes
 * its status, and the presenter declares no methods.
 */
package com.garbetor.pip.contracts.bogogift

import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.pip.data.bogo.BOGOPromo

interface BogoSingleFreeGiftContract {
    interface View {
        fun setBOGOGiftData(bogoData: PIPRecommendedItem , bogoPromo: BOGOPromo?)

        fun updateStatus()
    }

    interface Presenter {

    }
}
