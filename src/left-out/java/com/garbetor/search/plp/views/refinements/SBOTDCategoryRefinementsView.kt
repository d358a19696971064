/*
 * Shows a horizontal strip of category pills, one per SpecialBuyCategory, each titled with its
 * name and count and highlighted when selected. After construction, initRefinementsRecyclerView
 * must be called to find the recycler view and attach the adapter. The view, the adapter and the
 * holders all work on the same list. A tap in a holder reports the category to the hosting context
 * through SearchInterface, flips isSelected across that shared list, and rebinds every pill so the
 * highlights are repainted.
 */
package com.garbetor.search.plp.views.refinements

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.search.plp.interfaces.SearchInterface
import com.garbetor.search.plp.views.sbotd.SpecialBuyCategory

class SBOTDCategoryRefinementsView : ConstraintLayout {
    private var sbotdCategoryList:List<SpecialBuyCategory> = ArrayList()
    private lateinit var sbotdRecyclerView: RecyclerView

    /**
     * Inflates the card layout and attaches it to this view, so the recycler view looked up later
     * is a child of this view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.card_sbotd_category, this, true)

    }

    fun initRefinementsRecyclerView(sbotdCategoryList: List<SpecialBuyCategory>) {
        this.sbotdRecyclerView = findViewById(R.id.sbotdRecyclerView)
        sbotdRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        this.sbotdCategoryList = sbotdCategoryList
        // An empty list leaves the recycler view without an adapter, so nothing is shown.
        if (sbotdCategoryList.isNotEmpty()) {
            sbotdRecyclerView.adapter = SBOTDCategoryAdapter(sbotdCategoryList)
            // Each selected entry triggers a scroll, so when more than one is selected the last
            // one decides the final position.
            for ((index, categorylist) in sbotdCategoryList.withIndex()) {
                if (categorylist.isSelected) {
                    sbotdRecyclerView.scrollToPosition(index)
                }
            }

        }

    }

    /**
     * Holds the same list reference as the enclosing view, so isSelected changes made in onClick
     * show up here on the next bind.
     */
    inner class SBOTDCategoryAdapter(private val sbotdCategoryList: List<SpecialBuyCategory>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SBOTDViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.plp_sbotd_cat_item, parent, false))
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as SBOTDViewHolder
            holder.setCategoryPillTitle(sbotdCategoryList[position].categoryName, sbotdCategoryList[position].count)
            // Both branches are needed because holders are recycled; without the else, a reused
            // pill would keep the orange style of an earlier selected item.
            if (sbotdCategoryList[position].isSelected) {
                holder.setCategoryHighlight()
            } else {
                holder.removeCategoryHighlight()
            }
        }

        override fun getItemCount(): Int {
            return sbotdCategoryList.size
        }
    }

    inner class SBOTDViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val label: TextView
        val cvSBOTDLayout: CardView
        /**
         * Remembers the bound name for onClick; it stays empty until setCategoryPillTitle runs,
         * and an empty name makes taps do nothing.
         */
        var categoryName: String  = ""

        init {
            label = itemView.findViewById(R.id.label)
            cvSBOTDLayout = itemView.findViewById(R.id.cv_sbotd_item)
            itemView.setOnClickListener(this)
        }
        fun setCategoryHighlight() {
            cvSBOTDLayout.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.Orange))
            label.setTextColor(ContextCompat.getColor(itemView.context, R.color.White))

        }
        fun removeCategoryHighlight() {
            cvSBOTDLayout.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.White))
            label.setTextColor(ContextCompat.getColor(itemView.context, R.color.Black))
        }
        fun setCategoryPillTitle(categoryName: String, count: Int) {
            this.categoryName = categoryName
            // The string resource receives the name and the count as its two format arguments.
            label.text = itemView.context.getString(R.string.category_pill_title, categoryName, count)
        }
        override fun onClick(view: View) {
            if (categoryName.isNotEmpty()) {
                (context as SearchInterface).onSpecialBuyCategorySelected(categoryName)
                // Selection is by name match, so every category sharing the tapped name ends up
                // selected and all others are cleared.
                for (category in sbotdCategoryList) {
                    category.isSelected = (category.categoryName == this.categoryName)
                }
                // Rebinds all rows because the selection change can affect any pill, not just the
                // tapped one.
                sbotdRecyclerView.adapter?.notifyDataSetChanged()
             }

        }

    }
}
