/*
 * Shows a product list that the view model fills and keeps across recreation. onCreate picks the
 * source in this order: a pre-fetched list, the special buy of the day, a keyword, a category,
 * else an empty list. Searches report back through searchCompleted; the special buy reports
 * through an event-bus event matched on this activity's hash code. showResults redraws everything
 * from the view model. Compare ticks live on each SkuItemDataGraph, so the bar, the comparison and
 * its result all read and write the list itself.
 */
package com.garbetor.graphplp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.fetch.api.FetchActivity
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphplp.cards.sku.SkuCardGraph
import com.garbetor.graphplp.cards.sku.SkuItemDataGraph
import com.garbetor.graphplp.viewmodel.PLPSearchViewModel
import com.garbetor.product.model.PLPParcelable
import com.garbetor.search.plp.base.PLPItemType
import com.garbetor.search.plp.base.SearchStatus
import com.garbetor.search.plp.data.PLPSearchData
import com.garbetor.search.plp.utils.SBOTDNetworkUtils
import com.garbetor.core.events.SbotdReceivedEvent

/**
 * The graph product list: what a keyword ("SEARCH_KEYWORD") or a category ("PLP_INPUT") finds at the user's store,
 * from the graph services' search, a page at a time; a list already made comes in as "PLP_PRE_FETCHED_INPUT". A row
 * opens its product's page; in compare mode the shopper ticks products and compares two or more of them.
 */
class PLPActivityGraph : FetchActivity() {

