/*
 * Backs the list of values for one super-SKU drop-down inside SSKUOverlaySelectorActivity. Each
 * row shows a value, whether it is available, and either a swatch image or a radio icon. getView
 * treats a value as available when sskuMatchFoundAttributesMap has it as a key, and a tap on such
 * a value posts an OverlayItemClickEvent with its item id through EventBus. A tap on an
 * unavailable value either starts a background search for a fallback SKU that keeps as many other
 * drop-down choices as possible, or, through reloadOverlayAdapter, switches the list to the other
 * drop-down's values and asks the activity for product info. Values may carry a swatch code after
 * a "::" separator, and clickedItems must hold one flag per listed value before rows are bound.
 */
package com.garbetor.product.pip.ssku.model;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.product.network.response.pip.SSKUOverlay;
import com.garbetor.product.network.response.pip.SSKUOverlayData;
import com.garbetor.product.pip.model.PIPSSKUVO;
import com.garbetor.product.pip.ssku.activities.SSKUOverlaySelectorActivity;
import com.garbetor.product.pip.ssku.network.response.DefiningAttribute;
import com.garbetor.product.pip.ssku.network.response.SkuLookup;
import com.garbetor.product.utils.PIPUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.Closure;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Rows are the strings in sskuCompleteListOfAttributes. Selection is tracked twice, as
 * selectedItem and as the clickedItems flags, and a row is drawn selected when either one points
 * at it.
 */
