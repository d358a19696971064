/*
 * Backs a list view with ShoppingTools items, showing each item's title and description in a row
 * inflated from toolbox_shopping_tools_list. Rows are recycled through a ViewHolder kept in the
 * view tag.
 */
package com.garbetor.toolbox.foundation.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.toolbox.model.ShoppingTools;

import java.util.List;

/**
 * Adapter parse ShoppingTools Object data to view
 *
 * @see android.widget.BaseAdapter
 */
public class ShoppingToolsAdapter extends BaseAdapter {

    private List<ShoppingTools> shoppingTools;
    private Context context;

    public ShoppingToolsAdapter(Context context, List<ShoppingTools> shoppingTools) {
        this.context = context;
        this.shoppingTools = shoppingTools;
    }


    @Override
    public int getCount() throws NullPointerException {
        // A null list throws here instead of reporting zero rows.
        if (shoppingTools == null) {
            throw new NullPointerException("No data available in adapter");
        }
        return shoppingTools.size(); // total number of elements in the list
    }

    @Override
    public ShoppingTools getItem(int i) throws ArrayIndexOutOfBoundsException {

        // Rejects positions outside 0..size-1; with 3 items, position 3 throws with "Adapter size
        // = 3, position = 3".
        if (i < 0 || i >= shoppingTools.size()) {
            throw new ArrayIndexOutOfBoundsException("ArrayIndexOutOfBounds exception : Adapter size = " +
                    shoppingTools.size() + ", position = " + i);
        }
        return shoppingTools.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0; // no unique id for dataItems
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its two TextViews are cached in the tag; a recycled row reuses
        // them without findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.toolbox_shopping_tools_list, null);
            holder.tvTitle=(TextView)view.findViewById(R.id.shopping_tools_listview_title);
            holder.tvDescription=(TextView)view.findViewById(R.id.shopping_tools_listview_description);
            view.setTag(holder);
		} else {
            holder= (ViewHolder) view.getTag();
		}
        holder.tvTitle.setText(getItem(position).getTitle());
        holder.tvDescription.setText(getItem(position).getDescription());
        return view;
    }
    /**
     * Caches a row's title and description views.
     */
    class ViewHolder {
        TextView tvTitle,tvDescription;
    }
}
