/*
 * Shows the variant selectors on a product page and opens an overlay for picking another value of
 * one attribute. onAttach copies the SKU list, the attributes keyed by label, the shared attribute
 * positions and the product id from the hosting PIPActivity. initFields, run from onCreateView,
 * picks the default SKU and adds a swatch or dropdown row per attribute, or a color carousel when
 * the product has one attribute with swatches and at most 15 values. Tapping a row whose dropdown
 * is enabled starts a background thread that gathers the attribute's values, maps each to the item
 * id it leads to given the other rows, and hands an SSKUOverlayData to the activity's
 * launchSkuOverlayActivity; tapping a carousel swatch finds the matching SKU and posts a
 * SuperSkuItemClickedEvent. Row ids follow the order rows are added, and the click paths read them
 * as indexes alongside the attribute positions.
 */
package com.garbetor.product.pip.ssku.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelio.Meldelio;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.adapters.Carousel;
import com.garbetor.core.events.SuperSkuItemClickedEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.product.activities.PIPActivity;
import com.garbetor.product.network.response.pip.SSKUOverlay;
import com.garbetor.product.network.response.pip.SSKUOverlayData;
import com.garbetor.product.pip.model.PIPSSKUVO;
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
 * Serves as the click listener for every selector row and the item-click listener for the color
 * carousel; all state comes from the hosting PIPActivity in onAttach, so the fragment must be
 * attached to that activity type before any view is built.
 */
