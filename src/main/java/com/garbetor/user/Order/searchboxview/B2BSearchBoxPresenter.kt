/*
 * Turns search box events into View calls and keeps the chosen search type, in both display and
 * API form, across calls. Picking a type stores it, and later edit and search calls read it back.
 * Cancelling resets it.
 */
package com.garbetor.user.Order.searchboxview

/**
 * search is the view's onValidSearchCriteriaEntered, so a search can start here without opening
 * the entry dialog.
 */
class B2BSearchBoxPresenter(var view: B2BSearchBoxContract.View, val search: (String, String, String) -> Unit)  : B2BSearchBoxContract.Presenter {

    /**
     * Empty until a type is picked and reset to empty on cancel.
     */
    var selectedSearchByText: String = ""

    var selectedSearchByTextForApi: String = ""

    override fun onViewCreated() {
        view.initView()
        view.initSearchByTypeList()
    }

    override fun onFilterClicked() = view.showFilterView()

    override fun onSearchByClicked() = view.showSearchByTypeList()

    override fun onSearchByItemSelected(selectedSearchByText: String, selectedSearchByTextForApi: String) {

        view.dismissSearchByTypeList()
        this.selectedSearchByText = selectedSearchByText
        this.selectedSearchByTextForApi = selectedSearchByTextForApi

        // A PAYPAL type needs no term, so it searches at once with an empty criterion.
        if (selectedSearchByTextForApi.equals(B2BOrderSearchBoxView.PAYPAL_KEY, ignoreCase = true)) {
            search(selectedSearchByText, selectedSearchByTextForApi, "")
        } else {
            view.showSearchEntryView(selectedSearchByText, selectedSearchByTextForApi)
        }

    }

    override fun onSearchTermClicked(searchTerm: String) {
        // If no type was picked yet, the dialog gets empty type strings.
        view.showSearchEntryView(selectedSearchByText, selectedSearchByTextForApi, searchTerm)
    }

    override fun onSearchCancelClicked() {
        selectedSearchByText = ""
        selectedSearchByTextForApi = ""
        view.clearCurrentSearchDetails()
    }

    override fun onSearchInitiated(searchCriteria: String) {
        view.showCurrentSearchDetails(selectedSearchByText, searchCriteria)
    }


}
