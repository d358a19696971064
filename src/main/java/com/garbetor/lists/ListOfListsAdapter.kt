/*
 * Feeds a RecyclerView of lists from the presenter, choosing among a removal banner, a create-list
 * card and list rows by position. The row count and the data come from the presenter, and binding
 * hands the presenter and position to the holder.
 */
package com.garbetor.lists

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.user.model.UserSession

class ListOfListsAdapter(private val presenter: ListOfListsContract.Presenter): RecyclerView.Adapter<ListOfListsBaseViewHolder>(){
    private var VIEW_CREATE = 0
    private val VIEW_ITEM = 1
    private val VIEW_REMOVAL_BANNER = 2

    /**
     * Each entry of the presenter's data contributes its name, in data order.
     */
    fun getAllListNames(): ArrayList<String> {
        return presenter.getData().map { it.getListName() } as ArrayList<String>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListOfListsBaseViewHolder {
        return if (viewType == VIEW_REMOVAL_BANNER) {
            ListOfListsRemovalBannerViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.list_of_lists_removal_banner, parent, false)
                            , parent.context)
        } else if (viewType == VIEW_CREATE) {
            ListOfListsCreateViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.list_of_lists_create, parent, false)
                    , parent.context)
        } else {
            ListOfListsItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.list_of_lists_item, parent, false)
                    , parent.context)
        }
    }

    override fun getItemCount(): Int = presenter.getItemNum()

    override fun onBindViewHolder(holder: ListOfListsBaseViewHolder, position: Int) {
        holder.updateItemView(presenter, position)
    }

    /**
     * When the banner feature is on and nobody is signed in, position 0 is the banner and 1 the
     * create card; the presenter adds a placeholder entry in that case so the item count covers
     * both rows.
     */
    override fun getItemViewType(position: Int): Int {
        if (Environment.isFeatureActive("EnableRemovalBanner") && !UserSession.getInstance().hasUserSignedIn()) {
            if (position == 0) return VIEW_REMOVAL_BANNER
            else if (position == 1) return VIEW_CREATE
            else return VIEW_ITEM
        } else {
            // No removal banner: the create card is at position 0
            return if (position == 0) VIEW_CREATE else VIEW_ITEM
        }
    }

}
