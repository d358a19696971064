/*
 * Data-binding adapters for buy box text views: two set visibility from a SamUIStates value, and
 * two fill card text from a product category string.
 */
package com.garbetor.graphpip.cards.buybox

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.BindingAdapter
import com.garbetor.R
import com.garbetor.pip.utils.SamUIStates

@BindingAdapter("samArea")
fun setSamVisibility(view: AppCompatTextView, samState: SamUIStates?) {
    // Only SAM_SHOW_ESTIMATE makes the view visible; null or any other state hides it with GONE.
    when(samState) {
        SamUIStates.SAM_SHOW_ESTIMATE -> view.visibility = View.VISIBLE
        else -> view.visibility = View.GONE
    }
}

@BindingAdapter("hideVisibilityIfSam")
fun setWillCoverVisibility(view: AppCompatTextView, samState: SamUIStates?) {
    when(samState) {
        // This is roughly the inverse rule: either SAM state hides the view, and null or any other
        // state shows it.
        SamUIStates.SAM_SHOW_ESTIMATE, SamUIStates.SAM_HIDE_ESTIMATE  -> view.visibility = View.GONE
        else -> view.visibility = View.VISIBLE
    }
}

@BindingAdapter("cardTitle")
fun setCardTitle(textBox: TextView, productCategory: String?) {
    if (!productCategory.isNullOrEmpty()) {
        var titleStringResId = R.string.pip_calc_card_title1
        val arr = arrayOf("Tiles", "Pavers", "Planks", "Boards", "Veneer", "Panels")
        for (category in arr) {
            // This is a case-sensitive substring match, so "Floor Tiles" picks title2, while
            // "tile" keeps title1.
            if (productCategory.contains(category)) {
                titleStringResId = R.string.pip_calc_card_title2
                break;
            }
        }
        val title = textBox.context.getString(titleStringResId)
        textBox.text = title
    }
}

@BindingAdapter("cardDescription")
fun setCardDescription(textBox: TextView, productCategory: String?) {
    // A null category sets the text to null and clears the view, whereas setCardTitle leaves
    // existing text untouched.
    val title = productCategory?.let {
        String.format(
            textBox.context.getString(R.string.pip_calc_product_type), it
        )
    }
    textBox.text = title
}
