/*
 * Shows an order's job name as text and swaps it for an inline editor so the name can be changed.
 * Callers wire it through the init methods: initShowJobNameEditAction opens the editor,
 * initJobNameSaveAction validates the entry and submits it through OrderUtilsB2B.editPOJobName,
 * and initCancelAction closes the editor. initPoJobNameListDialog can instead make a tap on the
 * text post an EventBus event. Both initPoJobNameListDialog and initShowJobNameEditAction set the
 * click listener on textJobName, so whichever runs last decides what a tap does. currentPOJobName
 * gates cancel, reset and the cancel button's visibility.
 */
package com.garbetor.user.Order

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.user.Order.interfaces.IOrderViewHolderB2B
import com.garbetor.user.network.b2b.events.order.ShowPoJobsListDialogEvent
import com.garbetor.user.network.b2b.request.order.EditPOJobNameRequest
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.orders_job_name_edit_layout.view.*
import java.util.regex.Pattern

class JobNameView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var showPoJobsListDialogEvent: ShowPoJobsListDialogEvent
    /**
     * Pattern.matches must match the whole string: ASCII letters, digits, whitespace and the
     * listed punctuation only. The trailing * means an empty string also matches.
     */
    val pattern = "[a-zA-Z0-9\\-_:;!?@$%^\\\\&*\"',.()\\[\\]{}/<>`~\\s]*"
    /**
     * Set only in initJobNameSaveAction and not updated after a save, so cancel and reset
     * decisions use that snapshot.
     */
    private var currentPOJobName: String = ""

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.orders_job_name_edit_layout, this, true)
    }

    fun initPoJobNameListDialog(orderId: String, getCurrentJobName: () -> String, editPOJobNameRequest: EditPOJobNameRequest, orderSummaryViewHolder: IOrderViewHolderB2B?, position: Int = 0) {
        // When either condition is false, the click listener on textJobName is left as it was.
        if (OrderUtilsB2B.useOnlyAdminPoJobs && Environment.isFeatureActive("EnablePredefinedPoJobName")) {

            // The event is built once with the current name at this moment, so every later tap
            // posts that same name.
            showPoJobsListDialogEvent = ShowPoJobsListDialogEvent(orderId, getCurrentJobName.invoke(), editPOJobNameRequest, orderSummaryViewHolder, position)
            textJobName.setOnClickListener(null)
            textJobName.setOnClickListener {
                (context as AbstractActivity).showProgressDialog(context.getResources().getString(R.string.loading))
                EventBus.getDefault().post(showPoJobsListDialogEvent)
            }
        }
    }

    fun initJobNameSaveAction(orderId: String, getCurrentJobName: () -> String, editPOJobNameRequest: EditPOJobNameRequest, orderSummaryViewHolder: IOrderViewHolderB2B?, position: Int = 0) {
        currentPOJobName = getCurrentJobName()
        editJobName.setOnEditorActionListener({ v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Trims the text, so "  A1 " is handled as "A1".
                val newJobName = v?.text?.toString()?.trim() ?: ""

                // When a name is required, an empty entry is rejected before it is compared or
                // pattern-checked.
                if (OrderUtilsB2B.isPoJobRequired && newJobName.isEmpty() && Environment.isFeatureActive("EnablePredefinedPoJobName")) {
                    showJobNameRequiredError()
                } else if (getCurrentJobName.invoke() != newJobName) {
                    // An empty name passes the pattern, so clearing a name is submitted when no
                    // name is required.
                    if (Pattern.matches(pattern, newJobName)) {
                        (context as AbstractActivity).hideVirtualKeypad()
                        (context as AbstractActivity).showProgressDialog(context.getResources().getString(R.string.text_progress_updating))

                        // Call to update job name.
                        editPOJobNameRequest.newPOJobName = newJobName
                        OrderUtilsB2B.editPOJobName(editPOJobNameRequest, orderSummaryViewHolder, orderId, position)
                    } else if (newJobName.length > 0) {
                        // Only a non-empty name containing characters outside the pattern reaches
                        // this branch, and the editor stays open.
                        showJobNameValidationError()
                    } else {
                        setAddToJob()
                    }
                } else {
                    reset()
                }
            }
            // Returning false leaves the Done action unconsumed, so the default IME handling still
            // runs.
            return@setOnEditorActionListener false
        })

        // Reset on focus loss.
        editJobName.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Losing focus closes the editor without saving, subject to reset's guard.
                reset()
            }
        }

        editJobName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(newJobName: Editable?) {
                // Runs after every edit and checks the untrimmed text, while the Done handler
                // trims it first.
                val isValidJobName = Pattern.matches(pattern, newJobName.toString())
                if (OrderUtilsB2B.isPoJobRequired && newJobName.toString().isEmpty() && Environment.isFeatureActive("EnablePredefinedPoJobName")) {
                    showJobNameRequiredError()
                } else if (isValidJobName) {
                    clearError()
                } else {
                    showJobNameValidationError()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    fun initCancelAction() {
        initCancelAction(null)
    }

    /**
     * Cancel the edit operation when the cancel button is clicked on the job name edit screen.
     */
    fun initCancelAction(editModeToggleListener: EditModeToggleListener?) {
        imageCancelEdit.setOnClickListener {
            // Cancel is ignored while a name is required and the snapshot is empty, and the
            // listener is not notified in that case.
            if (!OrderUtilsB2B.isPoJobRequired || currentPOJobName.length > 0) {
                reset()
                editModeToggleListener?.onEditModeToggled(false)
            }
        }
    }

    fun initShowJobNameEditAction(getJobName: () -> String) {
        initShowJobNameEditAction(getJobName, null)
    }

    fun initShowJobNameEditAction(getJobName: () -> String, editModeToggleListener: EditModeToggleListener?) {
        textJobName.setOnClickListener {
            layoutJobNameContainer.visibility = View.GONE
            editJobName.setText(getJobName.invoke())
            layoutJobNameEditor.visibility = View.VISIBLE

            // Puts the cursor after the last character of the preloaded name.
            editJobName.setSelection(getJobName.invoke().length)
            editJobName.requestFocus()
            (context as AbstractActivity).toggleVirtualKeypad()
            editModeToggleListener?.onEditModeToggled(true)

            if (OrderUtilsB2B.isPoJobRequired && currentPOJobName.length == 0) {
                // INVISIBLE hides the button but keeps its layout space, so the row does not
                // shift.
                imageCancelEdit.visibility = View.INVISIBLE
            } else {
                imageCancelEdit.visibility = View.VISIBLE
            }
        }
    }

    fun clearError() {
        textErrorMessage.visibility = View.GONE
        textErrorMessage.text = ""
    }

    fun showJobNameValidationError() {
        textErrorMessage.visibility = View.VISIBLE
        textErrorMessage.text = context.getResources().getString(R.string.orders_job_name_validation_error)
    }

    /**
     * Shows the generic server error text in the same error slot as the validation messages.
     */
    fun showJobNameEditError() {
        textErrorMessage.visibility = View.VISIBLE
        textErrorMessage.text = context.getResources().getString(R.string.default_server_error)
    }

    private fun showJobNameRequiredError() {
        textErrorMessage.visibility = View.VISIBLE
        textErrorMessage.text = context.getResources().getString(R.string.orders_job_name_required_error)
    }

    fun setJobName(jobName: String) {
        // An empty name falls back to the "add to job" prompt instead of showing a blank title.
        if (jobName.length > 0) {
            reset()
            textJobNameTitle.visibility = View.VISIBLE
            textJobName.text = jobName
            // Puts the edit icon at the end of the text, in the right-hand drawable slot.
            textJobName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_edit_pencil, 0)

        } else {
            setAddToJob()
        }
    }

    fun setAddToJob() {
        // Runs reset first, so the editor closes unless the required-name guard in reset blocks
        // it.
        reset()
        textJobNameTitle.visibility = View.GONE
        textJobName.text = context.getResources().getString(R.string.add_to_job)
        textJobName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_additem, 0)
    }

    fun reset() {
        // While a name is required and the snapshot is empty, nothing happens, which keeps the
        // editor and its error visible until a name is saved.
        if (!OrderUtilsB2B.isPoJobRequired || currentPOJobName.length != 0) {
            layoutJobNameEditor.visibility = View.GONE
            textErrorMessage.visibility = View.GONE
            layoutJobNameContainer.visibility = View.VISIBLE
            hideVirtualKeypad(editJobName)
        }
    }

    private fun hideVirtualKeypad(editText: EditText) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the edit field's window token, and flag 0 applies no extra hide conditions.
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
