/*
 * Shows a dialog that collects one search term for a chosen search type, checks it through a
 * presenter and passes valid terms on to listeners. onCreate reads the arguments, builds a
 * validator for the type and creates the presenter. onViewCreated then hands control to the
 * presenter, so the presenter must already exist. The contract methods let the presenter set the
 * title, hint, input type, current term and error text, and dismiss the dialog or start a search.
 * Button clicks and every text edit go back to the presenter. initiateSearch sends a valid term to
 * both the found DialogListener and the optional lambda.
 */
package com.garbetor.user.Order.searchboxview

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.user.Order.purchasehistoryfilter.PurchaseHistoryFilterBottomSheet
import com.garbetor.user.Order.searchboxview.validators.B2BSearchValidatorFactory
import com.garbetor.user.activities.OrderSummaryActivityB2B

class B2BSearchTypeEntryDialog : DialogFragment(), B2BSearchEntryDialogContract.View {

    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_SEARCH_BY_TYPE = "key_search_by_type"
        const val KEY_SEARCH_BY_TYPE_API_VALUE = "key_search_by_type_api_value"
        const val KEY_CURRENT_SEARCH_TERM = "key_current_search_term"

        /**
         * Puts all four values in the arguments bundle so onCreate can read them again after the
         * fragment is recreated; currentSearchTerm defaults to empty, so the field starts blank.
         */
        fun newInstance(title: String, searchByType: String, searchByTypeApiValue: String, currentSearchTerm: String = ""): B2BSearchTypeEntryDialog {
            val dialog = B2BSearchTypeEntryDialog()
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_SEARCH_BY_TYPE_API_VALUE, searchByTypeApiValue)
            args.putString(KEY_SEARCH_BY_TYPE, searchByType)
            args.putString(KEY_CURRENT_SEARCH_TERM, currentSearchTerm)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Assigned in onCreate; any contract callback or click that reaches it before then throws.
     */
    private lateinit var presenter: B2BSearchEntryDialogContract.Presenter
    /** The screen that shows the dialog. */
    private val lifecycleActivity get() = activity
    /**
     * Set in initView from a view inside the host activity; stays null unless the host is
     * OrderSummaryActivityB2B.
     */
    private var dialogListener: DialogListener? = null

