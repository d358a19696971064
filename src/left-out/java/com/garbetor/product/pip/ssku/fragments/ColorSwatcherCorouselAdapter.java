/*
 * Shows a list of color swatch image URLs in a carousel and highlights one preselected position.
 * getView inflates or recycles a row and keeps the row's ImageView in a ViewHolder stored as the
 * row's tag. It then calls loadImage, which either shows a placeholder drawable or starts an
 * asynchronous Picasso load whose error callback falls back to that placeholder. After that,
 * getView resets the background and marks the swatch at currentSelection.
 */
package com.garbetor.product.pip.ssku.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldelio.Meldelio;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.utils.logging.l;

import java.util.ArrayList;

public class ColorSwatcherCorouselAdapter extends BaseAdapter{
	Context mContext;
	ArrayList<String> skuItemList;
	int viewResource;
	LayoutInflater inflater;
	ViewHolder imageHolder;
	/**
	 * Index of the highlighted swatch, set only in the constructor; a value outside the list range
	 * highlights nothing.
	 */
	int currentSelection;
	public ColorSwatcherCorouselAdapter(Context context,int resource,ArrayList<String> itemsList,int currentSelectedPosition) {
		super();
		this.mContext=context;
		// The list is kept as passed, not copied, so later changes by the caller show up in
		// getCount and getView.
		this.skuItemList=itemsList;
		this.viewResource=resource;
		this.currentSelection=currentSelectedPosition;
		l.i(getClass().getSimpleName(), "==currentSelection == "+currentSelection);
		l.i(getClass().getSimpleName(), "==Swtachers SIZE == "+skuItemList.size());
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		Meldelio.evaluateEvent(this, "getCount", null);
		
		return skuItemList.size();
	}
	private void loadImage( final ViewHolder imageHolder,int position) {
		Meldelio.evaluateEvent(this, "loadImage", new Object[]{imageHolder,new Integer(position)});
		
		String swatchUrl = skuItemList.get(position);
		l.i(getClass().getSimpleName(), "swatchUrl"+swatchUrl);
		// The check ignores case, so any casing of this marker text shows the placeholder instead
		// of starting a network load.
		if(swatchUrl.equalsIgnoreCase("Not Available")){
			imageHolder.swatcherIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nocolorswatch));	
			imageHolder.swatcherIV.setBackgroundResource(0);
		}else{
		// noFade shows the image without a transition, and skipMemoryCache bypasses Picasso's
		// memory cache, so each bind loads the image again; the callback may run after getView has
		// returned.
		Picasso.with(mContext).load(swatchUrl).noFade().skipMemoryCache().into(imageHolder.swatcherIV, new Callback() {			
			@Override
			public void onSuccess() {
				
				Meldelio.evaluateEvent(this, "onSuccess", null);
			}
			
			@Override
			public void onError() {
				
				Meldelio.evaluateEvent(this, "onError", null);
				imageHolder.swatcherIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nocolorswatch));
				
				imageHolder.swatcherIV.setBackgroundResource(0);
			}
		});}		
	}
	@Override
	public Object getItem(int position) {
		Meldelio.evaluateEvent(this, "getItem", new Object[]{new Integer(position)});
		
		
		return skuItemList.get(position);
	}
	@Override
	public long getItemId(int position) {
		Meldelio.evaluateEvent(this, "getItemId", new Object[]{new Integer(position)});
		
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		// A view is inflated and its ImageView looked up only when no recycled view is offered; a
		// recycled view brings its holder back through its tag.
		if(convertView==null){
			l.i(getClass().getSimpleName(), "==position==="+position);
			imageHolder=new ViewHolder();
			convertView=inflater.inflate(viewResource, parent, false);
			imageHolder.swatcherIV=(ImageView) convertView.findViewById(R.id.colorCorouselIV);
			convertView.setTag(imageHolder);
		}else{
			imageHolder=(ViewHolder) convertView.getTag();
		}
		loadImage(imageHolder,position);
		// Setting the default background on every bind keeps a recycled view from carrying another
		// position's highlight, and replaces the background cleared in the placeholder branch.
		imageHolder.swatcherIV.setBackgroundResource(R.drawable.color_swatch_default_bg1);
		imageHolder.swatcherIV.setTag(null);
		// With currentSelection 2, only the third swatch gets the selected background and the
		// Selected tag.
		if(currentSelection==position && imageHolder.swatcherIV.getTag()==null){
			imageHolder.swatcherIV.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.color_swtach_background));
			l.i(getClass().getSimpleName(), "===default item===");
			imageHolder.swatcherIV.setTag("Selected");
		}

		Meldelio.getViewReturnValue(convertView, position);
		Meldelio.processView(this, "getView");
		Meldelio.getViewReturnValue(null, -1);
		return convertView;
	}
	
	
	static class ViewHolder{
		ImageView swatcherIV;
		LinearLayout swatcherParent;
		
	}	

}
