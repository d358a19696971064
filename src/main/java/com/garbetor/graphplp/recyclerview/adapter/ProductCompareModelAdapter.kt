/*
 * Inner adapter that turns one CardCoreData into a row of cells, one per compared product. Each
 * card has a single cardType, which getItemViewType returns for every position, so all cells in
 * one adapter share one holder class. onCreateViewHolder picks the layout and holder from that
 * type. getItemCount reads the list that matches the type, and onBindViewHolder casts the card to
 * the class the holder expects.
 */
package com.garbetor.graphplp.recyclerview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.graphplp.models.CardCoreData
import com.garbetor.graphplp.models.ComparePriceData
import com.garbetor.graphplp.models.FunDetailsData
import com.garbetor.graphplp.models.HeadingData
import com.garbetor.graphplp.models.ReviewData

class ProductCompareModelAdapter(val cardData: CardCoreData) :
    RecyclerView.Adapter<ProductCompareBaseViewHolder<*>>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductCompareBaseViewHolder<*> {
        // view types: 100 heading, 101 functional details, 102 review, 103 price
        return when (viewType) {
            100 -> {
                val v =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.product_comparison_cell_header, parent, false)
                ProductCompareHeadingLayout(v)
            }
            101 -> {
                val v =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.product_comparison_funsctional_details, parent, false)
                ProductCompareFunDetailLayout(v)
            }
            102 -> {
                val v =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.product_comparison_ratings_item, parent, false)
                ProductCompareReviewLayout(v)
            }
            103 -> {
                val v =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.product_comparison_cell_price_layout, parent, false)
                ProductComparePriceLayout(v)
            }
            else -> {
                val v =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.product_comparison_funsctional_details, parent, false)
                ProductCompareFunDetailLayout(v)
            }
        }
    }

    override fun getItemCount(): Int {
        // The count stays 0 when cardType is unrecognized, when the card is not the class its type
        // implies, or when the matching list is null. In those cases no cells are created.
        var itemCount: Int = 0
        when (cardData.cardType) {
            100 -> {
                // The safe cast yields null when cardType and class disagree, for example cardType
                // 100 on a ReviewData. That gives 0 cells instead of a crash.
                val headingData = cardData as? HeadingData
                headingData?.let {
                    headingData.headingItemInfoList?.let {
                        itemCount = it.size
                    }
                }
            }

            101 -> {
                val funDetailsData = cardData as? FunDetailsData
                funDetailsData?.let {
                    funDetailsData.funDetailList?.let {
                        itemCount = it.size
                    }
                }
            }

            102 -> {
                val ratingData = cardData as? ReviewData
                ratingData?.let {
                    ratingData.ratingItemList?.let {
                        itemCount = it.size

                    }
                }
            }

            103 -> {
                val priceData = cardData as? ComparePriceData
                priceData?.let {
                    priceData.priceList?.let {
                        itemCount = it.size
                    }
                }
            }
        }
        return itemCount
    }

    /**
     * Every position returns the same type. For example, a price card with three priceList entries
     * yields three cells of type 103.
     */
    override fun getItemViewType(position: Int): Int {
        return cardData.cardType
    }

    override fun onBindViewHolder(holder: ProductCompareBaseViewHolder<*>, position: Int) {
        // The hard casts below match the class test that getItemCount made for the same cardType.
        // So whenever any cells were counted, the card is the class its holder expects.
        when (holder) {
            is ProductCompareHeadingLayout -> {
                holder.bindView(cardData as HeadingData, position)
            }
            is ProductCompareReviewLayout -> {
                holder.bindView(cardData as ReviewData, position)
            }
            is ProductCompareFunDetailLayout -> {
                holder.bindView(cardData as FunDetailsData, position)
            }
            is ProductComparePriceLayout -> {
                holder.bindView(cardData as ComparePriceData, position)
            }
        }

    }
}
