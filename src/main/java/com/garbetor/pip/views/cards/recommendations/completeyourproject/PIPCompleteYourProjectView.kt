/*
 * A product-page recommendation card that shows a horizontal list of recommended products, a
 * progress group and a view-all button. The card passes its lifecycle and data requests to a
 * presenter built with this view. The presenter calls back into the setters here to show or hide
 * the list, progress and view-all parts and to refresh the list. The list adapter reads items and
 * analytics through this view, which hands each call to the presenter. initializeViews must run
 * before any setter, because the lateinit view fields are only assigned there.
 */
package com.garbetor.pip.views.cards.recommendations.completeyourproject

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.views.CustomLayoutButton
import com.garbetor.core.views.cards.utils.PaddedDividerItemDecoration
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphplp.activity.PLPActivityGraph
import com.garbetor.graphplp.utils.PLPUtilsNew
import com.garbetor.pip.contracts.completeyourproject.PIPCompleteYourProjectContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.presenters.completeyourproject.PIPCompleteYourProjectPresenter
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationAnalytics
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsCard
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import com.garbetor.pip.views.cards.recommendations.listitem.PIPRecommendationsListItemAdapter
import com.garbetor.pip.views.cards.recommendations.listitem.PIPRecommendationsListItemAdapterOwner
import com.garbetor.product.utils.PLPUtils
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.search.plp.data.PLPSearchData
import com.garbetor.thdwebview.THDWebviewActivity

class PIPCompleteYourProjectView : PIPRecommendationsCard, PIPRecommendationsListItemAdapterOwner, PIPCompleteYourProjectContract.View, PIPRecommendationAnalytics {
    /**
     * Built at construction with this card as its view; the setters it calls depend on the
     * lateinit fields below, which only initializeViews assigns.
     */
    private val presenter: PIPCompleteYourProjectContract.Presenter = PIPCompleteYourProjectPresenter(this)

    private lateinit var completeProjectViewAllButton: CustomLayoutButton
    private lateinit var completeProjectViewAllGroup: Group
    private lateinit var completeProjectProgressGroup: Group
    private lateinit var completeProjectRecyclerView: RecyclerView

    override val cardRegistersForEvents: Boolean
        get() = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getPIPCompleteYourProjectTitle(): String = context.getString(R.string.pip_complete_your_project_title)
    override fun getPIPViewAllRawText(): String = context.getString(R.string.pip_complete_your_project_view_all)
    /**
     * Uses the configured window when both appConfigData and its field are non-null; otherwise
     * returns defaultVal, so a null appConfigData with defaultVal 30 yields 30.
     */
    override fun getPIPRecommendationTimeInMin(defaultVal: Long): Long = ApplicationConfig.getInstance().appConfigData?.pipRecommendationTimeWindowInMins
            ?: defaultVal

    override fun setViewAllText(viewAllText: String) {
        completeProjectViewAllButton.setCustomButtonText(viewAllText)
    }

    override fun setProjectListVisibility(isVisible: Boolean) {
        completeProjectRecyclerView.setViewVisible(isVisible)
    }

    override fun setViewAllVisibility(isVisible: Boolean) {
       completeProjectViewAllGroup.setViewVisible(isVisible)
    }

    override fun setProgressVisibility(isVisible: Boolean) {
        completeProjectProgressGroup.setViewVisible(isVisible)
    }

