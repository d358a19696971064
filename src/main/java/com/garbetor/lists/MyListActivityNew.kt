/*
 * Wires a MyListContract presenter to a RecyclerView and toolbar. The presenter is built in
 * onCreate from the intent's extras, listens on the EventBus between onStart and onStop, and
 * reloads on every onResume. It calls back into the View methods here to redraw rows, the total
 * and errors. Taps go the other way: from the edit pencil, the row's more-action button and the
 * dialogs' buttons. Deleting an item is confirmed in a dialog before the presenter removes it.
 */
package com.garbetor.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog
import com.garbetor.core.utils.StringUtils

/**
 * A signed-in user's list, opened from the list of lists or the home's lists card with the list's
 * id, name, item count and the names of all the user's lists: its items with the quantity, stock
 * and aisle and bay at the chosen store, its estimated total, renaming it and removing items.
 */
class MyListActivityNew : AbstractActivity(), MyListContract.View {

    /**
     * Codes showErrorNameDialog accepts to pick its message; any other code leaves the text unset.
     */
    companion object {
        private const val ERROR_EMPTY = 0
        private const val ERROR_VALID = 1
        private const val ERROR_EXIST = 2
        private const val ERROR_ELSE = 4
        // NewListEditDialog's position for the list's name
        private const val MYLIST_NAME_MODE = -2
    }

    /**
     * Assigned first thing in onCreate, before any layout or list method reads it.
     */
    private lateinit var presenter: MyListContract.Presenter

