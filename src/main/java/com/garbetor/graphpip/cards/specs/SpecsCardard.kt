/*
 * Shows up to six formatted specification lines in a card and opens the product details screen
 * when the header row or the "see all" text is tapped. onInit must run before any bind, because it
 * finds the container, attaches the click listeners and loads the row ids. onBindData keeps the
 * data for later taps and rebuilds the rows through loadData. It hides the card when the data or
 * its spec list is null.
 */
package com.garbetor.graphpip.cards.specs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.ResourceIDUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.product.graphpdp.activity.PDPActivityGraph

class SpecsCardard : CardBaseView<SpecsItemData>, View.OnClickListener {

    /**
     * Holds only the generated spec rows; loadData clears it on every bind.
     */
    private lateinit var containerLayout: LinearLayout
    /**
     * Kept so onClick can pass its parcelable to the details screen.
     */
    private lateinit var data: SpecsItemData
    /**
     * Null when the view's context is not an AbstractActivity; taps then do nothing.
     */
    private var activity: AbstractActivity? = null
    /**
     * Row ids from a resource array; the row at position index takes the entry at that position.
     */
    private var ids: IntArray? = null

    override val cardLayoutId: Int
        get() = R.layout.card_pip_specs

    override val stickToBorders: Boolean
        get() = true

    override val cardIsTransparent: Boolean
        get() = false

    override val cardRegistersForEvents: Boolean
        get() = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        initViews()
    }

    private fun initViews() {
        activity = contextAsAbstractActivity
        containerLayout = findViewById(R.id.specContainer)
        val relativeLayout = findViewById<RelativeLayout>(R.id.spec_rl)
        relativeLayout.setOnClickListener(this)
        findViewById<TextView>(R.id.textSeeAllSpecifications).setOnClickListener(this)
        ids = ResourceIDUtils.getResourceIdArray(R.array.pip_specification_ids)
    }

    private fun loadData(specsItemData: SpecsItemData) {
        // Clearing first makes a rebind replace the old rows instead of adding to them, and leaves
        // nothing behind if the card is then hidden.
        containerLayout.removeAllViews()
        if (specsItemData.formattedSpecs == null) {
            hideCard()
            return
        }

        // One params object is shared by every row, so each row fills the width and wraps its text
        // height.
        val linearLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val textColor = ContextCompat.getColor(context, R.color.RGB51)
        val leftRightPadding = context.resources.getDimension(R.dimen.margin_double).toInt()
        val topPadding = context.resources.getDimension(R.dimen.margin_half).toInt()
        // Caps the row count: 9 specs give 6 rows and 2 specs give 2. An empty list gives 0 rows
        // but leaves the card visible.
        val specNumber = minOf(specsItemData.formattedSpecs?.size ?: 0, MAX_ITEMS_TO_BE_SHOWN)
        if (specNumber > 0) {
            for (index in 0 until specNumber) {
                val customItemView = TextView(context)
                // Views only get an id when the id resource array was loaded
                if (ids != null) {
                    customItemView.id = ids?.get(index) ?: index + 1
                }
                customItemView.layoutParams = linearLayoutParams
                TextViewCompat.setTextAppearance(customItemView, R.style.Normal)
                customItemView.setTextColor(textColor)
                // Each spec is limited to three lines, and longer text is cut with an ellipsis at
                // the end.
                customItemView.maxLines = 3
                customItemView.setPadding(leftRightPadding, topPadding, leftRightPadding, 0)
                customItemView.ellipsize = TextUtils.TruncateAt.END
                // SPANNABLE keeps any styling spans carried by the formatted CharSequence.
                customItemView.setText(specsItemData.formattedSpecs?.get(index), TextView.BufferType.SPANNABLE)
                containerLayout.addView(customItemView)
            }
        }
    }

    override fun onBindData(cardData: SpecsItemData?) {
        if (cardData == null) {
            AppLogger.e(cardUniqueName, " Invalid / empty card data passed, expected a class of type " + SpecsItemData::class.java.simpleName)
            hideCard()
            return
        }
        data = cardData
        loadData(cardData)
    }

    override fun onClick(v: View) {
        val id = v.id
        // Both the header row and the "see all" text lead to the same screen.
        if ((id == R.id.textSeeAllSpecifications || id == R.id.spec_rl) && activity != null) {
            val pdpIntent = Intent(context, PDPActivityGraph::class.java)
            val bundle = Bundle()
            bundle.putParcelable("PDP_ACTIVITY_PDP_DATA", data.pdpDataParcelable)
            // The stored product parcelable and a fixed launch value go to the details activity
            // under string keys.
            bundle.putInt("PDP_SHOW_ON_LAUNCH", 101)
            pdpIntent.putExtras(bundle)
            activity?.startActivity(pdpIntent)
            activity?.overridePendingTransition(R.anim.home_anin_in, R.anim.slide_to_left)
        }
    }

    companion object {
        /**
         * Upper bound on rows, applied in loadData through minOf.
         */
        private const val MAX_ITEMS_TO_BE_SHOWN = 6
    }
}
