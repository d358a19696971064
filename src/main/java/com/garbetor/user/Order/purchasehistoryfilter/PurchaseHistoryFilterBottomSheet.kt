/*
 * A custom CoordinatorLayout holding a hideable bottom sheet where purchase history is searched,
 * sorted and filtered, all driven by a PurchaseHistoryFilterViewModel. init must run first: it
 * stores the view model, configures the sheet behavior, the two popups and both RecyclerViews,
 * then observes view-model LiveData. Those observers expand or hide the sheet, slide between the
 * main list and a detail list, and refresh radio selections. User taps go back as view-model calls
 * such as onItemClick, updateSortby and onSearchCiriteriaEntered, and the LiveData changes that
 * follow update the views. The detail list reuses one mutable displaylist, refilled with either
 * date or purchaser items.
 */
package com.garbetor.user.Order.purchasehistoryfilter

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.extensions.toEditable
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.KeyboardUtils
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.Order.purchasehistoryfilter.PurchaseHistoryFilterRepository.DateFilters
import com.garbetor.user.Order.purchasehistoryfilter.PurchaseHistoryFilterRepository.FilterItem
import com.garbetor.user.Order.searchboxview.B2BSearchTypeEntryDialog
import com.garbetor.user.Order.searchboxview.DialogListener
import com.garbetor.user.fragments.hdacpermissions.B2BPermissionsManager
import com.garbetor.user.model.UserSession
import kotlinx.android.synthetic.main.dimension_refinement_row_category.view.*
import kotlinx.android.synthetic.main.purchase_history_filter_sheet.view.*

class PurchaseHistoryFilterBottomSheet : CoordinatorLayout, LifecycleObserver, DialogListener {

