/*
 * Supplies a list of VisualNav entries to an AdapterView. Each row shows the entry's label and an
 * image that Picasso loads from the entry's image id. Rows are recycled through a holder kept in
 * each row's tag. getCount, getItem, getItemId and the fragment accessors report to Meldelio
 * through evaluateEvent, and getView passes its finished row to Meldelio.processView. The search
 * fragment is only stored and returned here.
 */
package com.garbetor.product.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelio.Meldelio;
import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.product.fragments.PLPSearchFragment;
import com.garbetor.product.network.response.plp.VisualNav;

import java.util.List;

public class PLPVisualNavAdapter extends BaseAdapter {
	private PLPSearchFragment searchFragment;
	private List<VisualNav> visualNavs;
	private Context context;
	/**
	 * Shared by all getView calls and reassigned for each row, so it only ever refers to the last
	 * row bound.
	 */
	private VisualNavHolder holder;
	
	public PLPVisualNavAdapter(Context context, List<VisualNav> visualNavs) {
		this.context = context;
		this.visualNavs = visualNavs;
	}

	@Override
	public int getCount() {
		Meldelio.evaluateEvent(this, "getCount", null);
		return visualNavs.size();
	}

	@Override
	public Object getItem(int position) {
		Meldelio.evaluateEvent(this, "getItem", new Object[]{new Integer(position)});
		return getVisualNav(position);
	}

	public VisualNav getVisualNav(int position) {
		return visualNavs.get(position);
	}

	@Override
	public long getItemId(int position) {
		Meldelio.evaluateEvent(this, "getItemId", new Object[]{new Integer(position)});
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A position past the end of the list yields a null view rather than an out-of-bounds
		// error.
		if (position >= visualNavs.size()) {
			view = null;
		} else {
			// Only a fresh row is inflated; a recycled view already carries its holder in its tag.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// With a null root, the layout's own root layout parameters are not resolved
				// against viewGroup.
				view = inflater.inflate(R.layout.visual_nav_carousel_adapter,
						null);
				holder = new VisualNavHolder();
				holder.categoryImage = (ImageView) view
						.findViewById(R.id.visual_nav_cat_img);
				holder.categoryText = (TextView) view
						.findViewById(R.id.visual_nav_cat_txt);
				// Set only when the row is created and not reset on reuse, so a recycled image
				// keeps the position it was first inflated for.
				holder.categoryImage.setTag(position);
				view.setTag(holder);
			}
			holder = (VisualNavHolder) view.getTag();
			if (position < visualNavs.size()) {
				String imageURL = visualNavs.get(position).getImageId();
				// getImageId is used directly as the image URL; Picasso loads it asynchronously
				// into the recycled image view.
				Picasso.with(context).load(imageURL).into(holder.categoryImage);
				holder.categoryText.setText(visualNavs.get(position).getLabel());
			}
		}
		// Meldelio receives this view and position for processView, then the pair is cleared with
		// null and -1.
		Meldelio.getViewReturnValue(view, position);
		Meldelio.processView(this, "getView");
		Meldelio.getViewReturnValue(null, -1);
		return view;
	}

	class VisualNavHolder {
		public ImageView categoryImage;
		public TextView categoryText;
	}
	
	public PLPSearchFragment getSearchFragment(){
		Meldelio.evaluateEvent(this, "getSearchFragment", null);
		return searchFragment;
	}
	
	public void setSearchFragment(PLPSearchFragment searchFragment){
		Meldelio.evaluateEvent(this, "setSearchFragment", new Object[]{searchFragment});
		this.searchFragment = searchFragment;
	}

}