public class SSKUOverlayAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflate;
	/**
	 * Only the first constructor sets this list, and it sizes clickedItems from it.
	 */
	private ArrayList<SSKUOverlay> listOFOverlays;
	private boolean isColorSwatchAvailable;
	/**
	 * Holder of the row most recently created or rebound by getView. reloadOverlayAdapter and the
	 * Picasso error callback write through it.
	 */
	private ListItemViews items;
	/**
	 * Row index drawn as selected. reloadOverlayAdapter sets it from indexOf, which gives -1, so
	 * no row is highlighted, when the key is absent from the list.
	 */
	private int selectedItem;
	/**
	 * Values shown as rows, each either a plain value or "value::swatchCode". getCount and getItem
	 * read it directly.
	 */
	private List<String>sskuCompleteListOfAttributes;
	/**
	 * Maps each listed value that forms a valid combination with the other drop-down's choice to
	 * its SKU item id. A value missing as a key is drawn unavailable.
	 */
	private Map<String,String>sskuMatchFoundAttributesMap;
	/**
	 * Every SKU with its defining attributes, indexed by the positions held in
	 * originalAttributePositions and colorSwatchPosition.
	 */
	private List<SkuLookup> skuLookupList;
	private int colorSwatchPosition;
	/**
	 * Maps a value to its swatch code. getView consults it outside swatch mode before looking for
	 * a code embedded after "::".
	 */
	private Map<String, String>swatchUrlsMap=new LinkedHashMap<String, String>();
	/**
	 * Chooses the click behaviour for unavailable rows: true searches for a fallback SKU, false
	 * switches the list to the other drop-down.
	 */
	private boolean isFirstDropDownShouldBeAnchored;
	private boolean isFirstDropDownClicked;
	/**
	 * One flag per listed value, set only for the clicked row. It is null when the list is empty
	 * and is reallocated whenever reloadOverlayAdapter swaps the list.
	 */
	private  boolean[] clickedItems = null;
	/**
	 * Keyed by drop-down label, holding its value list, whether it has swatches and its swatch
	 * codes. reloadOverlayAdapter fills an empty value list on first use and stores it back.
	 */
	private Map<String, PIPSSKUVO.SuperSkuAttributes> definingAttributesMap;
	/**
	 * Drop-down labels. reloadOverlayAdapter treats the last label that differs from
	 * selectedDropDownTag as the other drop-down.
	 */
	private String[] attributeLableArray;
    /**
     * Maps a drop-down label to its index in a SKU's defining attributes and in
     * currentDropDownValues.
     */
    private Map<String, Integer>originalAttributePositions=new HashMap<>();
	/**
	 * Label of the drop-down whose values are listed. reloadOverlayAdapter flips it to the other
	 * label.
	 */
	private String selectedDropDownTag;
	/**
	 * Value chosen in the other drop-down, shown in the "Not Available in" text.
	 */
	private String valueOfUnselectedDropDown;
    /**
     * Current choice of each drop-down by attribute index, possibly as "value::swatch". The
     * unavailable-item searches try to keep these choices.
     */
    private List<String> currentDropDownValues;
    /**
     * Prefix of every swatch image URL built in getView.
     */
    private String pipBaseURL;

	/**
	 * Builds an adapter from overlays alone. clickedItems stays null when the list is null or
	 * empty.
	 */
	public SSKUOverlayAdapter(Context context, ArrayList<SSKUOverlay> listOFOverlays, boolean isColorSwatchAvailable) {
		this.context = context;
		this.listOFOverlays=listOFOverlays;
		this.isColorSwatchAvailable=isColorSwatchAvailable;
		inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(this.listOFOverlays!=null && this.listOFOverlays.size()>0){
			clickedItems = new boolean[this.listOFOverlays.size()];
		}
	}
	
	/**
	 * Copies the selector state out of sskuOverlayData. clickedItems is sized to the value list so
	 * getView can index it by position.
	 */
	public SSKUOverlayAdapter(Context context,SSKUOverlayData sskuOverlayData,boolean isColorSwatchAvailable){
		this.context=context;
		this.isColorSwatchAvailable=isColorSwatchAvailable;
		sskuCompleteListOfAttributes=sskuOverlayData.getSskuCompleteListOfAttributes();
		sskuMatchFoundAttributesMap=sskuOverlayData.getSskuMatchFoundAttributes();
		skuLookupList=sskuOverlayData.getSkuLookupList();
		colorSwatchPosition=sskuOverlayData.getColorSwatchPosition();
		isFirstDropDownShouldBeAnchored=sskuOverlayData.isFirstDropDownShouldBeAnchored();
		isFirstDropDownClicked=sskuOverlayData.isFirstDropDownClicked();
		definingAttributesMap=sskuOverlayData.getDefiningAttributesMap();
		attributeLableArray=sskuOverlayData.getAttributeLableArray();
		originalAttributePositions=sskuOverlayData.getOriginalAttributePositions();
		selectedDropDownTag=sskuOverlayData.getSelectedDropDownTag();
		swatchUrlsMap=sskuOverlayData.getSwatchUrlsMap();
		valueOfUnselectedDropDown=sskuOverlayData.getValueOfUnselectedDropDown();
		inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(this.sskuCompleteListOfAttributes!=null && this.sskuCompleteListOfAttributes.size()>0){
			clickedItems = new boolean[this.sskuCompleteListOfAttributes.size()];
		}
        currentDropDownValues=sskuOverlayData.getCurrentDropDownValues();
        pipBaseURL="http://www.shop.example";
	}

	/**
	 * View holder stored as each row's tag, so recycled rows skip the findViewById lookups.
	 */
	public static class ListItemViews {
		public TextView tvVariable = null;
		public TextView unavailableTextView = null;
		public ImageView ivRadioButton = null;
		public RelativeLayout layout = null;
	}
	
	public void setSelectedItem(int selecteditem){
		this.selectedItem=selecteditem;
	}
	public int getSelectedItem(){
		return this.selectedItem;
	}

	@Override
	public int getCount() {
		return sskuCompleteListOfAttributes.size();
	}

	@Override
	public Object getItem(int position) {
		return sskuCompleteListOfAttributes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are identified by position only.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// New rows are inflated without a parent and get a fresh holder. Recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.ssku_overlay_list_item,
					null,false);
			items = new ListItemViews();
			items.tvVariable = (TextView) convertView.findViewById(R.id.ssku_overlay_variable_text);
			items.unavailableTextView = (TextView) convertView.findViewById(R.id.ssku_overlay_unavailable_text);
			items.ivRadioButton = (ImageView) convertView.findViewById(R.id.ssku_overlay_radio);
			items.layout = (RelativeLayout) convertView.findViewById(R.id.ssku_overlay_list_item_layout);
			// This first swatch background is replaced further down on every bind, where
			// clickedItems is also taken into account.
			if (isColorSwatchAvailable) {
				l.i(getClass().getSimpleName(),"===selectedItem===="+selectedItem);
				if (selectedItem == position) {
					l.i(getClass().getSimpleName(),"===selector set====");
					items.ivRadioButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.color_swtach_background));
				} else {
					items.ivRadioButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.color_swatch_default_bg1));
				}
			}

			convertView.setTag(items);
		} else {
			items = (ListItemViews) convertView.getTag();
		}
		// set attribute values
		if(PIPUtils.shouldConsiderSwatch(isColorSwatchAvailable, selectedDropDownTag, attributeLableArray)) {
			// Swatch mode shows only the text before "::", so a value "Red::ab12" is labelled Red.
			items.tvVariable.setText(sskuCompleteListOfAttributes.get(position).split("::")[0]);
		} else if(sskuCompleteListOfAttributes.get(position)!= null && sskuCompleteListOfAttributes.get(position).contains("::")) {
			items.tvVariable.setText(sskuCompleteListOfAttributes.get(position).split("::")[0]);
		} else {
			items.tvVariable.setText(sskuCompleteListOfAttributes.get(position));
		}
			

		// Text colour, the unavailable note and the click listener are set on every bind, because
		// a recycled row may still carry another position's state.
		if(isFirstDropDownShouldBeAnchored){
			// Anchored mode. Tapping an unavailable value selects the row, shows the activity's
			// unavailable layout and a progress dialog, and searches for a fallback SKU off the
			// main thread.
			if(!sskuMatchFoundAttributesMap.containsKey(sskuCompleteListOfAttributes.get(position))){
				items.tvVariable.setTextColor(context.getResources().getColor(R.color.Grey));
				items.unavailableTextView.setVisibility(View.VISIBLE);
				items.unavailableTextView.setText("Unavailable Combination");
				items.layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Single selection: every flag is cleared before the tapped row is marked.
						for (int i = 0; i < clickedItems.length; i++) {
							clickedItems[i] = false;
						}

						selectedItem = position;
						clickedItems[position] = true;
						notifyDataSetChanged();
						((SSKUOverlaySelectorActivity)context).unavailableLayout.setVisibility(View.VISIBLE);
						((SSKUOverlaySelectorActivity)context).headerLayout.setVisibility(View.GONE);
						((SSKUOverlaySelectorActivity)context).showProgressDialog();
						// The search scans the SKUs once per combination, so it runs on a new
						// thread. Its result reaches the activity only through the EventBus post
						// at its end.
						Thread unavaililbeComboClickEventThread=new Thread(new Runnable() {
							
							@Override
							public void run() {
								if(PIPUtils.shouldConsiderSwatch(isColorSwatchAvailable, selectedDropDownTag, attributeLableArray)) {
									
									handleClickEventForUnavailableItemsWithConsideringSwatch(sskuCompleteListOfAttributes.get(position));
								} else {
									handleClickEventForUnavailableItemsWithoutConsideringSwatch(sskuCompleteListOfAttributes.get(position));
								}
							}
						});
						unavaililbeComboClickEventThread.start();
					}
				});
			}else{
				// Available value: its item id comes straight from the match map, so
				// handleClickEvent posts it without a lookup.
				items.tvVariable.setTextColor(context.getResources().getColor(R.color.Black));
				items.unavailableTextView.setVisibility(View.GONE);
				items.layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((SSKUOverlaySelectorActivity)context).unavailableLayout.setVisibility(View.GONE);
						((SSKUOverlaySelectorActivity)context).headerLayout.setVisibility(View.VISIBLE);
						handleClickEvent(position,sskuMatchFoundAttributesMap.get(sskuCompleteListOfAttributes.get(position)),null);
					}
				});
			}
		}else{
			// Non-anchored mode. Tapping an unavailable value does not search; it makes the other
			// drop-down the listed one via reloadOverlayAdapter.
			if(!sskuMatchFoundAttributesMap.containsKey(sskuCompleteListOfAttributes.get(position))){
				items.tvVariable.setTextColor(context.getResources().getColor(R.color.Grey));
				items.unavailableTextView.setText("Not Available in "+ valueOfUnselectedDropDown);
				items.unavailableTextView.setVisibility(View.VISIBLE);
				items.layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						reloadOverlayAdapter(v,position);
					}
				});
			}else{
				items.tvVariable.setTextColor(context.getResources().getColor(R.color.Black));
				items.unavailableTextView.setVisibility(View.GONE);
				items.layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handleClickEvent(position,sskuMatchFoundAttributesMap.get(sskuCompleteListOfAttributes.get(position)),null);
					}
				});
			}
		}
		
		// Source of the swatch code. In swatch mode only the part after "::" counts, and only when
		// the value splits into exactly two parts. Otherwise swatchUrlsMap is tried first and the
		// embedded part second.
		if (isColorSwatchAvailable) {
			String swatchUrl = null;
			if(PIPUtils.shouldConsiderSwatch(isColorSwatchAvailable, selectedDropDownTag, attributeLableArray)) {
				if(sskuCompleteListOfAttributes.get(position).split("::").length==2) {
					swatchUrl = sskuCompleteListOfAttributes.get(position).split("::")[1];
				}
			} else {
				swatchUrl = swatchUrlsMap.get(sskuCompleteListOfAttributes.get(position));
				if(swatchUrl == null && sskuCompleteListOfAttributes.get(position)!= null && sskuCompleteListOfAttributes.get(position).contains("::")) {
					if(sskuCompleteListOfAttributes.get(position).split("::").length==2) {
						swatchUrl = sskuCompleteListOfAttributes.get(position).split("::")[1];
					}
				}
			}

            // A missing code shows the no-swatch image. So does the text "null", which
            // concatenating a null swatch into a key produces in reloadOverlayAdapter.
            if(swatchUrl==null){
                items.ivRadioButton.setImageDrawable(context.getResources().getDrawable(R.drawable.nocolorswatch));
            }else if(swatchUrl.equalsIgnoreCase("null")){
                items.ivRadioButton.setImageDrawable(context.getResources().getDrawable(R.drawable.nocolorswatch));

            }else{
                // The URL nests the code under its first two characters, so code ab123 becomes
                // base/catalog/swatchImages/20/ab/ab123_20.jpg. A code shorter than two characters
                // makes substring throw.
                swatchUrl=pipBaseURL+ "/catalog/swatchImages/20/"+ swatchUrl.substring(0,2)+ "/"+swatchUrl+"_20.jpg";
                // Picasso loads the image asynchronously. On failure the no-swatch image is set
                // instead.
                Picasso.with(context).load(swatchUrl).into(items.ivRadioButton, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        items.ivRadioButton.setImageDrawable(context.getResources().getDrawable(R.drawable.nocolorswatch));
                    }
                });
            }
			// A row is highlighted when it is the flagged click or the stored selectedItem, so a
			// selection made through setSelectedItem shows even without a click.
			if (clickedItems[position] || selectedItem == position) {
				items.ivRadioButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.color_swtach_background));

			} else {
				items.ivRadioButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.color_swatch_default_bg1));
			}
		} else {
			// Without swatches the background is cleared and the image shows a radio state
			// instead.
			items.ivRadioButton.setBackgroundResource(0);
			if (clickedItems[position] || selectedItem == position) {
				items.ivRadioButton.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_on));
			} else {
				items.ivRadioButton.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_off));
			}
		}
		
		return convertView;
	}
	
	/**
	 * Runs on the worker thread started in getView. It looks for a SKU that has the tapped value
	 * at the selected drop-down's position and keeps as many of the other drop-downs' current
	 * choices as possible. It then posts the SKU's id with the labels of the drop-downs whose
	 * choice had to change. skuLookupList must be non-empty, because its first entry decides the
	 * attribute-count branch.
	 */
	protected void handleClickEventForUnavailableItemsWithoutConsideringSwatch(final String selectedAttributeValue) {
		// selectedDropDownTag must be a key of originalAttributePositions, since unboxing a
		// missing entry throws NullPointerException.
		int index = originalAttributePositions.get(selectedDropDownTag);
		List<String> dropDownIndexes = new ArrayList<String>();
        ArrayList<String> modifiedDropDowns = new ArrayList<String>();
		// Collects the indexes of every other drop-down. With three drop-downs and index 1 this
		// yields ["0", "2"].
		for (int i=0; i<currentDropDownValues.size(); i++) {
			if (index != i)
				dropDownIndexes.add(""+i);
		}
		// Each combination names the other drop-downs whose current choice is kept. For ["0", "2"]
		// they are tried as "0,2", then "0", then "2", so keeping both is tried first.
		List<String> totalCombinations = calculatePossibleCombinations(dropDownIndexes);
		SkuLookup sku = null;
        for (String s : totalCombinations) {
        	final String combinationsArray[] = s.split(",");
            // One match flag per kept drop-down, shared with the predicate and rewritten for every
            // SKU it checks.
            final Boolean[] boolArray = new Boolean[combinationsArray.length];
            Arrays.fill(boolArray, true);
            // With four or more defining attributes, the first SKU matching every kept choice and
            // the tapped value is taken.
            if(skuLookupList.get(0).getDefiningAttributes().size()>=4){
        	sku = CollectionUtils.find(skuLookupList, new Predicate<SkuLookup>() {
				@Override
				public boolean evaluate(SkuLookup skuLookup) {
					for(int i=0;i<combinationsArray.length;i++){
						boolArray[i] = skuLookup.getDefiningAttributes().get(Integer.parseInt(combinationsArray[i])).getAttributeValue().equalsIgnoreCase(currentDropDownValues.get(Integer.parseInt(combinationsArray[i])));
					}

					// The tapped value is compared whole, ignoring case.
					boolean defaultBoolean = skuLookup.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(selectedAttributeValue);
				    boolean shouldDisplaySku = true;
					for(int j=0;j<boolArray.length;j++){
						shouldDisplaySku = shouldDisplaySku && boolArray[j];
					}
					if(shouldDisplaySku&&defaultBoolean)
						return true;
					return false;
				}
			});
			// On a match, each other drop-down left out of the combination is reported as
			// modified. Its label is found by a reverse lookup of its index in
			// originalAttributePositions, and the search then stops.
			if(sku!=null){
				for(String s1:dropDownIndexes){
					if(!Arrays.asList(combinationsArray).contains(s1)){
						for(Map.Entry<String, Integer>entry:originalAttributePositions.entrySet()){
							if(entry.getValue().equals(Integer.parseInt(s1))){
								modifiedDropDowns.add(entry.getKey());
							}
						}

					}
				}
				break;
			}
            }
            // With exactly three defining attributes, all matching SKUs are collected. With fewer
            // than three neither branch runs, and only the fallback below can find a SKU.
            if(skuLookupList.get(0).getDefiningAttributes().size()==3){
            	final List<SkuLookup>collection=new ArrayList<>();
				CollectionUtils.forAllDo(skuLookupList, new Closure<SkuLookup>() {

					@Override
					public void execute(SkuLookup skuLookup) {
						for (int i = 0; i < combinationsArray.length; i++) {
							boolArray[i] = skuLookup.getDefiningAttributes().get(Integer.parseInt(combinationsArray[i])).getAttributeValue().equalsIgnoreCase(currentDropDownValues.get(Integer.parseInt(combinationsArray[i])));
						}

						boolean defaultBoolean = skuLookup.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(selectedAttributeValue);
						boolean shouldDisplaySku = true;
						for (int j = 0; j < boolArray.length; j++) {
							shouldDisplaySku = shouldDisplaySku && boolArray[j];
						}
						if (shouldDisplaySku && defaultBoolean)
							collection.add(skuLookup);
					}
				});

				// Any match ends the search: a single SKU is taken directly, and several are
				// ranked below.
				if(collection.size()>0){
					for(String s1:dropDownIndexes){
						if(!Arrays.asList(combinationsArray).contains(s1)){
							for(Map.Entry<String, Integer>entry:originalAttributePositions.entrySet()){
								if(entry.getValue().equals(Integer.parseInt(s1))){
									modifiedDropDowns.add(entry.getKey());
								}
							}

						}
					}
					if(collection.size()==1){
						sku=collection.get(0);
						break;
					}else if(collection.size()>1){
						// Among several matches, the SKU whose value for the first modified
						// drop-down sorts lowest is chosen. SKUs sharing that value overwrite each
						// other in attributesMap, so the last one collected wins.
						List<String> attributeValues=new ArrayList<>();
						Map<String,SkuLookup> attributesMap=new HashMap<>();
						for(SkuLookup tempSku:collection){
							for(DefiningAttribute attribute:tempSku.getDefiningAttributes()){
								if(attribute.getAttributeName().equalsIgnoreCase(modifiedDropDowns.get(0))){
									attributeValues.add(attribute.getAttributeValue());
									attributesMap.put(attribute.getAttributeValue(),tempSku);
								}
							}
						}
						Collections.sort(attributeValues);
						sku=attributesMap.get(attributeValues.get(0));
						break;
					}

				}
			}

		}

        // Fallback when no combination matched: the first SKU with the tapped value, with every
        // other drop-down reported as modified.
        if (sku == null) {
        	sku = CollectionUtils.find(skuLookupList, new Predicate<SkuLookup>() {
				@Override
				public boolean evaluate(SkuLookup skuLookup) {
					return skuLookup.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(selectedAttributeValue);
				}
			});
			for(String s1:dropDownIndexes){
				for(Map.Entry<String, Integer>entry:originalAttributePositions.entrySet()){
					if(entry.getValue().equals(Integer.parseInt(s1))){
						modifiedDropDowns.add(entry.getKey());
					}
				}
			}
		}

    	// The event is posted even without a SKU, and then carries neither an item id nor modified
    	// drop-downs.
    	SSKUOverlaySelectorActivity.OverlayItemClickEvent e = new SSKUOverlaySelectorActivity.OverlayItemClickEvent();
        Log.e(getClass().getSimpleName(), "modifiedDropDowns"+modifiedDropDowns.toString());
    	if (sku != null) {
    		e.itemId = sku.getItemId();
            e.modifiedDropDowns = modifiedDropDowns;
    	}
    	EventBus.getDefault().post(e);
    }

	/**
	 * Same search as the method above but for swatch mode, and without the split by attribute
	 * count. For each combination the first SKU matching the kept choices and the tapped value
	 * wins, and values carrying "::" are compared on both name and swatch code.
	 */
	protected void handleClickEventForUnavailableItemsWithConsideringSwatch(final String selectedAttributeValue) {
		// position of the selected drop down among the original attributes
		int index = originalAttributePositions.get(selectedDropDownTag);
		List<String> dropDownIndexes = new ArrayList<String>();
        ArrayList<String> modifiedDropDowns = new ArrayList<String>();
		for (int i=0; i<currentDropDownValues.size(); i++) {
			if (index != i)
				dropDownIndexes.add(""+i);
		}

		// Combinations are tried in the order calculatePossibleCombinations returns them, larger
		// sets first for each starting index.
		List<String> totalCombinations = calculatePossibleCombinations(dropDownIndexes);
		SkuLookup sku = null;
        for (String s : totalCombinations) {
        	final String combinationsArray[] = s.split(",");
            final Boolean[] boolArray = new Boolean[combinationsArray.length];
            Arrays.fill(boolArray, true);
        	sku = CollectionUtils.find(skuLookupList, new Predicate<SkuLookup>() {
				@Override
				public boolean evaluate(SkuLookup skuLookup) {
					// The flags are reset for each SKU because the null checks below can skip an
					// assignment, which would otherwise leave the previous SKU's result in place.
					Arrays.fill(boolArray, true);
					for (int i=0; i <combinationsArray.length; i++) {
						// Current values that carry a swatch part are compared on both halves. The
						// swatch half is checked only when the SKU's value and swatch are
						// non-null. Otherwise the flag stays true for this SKU.
						if(currentDropDownValues.get(Integer.parseInt(combinationsArray[i])).split("::").length==2){
							if((skuLookup.getDefiningAttributes()!=null)&&(skuLookup.getDefiningAttributes().get(Integer.parseInt(combinationsArray[i])).getAttributeValue()!=null)&&(skuLookup.getDefiningAttributes().get(Integer.parseInt(combinationsArray[i])).getAttributeSwatch()!=null))
							boolArray[i] = skuLookup.getDefiningAttributes().get(Integer.parseInt(combinationsArray[i])).getAttributeValue().equalsIgnoreCase(currentDropDownValues.get(Integer.parseInt(combinationsArray[i])).split("::")[0]) &&
									skuLookup.getDefiningAttributes().get(Integer.parseInt(combinationsArray[i])).getAttributeSwatch().equalsIgnoreCase(currentDropDownValues.get(Integer.parseInt(combinationsArray[i])).split("::")[1]);
						} else {
							
							boolArray[i] = skuLookup.getDefiningAttributes().get(Integer.parseInt(combinationsArray[i])).getAttributeValue().equalsIgnoreCase(currentDropDownValues.get(Integer.parseInt(combinationsArray[i])));
						}
					}

					boolean defaultBoolean = false;
					// The tapped value is split on "::" and index 1 is read. A value without a
					// swatch part is compared as a whole.
					if(isColorSwatchAvailable && selectedAttributeValue.split("::").length==2 && !StringUtils.isEmpty(selectedAttributeValue.split("::")[0]) && !StringUtils.isEmpty(selectedAttributeValue.split("::")[1])) {
						if(skuLookup.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(selectedAttributeValue.split("::")[0]) && skuLookup.getDefiningAttributes().get(index).getAttributeSwatch().equalsIgnoreCase(selectedAttributeValue.split("::")[1])) {
							defaultBoolean = true;
						} else {
							defaultBoolean = false;
						}
					} else {
						defaultBoolean = skuLookup.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(selectedAttributeValue);
					}
					
					boolean shouldDisplaySku = true;
					for (int j=0; j<boolArray.length; j++) {
						shouldDisplaySku = shouldDisplaySku && boolArray[j];
					}
					if (shouldDisplaySku && defaultBoolean)
						return true;
					return false;
				}
			});
			if(sku!=null){
				for(String s1:dropDownIndexes){
					if(!Arrays.asList(combinationsArray).contains(s1)){
						for(Map.Entry<String, Integer>entry:originalAttributePositions.entrySet()){
							if(entry.getValue().equals(Integer.parseInt(s1))){
								modifiedDropDowns.add(entry.getKey());
							}
						}

					}
				}
				break;
			}
		}
        // Fallback: compares name and swatch whenever the tapped value has two parts, without the
        // emptiness checks used above.
        if (sku == null) {
        	sku = CollectionUtils.find(skuLookupList, new Predicate<SkuLookup>() {
				@Override
				public boolean evaluate(SkuLookup skuLookup) {
					if(isColorSwatchAvailable && selectedAttributeValue.split("::").length==2) {
						return skuLookup.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(selectedAttributeValue.split("::")[0]) && skuLookup.getDefiningAttributes().get(index).getAttributeSwatch().equalsIgnoreCase(selectedAttributeValue.split("::")[1]);
					} else {
						return skuLookup.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(selectedAttributeValue);
					}
				}
			});
			for(String s1:dropDownIndexes){
				for(Map.Entry<String, Integer>entry:originalAttributePositions.entrySet()){
					if(entry.getValue().equals(Integer.parseInt(s1))){
						modifiedDropDowns.add(entry.getKey());
					}
				}
			}
        }
    	// Posted whether or not a SKU was found.
    	SSKUOverlaySelectorActivity.OverlayItemClickEvent e = new SSKUOverlaySelectorActivity.OverlayItemClickEvent();
        Log.e(getClass().getSimpleName(), "modifiedDropDowns"+modifiedDropDowns.toString());
    	if (sku != null) {
    		e.itemId = sku.getItemId();
            e.modifiedDropDowns = modifiedDropDowns;
    	}
    	EventBus.getDefault().post(e);
    }
	
	// every combination of up to four of the given drop down indexes
	public List<String> calculatePossibleCombinations(List<String> dropdownIndexes) {
		// For ["0","1","2"] the order is 0,1,2 then 0,1 then 0,2 then 0 then 1,2 then 1 then 2. An
		// empty list yields no combinations.
		List<String> totalCombinations = new ArrayList<String>();
		for (int i=0; i<dropdownIndexes.size(); i++) {
            for (int j=i+1; j<dropdownIndexes.size(); j++) {
                for (int k=j+1; k<dropdownIndexes.size(); k++) {
                	for (int l=k+1; l<dropdownIndexes.size(); l++) {
                		totalCombinations.add(dropdownIndexes.get(i) + "," + dropdownIndexes.get(j) + "," + dropdownIndexes.get(k) + "," + dropdownIndexes.get(l));
                	}
                    totalCombinations.add(dropdownIndexes.get(i) + "," + dropdownIndexes.get(j) + "," + dropdownIndexes.get(k));
                }
            	totalCombinations.add(dropdownIndexes.get(i) + "," + dropdownIndexes.get(j));
            }
        	totalCombinations.add(""+dropdownIndexes.get(i));
		}
		return totalCombinations;
	}

	/**
	 * Single-selection click by position: clears the flags, marks the row, redraws, and posts an
	 * event carrying only the position.
	 */
	public void handleClickEvent(int position) {
		for (int i = 0; i < clickedItems.length; i++) {
			clickedItems[i] = false;
		}

		selectedItem = position;
		clickedItems[position] = true;
		notifyDataSetChanged();
		SSKUOverlaySelectorActivity.OverlayItemClickEvent e = new SSKUOverlaySelectorActivity.OverlayItemClickEvent();
		e.position = position;
		EventBus.getDefault().post(e);
	}
	
	/**
	 * Marks the row as the only selection and posts its item id. When itemId is null, the SKU is
	 * instead looked up by colorSwatch at colorSwatchPosition.
	 */
	public void handleClickEvent(int position, String itemId, String colorSwatch) {
		for (int i = 0; i < clickedItems.length; i++) {
			clickedItems[i] = false;
		}
		selectedItem = position;
		clickedItems[position] = true;
		notifyDataSetChanged();
		
		SSKUOverlaySelectorActivity.OverlayItemClickEvent e = new SSKUOverlaySelectorActivity.OverlayItemClickEvent();
		if (itemId != null) {
			e.itemId = itemId;
		} else {
			final String colorSwatchFinalValue = colorSwatch;
	    	SkuLookup sku = CollectionUtils.find(skuLookupList, new Predicate<SkuLookup>() {
				@Override
				public boolean evaluate(SkuLookup sku) {
					// In swatch mode a SKU that has a swatch code is compared on both halves of
					// "value::swatch". Otherwise the value is compared whole.
					if(PIPUtils.shouldConsiderSwatch(isColorSwatchAvailable, selectedDropDownTag, attributeLableArray)) {
						if(sku.getDefiningAttributes().get(colorSwatchPosition).getAttributeSwatch()!=null){
							return sku.getDefiningAttributes().get(colorSwatchPosition).getAttributeValue().equalsIgnoreCase(colorSwatchFinalValue.split("::")[0]) && sku.getDefiningAttributes().get(colorSwatchPosition).getAttributeSwatch().equalsIgnoreCase(colorSwatchFinalValue.split("::")[1]);
						}else{
							return sku.getDefiningAttributes().get(colorSwatchPosition).getAttributeValue().equalsIgnoreCase(colorSwatchFinalValue);
						}
					} else {
						return sku.getDefiningAttributes().get(colorSwatchPosition).getAttributeValue().equalsIgnoreCase(colorSwatchFinalValue);
					}
				}
			});
	    	// No matching SKU ends the call without posting, although the selection has already
	    	// been redrawn.
	    	if (sku == null)
	    		return;
	    	else
	    		e.itemId = sku.getItemId();
		}
		
		EventBus.getDefault().post(e);
	}
	
	/**
	 * Called for an unavailable value in non-anchored mode. It finds the SKUs holding the tapped
	 * value in the selected drop-down and records their values in the other drop-down as the new
	 * available set. It then turns the list into the other drop-down's values and asks the
	 * activity to load product info for a matching item. All fields are switched before
	 * notifyDataSetChanged, so the redraw sees the new state.
	 */
	private void reloadOverlayAdapter(View v, int position) {
	
		if(PIPUtils.shouldConsiderSwatch(isColorSwatchAvailable, selectedDropDownTag, attributeLableArray)) {
			Map<String, String> matchFoundAttributesMap = new HashMap<>();
			items.ivRadioButton.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_on));
			
			// The tapped value is split into name and swatch code. Without two parts, or without
			// swatches, the code is null.
			final String attributeValue;
			final String attributeSwatch;
			if (isColorSwatchAvailable) {
				attributeValue = sskuCompleteListOfAttributes.get(position).split("::")[0];

				if(sskuCompleteListOfAttributes.get(position).split("::").length==2){
					attributeSwatch = sskuCompleteListOfAttributes.get(position).split("::")[1];
				}else {
					attributeSwatch = null;
				}
			} else {
				attributeValue = sskuCompleteListOfAttributes.get(position).split("::")[0];
				attributeSwatch = null;
			}
		
			// A SKU is chosen by name alone when neither it nor the drop-down has swatches, and by
			// name and code when a real code was tapped. Otherwise it is chosen only when the SKU
			// has no code either.
			Collection<SkuLookup> collection = CollectionUtils.select(skuLookupList, new Predicate<SkuLookup>() {
				int index=originalAttributePositions.get(selectedDropDownTag);
				@Override
				public boolean evaluate(SkuLookup sku) {
					
					if((sku.getDefiningAttributes().get(index).getAttributeSwatch() ==null && !(definingAttributesMap.get(selectedDropDownTag).isSwatchAvailable()))  ) 
						return sku.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(attributeValue);
					else if(attributeSwatch!=null && !attributeSwatch.equalsIgnoreCase("null"))
						return sku.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(attributeValue) && sku.getDefiningAttributes().get(index).getAttributeSwatch() != null &&  sku.getDefiningAttributes().get(index).getAttributeSwatch().equalsIgnoreCase(attributeSwatch) ;
					else
						return sku.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(attributeValue) && sku.getDefiningAttributes().get(index).getAttributeSwatch() == null ;
					
				}
			});
			
			// The other drop-down is the last label not equal to the selected one. When every
			// label equals it, the selected tag stays.
			String unSelectedDropDownTag = selectedDropDownTag;
			for(CharSequence label : attributeLableArray){
				if(!(label.toString().equalsIgnoreCase(selectedDropDownTag))) {
					unSelectedDropDownTag = (String) label;
				}
			}
			
			for (SkuLookup sku : collection) {
				// Only the first two attribute positions are used: the other drop-down sits at 1
				// when the selected one is at 0, and at 0 otherwise.
				int tempindex = originalAttributePositions.get(selectedDropDownTag);
				int index;
				if(tempindex == 0) {
					index = 1;
				}else{
					index = 0;
				}
				
				// Keys use the same format as the list built below: a plain value without
				// swatches, otherwise "value::code", which reads "value::null" for a SKU lacking a
				// code.
				if((sku.getDefiningAttributes().get(index).getAttributeSwatch() ==null && !(definingAttributesMap.get(unSelectedDropDownTag).isSwatchAvailable()))  ) 
					matchFoundAttributesMap.put(sku.getDefiningAttributes().get(index).getAttributeValue(), sku.getItemId());
				else
					matchFoundAttributesMap.put(sku.getDefiningAttributes().get(index).getAttributeValue() + "::" + sku.getDefiningAttributes().get(index).getAttributeSwatch() , sku.getItemId());

				l.e(getClass().getSimpleName(), sku.getItemId()+"::"+sku.getDefiningAttributes().get(index).getAttributeName()+"::"+sku.getDefiningAttributes().get(index).getAttributeValue());
			}
			final String tag=unSelectedDropDownTag;
			setSskuMatchFoundAttributesMap(matchFoundAttributesMap);
			
			// The other drop-down's list is built once from all SKUs, deduplicated through a set
			// and sorted. It is then stored in definingAttributesMap so later reloads reuse it.
			if(definingAttributesMap.get(tag).getAttributesList().size()==0){
				//sort the list;
				List<String>completeAttributeList=new ArrayList<>();
				Set<String>keySet=new HashSet<>();
				final int index=originalAttributePositions.get(tag);
				final boolean tempisDropDownPositionReordered = 	(v.getId()-1 != index)? true:false;
				final boolean isDropDownPositionReordered=tempisDropDownPositionReordered;
				CollectionUtils.forAllDo(skuLookupList,new Closure<SkuLookup>() {

					@Override
					public void execute(SkuLookup sku) {
						if(definingAttributesMap.get(tag).isSwatchAvailable()){
							if(isDropDownPositionReordered){
								keySet.add(sku.getDefiningAttributes().get(index).getAttributeValue() + "::" +sku.getDefiningAttributes().get(index).getAttributeSwatch());
							}else {
								keySet.add(sku.getDefiningAttributes().get(index).getAttributeValue() + "::" +sku.getDefiningAttributes().get(index).getAttributeSwatch());
							}

						}else{
							l.e(getClass().getSimpleName(), "Values:"+index+"::"+sku.getDefiningAttributes().get(index).getAttributeValue()+"::"+sku.getItemId());
							if(isDropDownPositionReordered){

								keySet.add(sku.getDefiningAttributes().get(index).getAttributeValue());
							}else{

								keySet.add(sku.getDefiningAttributes().get(index).getAttributeValue());
							}

						}
					}
				});

				completeAttributeList.addAll(keySet);
				Collections.sort(completeAttributeList);
				l.e(getClass().getSimpleName(),"== Picker sizes=="+completeAttributeList.size());
				definingAttributesMap.get(tag).setAttributesList(completeAttributeList);
				
			}
			// setSskuCompleteListOfAttributes does not resize clickedItems, so it is reallocated
			// right after to match the new list.
			setSskuCompleteListOfAttributes(definingAttributesMap.get(tag).getAttributesList());
			clickedItems = new boolean[getSskuCompleteListOfAttributes().size()];
			isColorSwatchAvailable=definingAttributesMap.get(tag).isSwatchAvailable();
			String itemId = null;
					
			// Every key is visited, so the selection and item id come from the last key in HashMap
			// iteration order, which is unspecified. With no matches, itemId stays null and
			// selectedItem keeps its old value.
			for(String key:matchFoundAttributesMap.keySet()){
				setSelectedItem(definingAttributesMap.get(tag).getAttributesList().indexOf(key));
				itemId=matchFoundAttributesMap.get(key);
			}
			selectedDropDownTag=tag;
			valueOfUnselectedDropDown=attributeValue;
			// The redraw runs after every field is switched, so rows are bound against the other
			// drop-down's values and the new match map.
			notifyDataSetChanged();
			
			((SSKUOverlaySelectorActivity)context).selectedItemId = itemId;
			((SSKUOverlaySelectorActivity)context).makeProductInfoRequest(itemId);
		
		} else {
			Map<String, String> matchFoundAttributesMap = new HashMap<>();
			items.ivRadioButton.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_on));
			// Outside swatch mode the tapped value is matched whole.
			final String attributeValue = sskuCompleteListOfAttributes.get(position);
		
			Collection<SkuLookup> collection = CollectionUtils.select(skuLookupList, new Predicate<SkuLookup>() {
				int index=originalAttributePositions.get(selectedDropDownTag);
				@Override
				public boolean evaluate(SkuLookup sku) {
					return sku.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(attributeValue);
				}
			});
			
			String unSelectedDropDownTag = selectedDropDownTag;
			for(CharSequence label : attributeLableArray){
				if(!(label.toString().equalsIgnoreCase(selectedDropDownTag))) {
					unSelectedDropDownTag = (String) label;
				}
			}
			
			for (SkuLookup sku : collection) {
				int tempindex = originalAttributePositions.get(selectedDropDownTag);
				int index;
				if(tempindex == 0) {
					index = 1;
				}else{
					index = 0;
				}
				// Keys are plain values here even when the other drop-down has swatches; its codes
				// go into swatchUrlsMap instead.
				matchFoundAttributesMap.put(sku.getDefiningAttributes().get(index).getAttributeValue(), sku.getItemId());

				l.e(getClass().getSimpleName(), sku.getItemId()+"::"+sku.getDefiningAttributes().get(index).getAttributeName()+"::"+sku.getDefiningAttributes().get(index).getAttributeValue());
			}
			final String tag=unSelectedDropDownTag;
			setSskuMatchFoundAttributesMap(matchFoundAttributesMap);
			
			if(definingAttributesMap.get(tag).getAttributesList().size()==0){
				//sort the list;
				List<String>completeAttributeList=new ArrayList<>();
				Set<String>keySet=new HashSet<>();
				final int index=originalAttributePositions.get(tag);
				final boolean tempisDropDownPositionReordered = 	(v.getId()-1 != index)? true:false;
				final Map<String,String>urlsMap=new LinkedHashMap<String, String>();
				CollectionUtils.forAllDo(skuLookupList,new Closure<SkuLookup>() {

					@Override
					public void execute(SkuLookup sku) {
						// A value is recorded again while its stored code is null, so the first
						// SKU with a non-null code supplies the swatch for that value.
						if(definingAttributesMap.get(tag).isSwatchAvailable()){
							String attributevalue = sku.getDefiningAttributes().get(index).getAttributeValue();
							if(!keySet.contains(attributevalue) || urlsMap.get(attributevalue) == null){
								keySet.add(attributevalue);
								urlsMap.put(attributevalue, sku.getDefiningAttributes().get(index).getAttributeSwatch());

							}

						}else{
							keySet.add(sku.getDefiningAttributes().get(index).getAttributeValue());
						}
					}
				});

				completeAttributeList.addAll(keySet);
				Collections.sort(completeAttributeList);
				l.e(getClass().getSimpleName(),"== Picker sizes=="+completeAttributeList.size());
				definingAttributesMap.get(tag).setAttributesList(completeAttributeList);
				definingAttributesMap.get(tag).setSwatchURLSMap(urlsMap);
				
			}
			setSskuCompleteListOfAttributes(definingAttributesMap.get(tag).getAttributesList());
			// getView consults this map first outside swatch mode, so it is replaced together with
			// the list.
			setSwatchUrlsMap(definingAttributesMap.get(tag).getSwatchURLSMap());
			clickedItems = new boolean[getSskuCompleteListOfAttributes().size()];
			isColorSwatchAvailable=definingAttributesMap.get(tag).isSwatchAvailable();
			String itemId = null;
					
			// Only the first key in HashMap iteration order is used here, because of the break.
			for(String key:matchFoundAttributesMap.keySet()){
				setSelectedItem(definingAttributesMap.get(tag).getAttributesList().indexOf(key));
				itemId=matchFoundAttributesMap.get(key);
				break;
			}
			selectedDropDownTag=tag;
			valueOfUnselectedDropDown=attributeValue;
			notifyDataSetChanged();
			
			((SSKUOverlaySelectorActivity)context).selectedItemId = itemId;
			((SSKUOverlaySelectorActivity)context).makeProductInfoRequest(itemId);
			
		}
	
	}

	public List<String> getSskuCompleteListOfAttributes() {
		return sskuCompleteListOfAttributes;
	}

	/**
	 * Replaces the listed values without resizing clickedItems. A caller that changes the length
	 * must reallocate clickedItems before rows are bound.
	 */
	public void setSskuCompleteListOfAttributes(List<String> sskuCompleteListOfAttributes) {
		this.sskuCompleteListOfAttributes = sskuCompleteListOfAttributes;
	}

	public Map<String, String> getSskuMatchFoundAttributesMap() {
		return sskuMatchFoundAttributesMap;
	}

	/**
	 * Keys must use the same format as the listed values, or getView's availability check will
	 * find no match.
	 */
	public void setSskuMatchFoundAttributesMap(Map<String, String> sskuMatchFoundAttributesMap) {
		this.sskuMatchFoundAttributesMap = sskuMatchFoundAttributesMap;
	}

	public Map<String, String> getSwatchUrlsMap() {
		return swatchUrlsMap;
	}

	public void setSwatchUrlsMap(Map<String, String> swatchUrlsMap) {
		this.swatchUrlsMap = swatchUrlsMap;
	}

}
