/*
 * A horizontally scrolling recommendations card that hands its data work to a presenter and draws
 * whatever the presenter holds. The base card's bind, unbind, fetch and populate hooks are
 * forwarded to the presenter. The presenter calls back through the View contract to set the title,
 * show or hide the list and progress, and refresh the list. Those callbacks touch lateinit views,
 * so initializeViews must run first. The card observes the host activity's lifecycle from onInit
 * until that activity is destroyed.
 */
package com.garbetor.pip.views.cards.fbr.dynamicrecs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.core.views.cards.utils.SelectableItemDecoration
import com.garbetor.pip.contracts.dynamicrecs.PIPDynamicFbrContract
import com.garbetor.pip.presenters.dynamicrecs.PIPDynamicFbrPresenter
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsCard
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

class PIPDynamicFbrCard : PIPRecommendationsCard, PIPDynamicFbrContract.View, LifecycleObserver {

    /**
     * Built during construction, before initializeViews has assigned any of the views below.
     */
    private val presenter: PIPDynamicFbrContract.Presenter = PIPDynamicFbrPresenter(this)

    /**
     * Never set to true in this class.
     */
    override val cardRegistersForEvents = false

    /**
     * Assigned only in initializeViews; reading any of these three earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dynamicRecsTitle: TextView
    private lateinit var dynamicRecsRecyclerView: RecyclerView
    private lateinit var dynamicRecsProgressGroup: Group

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs when the observed activity is destroyed; removing the observer afterwards stops further
     * lifecycle events reaching this card.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun viewDestroyed() {
        presenter.viewDestroyed()
        setupObserver(false)
    }

    override fun setTitleText(titleText: String) {
        dynamicRecsTitle.text = titleText
    }

    override fun setProjectListVisibility(isVisible: Boolean) {
        setViewVisible(dynamicRecsRecyclerView, isVisible)
    }

    override fun setProgressVisibility(isVisible: Boolean) {
        setViewVisible(dynamicRecsProgressGroup, isVisible)
    }

    /**
     * The first call installs the adapter, which pulls count and items from the presenter; later
     * calls rebind every row because the adapter keeps no data of its own.
     */
    override fun updateProjectLists() {
        if (dynamicRecsRecyclerView.adapter == null) {
            dynamicRecsRecyclerView.adapter = PIPFbrListItemAdapter()
        } else {
            dynamicRecsRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun onInit() {
        super.onInit()
        setupObserver(true)
    }

    /**
     * The presenter receives the data before the base card handles it.
     */
    override fun onBindData(cardData: PIPRecommendationsItemData?) {
        presenter.bindData(cardData)
        super.onBindData(cardData)
    }

    /**
     * The presenter releases its state before the base card unbinds.
     */
    override fun onUnbindData() {
        presenter.unbindData()
        super.onUnbindData()
    }

    override fun fetchData() {
        presenter.fetchDataRequested()
    }

    override fun populateLists() {
        presenter.listUpdateRequested()
    }

    override fun initializeViews() {
        super.initializeViews()
        // Inflated with attachToRoot false, so the returned view has to be added to listsContainer
        // explicitly at the end of this block.
        LayoutInflater.from(context).inflate(R.layout.card_pip_dynamic_recommendations, this, false).run cardView@{
            dynamicRecsTitle = this@cardView.findViewById<TextView>(R.id.dynamic_recs_title)
            dynamicRecsProgressGroup = this@cardView.findViewById<Group>(R.id.dynamic_recs_progress_group)
            dynamicRecsRecyclerView = this@cardView.findViewById<RecyclerView>(R.id.dynamic_recs_recycler_view)

            dynamicRecsRecyclerView.run recyclerView@{
                isNestedScrollingEnabled = false
                // Horizontal and not reversed, so the first item sits at the start edge.
                layoutManager = LinearLayoutManager(activity as Context,
                        LinearLayoutManager.HORIZONTAL,
                        false)
                setHasFixedSize(true)
                isFocusable = false

                // Draws dividers between items plus a labelled header over the selected item,
                // using the colours and sizes set below.
                SelectableItemDecoration(this@PIPDynamicFbrCard.context, OrientationHelper.HORIZONTAL).apply {
                    dividerColor = ContextCompat.getColor(this@PIPDynamicFbrCard.context, R.color.GreyDivider)
                    selectedDividerColor = ContextCompat.getColor(this@PIPDynamicFbrCard.context, R.color.RGB68)
                    selectedHeaderTextColor = ContextCompat.getColor(this@PIPDynamicFbrCard.context, R.color.White)
                    dividerThickness = 1f
                    cornerRadius = 8f
                    selectedHeaderHeight = 22f
                    selectedTextSize = 14
                    selectedHeaderText = this@PIPDynamicFbrCard.resources.getString(R.string.fbr_current_viewing)
                }.let { this@recyclerView.addItemDecoration(it) }
            }

            listsContainer.addView(this@cardView)
        }
    }

    /**
     * Does nothing when contextAsAbstractActivity is null, so in that case the card never gets
     * lifecycle events and viewDestroyed is never called.
     */
    private fun setupObserver(addObserver: Boolean) {
        (contextAsAbstractActivity?.lifecycle)?.run {
            if (addObserver) {
                this.addObserver(this@PIPDynamicFbrCard)
            } else {
                this.removeObserver(this@PIPDynamicFbrCard)
            }
        }
    }

    /**
     * Every holder is created with the presenter's current itemId. Binding uses !!, so a null from
     * getFbrData for a position below getFbrCount throws NullPointerException.
     */
    private inner class PIPFbrListItemAdapter : RecyclerView.Adapter<PIPDynamicFbrListItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PIPDynamicFbrListItemViewHolder {
            return PIPDynamicFbrListItemViewHolder(context,
                    presenter.itemId)
        }

        override fun onBindViewHolder(holder: PIPDynamicFbrListItemViewHolder, position: Int) =
                holder.bindData(presenter.getFbrData(position)!!, position)

        override fun getItemCount() = presenter.getFbrCount()
    }
}