public class PIPSuperSKUFragment extends AbstractFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private PIPActivity activity;
	/**
	 * Source of skuLookupList, definingAttributesMap and itemIdsMap, copied out in onAttach; when
	 * it is null those three stay null.
	 */
	private PIPSSKUVO pipSSKUVO;
	/**
	 * Every variant of the product, each with its defining attributes in their original order; the
	 * click paths read an attribute by the index stored in originalAttributePositions, so each
	 * SKU's list is expected to hold the attributes at the same positions.
	 */
	private List<SkuLookup> skuLookupList;
	/**
	 * Item id of the product on display; the SKU whose id equals it, ignoring case, becomes the
	 * default selection.
	 */
	private String productId;
	/**
	 * Prefix for swatch image URLs; initFields assigns it before building any row because the
	 * swatch initialisers and the carousel map read it.
	 */
	private String pipBaseURL;

	/**
	 * Holds one row per non-carousel attribute; the click handlers branch on its child count (two
	 * or fewer rows versus more) and read the rows' label and value texts to learn the current
	 * selection.
	 */
	private LinearLayout selectorStackParent;
	/**
	 * Next row id. Rows get 1, 2, 3 in the order they are added, so a row's id minus one is its
	 * index in selectorStackParent; the carousel takes no id.
	 */
	private int viewId = 1;
	/**
	 * Per-combination item details keyed by strings made of "label::value###" segments;
	 * populateListElements finds an entry by substring match on those segments.
	 */
	private Map<String, PIPSSKUVO.SuperSkuOverlayItemsCompleteInfo> itemIdsMap;
	private Carousel colorSwatcherListView; // color swatch changes
	/**
	 * Point at the views of the row initialised last; each init method reassigns them for the row
	 * it is building.
	 */
	private TextView dropdownLabel,selectorLabel;
	private TextView colorSwatchLabel,colorSelectorLabel;
	private ImageView swatchImage;
	/**
	 * True once initFields has chosen the carousel, which happens only for a single swatch
	 * attribute with 15 or fewer values; populateListElements and populateFinalKey then treat the
	 * row position and the key prefix differently.
	 */
	boolean isColorCarouselAvailable;
	/**
	 * Labels of definingAttributesMap in the order its key set yields them; the loop in initFields
	 * uses the index into this array as viewIndex.
	 */
	String[] attributeLableArray; 
	/**
	 * Default SKU with its swatch attributes moved to the front; rows read the value they show
	 * from its list by viewIndex. It is null when no SKU matched productId, until initFields falls
	 * back to the first SKU.
	 */
	private SkuLookup defaultSkuWithOrderedAttributes=new SkuLookup();
	/**
	 * The default SKU's attributes in their original order, so the click paths can index them with
	 * originalAttributePositions; in the fallback case it is the same object as the ordered field.
	 */
	private SkuLookup defaultSkuWithUnOrderedAttributes=new SkuLookup();
	/**
	 * Attribute details keyed by label. A row's tag is its label, so onClick finds the tapped
	 * attribute here; the click paths fill each entry's value list and swatch map on the first tap
	 * and reuse them afterwards.
	 */
	private Map<String, PIPSSKUVO.SuperSkuAttributes> definingAttributesMap;
	/**
	 * Attribute of the row being built; initFields sets it before calling an init method, and
	 * those methods read it instead of taking it as a parameter.
	 */
	private PIPSSKUVO.SuperSkuAttributes superSkuAttributes;
	/**
	 * Values of the carousel attribute, as "value" or "value::swatch"; onItemClick indexes it by
	 * the tapped position, which matches the adapter order because the URL map is a LinkedHashMap
	 * filled in this list's order.
	 */
	private List<String> colorsList=new ArrayList<String>();
	 int selectedSwatcherPosition=-1;
	/**
	 * Attribute name to its index in a SKU's original attribute list. onAttach swaps in the
	 * activity's map, so entries written here are shared with the activity and outlive the
	 * fragment; it is filled only while empty.
	 */
	Map<String, Integer>originalAttributePositions=new HashMap<String,Integer>();
	/**
	 * Raw swatch value, not the full image URL, of the default SKU's swatch row, recorded while
	 * that row is set up; when several swatch rows exist the last one built wins. The
	 * considering-swatch click path appends it to swatch row values and compares SKU swatches with
	 * it.
	 */
	String defaultSkuSwatchUrl="";
	private Map<String, Map<String , Map<String,String>>> totalCollection =  new HashMap<String, Map<String , Map<String,String>>>();
	/**
	 * Value shown by a swatch row built without considering swatch; when values are collected, the
	 * entry equal to it gets defaultSkuSwatchUrl instead of the SKU's own swatch.
	 */
	String defaultSkuAttributeValueContainingSwatch;
	/**
	 * Label of the carousel attribute; onItemClick and populateFinalKey put it in front of their
	 * keys.
	 */
	private String carouselHeader;
	/**
	 * Takes no arguments; everything the fragment needs is read from the activity in onAttach.
	 */
	public static  PIPSuperSKUFragment initFragment() {
		Meldelio.evaluateEvent(null, "com.garbetor.product.pip.ssku.fragments.PIPSuperSKUFragment", "initFragment", null);

		return new  PIPSuperSKUFragment();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the rows each time the view is created; onAttach has already run by then, so the SKU
	 * data is in place for initFields.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pip_supersku_display, container, false);
		initFields(view);
		return view;
	}

	/**
	 * Fills the carousel with one swatch image per value and preselects the default SKU's value.
	 * The urlsMap keys are the values as held in colorsList and its values are image URLs in the
	 * same order, so an index into keysList is also an adapter position.
	 */
	private void initColorCorousel(View view, int viewIndex, String label,Map<String, String> urlsMap) {
		Meldelio.evaluateEvent(this, "initColorCorousel", new Object[] { view, viewIndex, label, urlsMap });
		String labelName = null;
		// labelName is built like the map keys: for a default Color of Red with swatch ab12 it is
		// "Red::ab12", and against keys ["Blue::cd34", "Red::ab12"] indexOf gives 1. Without a
		// default SKU it stays null, indexOf returns -1 and nothing is preselected.
		if(defaultSkuWithOrderedAttributes!=null)
		{
			if(defaultSkuWithOrderedAttributes.getDefiningAttributes().get(0).getAttributeSwatch()!=null)
				labelName= defaultSkuWithOrderedAttributes.getDefiningAttributes().get(0).getAttributeValue()+"::" +defaultSkuWithOrderedAttributes.getDefiningAttributes().get(0).getAttributeSwatch();
			else
				labelName= defaultSkuWithOrderedAttributes.getDefiningAttributes().get(0).getAttributeValue();

		}
		List<String> keysList = new ArrayList<String>(urlsMap.keySet());
		View colorCorouselView = view.findViewById(R.id.color_swatch_carousel);
		colorCorouselView.setVisibility(View.VISIBLE);
		// Tagged with the label the way selector rows are, so code reading tags can find the
		// attribute in definingAttributesMap.
		colorCorouselView.setTag(label);

		final ArrayList<String> valuesList = new ArrayList<String>(urlsMap.values());
		colorSwatcherListView = (Carousel) view.findViewById(R.id.color_swatcher_listview);		
		TextView labelTV = (TextView) view.findViewById(R.id.colorSwathLabelTV);
		if(defaultSkuWithOrderedAttributes!=null) {
			// Html.fromHtml renders the value bold, e.g. "Color: <b>Red</b>"; viewIndex is 0 here
			// because the carousel is used only when there is a single attribute.
			String text = label + ": <b>" + defaultSkuWithOrderedAttributes.getDefiningAttributes().get(viewIndex).getAttributeValue() + "</b>";
			labelTV.setText(Html.fromHtml(text));
		}
		final ColorSwatcherCorouselAdapter carouseladapter = new ColorSwatcherCorouselAdapter(getActivity(), R.layout.pip_ssku_color_swatcher_item, valuesList,keysList.indexOf(labelName));
		colorSwatcherListView.setAdapter(carouseladapter);

		// Taps on swatches go to onItemClick, which resolves the SKU and posts the event.
		colorSwatcherListView.setOnItemClickListener(this);
	}


	private void populateCorouselList(View corouselView) {
		Meldelio.evaluateEvent(this, "populateCorouselList", new Object[] { corouselView });
		View view;
		String pickerKey="";
		for(int i=0;i<selectorStackParent.getChildCount();i++){
			view = selectorStackParent.getChildAt(i);
			TextView labelTextView1 = (TextView)view.findViewById(R.id.swatch_label_TV);
			TextView valueTextView1 = (TextView)view.findViewById(R.id.color_selector_lable_TV);
			TextView labelTextView2 = (TextView)view.findViewById(R.id.dropdown_label_TV);
			TextView valueTextView2 = (TextView)view.findViewById(R.id.selector_lable_TV);
			if(labelTextView1!=null && valueTextView1!=null){
				pickerKey = labelTextView1.getText().toString()+"::" +valueTextView1.getText().toString()+"###";
			}
			if(labelTextView2!=null && valueTextView2!=null){
				pickerKey = labelTextView2.getText().toString() + "::" + valueTextView2.getText().toString() + "###";

			}				
		}

		for(int i=0;i<definingAttributesMap.get(corouselView.getTag().toString()).getAttributesList().size();i++){
			String key = corouselView.getTag().toString()+"::"+definingAttributesMap.get(corouselView.getTag().toString()).getAttributesList().get(i)+"###";
			key = key+pickerKey;
		}


	}

	/**
	 * Shows the update banner, picks the default SKU, then adds one row per defining attribute or
	 * the carousel. Returns early with no rows when there are no SKUs.
	 */
	private void initFields(View view) {
		Meldelio.evaluateEvent(this, "initFields", new Object[] { view });
		LayoutInflater inflater =  LayoutInflater.from(getActivity());		
		selectorStackParent = (LinearLayout)view.findViewById(R.id.selector_stack_LL);
		// Rows are inflated without a parent, so these params, full width with a 15 pixel bottom
		// gap, are what addView applies to each row.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.bottomMargin = 15;
		
		// The banner reflects the activity's list of modified dropdowns and is set even when the
		// method then returns without rows.
		RelativeLayout ssku_update_layout = (RelativeLayout) view.findViewById(R.id.ssku_update_layout);
		if (((PIPActivity) getActivity()).getModifiedDropDowns().size() > 0) {
			ssku_update_layout.setVisibility(View.VISIBLE);
		} else {
			ssku_update_layout.setVisibility(View.GONE);
		}
		

		View childView;
		if(skuLookupList==null || skuLookupList.size()==0){
			return;
		}
		// Besides returning the reordered default, this call fills originalAttributePositions when
		// it is empty and records the default id in the activity's selected ids; later steps
		// depend on both.
		defaultSkuWithOrderedAttributes=populateDefaultProductIdUsingPredicate();


		if(defaultSkuWithOrderedAttributes == null && (skuLookupList==null || skuLookupList.size()==0)) {
			l.e(this.getClass().getSimpleName(), "Default sku & skuLookupList is null so returning");
			return;
		}
		// For each label, the row's displayed value is the ordered default's attribute at the same
		// index, so the key-set order and the swatch-first order are expected to line up.
		attributeLableArray = definingAttributesMap.keySet().toArray(new String[definingAttributesMap.size()]);
		pipBaseURL = "http://www.shop.example";
		for(int viewIndex = 0; viewIndex < definingAttributesMap.size(); viewIndex++) {
			superSkuAttributes = definingAttributesMap.get(attributeLableArray[viewIndex]);
			// The carousel replaces rows only when the product varies by exactly one attribute and
			// that attribute has swatches.
			if(superSkuAttributes.isSwatchAvailable() && definingAttributesMap.size() ==1) {
				// Up to 15 values fit the carousel; a larger swatch attribute falls to the else
				// branch and gets a regular swatch row.
				if(superSkuAttributes.getAttributesList().size() <=15 ) {
					isColorCarouselAvailable = true;
					carouselHeader=attributeLableArray[viewIndex];
					colorsList =superSkuAttributes.getAttributesList();
					Map<String , String> swatchURLsMap =new LinkedHashMap<String, String>();
					String swatch; 													
					for(String colorValue: colorsList) {
						swatch="Not Available";
						// A value such as "Red::ab12" yields swatch ab12 and the URL base +
						// "/catalog/swatchImages/20/ab/ab12_20.jpg", the folder being the first
						// two swatch characters, so a swatch shorter than two characters throws.
						// Any other shape maps to the text "Not Available".
						if(colorValue.split("::").length ==2) {
							swatch=colorValue.split("::")[1];
							swatchURLsMap.put(colorValue, pipBaseURL+"/catalog/swatchImages/20/"+swatch.substring(0, 2)+"/"+swatch+"_20.jpg");
						}
						else
							swatchURLsMap.put(colorValue, swatch);
					}
					initColorCorousel(view, viewIndex, attributeLableArray[viewIndex], swatchURLsMap);
					// the carousel replaces the selector row, so no child view is added
					continue;
				} else {
					// With no default SKU, the first SKU serves as both the ordered and the
					// unordered default and keeps its original attribute order.
					if(defaultSkuWithOrderedAttributes==null) {
						if(defaultSkuWithOrderedAttributes==null && skuLookupList!=null && skuLookupList.size()>0){
							defaultSkuWithOrderedAttributes=skuLookupList.get(0);
							defaultSkuWithUnOrderedAttributes=skuLookupList.get(0);
						}else {
							return;
						}
					}
					childView = inflater.inflate(R.layout.supersku_swatch_selector, null, false);
					// PIPUtils.shouldConsiderSwatch decides, from the swatch flag, the label and
					// all labels, which of the two swatch initialisers sets up the row.
					if(PIPUtils.shouldConsiderSwatch(superSkuAttributes.isSwatchAvailable(),superSkuAttributes.getLabel(), attributeLableArray))
						initSwatchViewWithConsideringSwatch(childView, viewIndex);
					else
						initSwatchViewWithoutConsideringSwatch(childView, viewIndex);
				}
			} else { 
				// Same fallback to the first SKU as in the swatch branch, needed because every
				// init method dereferences the default.
				if(defaultSkuWithOrderedAttributes==null) {
					if(defaultSkuWithOrderedAttributes==null && skuLookupList!=null && skuLookupList.size()>0){
						defaultSkuWithOrderedAttributes=skuLookupList.get(0);
						defaultSkuWithUnOrderedAttributes=skuLookupList.get(0);
					}else {
						return;
					}
				}
				if(superSkuAttributes.isSwatchAvailable()) { 
					childView = inflater.inflate(R.layout.supersku_swatch_selector, null, false);
					// Hides the arrow of a row whose dropdown is disabled; onClick also ignores
					// taps on such rows.
					if(!superSkuAttributes.isDropDownEnabled()) {
						View drop_down_Image = (View)childView.findViewById(R.id.drop_down_image);
						drop_down_Image.setVisibility(View.GONE);

					}
					if(PIPUtils.shouldConsiderSwatch(superSkuAttributes.isSwatchAvailable(),superSkuAttributes.getLabel(), attributeLableArray))
						initSwatchViewWithConsideringSwatch(childView, viewIndex);
					else
						initSwatchViewWithoutConsideringSwatch(childView, viewIndex);
				} else {
					childView = inflater.inflate(R.layout.supersku_dropdown_selector, null, false);
					if(!superSkuAttributes.isDropDownEnabled()) {
						View drop_down_Image = (View)childView.findViewById(R.id.drop_down_image);
						drop_down_Image.setVisibility(View.GONE);

					}
					initDropdownView(childView, viewIndex);

				}
			}
			// Sequential ids let the click paths compare a row's displayed index (id minus one)
			// with the attribute's original position.
			childView.setId(viewId);
			viewId++;
			// The label tag is how onClick, the click paths and populateData find the attribute
			// again.
			childView.setTag(superSkuAttributes.getLabel());
			
			// Rows whose label the activity lists as modified get a bordered gradient background,
			// matching the yellow label set by the init methods.
			if (((PIPActivity) getActivity()).getModifiedDropDowns().size() > 0) {
				if (((PIPActivity) getActivity()).getModifiedDropDowns().contains(superSkuAttributes.getLabel())) {
					childView.findViewById(R.id.dropDownView).setBackgroundDrawable(
							getResources().getDrawable(R.drawable.super_sku_gradient_with_border));
				}

			}

			childView.setOnClickListener(this);
			selectorStackParent.addView(childView, lParams);


		}
	}

	/**
	 * Finds the SKU whose item id equals productId, ignoring case, and returns a new SkuLookup
	 * with the same id and its attributes swatch-first. The matched SKU's own list and id go to
	 * defaultSkuWithUnOrderedAttributes, and its id is added to the activity's selected ids.
	 * Returns null for an empty list or when nothing matches.
	 */
	private SkuLookup populateDefaultProductIdUsingPredicate() {
		Meldelio.evaluateEvent(this, "populateDefaultProductIdUsingPredicate", null);
		SkuLookup sku=null;
		if(skuLookupList==null || skuLookupList.size()==0)
			return sku;

		sku = CollectionUtils.find(skuLookupList, new Predicate<SkuLookup>() {
			@Override
			public boolean evaluate(SkuLookup item) {
				Meldelio.evaluateEvent(this, "evaluate", new Object[] { item });
				return item.getItemId().equalsIgnoreCase(productId);
			}
		});
		// Without a match, positions come from the first SKU's attribute order; either way
		// positions are written only while the shared map is empty, so values from an earlier pass
		// are kept.
		if(sku == null && skuLookupList!=null && skuLookupList.size()>0 && originalAttributePositions.size()==0) { 
			for(int i=0;i<skuLookupList.get(0).getDefiningAttributes().size();i++){
				originalAttributePositions.put(skuLookupList.get(0).getDefiningAttributes().get(i).getAttributeName(), i);
			} 

		} 
		if(sku!=null && sku.getDefiningAttributes()!=null){  
			if(originalAttributePositions.size()==0) {
				for(int i=0;i<sku.getDefiningAttributes().size();i++){
					originalAttributePositions.put(sku.getDefiningAttributes().get(i).getAttributeName(), i);
				}

			}
			defaultSkuWithUnOrderedAttributes.setDefiningAttributes(sku.getDefiningAttributes());
			defaultSkuWithUnOrderedAttributes.setItemId(sku.getItemId());

			// attributes with a swatch first, then the rest
			List<DefiningAttribute> entry = new ArrayList<DefiningAttribute>();
			List<DefiningAttribute> tempEntry = sku.getDefiningAttributes();
			// A fresh SkuLookup is built so the entry in skuLookupList keeps its original
			// attribute order, which the click paths index through originalAttributePositions.
			sku = new SkuLookup();
			sku.setItemId(defaultSkuWithUnOrderedAttributes.getItemId());
			// Two passes keep the relative order within each group: [Size, Color(swatch), Fit]
			// becomes [Color, Size, Fit].
			for (int i=0 ; i < tempEntry.size() ; i++){
				if(tempEntry.get(i).getAttributeSwatch()!=null)
					entry.add(tempEntry.get(i)); 
			}

			for (int i=0 ; i < tempEntry.size() ; i++){
				if(tempEntry.get(i).getAttributeSwatch()==null)
					entry.add(tempEntry.get(i)); 
			}
			sku.setDefiningAttributes(entry);
			for (int i=0 ; i < entry.size() ; i++)
			{ 
				l.e(getActivity().getClass().getSimpleName(), "Sku Entries"+entry.get(i).getAttributeName()+entry.get(i).getAttributeValue()+entry.get(i).getAttributeSwatch());
			}
			((PIPActivity)getActivity()).getSelectedItemIds().add(sku.getItemId());
		}
	 
		return  sku;
	}
	private List<String> populateDropDownValues(final int position,final String name,final boolean isSwatchAvailable){
		Meldelio.evaluateEvent(this, "populateDropDownValues", new Object[] { position, name, isSwatchAvailable });
		List<String> colorsList = new ArrayList<String>();
		List<String> colorsKeyList = new ArrayList<String>();
		Collection<SkuLookup> collection =  CollectionUtils.select(skuLookupList,
				new Predicate<SkuLookup>() {
			@Override
			public boolean evaluate(SkuLookup sku) {
				Meldelio.evaluateEvent(this, "evaluate", new Object[] { sku });
				return  sku.getDefiningAttributes().get(position-2).getAttributeName().equalsIgnoreCase(name);
			}
		});

		for (SkuLookup sku : collection) {
			DefiningAttribute attribute = sku.getDefiningAttributes().get(position-2);
			if(isSwatchAvailable)
				colorsKeyList.add(attribute.getAttributeValue()+"::"+attribute.getAttributeSwatch());
			else
				colorsKeyList.add(attribute.getAttributeValue());
		}
		Set<String> keySet = new HashSet<String>(colorsKeyList);
		colorsKeyList= new ArrayList<String>();
		colorsKeyList.addAll(keySet);
		l.e(getClass().getSimpleName(), ""+keySet);
		return colorsKeyList;

	}
	private SkuLookup populateDefaultProductIdPosition() {
		Meldelio.evaluateEvent(this, "populateDefaultProductIdPosition", null);
		SkuLookup sku=null;
		for(SkuLookup tempsku : skuLookupList)
		{
			if(tempsku.getItemId().equalsIgnoreCase(productId)){
				l.i(this.getClass().getSimpleName(),"===returning productId=="+productId);
				sku = tempsku;
			}
		}
		if(sku==null) {
			if(skuLookupList.size()>0)
				sku= skuLookupList.get(0);
			else{
				sku=null; 
			}

		}
		if(sku!=null){
			List<DefiningAttribute> entry = new ArrayList<DefiningAttribute>();
			List<DefiningAttribute> tempEntry = sku.getDefiningAttributes();
			for (int i=0 ; i < tempEntry.size() ; i++){
				if(tempEntry.get(i).getAttributeSwatch()!=null){
					entry.add(tempEntry.get(i)); 
					break;
				}
			}

			for (int i=0 ; i < tempEntry.size() ; i++){
				if(tempEntry.get(i).getAttributeSwatch()==null)
					entry.add(tempEntry.get(i)); 
			}
			sku.setDefiningAttributes(entry);
			for (int i=0 ; i < entry.size() ; i++)
			{ 
				l.e(getActivity().getClass().getSimpleName(), "Sku Entries"+entry.get(i).getAttributeName()+entry.get(i).getAttributeValue()+entry.get(i).getAttributeSwatch());
			}
			return sku;
		}
		return sku;
	}
	/**
	 * Sets a dropdown row's label and current value; the label is yellow when the activity lists
	 * it as modified and black otherwise.
	 */
	private void initDropdownView(View childView, int viewIndex) {
		Meldelio.evaluateEvent(this, "initDropdownView", new Object[] { childView, viewIndex }); 
		dropdownLabel = ((TextView)childView.findViewById(R.id.dropdown_label_TV));
		selectorLabel = ((TextView)childView.findViewById(R.id.selector_lable_TV));

		dropdownLabel.setText(superSkuAttributes.getLabel());
		if (((PIPActivity) getActivity()).getModifiedDropDowns().size() > 0) {
			if (((PIPActivity) getActivity()).getModifiedDropDowns().contains(superSkuAttributes.getLabel())) {
				dropdownLabel.setTextColor(getResources().getColor(R.color.yellow));
			} else {
				dropdownLabel.setTextColor(getResources().getColor(R.color.Black));
			}
		} else {
			dropdownLabel.setTextColor(getResources().getColor(R.color.Black));
		}
		// When viewIndex is past the default's attribute count, the value text keeps whatever the
		// layout supplies.
		if(viewIndex<defaultSkuWithOrderedAttributes.getDefiningAttributes().size())
		{
			selectorLabel.setText(defaultSkuWithOrderedAttributes.getDefiningAttributes().get(viewIndex).getAttributeValue());

		}

	}
	/**
	 * Shows the default SKU's own swatch for viewIndex and remembers the raw swatch in
	 * defaultSkuSwatchUrl before it is turned into a URL.
	 */
	private void initSwatchViewWithConsideringSwatch(View childView, int viewIndex) {
		Meldelio.evaluateEvent(this, "initSwatchViewWithConsideringSwatch", new Object[] { childView, viewIndex }); 
		colorSwatchLabel = ((TextView)childView.findViewById(R.id.swatch_label_TV));
		colorSelectorLabel = ((TextView)childView.findViewById(R.id.color_selector_lable_TV));
		swatchImage = ((ImageView)childView.findViewById(R.id.swatch_IV));
		String swatchUrl=defaultSkuWithOrderedAttributes.getDefiningAttributes().get(viewIndex).getAttributeSwatch();
		defaultSkuSwatchUrl =swatchUrl;

		// An empty swatch shows the no-swatch drawable; otherwise the image loads at low priority
		// without the memory cache and falls back to the unavailable drawable on error.
		if(!StringUtils.isEmpty(swatchUrl)) {
			swatchUrl =pipBaseURL+"/catalog/swatchImages/20/"+swatchUrl.substring(0, 2)+"/"+swatchUrl+"_20.jpg";

			Picasso.with(getActivity()).load(swatchUrl).noFade().skipMemoryCache().priority(Picasso.Priority.LOW).into(swatchImage, new Callback() {

				@Override
				public void onSuccess() {
					Meldelio.evaluateEvent(this, "onSuccess", null);
					}

					@Override
					public void onError() {
					Meldelio.evaluateEvent(this, "onError", null); 
					swatchImage.setImageDrawable(getResources().getDrawable(R.drawable.imagesunavailable));
				} 
			});
		} else {
			swatchImage.setImageDrawable(getResources().getDrawable(R.drawable.nocolorswatch));
		} 

		colorSwatchLabel.setText(superSkuAttributes.getLabel());
		if (((PIPActivity) getActivity()).getModifiedDropDowns().size() > 0) {
			if (((PIPActivity) getActivity()).getModifiedDropDowns().contains(superSkuAttributes.getLabel())) {
				colorSwatchLabel.setTextColor(getResources().getColor(R.color.yellow));
			} else {
				colorSwatchLabel.setTextColor(getResources().getColor(R.color.Black));
			}
		} else {
			colorSwatchLabel.setTextColor(getResources().getColor(R.color.Black));
		}
		if(viewIndex<defaultSkuWithOrderedAttributes.getDefiningAttributes().size())
			colorSelectorLabel.setText(defaultSkuWithOrderedAttributes.getDefiningAttributes().get(viewIndex).getAttributeValue());  

	}


	/**
	 * Picks the swatch for the default value from the attribute's swatch URL map when that map has
	 * entries, otherwise from the default SKU, then from any SKU with the same value and a swatch;
	 * the pick is cached on superSkuAttributes.
	 */
	private void initSwatchViewWithoutConsideringSwatch(View childView, final int viewIndex) {
		Meldelio.evaluateEvent(this, "initSwatchViewWithoutConsideringSwatch", new Object[] { childView, viewIndex }); 

		colorSwatchLabel = ((TextView)childView.findViewById(R.id.swatch_label_TV));
		colorSelectorLabel = ((TextView)childView.findViewById(R.id.color_selector_lable_TV));
		swatchImage = ((ImageView)childView.findViewById(R.id.swatch_IV));
		String swatchUrl;
		if(superSkuAttributes.getSwatchURLSMap().size() == 0) {
			swatchUrl=defaultSkuWithOrderedAttributes.getDefiningAttributes().get(viewIndex).getAttributeSwatch();
		} else { 
			swatchUrl=superSkuAttributes.getSwatchURLSMap().get(defaultSkuWithOrderedAttributes.getDefiningAttributes().get(viewIndex).getAttributeValue());

		}
		if(swatchUrl==null && superSkuAttributes.getSwatchURLSMap().size()==0){
			// The label must be a key in originalAttributePositions; a missing key unboxes null
			// and throws.
			final int index=originalAttributePositions.get(superSkuAttributes.getLabel());
			SkuLookup sku = CollectionUtils.find(skuLookupList, new Predicate<SkuLookup>() {
				@Override
				public boolean evaluate(SkuLookup sku) {
					Meldelio.evaluateEvent(this, "evaluate", new Object[] { sku });
					return  sku.getDefiningAttributes().get(index).getAttributeName().equalsIgnoreCase(superSkuAttributes.getLabel())&&sku.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(defaultSkuWithOrderedAttributes.getDefiningAttributes().get(viewIndex).getAttributeValue())&&sku.getDefiningAttributes().get(index).getAttributeSwatch()!=null;
				}
			});
			if(sku!=null){
				swatchUrl=sku.getDefiningAttributes().get(0).getAttributeSwatch();
			}
		}

		// A cached swatch is reused when the cached value matches the value shown now; otherwise
		// the current pick, even a null one, and the value become the new cache, both set together
		// in the else branch.
		if(superSkuAttributes.getDefaultSwatchUrlWhenSwatchAvailable()!=null&&superSkuAttributes.getDefaultAttributeValueWhenSwatchAvailable().equalsIgnoreCase(defaultSkuWithOrderedAttributes.getDefiningAttributes().get(viewIndex).getAttributeValue())){
			swatchUrl =superSkuAttributes.getDefaultSwatchUrlWhenSwatchAvailable();
			defaultSkuSwatchUrl =swatchUrl;
		}else {
			defaultSkuSwatchUrl =swatchUrl;
			superSkuAttributes.setDefaultSwatchUrlWhenSwatchAvailable(swatchUrl);
			superSkuAttributes.setDefaultAttributeValueWhenSwatchAvailable(defaultSkuWithOrderedAttributes.getDefiningAttributes().get(viewIndex).getAttributeValue());
		}
		// Same URL layout as elsewhere: swatch ab12 becomes base +
		// "/catalog/swatchImages/20/ab/ab12_20.jpg"; a null pick shows the no-swatch drawable.
		if(swatchUrl!=null) {
			swatchUrl =pipBaseURL+"/catalog/swatchImages/20/"+swatchUrl.substring(0, 2)+"/"+swatchUrl+"_20.jpg";
			l.e(this.getClass().getSimpleName(), "Swatch Url"+swatchUrl);
			Picasso.with(getActivity()).load(swatchUrl).noFade().skipMemoryCache().into(swatchImage, new Callback() {

				@Override
				public void onSuccess() {
					Meldelio.evaluateEvent(this, "onSuccess", null); 
				}

				@Override
				public void onError() {
					Meldelio.evaluateEvent(this, "onError", null); 
					swatchImage.setImageDrawable(getResources().getDrawable(R.drawable.imagesunavailable));
				} 
			});

		} else {
			swatchImage.setImageDrawable(getResources().getDrawable(R.drawable.nocolorswatch));
		}
		colorSwatchLabel.setText(superSkuAttributes.getLabel());
		if (((PIPActivity) getActivity()).getModifiedDropDowns().size() > 0) {
			if (((PIPActivity) getActivity()).getModifiedDropDowns().contains(superSkuAttributes.getLabel())) {
				colorSwatchLabel.setTextColor(getResources().getColor(R.color.yellow));
			} else {
				colorSwatchLabel.setTextColor(getResources().getColor(R.color.Black));
			}
		} else {
			colorSwatchLabel.setTextColor(getResources().getColor(R.color.Black));
		}
		// Recorded so the value collection in the click path can give this value the swatch shown
		// here.
		defaultSkuAttributeValueContainingSwatch=defaultSkuWithOrderedAttributes.getDefiningAttributes().get(viewIndex).getAttributeValue();
		colorSelectorLabel.setText(defaultSkuWithOrderedAttributes.getDefiningAttributes().get(viewIndex).getAttributeValue());

	}

	/**
	 * Copies the SKU data and product id out of the host, which must be a PIPActivity or the casts
	 * throw. Runs before onCreateView, so initFields sees this state.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (PIPActivity) activity;
		this.pipSSKUVO = ((PIPActivity)activity).getPipSSKUVO();
		this.productId = ((PIPActivity)activity).getProductId();
		this.totalCollection=((PIPActivity)activity).getCompleteSuperSkuCollection();
		// The activity's map replaces the field's own, so positions persist across fragment
		// instances.
		this.originalAttributePositions = ((PIPActivity) activity).getOriginalAttributePositions();
		if(this.pipSSKUVO!=null){
			this.skuLookupList = pipSSKUVO.getSkuLookupList();
			this.definingAttributesMap = pipSSKUVO.getDefiningAttributesMap();
			this.itemIdsMap = pipSSKUVO.getSuperSkuItemIds();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Acts only for rows whose dropdown is enabled, looked up by the row's label tag. The value
	 * gathering runs on a new thread while a progress dialog shows; the same PIPUtils check as in
	 * initFields picks which gatherer runs.
	 */
	@Override
	public void onClick(final View v) {
		Meldelio.evaluateEvent(this, "onClick", new Object[] { v });
	
			
		if(definingAttributesMap.get(v.getTag().toString()).isDropDownEnabled()) {
			// With no SKUs there is nothing to offer.
			if(skuLookupList==null || skuLookupList.size()==0){
				return;
			}
			showProgressDialog();
			new Thread(new Runnable() {
				public void run() {
					Meldelio.evaluateEvent(this, "run", null);  
				
					if(PIPUtils.shouldConsiderSwatch(definingAttributesMap.get(v.getTag().toString()).isSwatchAvailable(),v.getTag().toString(), attributeLableArray))
						populatePossibleCombinationsForDropDownsWithConsideringSwatch(v);
					else
						populatePossibleCombinationsForDropDownsWithoutConsideringSwatch(v);
				}


			}).start();

		}

	}  

	/**
	 * Prepares and launches the value overlay for a tapped row. On the first tap it collects the
	 * attribute's distinct values from all SKUs; it then maps each value to the item id it leads
	 * to, given the other rows' values, adds the default SKU's own value, and passes everything
	 * with the preselected index to the activity.
	 */
	private void populatePossibleCombinationsForDropDownsWithoutConsideringSwatch(View v){
		Meldelio.evaluateEvent(this, "populatePossibleCombinationsForDropDownsWithoutConsideringSwatch", new Object[] { v });
		l.i(this.getClass().getSimpleName(), "==CLicked ItemId=="+v.getId()+"count:"+selectorStackParent.getChildCount());
		Map<String ,String> matchFoundAttributesMap=new HashMap<String, String>();
		final String tag = v.getTag().toString();
		boolean tempisDropDownPositionReordered;
		// An empty value list marks the first tap for this attribute; the collected list and
		// swatch map are stored on the attribute, so later taps skip this step.
		if(definingAttributesMap.get(tag).getAttributesList().size() == 0) {
			List<String> completeAttributeList = new ArrayList<>();
			final Set<String> keySet = new HashSet<String>();
			final int index=originalAttributePositions.get(tag);
			final Map<String,String> urlsMap=new LinkedHashMap<String, String>();
			tempisDropDownPositionReordered=false;

			// The row counts as reordered when its displayed index differs from the attribute's
			// original position: Color at original index 1 shown as row id 1 gives 0 != 1. SKUs
			// already in the activity's selected ids are then left out of the collection.
			if(v.getId()-1!=index) {
				tempisDropDownPositionReordered=true;
			}
			final boolean isDropDownPositionReordered=tempisDropDownPositionReordered;
			final List<String> selectedItemIds = ((PIPActivity) getActivity()).getSelectedItemIds();
			l.e(this.getClass().getSimpleName(), "selectedItemids:" + selectedItemIds); 
			CollectionUtils.forAllDo(skuLookupList, new Closure<SkuLookup>() {
				@Override
				public void execute(SkuLookup sku) {
					Meldelio.evaluateEvent(this, "execute", new Object[] { sku });
					if(definingAttributesMap.get(tag).isSwatchAvailable()) {
						String attributeValue=sku.getDefiningAttributes().get(index).getAttributeValue();
						if(isDropDownPositionReordered) {
							// A value is written when it is unseen or when its stored swatch is
							// null, so a later SKU's swatch replaces a null one: Red with null,
							// then Red with ab12, ends as Red -> ab12. The default's value always
							// gets defaultSkuSwatchUrl.
							if(!selectedItemIds.contains(sku.getItemId()) && (!keySet.contains(attributeValue) || urlsMap.get(attributeValue)==null)) {
								keySet.add(attributeValue);
								if(attributeValue.equalsIgnoreCase(defaultSkuAttributeValueContainingSwatch))
									urlsMap.put(attributeValue, defaultSkuSwatchUrl);
								else
									urlsMap.put(attributeValue,sku.getDefiningAttributes().get(index).getAttributeSwatch());
							}
						} else {
							l.e(this.getClass().getSimpleName(), "Values are:"+urlsMap.get(attributeValue));
							if(!keySet.contains(attributeValue) || urlsMap.get(attributeValue)==null){
								keySet.add(attributeValue);
								if(attributeValue.equalsIgnoreCase(defaultSkuAttributeValueContainingSwatch))
									urlsMap.put(attributeValue, defaultSkuSwatchUrl);
								else
									urlsMap.put(attributeValue,sku.getDefiningAttributes().get(index).getAttributeSwatch());
							}
						}
					} else {
						l.e(this.getClass().getSimpleName(), "Values:"+index +"::"+sku.getDefiningAttributes().get(index).getAttributeValue()+"::"+sku.getItemId());
						String attributeValue=sku.getDefiningAttributes().get(index).getAttributeValue();
						if(isDropDownPositionReordered) {
							if(!selectedItemIds.contains(sku.getItemId()) && !keySet.contains(attributeValue)) {
								keySet.add(attributeValue);
							}
						} else if(!keySet.contains(attributeValue)){
							keySet.add(attributeValue);
						}
					}
				}

			});
			completeAttributeList.addAll(keySet);
			// Natural String order, which is case-sensitive: "Blue" sorts before "black".
			Collections.sort(completeAttributeList);
			l.e(this.getClass().getSimpleName(), "== Picker sizes=="+completeAttributeList.size());
			definingAttributesMap.get(tag).setSwatchURLSMap(urlsMap);
			definingAttributesMap.get(tag).setAttributesList(completeAttributeList); 
		}
		// One or two rows. The loop takes the first row that is not the tapped one and reads that
		// attribute from the ordered default at the row's index; a null swatch concatenates as the
		// text "null", so the key splits into three parts, e.g. "Size::M::null".
		if(selectorStackParent.getChildCount() <=2) { 
			String key = "";
			String attributeLabel,attributeValue,attributeSwatch;
			for(int i=0;i<selectorStackParent.getChildCount();i++){
				if(v.getId()==i+1) {
					continue;
				}
				key=key+defaultSkuWithOrderedAttributes.getDefiningAttributes().get(i).getAttributeName()+"::";
				key=key+defaultSkuWithOrderedAttributes.getDefiningAttributes().get(i).getAttributeValue()+"::";
				key=key+defaultSkuWithOrderedAttributes.getDefiningAttributes().get(i).getAttributeSwatch();
				break;
			}

			// The key stays empty only when the tapped row is the sole row.
			if(!key.equals("")){
				attributeLabel=key.split("::")[0];
				attributeValue=key.split("::")[1];
				attributeSwatch=key.split("::")[2];
				// Keeps the SKUs that share the other row's value, then maps their
				// tapped-attribute value to item id. With Size M shown, SKUs (Red,M,1), (Blue,M,2)
				// and (Red,L,3) give {Red:1, Blue:2}; a later SKU with the same value overwrites
				// an earlier one.
				Collection<SkuLookup> collection = CollectionUtils.select(skuLookupList, new Predicate<SkuLookup>() {
			int index=originalAttributePositions.get(attributeLabel);
					@Override
					public boolean evaluate(SkuLookup sku) {
						Meldelio.evaluateEvent(this, "evaluate", new Object[] { sku });
						return  sku.getDefiningAttributes().get(index).getAttributeName().equalsIgnoreCase(attributeLabel)&&sku.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(attributeValue);
					}
				});
				final int index=originalAttributePositions.get(v.getTag().toString());
				for(SkuLookup sku:collection){
					matchFoundAttributesMap.put(sku.getDefiningAttributes().get(index).getAttributeValue(),sku.getItemId());
					l.e(this.getClass().getSimpleName(),sku.getItemId()+"::"+sku.getDefiningAttributes().get(index).getAttributeName()+"::"+sku.getDefiningAttributes().get(index).getAttributeValue());
				}

				// The default SKU's own entry is written last, so its value always maps to the
				// default item id.
				matchFoundAttributesMap.put(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue(),defaultSkuWithUnOrderedAttributes.getItemId());

				// Index of the default's value in the sorted list, or -1 when the list holds that
				// value in another form.
				int positionToBeSelected=definingAttributesMap.get(tag).getAttributesList().indexOf(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue());
				SSKUOverlayData sskuObject=new SSKUOverlayData();
				sskuObject.setSskuCompleteListOfAttributes(definingAttributesMap.get(tag).getAttributesList());
				sskuObject.setSwatchUrlsMap(definingAttributesMap.get(tag).getSwatchURLSMap());
				sskuObject.setSskuMatchFoundAttributes(matchFoundAttributesMap);
				sskuObject.setOriginalAttributePositions(originalAttributePositions);
				sskuObject.setAttributeLableArray(attributeLableArray);
				sskuObject.setSelectedDropDownTag(tag);
				sskuObject.setDefiningAttributesMap(definingAttributesMap);
				sskuObject.setSkuLookupList(skuLookupList);
				sskuObject.setValueOfUnselectedDropDown(attributeValue);
				sskuObject.setFirstDropDownShouldBeAnchored(false);
				// getActivity returns null once the fragment is detached, which can happen while
				// this runs on the background thread.
				if(getActivity()==null)
					return;
				((PIPActivity) getActivity()).launchSkuOverlayActivity(sskuObject, positionToBeSelected,definingAttributesMap.get(tag).isSwatchAvailable());


			} else{
				// With a single row every SKU counts; values with a swatch are keyed
				// "value::swatch", others by value alone, and the preselected index is looked up
				// in the same form.
				final int index=originalAttributePositions.get(v.getTag().toString());
				for(SkuLookup sku:skuLookupList){

					if(sku.getDefiningAttributes().get(index).getAttributeSwatch()==null){
						matchFoundAttributesMap.put(sku.getDefiningAttributes().get(index).getAttributeValue(),sku.getItemId());
					}else{
						matchFoundAttributesMap.put(sku.getDefiningAttributes().get(index).getAttributeValue()+"::"+sku.getDefiningAttributes().get(index).getAttributeSwatch(), sku.getItemId());
					}

				}
				int positionToBeSelected;
				if(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeSwatch()==null){
					matchFoundAttributesMap.put(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue(),defaultSkuWithUnOrderedAttributes.getItemId());
					positionToBeSelected=definingAttributesMap.get(tag).getAttributesList().indexOf(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue());
				}else{
					matchFoundAttributesMap.put(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue()+"::"+defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeSwatch(),defaultSkuWithUnOrderedAttributes.getItemId());
					positionToBeSelected=definingAttributesMap.get(tag).getAttributesList().indexOf(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue()+"::"+defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeSwatch());
				}
				SSKUOverlayData sskuObject=new SSKUOverlayData();
				sskuObject.setSskuCompleteListOfAttributes(definingAttributesMap.get(tag).getAttributesList());
				sskuObject.setSskuMatchFoundAttributes(matchFoundAttributesMap);
				sskuObject.setAttributeLableArray(attributeLableArray);
				sskuObject.setSkuLookupList(skuLookupList);
				sskuObject.setDefiningAttributesMap(definingAttributesMap);
				sskuObject.setSelectedDropDownTag(tag);
				sskuObject.setFirstDropDownShouldBeAnchored(false);
				((PIPActivity) getActivity()).launchSkuOverlayActivity(sskuObject, positionToBeSelected,definingAttributesMap.get(tag).isSwatchAvailable());


			}
		}  else {
			// current value of every selector, placed at the attribute's original position
			List<String> currentDropDownValues = new ArrayList<String>(originalAttributePositions.size());
			// One placeholder per attribute position, so each row's value can go to its original
			// position even when rows are displayed in another order; positions with no row keep
			// "-1".
			for(int i=0;i<originalAttributePositions.size();i++) {
				currentDropDownValues.add("-1");
			}
			
			View view;
			for(int i=0;i<selectorStackParent.getChildCount();i++){
				view = selectorStackParent.getChildAt(i);
				TextView labelTextView1 = (TextView)view.findViewById(R.id.swatch_label_TV);
				TextView valueTextView1 = (TextView)view.findViewById(R.id.color_selector_lable_TV);
				TextView labelTextView2 = (TextView)view.findViewById(R.id.dropdown_label_TV);
				TextView valueTextView2 = (TextView)view.findViewById(R.id.selector_lable_TV);
				int index;
				if(labelTextView1!=null && valueTextView1!=null){
					index=originalAttributePositions.get(labelTextView1.getText().toString());
					// index is an int, so this calls List.remove(int) and removes by position;
					// with the add at the same index it replaces the placeholder. Positions
					// {Color:0, Size:1, Fit:2} with rows showing Red, M and Slim give ["Red", "M",
					// "Slim"].
					currentDropDownValues.remove(index);
					currentDropDownValues.add(index,valueTextView1.getText().toString());
				}
				if(labelTextView2!=null && valueTextView2!=null){
					index=originalAttributePositions.get(labelTextView2.getText().toString());
					currentDropDownValues.remove(index);
					currentDropDownValues.add(index,valueTextView2.getText().toString());
				}				
			}
			// The flags are shared across every evaluate call; each call overwrites all positions
			// except the tapped one, which keeps the true from fill, so a SKU passes when it
			// matches every other row.
			final Boolean[] boolArray=new Boolean[currentDropDownValues.size()];
			Arrays.fill(boolArray,true);
			final int notToConsiderPosition =originalAttributePositions.get(tag);
			final List<String> tempCurrentDropDownValues = currentDropDownValues;
			// With current values ["Red", "M", "Slim"] and Size tapped, (Blue,M,Slim) fails at
			// position 0 and (Red,L,Slim) passes, offering L.
			Collection<SkuLookup> collection = CollectionUtils.select(skuLookupList, new Predicate<SkuLookup>() {

				@Override
				public boolean evaluate(SkuLookup sku) {
					Meldelio.evaluateEvent(this, "evaluate", new Object[] { sku });
					boolean tempBool=true;
					for(int i=0;i<tempCurrentDropDownValues.size();i++){
						if( notToConsiderPosition == i) {
							continue;
						}
						boolArray[i] = sku.getDefiningAttributes().get(i).getAttributeValue().equalsIgnoreCase(tempCurrentDropDownValues.get(i));
					}
					for(int j=0;j<boolArray.length;j++){
						if(j!= notToConsiderPosition) {
							if(tempBool && boolArray[j])
								tempBool=true;
							else
								tempBool=false;
						}
					}
					return tempBool;
				}
			});

			final int index=originalAttributePositions.get(v.getTag().toString());
			for(SkuLookup sku:collection){
				matchFoundAttributesMap.put(sku.getDefiningAttributes().get(index).getAttributeValue(),sku.getItemId());
				l.e(this.getClass().getSimpleName(),sku.getItemId()+"::"+sku.getDefiningAttributes().get(index).getAttributeName()+"::"+sku.getDefiningAttributes().get(index).getAttributeValue());
			}
			matchFoundAttributesMap.put(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue(),defaultSkuWithUnOrderedAttributes.getItemId());

			SSKUOverlayData sskuObject=new SSKUOverlayData();
			sskuObject.setSskuCompleteListOfAttributes(definingAttributesMap.get(tag).getAttributesList());
			sskuObject.setSskuMatchFoundAttributes(matchFoundAttributesMap);
			if(definingAttributesMap.get(tag).isSwatchAvailable())
				sskuObject.setSwatchUrlsMap(definingAttributesMap.get(tag).getSwatchURLSMap());
			int positionToBeSelected=definingAttributesMap.get(tag).getAttributesList().indexOf(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue());
			// This branch passes true for setFirstDropDownShouldBeAnchored and false for
			// setFirstDropDownClicked, along with the current values; the two-row branches pass
			// false and no current values.
			sskuObject.setFirstDropDownShouldBeAnchored(true);
			sskuObject.setSkuLookupList(skuLookupList);
			sskuObject.setOriginalAttributePositions(originalAttributePositions);
			sskuObject.setAttributeLableArray(attributeLableArray);
			sskuObject.setSelectedDropDownTag(tag);
			sskuObject.setFirstDropDownClicked(false);
			sskuObject.setCurrentDropDownValues(currentDropDownValues);
			((PIPActivity) getActivity()).launchSkuOverlayActivity(sskuObject, positionToBeSelected,definingAttributesMap.get(tag).isSwatchAvailable());
		}
	}

	
	/**
	 * Same flow as the method above, but swatch attribute values are kept as "value::swatch"
	 * pairs, so one value with two swatches gives two entries, and SKUs are matched on swatch as
	 * well as value; no swatch map is stored.
	 */
	private void populatePossibleCombinationsForDropDownsWithConsideringSwatch(View v){
		Meldelio.evaluateEvent(this, "populatePossibleCombinationsForDropDownsWithConsideringSwatch", new Object[] { v });
		l.i(this.getClass().getSimpleName(), "==CLicked ItemId=="+v.getId()+"count:"+selectorStackParent.getChildCount());

		int positionToBeSelected;
		Map<String ,String> matchFoundAttributesMap=new HashMap<String, String>();
		final String tag = v.getTag().toString();
		boolean tempisDropDownPositionReordered;
		if(definingAttributesMap.get(tag).getAttributesList().size() == 0) {
			List<String> completeAttributeList = new ArrayList<>();
			final Set<String> keySet = new HashSet<String>();
			final int index=originalAttributePositions.get(tag);

			tempisDropDownPositionReordered=false;

			if(v.getId()-1!=index) {
				tempisDropDownPositionReordered=true;
			}
			final boolean isDropDownPositionReordered=tempisDropDownPositionReordered;
			final List<String> selectedItemIds = ((PIPActivity) getActivity()).getSelectedItemIds();
			l.e(this.getClass().getSimpleName(), "selectedItemids:" + selectedItemIds); 
			CollectionUtils.forAllDo(skuLookupList, new Closure<SkuLookup>() {
				@Override
				public void execute(SkuLookup sku) {
					Meldelio.evaluateEvent(this, "execute", new Object[] { sku });
					// Unlike the other gatherer, a value is added whenever its SKU is not skipped;
					// the set drops repeats of identical pairs.
					if(definingAttributesMap.get(tag).isSwatchAvailable()) {
						if(isDropDownPositionReordered) {
							if(!selectedItemIds.contains(sku.getItemId())) {
								keySet.add(sku.getDefiningAttributes().get(index).getAttributeValue()+"::"+sku.getDefiningAttributes().get(index).getAttributeSwatch());
							}
						} else {
							keySet.add(sku.getDefiningAttributes().get(index).getAttributeValue()+"::"+sku.getDefiningAttributes().get(index).getAttributeSwatch());
						}
					} 
					else {
						l.e(this.getClass().getSimpleName(), "Values:"+index +"::"+sku.getDefiningAttributes().get(index).getAttributeValue()+"::"+sku.getItemId());
						if(isDropDownPositionReordered) {
							if(!selectedItemIds.contains(sku.getItemId())) {
								keySet.add(sku.getDefiningAttributes().get(index).getAttributeValue());
							}
						} else {
							keySet.add(sku.getDefiningAttributes().get(index).getAttributeValue());
						}
					}
				}

			});
			completeAttributeList.addAll(keySet);
			Collections.sort(completeAttributeList);
			l.e(this.getClass().getSimpleName(), "== Picker sizes=="+completeAttributeList.size()); 
			definingAttributesMap.get(tag).setAttributesList(completeAttributeList);
		}
		if(selectorStackParent.getChildCount() <=2) { 
			String key = "";
			String attributeLabel,attributeValue,attributeSwatch;
			for(int i=0;i<selectorStackParent.getChildCount();i++){
				if(v.getId()==i+1)
					continue;
				key=key+defaultSkuWithOrderedAttributes.getDefiningAttributes().get(i).getAttributeName()+"::";
				key=key+defaultSkuWithOrderedAttributes.getDefiningAttributes().get(i).getAttributeValue()+"::";
				key=key+defaultSkuWithOrderedAttributes.getDefiningAttributes().get(i).getAttributeSwatch();
				break;
			}

			if(!key.equals("")){

				attributeLabel=key.split("::")[0];
				attributeValue=key.split("::")[1];
				// split drops trailing empty strings, so an empty swatch gives two parts and the
				// swatch becomes null.
				if(key.split("::").length==3)
					attributeSwatch=key.split("::")[2];
				else
					attributeSwatch=null;
				final String s=attributeSwatch; 
				Collection<SkuLookup> collection = CollectionUtils.select(skuLookupList, new Predicate<SkuLookup>() {
					int index=originalAttributePositions.get(attributeLabel);
					@Override
					public boolean evaluate(SkuLookup sku) {
						Meldelio.evaluateEvent(this, "evaluate", new Object[] { sku });
						// A SKU without a swatch, for an attribute without swatches, matches on
						// name and value; otherwise the SKU must also carry a swatch equal to the
						// other row's, ignoring case.
						if(sku.getDefiningAttributes().get(index).getAttributeSwatch()==null && !definingAttributesMap.get(attributeLabel).isSwatchAvailable()) {
							return  sku.getDefiningAttributes().get(index).getAttributeName().equalsIgnoreCase(attributeLabel)&&sku.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(attributeValue);
						} else {
							l.e(this.getClass().getSimpleName(), "attributeSwatch:" + s);
							return sku.getDefiningAttributes().get(index).getAttributeName().equalsIgnoreCase(attributeLabel) && sku.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(attributeValue) && sku.getDefiningAttributes().get(index).getAttributeSwatch()!=null && sku.getDefiningAttributes().get(index).getAttributeSwatch().equalsIgnoreCase(s);
						}
					}
				});
				final int index=originalAttributePositions.get(v.getTag().toString());

				for(SkuLookup sku:collection){
					if(sku.getDefiningAttributes().get(index).getAttributeSwatch()==null)
						matchFoundAttributesMap.put(sku.getDefiningAttributes().get(index).getAttributeValue(),sku.getItemId());
					else
						matchFoundAttributesMap.put(sku.getDefiningAttributes().get(index).getAttributeValue()+"::"+sku.getDefiningAttributes().get(index).getAttributeSwatch(),sku.getItemId());
					l.e(this.getClass().getSimpleName(),sku.getItemId()+"::"+sku.getDefiningAttributes().get(index).getAttributeName()+"::"+sku.getDefiningAttributes().get(index).getAttributeValue());
				}


				// The default SKU's value is keyed plainly only when it has no swatch and the
				// tapped attribute has none; otherwise as "value::swatch", e.g. "Red::ab12", the
				// form the value list holds for swatch attributes.
				if(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeSwatch()==null && !definingAttributesMap.get(v.getTag().toString()).isSwatchAvailable()){
					matchFoundAttributesMap.put(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue(),defaultSkuWithUnOrderedAttributes.getItemId());
					if(definingAttributesMap.get(v.getTag().toString()).isSwatchAvailable())
						positionToBeSelected=definingAttributesMap.get(tag).getAttributesList().indexOf(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue()+"::"+defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeSwatch());
					else 
						positionToBeSelected=definingAttributesMap.get(tag).getAttributesList().indexOf(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue());
				}else{
					matchFoundAttributesMap.put(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue()+"::"+defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeSwatch(),defaultSkuWithUnOrderedAttributes.getItemId());
					positionToBeSelected=definingAttributesMap.get(tag).getAttributesList().indexOf(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue()+"::"+defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeSwatch());
				}
				SSKUOverlayData sskuObject=new SSKUOverlayData();
				sskuObject.setSskuCompleteListOfAttributes(definingAttributesMap.get(tag).getAttributesList());
				sskuObject.setSskuMatchFoundAttributes(matchFoundAttributesMap);
				sskuObject.setOriginalAttributePositions(originalAttributePositions);
				sskuObject.setAttributeLableArray(attributeLableArray);
				sskuObject.setSelectedDropDownTag(tag);
				sskuObject.setDefiningAttributesMap(definingAttributesMap);
				sskuObject.setSkuLookupList(skuLookupList);
				sskuObject.setValueOfUnselectedDropDown(attributeValue);
				sskuObject.setFirstDropDownShouldBeAnchored(false);
				((PIPActivity) getActivity()).launchSkuOverlayActivity(sskuObject, positionToBeSelected,definingAttributesMap.get(tag).isSwatchAvailable());
			} else {
				final int index=originalAttributePositions.get(v.getTag().toString());
				// This runs on the background thread from onClick, so the dialog is hidden here
				// before returning.
				if(skuLookupList == null) {
					hideProgressDialog();
					return;
				}
				for(SkuLookup sku:skuLookupList) {
					if(sku.getDefiningAttributes().get(index).getAttributeSwatch()==null)
						matchFoundAttributesMap.put(sku.getDefiningAttributes().get(index).getAttributeValue(),sku.getItemId());
					else
						matchFoundAttributesMap.put(sku.getDefiningAttributes().get(index).getAttributeValue()+"::"+sku.getDefiningAttributes().get(index).getAttributeSwatch(),sku.getItemId());
				}

				// The overlay is launched only when the tapped attribute's position lies within
				// the default's attributes.
				if (index < defaultSkuWithUnOrderedAttributes.getDefiningAttributes().size() && index >= 0) {
					if (defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeSwatch() == null) {
						matchFoundAttributesMap.put(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue(), defaultSkuWithUnOrderedAttributes.getItemId());
						positionToBeSelected = definingAttributesMap.get(tag).getAttributesList().indexOf(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue());
					} else {
						matchFoundAttributesMap.put(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue()+"::"+defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeSwatch(), defaultSkuWithUnOrderedAttributes.getItemId());
						positionToBeSelected = definingAttributesMap.get(tag).getAttributesList().indexOf(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue() + "::" + defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeSwatch());
					}

					SSKUOverlayData sskuObject = new SSKUOverlayData();
					sskuObject.setSskuCompleteListOfAttributes(definingAttributesMap.get(tag).getAttributesList());
					sskuObject.setSskuMatchFoundAttributes(matchFoundAttributesMap);
					sskuObject.setSkuLookupList(skuLookupList);
					sskuObject.setDefiningAttributesMap(definingAttributesMap);
					sskuObject.setAttributeLableArray(attributeLableArray);
					sskuObject.setSelectedDropDownTag(tag);
					sskuObject.setFirstDropDownShouldBeAnchored(false);
					((PIPActivity) getActivity()).launchSkuOverlayActivity(sskuObject, positionToBeSelected, definingAttributesMap.get(tag).isSwatchAvailable());
				}
			}
		}  else {
			// current value of every selector, placed at the attribute's original position
			List<String> currentDropDownValues = new ArrayList<>();
			for(int i=0;i<originalAttributePositions.size();i++) {
				currentDropDownValues.add("-1");
			}
			View view;
			for(int i=0;i<selectorStackParent.getChildCount();i++){
				view = selectorStackParent.getChildAt(i);
				TextView labelTextView1 = (TextView)view.findViewById(R.id.swatch_label_TV);
				TextView valueTextView1 = (TextView)view.findViewById(R.id.color_selector_lable_TV);
				TextView labelTextView2 = (TextView)view.findViewById(R.id.dropdown_label_TV);
				TextView valueTextView2 = (TextView)view.findViewById(R.id.selector_lable_TV);
				int index;
				if(labelTextView1!=null && valueTextView1!=null){
					index=originalAttributePositions.get(labelTextView1.getText().toString());
					currentDropDownValues.remove(index);
					// Swatch rows contribute "value::defaultSkuSwatchUrl", e.g. "Red::ab12", and
					// the filter below splits off the value part; dropdown rows contribute the
					// plain value.
					currentDropDownValues.add(index,valueTextView1.getText().toString()+"::"+defaultSkuSwatchUrl);
				}
				if(labelTextView2!=null && valueTextView2!=null){
					index=originalAttributePositions.get(labelTextView2.getText().toString());
					currentDropDownValues.remove(index);
					currentDropDownValues.add(index,valueTextView2.getText().toString());
				}				
			}
			final Boolean[] boolArray=new Boolean[currentDropDownValues.size()];
			Arrays.fill(boolArray,true);
			final int notToConsiderPosition =originalAttributePositions.get(tag);
			final List<String> tempCurrentDropDownValues = currentDropDownValues;
			Collection<SkuLookup> collection = CollectionUtils.select(skuLookupList, new Predicate<SkuLookup>() {
				@Override
				public boolean evaluate(SkuLookup sku) {
					Meldelio.evaluateEvent(this, "evaluate", new Object[] { sku });
					boolean tempBool=true;
					for(int i=0;i<tempCurrentDropDownValues.size();i++){
						if(notToConsiderPosition == i)
							continue;
						// For an attribute with a swatch, the SKU must match the value part and
						// have a swatch equal to defaultSkuSwatchUrl; other attributes compare the
						// whole stored value.
						if(sku.getDefiningAttributes().get(i).getAttributeSwatch()!=null)
							boolArray[i] = sku.getDefiningAttributes().get(i).getAttributeValue().equalsIgnoreCase(tempCurrentDropDownValues.get(i).split("::")[0])&& sku.getDefiningAttributes().get(i).getAttributeSwatch().equalsIgnoreCase(defaultSkuSwatchUrl);
						else
							boolArray[i] = sku.getDefiningAttributes().get(i).getAttributeValue().equalsIgnoreCase(tempCurrentDropDownValues.get(i));
					}
					for(int j=0;j<boolArray.length;j++){
						if(j!= notToConsiderPosition) {
							if (tempBool && boolArray[j])
								tempBool = true;
							else
								tempBool = false;
						}
					}
					return tempBool;
				}
			});

			final int index=originalAttributePositions.get(v.getTag().toString());
			for(SkuLookup sku:collection){
				// Keys follow the form in the value list: "value::swatch" for swatch attributes,
				// the plain value otherwise.
				if(definingAttributesMap.get(tag).isSwatchAvailable())
					matchFoundAttributesMap.put(sku.getDefiningAttributes().get(index).getAttributeValue()+"::"+sku.getDefiningAttributes().get(index).getAttributeSwatch(),sku.getItemId());
				else
					matchFoundAttributesMap.put(sku.getDefiningAttributes().get(index).getAttributeValue(),sku.getItemId());
				l.e(this.getClass().getSimpleName(),sku.getItemId()+"::"+sku.getDefiningAttributes().get(index).getAttributeName()+"::"+sku.getDefiningAttributes().get(index).getAttributeValue());
			}

			// The default's entry uses defaultSkuSwatchUrl rather than the SKU's own swatch,
			// matching the form the filter used; when the index is out of range the dialog is
			// hidden and nothing is launched.
			if (index < defaultSkuWithUnOrderedAttributes.getDefiningAttributes().size() && index >= 0) {
				if (definingAttributesMap.get(tag).isSwatchAvailable())
					matchFoundAttributesMap.put(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue() + "::" + defaultSkuSwatchUrl, defaultSkuWithUnOrderedAttributes.getItemId());
				else
					matchFoundAttributesMap.put(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue(), defaultSkuWithUnOrderedAttributes.getItemId());

				SSKUOverlayData sskuObject = new SSKUOverlayData();
				sskuObject.setSskuCompleteListOfAttributes(definingAttributesMap.get(tag).getAttributesList());
				sskuObject.setSskuMatchFoundAttributes(matchFoundAttributesMap);
				sskuObject.setAttributeLableArray(attributeLableArray);
				// Looked up by the plain value.
				positionToBeSelected = definingAttributesMap.get(tag).getAttributesList().indexOf(defaultSkuWithUnOrderedAttributes.getDefiningAttributes().get(index).getAttributeValue());
				sskuObject.setFirstDropDownShouldBeAnchored(true);
				sskuObject.setSelectedDropDownTag(tag);
				sskuObject.setFirstDropDownClicked(false);
				sskuObject.setSkuLookupList(skuLookupList);
				sskuObject.setOriginalAttributePositions(originalAttributePositions);
				sskuObject.setCurrentDropDownValues(currentDropDownValues);
				((PIPActivity) getActivity()).launchSkuOverlayActivity(sskuObject, positionToBeSelected, definingAttributesMap.get(tag).isSwatchAvailable());
			} else {
				hideProgressDialog();
			}
		}
	}

	/**
	 * Builds a key from the other rows' shown label and value and passes it to
	 * populateListElements. Swatch rows give "label::value::defaultSkuSwatchUrl###", dropdown rows
	 * "label::value###". An attribute with a single value opens nothing.
	 */
	protected void populateData(View v) {
		Meldelio.evaluateEvent(this, "populateData", new Object[] { v }); 
		l.i(this.getClass().getSimpleName(), "==CLicked ItemId=="+v.getId()+"count:"+selectorStackParent.getChildCount());
		if(definingAttributesMap.get(v.getTag().toString()).getAttributesList().size() ==1)
			return;
		// With two rows the key is the other row's part, e.g. tapping Size beside Color Red gives
		// "Color::Red::ab12###", and populateListElements is asked to compute the final key.
		if(selectorStackParent.getChildCount() ==2) {
			String key = "";
			for(int i=0;i<selectorStackParent.getChildCount();i++){

				if(v.getId()==i+1)
					continue;
				String tempKey = "";
				View view = selectorStackParent.getChildAt(i);
				TextView labelTextView1 = (TextView)view.findViewById(R.id.swatch_label_TV);
				TextView valueTextView1 = (TextView)view.findViewById(R.id.color_selector_lable_TV);
				TextView labelTextView2 = (TextView)view.findViewById(R.id.dropdown_label_TV);
				TextView valueTextView2 = (TextView)view.findViewById(R.id.selector_lable_TV);
				if(labelTextView1!=null && valueTextView1!=null){
					tempKey = labelTextView1.getText().toString()+"::" +valueTextView1.getText().toString()+"::"+defaultSkuSwatchUrl+"###";					
				}
				if(labelTextView2!=null && valueTextView2!=null){
					tempKey = labelTextView2.getText().toString()+"::" +valueTextView2.getText().toString()+"###";					
				}
				key = key + tempKey;				
			}
			l.i(this.getClass().getSimpleName(), "==CLicked ItemId=="+key);
			if(key!=null)
				populateListElements(v.getTag().toString(), key, v.getId(),true);
		} else  {
			String key = "";
			// Looks only at the first row and skips it when it is the tapped one, so the key is
			// either the first row's part or empty.
			for(int i=0;i<1;i++){
				if(v.getId()==1)
					continue;
				String tempKey = "";
				View view = selectorStackParent.getChildAt(i);
				TextView labelTextView1 = (TextView)view.findViewById(R.id.swatch_label_TV);
				TextView valueTextView1 = (TextView)view.findViewById(R.id.color_selector_lable_TV);
				TextView labelTextView2 = (TextView)view.findViewById(R.id.dropdown_label_TV);
				TextView valueTextView2 = (TextView)view.findViewById(R.id.selector_lable_TV);
				if(labelTextView1!=null && valueTextView1!=null){
					tempKey = labelTextView1.getText().toString()+"::" +valueTextView1.getText().toString()+"::"+defaultSkuSwatchUrl+"###";					
				}
				if(labelTextView2!=null && valueTextView2!=null){
					tempKey = labelTextView2.getText().toString()+"::" +valueTextView2.getText().toString()+"###";					
				}
				key = key + tempKey;				
			}
			populateListElements(v.getTag().toString(), key, v.getId(),false);
		}

	}
	/**
	 * Builds one SSKUOverlay per value of the tapped attribute and launches the activity's overlay
	 * with the list, the default's index and whether swatches are shown. A value is available when
	 * some itemIdsMap key contains both the other rows' key and "tag::value###"; the first such
	 * entry in iteration order supplies id, price, brand, label, image and swatch.
	 */
	private void populateListElements(String tag, String key, int position,boolean calculateFinalKey) {
		Meldelio.evaluateEvent(this, "populateListElements", new Object[] { tag, key, position, calculateFinalKey });
		int selectedPosition;
		boolean isSwatcheOverlayNeeded=definingAttributesMap.get(tag).isSwatchAvailable();
		List<Boolean> selectionStatusList = new ArrayList<Boolean>(); 
		List<String> attributeList = definingAttributesMap.get(tag).getAttributesList();
		List<SSKUOverlay> sskuOverlayList = new ArrayList<SSKUOverlay>();
		boolean tag_flag;
		String attributeKey="",attributeName="";
		for(int i=0;i<attributeList.size();i++){
			tag_flag= false;
			SSKUOverlay sskuOverlayItem = new SSKUOverlay(); 
			attributeName=attributeList.get(i).toString();
			attributeKey=tag+"::"+attributeName;
			if(calculateFinalKey){								
				populateFinalKey(key,attributeKey,position);
			}

			Set<Map.Entry<String, PIPSSKUVO.SuperSkuOverlayItemsCompleteInfo>> entries = itemIdsMap.entrySet();
			for(Map.Entry<String, PIPSSKUVO.SuperSkuOverlayItemsCompleteInfo> entry: entries) {
				// With key "Color::Red###" and value M of Size, an entry keyed
				// "Color::Red###Size::M###" matches because both parts occur in it.
				if(entry.getKey().toString().contains(key)&&entry.getKey().toString().contains(attributeKey+"###")){
					selectionStatusList.add(i,true);
					tag_flag= true;
					sskuOverlayItem.setAvailabilityStatus(true);
					String itemId;
					itemId = itemIdsMap.get(entry.getKey()).getItemId();
					sskuOverlayItem.setItemId(itemId);

					sskuOverlayItem.setAttributePrice(itemIdsMap.get(entry.getKey()).getPrice());
					sskuOverlayItem.setBrandName(itemIdsMap.get(entry.getKey()).getBrandName());
					sskuOverlayItem.setProductLabel(itemIdsMap.get(entry.getKey()).getProductLabel());
					sskuOverlayItem.setPrimaryImage(itemIdsMap.get(entry.getKey()).getPrimaryImage()); 
					if(definingAttributesMap.get(tag).isSwatchAvailable())
						sskuOverlayItem.setAttributeSwatchUrl(itemIdsMap.get(entry.getKey()).getSwatchURL());
					break;
				}
			}

			// Unmatched values stay in the list but are flagged unavailable, with item id "Not
			// Available" and, for swatch attributes, the swatch from the attribute's swatch map.
			if(!tag_flag) {
				selectionStatusList.add(i,false);
				sskuOverlayItem.setAvailabilityStatus(false);
				sskuOverlayItem.setItemId("Not Available");
				if(definingAttributesMap.get(tag).isSwatchAvailable())
					sskuOverlayItem.setAttributeSwatchUrl(definingAttributesMap.get(tag).getSwatchURLSMap().get(attributeName));
			}
			sskuOverlayItem.setAttributeName(attributeName);

			sskuOverlayList.add(sskuOverlayItem);

		}
		// position is a row id; with the carousel it is used as is, otherwise it is shifted by one
		// to index the ordered default's attributes. The default value is looked up in the form
		// the list uses, "value::swatch" when it has a swatch, and gives -1 when absent.
		if (isColorCarouselAvailable) {
			String swatch=defaultSkuWithOrderedAttributes.getDefiningAttributes().get(position).getAttributeSwatch();
			if(swatch==null)
				selectedPosition = attributeList.indexOf(defaultSkuWithOrderedAttributes.getDefiningAttributes().get(position).getAttributeValue());
			else
				selectedPosition = attributeList.indexOf(defaultSkuWithOrderedAttributes.getDefiningAttributes().get(position).getAttributeValue() + "::" + swatch);
		} else {
			String swatch=defaultSkuWithOrderedAttributes.getDefiningAttributes().get(position -1).getAttributeSwatch();
			if(swatch==null)
				selectedPosition = attributeList.indexOf(defaultSkuWithOrderedAttributes.getDefiningAttributes().get(position -1).getAttributeValue());
			else
				selectedPosition = attributeList.indexOf(defaultSkuWithOrderedAttributes.getDefiningAttributes().get(position -1).getAttributeValue() + "::" + swatch);

		}

		((PIPActivity) getActivity()).launchSkuOverlayActivity(tag, (ArrayList<SSKUOverlay>) sskuOverlayList, selectedPosition,isSwatcheOverlayNeeded);	
	}

	/**
	 * Rebuilds a full key with attributeKey at the tapped row's slot. With two rows, position 2,
	 * key "Color::Red###" and attributeKey "Size::M", the parts run "Color::Red###" then
	 * "Size::M###"; key must hold one part per other row or the read runs past tempkeys.
	 */
	private String populateFinalKey(String key, String attributeKey, int position) {
		Meldelio.evaluateEvent(this, "populateFinalKey", new Object[] { key, attributeKey, position });
		String finalKey = "";
		String[] tempkeys = key.split("###");
		boolean isAttributeKeySetted=false;
		for(int i=0;i<selectorStackParent.getChildCount();i++){
			if(i+1==position) {
				finalKey = finalKey + attributeKey + "###";
				isAttributeKeySetted = true;
			} else{
				if(isAttributeKeySetted)
					finalKey = finalKey+tempkeys[i-1] + "###";
				else
					finalKey = finalKey+tempkeys[i] + "###";
			}
		}	
		// With the carousel, its header and the default's first value lead the key, e.g.
		// "Color::Red###" before the rest.
		if(isColorCarouselAvailable)
			finalKey=carouselHeader+"::"+defaultSkuWithOrderedAttributes.getDefiningAttributes().get(0).getAttributeValue()+"###"+finalKey;
		return finalKey;
	}

	/**
	 * Handles a carousel tap: highlights the tapped swatch, finds the SKU whose value, and swatch
	 * when present, matches, and posts its id. A swatch already tagged "Selected" is ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Meldelio.evaluateEvent(this, "onItemClick", new Object[] { parent, view, position, id });
		String imageTag=(String) view.findViewById(R.id.colorCorouselIV).getTag();
		l.i(this.getClass().getSimpleName(), "==imageTag=="+imageTag);
		if(StringUtils.isEmpty(imageTag) || !imageTag.equalsIgnoreCase("Selected")) {
			View swatcherView;
			// Only the child views the carousel currently holds are reset before the tapped one is
			// marked.
			for(int swatcherIndex = 0;  swatcherIndex < parent.getChildCount(); swatcherIndex++) {
				swatcherView = parent.getChildAt(swatcherIndex);
				swatcherView.findViewById(R.id.colorCorouselIV).setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.color_swatch_default_bg1));
				swatcherView.findViewById(R.id.colorCorouselIV).setTag(null);
			}
			view.findViewById(R.id.colorCorouselIV).setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.color_swtach_background));
			view.findViewById(R.id.colorCorouselIV).setTag("Selected");

			String itemId="";
			// For "Red::ab12" the key "Color::Red::ab12" splits into label, value and swatch; a
			// plain "Red" gives two parts, the swatch is null, and SKUs match on name and value
			// only.
			String key =carouselHeader+"::"+colorsList.get(position).toString();
			String attributeValue,attributeLabel,attributeSwatch;
			attributeLabel=key.split("::")[0];
			attributeValue=key.split("::")[1];
			if(key.split("::").length==3)
				attributeSwatch=key.split("::")[2];
			else
				attributeSwatch=null;
			final String s=attributeSwatch; 

			SkuLookup sku = CollectionUtils.find(skuLookupList, new Predicate<SkuLookup>() {
				int index=originalAttributePositions.get(attributeLabel);
				@Override
				public boolean evaluate(SkuLookup sku) {
					Meldelio.evaluateEvent(this, "evaluate", new Object[] { sku });
					if (s != null)
						return sku.getDefiningAttributes().get(index).getAttributeName().equalsIgnoreCase(attributeLabel) && sku.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(attributeValue) && s.equalsIgnoreCase(sku.getDefiningAttributes().get(index).getAttributeSwatch());
					else
						return sku.getDefiningAttributes().get(index).getAttributeName().equalsIgnoreCase(attributeLabel) && sku.getDefiningAttributes().get(index).getAttributeValue().equalsIgnoreCase(attributeValue);
				}
			});
			if(sku!=null)
				itemId=sku.getItemId();

			if(itemId!="") {
				// Subscribers to the default EventBus receive the found item id; when no SKU
				// matches, the user sees a short toast instead.
				SuperSkuItemClickedEvent event = new SuperSkuItemClickedEvent(itemId);
				EventBus.getDefault().post(event);
			} else {
				Toast.makeText(getActivity(), "The selected variant is not available", Toast.LENGTH_SHORT).show();
			}

		}
	}

}
