/*
 * A bottom sheet listing a product's extra aisle and bay locations. showAdditionalLocationsInfo
 * finds the parent's sticky header and dim background, expands the sheet, wires the close paths
 * and binds additionaLocationsTv. updateListData writes into that view, so it needs
 * showAdditionalLocationsInfo to have run first. Each StoreSku becomes one location string, the
 * first is dropped, and the rest are joined with bold tags stripped. Label text is then bolded by
 * span ranges.
 */
package com.garbetor.pip.views.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garbetor.R
import com.garbetor.product.pip.aislebin.AisleBayHelper
import com.garbetor.product.pip.aislebin.StoreSku
import com.garbetor.product.utils.PIPUtils

class PIPAdditionalLocationSheet : CoordinatorLayout {
    private var bottomSheetBehavior: BottomSheetBehavior<View>

    private lateinit var stickyHeader: View
    private lateinit var transparentBackground: View
    private lateinit var additionaLocationsTv: TextView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.pip_additional_location_bottom_sheet, this)
        // Starts hidden so nothing shows until showAdditionalLocationsInfo expands it.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.additionalLocBottomSheet))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.pip_additional_location_bottom_sheet, this)
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.additionalLocBottomSheet))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showAdditionalLocationsInfo() {
        stickyHeader = (parent as View).findViewById<View>(R.id.stickyHeader)
        transparentBackground = (parent as View).findViewById<View>(R.id.transparen_background)

        // The header stays flat while the sheet is open. The callback puts the 12f elevation back
        // when the sheet collapses or hides.
        ViewCompat.setElevation(stickyHeader, 0f)
        transparentBackground.visibility = View.VISIBLE

        // Consumes every touch on the sheet so taps never reach the views beneath it.
        findViewById<ConstraintLayout>(R.id.additionalLocBottomSheet).setOnTouchListener { _, _ -> true }

        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Replaces any earlier callback, so repeated shows keep a single listener.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    transparentBackground.visibility = View.GONE
                    ViewCompat.setElevation(stickyHeader, 12f)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Do Nothing
            }
        })

        // Bound here and not in the constructors, which is why the show call must come before
        // updateListData.
        additionaLocationsTv = findViewById(R.id.additional_locations_tv)

        findViewById<TextView>(R.id.tv_done_button).setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }

        transparentBackground.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }
    }

    fun updateListData(listData: List<StoreSku>) {
        val additionalLocations = convertStoreSkuToAisleBayStrings(listData).toMutableList()
        if (additionalLocations.isNotEmpty())
            // The first location is dropped, so [A, B, C] shows only B and C. An empty list stays
            // empty.
            additionalLocations.removeAt(0)
        // Locations are separated by blank lines. <b> tags are removed because bolding is applied
        // below through spans.
        additionaLocationsTv.text = getAdditionalLocationSpannableString(
            TextUtils.join("\n\n", additionalLocations)
                .replace("<b>", "")
                .replace("</b>", "")
        )
        // The spoken text joins the locations with commas instead of blank lines.
        additionaLocationsTv.contentDescription = TextUtils.join(",", additionalLocations)
            .replace("<b>", "")
            .replace("</b>", "")


    }

    /**
     * Bolds each label while leaving numbers after ": " plain. In "Aisle: 12", the match ": 12"
     * covers 5..8, so 0..6 ("Aisle:") becomes bold and the span from 9 to the end is empty. Text
     * with no match, including an empty string, is bolded as a whole.
     */
    private fun getAdditionalLocationSpannableString(word: String): Spannable {
        val spannable = SpannableString(word)
        val offsets = Regex("[:][ ][0-9]+").findAll(word)
        if (offsets.count() == 0) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            var fromIndex = 0
            offsets.forEachIndexed { index, matchResult ->
                spannable.setSpan(StyleSpan(Typeface.BOLD), fromIndex, matchResult.range.first + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (index == offsets.count() - 1) {
                    // After the last match, whatever text follows it is bolded up to the end.
                    spannable.setSpan(StyleSpan(Typeface.BOLD), matchResult.range.last + 1, word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // The next bold run starts right after this match's digits.
                fromIndex = matchResult.range.last + 1
            }
        }
        return spannable
    }

    /**
     * Returns one string per StoreSku, in list order. The friendly name is used when
     * getFriendlyName gives one, and the aisle and bay location otherwise.
     */
    private fun convertStoreSkuToAisleBayStrings(listData: List<StoreSku>): MutableList<String> {
        val aisleBay = ArrayList<String>()
        listData.forEach { storeSku ->
            val friendlyName = AisleBayHelper.getFriendlyName(
                storeSku.aisleBayInfo.name,
                storeSku.aisleBayInfo.invLocDescFriendly,
                false
            )
            if (friendlyName != null)
                aisleBay.add(friendlyName)
            else
                aisleBay.add(
                    PIPUtils.getAisleBayLocation(
                        storeSku.aisleBayInfo.aisle,
                        storeSku.aisleBayInfo.bay
                    )
                )
        }
        return aisleBay
    }

    /**
     * Uses transparentBackground, which is set only in showAdditionalLocationsInfo.
     */
    fun hideAdditionalLocations() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        transparentBackground.visibility = View.GONE
    }

    fun isVisible(): Boolean {
        // Only the fully expanded state counts as visible.
        return bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    }
}
