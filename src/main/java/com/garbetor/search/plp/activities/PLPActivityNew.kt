/*
 * Runs product list searches and draws their answers. onCreate picks how to start from the intent,
 * in a fixed order; each new search goes through onSearchInitiated, which replaces searchData,
 * then makePLPRequest, which shows progress and asks PLPNetworkUtils. Answers come as events and
 * count only when they carry the current searchData object, or this screen's hashCode for the
 * special buy. showResults then redraws titles, counts and controls, and PLPAdapter builds rows
 * from searchData. Sort and refine dialogs edit searchData in place and ask again with REFINE;
 * typeAheadTerm and keepInView carry state from a request to its late answer.
 */
package com.garbetor.search.plp.activities

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.analytics.PLPAnalyticsDataLayer
import com.garbetor.fetch.api.FetchActivity
import com.garbetor.product.model.PLPParcelable
import com.garbetor.product.network.response.plp.Dimension
import com.garbetor.search.plp.base.PLPBaseView
import com.garbetor.search.plp.base.PLPItemType
import com.garbetor.search.plp.base.SearchStatus
import com.garbetor.search.plp.data.PLPSearchData
import com.garbetor.search.plp.utils.SBOTDNetworkUtils
import com.garbetor.core.events.SbotdReceivedEvent
import com.garbetor.search.plp.views.sbotd.SBOTDPLPHeaderView
import com.garbetor.search.plp.events.PLPSearchCallbackEvent
import com.garbetor.search.plp.interfaces.SearchInterface
import com.garbetor.search.plp.utils.PLPNetworkUtils
import com.garbetor.search.plp.views.footer.FooterItemData
import com.garbetor.search.plp.views.nrf.NRFItemData
import com.garbetor.search.plp.views.nrf.nrf_new.NRFViewNew
import com.garbetor.search.plp.views.skuitem.SkuCard
import com.garbetor.search.plp.views.skuitem.SkuItemData
import com.garbetor.search.plp.views.storeinfo.StoreInfoViewHolder
import com.garbetor.search.voice.VoiceSearchMediaPlayerService
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicReference

/**
 * The product list: searches by keyword (typed with type-ahead suggestions, or handed in) or by
 * category, for the chosen store, and lists what it finds with prices; sort, refinements and
 * paging ask again; a search that finds nothing shows the no-results row, one that finds a single
 * product opens its page. A list already searched comes in as "PLP_PRE_FETCHED_INPUT".
 */
class PLPActivityNew : FetchActivity(), SearchInterface {

