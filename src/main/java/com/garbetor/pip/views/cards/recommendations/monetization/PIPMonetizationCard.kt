/*
 * Shows a horizontal list of recommended products inside the recommendations card, with a
 * presenter holding the data and state. onInit registers this card on the host activity's
 * lifecycle, and initializeViews inflates the layout and adds it to listsContainer. Bound card
 * data goes to the presenter, which calls back into the View methods to set the title, toggle
 * visibility and refresh the list. The list adapter reads each row through the owner methods, and
 * those forward to the presenter. Scrolling reports each visible position once to the view
 * analytic, and every resume resets that record and fetches the data again.
 */
package com.garbetor.pip.views.cards.recommendations.monetization

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.views.cards.utils.PaddedDividerItemDecoration
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.contracts.monetization.PIPMonetizationContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.presenters.monetization.PIPMonetizationPresenter
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsCard
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import com.garbetor.pip.views.cards.recommendations.listitem.PIPRecommendationsListItemAdapter
import com.garbetor.pip.views.cards.recommendations.listitem.PIPRecommendationsListItemAdapterOwner

/**
 * View Implementation for PIP monetization recommendations card
 */
class PIPMonetizationCard : PIPRecommendationsCard, PIPMonetizationContract.View, PIPRecommendationsListItemAdapterOwner, LifecycleObserver {

    // Presenters and View Data
    private val presenter: PIPMonetizationContract.Presenter = PIPMonetizationPresenter(this)

    // Views
    private lateinit var monetizationTitle: TextView
    /**
     * Set in initializeViews; a presenter callback that touches these views before that runs would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var monetizationRecyclerView: RecyclerView
    private lateinit var monetizationProgressGroup: Group
    override val cardRegistersForEvents: Boolean
        get() = false

    // Positions already reported for the view analytic
    private val viewedMonetizationProductsList = mutableListOf<Int>()

    /**
     * View constructors pass straight to the base card; no setup of this class's own happens here.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Fires only if setupObserver(true) found an activity lifecycle; removing the observer
     * afterwards stops any further lifecycle callbacks to this card.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun viewDestroyed() {
        presenter.viewDestroyed()
        setupObserver(false)
    }

    /**
     * Runs on every ON_RESUME, including the first, so each visible product is reported again
     * after a resume; the data is unbound before the new fetch and list update are requested.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun clearRecommendations() {
        viewedMonetizationProductsList.clear()
        presenter.unbindData()
        presenter.fetchDataRequested()
        presenter.listUpdateRequested()
    }

    /********************************************************************************************
     ****************************** PIPMonetizationContract.View ******************************
     ********************************************************************************************/

    override fun setTitleText(titleText: String) {
        monetizationTitle.text = titleText
    }

    override fun setProjectListVisibility(isVisible: Boolean) {
        setViewVisible(monetizationRecyclerView, isVisible)
    }

    override fun setProgressVisibility(isVisible: Boolean) {
        setViewVisible(monetizationProgressGroup, isVisible)
    }

