/*
 * A single-method callback that takes the calculator's summary of units to buy.
 */
package com.garbetor.pip.views.cards.calculator

/** Hears what the product page's calculator worked out (the buy box takes its units as the quantity). */
interface PIPCalculatorListener {
    fun updateBuybox(summaryInfo: PIPCalculatorSummaryInfo)
}