    // Both shorter constructors chain to the three-argument one, so the layout is inflated in
    // exactly one place.
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        // Attaching to this makes the synthetic lookups such as purchaseHistoryFilterSheet,
        // filterView and etSort resolve on this view.
        LayoutInflater.from(context).inflate(R.layout.purchase_history_filter_sheet, this, true)
    }

    // Set only in init; isOpen called before init throws UninitializedPropertyAccessException.
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var viewModel: PurchaseHistoryFilterViewModel
    private val userSession: UserSession = UserSession.getInstance()
    private var userRole = userSession.b2BUserDetails.userDetailsVO?.role
    // Backing list shared by reference with the detail FilterAdapter; updateFilterViewData mutates
    // it in place, so the adapter is never replaced.
    private val displaylist: ArrayList<FilterItem> = ArrayList()
    // One item per DateFilters entry, with the date type code as filterType; only the entry whose
    // type equals FILTER_LAST_SIX_MONTHS starts selected.
    private val dateFiltersList = DateFilters.values().map {
        FilterItem(
            context.getString(it.displayTextId),
            it.filterDateType == OrderUtilsB2B.FILTER_LAST_SIX_MONTHS,
            it.filterDateType
        )
    }

    // Purchaser filter types are matched against the hash code of the purchaser filter value
    private val purchaserFilterList: ArrayList<FilterItem> = ArrayList<FilterItem>().apply {
        // The all-accounts option starts selected, matching the date list's preselected default.
        add(FilterItem(context.getString(R.string.all_accounts), true, -548254746))
        // The label is the formatted me string filled with the session user's userName and
        // lastName.
        add(
            FilterItem(
                context.getString(
                    R.string.me,
                    userSession.userDetails.userName,
                    userSession.userDetails.lastName
                ),
                false,
                -923374671
            )
        )
    }

    // The observers cast context to AbstractActivity, so this view must live in one or init throws
    // ClassCastException.
    fun init(viewModel: PurchaseHistoryFilterViewModel) {
        this.viewModel = viewModel

        bottomSheetBehavior = BottomSheetBehavior.from(purchaseHistoryFilterSheet)
        // Hideable is enabled before the state is set, so that STATE_HIDDEN is accepted as the
        // starting state.
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        bottomSheetBehavior.setBottomSheetCallback(PurchaseHistoryFilterBottomSheetInitClosure1x1(viewModel))

        // Done does not touch the behavior directly; the shouldShowBottomSheet observer below
        // reacts and sets STATE_HIDDEN.
        doneTextView.setOnClickListener {
            viewModel.setBottomSheetVisibility(false)
        }
        backTextView.setOnClickListener {
            viewModel.onBackPress()
        }

        setUpSearchTypeSpinner()
        setUpSortSpinner()
        setUpFilterList()
        setUpFilterDateRangeList()

        // Setting initial animation offset
        filterView.animate().translationX(
            filterView.width.toFloat()
        )

        // On true, the main panel slides left by its own width and fades out while the detail list
        // slides in from the right and fades in; on false, both movements are reversed.
        viewModel.shouldShowFilterView().observe(context as AbstractActivity, Observer {
            backTextView.visibility = if (it) View.VISIBLE else View.GONE
            if (it) {
                filterView.visibility = View.VISIBLE
                filterView.alpha = 0f
                animateView(searchSortFilterView, -searchSortFilterView.width.toFloat(), PurchaseHistoryFilterBottomSheetInitClosure4x1(this), 0f)
                animateView(filterView, 0f, PurchaseHistoryFilterBottomSheetInitClosure4x2(this), 1f)
            } else {
                animateView(filterView, filterView.width.toFloat(), PurchaseHistoryFilterBottomSheetInitClosure4x3(this), 0f)
                searchSortFilterView.visibility = View.VISIBLE
                searchSortFilterView.alpha = 0f
                animateView(searchSortFilterView, 0f, null, 1f)
            }
        })

        // The title resource id also picks the detail list: filter_by_date loads the date items,
        // purchaser loads the purchaser items, and any other id only changes the title.
        viewModel.getTitleLD().observe(context as AbstractActivity, Observer {
            titleTextView.text = resources.getString(it)

            if (it == R.string.filter_by_date) {
                updateFilterViewData(dateFiltersList)
            } else if (it == R.string.purchaser) {
                updateFilterViewData(purchaserFilterList)
            }
        })

        // Both lists are updated from one criteria object; updateSelection ignores codes outside
        // each list's set, so each call changes only the list the code belongs to.
        viewModel.getFilterCriteriaLD().observe(context as AbstractActivity, Observer {
            updateSelection(it.filterDateType)
            updateSelection(it.purchaserFilter.hashCode())

            filterView.adapter?.notifyDataSetChanged()

            // The sort field text is reset only when both sortBy and sortOrder equal the defaults,
            // for example after criteria are cleared.
            if (it.sortBy == OrderUtilsB2B.getDefaultFilterCriteria().sortBy &&
                it.sortOrder == OrderUtilsB2B.getDefaultFilterCriteria().sortOrder
            ) {
                resetSort(context.getString(R.string.date) + context.getString(R.string.newold_tag))
            }
        })

        // Only true and false are mapped, giving expanded or hidden; the collapsed state is never
        // requested here.
        viewModel.shouldShowBottomSheet().observe(context as AbstractActivity, Observer {
            bottomSheetBehavior.state =
                if (it) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
        })

        viewModel.getSearchCriteriaLD().observe(context as AbstractActivity, Observer {
            // A null criteria object or a null searchByType both fall back to the
            // select-search-type placeholder.
            val selectSearchType = it?.searchByType?.toEditable()
                ?: resources.getString(R.string.label_select_search_type).toEditable()
            etSearchType.text = selectSearchType
        })
    }

    // Mutates the current params and reassigns them so a new layout pass runs; this needs the view
    // attached to a parent that has already supplied layoutParams.
    fun resizeView(height: Int) {
        layoutParams.height = height
        this.layoutParams = layoutParams
    }

    // Only the fully expanded state counts; collapsed, dragging and settling all return false.
    fun isOpen(): Boolean {
        return bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    }

    private fun animateView(
        view: View,
        translation: Float,
        listener: AnimatorListenerAdapter?,
        alpha: Float
    ) {
        // ViewPropertyAnimator starts on its own, and setListener with null clears any listener a
        // previous call left on the same view.
        view.animate().translationX(translation)
            .alpha(alpha)
            .setListener(listener)
    }

    // Refills the shared list in place and notifies the adapter; the safe call skips the notify if
    // no adapter is set yet.
    private fun updateFilterViewData(filtersList: List<FilterItem>) {
        displaylist.clear()
        displaylist.addAll(filtersList)
        filterView.adapter?.notifyDataSetChanged()
    }

    private fun setUpFilterDateRangeList() {
        with(filterView) {
            layoutManager = LinearLayoutManager(context)
            // True makes these rows radio-style, unlike the chevron rows of the main list.
            adapter = FilterAdapter(displaylist, true)
        }
    }

    private fun setUpSearchTypeSpinner() {
        // Each array entry must be "display|apiValue"; an entry without a pipe makes it[1] throw
        // IndexOutOfBoundsException.
        val arrays = context.resources.getStringArray(R.array.b2b_order_summary_search_types).map {
            it.split("|")
        }
        val displayText = arrays.map { it[0] }
        val searchValues = arrays.map { it[1] }

        val dataAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_dropdown_item, 0, displayText
        )

        val searchTypePopUpWindow = ListPopupWindow(context).apply {
            setAdapter(dataAdapter)
            anchorView = etSearchType
            isModal = true
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The popup takes 80% of the screen width, for example 864 px on a 1080 px wide
            // display.
            width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
            verticalOffset = DeviceUtils.dipToPixel(1)
        }

        resetSearch()

        searchTypePopUpWindow.setOnItemClickListener { _, _, position, _ ->
            etSearchType.setText(displayText[position])
            // The dialog is prefilled from searchByTypeForApi only when the chosen display text
            // equals the current searchString; otherwise it opens empty.
            val searchEntryDialogMessage = if (displayText[position] == viewModel.getSearchCriteriaLD().value?.searchString) {
                viewModel.getSearchCriteriaLD().value?.searchByTypeForApi
            } else {
                ""
            }
            // PAYPAL needs no typed term, so it skips the dialog and reports the criteria directly
            // through the DialogListener callback with an empty term.
            if (searchValues[position] != "PAYPAL") {
                B2BSearchTypeEntryDialog.newInstance(
                    title = "",
                    searchByType = displayText[position],
                    searchByTypeApiValue = searchValues[position],
                    currentSearchTerm = searchEntryDialogMessage ?: ""
                ).also { dialog ->
                    (context as? FragmentActivity)?.run {
                        // The dialog is shown only when the context is a FragmentActivity; with
                        // any other context the tap just sets the text and closes the popup.
                        dialog.show(supportFragmentManager, "searchBy")
                        KeyboardUtils.hideKeyboard(this)
                    }
                }
            } else {
                onValidSearchCriteriaEntered(resources.getString(R.string.paypal), "PAYPAL", "")
            }
            searchTypePopUpWindow.dismiss()
        }

        etSearchType.setOnClickListener {
            searchTypePopUpWindow.show()
        }
    }

    private fun setUpSortSpinner() {
        // Sort field names and labels come from one array and starting orders from a second; rows
        // are matched by index, so both arrays must list the same entries in the same order.
        val arrays = context.resources
            .getStringArray(R.array.bottomsheet_purchase_history_sort)
            .map { it.split("|") }
        val arraysSortOrder = context.resources
            .getStringArray(R.array.purchase_history_default_sort)
            .map { it.split("|") }
        val displayText = arrays.map { it[0] }.toMutableList()
        val searchValues = arrays.map { it[1] }
        val sortOrderValues = arraysSortOrder.map { it[1] }.toMutableList()

        val dataAdapter = ArrayAdapter(
            context, android.R.layout.simple_spinner_dropdown_item, 0,
            displayText
        )

        val sortPopUpWindow = ListPopupWindow(context).apply {
            setAdapter(dataAdapter)
            anchorView = etSort
            isModal = true
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
        }

        // The field shows the first label with the new-to-old tag, while list entry 0 is given the
        // old-to-new tag, the direction a tap on it would apply.
        resetSort(displayText[0] + context.getString(R.string.newold_tag))
        displayText[0] = displayText[0] + context.getString(R.string.oldnew_tag)

        sortPopUpWindow.setOnItemClickListener { _, _, position, _ ->
            etSort.text = displayText[position].toEditable()
            sortPopUpWindow.dismiss()
            // The current order is sent first and then flipped, so repeated taps on one row
            // alternate. For example, stored asc sends asc, becomes desc, and row 0 is relabelled
            // with the new-to-old tag.
            viewModel.updateSortby(searchValues[position], sortOrderValues[position])
            sortOrderValues[position] = if (sortOrderValues[position].equals("asc")) "desc" else "asc"
            // Only the text before the first colon is kept as the base label before a fresh
            // direction tag is appended.
            val sortBy = displayText[position].split(":")[0]
            // Only rows 0 and 4 carry direction tags; other rows still toggle their stored order
            // but keep a fixed label.
            when (position) {
                0 ->
                    displayText[position] = sortBy +
                            context.getString(
                                if (sortOrderValues[position].equals("desc"))
                                    R.string.newold_tag
                                else
                                    R.string.oldnew_tag
                            )
                4 ->
                    displayText[position] = sortBy +
                            context.getString(
                                if (sortOrderValues[position].equals("desc"))
                                    R.string.high_low_tag
                                else
                                    R.string.low_high_tag
                            )
            }
        }

        etSort.setOnClickListener {
            sortPopUpWindow.show()
        }
    }

    private fun resetSort(firstSortType: String) {
        etSort.text = firstSortType.toEditable()
    }

    // The main list always offers Date; Purchaser is added only for B2B users whose ORDER
    // permission is enabled.
    private fun setUpFilterList() {
        val filterList = ArrayList<FilterItem>()
        filterList.add(
            FilterItem(
                resources.getString(R.string.date),
                false,
                PurchaseHistoryFilterRepository.MAIN_DATE_FILTER_TYPE
            )
        )
        if (userSession.isB2BUser && B2BPermissionsManager.isPermissionEnabled(B2BPermissionsManager.HDACPoliciesB2B.ORDER)) {
            filterList.add(
                FilterItem(
                    resources.getString(R.string.purchaser),
                    false,
                    PurchaseHistoryFilterRepository.MAIN_PURCHASER_FILTER_TYPE
                )
            )
        }

        rvSearchSortFilterItem.layoutManager = LinearLayoutManager(context)
        // False gives chevron rows, and since these items are never selected, every tap reaches
        // the view model.
        rvSearchSortFilterItem.adapter = FilterAdapter(filterList, false)
    }

    // Called by the search dialog and directly for PAYPAL; in both cases the values are forwarded
    // to the view model unchanged.
    override fun onValidSearchCriteriaEntered(
        searchByType: String,
        searchByTypeForApi: String,
        searchCriteria: String
    ) {
        viewModel.onSearchCiriteriaEntered(searchByType, searchByTypeForApi, searchCriteria)
    }

    // On dismissal with no search stored, the placeholder returns; otherwise the text set during
    // the item click is replaced by the stored search type.
    override fun onDismiss() {
        if (viewModel.getSearchCriteriaLD().value == null) resetSearch()
        else etSearchType.text = viewModel.getSearchCriteriaLD().value?.searchByType?.toEditable()
    }

    private fun resetSearch() {
        etSearchType.text = resources.getString(R.string.label_select_search_type).toEditable()
    }

    // Gives radio behaviour: within the list that recognises the code, the matching item is
    // selected and every other item is cleared.
    private fun updateSelection(selectedItemFilterType: Int) {
        if (viewModel.getDateFilterCodes().contains(selectedItemFilterType)) {
            dateFiltersList.forEach {
                it.isSelected = it.filterType == selectedItemFilterType
            }
        }
        // These are the same codes given to the two purchaser items above.
        if (listOf(-548254746, -923374671).contains(selectedItemFilterType)) {
            purchaserFilterList.forEach {
                it.isSelected = it.filterType == selectedItemFilterType
            }
        }
    }

    // Row holder for both lists; the isDateFilterView flag chooses between a chevron and a radio
    // indicator.
    inner class FilterViewHolder(itemView: View, private val isDateFilterView: Boolean) : RecyclerView.ViewHolder(itemView) {
        fun bindView(item: FilterItem) {
            itemView.tv_dimensionRefinementName.text = item.rangeLabel
            itemView.tv_count.visibility = View.INVISIBLE
            if (!isDateFilterView) {
                itemView.img_radio.setImageResource(R.drawable.ic_chevron_right_black_24dp)
            } else {
                toggle(item.isSelected)
            }
            itemView.setOnClickListener {
                // Tapping an already selected radio row does nothing, so the view model receives
                // no duplicate selections.
                if (!item.isSelected) {
                    viewModel.onItemClick(item.filterType)
                }
            }
        }

        fun toggle(isSelected: Boolean) {
            // Selected rows show a filled radio and bold text; unselected rows show an empty radio
            // and regular text.
            itemView.img_radio.setImageResource(if (isSelected) R.drawable.radio_on else R.drawable.radio_off)
            itemView.tv_dimensionRefinementName.setTypeface(if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        }
    }

    // The list is read live by index and count, so in-place changes appear after
    // notifyDataSetChanged.
    inner class FilterAdapter(val list: List<FilterItem>, private val isDateFilterView: Boolean) : RecyclerView.Adapter<FilterViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            return FilterViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.dimension_refinement_row_category, parent, false),
                isDateFilterView
            )
        }

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            holder.bindView(list[position])
            // Repeats the radio and typeface update that bindView already performs through toggle
            // for date rows.
            if (isDateFilterView) {
                holder.itemView.img_radio.setImageResource(
                    if (list[position].isSelected)
                        R.drawable.radio_on
                    else
                        R.drawable.radio_off
                )

                holder.itemView.tv_dimensionRefinementName.setTypeface(
                    if (list[position].isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                )
            }
        }
    }
}
