/*
 * Displays delivery and installation media as a vertical list plus an expandable more-info text,
 * with a presenter holding all data and state. Each constructor creates a
 * DeliveryAndInstallationCardPresenter for this view. onInit installs the list adapter, and
 * onBindData passes non-null data to the presenter, which calls back into the view methods here to
 * set visibility, text and the expanded or collapsed look. The inner adapter stores no items and
 * asks the presenter for the count and for each row on every bind.
 */
package com.garbetor.graphpip.cards.deliveryinstallation

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.core.extensions.convertToBulletSpannable
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.base.CardBaseView
import kotlinx.android.synthetic.main.card_delivery_and_instruction.view.*

class DeliveryAndInstallationCard : CardBaseView<DeliveryAndInstallationItemData>, DeliveryAndInstallationCardContract.View {

    override val cardLayoutId = R.layout.card_delivery_and_instruction
    override val cardIsTransparent = false
    override val cardRegistersForEvents = false
    override val stickToBorders = true
    // Set in each of the three constructors; any added constructor must assign it too, because the
    // adapter and the click listener read it.
    private val presenter: DeliveryAndInstallationCardContract.Presenter
    constructor(context: Context) : super(context) { presenter = DeliveryAndInstallationCardPresenter(this) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { presenter = DeliveryAndInstallationCardPresenter(this) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { presenter = DeliveryAndInstallationCardPresenter(this) }


    override fun onInit() {
       setupRecyclerView()
    }

    // Null is caught here before the presenter sees it: the card is hidden and the presenter keeps
    // whatever it was last bound with.
    override fun onBindData(cardData: DeliveryAndInstallationItemData?) {
        if (cardData == null) {
            l.e(cardUniqueName, " Invalid / empty card data passed, expected a class of type ${DeliveryAndInstallationItemData::class.java.simpleName}")
            hideCard()
            return
        }
        presenter.bindData(cardData)
    }

    private fun setupRecyclerView() {
        deliveryAndInstructionsRecyclerView.adapter = DeliveryAndInstallationListItemAdapter()
        deliveryAndInstructionsRecyclerView.setHasFixedSize(false)
        deliveryAndInstructionsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun setOnClickListeners() {
        // Only the button carries the listener; the presenter calls this after every successful
        // bind, and each call replaces the previous listener.
        expandCollapseButton.setOnClickListener { presenter.expandCollapseChevronPressed() }
    }

    override fun setDeliveryAndInstallationListVisibility(isVisible: Boolean) = setViewVisible(deliveryAndInstructionsRecyclerView, isVisible)

    // Because onInit installs the adapter, the notify branch is the usual path, and it redraws
    // every row since the presenter swaps the whole list at once.
    override fun updateDeliveryAndInstallationList() {
        val adapter = deliveryAndInstructionsRecyclerView.adapter
        if (adapter == null) {
            deliveryAndInstructionsRecyclerView.adapter = DeliveryAndInstallationListItemAdapter()
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    override fun showExpanded() {
        expandCollapseTextView.text = resources.getString(R.string.view_less)
        val image = ContextCompat.getDrawable(context, R.drawable.ic_cheveron_orange_sml_up)
        expandCollapseTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
        moreInfoTextView.maxLines = Integer.MAX_VALUE
    }

    override fun showCollapsed() {
        expandCollapseTextView.text = resources.getString(R.string.view_more)
        val image = ContextCompat.getDrawable(context, R.drawable.ic_cheveron_orange_sml_down)
        expandCollapseTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
        moreInfoTextView.maxLines = 1
    }

    // The description is turned into bullet-formatted text for this context, then trimmed of
    // surrounding whitespace.
    override fun setMoreInfo(text: String) {
        moreInfoTextView.text = text.convertToBulletSpannable(context).trim()
    }

    override fun setExpandCollapseChevronVisibility(isVisible: Boolean) {
        setViewVisible(expandCollapseTextView, isVisible)
        setViewVisible(expandCollapseButton, isVisible)
    }

    override fun setMoreInfoVisibility(isVisible: Boolean) {
        setViewVisible(moreInfoTitleTextView, isVisible)
        setViewVisible(moreInfoTextView, isVisible)
    }

    private inner class DeliveryAndInstallationListItemAdapter : RecyclerView.Adapter<DeliveryAndInstallationListItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryAndInstallationListItemViewHolder {
            // parent and viewType are ignored; every row is the same holder type built from the
            // card's context.
            return DeliveryAndInstallationListItemViewHolder(context)
        }

        override fun onBindViewHolder(holder: DeliveryAndInstallationListItemViewHolder, position: Int) {
            // getMediaListItem returns null for an out-of-range position, so the holder can
            // receive null.
            holder.bindData(presenter.getMediaListItem(position), position)
        }

        override fun getItemCount() = presenter.getMediaListCount()
    }
}