    /**
     * The adapter is created on the first update and reads count and items through this view, so
     * later updates only need notifyDataSetChanged to make it query them again.
     */
    override fun updateProjectLists() {
        completeProjectRecyclerView.run {
            when (adapter){
                null -> adapter = PIPRecommendationsListItemAdapter(this@PIPCompleteYourProjectView)
                else -> adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun getPlpSearchData(products: List<Product>, title: String): PLPSearchData =
            if(Environment.isFeatureActive("EnableGraphQLInPLP"))
                PLPUtilsNew.createPLPDataObjectForRecommendationsForPIP(products, title, this)
            else
            PLPUtils.createPLPSearchDataFromPIPRecommendations(products, title, context, this)

    override fun displayPlpActivity(searchData: PLPSearchData) {
        // The webview listing is chosen only when its flag is on and the stored activeWebPLP
        // preference is true; otherwise the GraphQL flag selects the graph activity, and
        // PLPActivityNew is the fallback.
        val plpIntent = when {
            Environment.isFeatureActive("EnableTHDWebviewPLP") && SharedPrefUtils.getBooleanPreference("activeWebPLP") -> Intent(context, THDWebviewActivity::class.java)
            Environment.isFeatureActive("EnableGraphQLInPLP") -> Intent(context, PLPActivityGraph::class.java)
            else -> Intent(context, PLPActivityNew::class.java)
        }
        // The prebuilt search data and the card marker go to the chosen activity as intent extras
        // under fixed keys.
        plpIntent.putExtra("PLP_PRE_FETCHED_INPUT", searchData)
        plpIntent.putExtra("IS_CARD_FOR_PLP", true)

        context.startActivity(plpIntent)
        // Skipped when contextAsAbstractActivity is null, so the activity still opens but without
        // the foldback animation.
        contextAsAbstractActivity?.startActivityAnimation("foldback")
    }

    override fun getRecommendationData(position: Int): Product? = presenter.getRecommendationData(position)
    override fun getRecommendationCount(): Int = presenter.getRecommendationCount()
    override fun getRecommendationAnalyticsStringForListItem(position: Int): String = presenter.getRecommendationAnalyticsStringForListItem(position)
    override fun getRecommendationAnalyticsTypeForListItem(position: Int): PIPAnalyticsLayer.RecommendationType = presenter.getRecommendationAnalyticsTypeForListItem(position)
    /**
     * Both analytics interfaces map to the same presenter methods, so list items and the card
     * report the same string and type for a given position.
     */
    override fun getRecommendationAnalytics(position: Int): String = presenter.getRecommendationAnalyticsStringForListItem(position)
    override fun getRecommendationAnalyticsType(position: Int): PIPAnalyticsLayer.RecommendationType = presenter.getRecommendationAnalyticsTypeForListItem(position)

    override fun onBindData(cardData: PIPRecommendationsItemData?) {
        // The presenter gets the data before the base class handles it.
        presenter.bindData(cardData)
        super.onBindData(cardData)
    }

    override fun onUnbindData() {
        // Unbinding mirrors binding: presenter first, then the base class.
        presenter.unbindData()
        super.onUnbindData()
    }

    /**
     * Both hooks only forward to the presenter, which then drives the visibility setters and
     * updateProjectLists above.
     */
    override fun fetchData() = presenter.fetchDataRequested()
    override fun populateLists() = presenter.listUpdateRequested()

    override fun initializeViews() {
        super.initializeViews()

        // Inflated with attachToRoot false, so the returned view is the layout root; it is added
        // to listsContainer by hand once the fields are found.
        LayoutInflater.from(context).inflate(R.layout.card_pip_complete_your_project, this, false).run {
            completeProjectViewAllButton = findViewById<CustomLayoutButton>(R.id.view_all_button).apply {
                // Clicks go to this card's onClick, which sends them to the presenter's view-all
                // handling.
                setOnClickListener(this@PIPCompleteYourProjectView)
            }
            completeProjectViewAllGroup = findViewById(R.id.complete_project_view_all_group)
            completeProjectProgressGroup = findViewById(R.id.complete_project_progress_group)
            completeProjectRecyclerView = findViewById<RecyclerView>(R.id.complete_project_recycler_view).apply {
                isNestedScrollingEnabled = false
            }
            // Must come after the RecyclerView field is assigned just above, because
            // setupRecyclerView reads it.
            setupRecyclerView()

            listsContainer.addView(this)
        }
    }

    private fun setupRecyclerView() {
        completeProjectRecyclerView.run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
            // re-measuring itself.
            setHasFixedSize(true)
            isFocusable = false

            val horizontalDecorator =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        this@PIPCompleteYourProjectView.context.resources.getDrawable(R.drawable.list_divider, null)
                    } else {
                        this@PIPCompleteYourProjectView.context.resources.getDrawable(R.drawable.list_divider)
                    }
            // Each call adds another decoration, so this setup should run only once per list, or
            // dividers would stack.
            PaddedDividerItemDecoration(this@PIPCompleteYourProjectView.context, LinearLayoutManager.HORIZONTAL).apply {
                setDrawable(horizontalDecorator)
                setPaddingInDp(top = 12, bottom = 12)
            }.run {
                addItemDecoration(this)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // Only the view-all button is handled here; every other view goes to the base card's
            // click handling.
            completeProjectViewAllButton -> presenter.viewAllPressed()
            else -> super.onClick(v)
        }
    }
}
