/*
 * Hosts a horizontal product list whose content a presenter owns. Binding shows the card and hands
 * the data to the presenter, which then drives the view back through contract calls that toggle
 * the list and the progress bar and refresh the adapter. The adapter reads its count and items
 * straight from the presenter, so each refresh must come after the presenter's list has changed.
 * The card follows the activity's lifecycle and unbinds the presenter both on unbind and on
 * destroy.
 */
package com.garbetor.pip.views.cards.fbr

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.utils.SelectableItemDecoration
import com.garbetor.pip.contracts.fbr.PIPFbrCardContract
import com.garbetor.pip.presenters.fbr.PIPFbrCardPresenter
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

/**
 * The product page's older bought-related card: the page's product first (marked as currently
 * viewed), then the products of the feature based recommendations service to compare with it, in
 * a horizontal list; a progress bar while the answer is awaited, the card hidden when there is
 * none. Its presenter asks and listens; the card lets it go when the page is destroyed.
 */
class PIPFbrCard : CardBaseView<PIPRecommendationsItemData>, PIPFbrCardContract.View, LifecycleObserver {

    /**
     * Created with the card itself as the contract view, and kept for the card's whole life.
     */
    private val presenter: PIPFbrCardContract.Presenter = PIPFbrCardPresenter(this)

    /**
     * lateinit: these are set in onInit, so no contract call may arrive before it.
     */
    private lateinit var fbrRecyclerView: RecyclerView
    private lateinit var fbrProgressGroup: Group

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val cardLayoutId: Int
        get() = R.layout.card_pip_fbr_root_layout

    /** The presenter registers for the service's answer itself. */
    override val cardRegistersForEvents: Boolean
        get() = false

    override val stickToBorders: Boolean
        get() = true

    override fun onInit() {
        val container: LinearLayout = findViewById(R.id.ll_pip_fbr_container)
        // Inflated without attaching, so the views can be set up first and then added to the
        // container at the end of onInit.
        val view = LayoutInflater.from(context).inflate(R.layout.card_pip_graph_fbr, container, false)
        fbrProgressGroup = view.findViewById(R.id.fbr_progress_group)
        fbrRecyclerView = view.findViewById(R.id.fbr_recycler_view)
        // Turning nested scrolling off keeps the horizontal list out of the page's nested
        // scrolling.
        fbrRecyclerView.isNestedScrollingEnabled = false
        fbrRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        fbrRecyclerView.setHasFixedSize(true)
        fbrRecyclerView.isFocusable = false
        // The decoration draws the dividers, and its selected-header settings carry the
        // currently-viewing text; sizes and colours are set here once.
        fbrRecyclerView.addItemDecoration(SelectableItemDecoration(context, OrientationHelper.HORIZONTAL).apply {
            dividerColor = ContextCompat.getColor(context, R.color.GreyDivider)
            selectedDividerColor = ContextCompat.getColor(context, R.color.RGB68)
            selectedHeaderTextColor = ContextCompat.getColor(context, R.color.White)
            dividerThickness = 1f
            cornerRadius = 8f
            selectedHeaderHeight = 22f
            selectedTextSize = 14
            selectedHeaderText = resources.getString(R.string.fbr_current_viewing)
        })
        container.addView(view)
        // Registers only when the context is the app's abstract activity; otherwise no destroy
        // callback reaches the presenter.
        contextAsAbstractActivity?.lifecycle?.addObserver(this)
    }

    override fun onBindData(cardData: PIPRecommendationsItemData?) {
        // The card is shown before the presenter runs, so the presenter's callbacks decide whether
        // it stays visible.
        showCard()
        presenter.bindData(cardData)
    }

    override fun onUnbindData() {
        super.onUnbindData()
        presenter.unbindData()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun viewDestroyed() {
        presenter.unbindData()
        contextAsAbstractActivity?.lifecycle?.removeObserver(this)
    }

    override fun setFbrListVisibility(isVisible: Boolean) {
        setViewVisible(fbrRecyclerView, isVisible)
    }

    override fun setProgressVisibility(isVisible: Boolean) {
        setViewVisible(fbrProgressGroup, isVisible)
    }

    override fun updateFbrList() {
        // The adapter is created on the first update and reused after that; notifyDataSetChanged
        // makes it reread the presenter's count and items.
        if (fbrRecyclerView.adapter == null) {
            fbrRecyclerView.adapter = FbrListItemAdapter()
        } else {
            fbrRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    private inner class FbrListItemAdapter : RecyclerView.Adapter<PIPFbrListItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PIPFbrListItemViewHolder(context)

        override fun onBindViewHolder(holder: PIPFbrListItemViewHolder, position: Int) =
                holder.bindData(presenter.getFbrItem(position), position)

        override fun getItemCount() = presenter.getFbrListCount()
    }
}