    /**
     * The one search everything reads: titles, dialogs and adapter rows. A new search replaces the
     * object; sort and refine edit it in place, so their answers still pass the identity check in
     * the search event handler.
     */
    private var searchData = PLPSearchData()
    private lateinit var searchBox: EditText
    private lateinit var typeAheadList: ListView
    private lateinit var adapter: PLPAdapter
    /**
     * The latest trimmed box text that suggestions may be shown for; null once a search starts, so
     * late suggestions fail the match.
     */
    private var typeAheadTerm: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plp_new)
        searchBox = findViewById(R.id.plp_search_et)
        typeAheadList = findViewById(R.id.plp_typeahead_list)
        adapter = PLPAdapter()
        val recycler = findViewById<RecyclerView>(R.id.plp_recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        setUpSearchBox()
        findViewById<Button>(R.id.plp_sort).setOnClickListener { showSortOptions() }
        findViewById<Button>(R.id.plp_refine).setOnClickListener { showRefinements() }

        // Results already searched, shown as they are without a new request.
        val preFetched = intent.getSerializableExtra("PLP_PRE_FETCHED_INPUT") as? PLPSearchData
        val keyword = intent.getStringExtra("SEARCH_KEYWORD")
        // Only deep links whose host is plp count; the last path segment is the category, e.g. a
        // link ending in /plp/123 gives "123", later made "N-123".
        val category = intent.data?.takeIf { it.host == "plp" }?.lastPathSegment
        val plpInput = intent.getParcelableExtra<PLPParcelable>("PLP_INPUT")
        // The first true branch wins: a pre-fetched list beats a special buy, which beats a
        // keyword, then a deep-link category, then the parcel's category, then its last search
        // term; with none of these the user types.
        when {
            preFetched != null -> {
                searchData = preFetched
                showResults()
            }
            intent.getBooleanExtra("IS_FROM_SBOTD", false) -> {
                // the special buy of the day: its products come from the special buy service
                findViewById<View>(R.id.plp_progress).visibility = View.VISIBLE
                // The screen's hashCode goes with the request so the answer event can be matched
                // to this screen.
                SBOTDNetworkUtils.makeSBOTDRequest(hashCode())
            }
            !keyword.isNullOrEmpty() -> {
                if (intent.getBooleanExtra(getString(R.string.from_voice_search), false)) {
                    showVoiceBanner(keyword)
                }
                // The keyword is also the title.
                onSearchInitiated(keyword, keyword, "")
            }
            category != null -> onSearchInitiated("", intent.getStringExtra("PLP_TITLE") ?: "", category)
            plpInput?.categoryId != null -> onSearchInitiated("", plpInput.subTitle ?: "", plpInput.categoryId)
            // The !! holds because the condition above is true only when plpInput is not null.
            !plpInput?.lastSearchTerm.isNullOrEmpty() -> onSearchInitiated(plpInput!!.lastSearchTerm, plpInput.lastSearchTerm, "")
            else -> {
                // a new search: the user types it
                searchBox.requestFocus()
                showVirtualKeypad()
            }
        }
    }

    override fun shouldShowBottomNavigationView(): Boolean = false

    override fun isToolBarDefaultItemsRequired(): Boolean = false

    private fun setUpSearchBox() {
        searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val term = s.toString().trim()
                typeAheadTerm = term
                // Fewer than two characters, or a box without focus, hides suggestions without
                // asking: "a" hides, "ab" asks.
                if (term.length < 2 || !searchBox.hasFocus()) {
                    typeAheadList.visibility = View.GONE
                    return
                }
                PLPNetworkUtils.getTypeAheadSuggestions(term) { items ->
                    // only the answer for what the box still holds
                    if (term == typeAheadTerm) {
                        // Each answer gets a new adapter over the suggestions' terms, replacing
                        // the old list.
                        typeAheadList.adapter = ArrayAdapter(this@PLPActivityNew, android.R.layout.simple_list_item_1, items.map { it.term })
                        typeAheadList.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
                    }
                }
            }
        })
        // A tapped suggestion is searched as both keyword and title.
        typeAheadList.setOnItemClickListener { parent, _, position, _ ->
            val term = parent.getItemAtPosition(position) as String
            onSearchInitiated(term, term, "")
        }
        searchBox.setOnEditorActionListener { view: TextView, actionId: Int, _: KeyEvent? ->
            val keyword = view.text.toString().trim()
            // an empty search does nothing
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) && keyword.isNotEmpty()) {
                onSearchInitiated(keyword, keyword, "")
            }
            // True marks every editor action handled, searched or not, so the editor's own
            // handling of it does not run.
            true
        }
    }

    /** A new search by keyword, or by category when the keyword is empty. */
    override fun onSearchInitiated(keyword: String, searchTitle: String, categoryId: String) {
        if (keyword.isNotEmpty()) {
            // setText runs the text watcher, which may ask for suggestions for the keyword;
            // resetting typeAheadTerm after this makes that answer fail the watcher's match.
            searchBox.setText(keyword)
        }
        // suggestions still on their way are for a search that is over
        typeAheadTerm = null
        typeAheadList.visibility = View.GONE
        // Without focus, later text changes hide suggestions without asking for them.
        searchBox.clearFocus()
        hideVirtualKeypad()
        // A fresh object drops the last search's sort, refinements and rows; answers still on
        // their way for the old object are ignored by the identity check.
        searchData = PLPSearchData().apply {
            if (keyword.isNotEmpty()) {
                this.keyword = keyword
            } else {
                // Category ids get the "N-" prefix once: "123" becomes "N-123", while "N-123"
                // stays as it is.
                navParam = if (categoryId.startsWith("N-")) categoryId else "N-$categoryId"
            }
            // An empty title is stored as null so showResults falls back to the keyword, the
            // breadcrumbs or the default title.
            this.searchTitle = searchTitle.ifEmpty { null }
        }
        makePLPRequest(SearchStatus.NEW_SEARCH, null)
    }

    /** Asks for the list again for the status; the item, when given, is kept in view. */
    fun makePLPRequest(searchStatus: SearchStatus, itemId: String?) {
        // Set before asking; showResults reads it when the answer comes.
        keepInView = itemId
        findViewById<View>(R.id.plp_progress).visibility = View.VISIBLE
        // The answer is taken up only through a PLPSearchCallbackEvent carrying this same
        // searchData object.
        PLPNetworkUtils.makePLPRequest(searchData, searchStatus)
    }

    /**
     * Product id to scroll back to after the next answer, null for no scroll; it stays until the
     * next request sets it again.
     */
    private var keepInView: String? = null

    /** The store changed (the store row's store finder dialog): the same search at the new store. */
    fun refreshData() {
        // REFINE keeps searchData as it is: keyword or category, sort and refinements.
        makePLPRequest(SearchStatus.REFINE, null)
    }

    fun onEventMainThread(event: SbotdReceivedEvent) {
        // Answers to other screens' special buy requests carry another hashCode and are left
        // alone.
        if (event.hashcode != hashCode()) {
            return
        }
        findViewById<View>(R.id.plp_progress).visibility = View.GONE
        // With no products the error dialog shows, and the return leaves searchData as it was.
        searchData = event.sbotdProducts ?: return showNetworkErrorDialog()
        findViewById<SBOTDPLPHeaderView>(R.id.plp_sbotd_header).setSpecialBuy(event.tagline, searchData.startDate, searchData.endDate)
        showResults()
    }

    fun onEventMainThread(event: PLPSearchCallbackEvent) {
        // A reference check: an answer for any other object, such as one a newer search replaced,
        // is dropped, and the progress stays up for the current request.
        if (event.plpSearchData !== searchData) {
            return
        }
        findViewById<View>(R.id.plp_progress).visibility = View.GONE
        if (!event.isSuccess) {
            showNetworkErrorDialog()
            return
        }
        // Only a new search with exactly "1" found and a product id opens the product page; a sort
        // or refine down to one result does not. The list is still drawn beneath it.
        if (event.searchStatus == SearchStatus.NEW_SEARCH && searchData.allProducts == "1" && searchData.itemIdForPIP != null) {
            openProduct(searchData.itemIdForPIP!!)
        }
        showResults()
        setAnalytics()
    }

    private fun showResults() {
        // The count text if it parses, else the products held: "1,234" or null gives skus.size.
        val total = searchData.allProducts?.toIntOrNull() ?: searchData.skus.size
        // Keyword searches are titled by the search title or the keyword; category lists by their
        // breadcrumbs joined with " > ", or by the title when there are none.
        val title = if (searchData.keyword != null) {
            getString(R.string.plp_results_for, searchData.searchTitle ?: searchData.keyword)
        } else {
            searchData.breadCrumbs?.joinToString(" > ", transform = PLPActivityNewSetAnalyticsClosure11) ?: searchData.searchTitle
        }
        findViewById<TextView>(R.id.plp_title).text = title
        setToolBarTitle(searchData.searchTitle ?: searchData.keyword ?: getString(R.string.plp_search))
        // The plural form follows total, and total fills the number.
        findViewById<TextView>(R.id.plp_count).text = resources.getQuantityString(R.plurals.plp_result_count, total, total)
        // Any sort other than best match counts as a chosen sort.
        val sorted = searchData.sortBy != "bestmatch"
        // A sort pair that is not listed labels as the first option.
        findViewById<Button>(R.id.plp_sort).text = getString(R.string.plp_sort_by, sortLabels()[sortIndex()])
        // The refine label shows a count only when refinements are chosen.
        findViewById<Button>(R.id.plp_refine).text = if (searchData.refinements.isEmpty()) getString(R.string.plp_refine)
                else getString(R.string.plp_refine_count, searchData.refinements.size)
        // The controls stay even with zero results while a sort or refinement is set, so the user
        // can undo what emptied the list.
        findViewById<View>(R.id.plp_controls).visibility = if (total > 0 || sorted || searchData.refinements.isNotEmpty()) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
        // Scrolls back to the kept product if it is still among the products.
        keepInView?.let { id ->
            val position = searchData.skus.indexOfFirst { it.itemId == id }
            if (position >= 0) {
                // The +1 skips the store row, which is there whenever a product was found: skus
                // index 3 becomes list position 4.
                findViewById<RecyclerView>(R.id.plp_recycler).scrollToPosition(position + 1)
            }
        }
    }

    /** Tells analytics which list shows: the search, or the category's place among its departments. */
    fun setAnalytics() {
        // A keyword marks a search, otherwise a category browse.
        AnalyticsModel.searchType = if (searchData.keyword != null) "search" else AnalyticsModel.PRODUCT_FINDING_METHOD_BROWSE
        // Breadcrumbs joined by ">" without spaces; null when there are none.
        AnalyticsModel.linkName = searchData.breadCrumbs?.joinToString(">", transform = PLPActivityNewSetAnalyticsClosure9)
        // An empty product list sends "no search results" instead of "plp view".
        PLPAnalyticsDataLayer(AnalyticsBaseLayer()).trackEvent(if (searchData.skus.isEmpty()) "no search results" else "plp view")
    }

    /**
     * The labels' order must match sortKeys, since both are read at the same index.
     */
    private fun sortLabels() = resources.getStringArray(R.array.plp_sort_options)

    /** Sort choices, in the order of plp_sort_options: best match, price up, price down, name. */
    private val sortKeys = arrayOf("bestmatch" to "asc", "price" to "asc", "price" to "desc", "name" to "asc")

    /**
     * Pair equality finds the current sort; a pair not listed, e.g. "name" with "desc", gives -1,
     * raised to 0, which is best match.
     */
    private fun sortIndex() = sortKeys.indexOf(searchData.sortBy to searchData.sortOrder).coerceAtLeast(0)

    private fun showSortOptions() {
        AlertDialog.Builder(this)
            .setTitle(R.string.plp_sort)
            .setSingleChoiceItems(sortLabels(), sortIndex()) { dialog, which ->
                searchData.sortBy = sortKeys[which].first
                searchData.sortOrder = sortKeys[which].second
                dialog.dismiss()
                // The top product's id is read now, before new rows replace the list, and handed
                // on with the REFINE request.
                PLPActivityNewMakePLPRequestClosure1x1(this, SearchStatus.REFINE, AtomicReference(firstShownItemId())).invoke()
            }
            .show()
    }

    /** The refinement groups, by their visual navigation place, "Get It Fast" last. */
    private fun sortedDimensions(): List<Dimension> = (searchData.dimensions ?: emptyList())
        .sortedWith(PLPActivityNewRetrieveSortedVisualNavDimensionInlinedSortByClosure())
        .sortedWith(PLPActivityNewRetrieveSortedVisualNavDimensionInlinedSortByClosure2())

    private fun showRefinements() {
        // One dialog row per refinement value, paired with its group; a group without refinements
        // adds no rows.
        val values = sortedDimensions().flatMap { d -> d.refinements.orEmpty().map { d to it } }
        // E.g. "Color: Red (12)": the group label, the value label, the record count.
        val labels = values.map { (d, r) -> "${d.label}: ${r.label} (${r.recordCount})" }.toTypedArray()
        // Checked from the chosen keys; taps update the array, and applying reads it.
        val checked = values.map { searchData.refinements.contains(it.second.refinementKey) }.toBooleanArray()
        AlertDialog.Builder(this)
            .setTitle(R.string.plp_refine)
            .setMultiChoiceItems(labels, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(R.string.plp_apply) { _, _ ->
                searchData.refinements = values.filterIndexed { i, _ -> checked[i] }.map { it.second.refinementKey }.toMutableList()
                // No product is kept in view after refining.
                PLPActivityNewMakePLPRequestClosure1x2(this, SearchStatus.REFINE, AtomicReference(null)).invoke()
            }
            .setNegativeButton(R.string.plp_clear_all) { _, _ ->
                searchData.refinements = mutableListOf()
                // Clear all drops every refinement and asks again for the same search.
                makePLPRequest(SearchStatus.REFINE, null)
            }
            .show()
    }

    /**
     * The layout manager must be the LinearLayoutManager set in onCreate. Position 0 (the store
     * row) and -1 (no rows) both map to the first product, and a position past the products gives
     * null; first visible 5 gives skus[4].
     */
    private fun firstShownItemId(): String? {
        val manager = findViewById<RecyclerView>(R.id.plp_recycler).layoutManager as LinearLayoutManager
        // the store's row stands above the first product
        return searchData.skus.getOrNull((manager.findFirstVisibleItemPosition() - 1).coerceAtLeast(0))?.itemId
    }

    /**
     * Shows what was heard. With spoken answers (TTS) and an answer recorded by the voice search,
     * it speaks the answer and lets the banner fade once the answer is over; else it fades soon.
     */
    private fun showVoiceBanner(spoken: String) {
        val banner = findViewById<CardView>(R.id.voice_search_banner)
        findViewById<TextView>(R.id.voice_search_banner_text).text = getString(R.string.plp_voice_heard, spoken)
        banner.visibility = View.VISIBLE
        // Both the TTS feature and the isAudioEnabled extra are needed to speak; otherwise the
        // banner just fades.
        if (Environment.isFeatureActive("TTS") && intent.getBooleanExtra("isAudioEnabled", false)) {
            // Registered before playback starts so the completion broadcast is not missed.
            LocalBroadcastManager.getInstance(this).registerReceiver(audioCompleteReceiver, IntentFilter("audio file complete"))
            // The recorded answer goes as a base64 MP3 data URI; an empty read gives the bare
            // prefix.
            VoiceSearchMediaPlayerService.startAudioService("data:audio/mp3;base64," + getAudioFile(), this)
        } else {
            // 3000 ms of showing, then the 500 ms fade.
            fadeVoiceBanner(3000)
        }
    }

    private fun fadeVoiceBanner(delay: Long) {
        val fade = AlphaAnimation(1f, 0f)
        // The fade waits delay ms before it starts.
        fade.startOffset = delay
        fade.duration = 500
        fade.setAnimationListener(PLPActivityNewAudioCompleteReceiverOnReceiveClosure1x1(this))
        findViewById<CardView>(R.id.voice_search_banner).startAnimation(fade)
    }

    /** The spoken answer ends: the banner fades. */
    private val audioCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Unregisters itself first, so a repeated broadcast does not start the fade again.
            LocalBroadcastManager.getInstance(this@PLPActivityNew).unregisterReceiver(this)
            fadeVoiceBanner(0)
        }
    }

    /** The voice search's recorded answer (base64 lines, joined), empty when there is none. */
    private fun getAudioFile(): String {
        // Any failure, such as a missing file, gives an empty string.
        return try {
            // use closes the stream, even when reading fails.
            openFileInput("voice_search_audio.txt").use { inputStream ->
                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                val audio = StringBuilder()
                val line = AtomicReference<String?>()
                while (PLPActivityNewGetAudioFileClosure(line, bufferedReader).invoke() != null) {
                    audio.append(line.get())
                }
                audio.toString()
            }
        } catch (e: Exception) {
            ""
        }
    }

    override fun onDestroy() {
        // Covers a screen closed while the answer plays; LocalBroadcastManager ignores a receiver
        // it no longer holds.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(audioCompleteReceiver)
        super.onDestroy()
    }

    private fun openProduct(itemId: String) {
        val intent = Intent(this, com.garbetor.pip.activities.PIPActivity::class.java)
        // The product page reads the id under "productID".
        intent.putExtra("productID", itemId)
        startActivity(intent)
        startActivityAnimation("foldback")
    }

    override fun launchPIP(productId: String) = openProduct(productId)

    /**
     * The footer callback does the same as the load more button.
     */
    override fun onLoadMore(footerItemData: FooterItemData) = makePLPRequest(SearchStatus.LOAD_MORE, null)

    override fun onBackPressed() {
        // Back first closes open suggestions; only the next back leaves the screen.
        if (typeAheadList.visibility == View.VISIBLE) {
            typeAheadList.visibility = View.GONE
            return
        }
        super.onBackPressed()
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** The list's rows: the store's row above the products found, then the search's rows. */
    private inner class PLPAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The store row shows only when products were found, so a no-results list has none.
         */
        private fun storeRows() = if (searchData.skus.isEmpty()) 0 else 1

        override fun getItemCount() = storeRows() + searchData.plpItemList.size

        /**
         * The store row's type is -1; other rows use their kind's ordinal, not plpItemTypeId, so
         * the two never clash.
         */
        override fun getItemViewType(position: Int) =
            if (position < storeRows()) STORE_INFO_TYPE else searchData.plpItemList[position - storeRows()].itemType.ordinal

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == STORE_INFO_TYPE) {
                return StoreInfoViewHolder(parent.context).apply {
                    baseView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            // values()[viewType] maps the ordinal back to the kind.
            val view: View = when (PLPItemType.values()[viewType]) {
                PLPItemType.SKU -> SkuCard(parent.context)
                PLPItemType.NRF -> NRFViewNew(parent.context)
                PLPItemType.FOOTER -> layoutInflater.inflate(R.layout.plp_footer, parent, false)
            }
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return Holder(view)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is StoreInfoViewHolder) {
                holder.bindData(null)
                return
            }
            // Row positions shift by the store row.
            val item = searchData.plpItemList[position - storeRows()]
            when (item.itemType) {
                PLPItemType.SKU -> {
                    val data = item.data as SkuItemData
                    (holder.itemView as PLPBaseView<SkuItemData>).bindData(data)
                    // A click opens the product only when the card has a sku with an id.
                    holder.itemView.setOnClickListener { data.sku?.itemId?.let { openProduct(it) } }
                }
                PLPItemType.NRF -> (holder.itemView as PLPBaseView<NRFItemData>).bindData(item.data as NRFItemData)
                // The listener is set on every bind, so a reused footer always asks for the next
                // page.
                PLPItemType.FOOTER -> holder.itemView.findViewById<Button>(R.id.plp_load_more).setOnClickListener {
                    makePLPRequest(SearchStatus.LOAD_MORE, null)
                }
            }
        }
    }

    companion object {
        /** The view type of the store's row, apart from the search's row kinds. */
        private const val STORE_INFO_TYPE = -1
    }
}