    override fun updateProjectLists() {
        // The first call creates the adapter, which pulls rows through the owner methods below;
        // later calls rebind every row instead of diffing.
        if (monetizationRecyclerView.adapter == null) {
            val listItemAdapter = PIPRecommendationsListItemAdapter(this)
            monetizationRecyclerView.adapter = listItemAdapter
        } else {
            monetizationRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /********************************************************************************************
     ************************ PIPRecommendationsListItemAdapterOwner ***********************
     ********************************************************************************************/

    override fun getRecommendationData(position: Int): Product? {
        // Position is an adapter position; the result may be null, and the adapter receives it
        // unchanged.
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

    /********************************************************************************************
     ************************ CardBaseView ***********************
     ********************************************************************************************/

    override fun onInit() {
        // Pairs with the removeObserver call in viewDestroyed.
        super.onInit()

        //register for lifecycle events
        setupObserver(true)
    }

    /**
     * The presenter receives the data before the base class handles it.
     */
    override fun onBindData(cardData: PIPRecommendationsItemData?) {
        presenter.bindData(cardData)
        super.onBindData(cardData)
    }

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

    /********************************************************************************************
     ******************************* Private / Utility Functions *******************************
     ********************************************************************************************/

    override fun initializeViews() {
        super.initializeViews()

        // Inflated without attaching so it can be added to listsContainer below rather than to
        // this view.
        val monetizationWrapperView = LayoutInflater.from(context).inflate(R.layout.card_pip_monetization_recommendations, this, false)

        monetizationTitle = monetizationWrapperView.findViewById(R.id.monetization_title)
        monetizationProgressGroup = monetizationWrapperView.findViewById(R.id.monetization_progress_group)
        monetizationRecyclerView = monetizationWrapperView.findViewById(R.id.monetization_recycler_view)

        // Must follow the findViewById assignments because it reads monetizationRecyclerView.
        setupRecyclerView()

        listsContainer.addView(monetizationWrapperView)
    }

    private fun setupRecyclerView() {
        //should be false for smooth scrolling inside of the scrolling layout
        monetizationRecyclerView.isNestedScrollingEnabled = false

        // getVisibleProducts casts the layout manager to LinearLayoutManager, so it must stay one.
        monetizationRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        monetizationRecyclerView.setHasFixedSize(true)
        monetizationRecyclerView.isFocusable = false

        // RecyclerView also calls onScrolled with zero deltas after a layout changes the visible
        // range, so items shown without any scrolling are reported too.
        monetizationRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                getVisibleProducts()

                super.onScrolled(recyclerView, dx, dy)
            }
        })

        //set divider
        val drawable: Drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The theme-taking getDrawable overload exists from API 21; older devices use the
            // single-argument form.
            context.resources.getDrawable(R.drawable.list_divider, null)
        } else {
            context.resources.getDrawable(R.drawable.list_divider)
        }
        val dividerItemDecoration = PaddedDividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        dividerItemDecoration.setDrawable(drawable)
        // Insets each divider 12dp from the top and bottom of the row.
        dividerItemDecoration.setPaddingInDp(top = 12, bottom = 12)

        monetizationRecyclerView.addItemDecoration(dividerItemDecoration)
    }

    /**
     * Reports each attached child's position once until the next resume. Example: first visible
     * position 3, four children, five recommendations: positions 3 and 4 are reported if new,
     * while 5 and 6 fail the bound check.
     */
    override fun getVisibleProducts() {
        // Holds the full count, so an empty list never enters the reporting loop.
        val numRecommendations = presenter.getRecommendationCount()
        val firstVisibleItemPosition = (monetizationRecyclerView.layoutManager as LinearLayoutManager)
                .findFirstVisibleItemPosition()

        val visibleItemCount = (monetizationRecyclerView.layoutManager as LinearLayoutManager)
                .childCount

        // No layout yet, or no data, means nothing to report.
        if (numRecommendations > 0 && visibleItemCount > 0) {
            for (index in 0 until visibleItemCount) {
                if ((firstVisibleItemPosition + index) < numRecommendations) {
                    val actualPosition = firstVisibleItemPosition + index
                    // A null product sends a null beacon to the presenter.
                    val product = presenter.getRecommendationData(actualPosition)

                    // Positions are deduplicated by index, not by product, so different data at a
                    // reported position is not reported again until the list is cleared.
                    if (!viewedMonetizationProductsList.contains(actualPosition)) {
                        viewedMonetizationProductsList.add(actualPosition)
                        presenter.sendPromoteIQViewAnalytic(product?.onViewBeacon)

                    }
                }
            }
        }
    }

    /**
     * If the context is not an AbstractActivity, nothing is registered and the lifecycle handlers
     * above never run.
     */
    private fun setupObserver(addObserver: Boolean) {
        contextAsAbstractActivity?.lifecycle?.run {
            if (addObserver) {
                addObserver(this@PIPMonetizationCard)
            } else {
                removeObserver(this@PIPMonetizationCard)
            }
        }
    }
}
