/*
 * Drives the search-term dialog with a SearchValidator that supplies the input type, the hint, a
 * validity check and a text transform. isValid returns a pair whose first item is validity and
 * whose second is an optional error message.
 */
package com.garbetor.user.Order.searchboxview

import com.garbetor.user.Order.searchboxview.validators.SearchValidator

class B2BSearchEntryDialogPresenter(var view: B2BSearchEntryDialogContract.View, var validator: SearchValidator, var searchByType: String, var searchByTypeApiValue: String, var currentSearchTerm: String = "")
    : B2BSearchEntryDialogContract.Presenter {

    override fun onViewCreated() {
        view.initView()
        view.setEditorInputType(validator.inputType)
        view.setTitle(searchByType)
        // Only a non-empty term is prefilled, so a new search starts with an empty editor.
        if(currentSearchTerm.length>0)
        {
            view.setCurrentSearchTerm(currentSearchTerm)
        }
        view.setHint(validator.hint)
        view.showKeyBoard()
    }

    override fun onSearchTextEntered(searchTerm: String) {
        val errorTuple = validator.isValid(searchTerm)
        // Errors are rechecked on each text change; a null message shows as an empty string.
        if (errorTuple.first) view.clearError() else view.setError(errorTuple.second?:"")
    }

    override fun onSearchButtonClicked(searchTerm: String) {
        val errorTuple = validator.isValid(searchTerm)
        if (errorTuple.first) {
            // The dialog is dismissed before the search starts, and the criterion passed on is the
            // transformed text, which may differ from what was typed.
            view.dismissDialog()
            view.initiateSearch(searchByType, searchByTypeApiValue, validator.transformEnteredSearchText(searchTerm))
        } else {
            view.setError(errorTuple.second?:"")
        }
    }

    override fun onCancelButtonClicked() = view.dismissDialog()
}
