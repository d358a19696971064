/*
 * Drives a RecyclerView from the activity-scoped PLPSearchViewModel. On first creation it starts a
 * new search from its arguments, and every searchCompleted event hides the progress bar and
 * redraws. The adapter reads plpItemList directly on each call, so the view model's list is the
 * only data source and nothing is copied. SKU rows open the product page; any other row acts as
 * the footer that asks for the next page.
 */
package com.garbetor.instore.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.databinding.FragmentPlpInstoreBinding
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphplp.cards.sku.SkuCardGraph
import com.garbetor.graphplp.cards.sku.SkuItemDataGraph
import com.garbetor.graphplp.viewmodel.PLPSearchViewModel
import com.garbetor.search.plp.base.PLPItemType
import com.garbetor.search.plp.base.SearchStatus

/**
 * The in-store product list (`plp_instore_fragment` of the in-store navigation): what the search term (or category)
 * of its arguments finds at the user's store, from the graph services' search, a page at a time; a row opens its
 * product's page. Its search state is the activity's, which a screen before it may have filled.
 */
class PLPInStoreFragment : Fragment() {

    /**
     * The activity is the owner, so the search state outlives this fragment and is shared with
     * other screens of the same activity.
     */
    private val searchViewModel: PLPSearchViewModel by viewModels({ requireActivity() })
    private lateinit var binding: FragmentPlpInstoreBinding
    private val adapter = PLPInStoreAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPlpInstoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mainRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.mainRecyclerView.adapter = adapter
        // Observed with the view's lifecycle, so a recreated view gets a fresh observer and the
        // old one stops with its view.
        searchViewModel.searchCompleted.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            showResults()
        }
        // Missing arguments become empty strings, which count as no search.
        val searchTerm = arguments?.getString("searchTerm") ?: ""
        val categoryId = arguments?.getString("categoryId") ?: ""
        // A new search runs only on first creation with a term or category; after recreation, or
        // without either, the results the view model already holds are shown.
        if (savedInstanceState == null && (searchTerm.isNotEmpty() || categoryId.isNotEmpty())) {
            searchViewModel.searchTerm = searchTerm
            searchViewModel.navParam = categoryId
            // The title falls back to the term, so a category opened with neither subTitle nor
            // term gets an empty title.
            searchViewModel.searchTitle = arguments?.getString("subTitle") ?: searchTerm
            makeSearchRequest(SearchStatus.NEW_SEARCH)
        } else {
            showResults()
        }
    }

    private fun makeSearchRequest(searchStatus: SearchStatus) {
        binding.progressBar.visibility = View.VISIBLE
        searchViewModel.makeSearchRequest(searchStatus)
    }

    /** The products found, or the in-store search's "no results" when there are none. */
    private fun showResults() {
        // Clearing first keeps repeated calls from stacking several no-results views.
        binding.plpResultsContainer.removeAllViews()
        if (searchViewModel.plpItemList.isEmpty()) {
            layoutInflater.inflate(R.layout.instore_search_no_results, binding.plpResultsContainer, true)
        }
        adapter.notifyDataSetChanged()
    }

    private fun openProduct(itemId: String) {
        startActivity(Intent(requireContext(), PIPActivityGraph::class.java).putExtra("productID", itemId))
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    private inner class PLPInStoreAdapter : RecyclerView.Adapter<Holder>() {

        override fun getItemCount() = searchViewModel.plpItemList.size

        /**
         * The item type's ordinal is the view type, matched again in onCreateViewHolder.
         */
        override fun getItemViewType(position: Int) = searchViewModel.plpItemList[position].itemType.ordinal

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // Every type other than SKU gets the footer layout with its load-more button.
            val view: View = if (viewType == PLPItemType.SKU.ordinal) {
                SkuCardGraph(parent.context)
            } else {
                layoutInflater.inflate(R.layout.plp_footer, parent, false)
            }
            // Set here because a card built in code has no layout parameters from a parent, and
            // footers get the same full width.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = searchViewModel.plpItemList[position]
            if (item.itemType == PLPItemType.SKU) {
                val data = item.data as SkuItemDataGraph
                (holder.itemView as SkuCardGraph).bindData(data)
                // A product without an item id leaves its row tappable but doing nothing.
                holder.itemView.setOnClickListener { data.plpProduct.itemId?.let { openProduct(it) } }
            } else {
                holder.itemView.findViewById<Button>(R.id.plp_load_more).setOnClickListener {
                    makeSearchRequest(SearchStatus.LOAD_MORE)
                }
            }
        }
    }
}