    /**
     * Lets a caller that holds the dialog get the display type, API type and term; it is called
     * after dialogListener in initiateSearch.
     */
    var onValidSearchCriteriaEntered: ((String, String, String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes, so the presenter and the
        // assigned lambda are not lost.
        retainInstance = true
        val searchValidatorFactory = B2BSearchValidatorFactory(context?.resources)
        // Spaces are removed before matching, so a type such as "PRO xtra dollar" becomes
        // "PROxtradollar" and matches below regardless of case.
        val searchType = arguments?.getString(KEY_SEARCH_BY_TYPE)?.replace(" ", "")
        val isEntryForPROTradeDollarSearch = searchType?.contains("proxtradollar", ignoreCase = true) == true
        val searchTermValidator = searchValidatorFactory.getValidator(arguments?.getString(KEY_SEARCH_BY_TYPE_API_VALUE) ?: "", isEntryForPROTradeDollarSearch)
        val searchByType = arguments?.getString(KEY_SEARCH_BY_TYPE) ?: ""
        val searchByTypeApiValue = arguments?.getString(KEY_SEARCH_BY_TYPE_API_VALUE) ?: ""
        val currentSearchTerm = arguments?.getString(KEY_CURRENT_SEARCH_TERM) ?: ""
        // The presenter gets the type with its spaces kept; only the PRO dollar check uses the
        // stripped form.
        presenter = B2BSearchEntryDialogPresenter(this, searchTermValidator, searchByType, searchByTypeApiValue, currentSearchTerm)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window is set up before the layout is returned, because Android requires
        // requestFeature before any content is added.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }

        // The purchase-history layout is used only when both the host activity type and the
        // feature flag match.
        return if (lifecycleActivity is OrderSummaryActivityB2B && Environment.isFeatureActive("EnablePROFiltersRedesignForOrders")) {
            inflater.inflate(R.layout.dialog_text_entry_purchase_history, container, false)
        } else {
            inflater.inflate(R.layout.dialog_text_entry, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the dialog spans the full screen width; the attributes are set
        // again so the window applies the new width.
        dialog?.window?.attributes = dialog?.window?.attributes.also {
            it?.width = DeviceUtils.getScreenWidth()
        }
    }

    /**
     * The as? cast means a host that is not an AbstractActivity skips hiding the keypad instead of
     * failing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogListener?.onDismiss()
        (lifecycleActivity as? AbstractActivity)?.hideVirtualKeypad()
    }

    override fun initView() {

        // The filter bottom sheet listens when the redesign is active, otherwise the search box view
        dialogListener = if (Environment.isFeatureActive("EnablePROFiltersRedesignForOrders")) {
            (lifecycleActivity as? OrderSummaryActivityB2B)?.findViewById<PurchaseHistoryFilterBottomSheet>(R.id.filterBottomSheetFragment) as DialogListener?
        } else {
            (lifecycleActivity as? OrderSummaryActivityB2B)?.findViewById<B2BOrderSearchBoxView>(R.id.searchBoxView) as DialogListener?
        }

        // The !! calls require both layouts to contain every id used in this class.
        view?.findViewById<Button>(R.id.buttonCancel)!!.setOnClickListener {
            presenter.onCancelButtonClicked()
        }

        view?.findViewById<Button>(R.id.buttonOk)!!.setOnClickListener {
            // The text is read when the button is tapped, so the presenter checks whatever the
            // field holds at that moment.
            presenter.onSearchButtonClicked(view?.findViewById<EditText>(R.id.editText)!!.text.toString())
        }

        view?.findViewById<EditText>(R.id.editText)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit reaches the presenter, and a null Editable becomes an empty string.
                presenter.onSearchTextEntered(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    override fun setEditorInputType(inputType: Int) {
        view?.findViewById<EditText>(R.id.editText)!!.inputType = inputType
    }

    override fun showKeyBoard() {
        // Here the host must be an AbstractActivity, because the hard casts below throw for any
        // other host.
        view?.findViewById<EditText>(R.id.editText)!!.requestFocus()
        (lifecycleActivity as AbstractActivity).showVirtualKeypad()
        (lifecycleActivity as AbstractActivity).toggleVirtualKeypad()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun setTitle(title: String) {
        // The title is put into a format string; the subtitle is filled in only for
        // OrderSummaryActivityB2B hosts.
        view?.findViewById<TextView>(R.id.textViewTitle)!!.text = getString(R.string.job_name_search_view_title, title)
        if (lifecycleActivity is OrderSummaryActivityB2B) {
            view?.findViewById<TextView>(R.id.textViewSubTitle)!!.text = getString(R.string.job_name_search_view_sub_title, title)
        }
    }

    override fun setHint(hint: String) {
        view?.findViewById<EditText>(R.id.editText)!!.hint = hint
    }

    override fun setCurrentSearchTerm(searchTerm: String) {
        view?.findViewById<EditText>(R.id.editText)!!.setText(searchTerm)
        // Moves the cursor to the end of the restored term; for "1234" the selection is 4.
        view?.findViewById<EditText>(R.id.editText)!!.setSelection(searchTerm.length)
    }

    override fun setError(error: String) {
        view?.findViewById<TextView>(R.id.textViewError)!!.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.textViewError)!!.text = error
    }

    override fun clearError() {
        // INVISIBLE, unlike GONE, keeps the error row's space, so the layout does not shift when
        // an error appears.
        view?.findViewById<TextView>(R.id.textViewError)!!.visibility = View.INVISIBLE
        view?.findViewById<TextView>(R.id.textViewError)!!.text = ""
    }

    override fun dismissDialog() {
        (lifecycleActivity as AbstractActivity).hideVirtualKeypad()
        // dismiss() leads to onDismiss, which hides the keypad a second time and notifies
        // dialogListener.
        dismiss()
    }

    override fun initiateSearch(searchByType: String, searchByTypeForApi: String, searchCriteria: String) {
        // Both receivers get the same three values; either one may be null and is then skipped.
        dialogListener?.onValidSearchCriteriaEntered(searchByType, searchByTypeForApi, searchCriteria)
        onValidSearchCriteriaEntered?.invoke(searchByType, searchByTypeForApi, searchCriteria)
    }
}
