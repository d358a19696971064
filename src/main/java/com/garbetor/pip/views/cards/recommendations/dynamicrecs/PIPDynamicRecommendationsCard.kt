/*
 * Shows a horizontally scrolling list of recommended products inside the base recommendations
 * card, with a title and a progress indicator, while a presenter holds the data and decides what
 * is shown. The card passes binding, unbinding, fetch and list-population requests to the
 * presenter, and the presenter calls back through the View methods to set the title, toggle
 * visibility and refresh the list. The list adapter reads the count, the items and the analytics
 * values through this card, which forwards each request to the presenter. The card registers as a
 * lifecycle observer on init, and on destruction it notifies the presenter and unregisters.
 */
package com.garbetor.pip.views.cards.recommendations.dynamicrecs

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.views.cards.utils.PaddedDividerItemDecoration
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.contracts.dynamicrecs.PIPDynamicRecommendationsContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.presenters.dynamicrecs.PIPDynamicRecommendationsPresenter
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsCard
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import com.garbetor.pip.views.cards.recommendations.listitem.PIPRecommendationsListItemAdapter
import com.garbetor.pip.views.cards.recommendations.listitem.PIPRecommendationsListItemAdapterOwner

class PIPDynamicRecommendationsCard : PIPRecommendationsCard, PIPDynamicRecommendationsContract.View, PIPRecommendationsListItemAdapterOwner, LifecycleObserver {

    /**
     * Created during construction with this card as its view. The View callbacks use the lateinit
     * views, so the presenter must not call them before initializeViews has run.
     */
    private val presenter: PIPDynamicRecommendationsContract.Presenter = PIPDynamicRecommendationsPresenter(this)

    //Views
    private lateinit var dynamicRecsTitle: TextView
    private lateinit var dynamicRecsProgressGroup: Group
    private lateinit var dynamicRecsRecyclerView: RecyclerView

    //Properties
    override val cardRegistersForEvents = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /* Observer Methods */

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun viewDestroyed() {
        // The presenter is told first, and then the card detaches from the lifecycle so the
        // destroyed activity's lifecycle no longer references it.
        this.presenter.viewDestroyed()
        this.setupObserver(addObserver = false)
    }

    /* PIPDynamicRecommendationsContract.View Conformance */

    override fun setTitleText(titleText: String) {
        this.dynamicRecsTitle.text = titleText
    }

    override fun setProjectListVisibility(isVisible: Boolean) {
        this.setViewVisible(this.dynamicRecsRecyclerView, isVisible)
    }

    override fun setProgressVisibility(isVisible: Boolean) {
        this.setViewVisible(this.dynamicRecsProgressGroup, isVisible)
    }

    override fun updateProjectLists() {
        // The first update creates the adapter, which pulls its data through this card. Later
        // updates only make the existing adapter rebind every item, because the presenter's list
        // may have changed completely.
        if (this.dynamicRecsRecyclerView.adapter == null) {
            this.dynamicRecsRecyclerView.adapter = PIPRecommendationsListItemAdapter(this)
        } else {
            this.dynamicRecsRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * These adapter-facing accessors all forward to the presenter, which owns the recommendation
     * list. Valid positions range from 0 to getRecommendationCount minus 1.
     */
    override fun getRecommendationData(position: Int): Product {
        return this.presenter.getRecommendationData(position)
    }

    override fun getRecommendationCount(): Int {
        return this.presenter.getRecommendationCount()
    }

    override fun getRecommendationAnalyticsStringForListItem(position: Int): String {
        return this.presenter.getRecommendationAnalyticsStringForListItem(position)
    }

    override fun getRecommendationAnalyticsTypeForListItem(position: Int): PIPAnalyticsLayer.RecommendationType {
        return this.presenter.getRecommendationAnalyticsTypeForListItem(position)
    }

    /* PIPRecommendationsCard Conformance */

    override fun onInit() {
        super.onInit()
        // Registering lets viewDestroyed run on ON_DESTROY. If the context provides no
        // AbstractActivity lifecycle, nothing is registered.
        this.setupObserver(addObserver = true)
    }

    override fun onBindData(cardData: PIPRecommendationsItemData?) {
        // The presenter receives the new data before the base class processes it, so the presenter
        // already holds that data during the base handling.
        this.presenter.bindData(cardData)
        super.onBindData(cardData)
    }

    override fun onUnbindData() {
        // The presenter drops its data before the base class unbinds, which mirrors the order used
        // in onBindData.
        this.presenter.unbindData()
        super.onUnbindData()
    }

    override fun fetchData() {
        this.presenter.fetchDataRequested()
    }

    override fun populateLists() {
        this.presenter.listUpdateRequested()
    }

    override fun initializeViews() {
        super.initializeViews()

        //Inflate and initialize subviews
        val dynamicRecsView = LayoutInflater.from(context).inflate(R.layout.card_pip_dynamic_recommendations, this, false)
        // The layout was inflated with attachToRoot false, so these lookups run on the detached
        // tree. The tree is added to the lists container only after the RecyclerView is
        // configured.
        this.dynamicRecsTitle = dynamicRecsView.findViewById(R.id.dynamic_recs_title)
        this.dynamicRecsProgressGroup = dynamicRecsView.findViewById(R.id.dynamic_recs_progress_group)
        this.dynamicRecsRecyclerView = dynamicRecsView.findViewById(R.id.dynamic_recs_recycler_view)

        //Configure RecyclerView
        this.setupRecyclerView()

        //Add Subview
        this.getListsContainer().addView(dynamicRecsView)
    }

    private fun setupRecyclerView() {
        this.dynamicRecsRecyclerView.isNestedScrollingEnabled = false

        //Layout Manager
        this.dynamicRecsRecyclerView.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false)

        //Fixed Size
        this.dynamicRecsRecyclerView.setHasFixedSize(true)

        //Disable Focus
        this.dynamicRecsRecyclerView.isFocusable = false

        //Divider
        val divider: Drawable = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The overload that takes a theme exists from API 21. Passing null means no theme is
            // applied, and older versions fall back to the deprecated call.
            context.resources.getDrawable(R.drawable.list_divider, null)
        } else {
            @Suppress("DEPRECATION")
            context.resources.getDrawable(R.drawable.list_divider)
        })
        // Puts the list_divider drawable between items, with 12 dp of padding above and below each
        // divider.
        this.dynamicRecsRecyclerView.addItemDecoration(PaddedDividerItemDecoration(context, 0).apply {
            this.setDrawable(divider)
            this.setPaddingInDp(top = 12, bottom = 12)
        })
    }

    /* Observer Methods */

    private fun setupObserver(addObserver: Boolean) {
        // If no AbstractActivity or lifecycle is available, both adding and removing the observer
        // are skipped.
        this.contextAsAbstractActivity?.lifecycle?.also {
            if (addObserver)
                it.addObserver(this@PIPDynamicRecommendationsCard)
            else
                it.removeObserver(this@PIPDynamicRecommendationsCard)
        }
    }
}