    /**
     * This is set first in onCreate. Being a ViewModel, its list outlives rotation.
     */
    private lateinit var viewModel: PLPSearchViewModel
    /**
     * The adapter reads the view model's list directly, so every change to that list must be
     * followed by a notify.
     */
    private val adapter = PLPGraphAdapter()
    /**
     * This is a plain field, so compare mode resets to off when the activity is recreated.
     */
    var isCompareMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plp_graph)
        viewModel = ViewModelProvider(this).get(PLPSearchViewModel::class.java)
        // Adding the view model as a lifecycle observer lets it react to this activity's
        // lifecycle.
        lifecycle.addObserver(viewModel)
        val recycler = findViewById<RecyclerView>(R.id.plp_graph_recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        findViewById<Button>(R.id.plp_graph_compare).setOnClickListener {
            // Toggling compare mode rebinds every card, since cards show their tick boxes from
            // this flag.
            isCompareMode = !isCompareMode
            adapter.notifyDataSetChanged()
            updateCompareBar()
        }
        findViewById<Button>(R.id.plp_graph_compare_go).setOnClickListener { openComparison() }
        // A null or false completion counts as a failure and shows the error dialog.
        viewModel.searchCompleted.observe(this) { done ->
            findViewById<View>(R.id.plp_graph_progress).visibility = View.GONE
            if (done == true) showResults() else showNetworkErrorDialog()
        }
        // After recreation, a non-empty list is shown as is, with no new request. An empty list
        // runs the source choice again.
        if (savedInstanceState != null && viewModel.plpItemList.isNotEmpty()) {
            showResults()
            return
        }

        val preFetched = intent.getSerializableExtra("PLP_PRE_FETCHED_INPUT") as? PLPSearchData
        val keyword = intent.getStringExtra("SEARCH_KEYWORD")
        val plpInput = intent.getParcelableExtra<PLPParcelable>("PLP_INPUT")
        // Earlier branches win: an intent with both a keyword and PLP_INPUT searches the keyword.
        when {
            preFetched != null -> {
                viewModel.currentSearchStatus = SearchStatus.PRE_FETCH_SEARCH
                viewModel.searchTitle = preFetched.searchTitle ?: ""
                // The total stays text. A missing one becomes "0".
                viewModel.totalResults = preFetched.allProducts ?: "0"
                viewModel.updatePLPItemList(preFetched.plpItemList)
                showResults()
            }
            intent.getBooleanExtra("IS_FROM_SBOTD", false) -> {
                // the special buy of the day: its products come from the special buy service
                findViewById<View>(R.id.plp_graph_progress).visibility = View.VISIBLE
                // The hash code tags the request, so onEventMainThread can ignore answers meant
                // for other screens.
                SBOTDNetworkUtils.makeSBOTDRequest(hashCode())
            }
            // A keyword search has no navigation parameter and uses the keyword as its title.
            !keyword.isNullOrEmpty() -> search(keyword, "", keyword)
            // The null check makes plpInput non-null here. A missing subtitle gives an empty
            // title.
            plpInput?.categoryId != null -> search("", plpInput.categoryId, plpInput.subTitle ?: "")
            else -> showResults()
        }
    }

    /**
     * This screen hides the bottom navigation.
     */
    override fun shouldShowBottomNavigationView(): Boolean = false

    /**
     * The event bus calls this by its name on the main thread. Events for other hash codes are
     * skipped.
     */
    fun onEventMainThread(event: SbotdReceivedEvent) {
        if (event.hashcode != hashCode()) {
            return
        }
        findViewById<View>(R.id.plp_graph_progress).visibility = View.GONE
        // Special-buy data without products counts as a failed request.
        val deals = event.sbotdProducts ?: return showNetworkErrorDialog()
        // The header shows the tagline and the deal's start and end dates.
        findViewById<com.garbetor.search.plp.views.sbotd.SBOTDPLPHeaderView>(R.id.plp_sbotd_header).setSpecialBuy(event.tagline, deals.startDate, deals.endDate)
        viewModel.currentSearchStatus = SearchStatus.PRE_FETCH_SEARCH
        viewModel.searchTitle = deals.searchTitle ?: getString(R.string.SBOTD)
        // Without a total, the number of rows received is used: 24 rows gives "24".
        viewModel.totalResults = deals.allProducts ?: deals.plpItemList.size.toString()
        viewModel.updatePLPItemList(deals.plpItemList)
        showResults()
    }

    private fun search(keyword: String, navParam: String, title: String) {
        // The terms must be in the view model before the request, which reads them from there.
        viewModel.searchTerm = keyword
        viewModel.navParam = navParam
        viewModel.searchTitle = title
        makePLPRequest(SearchStatus.NEW_SEARCH)
    }

    private fun makePLPRequest(searchStatus: SearchStatus) {
        // The spinner is hidden again when searchCompleted or the special-buy event arrives.
        findViewById<View>(R.id.plp_graph_progress).visibility = View.VISIBLE
        viewModel.makeSearchRequest(searchStatus)
    }

    private fun showResults() {
        // A total that isn't a plain integer counts as 0 and shows the no-results text.
        val total = viewModel.totalResults.toIntOrNull() ?: 0
        setToolBarTitle(viewModel.searchTitle)
        findViewById<TextView>(R.id.plp_graph_title).text = viewModel.searchTitle
        findViewById<TextView>(R.id.plp_graph_count).text = if (total > 0) {
            resources.getQuantityString(R.plurals.plp_graph_result_count, total, total)
        } else {
            getString(R.string.plp_graph_no_results)
        }
        // Comparing needs two products, so the button shows only for more than one result.
        findViewById<View>(R.id.plp_graph_compare).visibility = if (total > 1) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
        updateCompareBar()
    }

    /**
     * The item IDs of ticked SKU rows, in list order. Rows without an ID are skipped.
     */
    private fun comparedItemIds(): ArrayList<String> = ArrayList(viewModel.plpItemList.mapNotNull {
        (it.data as? SkuItemDataGraph)?.takeIf { sku -> sku.isCompareChecked }?.plpProduct?.itemId
    })

    /** The compare mode's button: how many products are ticked; it compares two or more. */
    fun updateCompareBar() {
        findViewById<Button>(R.id.plp_graph_compare).setText(if (isCompareMode) R.string.plp_graph_compare_done else R.string.plp_graph_compare)
        val compare = findViewById<Button>(R.id.plp_graph_compare_go)
        // One ticked product shows a count of 1 with the button disabled. Two or more enable it.
        val count = comparedItemIds().size
        compare.visibility = if (isCompareMode) View.VISIBLE else View.GONE
        compare.text = getString(R.string.plp_graph_compare_count, count)
        compare.isEnabled = count > 1
    }

    private fun openComparison() {
        val intent = Intent(this, ProductComparisonGraphQLActivity::class.java)
        // The comparison gets the ticked IDs in list order.
        intent.putStringArrayListExtra("ItemIds", comparedItemIds())
        // The request code lets onActivityResult tell this result from others.
        startActivityForResult(intent, COMPARE_REQUEST)
    }

    /** A product that the comparison let go of is no longer ticked. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == COMPARE_REQUEST && resultCode == Activity.RESULT_OK) {
            // Every row with the returned ID is unticked, then the list and the bar are redrawn.
            val itemId = data?.getStringExtra("UNSELECTED_ITEM_ID")
            viewModel.plpItemList.mapNotNull { it.data as? SkuItemDataGraph }
                .filter { it.plpProduct.itemId == itemId }
                .forEach { it.isCompareChecked = false }
            adapter.notifyDataSetChanged()
            updateCompareBar()
        }
    }

    private fun openProduct(itemId: String) {
        val intent = Intent(this, PIPActivityGraph::class.java)
        // The product page reads the item from "productID".
        intent.putExtra("productID", itemId)
        startActivity(intent)
        // The animation starts right after the product page is launched.
        startActivityAnimation("foldback")
    }

    /**
     * A bare holder, since each card binds itself.
     */
    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    private inner class PLPGraphAdapter : RecyclerView.Adapter<Holder>() {

        override fun getItemCount() = viewModel.plpItemList.size

        /**
         * The row type's ordinal serves as the view type, which onCreateViewHolder compares with
         * SKU.
         */
        override fun getItemViewType(position: Int) = viewModel.plpItemList[position].itemType.ordinal

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // SKU rows get a card built in code. Every other type gets the load-more footer.
            val view: View = if (viewType == PLPItemType.SKU.ordinal) {
                SkuCardGraph(parent.context)
            } else {
                layoutInflater.inflate(R.layout.plp_footer, parent, false)
            }
            // A view built in code has no layout params, so the row is set to full width here.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = viewModel.plpItemList[position]
            if (item.itemType == PLPItemType.SKU) {
                // A SKU row's data is expected to be a SkuItemDataGraph. Any other type would fail
                // this cast.
                val data = item.data as SkuItemDataGraph
                (holder.itemView as SkuCardGraph).bindData(data)
                // A product without an item ID doesn't open anything.
                holder.itemView.setOnClickListener { data.plpProduct.itemId?.let { openProduct(it) } }
            } else {
                holder.itemView.findViewById<Button>(R.id.plp_load_more).setOnClickListener {
                    // The footer asks for the next page. The view model keeps the search terms set
                    // earlier.
                    makePLPRequest(SearchStatus.LOAD_MORE)
                }
            }
        }
    }

    companion object {
        /**
         * This number only has to differ from this activity's other request codes.
         */
        private const val COMPARE_REQUEST = 7301
    }
}
