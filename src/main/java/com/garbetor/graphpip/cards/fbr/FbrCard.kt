/*
 * A horizontal list card whose data, title and loading state come from FbrPresenter. Binding
 * non-null data registers the presenter for events and asks it to fetch, and unbinding unregisters
 * it. The presenter answers through FbrContract.View, and the inner adapter pulls the count and
 * each item from the presenter whenever the list lays out.
 */
package com.garbetor.graphpip.cards.fbr

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.utils.SelectableItemDecoration

class FbrCard : CardBaseView<FbrItemData>, FbrContract.View, LifecycleObserver {

    private val presenter: FbrContract.Presenter = FbrPresenter(this)
    /**
     * Assigned in onInit or initializeViews; reading any of these lateinit views before one of
     * those runs throws UninitializedPropertyAccessException.
     */
    private lateinit var fbrRecyclerView: RecyclerView
    private lateinit var fbrProgressGroup: Group
    private lateinit var fbrTitle: TextView
    var activity: AbstractActivity? = null
    lateinit var listsContainer : LinearLayout


    constructor(context : Context) : super(context)
    constructor(context : Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context : Context, attrs: AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr)

    /**
     * activity is assigned first because setupRecyclerView uses it as the layout manager's
     * context. The inner layout is inflated unattached, wired up, and only then added to the
     * container found in this card.
     */
    override fun onInit() {
        activity = contextAsAbstractActivity
        this.listsContainer = findViewById(R.id.ll_pip_fbr_container)
        val view = LayoutInflater.from(context).inflate(R.layout.card_pip_graph_fbr, this, false)
        this.fbrTitle = view.findViewById(R.id.fbr_title)
        this.fbrProgressGroup = view.findViewById(R.id.fbr_progress_group)
        this.fbrRecyclerView = view.findViewById(R.id.fbr_recycler_view)
        this.setupRecyclerView()
        this.listsContainer.addView(view)
    }

    override fun onBindData(cardData: FbrItemData?) {
        // With no data the card logs and hides itself, and the presenter is never asked to fetch.
        if(cardData == null){
            l.e(this.cardUniqueName, " Invalid / empty card data passed, expected a class of type " + FbrItemData::class.java.simpleName)
            this.hideCard()
        } else {
            presenter.registerForEvents()
            presenter.fetchDataRequested(cardData)
        }
    }

    override fun onUnbindData() {
        super.onUnbindData()
        presenter.unregisterForEvents()
    }

    /**
     * Same setup as onInit but against a different container and layout; each call inflates and
     * adds another child to that container.
     */
    fun initializeViews() {
        this.listsContainer = findViewById(R.id.ll_pip_recommendations_container)
        val view = LayoutInflater.from(context).inflate(
                R.layout.card_pip_dynamic_recommendations, this, false)

        this.fbrTitle = view.findViewById(R.id.fbr_title)
        this.fbrProgressGroup = view.findViewById(R.id.fbr_progress_group)
        this.fbrRecyclerView = view.findViewById(R.id.fbr_recycler_view)
        this.setupRecyclerView()
        this.listsContainer.addView(view)
    }

    private fun setupRecyclerView() {
        // Nested scrolling is off so the horizontal list does not join the scrolling of an
        // enclosing scroll view. A fixed size lets adapter changes skip re-measuring the
        // RecyclerView itself.
        fbrRecyclerView.isNestedScrollingEnabled = false
       fbrRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        fbrRecyclerView.setHasFixedSize(true)
        fbrRecyclerView.isFocusable = false
        // The decoration is set up with divider colours, thickness, corner radius and a
        // selected-item header whose label is the fbr_current_viewing string.
        val itemDecoration = SelectableItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        itemDecoration.setDividerColor(ContextCompat.getColor(context, R.color.GreyDivider))
        itemDecoration.setSelectedDividerColor(ContextCompat.getColor(context, R.color.RGB68))
        itemDecoration.setSelectedHeaderTextColor(ContextCompat.getColor(context, R.color.White))
        itemDecoration.setDividerThickness(1f)
        itemDecoration.setCornerRadius(8f)
        itemDecoration.setSelectedHeaderHeight(22f)
        itemDecoration.setSelectedTextSize(14)
        itemDecoration.setSelectedHeaderText(resources.getString(R.string.fbr_current_viewing))
        fbrRecyclerView.addItemDecoration(itemDecoration)
    }

    override val cardLayoutId: Int
        get() = R.layout.card_pip_fbr_root_layout

    /**
     * The card itself does not register for events; the presenter's registration is handled in
     * onBindData and onUnbindData.
     */
    override val cardRegistersForEvents: Boolean
        get() = false

    override val cardIsTransparent: Boolean
        get() = false

    override val stickToBorders: Boolean
        get() = true

    /**
     * The first call creates the adapter, which reads its data from the presenter; later calls
     * make the existing adapter re-read every row.
     */
    override fun listUpdateRequested() {
        if (fbrRecyclerView.adapter == null) {
            val adapter = FbrListItemAdapter()
            fbrRecyclerView.adapter = adapter
        } else {
            fbrRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun setProgressVisibility(isVisible: Boolean) {
        setViewVisible(fbrProgressGroup, isVisible)
    }

    override fun updateProjectLists() {
         if (fbrRecyclerView.adapter == null) {
            val adapter = FbrListItemAdapter()
            fbrRecyclerView.adapter = adapter
        } else {
            fbrRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun setTitleText(titleText: String) {
        fbrTitle.text = titleText
    }

    override fun setProjectListVisibility(isVisible: Boolean) {
        setViewVisible(fbrRecyclerView, isVisible)
    }

    /**
     * The adapter stores nothing itself. For an fbrCount of 3 it asks getFbrData for positions 0,
     * 1 and 2, and each new holder gets the presenter's itemId as it stands when the holder is
     * created.
     */
    private inner class FbrListItemAdapter : RecyclerView.Adapter<FbrListItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FbrListItemViewHolder {
            return FbrListItemViewHolder(context, presenter.itemId)
        }

        override fun onBindViewHolder(holder: FbrListItemViewHolder, position: Int) {
            holder.bindData(presenter.getFbrData(position),position)
        }

        override fun getItemCount(): Int {
            return presenter.fbrCount
        }

    }
}
