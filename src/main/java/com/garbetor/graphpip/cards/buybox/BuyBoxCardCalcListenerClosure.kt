package com.garbetor.graphpip.cards.buybox

import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener
import com.garbetor.pip.views.cards.calculator.PIPCalculatorSummaryInfo

/**
 * The constructor is internal, so only this module can create this listener.
 */
class BuyBoxCardCalcListenerClosure internal constructor(): PIPCalculatorListener {
    /**
     * This is a deliberate no-op, so calculator updates never change the buy box state.
     */
    override fun updateBuybox(summaryInfo: PIPCalculatorSummaryInfo) {
        // Calculator summaries are not applied to the buy box.
    }
}
