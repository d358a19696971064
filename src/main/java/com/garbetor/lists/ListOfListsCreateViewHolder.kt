/*
 * Binds a card that lets a signed-in user name and create a new list, or asks a signed-out user to
 * sign in or create an account. updateItemView looks up every child view on each bind, then
 * branches on the user session. Signed-in users see either a collapsed layout with one create
 * button or an expanded layout with a name field, Cancel and Done. The presenter's card type flag
 * chooses between them, and updateCardType keeps that flag across rebinds. All user actions are
 * forwarded to the presenter, and NameTextWatcher keeps Done greyed and unclickable while the name
 * is empty.
 */
package com.garbetor.lists

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.utils.KeyboardUtils
import com.garbetor.user.model.UserSession
import java.util.ArrayList

/**
 * The lateinit views are assigned at the start of every updateItemView call, so the private layout
 * helpers must only run after a bind has happened.
 */
class ListOfListsCreateViewHolder(val view: View, private val context: Context) : ListOfListsBaseViewHolder(view, context) {
    private lateinit var editListNameLayout: RelativeLayout
    private lateinit var buttonsLayout: LinearLayout
    private lateinit var titleInfoTV: TextView
    private lateinit var newNameET: EditText
    private lateinit var deleteIM: ImageView
    private lateinit var signInBT: Button
    private lateinit var signInDV: View
    private lateinit var createActBT: Button
    private lateinit var createActDV: View
    private lateinit var createListBT: Button
    private lateinit var createListDV: View
    private lateinit var cancelBT: Button
    private lateinit var cancelDV: View
    private lateinit var doneBT: Button
    override fun updateItemView(presenter:ListOfListsContract.Presenter, position: Int) {
        editListNameLayout = view.findViewById(R.id.list_of_lists_nameing_layout)
        buttonsLayout = view.findViewById(R.id.list_of_lists_button_layout)
        titleInfoTV = view.findViewById(R.id.tv_list_of_lists_title_info)
        newNameET = view.findViewById(R.id.et_list_of_lists_edit_name)
        deleteIM = view.findViewById(R.id.im_edit_name_cross)
        signInBT = view.findViewById(R.id.bt_list_of_lists_signin)
        signInDV = view.findViewById(R.id.bt_list_of_lists_signin_dv)
        createActBT = view.findViewById(R.id.bt_list_of_lists_create_account)
        createActDV = view.findViewById(R.id.list_of_lists_create_account_dv)
        createListBT = view.findViewById(R.id.bt_list_of_lists_create_list)
        createListDV = view.findViewById(R.id.list_of_lists_create_list_dv)
        cancelBT = view.findViewById(R.id.bt_list_of_lists_cancel_list)
        cancelDV = view.findViewById(R.id.list_of_lists_cancel_list_dv)
        doneBT = view.findViewById(R.id.bt_list_of_lists_done_list)
        // The branch is re-evaluated on each bind, so a sign-in change shows up the next time this
        // card is bound.
        if (UserSession.getInstance().hasUserSignedIn()) {
            doneBT.setOnClickListener {
                presenter.updateCardType(false)
                // The name is trimmed before it reaches the presenter, so a name of only spaces
                // enables Done yet arrives as an empty string.
                presenter.onCreateNewListClick(newNameET.getText().trim().toString())
                KeyboardUtils.hideKeyboard(context, newNameET)
            }
            // A card type of true means the expanded naming layout and false means the collapsed
            // one.
            if (presenter.getCardType()) showSignedInButtonExpandLayout() else showSignedInButtonCollapsedLayout()
            if (presenter.isCreateNewListItem()){
                showSignedInButtonExpandLayout()
                // Focus and keyboard are requested 200 ms later through a runnable posted on the
                // field, so they run on the UI thread after this bind returns.
                newNameET.postDelayed({ enableCreateNewList(presenter) }, 200)
            }
            deleteIM.setOnClickListener{newNameET.setText("")}
            // The watcher flips Done between enabled and greyed as text is typed or cleared.
            newNameET.addTextChangedListener(NameTextWatcher(doneBT))
            // A hint is picked at random on every bind, so the example name can change when the
            // card is rebound.
            newNameET.hint = randomHint
            createListBT.setOnClickListener{
                    presenter.updateCardType(true)
                    enableCreateNewList(presenter)
            }
            cancelBT.setOnClickListener{
                presenter.updateCardType(false)
                newNameET.setText("")
                KeyboardUtils.hideKeyboard(context, newNameET)
            }
        } else {
            titleInfoTV.setText("Please sign in or create an account.")
            editListNameLayout.setVisibility(View.GONE)
            showUnSigninButtonLayout()
            signInBT.setOnClickListener{presenter.onSignInClick()}
            createActBT.setOnClickListener{presenter.onCreateAccClick()}
        }
    }

