/*
 * A vertical RecyclerView that shows a list of PLPItem entries and owns its own CardBaseAdapter.
 * initialize stores the list and then either attaches a new adapter or refreshes the existing one.
 * The owner overrides read the item count, view type and card data from that stored list, so
 * initialize must run first.
 */
package com.garbetor.irgcollections.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.core.adapters.base.CardBaseAdapter
import com.garbetor.core.adapters.base.CardBaseAdapterOwner
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.empty.EmptyCardViewHolder
import com.garbetor.product.network.response.plp.PLPProduct
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.views.footer.FooterItemViewHolder
import com.garbetor.search.plp.views.skuitem.SkuItemData
import com.garbetor.search.plp.views.skuitem.SkuItemViewHolder

class IrgCollectionsRecyclerView : RecyclerView, CardBaseAdapterOwner {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initRecyclerView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initRecyclerView(context)
    }

    constructor(context: Context) : super(context) {
        initRecyclerView(context)
    }

    /**
     * All three constructors call this to set a vertical, non-reversed LinearLayoutManager and to
     * turn off nested scrolling and focus.
     */
    private fun initRecyclerView(context: Context) {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        isNestedScrollingEnabled = false
        isFocusable = false
    }

    /**
     * View type 4 builds a SKU holder and view type 5 builds a footer holder. Any other type is
     * logged and gets an EmptyCardViewHolder instead of throwing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardBaseViewHolder<out CardBaseView<out CardExtraData>> {
        val vh: CardBaseViewHolder<out CardBaseView<out CardExtraData>> = when (viewType) {
            4 -> SkuItemViewHolder(context)
            5 -> FooterItemViewHolder(context)
            else -> {
                l.e(javaClass.simpleName, " Invalid view type " + viewType + ", spawning an error view holder that should hide itself.")
                EmptyCardViewHolder(parent.context)
            }
        }
        return vh
    }

    override fun getCardData(position: Int): CardExtraData {
        val plpItem = irgItemList[position]
        // An item whose data is not a CardExtraData throws ClassCastException here.
        return plpItem.plpItemData as CardExtraData
    }

    override fun getItemCount(): Int {
        return irgItemList.size
    }

    override fun getItemViewType(position: Int): Int {
        return irgItemList[position].plpItemType.plpItemTypeId
    }

    /**
     * This is set only by initialize, so any owner override that reads it before the first
     * initialize call throws UninitializedPropertyAccessException.
     */
    private lateinit var irgItemList : List<PLPItem>

    fun initialize(irgItems: List<PLPItem>) {
        irgItemList = irgItems

        // The first call attaches a CardBaseAdapter owned by this view. Later calls keep that
        // adapter and rebind every row from the new list.
        val adapter = adapter
        if (adapter == null)
            setAdapter(CardBaseAdapter(this))
        else
            adapter.notifyDataSetChanged()
    }

    // Position among the SKU items only; the last match wins.
    fun getIndexOfItemInIRGList(element: PLPProduct): Int {

        // For example, [footer, skuA, skuB, skuA] filters to [skuA, skuB, skuA], so skuA's product
        // returns 2 and an absent product returns -1. The cast on the next line cannot fail
        // because only SkuItemData items are kept.
        val skuList: MutableList<PLPItem> = mutableListOf()
        for (item: PLPItem in irgItemList){
            if(item.plpItemData is SkuItemData)
                skuList.add(item)
        }

        return skuList.indexOfLast { (it.plpItemData as SkuItemData).plpProduct == element }
    }
}
