package com.garbetor.pip.views.cards.calculator

import com.garbetor.pip.utils.SamUIStates

/** The product page's calculator card: for a product sold by area, whether it shows the estimate. */
class PIPCalculatorCardItemData(var displayCalculatorForSamProduct: SamUIStates? = null)
