/*
 * Outer RecyclerView adapter for a product comparison: it shows one row per entry in the
 * comparison info's product item list. Each row holds a heading TextView and a nested grid
 * RecyclerView whose column count comes from noOfColums. Binding a row gives the grid a fresh
 * ProductCompareModelAdapter for that entry, which lays out one cell per compared product. How the
 * row looks depends on the entry's concrete type: heading rows hide the header text, review rows
 * are always white, and functional-detail and price rows turn pale yellow when isIdentical is
 * false.
 */
package com.garbetor.graphplp.recyclerview.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.graphplp.models.CardCoreData
import com.garbetor.graphplp.models.ComparePriceData
import com.garbetor.graphplp.models.FunDetailsData
import com.garbetor.graphplp.models.HeadingData
import com.garbetor.graphplp.models.ProdComparisionInfo
import com.garbetor.graphplp.models.ReviewData

class ParentProductCompareModelAdapter(val productComparisionInfo: ProdComparisionInfo) :
    RecyclerView.Adapter<ParentProductCompareModelAdapter.ParentProductViewHolder>() {
    inner class ParentProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerTextview =
            itemView.findViewById<TextView>(R.id.productCompareItemHeadingInfo)
        val childrecyclerView: RecyclerView =
            itemView.findViewById(R.id.prodcutCompareModelRecyclerViewItem)

        init {
            // The column count is read once, when the holder is created, and not on each bind, so
            // every row bound into this holder reuses that grid width.
            childrecyclerView.layoutManager =
                GridLayoutManager(itemView.context, productComparisionInfo.noOfColums)
        }

        fun bindData(cardData: CardCoreData) {
            // A new child adapter is created on every bind because holders are recycled, and the
            // old adapter would still point at the previously bound entry.
            childrecyclerView.adapter = ProductCompareModelAdapter(cardData)
            // Visibility is reset first because a recycled holder may still be GONE from an
            // earlier HeadingData row.
            headerTextview.visibility = View.VISIBLE
            if (cardData is FunDetailsData) {
                headerTextview.text = cardData.headingInfo
                if (cardData.isIdentical)
                    // White marks values that match across products, and rgb(255, 255, 229), a
                    // pale yellow, marks rows where the products differ.
                    childrecyclerView.setBackgroundColor(Color.WHITE)
                else
                    childrecyclerView.setBackgroundColor(Color.rgb(255, 255, 229))
            } else if (cardData is ReviewData) {
                headerTextview.text = cardData.headingInfo
                childrecyclerView.setBackgroundColor(Color.WHITE)
            } else if (cardData is ComparePriceData) {
                headerTextview.text = cardData.headingInfo
                if (cardData.isIdentical)
                    childrecyclerView.setBackgroundColor(Color.WHITE)
                else
                    childrecyclerView.setBackgroundColor(Color.rgb(255, 255, 229))
            } else if (cardData is HeadingData) {
                headerTextview.visibility = View.GONE
                childrecyclerView.setBackgroundColor(Color.WHITE)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentProductViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(
                R.layout.activity_productcomparison_item_graphql,
                parent,
                false
            )
        return ParentProductViewHolder(v)
    }

    override fun getItemCount(): Int {
        return productComparisionInfo.listOfProductItems.size
    }

    override fun onBindViewHolder(holder: ParentProductViewHolder, position: Int) {
        // The cast throws ClassCastException if a list element is not a CardCoreData.
        holder.bindData(
            productComparisionInfo.listOfProductItems.get(position)
                    as CardCoreData
        )
    }

}