    private val adapter = ItemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become an empty id and name and an empty list of names, so the presenter
        // never gets null.
        presenter = MyListActivityPresenter(this,
            intent.getStringExtra("MY_LIST_LIST_ITEM_ID") ?: "",
            intent.getStringExtra("MY_LIST_LIST_ITEM_NAME") ?: "",
            intent.getStringArrayListExtra("MY_LIST_ITEMS_NAMES") ?: ArrayList())
        setContentView(R.layout.activity_mylist_new)
        setupListHeader()
    }

    override fun onStart() {
        super.onStart()
        // Registered only while the screen is started, so events that arrive after onStop are not
        // handled here.
        presenter.registerWithEventBus()
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, which also covers returning from another screen.
        presenter.refreshList()
    }

    override fun onStop() {
        super.onStop()
        presenter.unregisterFromEventBus()
    }

    override fun setupListHeader() {
        findViewById<TextView>(R.id.toolbarListName).text = presenter.getListName()
        val editIcon = findViewById<View>(R.id.edit_pencil_bt)
        editIcon.visibility = View.VISIBLE
        editIcon.setOnClickListener {
            // Opens the rename dialog and hands it the presenter and the current name.
            val dialog = NewListEditDialog(MYLIST_NAME_MODE, this)
            dialog.myListPresenter = presenter
            dialog.myListName = presenter.getListName()
            dialog.show()
        }
    }

    override fun updateTotalPrice() {
        val totalPrice = presenter.getTotalPrice()
        // An empty total hides the whole extended toolbar rather than showing an empty price.
        if (StringUtils.isEmpty(totalPrice)) findViewById<View>(R.id.toolbar_extended_options).visibility = View.GONE else {
            findViewById<View>(R.id.toolbar_extended_options).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_est_total).text = totalPrice
        }
    }

    override fun displayData() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_mylist_new)
        // The manager and adapter are attached on the first call only; later calls just redraw.
        if (recyclerView.adapter == null) {
            recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = adapter
        }
        adapter.notifyDataSetChanged()
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun notifyDataRemovedAt(pos: Int) {
        adapter.notifyItemRemoved(pos)
        // Rebinds from pos on, so the rows below the removed one show their new positions.
        adapter.notifyItemRangeChanged(pos, presenter.getItemNum())
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showDeleteDialog(pos: Int) {
        val mapBundle = Bundle()
        mapBundle.putString("DIALOG_TEXT", getString(R.string.lists_item_clear_alert_message))
        mapBundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.delete))
        mapBundle.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.cancel))
        mapBundle.putInt("DIALOG_IDENTIFIER", 9004)
        mapBundle.putBoolean("IS_CANCELABLE", true)
        mapBundle.putBoolean("DIALOG_STACKABLE", false)
        mapBundle.putBoolean("IS_DIALOG_BUTTON_BOLD_ITALIC", true)
        val iDialog: MaterialInfoDialog = MaterialInfoDialog.newInstance(mapBundle)
        iDialog.show(supportFragmentManager, "deleteListItemDialog")
        // Set after show; the positive button asks the presenter to remove the row, and the other
        // just closes.
        iDialog.setDialogClickListener { which, _ ->
            // 1 is the positive button
            if (which == 1) {
                presenter.removeAtPos(pos)
            } else {
                iDialog.dismiss()
            }
        }
    }

    /**
     * For ERROR_ELSE the given message is shown when it has text, else the generic add-to-list
     * failure; a type outside the four codes leaves the dialog without text.
     */
    override fun showErrorNameDialog(type: Int, message: String) {
        val errorDialogArgs = Bundle()
        when (type) {
            ERROR_EMPTY -> errorDialogArgs.putString("DIALOG_TEXT", getString(R.string.native_mylist_empty_list_name_error))
            ERROR_VALID -> errorDialogArgs.putString("DIALOG_TEXT", getString(R.string.native_mylist_invalid_list_name_error))
            ERROR_EXIST -> errorDialogArgs.putString("DIALOG_TEXT", getString(R.string.native_mylist_duplicate_list_name_error))
            ERROR_ELSE -> errorDialogArgs.putString("DIALOG_TEXT", if (StringUtils.isNotEmpty(message)) message else getString(R.string.failed_to_add_to_list))
        }
        errorDialogArgs.putString("DIALOG TITLE", getString(R.string.my_list_generic))
        errorDialogArgs.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok))
        errorDialogArgs.putString("NEGATIVE_BUTTON_TEXT", "")
        errorDialogArgs.putBoolean("IS_CANCELABLE", false)
        errorDialogArgs.putBoolean("DIALOG_STACKABLE", false)
        val errorMaterialInfoDialog = MaterialInfoDialog.newInstance(errorDialogArgs)
        errorMaterialInfoDialog.show(supportFragmentManager, "MyList Alert")
        errorMaterialInfoDialog.setDialogClickListener { _, _ ->
            errorMaterialInfoDialog.dismiss()
        }
    }

    /** A row for each item: brand and label, quantity on the list, stock and aisle and bay at the store. */
    private inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Every row uses the same product layout and an anonymous holder; binding finds views by
         * id each time.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.native_list_item_product, parent, false)) {}

        override fun getItemCount(): Int = presenter.getItemNum()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            // The position indexes getData() directly, so its size must match getItemNum().
            val productInfo = presenter.getData()[position].productInfo
            view.findViewById<TextView>(R.id.newList_product_brand).text =
                listOfNotNull(productInfo.brandName, productInfo.productLabel).joinToString(" ")
            view.findViewById<TextView>(R.id.editQuantity).text = productInfo.productQuantity.toString()
            // The quantity is shown but cannot be edited here.
            view.findViewById<TextView>(R.id.editQuantity).isEnabled = false
            val stock = view.findViewById<TextView>(R.id.newList_stock_status_tv)
            // A quantity of -1 with a message shows the message; otherwise the number is shown, so
            // 5 gives "5 in Stock" and -1 with no message gives "-1 in Stock".
            stock.text = if (productInfo.productFulfilmentQuantity == -1 && productInfo.productAvailabilityMessage != null)
                productInfo.productAvailabilityMessage else "" + productInfo.productFulfilmentQuantity + " in Stock"
            // The aisle and bay block shows only when both values are present.
            if (productInfo.aisleInfo != null && productInfo.bayInfo != null) {
                view.findViewById<View>(R.id.newList_aislebay_info_layout).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.newList_aisleNumber_tv).text = productInfo.aisleInfo
                view.findViewById<TextView>(R.id.newList_bayNumber_tv).text = productInfo.bayInfo
            } else {
                view.findViewById<View>(R.id.newList_aislebay_info_layout).visibility = View.GONE
            }
            view.findViewById<View>(R.id.bt_newList_moreAction).setOnClickListener {
                // The position is read at tap time, so it stays correct after earlier rows were
                // removed.
                presenter.onClickDeleteItem(holder.adapterPosition)
            }
        }
    }
}
