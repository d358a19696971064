/*
 * Shows a horizontal strip of pills that sums up the purchase-history filter state held in
 * PurchaseHistoryFilterViewModel. init must be called once with the view model after inflation. It
 * seeds the fixed filter-and-sort button, attaches the adapter and observers, and registers the
 * scroll listener. Pills live in refinementMapLine, an insertion-ordered map with one key per
 * filter type, so each type shows at most once and keeps its first position. Every change reaches
 * the adapter as a diffed list, and the bottom-sheet LiveData switches the strip between a dark
 * mode while the sheet is open and a light mode otherwise.
 */
package com.garbetor.user.Order.purchasehistoryfilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.search.plp.interfaces.SearchInterface
import com.garbetor.user.Order.purchasehistoryfilter.PurchaseHistoryFilterRepository.FilterType
import com.garbetor.user.Order.purchasehistoryfilter.PurchaseHistoryFilterRepository.ItemModel
import com.garbetor.user.fragments.hdacpermissions.B2BPermissionsManager
import com.garbetor.user.model.UserSession

import java.util.concurrent.atomic.AtomicReference

private const val KEY_SEARCH_LABEL = "SearchFilter"
private const val KEY_DATE_RANGE_LABEL = "DateFilter"
private const val KEY_PURCHASER_BUTTON_LABEL = "PurchaserButton"
private const val KEY_FILTER_BUTTON_LABEL = "FilterButton"
private const val KEY_SORT_BUTTON_LABEL = "SortButton"

class PurchaseHistoryRefinementsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Insertion order decides pill order. FilterButton is added first and never removed, so it
     * stays at position 0, which getItemViewType relies on.
     */
    private val refinementMapLine = mutableMapOf<String, ItemModel>()
    private lateinit var viewModel: PurchaseHistoryFilterViewModel

    init {
        val inflater = LayoutInflater.from(context)
        // Inflates the strip layout directly into this FrameLayout; the RecyclerView looked up by
        // id later comes from this layout.
        inflater.inflate(R.layout.plp_buy_it_again_refinements_view, this, true)
    }

    fun init(viewModel: PurchaseHistoryFilterViewModel) {

        val isBottomSheetOpen = AtomicReference<Boolean?>(false) // Shared state to track bottom sheet visibility

        this.viewModel = viewModel

        // Must be inserted before any observer runs so that the button is index 0 of the pill
        // list.
        refinementMapLine["FilterButton"] = ItemModel(resources.getString(R.string.label_filter_search), FilterType.FILTER_AND_SORT_BUTTON)

        findViewById<RecyclerView>(R.id.refinementsRecyclerView).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The adapter starts from a snapshot that holds only the button; later pills arrive
            // through notifyView diffs.
            adapter = RefinementsAdapter(refinementMapLine.values.toList(), 0)
        }

        // The context must be an AbstractActivity, because it is cast to act as lifecycle owner;
        // otherwise the cast throws. Date, purchaser and sort pills added on the first emission
        // keep that order after the button.
        viewModel.getFilterCriteriaLD().observe(context as AbstractActivity) { it ->
            PurchaseHistoryFilterRepository.DateFilters.values().forEach { displayDateFilter ->
                if (it.filterDateType == displayDateFilter.filterDateType) {
                    // Only a filterDateType that matches a DateFilters entry updates the date
                    // pill; otherwise the previous date pill, if any, stays.
                    refinementMapLine["DateFilter"] =
                        ItemModel(resources.getString(displayDateFilter.displayTextId), FilterType.DATE_FILTER)
                    notifyView()
                }
            }


            // Without the ORDER permission no purchaser pill is added.
            if(B2BPermissionsManager.isPermissionEnabled(B2BPermissionsManager.HDACPoliciesB2B.ORDER))
                addPurchaserFilter(it.purchaserFilter)

            addSortFilterPill(it.sortBy, it.sortOrder)
        }

        viewModel.getSearchCriteriaLD().observe(context as AbstractActivity) {
            // A null criteria or null search string removes the pill. An empty string still shows
            // a pill, labelled with a fixed string resource.
            if (it?.searchString == null) {
                refinementMapLine.remove("SearchFilter")
            } else {
                refinementMapLine["SearchFilter"] =
                    ItemModel(
                        if (it.searchString.isNullOrEmpty()) findViewById<LinearLayout>(R.id.content).resources.getString(
                            R.string.paypal
                        ) else it.searchString,
                        FilterType.SEARCH_FILTER
                    )
                // A search pill added for the first time goes to the end of the map, so scrolling
                // to the map size brings it into view.
                findViewById<RecyclerView>(R.id.refinementsRecyclerView).smoothScrollToPosition(refinementMapLine.size)
            }
            notifyView()

        }


        viewModel.shouldShowBottomSheet().observe(context as AbstractActivity) {
            isBottomSheetOpen.set(it) // Track the state of the bottom sheet
            // Each emission re-applies the mode, including the current value LiveData delivers
            // when observation starts.
            if (it) onBottomSheetOpen() else onBottomSheetClosed()
        }

        // The listener shares isBottomSheetOpen with the observer above, so it can re-apply the
        // current mode as items scroll.
        findViewById<RecyclerView>(R.id.refinementsRecyclerView).addOnScrollListener(PurchaseHistoryRefinementsViewInitClosure4(isBottomSheetOpen,this))
    }


    /**
     * Hands the adapter a fresh copy of the map values. The diff then turns a changed label into
     * an item change rather than an insert.
     */
    private fun notifyView() {
        (findViewById<RecyclerView>(R.id.refinementsRecyclerView).adapter as? RefinementsAdapter)?.submitList(
            refinementMapLine.values.toList())
    }

    private fun setDarkBackgroundForRefinementItems(){
        (0 .. refinementMapLine.size).forEach{
            // findViewHolderForAdapterPosition returns null for positions without an attached
            // holder, and those are skipped. Such pills get the right background when bound,
            // through toggleBackground.
            val viewHolder = findViewById<RecyclerView>(R.id.refinementsRecyclerView).findViewHolderForAdapterPosition(it)
            (viewHolder as? ViewHolderBackgroundHandler)?.setDarkBackground()
        }
    }

    private fun setLightBackgroundForRefinementItems(){
        (0 .. refinementMapLine.size).forEach{
            val viewHolder = findViewById<RecyclerView>(R.id.refinementsRecyclerView).findViewHolderForAdapterPosition(it)
            viewHolder?.let {
                (it as? ViewHolderBackgroundHandler)?.setLightBackground()
            }
        }
    }

    private fun addPurchaserFilter(purchaserFilter: String?){
        val userSession = UserSession.getInstance()
        refinementMapLine["PurchaserButton"] =
            ItemModel(
                if (purchaserFilter.equals("allOrders", true)) {
                    resources.getString(R.string.all_accounts)
                } else {
                    context.getString(
                        R.string.me,
                        userSession.userDetails.userName,
                        userSession.userDetails.lastName
                    )
                },
                FilterType.PURCHASER_FILTER
            )
        notifyView()
    }

    private fun addSortFilterPill(sortFilter:String?, sortOrder:String?){
        // Each array entry must have the form label|apiValue; an entry without the separator makes
        // the [1] lookup below throw.
        val sortList =
            context.resources.getStringArray(R.array.bottomsheet_purchase_history_sort)
                .map { it.split("|")[0] }.toMutableList()
        val sortValueList =
            context.resources.getStringArray(R.array.bottomsheet_purchase_history_sort)
                .map { it.split("|")[1] }
        // Pill text used when no API value matches sortFilter: the first label with the new-to-old
        // tag.
        var pillValue = sortList[0] + context.getString(R.string.newold_tag);

        // Example: if sortFilter equals the value at index 4 and sortOrder is asc, the pill reads
        // that label plus the low-to-high tag. A match at index 0 gets a date-order tag, and other
        // matches show the bare label.
        sortValueList.forEachIndexed { index, value ->
            if (value == sortFilter) {
                if (index == 0) {
                    pillValue = if (sortOrder == "desc") {
                        sortList[index] + context.getString(R.string.newold_tag)
                    } else {
                        sortList[index] + context.getString(R.string.oldnew_tag)
                    }
                } else if (index == 4) {
                    pillValue =
                        sortList[index] + if (sortOrder == "desc") context.getString(R.string.high_low_tag) else context.getString(
                            R.string.low_high_tag
                        )
                } else {
                    pillValue = sortList[index]
                }
            }
        }
        refinementMapLine["SortButton"] = ItemModel(pillValue, FilterType.SORT_FILTER)
        notifyView()
    }

    /**
     * Lets the strip switch pill backgrounds without knowing which holder type it has.
     */
    interface ViewHolderBackgroundHandler{
        fun setDarkBackground()
        fun setLightBackground()
    }


    /**
     * Position 0 always uses the button layout. Its holder never reads the ItemModel and sets no
     * text.
     */
    inner class RefinementsAdapter(var list: List<ItemModel>, var line : Int? = 0) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var itemFilterSearchButtonPill = 0
        private val itemFilterSelectedButtonPill = 1
        /**
         * Set by onBottomSheetOpen and onBottomSheetClosed, and read on every bind so holders
         * created or rebound later match the current mode.
         */
        var isDarkBackgroundMode = false;

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == itemFilterSearchButtonPill) { // Filter & sort button pill
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.purchase_history_refinements_view_button_item, parent, false)
                 FilterSearchButtonViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.plp_buy_it_again_refinements_item, parent, false
                )
                 SelectedRefinementsViewHolder(view)
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            if (holder is FilterSearchButtonViewHolder)
            {
                holder.bindView()
                toggleBackground(holder)
            }
            else if (holder is SelectedRefinementsViewHolder) {
                holder.bindView(list[position])
                toggleBackground(holder)
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                itemFilterSearchButtonPill
            } else {
                itemFilterSelectedButtonPill
            }
        }

        private fun toggleBackground(backgroundHandler : ViewHolderBackgroundHandler){
            if(isDarkBackgroundMode)
                backgroundHandler.setDarkBackground()
            else
                backgroundHandler.setLightBackground()
        }

        fun submitList(newList: List<ItemModel>) {
            // The diff is computed against the old list before it is replaced. dispatchUpdatesTo
            // then triggers binds that read the new list.
            val diffCallback = PillsDiffCallback(list, newList)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            list = newList
            diffResult.dispatchUpdatesTo(this)
        }


    }

    inner class PillsDiffCallback(
        private var oldList: List<ItemModel>,
        private var newList: List<ItemModel>
    ) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Pills are identified by filter type, one per type, so a changed label counts as a
            // content change of the same item.
            return oldList[oldItemPosition].filterType == newList[newItemPosition].filterType
        }

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses ItemModel equality, so a pill rebinds only when its value differs.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    inner class SelectedRefinementsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ViewHolderBackgroundHandler {
        fun bindView(item: ItemModel)
        {
            itemView.findViewById<TextView>(R.id.label).text = item.name
             // The listener is replaced on every bind, so a recycled holder forwards the filter
             // type of its current pill.
             itemView.findViewById<LinearLayout>(R.id.layoutContainer).setOnClickListener {
                 viewModel.onPillClick(item.filterType)
             }
        }

        override fun setDarkBackground() {
            itemView.findViewById<LinearLayout>(R.id.layoutContainer).background = ContextCompat.getDrawable(
                context,
                R.drawable.topfilter_white_oneitem_darkgreyshadow
            )
        }

        override fun setLightBackground() {
            itemView.findViewById<LinearLayout>(R.id.layoutContainer).background = ContextCompat.getDrawable(
                context,
                R.drawable.topfilter_button_background_white_oneitem
            )
        }

    }

    inner class FilterSearchButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) , ViewHolderBackgroundHandler {
        fun bindView()
        {
            // Opens the sheet directly rather than going through onPillClick.
            itemView.findViewById<LinearLayout>(R.id.content).setOnClickListener {
                viewModel.setBottomSheetVisibility(true)
            }
        }

        override fun setDarkBackground() {
            // Dark mode shows the tint overlay and flips the chevron upside down; light mode
            // undoes both.
            itemView.findViewById<View>(R.id.filterTint).visibility = VISIBLE
            itemView.findViewById<LinearLayout>(R.id.content).background = ContextCompat.getDrawable(context, R.drawable.filtersort_button_background_darkgrey)
            // The chevron lookup is null-safe, so the call also works with a layout that has no
            // chevron.
            itemView.findViewById<ImageView>(R.id.iv_chevron)?.scaleY = -1f
        }

        override fun setLightBackground() {
            itemView.findViewById<View>(R.id.filterTint).visibility =  GONE
            itemView.findViewById<LinearLayout>(R.id.content).background = ContextCompat.getDrawable(context,R.drawable.filtersort_button_background_orange)
            itemView.findViewById<ImageView>(R.id.iv_chevron)?.scaleY = 1f
        }
    }


    // Helper function to handle UI updates when the bottom sheet opens
    internal fun onBottomSheetOpen() {
        // Skipped while the strip is not visible; the mode is then applied by a later call, such
        // as one from the scroll listener.
        if (visibility != VISIBLE) return

        val adapter = findViewById<RecyclerView>(R.id.refinementsRecyclerView)?.adapter as? RefinementsAdapter
        // Set before the attached holders are updated, so any holder bound afterwards also turns
        // dark.
        adapter?.isDarkBackgroundMode = true
        setDarkBackgroundForRefinementItems()
        setBackgroundColor(ContextCompat.getColor(context, R.color.Translucent_Black_AA))

        // While the sheet is open, a tap on the strip's own background dismisses the sheet if the
        // context implements SearchInterface; otherwise the tap does nothing.
        setOnClickListener {
            val searchFragment  = context as? SearchInterface
            searchFragment?.let {
                it.onDismissFilterSheet()
            }
        }
    }


// Helper function to handle UI updates when the bottom sheet closes
  internal fun onBottomSheetClosed() {
        // Same visibility guard as in onBottomSheetOpen.
        if (visibility != VISIBLE) return

        val adapter = findViewById<RecyclerView>(R.id.refinementsRecyclerView)?.adapter as? RefinementsAdapter
        adapter?.isDarkBackgroundMode = false
        setLightBackgroundForRefinementItems()
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))

        // Removes the dismiss-on-tap handler installed when the sheet opened.
        setOnClickListener(null)
    }

}
