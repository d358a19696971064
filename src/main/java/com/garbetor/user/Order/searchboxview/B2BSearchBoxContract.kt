/*
 * MVP contract for the search box: View holds the drawing operations the presenter calls, and
 * Presenter holds the user events the view forwards.
 */
package com.garbetor.user.Order.searchboxview

interface B2BSearchBoxContract {

    interface View {

        fun initView()
        fun initSearchByTypeList()
        fun showSearchByTypeList()
        fun dismissSearchByTypeList()
        fun showFilterView()
        /**
         * With the default empty term the dialog opens blank for a new type, while
         * onSearchTermClicked passes the current term.
         */
        fun showSearchEntryView(selectedSearchByText: String, selectedSearchByTextForApi: String, searchTerm: String = "")
        fun showCurrentSearchDetails(searchByType: String, searchCriteria: String)
        fun clearCurrentSearchDetails()
        fun setFilterButtonText(text: String)
    }

    interface Presenter {
        fun onViewCreated()
        fun onSearchByClicked()
        fun onFilterClicked()
        fun onSearchByItemSelected(selectedSearchByText: String, selectedSearchByTextForApi: String)
        fun onSearchTermClicked(searchTerm: String)
        fun onSearchCancelClicked()
        /**
         * Called after a search starts so the summary row can show the stored type with this
         * criterion.
         */
        fun onSearchInitiated(searchCriteria: String)
    }
}
