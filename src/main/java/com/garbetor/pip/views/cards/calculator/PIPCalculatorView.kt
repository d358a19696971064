/*
 * Inflates the calculator card's data binding layout into itself at construction. It keeps a
 * listener and the latest card data as plain fields, and each setter call replaces them.
 */
package com.garbetor.pip.views.cards.calculator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garbetor.databinding.CardPipCalculatorBinding

/**
 * The product page's calculator (in the buy box): it shows the calculator card for the product's
 * data and tells its listener what the calculator worked out.
 */
class PIPCalculatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = CardPipCalculatorBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: PIPCalculatorListener? = null
    private var calculatorData: PIPCalculatorCardItemData? = null

    fun setListener(listener: PIPCalculatorListener?) {
        this.listener = listener
    }

    fun setDataCalculatorView(data: PIPCalculatorCardItemData?) {
        calculatorData = data
        // executePendingBindings applies any pending binding changes at once rather than waiting
        // for the next frame.
        binding.executePendingBindings()
    }
}
