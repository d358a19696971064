/*
 * Shows a card with two tabs, one for similar colors and one for coordinating colors, and fetches
 * the color details through a view model when the bound data has none. onInit must run before
 * onBindData, because init() registers LiveData observers that write fetched results into the last
 * bound item data and reload the pager. Click and favorite events that carry this card's hashCode
 * start a REFRESH_PIP or FAVORITE fetch. The matching LiveData then either opens a product page
 * for the top seller or passes the color to the hosting activity's list.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import android.content.Context
import android.content.Intent
import android.util.AttributeSet

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.tabs.TabLayout
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.pip.activities.PIPActivity
import kotlinx.android.synthetic.main.card_similar_and_coordinating_color.view.*

class SimilarAndCoordinatingColorCard : CardBaseView<SimilarAndCoordinatingColorItemData>, LifecycleObserver {

    // Obtained with the hosting activity as scope, so every card in that activity gets the same
    // view model instance.
    private lateinit var model: SimilarAndCoordinatingColorViewModel
    override var cardIsTransparent: Boolean = false
    // Last bound data, which the observers change in place; until onBindData runs it is null and
    // fetched results are dropped.
    private var similarAndCoordinatingColorItemData: SimilarAndCoordinatingColorItemData? = null

    // Constructors
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val cardLayoutId: Int
        get() = R.layout.card_similar_and_coordinating_color

    override val stickToBorders: Boolean
        get() = true

    override val cardRegistersForEvents: Boolean
        get() = true

    // The context must be an AbstractActivity, otherwise the cast throws.
    override fun onInit() {
        model = ViewModelProviders.of(
            context as AbstractActivity,
            SimilarAndCoordinatingColorViewModelFactory(SimilarAndCoordinatingColorRepository())
        ).get(SimilarAndCoordinatingColorViewModel::class.java)
        init()
    }

    override fun onBindData(cardData: SimilarAndCoordinatingColorItemData?) {
        // Hidden while no colors are present; loadData shows the card once an observer delivers
        // them.
        if (cardData?.similarAndCoordinatingColor == null) {
            hideCard()
        }
        similarAndCoordinatingColorItemData = cardData
        if (cardData?.similarAndCoordinatingColor == null) {
            // Brand and color number may be null here when cardData itself is null.
            model.fetchDetails(cardData?.brand, cardData?.colorNumber)
        }

        // Turning off swiping means pages change only through the tab listener below.
        similarAndCoordinatingColorViewPager.setSwipeEnabled(false)

        // A new adapter is built on every bind and receives this card's hashCode, the value the
        // event handlers compare against event.hashCode.
        var pagerAdapter = SimilarAndCoordinatingColorFragmentPagerAdapter(
            (context as AbstractActivity).supportFragmentManager,
            this@SimilarAndCoordinatingColorCard.hashCode()
        )
        similarAndCoordinatingColorViewPager.adapter = pagerAdapter

        similarAndCoordinatingColorTabLayout.setupWithViewPager(similarAndCoordinatingColorViewPager)
        similarAndCoordinatingColorTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                similarAndCoordinatingColorViewPager.currentItem = tab.position
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

        // Shows the colors at once if the bound data already had them; otherwise this does nothing
        // until the observer fires.
        loadData(cardData)
    }

    private fun init() {
        // Observers owned by the activity are cleared before registering, so re-running init does
        // not stack duplicate observers on the shared LiveData.
        model.similarAndCoordinatingColorLiveData.removeObservers((context as AbstractActivity))
        model.similarAndCoordinatingColorLiveData.observe((context as AbstractActivity), Observer {
            // Saves the fetched result into the bound data so later reloads keep it, then
            // refreshes the pages.
            similarAndCoordinatingColorItemData?.similarAndCoordinatingColor = it
            loadData(similarAndCoordinatingColorItemData)
        })

        model.similarAndCoordinatingColorLiveDataForPIP.removeObservers((context as AbstractActivity))
        model.similarAndCoordinatingColorLiveDataForPIP.observe((context as AbstractActivity), Observer {
            // Opens the product page of the top-selling item for the color
            it.topSellers?.itemId?.let {
                // Starts the product page with the top seller's itemId as "productID"; nothing
                // happens when topSellers or itemId is null.
                val intent = Intent(context, PIPActivityGraph::class.java)
                intent.putExtra("productID", it)
                context.startActivity(intent)
            }
        })

        model.pipLiveDataForFavorite.removeObservers((context as AbstractActivity))
        model.pipLiveDataForFavorite.observe((context as AbstractActivity), Observer {
            // The feature flag decides which activity type the context is cast to before adding
            // the color.
            if (Environment.isFeatureActive("EnableGraphQLInPIP")) {
                (context as PIPActivityGraph?)?.onAddColorToList(it)
            } else {
                (context as PIPActivity?)?.onAddColorToList(it)
            }
        })
    }

    private fun loadData(cardData: SimilarAndCoordinatingColorItemData?) {
        // Anchors are dropped, then at most four colors are kept; a null isAnchor counts as not an
        // anchor. For example, six colors with one anchor give five, and the first four are shown.
        cardData?.similarAndCoordinatingColor?.let { similarAndCoordinatingColor ->
            var pagerAdapter =
                similarAndCoordinatingColorViewPager.adapter as SimilarAndCoordinatingColorFragmentPagerAdapter?
            pagerAdapter?.similarColors = similarAndCoordinatingColor.similarColors
                ?.filterNot { it.isAnchor == true }
                ?.take(4)
                ?.toMutableList()
            pagerAdapter?.coordinatingColors = similarAndCoordinatingColor.coordinatingColors
                ?.filterNot { it.isAnchor == true }
                ?.take(4)
                ?.toMutableList()
            // Pushes both trimmed lists into their fragments and notifies the pager.
            pagerAdapter?.update()

            this@SimilarAndCoordinatingColorCard.showCard()
        }
    }

    // Handles only events tagged with this card's hashCode. It saves the new brand and color
    // number into the bound data before fetching.
    fun onEventMainThread(event: SimilarCoordinatingColorClickEvent?) {
        if (event?.hashCode == this@SimilarAndCoordinatingColorCard.hashCode()) {
            event.similarAndCoordinatingColor?.let {
                similarAndCoordinatingColorItemData?.brand = it.colorBrand
                similarAndCoordinatingColorItemData?.colorNumber = it.colorNumber
                model.fetchDetails(
                    it.colorBrand,
                    it.colorNumber,
                    SimilarAndCoordinatingColorViewModel.FetchType.REFRESH_PIP
                )
            }
        }
    }

    // A matching event starts a FAVORITE fetch, whose result reaches the pipLiveDataForFavorite
    // observer; the bound data is left unchanged.
    fun onEventMainThread(event: SimilarCoordinatingColorFavoriteClickEvent?) {
        if (event?.hashCode == this@SimilarAndCoordinatingColorCard.hashCode()) {
            event.similarAndCoordinatingColor?.let {
                model.fetchDetails(it.colorBrand, it.colorNumber, SimilarAndCoordinatingColorViewModel.FetchType.FAVORITE)
            }
        }
    }
}
