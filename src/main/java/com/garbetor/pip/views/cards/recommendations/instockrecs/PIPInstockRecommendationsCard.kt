/*
 * Shows a horizontal list of in-stock product recommendations inside the base recommendations
 * card, with a presenter holding the data. Binding and lifecycle hooks forward to the presenter.
 * The presenter calls back through the view contract to set the title, switch the progress group
 * and list on or off, and refresh the list. The list adapter reads counts, products and analytics
 * values through this card, which passes each request to the same presenter. The card also
 * observes the activity lifecycle so the presenter hears about destruction.
 */
package com.garbetor.pip.views.cards.recommendations.instockrecs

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
import com.garbetor.pip.contracts.instockrecs.PIPInstockRecommendationsContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.presenters.instockrecs.PIPInstockRecommendationsPresenter
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsCard
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import com.garbetor.pip.views.cards.recommendations.listitem.PIPRecommendationsListItemAdapter
import com.garbetor.pip.views.cards.recommendations.listitem.PIPRecommendationsListItemAdapterOwner

class PIPInstockRecommendationsCard : PIPRecommendationsCard, PIPInstockRecommendationsContract.View, PIPRecommendationsListItemAdapterOwner, LifecycleObserver {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val cardRegistersForEvents: Boolean = false

    /**
     * Set only in initializeViews; the contract setters below use these fields and throw if they
     * run before that.
     */
    private lateinit var instockRecsTitle: TextView
    private lateinit var instockRecsProgressGroup: Group
    private lateinit var instockRecsRecyclerView: RecyclerView

    /**
     * Created with this card as its view, so the presenter's callbacks come back through the
     * contract methods here.
     */
    private val presenter: PIPInstockRecommendationsContract.Presenter = PIPInstockRecommendationsPresenter(this)

    override fun onInit() {
        super.onInit()
        // Registers the card with the activity lifecycle so viewDestroyed runs on ON_DESTROY.
        setupObserver(true)
    }

    override fun onBindData(cardData: PIPRecommendationsItemData?) {
        // The presenter receives the new data before the base card's own binding runs.
        presenter.bindData(cardData)
        super.onBindData(cardData)
    }

    override fun onUnbindData() {
        // Tells the presenter first, then lets the base card unbind.
        presenter.unbindData()
        super.onUnbindData()
    }

    override fun fetchData() {
        presenter.fetchDataRequested()
    }

    override fun populateLists() {
        presenter.listUpdateRequested()
    }

    private fun setupObserver(addObserver: Boolean) {
        // If contextAsAbstractActivity is null or has no lifecycle, nothing is added or removed
        // and no error is raised.
        contextAsAbstractActivity?.let { activity ->
            activity.lifecycle?.let { lifecycle ->
                if (addObserver) {
                    lifecycle.addObserver(this)
                } else {
                    lifecycle.removeObserver(this)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun viewDestroyed() {
        // The presenter is told before the observer is removed, which stops further lifecycle
        // callbacks to this card.
        presenter.viewDestroyed()
        setupObserver(false)
    }

    // InstockRecommendationsContract view implementation
    override fun setTitleText(titleText: String) {
        instockRecsTitle.text = titleText
    }

    override fun setProjectListVisibility(isVisible: Boolean) {
        setViewVisible(instockRecsRecyclerView, isVisible)
    }

    override fun setProgressVisibility(isVisible: Boolean) {
        setViewVisible(instockRecsProgressGroup, isVisible)
    }

    override fun updateProjectLists() {
        // The first call creates the adapter with this card as owner, and the adapter then pulls
        // its count and rows from the methods below. Later calls only ask it to rebind every row.
        if (instockRecsRecyclerView.adapter == null) {
            val listAdapter = PIPRecommendationsListItemAdapter(this)
            instockRecsRecyclerView.adapter = listAdapter
        }
        else {
            instockRecsRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun getRecommendationData(position: Int): Product {
        // Each adapter query is passed to the presenter unchanged.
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

    override fun initializeViews() {
        super.initializeViews()

        // Inflated against this card for layout parameters but not attached, because it is added
        // to listsContainer once set up.
        val baseView = LayoutInflater.from(context)
            .inflate(R.layout.card_pip_instock_recommendations, this, false)

        instockRecsTitle = baseView.findViewById(R.id.instock_recommendations_title)
        instockRecsProgressGroup = baseView.findViewById(R.id.instock_recommendations_progress_group)
        instockRecsRecyclerView = baseView.findViewById(R.id.instock_recommendations_recycler_view)

        setupRecyclerView()

        listsContainer.addView(baseView)
    }

    private fun setupRecyclerView() {
        // Horizontal, non-reversed row with nested scrolling off. Fixed size is set so content
        // changes do not resize the RecyclerView itself.
        instockRecsRecyclerView.isNestedScrollingEnabled = false
        instockRecsRecyclerView.layoutManager = LinearLayoutManager(activity as Context?, LinearLayoutManager.HORIZONTAL, false)
        instockRecsRecyclerView.setHasFixedSize(true)
        instockRecsRecyclerView.isFocusable = false

        // Add divider
        val dividerItemDecoration: PaddedDividerItemDecoration
        val drawable: Drawable
        // API 21 and later use the getDrawable overload that takes a theme, here none. Older
        // versions have only the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.resources.getDrawable(R.drawable.list_divider, null)
        }
        else {
            drawable = context.resources.getDrawable(R.drawable.list_divider)
        }
        dividerItemDecoration = PaddedDividerItemDecoration(context, LinearLayoutManager.HORIZONTAL)
        dividerItemDecoration.setDrawable(drawable)
        // Dividers between the horizontal items are inset 12 dp from the top and bottom.
        dividerItemDecoration.setPaddingInDp(top = 12, bottom = 12)
        instockRecsRecyclerView.addItemDecoration(dividerItemDecoration)
    }
}
