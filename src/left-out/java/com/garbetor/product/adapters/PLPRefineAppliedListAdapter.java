/*
 * Shows the refinements in the fragment's tempCurrentRefinementsMap as a list, one row for each
 * entry in the map's key order, and removes an entry when its row is tapped. The tap is posted to
 * the UI thread. There it marks the fragment dirty, removes the entry and collapses the group the
 * fragment's refinement adapter last expanded. A Category entry clears every entry except Review
 * Rating ones. Each removal then calls the web service again, redraws and resizes the applied
 * list, and enables the results button.
 */
package com.garbetor.product.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.product.fragments.PLPRefineFragment;
import com.garbetor.product.model.RefineVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * This class will act as an adapter for the applied filters drop-down list in PLPRefineFragment
 * 
 */
public class PLPRefineAppliedListAdapter extends BaseAdapter  implements AdapterView.OnItemClickListener {

	private LayoutInflater mInflater;
	PLPRefineFragment mRefineFragment;
	private ViewHolder mViewHolder;
	private String mCurrentTag="";
	String details="";
	/**
	 * Registers itself as the list's click listener, so taps on rows arrive in onItemClick. The
	 * fragment must already be attached to an activity for the inflater lookup.
	 */
	public PLPRefineAppliedListAdapter(PLPRefineFragment context,ListView lv) {		
		lv.setOnItemClickListener(this);
		mRefineFragment = context;
		mInflater = mRefineFragment.getActivity().getLayoutInflater();
	}

	@Override
	public int getCount() {
		// The row count follows the live map, so the list has to be notified through
		// refinementDataInvalidated after each change to the map.
		return mRefineFragment.tempCurrentRefinementsMap.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {	
				// The holder lives in the shared mViewHolder field and is read back from the tag
				// on recycled views. The tag is written after the if/else, so both branches set
				// it.
				if (null == view) {
					view = mInflater.inflate(R.layout.refinement_applied_list_item, null);
					 mViewHolder = new ViewHolder();
					 mViewHolder.remove = (ImageView) view.findViewById(R.id.refinement_applied_remove_iv);
					 mViewHolder.specificName = (TextView) view.findViewById(R.id.refinement_applied_label_tv);
					 mViewHolder.boldName = (TextView) view.findViewById(R.id.refinement_applied_bold_tv);
					 mViewHolder.layout = (RelativeLayout) view.findViewById(R.id.refinement_applied_rl);
					 

				} else {
					 mViewHolder = (ViewHolder) view.getTag();
				}
				// Rows map to entries by index into a fresh copy of the map's key set.
				RefineVO refineVO = mRefineFragment.tempCurrentRefinementsMap.get(getKeyNameAtPosition(position));
				// For the rating entry the detail text comes from the fragment's ratingText view,
				// not the stored label. The row then reads "Review Rating - " followed by that
				// text.
				boolean isRating = refineVO.getDimensionEntryLabel().trim().equalsIgnoreCase("Review Rating");
				
					if (isRating) {
						details = mRefineFragment.ratingText.getText().toString();
					} else {
						details = refineVO.getLabel();
					}
					mViewHolder.boldName.setText(refineVO.getDimensionEntryLabel());
					
					mViewHolder.specificName.setText(" - " + details);
					

			view.setTag(mViewHolder);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		mRefineFragment.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mRefineFragment.isDirty = true;
				removeItem(position);

				mRefineFragment.refinementAdapter.collapseCurrentGroup();

			}
		});

	}

	/**
	 * Needs 0 <= position < map size. Each lookup rebuilds the key list, so position refers to the
	 * key order before this removal.
	 */
	public void removeItem(int position) {
		if(mRefineFragment.tempCurrentRefinementsMap.get(getKeyNameAtPosition(position)).getDimensionEntryLabel().equalsIgnoreCase("Review Rating")){
			mRefineFragment.updateStarRating(0 ,false);
		}

		// Removing the Category entry clears every entry that is not Review Rating, the Category
		// entry included. Any other label removes only its own key.
		if (mRefineFragment.tempCurrentRefinementsMap.get(getKeyNameAtPosition(position)).getDimensionEntryLabel().equalsIgnoreCase("Category")) {
		clearCategoryRelatedOldRefinements();
		
		
		} else {
		mRefineFragment.tempCurrentRefinementsMap.remove(getKeyNameAtPosition(position));
		}
		// When nothing is left applied, the applied section is hidden and the applied count
		// refreshed.
		if(mRefineFragment.tempCurrentRefinementsMap.size() < 1) {
			mRefineFragment.refinementLayout.setVisibility(View.GONE);
			mRefineFragment.setAppliedButtonCount();
			mRefineFragment.isDirty = true;
			
		}
		// The refetch, redraw and button enable happen on every removal, whether or not the map is
		// now empty.
		mRefineFragment.callWebService();
		refinementDataInvalidated();
		mRefineFragment.setResultsButtonEnabled(true);


	}
	
	private void clearCategoryRelatedOldRefinements() {
		if (mRefineFragment.tempCurrentRefinementsMap != null) {
			// Iterates over a copy so entries can be removed from the live map without a
			// ConcurrentModificationException. Each entry is removed by its value's refinement
			// key, so that key must equal its map key.
			Map<String, RefineVO> tempMap = new HashMap<String, RefineVO>();
			tempMap.putAll(mRefineFragment.tempCurrentRefinementsMap);
			
			for (RefineVO refineVO : tempMap.values()) {
				
				if(!refineVO.getDimensionEntryLabel().equalsIgnoreCase("Review Rating")){					
					mRefineFragment.tempCurrentRefinementsMap.remove(refineVO.getRefinementKey());							
				}
				
			}
		}
	}

	private String getKeyNameAtPosition(int position){
		// Order is the map's iteration order. A position outside the key count throws
		// IndexOutOfBoundsException.
		List<String> keyList = new ArrayList<String>();
		keyList.addAll(mRefineFragment.tempCurrentRefinementsMap.keySet());
		return keyList.get(position);
	}
	public void refinementDataInvalidated() {
		// Notifies the fragment's applied adapter and recomputes the applied list's height from
		// its children.
		mRefineFragment.appliedRefinementsAdapter.notifyDataSetChanged();
		mRefineFragment.setListViewHeightBasedOnChildren(mRefineFragment.appliedListView);
	}

	/**
	 * 
	 * Holds the child views of one applied-refinement row.
	 *
	 */
	class ViewHolder {
		public ImageView remove;
		public TextView specificName;
		public TextView boldName;
		public RelativeLayout layout;
	}

}
