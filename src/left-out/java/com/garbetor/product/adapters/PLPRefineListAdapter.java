/*
 * Drives an expandable refinement list in which each group is a Dimension from the fragment's
 * refineDataList and each child is one of its Refinement entries. Tapping a child toggles its
 * selection and mirrors it into the fragment's tempCurrentRefinementsMap, which the applied-list
 * adapter also reads. Only one group stays expanded: expanding records its position, marks it open
 * and collapses all the others. A Price tap only updates the results count and adds to
 * noOfPriceChanges, and the web service is called for it when the Price group is next expanded or
 * collapsed. A tap in any other dimension calls the web service at once and collapses that group.
 */
package com.garbetor.product.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.core.utils.logging.l;
import com.garbetor.product.fragments.PLPRefineFragment;
import com.garbetor.product.model.RefineVO;
import com.garbetor.product.network.response.plp.Dimension;
import com.garbetor.product.network.response.plp.Refinement;
import com.garbetor.product.utils.PLPUtils;

import java.util.HashMap;
import java.util.Map;

public class PLPRefineListAdapter extends BaseExpandableListAdapter {

	/**
	 * Holds the views of a group header (open or closed layout) or of a child row. One instance at
	 * a time is kept in the shared mParentHolder field.
	 */
	public static class ParentHolder {
		public TextView refineOpenTXT;
		public RelativeLayout refineOpenRL;
		public TextView refineTXT;
		public TextView refineCount;
		public RelativeLayout refineRL;
		public RelativeLayout refineClosedRL;
		public TextView refineClosedTXT;
		public ImageView refineTickmark;
	}

	private LayoutInflater mInflater;
	private ParentHolder mParentHolder;
	private Context mContext;
	/**
	 * Counts Price toggles since the Price group was last collapsed. A value above zero lets
	 * updatePriceRefinements refetch.
	 */
	private int noOfPriceChanges = 0;
	private int mPriceItemCount = 0;
	private ExpandableListView mExpListView;
	/**
	 * Position of the group expanded most recently. It is not reset on collapse, and
	 * collapseCurrentGroup uses it.
	 */
	public int mGroupPosition = 0;
	PLPRefineFragment mRefineFragment;
	/**
	 * In this adapter it is read only for the log line in the collapse listener.
	 */
	public boolean isViewResultsSelected = false;
	
	/**
	 * Attaches the expand, collapse and child-click listeners to lv. The fragment must be attached
	 * to an activity.
	 */
	public PLPRefineListAdapter(PLPRefineFragment context,ExpandableListView lv) {		
		mExpListView = lv;
		mRefineFragment = context;		
		mContext = mRefineFragment.getActivity();
		mInflater = mRefineFragment.getActivity().getLayoutInflater();
		
		setListeners();
		
	}
	
