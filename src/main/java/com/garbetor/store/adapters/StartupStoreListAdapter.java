/*
 * Binds StoreVO items to list rows showing the store name and number, city and state, and the
 * distance in miles. It uses the view holder pattern: a new row is inflated only when no recycled
 * view is supplied. Its three TextViews are cached in the row's tag, so a reused row only needs
 * its text updated.
 */
package com.garbetor.store.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.store.models.StoreVO;

import java.util.List;

public class StartupStoreListAdapter extends ArrayAdapter<StoreVO> {

    Context context;
    /**
     * The row layout must contain the three favorite_store_list_item views looked up in getView.
     */
    int layoutResourceId;

    List<StoreVO> storeList;

    public StartupStoreListAdapter(Context context, int layoutResourceId,
                                   List<StoreVO> storeList) {

        super(context, layoutResourceId, storeList);

        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.storeList = storeList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        ListItemHolder holder;
        if (convertView == null) {
            // The context must be an Activity here, otherwise this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ListItemHolder();
            holder.nameAndNumber = (TextView) row
                    .findViewById(R.id.favorite_store_list_item_store);
            holder.cityState = (TextView) row.findViewById(R.id.favorite_store_list_item_citystatepin);
            holder.distance = (TextView) row.findViewById(R.id.favorite_store_list_item_distance);
            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ListItemHolder) row.getTag();
        }

        // Items come from the list given to the ArrayAdapter superclass, not from the storeList
        // field.
        StoreVO storeVO = getItem(position);
        // A store named "Main" with number 123 and distance 2.5 shows "Main #123" and "2.5 Mi"; a
        // null field would appear as the text "null".
        holder.nameAndNumber.setText(storeVO.name + " #" + storeVO.number);
        holder.cityState.setText(storeVO.city + ", " + storeVO.stateProvince);
        holder.distance.setText(storeVO.distance + " Mi");

        return row;
    }

    static class ListItemHolder {

        TextView nameAndNumber;
        TextView cityState;
        TextView distance;

    }
}
