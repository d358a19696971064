/*
 * A LinearLayout that inflates the order search box, forwards each click to a
 * B2BSearchBoxPresenter and draws whatever the presenter asks for. Construction inflates the
 * layout first and then calls presenter.onViewCreated, which calls back into initView and
 * initSearchByTypeList. Picking a search type from the popup either starts a search at once or
 * opens a B2BSearchTypeEntryDialog. A valid criterion comes back through
 * onValidSearchCriteriaEntered, which is also the presenter's search callback. That method shows
 * the criterion and passes it to searchBoxViewListener as a SearchCriteria.
 */
package com.garbetor.user.Order.searchboxview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.garbetor.R
import com.garbetor.user.Order.purchasehistoryfilter.PurchaseHistoryFilterRepository
import kotlinx.android.synthetic.main.b2b_orders_search_box_view_layout.view.*

class B2BOrderSearchBoxView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), B2BSearchBoxContract.View, DialogListener {

    // Assigned only in initSearchByTypeList, so showing or dismissing it before that call throws
    // UninitializedPropertyAccessException.
    lateinit private var listOfSearchByTypes: ListPopupWindow
    // The host receives cancel, filter and search events here; while it is null those events are
    // silently dropped.
    var searchBoxViewListener:SearchBoxViewListener? = null
    private val presenter = B2BSearchBoxPresenter(this, ::onValidSearchCriteriaEntered)

    companion object {
        // The presenter compares this with the API value, but showCurrentSearchDetails compares it
        // with the display type, both ignoring case.
        const val PAYPAL_KEY = "PAYPAL"
    }

    init {
        // Children are attached to this layout, and this must run before onViewCreated because
        // initView and initSearchByTypeList touch the synthetic views.
        LayoutInflater.from(context).inflate(R.layout.b2b_orders_search_box_view_layout, this, true)
        presenter.onViewCreated()
    }

    override fun initView() {
        textSearchBy.setOnClickListener { presenter.onSearchByClicked() }
        imageCancel.setOnClickListener {
                presenter.onSearchCancelClicked()
                // The presenter clears the stored type and the summary before the host is told the
                // search was cancelled.
                searchBoxViewListener?.onCancelSearch()
        }
        textFilters.setOnClickListener { presenter.onFilterClicked() }
        // The shown search key is passed along so the entry dialog reopens prefilled for editing.
        textSearchKey.setOnClickListener { presenter.onSearchTermClicked((it as TextView).text.toString()) }
    }

    override fun initSearchByTypeList() {

        // Each entry is "displayValue|apiValue"
        val searchTypesStringArray = context.resources.getStringArray(R.array.b2b_order_summary_search_types)

        // Every array entry must contain a "|", or split()[1] in the second loop throws; index 0
        // is shown to the user and index 1 goes to the API.
        val listOfSearchTypes = ArrayList<String>()
        searchTypesStringArray.forEach {
            listOfSearchTypes.add(it.split("|")[0])
        }
        val listOfSearchTypesForApi = ArrayList<String>()
        searchTypesStringArray.forEach {
            listOfSearchTypesForApi.add(it.split("|")[1])
        }

        // A text view id of 0 makes ArrayAdapter treat the whole simple_list_item_1 row as its
        // TextView.
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,0, listOfSearchTypes)

        listOfSearchByTypes = ListPopupWindow(context)
        listOfSearchByTypes.setAdapter(adapter)
        listOfSearchByTypes.anchorView = textSearchBy
        // Modal, so the popup takes all touches until an item is picked or it is dismissed.
        listOfSearchByTypes.isModal = true
        // The popup is sized from the screen: on 1080x1920 it is 864 px wide and 1920/2 = 960 px
        // high (integer division).
        var listPopupWidth = (context.resources.displayMetrics.widthPixels) * 0.8
        var listPopupHeight = (context.resources.displayMetrics.heightPixels)/2
        listOfSearchByTypes.setHeight(listPopupHeight)
        listOfSearchByTypes.setWidth(listPopupWidth.toInt())
        // p2 is the clicked position, which indexes both lists alike because both were built from
        // the same array in the same order.
        listOfSearchByTypes.setOnItemClickListener { p0, p1, p2, p3 ->
            presenter.onSearchByItemSelected(listOfSearchTypes[p2],listOfSearchTypesForApi[p2])
        }
    }

    override fun showSearchByTypeList() {
        listOfSearchByTypes.show()
    }

    override fun dismissSearchByTypeList() {
        listOfSearchByTypes.dismiss()
    }

    override fun showFilterView() {
        searchBoxViewListener?.onFilterButtonClicked()
    }

    override fun showSearchEntryView(selectedSearchByText: String, selectedSearchByTextForApi: String, searchTerm: String) {
        val currenttag = "searchBy"
        // The cast needs the hosting context to be a FragmentActivity, or it throws
        // ClassCastException.
        B2BSearchTypeEntryDialog.newInstance("Search By...", selectedSearchByText, selectedSearchByTextForApi, searchTerm)
                .show((context as FragmentActivity).supportFragmentManager, currenttag)
    }

    override fun showCurrentSearchDetails(searchByType: String, searchCriteria: String) {

        layoutSearchCriteria.visibility = View.VISIBLE
        // A PAYPAL type is shown bare; any other type is formatted into job_name_search_type.
        textSearchByType.text = if (searchByType.equals(PAYPAL_KEY, ignoreCase = true)) searchByType
                              else context.getString(R.string.job_name_search_type, searchByType)
        textSearchKey.text = searchCriteria
    }
    override fun onValidSearchCriteriaEntered(searchByType: String, searchByTypeForApi: String, searchCriteria: String) {
        // The summary row is updated before the host starts the search.
        presenter.onSearchInitiated(searchCriteria)
        searchBoxViewListener?.onSearchInitiated(PurchaseHistoryFilterRepository.SearchCriteria(searchByType, searchByTypeForApi, searchCriteria))
    }

    override fun clearCurrentSearchDetails() {

        // GONE also releases the row's layout space.
        layoutSearchCriteria.visibility = View.GONE
        textSearchByType.text = ""
        textSearchKey.text = ""
    }

    override fun setFilterButtonText(text: String) {
        textFilters.text = text
    }

    override fun onDismiss() {

    }
}