	private void setListeners() {
		mExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				mGroupPosition = groupPosition;
				setRefinementHeaderOpen(groupPosition, true);
				updatePriceRefinements(groupPosition);	
				collapseOtherGroups(groupPosition);
			}

		});

		mExpListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				l.i(getClass().getSimpleName(), "==isViewResultsSelected="+isViewResultsSelected);
				if(groupPosition>=mRefineFragment.refineDataList.size()){  
					// skip groups that are no longer in the data list
					return;
				}
					setRefinementHeaderOpen(groupPosition, false);
					
					Dimension selected = mRefineFragment.refineDataList.get(groupPosition);					
					
					
					// Collapsing Price flushes the deferred price toggles, refetching if any were
					// made and something is applied. It then resets the counter, so reopening the
					// group without new toggles does not refetch.
					if (selected.getLabel().trim().equalsIgnoreCase("Price")) {
						updatePriceRefinements(groupPosition);
						noOfPriceChanges = 0;
						
					}
					
					
					
				
			}

		});

		mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Toggles the child first and then redraws, so the tickmark and header state are
				// rebuilt. Returning false leaves the click unconsumed.
				updateRefinements(v, groupPosition, childPosition);	
				refinementDataInvalidated();				
				return false;
			}
		});
	}
	
	@Override
	public int getGroupCount() {		
		return mRefineFragment.refineDataList.size(); 	
	}

	@Override
	public int getChildrenCount(int groupPosition) {		
		 return mRefineFragment.refineDataList.get(groupPosition).getRefinements().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mRefineFragment.refineDataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mRefineFragment.refineDataList.get(groupPosition).getRefinements().get(childPosition);
	}

	
	public Refinement getRefinementEntry(int groupPosition, int childPosition) {

		return (Refinement) mRefineFragment.refineDataList.get(groupPosition).getRefinements().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	/**
	 * Ids are raw positions, which shift when the data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded, View view, ViewGroup parent) {
		
		// The tag is reused only as a holder object. A new layout is inflated on every call below
		// because the header kind (placeholder, open or closed) depends on the group's label and
		// open flag.
		if(view != null && view.getTag() != null) {
			mParentHolder = (ParentHolder) view.getTag();	
		} else {
			mParentHolder = new ParentHolder();
		}
		
		Resources res = mContext.getResources();
		boolean isRating = mRefineFragment.refineDataList.get(position).getLabel().trim().equalsIgnoreCase("Review Rating");
		
		// Divider settings apply to the whole detailsListView on every header bind. A Review
		// Rating header turns the divider off, and any other header restores a 1px divider.
		if(!isRating){
			mRefineFragment.detailsListView.setDivider(new ColorDrawable(res.getColor(R.color.RGB153)));
			mRefineFragment.detailsListView.setDividerHeight(1);
		}	
		
		if (isRating) {
			mRefineFragment.detailsListView.setDividerHeight(0);
			mRefineFragment.detailsListView.setDivider(null);
			// Review Rating gets a placeholder header instead of a labelled one.
			view = mInflater.inflate(R.layout.refinement_hidden_placeholder, null);
			view.setTag(mParentHolder);
		} else if (mRefineFragment.refineDataList.get(position).isOpen()) {
			view = mInflater.inflate(R.layout.refinement_open_list_item, null);
			mParentHolder.refineOpenTXT = (TextView) view.findViewById(R.id.refinement_open_refinement_name);
			mParentHolder.refineOpenRL = (RelativeLayout) view.findViewById(R.id.refinement_open_RL);
			view.setTag(mParentHolder);
			mParentHolder.refineOpenTXT.setPadding(20, 0, 0, 0);
			mParentHolder.refineOpenRL.setBackgroundColor(res.getColor(R.color.Orange));
			mParentHolder.refineOpenTXT.setTextColor(res.getColor(R.color.White));
			mParentHolder.refineOpenTXT.setText(mRefineFragment.refineDataList.get(position).getLabel());
		} else {
			view = mInflater.inflate(R.layout.refinement_closed_list_item, null);
			mParentHolder.refineClosedTXT = (TextView) view.findViewById(R.id.refinement_closed_refinement_name);
			mParentHolder.refineClosedRL = (RelativeLayout) view.findViewById(R.id.refinement_closed_RL);
			view.setTag(mParentHolder);
			mParentHolder.refineClosedRL.setBackgroundColor(res.getColor(R.color.White));
			mParentHolder.refineClosedTXT.setTextColor(res.getColor(R.color.Black));
			String dimension = mRefineFragment.refineDataList.get(position).getLabel();
			mParentHolder.refineClosedTXT.setText(dimension);
		}		

		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View view, ViewGroup parent) {
		
		if(view != null && view.getTag() != null) {
			mParentHolder = (ParentHolder) view.getTag();	
		} else {
			mParentHolder = new ParentHolder();
		}

		Resources res = mContext.getResources();
		// Child rows are always inflated new, so a tickmark appears only when set below and never
		// carries over from a recycled row.
		view = mInflater.inflate(R.layout.refinement_list_item, null);

		mParentHolder.refineTXT = (TextView) view.findViewById(R.id.refinement_list_item_refinement_name);
		mParentHolder.refineCount = (TextView) view.findViewById(R.id.refinement_list_item_refinement_count);
		mParentHolder.refineRL = (RelativeLayout) view.findViewById(R.id.refinement_list_item_RL); 
		mParentHolder.refineTickmark = (ImageView) view.findViewById(R.id.refinement_list_item_tickmark);
		view.setTag(mParentHolder);
		mParentHolder.refineRL.setBackgroundColor(res.getColor(R.color.White));
		mParentHolder.refineTXT.setTextColor(res.getColor(R.color.Black));
		mParentHolder.refineCount.setTextColor(res.getColor(R.color.Black));
		
		Refinement entry = (Refinement) mRefineFragment.refineDataList.get(groupPosition).getRefinements().get(childPosition);		
		mParentHolder.refineTXT.setText(entry.getLabel());
		// In updateRefinements the same count string goes through Integer.parseInt for Price
		// totals. A non-numeric value there throws NumberFormatException.
		mParentHolder.refineCount.setText(entry.getRecordCount());
		if(entry.isSelected()){
			mParentHolder.refineTickmark.setImageResource(R.drawable.cta_check_36o);
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	private void setRefinementHeaderOpen(int currentPos, boolean open) {
		// Sets the flag that getGroupView uses to choose the open or closed header, then resizes
		// detailsListView to its children.
		mRefineFragment.refineDataList.get(currentPos).setIsOpen(open);
		mRefineFragment.setListViewHeightBasedOnChildren(mRefineFragment.detailsListView);

	}

	private void updateRefinements(View view, final int groupPosition, int childPosition) {
		
		Dimension selected = mRefineFragment.refineDataList.get(groupPosition);
		boolean isSelected = ((Refinement) selected.getRefinements().get(childPosition)).isSelected();
		
		Refinement current = ((Refinement) selected.getRefinements().get(childPosition));
		current.setIsSelected(!isSelected);
		
		 // selectedDetailsCount takes the tapped child's count whether the tap selected or
		 // deselected it.
		 mRefineFragment.selectedDetailsCount = ((Refinement) selected.getRefinements().get(childPosition)).getRecordCount();
		
		// For Price, only the map and the displayed count change here. The web service call waits
		// for updatePriceRefinements when the group is expanded or collapsed.
		if (selected.getLabel().trim().equalsIgnoreCase("Price")) {
			
			if (current.isSelected()){
				mRefineFragment.tempCurrentRefinementsMap.put(current.getRefinementKey(), getRefineVO(selected, current));
			}else {
				mRefineFragment.tempCurrentRefinementsMap.remove(current.getRefinementKey()); 
			}
			
			// Sums the record counts of Price entries now in the map, comparing the label to
			// "Price" case-sensitively. If that sum is 0, it sums all of the group's refinements
			// instead. With children counting "12" and "30": selecting the first shows 12,
			// selecting both shows 42, and selecting none also shows 42.
			int totalCount=0;
			for (RefineVO refinementMap : mRefineFragment.tempCurrentRefinementsMap.values()) {
				if (refinementMap.getDimensionEntryLabel().toString().equals("Price")) {
					totalCount=totalCount+Integer.parseInt(refinementMap.getRecordCount());
				}
			}
			if(totalCount==0){
	for (Refinement current2 : selected.getRefinements()){
		totalCount=totalCount+Integer.parseInt(current2.getRecordCount());
	}
	mRefineFragment.updateResultsCount(Math.abs(totalCount));
			}
			else{
				mRefineFragment.updateResultsCount(Math.abs(totalCount));	
			}
			enableResultsButton();
			noOfPriceChanges++;
		} else { 
			
			enableResultsButton();
			
			// Selecting a Category first clears every applied entry except Review Rating, so only
			// the new category and any rating remain.
			if (current.isSelected()){
				if(selected.getLabel().equalsIgnoreCase("Category")){
					clearCategoryRelatedOldRefinements();	
				}
				
				mRefineFragment.tempCurrentRefinementsMap.put(current.getRefinementKey(), getRefineVO(selected, current));
				
			}else {
				mRefineFragment.tempCurrentRefinementsMap.remove(current.getRefinementKey()); 
			}
			
			// Collapsing here fires the collapse listener, which marks the header closed.
			mRefineFragment.callWebService();
			mExpListView.collapseGroup(groupPosition);
			
					
		}
	
	}
	
	private void clearCategoryRelatedOldRefinements() {
		if (mRefineFragment.tempCurrentRefinementsMap != null) {
			// Copies the map so entries can be removed from the live map during iteration without
			// a ConcurrentModificationException. Review Rating entries are kept.
			Map<String, RefineVO> tempMap = new HashMap<String, RefineVO>();
			tempMap.putAll(mRefineFragment.tempCurrentRefinementsMap);
			
			for (RefineVO refineVO : tempMap.values()) {
				
				if(!refineVO.getDimensionEntryLabel().equalsIgnoreCase("Review Rating")){					
					mRefineFragment.tempCurrentRefinementsMap.remove(refineVO.getRefinementKey());							
				}
				
			}
		}
	}
	
	/**
	 * Collapses mGroupPosition, the group expanded last, even if it has since been collapsed some
	 * other way.
	 */
	public void collapseCurrentGroup() {
		mExpListView.collapseGroup(mGroupPosition);
	}
	
	private RefineVO getRefineVO(Dimension selected, Refinement current) {
		
		// Builds the snapshot stored in tempCurrentRefinementsMap under the refinement key. The
		// dimension label is trimmed, and the category Nvalue is what PLPUtils.obtainNavParam
		// returns for the refinement URL.
		RefineVO refineVO = new RefineVO();
		refineVO.setDimensionEntryLabel(selected.getLabel().trim());
		refineVO.setLabel(current.getLabel());
		refineVO.setRecordCount(current.getRecordCount());
		refineVO.setRefinementKey(current.getRefinementKey());
		refineVO.setCategoryNvalue(PLPUtils.obtainNavParam(current.getUrl()));
		
		return refineVO;
	}

	public void updatePriceRefinements(int groupPosition) {
		Dimension selected = mRefineFragment.refineDataList.get(groupPosition);
		// Refetches only when all three hold: the group is Price, at least one price toggle has
		// happened since the last collapse, and the map is not empty.
		if (selected.getLabel().trim().equalsIgnoreCase("Price") && noOfPriceChanges > 0  && mRefineFragment.tempCurrentRefinementsMap.size()>0) {
			mRefineFragment.callWebService();
			enableResultsButton();

		}

	}
	
	public void enableResultsButton() {
		mRefineFragment.isDirty = true;
		mRefineFragment.setResultsButtonEnabled(true);
	}
	
	public void refinementDataInvalidated() {
		// Notifies the fragment's refinementAdapter and re-measures detailsListView from its
		// children.
		mRefineFragment.refinementAdapter.notifyDataSetChanged();
		mRefineFragment.setListViewHeightBasedOnChildren(mRefineFragment.detailsListView);
	}
	
	public void collapseOtherGroups(int groupPos) {
		// getCount counts visible rows, expanded children included, so the loop covers at least
		// every group index. Every group except groupPos is collapsed.
		int count = mExpListView.getCount();
		
		for (int i = 0; i < count; i++) {
			
			if(i != groupPos) {
				mExpListView.collapseGroup(i);
			}
		}
	}
}
