/*
 * Shows product attribute values in a horizontal RecyclerView, drawing each one as a swatch image
 * or a text label from a map keyed by value. The presenter holds that map. The adapter styles each
 * entry from its isSelected and isDisabled flags. A click redraws all rows and sends the clicked
 * key back through the presenter.
 */
package com.garbetor.collections.textile.views.card.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.collections.textile.data.Attribute

class TextilesSuperSkuRecView (context: Context, attr : Map<String,Attribute>?, var productId : String, var attribute:String) : RecyclerView(context),TextilesSuperSkuRecViewContract.View {
    var  superSkuRecPresenter : TextilesSuperSkuRecViewPresenter

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setNestedScrollingEnabled(false)
        superSkuRecPresenter = TextilesSuperSkuRecViewPresenter(this,attr,productId,attribute)
        // This must run after the presenter is created, because the adapter is built from the
        // presenter's map.
        initializeAdapter()
    }
    /**
     * Marks the entry whose key equals attributeValue as selected, and the presenter then rebuilds
     * the adapter so the new state is drawn; no scrolling happens here.
     */
    fun scrollToPositionInRecyclerView(attributeValue:String): Unit {
        superSkuRecPresenter.getIndexOfAttribute(attributeValue)
    }

    fun getCurrentSelectedPositionItemList() = superSkuRecPresenter.getCurrentSelectedPositionItemList()

    public fun initializeAdapter(){
        adapter = CollectionsSuperSkuAdapter(superSkuRecPresenter.superSkuElementList, context)
    }

    fun updateAttributeMap(attr: Map<String,Attribute>?){
        // The map is stored in both the presenter and the adapter, which keeps its own reference;
        // updating only one would let selection logic and drawing disagree.
        superSkuRecPresenter.superSkuElementList = attr
        (adapter as CollectionsSuperSkuAdapter).updateAttributeMap(superSkuRecPresenter.superSkuElementList)
    }

    inner class CollectionsSuperSkuAdapter(private var superSkuElementList: Map<String,Attribute>?,private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // A null or empty map yields an empty-layout holder instead of an item holder.
            if (superSkuElementList == null || superSkuElementList!!.isEmpty()) {
                val emptyLayout = LayoutInflater.from(context)
                    .inflate(R.layout.empty_layout, parent, false)
                return SuperSkuEmptyViewHolder(
                    emptyLayout
                )
            }
            val view = LayoutInflater.from(context).inflate(R.layout.collection_super_sku_item, parent, false)
            return SuperSkuViewHolder(view)
        }

        fun updateAttributeMap(superSkuElementList: Map<String,Attribute>?){
            this.superSkuElementList = superSkuElementList
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // Bound holders are kept out of the recycle pool, so none is reused for another
            // position.
            viewHolder.setIsRecyclable(false)
            // The position picks a key by the map's iteration order: with keys Red and Blue,
            // position 1 gives Blue.
            val attributeKey = superSkuElementList?.keys?.toTypedArray()?.get(position).toString()
            val superSkuAttribute = superSkuElementList?.get(attributeKey)
            val holder = viewHolder as SuperSkuViewHolder
            holder.cardView.alpha = 1.0f
            holder.label.visibility = View.VISIBLE
            holder.label.text = attributeKey
            // The click handler reports the key stored here as the selected value.
            holder.cardView.setTag(attributeKey)

            // When a swatch URL is present, the image replaces the text label and selection is
            // drawn on the selector overlay.
            if (superSkuAttribute != null && !superSkuAttribute.swatchurl.isNullOrEmpty()){
                holder.swatchImage.visibility = View.VISIBLE
                holder.swatchImageSelector.visibility = View.VISIBLE
                holder.label.visibility = View.GONE
                // The relative swatch path is appended to a fixed host; if the load fails, the
                // unavailable placeholder is shown.
                Picasso.get()
                    .load("https://www.retailer.example" + superSkuAttribute.swatchurl)
                    .error(R.drawable.imagesunavailable)
                    .into(holder.swatchImage)
                if (superSkuAttribute.isSelected)
                    holder.swatchImageSelector.setBackgroundResource(R.drawable.super_sku_selected)
                else
                    holder.swatchImageSelector.setBackgroundResource(R.drawable.super_sku_available)

                if (superSkuAttribute.isDisabled) {
                    holder.cardView.alpha = 0.3f
                }

            } else{
                // Without a swatch, selection is shown by the card background and, when selected,
                // by the label colour.
                holder.swatchImage.visibility = View.GONE
                if (superSkuAttribute?.isSelected == true) {
                    holder.cardView.setBackgroundResource(R.drawable.super_sku_selected)
                    holder.label.setTextColor(ContextCompat.getColor(context, R.color.RGB51))
                } else
                    holder.cardView.setBackgroundResource(R.drawable.super_sku_available)


                // A key with no attribute entry is dimmed like a disabled one.
                if (superSkuAttribute == null || superSkuAttribute.isDisabled) {
                    holder.cardView.alpha = 0.3f
                }

            }

        }


        override fun getItemCount(): Int {
            return superSkuElementList?.size ?:0
        }
    }

    inner class SuperSkuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val cardView: RelativeLayout = itemView.findViewById(R.id.cardView)
        val label: TextView = itemView.findViewById(R.id.label)
        val swatchImage: ImageView = itemView.findViewById(R.id.swatchImage)
        val swatchImageSelector: View = itemView.findViewById(R.id.swatchImageSelector)

        init {
            cardView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // Redraws every row, then reports the tag; no isSelected flag is changed here.
            adapter?.notifyDataSetChanged()
            superSkuRecPresenter.triggerAttributeSelectionEvent(view.getTag().toString())
        }
    }

    class SuperSkuEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
