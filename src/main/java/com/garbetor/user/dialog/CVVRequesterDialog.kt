/*
 * Shows a dialog that asks for a card's CVV and hands an accepted entry to the caller through
 * onValidCVVEntered. newInstance puts the card type and an optional error message into the
 * arguments, and onCreate passes both, along with this view, to a CVVRequesterDialogPresenter.
 * Once the view exists, the presenter is told through onViewCreated. Button clicks and every text
 * change go to the presenter. The overridden contract methods let it set up listeners, raise the
 * keypad, show or clear errors, dismiss the dialog or deliver the CVV.
 */
package com.garbetor.user.dialog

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

import androidx.fragment.app.DialogFragment

import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.user.contracts.payment.CVVRequesterContract
import com.garbetor.user.presenters.payment.CVVRequesterDialogPresenter

import kotlinx.android.synthetic.main.dialog_cvv_entry.*

class CVVRequesterDialog : DialogFragment(), CVVRequesterContract.View {
    private lateinit var presenter: CVVRequesterContract.Presenter
    // The caller sets this before showing the dialog. The shown code invokes it only from
    // onValidCVVEnterred, right before the dialog dismisses itself.
    var onValidCVVEntered : ((cvv: String) -> Unit)? = null

    companion object {
        private const val KEY_CARD_TYPE = "key_card_type"
        private const val KEY_ERROR_CVV_RE_ENTRY_REQUEST = "key_error_re_entry_request"
        /**
         * The error message defaults to an empty string. A null card type or null message is
         * stored as is and comes back as null in onCreate.
         */
        fun newInstance(cardType: String?, errorForCVVRentryRequest: String? = "") : CVVRequesterDialog {
            val fragment = CVVRequesterDialog()
            val args = Bundle()
            args.putString(KEY_CARD_TYPE, cardType)
            args.putString(KEY_ERROR_CVV_RE_ENTRY_REQUEST, errorForCVVRentryRequest)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, its presenter and the caller's lambda across configuration
        // changes instead of recreating them.
        retainInstance = true
        presenter = CVVRequesterDialogPresenter(this, arguments?.getString(KEY_CARD_TYPE), arguments?.getString(KEY_ERROR_CVV_RE_ENTRY_REQUEST))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.window
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // requestFeature must be called before the dialog's content is set, so it runs here
            // before the layout is inflated.
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(R.layout.dialog_cvv_entry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // By now the synthetic widget references exist, so view calls made by the presenter find
        // the inflated widgets.
        presenter.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        window?.let {
            val layoutParams = it.attributes
            // The width is set again on every resume, so the dialog spans the screen width instead
            // of the default dialog width.
            layoutParams.width = DeviceUtils.getScreenWidth()
            it.attributes = layoutParams
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // After the default handling, the keypad is hidden on every dismissal, but only if the
        // host is an AbstractActivity.
        super.onDismiss(dialog)
        (activity as? AbstractActivity)?.hideVirtualKeypad()
    }

    override fun initView() {
        buttonCancel.setOnClickListener {  presenter.onCancelClicked() }
        // Confirm sends the current text; if the text is null, nothing is sent.
        buttonConfirm.setOnClickListener { editText?.text?.toString()?.let { presenter.onConfirmClicked(it) } }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit, deletions included, reports the full current text, with null turned
                // into an empty string.
                presenter.onCVVEntered(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun showKeyBoard() {
        // Focuses the field, then shows and toggles the host's keypad. The host must be an
        // AbstractActivity, or the cast throws.
        editText.requestFocus()
        (activity as AbstractActivity).showVirtualKeypad()
        (activity as AbstractActivity).toggleVirtualKeypad()
        // Also asks the dialog window to keep the soft input visible.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun setError(error: String) {
        // Makes the error line visible with the given text. The two error helpers below supply
        // their messages from string resources.
        textViewError.visibility = View.VISIBLE
        textViewError.text = error
    }

    override fun showCVVEmptyError() {
        setError(resources.getString(R.string.error_empty_cvv))
    }

    override fun showInValidCVVEnteredError() {
        setError(resources.getString(R.string.error_invalid_cvv))
    }

    override fun clearError() {
        // Uses INVISIBLE rather than GONE, so the error line keeps its space and the layout does
        // not shift.
        textViewError.visibility = View.INVISIBLE
        textViewError.text = ""
    }

    override fun dismissDialog() {
        (activity as AbstractActivity).hideVirtualKeypad()
        // Hides the keypad before dismissing; onDismiss then hides it again through its nullable
        // cast.
        dismiss()
    }

    override fun onValidCVVEnterred(cvv: String) {
        // The callback runs before dismiss, so the caller gets the CVV while the dialog is still
        // showing.
        onValidCVVEntered?.invoke(cvv)
        dismiss()
    }

}
