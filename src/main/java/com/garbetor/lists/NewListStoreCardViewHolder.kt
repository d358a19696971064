/*
 * Binds the store card at the top of a shopping list. It shows the presenter's store name and
 * number, and labels the map button by whether any list item has aisle or bay data. It hides the
 * change-store button while in-store mode is active and sends both button clicks back to the
 * presenter. Views are looked up again on each updateView call.
 */
package com.garbetor.lists

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.utils.InstoreUtils

class NewListStoreCardViewHolder(
    val view: View,
    val context: Context
) : NewListBaseViewHolder(view, context) {
    private var isListContainsInStoreItem: Boolean = false

    private lateinit var storeNameTV: TextView
    private lateinit var storeMapListBT: Button
    private lateinit var storeMapChangeStoreBT: Button

    override fun updateView(presenter: ShoppingListContract.Presenter, position: Int) {
        storeNameTV = view.findViewById<View>(R.id.newListStoreName_tv) as TextView
        storeMapListBT = view.findViewById<View>(R.id.bt_newList_mapList) as Button
        storeMapChangeStoreBT = view.findViewById<View>(R.id.bt_newList_changeStore) as Button

        // With a store named Main and number 12, the label reads "Main  #12", with two spaces
        // before the hash.
        storeNameTV.text = "" + presenter.store.name + "  #" + presenter.store.number

        if (!presenter.data.isEmpty()) {
            for (index in 0 until presenter.data.size) {
                // The flag is cleared at the start of each pass and stays true only when the loop
                // breaks on an item with aisle or bay info. For an empty list it keeps its earlier
                // value, but the button check below also tests for emptiness.
                isListContainsInStoreItem = false
                val productInfo = presenter.data[index].productInfo
                if (productInfo != null) {
                    if (productInfo.aisleInfo != null || productInfo.bayInfo != null) {
                        isListContainsInStoreItem = true
                        break
                    }
                }
            }
        }

        // If minimum one product is having bay/ aisle information
        if (!presenter.data.isEmpty() && isListContainsInStoreItem){
            storeMapListBT.text = "Map My List"
        }
        else {
            storeMapListBT.text = "See Store Map"
        }

        // If store mode is ON
        if (InstoreUtils.isInStoreModeActive()){
            storeMapChangeStoreBT.visibility = View.GONE
        }
        else {
            storeMapChangeStoreBT.visibility = View.VISIBLE
        }
        // The lambda reads presenter.store and presenter.data when clicked, not when bound.
        storeMapListBT.setOnClickListener {
            presenter.onClickMapList(presenter.store, presenter.data)
        }

        storeMapChangeStoreBT.setOnClickListener {
            val recordId = presenter.store.recordId
            presenter.onClickChangeStore(recordId)
        }
    }
}
