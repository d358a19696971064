/*
 * Renders one free gift of a buy-one-get-one offer as a card and keeps its checkbox, its status
 * label and the buy box's add-to-cart label in step with whether the gift is selected or already
 * added. setBOGOGiftData fills the card, restores the checkbox through updateStatus while the
 * change listener is detached, and then attaches the listener. The buy box presenter and view are
 * set from outside and used only through safe calls.
 */
package com.garbetor.pip.views.cards.bogo

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.extensions.formatAsPriceDollarSignSuperScriptedWithDecimal
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphpip.cards.buybox.BuyBoxContract
import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.pip.contracts.bogogift.BogoSingleFreeGiftContract
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.pip.presenters.bogogift.BogoSingleFreeGiftPresenter
import com.garbetor.product.utils.ProductRating
import kotlinx.android.synthetic.main.card_bogo_single_gift.view.*

class BogoSingleGiftView : ConstraintLayout,BogoSingleFreeGiftContract.View {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.card_bogo_single_gift,
            this,
            true
        )
    }

    // Created with this view during construction; it receives the item in setBOGOGiftData.
    val presenter = BogoSingleFreeGiftPresenter(this)
    // Null until assigned from outside. While it is null, updateStatus always takes its last
    // branch and no selection is reported.
    var buyboxPresenter: BuyBoxContract.Presenter? = null
    var buyboxView: BuyBoxContract.View? = null

    // Set buyboxPresenter and buyboxView before calling this, because the status shown comes from
    // buyboxPresenter and not from the bogoPromo argument.
    override fun setBOGOGiftData(bogoData: PIPRecommendedItem, bogoPromo: BOGOPromo?) {
        presenter.bogoData = bogoData

        this.tv_single_bogo_product_brand.text = bogoData.brand
        this.tv_single_bogo_product_description.text = bogoData.productLabel

        ProductRating.setProductRating(
            bogoData.reviewsCount,
            bogoData.rating,
            this.single_bogo_product_rating_layout
        )

        this.tv_single_bogo_final_price.text = formatAsPriceDollarSignSuperScriptedWithDecimal(bogoData.price,0.60F)
        // Show the original price struck through
        this.tv_single_bogo_final_price.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

        // A null or empty URL loads the placeholder directly. A non-empty URL that fails to load
        // falls back to the same drawable through error().
        if (!bogoData.imageUrl.isNullOrEmpty()) {
            Picasso.get()
                .load(bogoData.imageUrl)
                .noFade()
                .error(R.drawable.imagesunavailable)
                .into(this.iv_single_bogo_product_image)
        } else {
            Picasso.get()
                .load(R.drawable.imagesunavailable)
                .noFade()
                .into(this.iv_single_bogo_product_image)
        }

        this.cl_single_bogo_card.visibility = View.VISIBLE
        // Each call replaces the earlier click listener, so a card that is bound again opens only
        // the latest item id.
        cl_single_bogo_card.setOnClickListener {
            val intent = Intent(this.context, PIPActivityGraph::class.java).apply {
                putExtra("productID", bogoData.itemId)
            }
            context.startActivity(intent)
        }

        // Detach the listener so that restoring the state below does not trigger it
        this.cb_single_bogo_status.setOnCheckedChangeListener(null)

        // updateStatus sets isChecked, which would otherwise fire the listener below and report a
        // selection to the buy box.
        updateStatus()

        // Writes the choice to the bogoPromo argument, while updateStatus reads the bogoPromo held
        // by buyboxPresenter. Text color and check-mark visibility stay as updateStatus left them.
        this.cb_single_bogo_status.setOnCheckedChangeListener { _, isChecked ->

            buyboxPresenter?.onBOGOGiftSelected(isChecked)

            if (isChecked) {
                this.tv_single_bogo_status.text = context.getString(R.string.free_gift_selected)
                this.tv_single_bogo_status.setTypeface(null, Typeface.BOLD)
                buyboxView?.setTextAddToCartButton(context.getString(R.string.add_both_to_cart))
                bogoPromo?.isBOGOGiftSelected = true
            } else {
                this.tv_single_bogo_status.text = context.getString(R.string.select_your_free_gift)
                this.tv_single_bogo_status.setTypeface(null, Typeface.NORMAL)
                buyboxView?.setTextAddToCartButton(context.getString(R.string.add_to_cart))
                bogoPromo?.isBOGOGiftSelected = false
            }

        }
    }

    // Picks one of three states. Added wins over selected, so a promo with both flags true shows
    // the green added state.
    override fun updateStatus() {

        if (buyboxPresenter?.buyBodItemData?.bogoPromo?.isBOGOGiftAdded == true) {
            this.tv_single_bogo_status.text = context.getString(R.string.free_gift_added_to_cart)
            this.cb_single_bogo_status.visibility = View.GONE
            this.iv_single_bogo_check_mark.visibility = View.VISIBLE
            // The hidden checkbox is still checked. If a listener from an earlier setBOGOGiftData
            // is attached, a change of value here fires it.
            this.cb_single_bogo_status.isChecked = true
            this.tv_single_bogo_status.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.green_color
                )
            )
            // Once the gift is in the cart, the button returns to the single-item label and the
            // presenter is told the gift was added.
            buyboxView?.setTextAddToCartButton(context.getString(R.string.add_to_cart))
            buyboxPresenter?.onBOGOGiftAdded(true)
        } else {
            if (buyboxPresenter?.buyBodItemData?.bogoPromo?.isBOGOGiftSelected == true) {
                this.tv_single_bogo_status.text = context.getString(R.string.free_gift_selected)
                this.tv_single_bogo_status.setTypeface(null, Typeface.BOLD)
                this.cb_single_bogo_status.visibility = View.VISIBLE
                this.iv_single_bogo_check_mark.visibility = View.GONE
                cb_single_bogo_status.isChecked = true
                buyboxView?.setTextAddToCartButton(context.getString(R.string.add_both_to_cart))
                this.tv_single_bogo_status.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.dralefen_black
                    )
                )

            } else {
                // Neither flag is set, or there is no presenter: every element is reset to the
                // unselected look, including the color that an earlier added state turned green.
                this.tv_single_bogo_status.text =
                    context.getString(R.string.select_your_free_gift)
                this.tv_single_bogo_status.setTypeface(null, Typeface.NORMAL)
                buyboxView?.setTextAddToCartButton(context.getString(R.string.add_to_cart))
                this.tv_single_bogo_status.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.dralefen_black
                    )
                )
                this.cb_single_bogo_status.visibility = View.VISIBLE
                this.iv_single_bogo_check_mark.visibility = View.GONE
                cb_single_bogo_status.isChecked = false

            }
        }
    }
}