    /**
     * The keyboard's Done action repeats what the Done button does and returns true to consume the
     * event. Any other action returns false and falls through to default handling.
     */
    private fun enableCreateNewList(presenter:ListOfListsContract.Presenter) {
        newNameET.requestFocus()
        KeyboardUtils.showKeyboard(context, newNameET)
        newNameET.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                presenter.updateCardType(false)
                presenter.onCreateNewListClick(newNameET.getText().trim().toString())
                newNameET.clearFocus()
                KeyboardUtils.hideKeyboard(context, newNameET)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private val randomHint: String
        get() {
            val hints = ArrayList<String>()
            hints.add(" e.g. My Favorites")
            hints.add(" e.g. Bathroom Project")
            hints.add(" e.g. Wish list")
            hints.add(" e.g. Housewarming Registry")
            hints.add(" e.g. Watch list")
            // Math.random() is in [0, 1), so times 5 and truncated gives an index from 0 to 4 for
            // the five hints. For example, 0.73 becomes 3.65 and then 3, which picks " e.g.
            // Housewarming Registry". Adding a hint means changing the 5.
            return hints[(Math.random() * 5).toInt()]
        }

    /**
     * The collapsed layout leaves only the create-list button visible.
     */
    private fun showSignedInButtonCollapsedLayout() {
        editListNameLayout.setVisibility(View.GONE)
        signInBT.setVisibility(View.GONE)
        signInDV.setVisibility(View.GONE)
        createActBT.setVisibility(View.GONE)
        createActDV.setVisibility(View.GONE)
        createListBT.setVisibility(View.VISIBLE)
        createListDV.setVisibility(View.GONE)
        cancelBT.setVisibility(View.GONE)
        cancelDV.setVisibility(View.GONE)
        doneBT.setVisibility(View.GONE)
        titleInfoTV.setText("Tap the button below.")
    }

    /**
     * Expanding clears any earlier name and shows Cancel and Done.
     */
    private fun showSignedInButtonExpandLayout() {
        editListNameLayout.setVisibility(View.VISIBLE)
        signInBT.setVisibility(View.GONE)
        signInDV.setVisibility(View.GONE)
        createActBT.setVisibility(View.GONE)
        createActDV.setVisibility(View.GONE)
        createListBT.setVisibility(View.GONE)
        createListDV.setVisibility(View.GONE)
        cancelBT.setVisibility(View.VISIBLE)
        cancelDV.setVisibility(View.VISIBLE)
        newNameET.setText("")
        titleInfoTV.setText("Enter a name for the list and tap Done.")
        // Done is disabled here as well as by the watcher, because on a first bind this runs
        // before the watcher is attached.
        doneBT.setTextColor(Color.LTGRAY)
        doneBT.setClickable(false)
        doneBT.setVisibility(View.VISIBLE)
    }

    /**
     * This helper does not hide the name layout; the signed-out branch hides it itself just before
     * calling this.
     */
    private fun showUnSigninButtonLayout() {
        signInBT.setVisibility(View.VISIBLE)
        signInDV.setVisibility(View.VISIBLE)
        createActBT.setVisibility(View.VISIBLE)
        createActDV.setVisibility(View.VISIBLE)
        createListBT.setVisibility(View.GONE)
        createListDV.setVisibility(View.GONE)
        cancelBT.setVisibility(View.GONE)
        cancelDV.setVisibility(View.GONE)
        doneBT.setVisibility(View.GONE)
        titleInfoTV.setText("Please sign in or create an account.")
    }

    // Disables the Done button while the entered name is empty.
    open class NameTextWatcher(private val doneButton: Button) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(e: Editable?) {
             // A null Editable gives a null length, which is not 0, so it takes the enabling
             // branch.
             if (e?.length == 0) {
                 doneButton.setClickable(false)
                 doneButton.setTextColor(Color.LTGRAY)
             }
             else  {
                 doneButton.setClickable(true)
                 doneButton.setTextColor(Color.parseColor("#F96302"))
             }
        }
    }
}
