package com.garbetor.pip.views.cards.calculator

/** What the calculator worked out: the units to buy, which the buy box takes as its quantity. */
class PIPCalculatorSummaryInfo(var estTotalUnits: Int = 0)
