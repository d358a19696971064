/*
 * Adapts promotion results to carousel item views, showing at most six items and loading each
 * promotion image through Picasso. getView inflates a view only when none is recycled and stores a
 * ViewHolder in its tag so later calls reuse the looked-up child views.
 */
package com.garbetor.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelio.Meldelio;
import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.localads.network.response.promotions.Result;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapterForPromotions extends ArrayAdapter<Result> {

	private final Context context;
	private final List<Result> objectList;

	/**
	 * Static, so every adapter shares one inflater and each constructor call replaces it.
	 */
	private static LayoutInflater inflater = null;

	private static final String TAG = "CarouselAdapter";

	private int viewResourceId;
	
	public CarouselAdapterForPromotions(Context context, int textViewResourceId, List<Result> objectsList) {

		super(context, textViewResourceId, objectsList);
		this.context = context;

		this.objectList = objectsList;

		this.viewResourceId = textViewResourceId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (objectsList == null) {
			objectsList = new ArrayList<Result>();
		}
	}

	@Override
	public int getCount() {
		Meldelio.evaluateEvent(this, "getCount", null);
		
		// Caps the carousel at six: 10 results give 6, 3 give 3, and a null list gives 1, for
		// which getView binds nothing.
		return (objectList != null ? Math.min(6, objectList.size()) : 1);
		
	}

	@Override
	public Result getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		Meldelio.evaluateEvent(this, "getItemId", new Object[]{new Integer(position)});
		return position;
	}

	public void add(Result prod) {
		Meldelio.evaluateEvent(this, "add", new Object[]{prod});
		this.objectList.add(prod);

	}

	/**
	 * Caches child views so findViewById runs only when a view is first inflated.
	 */
	private static class ViewHolder {
		private TextView productPrice;
		private ImageView productImage;

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View vi = view;

		// Any exception while binding is printed, and the view is still returned, possibly without
		// its image.
		try {

			ViewHolder viewHolder = null;
			if (view == null) {
				vi = inflater.inflate(viewResourceId, null);

				viewHolder = new ViewHolder();

				viewHolder.productPrice = (TextView) vi
						.findViewById(R.id.pip_product_priceTV);

				viewHolder.productImage = (ImageView) vi
						.findViewById(R.id.shop_land_g_itm_prodImageView);

				vi.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) vi.getTag();
			}

			if (objectList != null) {
				
				Result promotionObject=null;
				
				
				promotionObject = objectList.get(position);
				
				
				
				if (promotionObject != null) {
					
					// Images are resized to 75 by 75 pixels, and the imagesunavailable drawable is
					// shown if loading fails.
					Picasso.with(context).load(promotionObject.getImageLocation())

							.resize(75, 75).error(R.drawable.imagesunavailable).into(viewHolder.productImage);

				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Meldelio.getViewReturnValue(vi, position);
		Meldelio.processView(this, "getView");
		Meldelio.getViewReturnValue(null, -1);
		return vi;
	}

}
