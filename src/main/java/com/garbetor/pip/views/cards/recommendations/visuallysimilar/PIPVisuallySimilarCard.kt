/*
 * Shows a horizontal list of visually similar products, with the logic delegated to a
 * PIPVisuallySimilarPresenter. The presenter drives the view through the contract methods that set
 * the title, progress and list visibility and refresh the list. The adapter pulls items and
 * analytics values through the owner methods, which forward to the presenter, so the presenter
 * owns the data. Bind, unbind, fetch and list-update calls from the base card go to the presenter
 * first. The card registers itself as a lifecycle observer of the enclosing activity in onInit and
 * unregisters on ON_DESTROY.
 */
package com.garbetor.pip.views.cards.recommendations.visuallysimilar

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.core.views.cards.utils.PaddedDividerItemDecoration
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.contracts.visuallysimilar.PIPVisuallySimilarContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.presenters.visuallysimilar.PIPVisuallySimilarPresenter
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsCard
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import com.garbetor.pip.views.cards.recommendations.listitem.PIPRecommendationsListItemAdapter
import com.garbetor.pip.views.cards.recommendations.listitem.PIPRecommendationsListItemAdapterOwner

class PIPVisuallySimilarCard: PIPRecommendationsCard, PIPVisuallySimilarContract.View, PIPRecommendationsListItemAdapterOwner, LifecycleObserver {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * The [PIPVisuallySimilarPresenter] handling the logic for this card.
     */
    private val presenter: PIPVisuallySimilarContract.Presenter = PIPVisuallySimilarPresenter(this)
    /**
     * The title text view for the widget.
     */
    private lateinit var visuallySimilarTitle: TextView
    /**
     * The progress group for the widget.
     */
    private lateinit var visuallySimilarProgressGroup: Group
    /**
     * The recycler view for the visually similar recommendations.
     */
    private lateinit var visuallySimilarRecyclerView: RecyclerView

    /**
     * The card has no event handlers of its own, because fetching goes through the presenter in
     * fetchData.
     */
    override val cardRegistersForEvents: Boolean = false

    /**
     * Runs when the enclosing activity's lifecycle is destroyed; it tells the presenter, then
     * removes the observer so the lifecycle no longer holds this card.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun viewDestroyed() {
        presenter.viewDestroyed()
        setupObserver(false)
    }

    // PIPVisuallySimilarContract.View
    override fun setTitleText(titleText: String) {
        visuallySimilarTitle.text = titleText
    }

    override fun setProjectListVisibility(isVisible: Boolean) {
        setViewVisible(visuallySimilarRecyclerView, isVisible)
    }

    override fun setProgressVisibility(isVisible: Boolean) {
        setViewVisible(visuallySimilarProgressGroup, isVisible)
    }

    override fun updateProjectLists() {
        // The first update creates the adapter, which then reads through this card's owner
        // methods; later updates only notify it of changes.
        if (visuallySimilarRecyclerView.adapter == null) {
            val adapter = PIPRecommendationsListItemAdapter(this)
            visuallySimilarRecyclerView.adapter = adapter
        } else {
            visuallySimilarRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The presenter holds the recommendation list, so the adapter's position must be valid for the
     * presenter's current data.
     */
    override fun getRecommendationData(position: Int): Product {
        return presenter.getRecommendationData(position)
    }

    override fun getRecommendationCount(): Int {
        return presenter.getRecommendationCount()
    }

    override fun getRecommendationAnalyticsStringForListItem(position: Int): String {
        return presenter.getRecommendationAnalyticsStringForListItem(position)
    }

    override fun getRecommendationAnalyticsTypeForListItem(position: Int): PIPAnalyticsLayer.RecommendationType {
        return presenter.getRecommendationAnalyticsTypeForListItem(position)
    }

    // PIPRecommendationsCard
    override fun onInit() {
        super.onInit()
        // Registering here pairs with the removal in viewDestroyed.
        setupObserver(true)
    }

    override fun onBindData(cardData: PIPRecommendationsItemData?) {
        // The presenter receives the new data before the base binding runs, so it already holds it
        // for whatever the base class does next.
        presenter.bindData(cardData)
        super.onBindData(cardData)
    }

    override fun onUnbindData() {
        // The presenter is unbound before the base class unbinds the card.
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

        // Inflated without attaching to this view, then added to listsContainer after the views
        // are wired up.
        val cardVisuallySimilarView = LayoutInflater.from(context).inflate(R.layout.card_pip_visually_similar, this, false)
        visuallySimilarTitle = cardVisuallySimilarView.findViewById(R.id.visually_similar_title)
        visuallySimilarProgressGroup = cardVisuallySimilarView.findViewById(R.id.visually_similar_progress_group)
        visuallySimilarRecyclerView = cardVisuallySimilarView.findViewById(R.id.visually_similar_recycler_view)
        setupRecyclerView()

        listsContainer.addView(cardVisuallySimilarView)
    }

    /**
     * Helper to setup the visually similar [RecyclerView].
     */
    private fun setupRecyclerView() {
        // Nested scrolling and focus are turned off so this horizontal list does not take scroll
        // or focus from the enclosing list.
        visuallySimilarRecyclerView.isNestedScrollingEnabled = false
        visuallySimilarRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        visuallySimilarRecyclerView.setHasFixedSize(true)
        visuallySimilarRecyclerView.isFocusable = false

        // The two-argument getDrawable with a theme exists from API 21; older devices use the
        // deprecated single-argument form.
        val divider: Drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.resources.getDrawable(R.drawable.list_divider, null)
        } else {
            @Suppress("DEPRECATION")
            context.resources.getDrawable(R.drawable.list_divider)
        }
        val itemDecoration = PaddedDividerItemDecoration(context, RecyclerView.HORIZONTAL)
        itemDecoration.setDrawable(divider)
        // Insets each divider by 12 dp at the top and bottom, so it is shorter than the item
        // height.
        itemDecoration.setPaddingInDp(top = 12, bottom = 12)
        visuallySimilarRecyclerView.addItemDecoration(itemDecoration)
    }

    /**
     * Helper to setup the [LifecycleOwner] observer when the the enclosing [AbstractActivity] has
     * a visible lifecycle.
     * @param addObserver The flag to decide whether the observer is to be added or removed.
     */
    private fun setupObserver(addObserver: Boolean) {
        // If the context is not an AbstractActivity or has no lifecycle, nothing is registered,
        // and viewDestroyed is then never called for this card.
        contextAsAbstractActivity?.lifecycle?.let {
            if (addObserver) {
                it.addObserver(this)
            } else {
                it.removeObserver(this)
            }
        }
    }
}
