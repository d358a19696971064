/*
 * Renders a buy-one-get-one promotion card showing the anchor item image, a gift slot, an
 * experience tag and title, an action hint and an add-to-cart area. Clicks go to a
 * BogoMultiGiftPresenter created in init, and the presenter calls back through the
 * BogoMultiGiftContract.View methods to toggle loading, button text and visibility, or to open the
 * collections screen. setData is the entry point: it stores the promo, shares it with the
 * presenter, then picks one of two layouts from isFromBOGOCollectionPage. Both that flag and
 * buyboxView are read only while setData runs, so set them before calling it.
 */
package com.garbetor.pip.views.cards.bogo

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.graphpip.cards.buybox.BuyBoxContract
import com.garbetor.multiskubogocollections.activities.BOGOCollectionsActivity
import com.garbetor.pip.contracts.bogogift.BogoMultiGiftContract
import com.garbetor.pip.data.MSBItemModel
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.pip.presenters.bogogift.BogoMultiGiftPresenter

import kotlinx.android.synthetic.main.card_bogo_multi_gift.view.*

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class BogoMultiGiftView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), BogoMultiGiftContract.View {
    /**
     * Last non-null promo passed to setData. Click listeners read it when clicked, so a click
     * before any setData sends null to the presenter.
     */
    var bogoPromo: BOGOPromo? = null
    var presenter: BogoMultiGiftPresenter? = null
    /**
     * When false (product page), the card's own button is hidden and the label goes to buyboxView.
     * When true, the card shows and wires its own button.
     */
    var isFromBOGOCollectionPage: Boolean = false
    var buyboxPresenter: BuyBoxContract.Presenter? = null
    /**
     * Only its add-to-cart label is changed, and only when not on the collection page; if null,
     * that update is skipped.
     */
    var buyboxView: BuyBoxContract.View? = null

    init {
        // Inflating with attachToRoot true makes the layout's children part of this view, so the
        // synthetic view properties used below resolve. This must happen before any listener
        // wiring.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.card_bogo_multi_gift, this, true)

        // One presenter per view, holding this view as its callback target.
        presenter = BogoMultiGiftPresenter(this)

        // A click anywhere on the card forwards the current promo, which may still be null.
        this.cl_multi_bogo_card.setOnClickListener {
            presenter?.onCardClicked(bogoPromo)
        }

        // The default button action is add-to-cart; setData may later swap it for the open-cart
        // action.
        setAddToCartListenerForATCButton()
    }


    override fun setData(bogoPromo: BOGOPromo?) {
        // A null promo is ignored and the previous display stays unchanged.
        if (bogoPromo == null) {
            return
        }
        this.bogoPromo = bogoPromo

        presenter?.bogoPromo = bogoPromo
        if (!isFromBOGOCollectionPage) {
            hideAddToCartButton()
            hideAddToCartLayout()
            // Stamps the shared promo object in place with this view's hash code.
            bogoPromo.pipBOGOMultiGiftHashCode = hashCode()
            // Nullable flags are compared with true, so null counts as false. For example,
            // added=null with selected=true gives "add both"; added=true gives plain "add to
            // cart".
            if (bogoPromo.isBOGOGiftAdded != true && bogoPromo.isBOGOGiftSelected == true) {
                buyboxView?.setTextAddToCartButton(context.getString(R.string.add_both_to_cart))
            } else {
                buyboxView?.setTextAddToCartButton(context.getString(R.string.add_to_cart))
            }
        } else {
            // Three states: already added shows "view in cart", selected shows "add both", and
            // neither hides the whole add-to-cart area.
            if (bogoPromo.isBOGOGiftAdded == true) {
                showAddToCartButton()
                showAddToCartLayout()
                setATCText(context.getString(R.string.view_in_cart))
                // Replaces the add-to-cart click action, so a button press opens the cart instead.
                setATCViewInCardListener()
            } else {
                if (bogoPromo.isBOGOGiftSelected == true) {
                    showAddToCartButton()
                    showAddToCartLayout()
                    setATCText(context.getString(R.string.add_both_to_cart))
                    // Re-installs the add-to-cart action, because an earlier bind of an added
                    // promo may have left the open-cart listener on this button.
                    setAddToCartListenerForATCButton()
                } else {
                    // Only the area is hidden here; the button's own visibility is left as the
                    // previous bind set it.
                    hideAddToCartLayout()
                }
            }
        }

        // The shortcut to the collection page is hidden when the card is already on that page.
        if (isFromBOGOCollectionPage) {
            iv_collection_page_button.visibility = View.GONE
        } else {
            iv_collection_page_button.visibility = View.VISIBLE
        }

        // A null or empty image URL loads the unavailable placeholder directly rather than a URL.
        if (!bogoPromo.anchorSkuImage.isNullOrEmpty()) {
            Picasso.get()
                    .load(bogoPromo.anchorSkuImage)
                    .noFade()
                    .error(R.drawable.imagesunavailable)
                    .into(iv_multi_bogo_anchor_sku)
        } else {
            Picasso.get()
                    .load(R.drawable.imagesunavailable)
                    .noFade()
                    .error(R.drawable.imagesunavailable)
                    .into(iv_multi_bogo_anchor_sku)
        }

        // The gift slot shows the gift image only once a gift is selected; otherwise it shows the
        // dotted empty box.
        if (bogoPromo.isBOGOGiftSelected == true) {
            if (!bogoPromo.giftImage.isNullOrEmpty()) {
                Picasso.get()
                        .load(bogoPromo.giftImage)
                        .noFade()
                        .error(R.drawable.app_bogo_emptybox_dottedline)
                        .into(iv_multi_bogo_gift_sku)
            } else {
                Picasso.get().load(R.drawable.app_bogo_emptybox_dottedline).noFade().into(iv_multi_bogo_gift_sku)
            }
        } else {
            Picasso.get().load(R.drawable.app_bogo_emptybox_dottedline).noFade().into(iv_multi_bogo_gift_sku)
        }

        // There is no else branch, so a null or unrecognised tag leaves the texts and check icons
        // from the previous bind.
        bogoPromo.subExperienceTag?.let {
            when (it) {
                "buyOneGetOne" -> {
                    // Only the free-gift variant shows this check-box icon; the other two variants
                    // hide it.
                    iv_multi_bogo_check_box_status.visibility = View.VISIBLE
                    tv_multi_bogo_experience_tag.text = context.getString(R.string.free)
                    tv_multi_bogo_experience_titile.text = context.getString(R.string.free_gift_with_purchase)
                    // The hint has three tiers: added shows a green confirmation, selected asks
                    // the user to add both, and neither prompts a choice in black.
                    if (bogoPromo.isBOGOGiftAdded == true) {
                        iv_multi_bogo_check_box_added_status.visibility = View.VISIBLE
                        tv_multi_bogo_action_des.text = context.getString(R.string.free_item_added_to_cart)
                        tv_multi_bogo_action_des.setTextColor(ContextCompat.getColor(context, R.color.green_color))
                    } else {
                        if (bogoPromo.isBOGOGiftSelected == true) {
                            iv_multi_bogo_check_box_added_status.visibility = View.GONE
                            tv_multi_bogo_action_des.text = context.getString(R.string.add_both_to_cart_to_claim_your_gift)
                            tv_multi_bogo_action_des.setTextColor(ContextCompat.getColor(context, R.color.dralefen_black))
                        } else {
                            iv_multi_bogo_check_box_added_status.visibility = View.GONE
                            tv_multi_bogo_action_des.text = context.getString(R.string.choose_your_free_item_no_cap)
                            tv_multi_bogo_action_des.setTextColor(ContextCompat.getColor(context, R.color.dralefen_black))
                        }
                    }
                }

                "buyOneGetPercentageOff" -> {
                    iv_multi_bogo_check_box_status.visibility = View.GONE
                    // percentageOff is inserted as the format argument of both the title and tag
                    // strings.
                    tv_multi_bogo_experience_titile.text = THDApplication.getInstance().getString(R.string.buy_one_get_one_percentage_off, bogoPromo.percentageOff)
                    tv_multi_bogo_experience_tag.text = THDApplication.getInstance().getString(R.string.percentage_off, bogoPromo.percentageOff)
                    // Same added, selected and neither tiers as the free-gift branch, using
                    // savings wording.
                    if (bogoPromo.isBOGOGiftAdded == true) {
                        iv_multi_bogo_check_box_added_status.visibility = View.VISIBLE
                        tv_multi_bogo_action_des.text = THDApplication.getInstance().getString(R.string.you_save_percentage, bogoPromo.percentageOff)
                        tv_multi_bogo_action_des.setTextColor(ContextCompat.getColor(context, R.color.green_color))
                    } else {
                        if (bogoPromo.isBOGOGiftSelected == true) {
                            iv_multi_bogo_check_box_added_status.visibility = View.GONE
                            tv_multi_bogo_action_des.text = context.getString(R.string.add_both_to_cart_to_save)
                            tv_multi_bogo_action_des.setTextColor(ContextCompat.getColor(context, R.color.dralefen_black))
                        } else {
                            iv_multi_bogo_check_box_added_status.visibility = View.GONE
                            tv_multi_bogo_action_des.text = context.getString(R.string.choose_your_sale_item)
                            tv_multi_bogo_action_des.setTextColor(ContextCompat.getColor(context, R.color.dralefen_black))
                        }
                    }
                }

                "buyOneGetDollarOff" -> {
                    iv_multi_bogo_check_box_status.visibility = View.GONE
                    // Mirrors the percentage branch, with dollarOff as the format argument.
                    tv_multi_bogo_experience_titile.text = THDApplication.getInstance().getString(R.string.buy_one_get_one_dollar_off, bogoPromo.dollarOff)
                    tv_multi_bogo_experience_tag.text = THDApplication.getInstance().getString(R.string.dolla_off, bogoPromo.dollarOff)

                    if (bogoPromo.isBOGOGiftAdded == true) {
                        iv_multi_bogo_check_box_added_status.visibility = View.VISIBLE
                        tv_multi_bogo_action_des.text = THDApplication.getInstance().getString(R.string.you_save_dollar, bogoPromo.dollarOff)
                        tv_multi_bogo_action_des.setTextColor(ContextCompat.getColor(context, R.color.green_color))
                    } else {
                        if (bogoPromo.isBOGOGiftSelected == true) {
                            iv_multi_bogo_check_box_added_status.visibility = View.GONE
                            tv_multi_bogo_action_des.text = context.getString(R.string.add_both_to_cart_to_save)
                            tv_multi_bogo_action_des.setTextColor(ContextCompat.getColor(context, R.color.dralefen_black))
                        } else {
                            iv_multi_bogo_check_box_added_status.visibility = View.GONE
                            tv_multi_bogo_action_des.text = context.getString(R.string.choose_your_sale_item)
                            tv_multi_bogo_action_des.setTextColor(ContextCompat.getColor(context, R.color.dralefen_black))
                        }
                    }
                }
            }
        }
    }


    override fun showCollectionPageButton() {
        iv_collection_page_button.visibility = View.VISIBLE
    }

    override fun hideCollectionPageButton() {
        iv_collection_page_button.visibility = View.GONE
    }

    /**
     * The promo travels as a Serializable extra under the key "BOGO_Promo", so the receiving
     * activity must read that key. The cast throws if the runtime object is not Serializable.
     */
    override fun startBOGOCollectionsActivity(bogoPromo: BOGOPromo) {
        val intent = Intent(context, BOGOCollectionsActivity::class.java)
        intent.putExtra("BOGO_Promo", bogoPromo as Serializable)
        context.startActivity(intent)
    }

    override fun setATCText(string: String) {
        // Sets only the card's own button label; the buy-box label is set separately in setData.
        bt_multi_bogo_add_to_card.text = string
    }

    override fun showLoading() {
        multi_bogo_progressbar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // INVISIBLE keeps the spinner's space in the layout, so surrounding views do not shift.
        multi_bogo_progressbar.visibility = View.INVISIBLE
    }

    override fun setCartItemsMap(cartItemsMap: HashMap<String, ArrayList<MSBItemModel>>?) {
        // Only forwards the map; this view keeps no copy of it.
        presenter?.setCartItemsMapData(cartItemsMap)
    }

    override fun showAddToCartLayout() {
        rl_multi_bogo_add_to_card.visibility = View.VISIBLE
    }

    override fun hideAddToCartLayout() {
        // GONE removes the area from the layout entirely, unlike the button's INVISIBLE.
        rl_multi_bogo_add_to_card.visibility = View.GONE
    }

    override fun showAddToCartButton() {
        bt_multi_bogo_add_to_card.visibility = View.VISIBLE
    }

    override fun hideAddToCartButton() {
        // INVISIBLE keeps the button's space, so the spinner can appear in its place without
        // moving other views.
        bt_multi_bogo_add_to_card.visibility = View.INVISIBLE
    }

    override fun setAddToCartListenerForATCButton() {
        // Each press hides the button and shows the spinner immediately. Nothing in this listener
        // restores them; later calls such as setData, showAddToCartButton or hideLoading do that.
        bt_multi_bogo_add_to_card.setOnClickListener {
            presenter?.addToCard(bogoPromo)
            it.visibility = View.INVISIBLE
            multi_bogo_progressbar.visibility = View.VISIBLE
        }
    }

    override fun isFromBOGOCollection(): Boolean {
        // Exposes the flag so the presenter can branch on page context.
        return isFromBOGOCollectionPage
    }

    override fun setATCViewInCardListener() {
        // The cast requires the view to be hosted in an AbstractActivity and throws otherwise.
        bt_multi_bogo_add_to_card.setOnClickListener {
            (context as AbstractActivity).startCart()
        }
    }
}
