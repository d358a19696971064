/*
 * Binds one recommended product into a BOGO collection row and turns taps into view-model calls or
 * a product-detail screen launch. The adapter sets itemData and calls the setter methods on each
 * bind. Click listeners are attached once in init and read itemData only when a tap happens, so
 * they act on whatever item is bound at that moment. The row's select control has three states:
 * selectable (hideItemSelectedButton), selected (showItemSelectedButton) and sold out
 * (disableSelectedButton).
 */
package com.garbetor.multiskubogocollections.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.multiskubogocollections.viewmodel.BOGOCollectionsViewModel
import com.garbetor.pip.contracts.bogogift.IBOGOViewHolder
import com.garbetor.pip.views.cards.rating.StarRatingView

class BOGOItemViewHolder(itemView: View, viewModel: BOGOCollectionsViewModel) : RecyclerView.ViewHolder(itemView), IBOGOViewHolder {
    private val ib_col_multi_bogo_add_to_list: ImageButton = itemView.findViewById(R.id.ib_col_multi_bogo_add_to_list)
    private val tv_col_multi_bogo_product_brand: TextView = itemView.findViewById(R.id.tv_col_multi_bogo_product_brand)
    private val tv_col_multi_bogo_product_des: TextView = itemView.findViewById(R.id.tv_col_multi_bogo_product_des)
    private val starRatingView: StarRatingView = itemView.findViewById(R.id.srv_col_multi_bogo_rating)
    private val reviewCountTv: TextView = itemView.findViewById(R.id.tv_col_multi_bogo_review_count)
    private val tv_col_multi_bogo_final_price: TextView = itemView.findViewById(R.id.tv_col_multi_bogo_final_price)
    private val ll_col_multi_bogo_item_selected: ConstraintLayout = itemView.findViewById(R.id.ll_col_multi_bogo_item_selected)
    private val tv_col_multi_bogo_select_item: TextView = itemView.findViewById(R.id.tv_col_multi_bogo_select_item)
    /**
     * Captured once at construction, before any sold-out text is set, so it holds the layout's own
     * label; it must stay declared after the lookup of tv_col_multi_bogo_select_item.
     */
    private val selectItemLabel: CharSequence = tv_col_multi_bogo_select_item.text
    private val ll_multi_bogo_product_detail: LinearLayout = itemView.findViewById(R.id.ll_multi_bogo_product_detail)

    // The item currently bound to this holder
    var itemData: PIPRecommendedItem? = null

    /**
     * Listeners are set once per holder and reused across rebinds; itemData may still be null if a
     * tap comes before the first bind, and null is then passed on as is.
     */
    init {
        itemView.setPadding(0, 0, 0, 0)
        ib_col_multi_bogo_add_to_list.setOnClickListener {
            viewModel.onAddToList(itemData)
        }
        tv_col_multi_bogo_select_item.setOnClickListener {
            viewModel.onBOGOItemSelected(itemData)
            // The selected state is shown right away, without waiting for the adapter to rebind
            // the row.
            showItemSelectedButton()
        }
        ll_multi_bogo_product_detail.setOnClickListener {
            val intent = Intent(itemView.context, PIPActivityGraph::class.java)
            // The safe call puts a null product ID in the extra when no item is bound.
            intent.putExtra("productID", itemData?.itemId)
            itemView.context.startActivity(intent)
        }
        ll_col_multi_bogo_item_selected.setOnClickListener {
            // Unselecting only happens when the repository's promo exists and reports the gift as
            // added; otherwise the tap does nothing.
            if (viewModel.repository.bogoPromo?.isBOGOGiftAdded == true) {
                hideItemSelectedButton()
                viewModel.onBOGOItemUnSelected(itemData)
            }
        }
    }

    override fun setBrandName(title: String) {
        tv_col_multi_bogo_product_brand.text = title
    }

    override fun setProductDescription(title: String) {
        tv_col_multi_bogo_product_des.text = title
    }

    override fun setImage(url: String) {
        // The image view is looked up on each call rather than cached; a failed load shows the
        // unavailable placeholder.
        Picasso.get().load(url).error(R.drawable.imagesunavailable).priority(Picasso.Priority.LOW)
                .into(itemView.findViewById<View>(R.id.iv_col_multi_bogo_product_image) as ImageView)
    }

    override fun setRating(currentRating: Float, maxRating: Float) {
        starRatingView.setRating(currentRating, maxRating)
    }

    override fun setReviewCount(count: String) {
        // The count is inserted into the review count string resource rather than shown raw.
        reviewCountTv.text = itemView.context.getString(R.string.pip_rating_review_count, count)
    }

    override fun setPrice(price: String) {
        tv_col_multi_bogo_final_price.text = price
    }
    /**
     * Resets everything disableSelectedButton changes, so a recycled row that was sold out becomes
     * selectable again.
     */
    override fun hideItemSelectedButton() {
        ll_col_multi_bogo_item_selected.visibility = View.GONE
        tv_col_multi_bogo_select_item.visibility = View.VISIBLE
        tv_col_multi_bogo_select_item.text = selectItemLabel
        tv_col_multi_bogo_select_item.isEnabled = true
    }

    /**
     * Shows exactly one of the two controls; the select text's label and enabled flag are left as
     * they are.
     */
    override fun showItemSelectedButton() {
        ll_col_multi_bogo_item_selected.visibility = View.VISIBLE
        tv_col_multi_bogo_select_item.visibility = View.GONE
    }

    /**
     * Leaves the select text visible but replaces its label with the sold out string and disables it;
     * hideItemSelectedButton restores the label and enables it again.
     */
    override fun disableSelectedButton() {
        ll_col_multi_bogo_item_selected.visibility = View.GONE
        tv_col_multi_bogo_select_item.visibility = View.VISIBLE
        // The text comes from the application instance rather than from the row's context.
        tv_col_multi_bogo_select_item.setText(THDApplication.getInstance().getString(R.string.sold_out))
        tv_col_multi_bogo_select_item.isEnabled = false
    }

}
