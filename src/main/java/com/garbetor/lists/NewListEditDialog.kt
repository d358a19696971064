/*
 * Shows a text-entry dialog for adding or editing an item of a shopping list, or for renaming a
 * list. The caller sets shoppingListPresenter for item work, or myListPresenter and myListName for
 * renaming, and then calls show(). show() builds the dialog and pre-fills the field. onClick sends
 * the confirmed text to whichever presenter is set, so show() must run before any click can reach
 * the lateinit dialog.
 */
package com.garbetor.lists

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout

import com.garbetor.R
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.shoppinglist.model.ShoppingListItemsVO

/**
 * pos is an index into shoppingListPresenter.data when an item is being edited, or one of the two
 * negative mode values below.
 */
class NewListEditDialog(val pos: Int, val activity: Activity) : View.OnClickListener {

    // Special pos values: adding a new item, or renaming the list
    private val ADD_NEW_MODE = -1
    private val MYLIST_NAME_MODE = -2
    lateinit var shoppingListPresenter: ShoppingListContract.Presenter
    lateinit var myListPresenter: MyListContract.Presenter
    var myListName : String = ""
    private lateinit var editInfo: EditText
    private lateinit var cancelBT: Button
    private lateinit var confirmBT: Button
    private lateinit var dialog: Dialog
    private lateinit var dialogLayout: RelativeLayout

    fun show() {
        dialog = Dialog(activity, R.style.CustomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.newlist_edit_dialog)
        cancelBT = dialog.findViewById(R.id.bt_newList_dialog_cancel) as Button
        confirmBT = dialog.findViewById(R.id.bt_newList_dialog_ok) as Button
        dialogLayout = dialog.findViewById(R.id.newlist_dialog_root) as RelativeLayout
        editInfo = dialog.findViewById(R.id.newlist_dialog_edit_text) as EditText
        val layoutParams = dialogLayout.layoutParams
        // The root is sized to half the screen height, so a 1920 px screen gives 960.
        layoutParams.height = DeviceUtils.getScreenHeight() / 2
        dialogLayout.layoutParams = layoutParams
        // Item text is pre-filled for any pos but -1 once a shopping presenter is set. The rename
        // branch below is reached only when no shopping presenter is set.
        if (pos != ADD_NEW_MODE && this::shoppingListPresenter.isInitialized) {
            editInfo.setText((shoppingListPresenter.data[pos] as ShoppingListItemsVO).keyword)
            // Puts the cursor after the last character of the pre-filled text.
            editInfo.setSelection((shoppingListPresenter.data[pos] as ShoppingListItemsVO).keyword.length)
            editInfo.setSelectAllOnFocus(true)
        } else if (pos == MYLIST_NAME_MODE) {
            editInfo.setText(myListName)
            editInfo.setSelection(myListName.length)
            editInfo.setSelectAllOnFocus(true)
        }
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Opens the soft keyboard together with the dialog.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.TOP)
        confirmBT.setOnClickListener(this)
        cancelBT.setOnClickListener(this)
        dialog.show()
    }

    override fun onClick(view : View?) {
        when (view?.id) {
            R.id.bt_newList_dialog_cancel -> dialog.dismiss()
            R.id.bt_newList_dialog_ok -> {
                val keywords = editInfo.text.toString()
                // The mode here is chosen by which presenter was set, not by pos.
                if (this::shoppingListPresenter.isInitialized) {
                    if (StringUtils.isNotEmpty(keywords.trim())) {
                        dialog.dismiss()
                        if (pos == ADD_NEW_MODE) {
                            shoppingListPresenter.checkExistence(keywords.trim())
                        } else {
                            shoppingListPresenter.updateFreeForm(pos, keywords.trim())
                        }
                    }else {
                        // Blank input clears the field and leaves the dialog open.
                        editInfo.text = null
                    }
                }else{
                    // The trimmed text is compared with the current name, so " Home " against
                    // "Home" sends no rename. A changed name is passed on untrimmed, and the
                    // dialog closes in either case.
                    if(keywords.trim() != myListName){
                        myListPresenter.changeListName(keywords)
                    }
                    dialog.dismiss()
                }
            }
        }
    }

}
