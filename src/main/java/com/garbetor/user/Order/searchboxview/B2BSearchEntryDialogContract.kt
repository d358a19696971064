/*
 * Contract for the search-term dialog: the presenter takes text changes and button clicks, and the
 * view exposes title, hint, error, input type, prefill and the final search.
 */
package com.garbetor.user.Order.searchboxview

interface B2BSearchEntryDialogContract {

    interface Presenter {
        fun onViewCreated()
        fun onSearchTextEntered(searchTerm: String)
        fun onSearchButtonClicked(searchTerm: String)
        fun onCancelButtonClicked()
    }

    interface View {

        fun initView()
        fun showKeyBoard()
        fun setTitle(title: String)
        fun setHint(hint: String)
        fun setError(error: String)
        fun clearError()
        fun dismissDialog()
        /**
         * Receives the display type, the API type and the criterion after the validator has
         * transformed it.
         */
        fun initiateSearch(searchByType: String, searchByTypeForApi: String, searchCriteria: String)
        fun setEditorInputType(inputType: Int)
        fun setCurrentSearchTerm(searchTerm: String)

    }

}
