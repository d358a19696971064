/*
 * Wires input listeners onto the EditText fields of the fragment's account edit form, and passes
 * watchers to removeTextChangedListener for those fields. Each field is found by resource id
 * through view!! at every use, so both methods need the fragment's view to exist: before the view
 * is created or after it is destroyed, the first lookup throws a NullPointerException.
 * setTextChangedListeners gives fifteen fields the listener returned by onFocusChange(), then adds
 * a GenericEmptyTextWatcher to thirteen of them and a CustomPhoneNumberFormattingTextWatcher to
 * the two phone fields. removeTextChangedListeners passes watchers of the same two kinds to
 * removeTextChangedListener for those fifteen fields and for two password fields.
 */
package com.garbetor.user.views.proeditaccount

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garbetor.R

/**
 * Fragment that is also a TextView.OnEditorActionListener, so an instance can be registered on its
 * own fields to receive keyboard editor actions.
 */
class ProAccountEditFragment : Fragment(), TextView.OnEditorActionListener {

    // Attaches the focus listener and the text-change watchers to the account edit form fields.
    private fun setTextChangedListeners() {
        // The focus listeners are set first, one per field, by calling onFocusChange() again for
        // each one. Each field id then appears again in the watcher block and in
        // removeTextChangedListeners, so a field added to the form needs an entry in all three
        // places.
        view!!.findViewById<EditText>(R.id.pro_edit_etEmail).setOnFocusChangeListener(onFocusChange())
        view!!.findViewById<EditText>(R.id.pro_edit_etFirstName).setOnFocusChangeListener(onFocusChange())
        view!!.findViewById<EditText>(R.id.pro_edit_etLastName).setOnFocusChangeListener(onFocusChange())
        view!!.findViewById<EditText>(R.id.pro_edit_etPhType).setOnFocusChangeListener(onFocusChange())
        view!!.findViewById<EditText>(R.id.pro_edit_etCoName).setOnFocusChangeListener(onFocusChange())
        view!!.findViewById<EditText>(R.id.pro_edit_etCoAddr).setOnFocusChangeListener(onFocusChange())
        view!!.findViewById<EditText>(R.id.pro_edit_etCoAddr2).setOnFocusChangeListener(onFocusChange())
        view!!.findViewById<EditText>(R.id.pro_edit_etCoZip).setOnFocusChangeListener(onFocusChange())
        view!!.findViewById<EditText>(R.id.pro_edit_etCoCityState).setOnFocusChangeListener(onFocusChange())
        view!!.findViewById<EditText>(R.id.pro_edit_etCoBusType).setOnFocusChangeListener(onFocusChange())
        view!!.findViewById<EditText>(R.id.pro_edit_etTaxExId).setOnFocusChangeListener(onFocusChange())
        view!!.findViewById<EditText>(R.id.pro_edit_etAgreeCode).setOnFocusChangeListener(onFocusChange())
        // This id has no pro_edit_ prefix, unlike its neighbours, so searching the layout or this
        // file by that prefix will miss it.
        view!!.findViewById<EditText>(R.id.etTaxPayerID).setOnFocusChangeListener(onFocusChange())
        // The two phone fields get the same focus listener as the rest, even though their text
        // watcher below is a different type.
        view!!.findViewById<EditText>(R.id.pro_edit_etPh).setOnFocusChangeListener(onFocusChange())
        view!!.findViewById<EditText>(R.id.pro_edit_etCoPhone).setOnFocusChangeListener(onFocusChange())

        // addTextChangedListener appends to the field's list of watchers and does not replace it.
        // Calling this method a second time on the same view leaves two watchers on every field,
        // and both run on each edit.
        view!!.findViewById<EditText>(R.id.pro_edit_etEmail).addTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etEmail))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etFirstName).addTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etFirstName))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etLastName).addTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etLastName))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etPhType).addTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etPhType))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etCoName).addTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etCoName))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etCoAddr).addTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etCoAddr))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etCoAddr2).addTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etCoAddr2))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etCoZip).addTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etCoZip))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etCoCityState).addTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etCoCityState))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etCoBusType).addTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etCoBusType))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etTaxExId).addTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etTaxExId))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etAgreeCode).addTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etAgreeCode))
        )
        // Tax payer id is the last field with the generic watcher. From here on only the phone
        // fields remain.
        view!!.findViewById<EditText>(R.id.etTaxPayerID).addTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.etTaxPayerID))
        )
        // The phone fields get CustomPhoneNumberFormattingTextWatcher instead of
        // GenericEmptyTextWatcher. Each watcher is built with the same EditText it is attached to.
        view!!.findViewById<EditText>(R.id.pro_edit_etPh).addTextChangedListener(
            CustomPhoneNumberFormattingTextWatcher(view!!.findViewById(R.id.pro_edit_etPh))
        )
        // The company phone is set up the same way as the personal phone above: a formatting
        // watcher bound to its own field.
        view!!.findViewById<EditText>(R.id.pro_edit_etCoPhone).addTextChangedListener(
            CustomPhoneNumberFormattingTextWatcher(view!!.findViewById(R.id.pro_edit_etCoPhone))
        )

    }


    // Calls removeTextChangedListener on the form fields, including the password fields.
    private fun removeTextChangedListeners() {
        // Only removeTextChangedListener is called here. The focus listeners set by
        // setTextChangedListeners are left on every field.
        view!!.findViewById<EditText>(R.id.pro_edit_etEmail).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etEmail))
        )
        // The current and new password fields appear only in this method. setTextChangedListeners
        // attaches neither a focus listener nor a watcher to them.
        view!!.findViewById<EditText>(R.id.proEditEtCurrentPword).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.proEditEtCurrentPword))
        )
        view!!.findViewById<EditText>(R.id.proEditEtNewPword).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.proEditEtNewPword))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etFirstName).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etFirstName))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etLastName).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etLastName))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etPhType).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etPhType))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etCoName).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etCoName))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etCoAddr).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etCoAddr))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etCoAddr2).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etCoAddr2))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etCoZip).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etCoZip))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etCoCityState).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etCoCityState))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etCoBusType).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etCoBusType))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etTaxExId).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etTaxExId))
        )
        view!!.findViewById<EditText>(R.id.pro_edit_etAgreeCode).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.pro_edit_etAgreeCode))
        )
        view!!.findViewById<EditText>(R.id.etTaxPayerID).removeTextChangedListener(
            GenericEmptyTextWatcher(view!!.findViewById(R.id.etTaxPayerID))
        )
        // For the two phone fields the argument is a CustomPhoneNumberFormattingTextWatcher, the
        // same type that setTextChangedListeners added to them. The other fields get the generic
        // type.
        view!!.findViewById<EditText>(R.id.pro_edit_etPh).removeTextChangedListener(
            CustomPhoneNumberFormattingTextWatcher(view!!.findViewById(R.id.pro_edit_etPh))
        )
        // Company phone is the last field handled. The method has no step after it and returns
        // nothing.
        view!!.findViewById<EditText>(R.id.pro_edit_etCoPhone).removeTextChangedListener(
            CustomPhoneNumberFormattingTextWatcher(view!!.findViewById(R.id.pro_edit_etCoPhone))
        )
    }

}
