/*
 * Binds a list of lists to rows that show a name, a bold item count and a last-updated date, and
 * lets one row at a time show a swipe or undo state. Rows are recycled through a view holder kept
 * in each row's tag, so every call to getView re-applies the text and visibility for its position.
 * Which row is special, and how, comes from the event listener's getLayoutMode and
 * getListItemPosition, read fresh on each bind. Deleting goes through deleteItem, which edits the
 * held list and refreshes the view.
 */
package com.garbetor.user.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.views.ViewGestureDetector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyListAdapter extends BaseAdapter {
	/**
	 * Holds the very list passed to setMyList, so removals here also change the caller's list;
	 * while null, every read method acts as if the list were empty.
	 */
	private List<com.garbetor.product.list.network.response.List> list;
	private LayoutInflater layoutInflater;
	/**
	 * Queried on every bind for the layout mode and the selected row, and told about delete
	 * clicks.
	 */
	private MyListItemsAdapterEventListener eventListener;
	/**
	 * Passed unchanged to both ViewGestureDetector.getAnimation calls, the slide out and the slide
	 * back, so the two stay symmetric.
	 */
	private float translateAnimX = 0.15f;

	public MyListAdapter(Context mContext, MyListItemsAdapterEventListener myListItemsAdapterEventListener) {
		layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.eventListener = myListItemsAdapterEventListener;
	}

	/**
	 * Parses the raw timestamp and re-renders it as month/day/year.
	 */
	private static String getFormattedTime(String rawTime) {
		String formattedTime;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.sss", Locale.US);
			Date date;
			date = simpleDateFormat.parse(rawTime);
			SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
			formattedTime = postFormater.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
			// When parsing fails, the row shows this pattern text itself in place of a date.
			formattedTime = "MM/dd/yyyy";
		}
		return formattedTime;
	}

	/**
	 * A null argument keeps the previous list; no refresh is triggered here, so the caller must
	 * notify the adapter afterwards.
	 */
	public void setMyList(List<com.garbetor.product.list.network.response.List> list2) {
		if (list2 == null) {
			return;
		}
		this.list = list2;
	}

	/**
	 * Object containing all views for each ListItem
	 *
	 */
	class ListItemHolder {
		public TextView tvListName;
		public TextView tvListItems;
		public TextView tvListLastModified;
		public ImageView ivChevron;
		public RelativeLayout rlListItemBottom;
		public RelativeLayout rlListItemTop;
		public ImageView ivDelete;
		public LinearLayout llUndoLayout;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ListItemHolder holder;

		// Inflates and looks up child views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (v == null) {
			v = layoutInflater.inflate(R.layout.mylist_native_listitem, null);
			holder = new ListItemHolder();
			holder.tvListName = (TextView) v.findViewById(R.id.mylist_native_list_name);
			holder.tvListItems = (TextView) v.findViewById(R.id.mylist_native_num_items);
			holder.tvListLastModified = (TextView) v.findViewById(R.id.mylist_native_last_updated);
			holder.ivChevron = (ImageView) v.findViewById(R.id.mylist_native_chevron);
			holder.rlListItemBottom = (RelativeLayout) v.findViewById(R.id.mylist_native_list_item_bottom);
			holder.rlListItemTop = (RelativeLayout) v.findViewById(R.id.mylist_native_list_item_top);
			holder.ivDelete = (ImageView) v.findViewById(R.id.mylist_native_delete);
			holder.llUndoLayout = (LinearLayout) v.findViewById(R.id.mylist_native_deletedItem_LL);
			v.setTag(holder);
		} else {
			holder = (ListItemHolder) v.getTag();

		}
		// Text is set on every bind because a recycled row still carries another position's
		// values.
		holder.tvListName.setText(list.get(position).getListName());
		holder.tvListItems.setText(Html.fromHtml("<html> <b> " + list.get(position).getNoOfItems()
				+ "</b> Items"));
		holder.tvListLastModified.setText(Html.fromHtml("<html> Updated: <b>"
				+ getFormattedTime(list.get(position).getLastModifiedDate())));

		// need to handle the clicked event on delete button.
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {

			// Reports the listener's current item position, not this row's position, as the delete
			// target.
			@Override
			public void onClick(View v) {
				l.i("MyListAdapter", "on delete clicked");
				eventListener.listenEvent(MyListItemsAdapterEventListener.EVENT_DELETE_LIST_ITEM,
						eventListener.getListItemPosition());
			}
		});

		// need to check to show the swiped cell or not
		if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_SWIPE_MODE) {
			// Only the listener's selected row is revealed; every other row is slid back, so at
			// most one row stays swiped.
			if (position == eventListener.getListItemPosition()) {
				l.i("MyListAdapter", "Yes swiping at position " + eventListener.getListItemPosition());
				holder.rlListItemBottom.setVisibility(View.VISIBLE);
				// manually calculating the height of a dynamic cell
				v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				// The row is measured without limits so the revealed bottom layer can be given the
				// same height as the row's content.
				int measuredHeight = v.getMeasuredHeight();
				final int height = v.getHeight();
				l.i("MyListAdapter", "measuredHeight" + measuredHeight);
				l.i("MyListAdapter", "height" + height);

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, measuredHeight);
				// A fresh layout params object replaces whatever height a previous bind gave the
				// recycled bottom layer.
				holder.rlListItemBottom.setLayoutParams(layoutParams);
				// ANIMATE TO PERFORM CELL GESTURES
				holder.rlListItemTop.startAnimation(ViewGestureDetector.getAnimation(false, this.translateAnimX));

			} else {
				// need to translate backward
				resetAnimation(holder);
			}
		} else if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_DEFAULT_MODE) {
			// resetAnimation already hides a visible undo layer, so in this mode the row ends up
			// in its plain state.
			l.i("MyListAdapter", "Default mode");
			resetAnimation(holder);
			if (holder.llUndoLayout.getVisibility() == View.VISIBLE) {
				holder.llUndoLayout.setVisibility(View.GONE);
				holder.rlListItemTop.setVisibility(View.VISIBLE);
			} else {
				resetDefaultLayoutVisibility(holder);
			}
		} else if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_DELETE_MODE) {
			// In delete mode the selected row swaps its content for the undo layer; the rest
			// return to the plain state.
			if (position == eventListener.getListItemPosition()) {
				l.i("MyListAdapter", "Clicked on UNDO layout " + eventListener.getListItemPosition());
				holder.rlListItemTop.setVisibility(View.GONE);
				holder.llUndoLayout.setVisibility(View.VISIBLE);
			} else {
				resetDefaultLayoutVisibility(holder);
			}
		}
		// In compare or select mode no branch runs, so a recycled row keeps the visibility it had.
		return v;
	}

	/**
	 * Plain state: only the top content layer is visible.
	 */
	private void resetDefaultLayoutVisibility(ListItemHolder holder) {
		holder.rlListItemTop.setVisibility(View.VISIBLE);
		holder.llUndoLayout.setVisibility(View.GONE);
		holder.rlListItemBottom.setVisibility(View.GONE);
	}

	/**
	 * The slide-back animation starts only when the bottom layer was showing, so rows that were
	 * never swiped do not animate on each bind.
	 */
	private void resetAnimation(ListItemHolder holder) {
		if (holder.llUndoLayout.getVisibility() == View.VISIBLE) {
			holder.llUndoLayout.setVisibility(View.GONE);
			holder.rlListItemTop.setVisibility(View.VISIBLE);
		}
		if (holder.rlListItemBottom.getVisibility() == View.VISIBLE) {
			holder.rlListItemTop.startAnimation(ViewGestureDetector.getAnimation(true, this.translateAnimX));
		}
		holder.rlListItemBottom.setVisibility(View.GONE);

	}

	@Override
	public int getCount() {
		// Zero while no list has been set.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public com.garbetor.product.list.network.response.List getItem(int position) {
		// A position outside the list goes straight to List.get, which throws for out-of-range
		// indexes.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Out-of-range positions and a missing list both yield 0, not an exception.
		return ((list == null) || (position < 0) || (position >= list.size())) ? 0 : list.get(position).getListId();
	}

	/**
	 * Invalid positions are ignored without refreshing; a valid removal shifts later rows up by
	 * one and rebinds them.
	 */
	public void deleteItem(int deletedListItemPosition) {
		if (list == null || deletedListItemPosition < 0 || deletedListItemPosition >= list.size())
			return;
		list.remove(deletedListItemPosition);
		notifyDataSetChanged();
	}

	/**
	 * Compares names ignoring case, so "Tools" matches "tools"; a null or empty name, or no list,
	 * gives false.
	 */
	public boolean isListNameExisted(String listName) {
		if (listName == null || listName.length() == 0 || list == null) {
			return false;
		} else {
			for (com.garbetor.product.list.network.response.List existList : list) {
				if (existList.getListName().equalsIgnoreCase(listName)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Returns a new list on each call, in list order and empty when no list is set, so callers may
	 * change it freely.
	 */
	public ArrayList<String> getAllListNames() {
		ArrayList<String> allListName = new ArrayList<String>();
		if (list != null) {
			for (com.garbetor.product.list.network.response.List existList : list) {
				allListName.add(existList.getListName());
			}
		}
		return allListName;
	}

}
