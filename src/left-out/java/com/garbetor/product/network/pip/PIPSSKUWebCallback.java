/*
 * Turns a super-SKU response into a PIPSSKUVO and posts it on the default EventBus inside a
 * PIPSSKUResponseEvent. On success, the first product's metadata is stored in a field.
 * populateSSKUListData then reads its SKU lookup list to build one picker entry per defining
 * attribute, marking whether each has swatches and whether it has more than one value, and orders
 * swatch attributes first. On failure a fresh object flagged as unavailable is posted instead.
 * calculateSuperSkuDefiningArrays builds a fuller set of pickers, swatch image URLs and item-id
 * keys from the same fields.
 */
package com.garbetor.product.network.pip;

import android.content.Context;

import com.meldelio.Meldelio;
import com.garbetor.Environment;
import com.garbetor.core.events.Event;
import com.garbetor.core.events.PIPSSKUResponseEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.product.activities.PIPActivity;
import com.garbetor.product.pip.model.PIPSSKUVO;
import com.garbetor.product.pip.model.PIPSSKUVO.SuperSkuAttributes;
import com.garbetor.product.pip.model.PIPSSKUVO.SuperSkuOverlayItemsCompleteInfo;
import com.garbetor.product.pip.ssku.network.response.DefiningAttribute;
import com.garbetor.product.pip.ssku.network.response.Metadata;
import com.garbetor.product.pip.ssku.network.response.PIPSSKUResponse;
import com.garbetor.product.pip.ssku.network.response.SkuLookup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections4.Closure;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One instance carries state between calls: success writes pipSSKUVO and pipSSKUMetaData, and the
 * populate methods read them, so those methods must run only after success has set both.
 */
public class PIPSSKUWebCallback extends THDWebResponseCallback {

	private Event event;
	PIPSSKUVO pipSSKUVO;
	Metadata pipSSKUMetaData;
	List<DefiningAttribute> definingAttributeList = null;
	PIPActivity context;

	/**
	 * The context must be a PIPActivity; any other Context throws ClassCastException here. The
	 * activity is read later for its swatch-matching settings.
	 */
	public PIPSSKUWebCallback(Context cntext) {
		context = (PIPActivity) cntext;
	}


	/**
	 * Posts an event even on failure, with a new object marked unavailable, so subscribers get a
	 * reply either way.
	 */
	@Override
    public void failure(RetrofitError error) {
		Meldelio.evaluateEvent(this, "failure", new Object[]{error});
		l.e(getClass().getSimpleName(), "PISSKUWebCallback" + error.getMessage());
		pipSSKUVO = new PIPSSKUVO();
        pipSSKUVO.setSuperSkuAvailable(false);
        event = new PIPSSKUResponseEvent(pipSSKUVO);
        EventBus.getDefault().post(event);
    }


	/**
	 * Retrofit hands over an untyped body; it is cast to PIPSSKUResponse, and any other type
	 * throws ClassCastException.
	 */
	@Override
	public void success(Object o, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[]{o, response});
		success((PIPSSKUResponse) o, response);
	}


    /**
     * Builds a fresh PIPSSKUVO for a non-null response and posts it; for a null response nothing
     * is rebuilt and the event carries whatever pipSSKUVO already holds.
     */
    public void success(PIPSSKUResponse searchResponse, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[]{searchResponse, response});
		super.success(searchResponse, response);
		l.i(getClass().getSimpleName(), "PISSKUWebCallback Parsed Successfully");

		if (searchResponse != null) {
			pipSSKUVO = new PIPSSKUVO();

			// Only the first product's metadata is used; an empty product list leaves no
			// metadata.
			pipSSKUMetaData	= CollectionUtils.isNotEmpty(searchResponse.getProducts())
					? searchResponse.getProducts().get(0).getMetadata() : null;

			// Must run after pipSSKUMetaData and the new pipSSKUVO are set above, since it reads
			// both fields.
			populateSSKUListData();

			}

		event = new PIPSSKUResponseEvent(pipSSKUVO);
        EventBus.getDefault().post(event);
    }

	/**
	 * Fills pipSSKUVO only when metadata exists and its lookup list is non-empty, otherwise leaves
	 * it untouched. One reference SKU decides the attribute positions, and every other SKU is
	 * compared position by position against it.
	 */
	private void populateSSKUListData() {
		Meldelio.evaluateEvent(this, "populateSSKUListData", null);

		if (pipSSKUMetaData != null ) {
			if (pipSSKUMetaData.getSkuLookup() != null && pipSSKUMetaData.getSkuLookup().size() > 0) {

				List<SkuLookup> skuLookupList = pipSSKUMetaData.getSkuLookup();

				pipSSKUVO.setSuperSkuAvailable(true);

				pipSSKUVO.setSkuLookupList(skuLookupList);

				List<DefiningAttribute> definingAttributeList = new ArrayList<>();

				// Picks as reference the first SKU in list order that has a swatch on any of its
				// defining attributes.
				SkuLookup sku = (SkuLookup) CollectionUtils.find(skuLookupList, new Predicate() {
					@Override
					public boolean evaluate(Object object) {
						Meldelio.evaluateEvent(this, "evaluate", new Object[]{object});
						return evaluate((SkuLookup)object);
					}

					public boolean evaluate(SkuLookup sku) {
						Meldelio.evaluateEvent(this, "evaluate", new Object[]{sku});
						for (int i = 0; i < sku.getDefiningAttributes().size(); i++) {
							if (sku.getDefiningAttributes().get(i).getAttributeSwatch() != null) {
								return true;
							}
						}
						return false;
					}
				});

				l.e(getClass().getSimpleName(), "Swatch presence:" + (sku != null));

				// No SKU has a swatch, so the first SKU becomes the reference; the list is known
				// to be non-empty here.
				if (sku == null) {
					sku = skuLookupList.get(0);
				}

				definingAttributeList.addAll(sku.getDefiningAttributes());

				final List<String>[] data = new List[definingAttributeList.size()];

				// Holds, per attribute position of the reference SKU, whether that attribute has a
				// swatch; later steps use it both to build value keys and to order the pickers.
				final List<Boolean> isSwatchAvailableList = new ArrayList<>();

				Map<String, SuperSkuAttributes> definingAttributesMap = new LinkedHashMap<>();

				// Filled in reference order and keyed by attribute name; a repeated name replaces
				// the earlier entry but keeps its first position.
				Map<String, SuperSkuAttributes> tempdefiningAttributesMap = new LinkedHashMap<String, SuperSkuAttributes>();

				for (int i = 0; i < data.length; i++) {
					data[i] = new ArrayList<>();
					isSwatchAvailableList.add(i,
							definingAttributeList.get(i).getAttributeSwatch() != null);
				}

				for (int i = 0; i < definingAttributeList.size(); i++) {

					final int index = i;

					SuperSkuAttributes attributes = pipSSKUVO.new SuperSkuAttributes();
					attributes.setSwatchAvailable(isSwatchAvailableList.get(index));
					attributes.setAttributesList(data[index]);
					attributes.setLabel(definingAttributeList.get(index).getAttributeName());

					Set<String> valuesSet = new HashSet<>();

					// Gathers distinct values at this position across all SKUs and stops at two,
					// because only "one value or several" matters. SKUs with fewer attributes than
					// the position are skipped.
					for (SkuLookup skuLookup: skuLookupList) {

						if (index < skuLookup.getDefiningAttributes().size()) {

								String attributeName = skuLookup.getDefiningAttributes().get(index).getAttributeName();
								String attributeValue = skuLookup.getDefiningAttributes().get(index).getAttributeValue();
								String ssValue = attributeValue;

								// When the activity asks for swatch matching, a swatch position
								// whose name is not in the match list keys values as
								// value::swatch, so one value with two swatches counts twice.
								// Example: Red with swatches ab1 and ab2 gives Red::ab1 and
								// Red::ab2, size 2, so the drop-down is enabled.
								if (context.isShouldConsiderSwatchValue()) {
									if (context.getListOfAttributeNamesToBeMatched().contains(attributeName)) {
										ssValue = attributeValue;
									} else if (isSwatchAvailableList.get(index)) {
										ssValue = attributeValue + "::" + skuLookup.getDefiningAttributes().get(index).getAttributeSwatch();
									}
								}

								valuesSet.add(ssValue);

								if(valuesSet.size() == 2) {
									break;
								}

						}
					}

					// If no SKU reaches this position the set stays empty and neither flag is set.
					if (valuesSet.size() == 1) {
						attributes.setDropDownEnabled(false);
					} else if (valuesSet.size() == 2) {
						attributes.setDropDownEnabled(true);
					}

					 tempdefiningAttributesMap.put(definingAttributeList.get(index).getAttributeName(), attributes);
				}


				// For single defining attributes case, it is simpler as the number of data won't matter.
				if (definingAttributeList.size() == 1) {
					// Builds the value list of the single attribute: distinct values, each with
					// ::swatch appended when the reference has a swatch and this SKU has one too.
					// Example: SKUs Blue, Red, Blue give the set {Blue, Red}.
					final Set<String> keySet = new HashSet<>();
					final List<String> attributesList = new ArrayList<>();

					CollectionUtils.forAllDo(skuLookupList, new Closure() {
						@Override
						public void execute(Object object) {
							Meldelio.evaluateEvent(this, "execute", new Object[]{object});
							execute((SkuLookup)object);
						}

						public void execute(SkuLookup sku) {
							Meldelio.evaluateEvent(this, "execute", new Object[]{sku});
							if (sku.getDefiningAttributes().size() > 0) {
								if (isSwatchAvailableList.get(0)) {
									if (sku.getDefiningAttributes().get(0).getAttributeSwatch() != null) {
										keySet.add(sku.getDefiningAttributes().get(0).getAttributeValue() + "::" +
												sku.getDefiningAttributes().get(0).getAttributeSwatch());

									} else {
										keySet.add(sku.getDefiningAttributes().get(0).getAttributeValue());
									}
								}else {
									keySet.add(sku.getDefiningAttributes().get(0).getAttributeValue());
								}
							}
						}
					});

					attributesList.addAll(keySet);

					// HashSet order is arbitrary, so sorting gives a stable alphabetical list,
					// here [Blue, Red] from the example above.
					Collections.sort(attributesList);

					SuperSkuAttributes sSSKUAttr =
							tempdefiningAttributesMap.get(definingAttributeList.get(0).getAttributeName());
					sSSKUAttr.setAttributesList(attributesList);
				}

				l.e(getClass().getSimpleName(), "== tempdefiningAttributesMap ==" + (tempdefiningAttributesMap != null ? tempdefiningAttributesMap.size() : null));

				l.e(getClass().getSimpleName(),"== Inside DO ==");

				l.e(getClass().getSimpleName(), "== tempdefiningAttributesMap ==" + (tempdefiningAttributesMap != null ? tempdefiningAttributesMap.size() : null));



				// Keeps reference order when the first attribute has a swatch. Otherwise swatch
				// attributes go first and the rest follow, each group in reference order; with no
				// swatches at all indexOf gives -1 and only the second loop adds entries. Example:
				// [Size without swatch, Color with swatch] becomes Color then Size.
				if (isSwatchAvailableList.indexOf(true) == 0) {
					definingAttributesMap.putAll(tempdefiningAttributesMap);
				} else {
					for (int j = 0; j < tempdefiningAttributesMap.size(); j++) {
						if (isSwatchAvailableList.get(j)) {
							definingAttributesMap.put(definingAttributeList.get(j).getAttributeName(),
										tempdefiningAttributesMap.get(definingAttributeList.get(j).getAttributeName()));
							}
					}

					for (int j = 0; j < tempdefiningAttributesMap.size(); j++) {
						if (!isSwatchAvailableList.get(j))
							definingAttributesMap.put(definingAttributeList.get(j).getAttributeName(),
										tempdefiningAttributesMap.get(definingAttributeList.get(j).getAttributeName()));
							}
					}

				// The map is stored only on this path; missing metadata or an empty lookup list
				// leaves it unset.
				pipSSKUVO.setDefiningAttributesMap(definingAttributesMap);
				}

			}

	}

	/**
	 * Needs pipSSKUMetaData to be non-null, as it is read at once. It walks every SKU, collecting
	 * per-position values, swatch image URLs and a combination key per item, then stores them all
	 * and flags super SKU as available.
	 */
	private void calculateSuperSkuDefiningArrays() {
		Meldelio.evaluateEvent(this, "calculateSuperSkuDefiningArrays", null);

		String swatchbaseURL = Environment.getInstance().getBaseURL("ProductInfo");

		if (pipSSKUMetaData.getSkuLookup() != null && pipSSKUMetaData.getSkuLookup().size() > 0) {

			List<SkuLookup> skuLookupList = pipSSKUMetaData.getSkuLookup();

			SkuLookup skuLookupItem = null;
			String superSkuAttrName = "";
			String superSkuAttrVal = "";
			List<DefiningAttribute> definingAttributeList = null;
			List<Boolean> isSwatchAvailableList = new ArrayList<Boolean>();

			// Sized by the first SKU's attribute count; no SKU may have more attributes than the
			// first, since data is indexed by position j.
			List<String>[] data = new List[skuLookupList.get(0).getDefiningAttributes().size()];

			for (int j = 0; j < data.length; j++) {
				data[j] = new ArrayList<String>();
				isSwatchAvailableList.add(j, false);
			}

			Map<String, SuperSkuAttributes> definingAttributesMap = new LinkedHashMap<String, SuperSkuAttributes>();

			Map<String, String> swatchURLsMap = new HashMap<String, String>();

			Map<String, SuperSkuAttributes> tempdefiningAttributesMap = new LinkedHashMap<String, SuperSkuAttributes>();

			Map<String, SuperSkuOverlayItemsCompleteInfo> itemIds = new LinkedHashMap<String, SuperSkuOverlayItemsCompleteInfo>();

			for (int i = 0; i < skuLookupList.size(); i++) {
				skuLookupItem = skuLookupList.get(i);
				definingAttributeList = skuLookupList.get(i)
						.getDefiningAttributes();

				SuperSkuOverlayItemsCompleteInfo attributeInfo = pipSSKUVO.new SuperSkuOverlayItemsCompleteInfo();

				String tempKey = "";
				String swatchURL = null;
				for (int j = 0; j < definingAttributeList.size(); j++) {
					superSkuAttrName = definingAttributeList.get(j).getAttributeName();
					superSkuAttrVal = definingAttributeList.get(j).getAttributeValue();
					String tempURL = definingAttributeList.get(j).getAttributeSwatch();

					// Uses the first two characters of the swatch token as a folder, so the token
					// needs at least two characters. Example: token ab123 gives base +
					// catalog/swatchImages/20/ab/ab123_20.jpg. swatchURL keeps the last swatch
					// seen in this SKU.
					if (tempURL != null) {
						swatchURL = swatchbaseURL + "catalog/swatchImages/20/"
								 + tempURL.substring(0, 2) + "/"
								 + tempURL + "_20" + ".jpg";
					}

					// Swatch parts go in front of the key and plain parts after it, so a key
					// starts with its swatch attributes whatever their position. Example: Size=M
					// then Color=Red with swatch ab1 gives Color::Red::ab1###Size::M###.
					if (tempURL != null) {
						tempKey = superSkuAttrName + "::" + superSkuAttrVal + "::" + tempURL + "###" + tempKey;
					} else {
						tempKey = tempKey + superSkuAttrName + "::" + superSkuAttrVal + "###";
					}

					// Only add new items to the data
					if (!data[j].contains(superSkuAttrVal + (tempURL != null ? "::" +  tempURL : ""))) {

						// A new swatch value records its image URL and marks the position as
						// swatch-capable; for a value without a swatch, only position 0 gets a Not
						// Available entry in the URL map.
						if (tempURL != null) {
							swatchURLsMap.put(superSkuAttrVal + "::" +  tempURL, swatchURL);
							isSwatchAvailableList.set(j, true);
							data[j].add(superSkuAttrVal + "::" +  tempURL);
						}  else{ // No swatch URL for this attribute.

							if (j == 0) {
								swatchURLsMap.put(superSkuAttrVal, "Not Available");
							}
								data[j].add(superSkuAttrVal);
						}

					}else if (tempURL != null && data[j].contains(superSkuAttrVal + "::" +  tempURL)) {

						// Check on values in map
						if(!swatchURLsMap.get(superSkuAttrVal + "::" +  tempURL).toString().equalsIgnoreCase(swatchURL)) {

							// A value already seen is added again, and its URL replaced, only when
							// the stored URL differs from the one built for this SKU.
							data[j].add(superSkuAttrVal + "::" +  tempURL);
							swatchURLsMap.put(superSkuAttrVal + "::" +  tempURL, swatchURL);
						}
					}
				}

				attributeInfo.setItemId(skuLookupItem.getItemId());
				attributeInfo.setSwatchURL(swatchURL);
				// SKUs with the same key overwrite each other, so the last such SKU's item id and
				// swatch URL remain.
				itemIds.put(tempKey, attributeInfo);
			}

			for (int i = 0; i < data.length; i++) {
				Collections.sort(data[i]);// To sort arrays based on defining
				// attributes

				l.e(getClass().getSimpleName(),  " ==Total number of SSKU pickers available" + data[i].size());
			}

			// definingAttributeList here is the last SKU's list, left over from the loop above, so
			// labels and the attribute count come from that SKU.
			for (int i = 0; (definingAttributeList != null) && i < definingAttributeList.size(); i++) {
				SuperSkuAttributes attributes = pipSSKUVO.new SuperSkuAttributes();
				attributes.setSwatchAvailable(isSwatchAvailableList.get(i));

				attributes.setAttributesList(data[i]);
				attributes.setLabel(definingAttributeList.get(i).getAttributeName());

				// Every swatch position gets the whole URL map, copied into key-sorted order, not
				// only its own values.
				if(isSwatchAvailableList.get(i)) {

					List<String> urlsList = new ArrayList<>(swatchURLsMap.keySet());
					Map<String, String> sortedSwatchURLSMap = new LinkedHashMap<>();

					// Sort keys.
					Collections.sort(urlsList);

					for(String key: urlsList) {
						sortedSwatchURLSMap.put(key, swatchURLsMap.get(key));
					}

					attributes.setSwatchURLSMap(sortedSwatchURLSMap);
				}
				tempdefiningAttributesMap.put(definingAttributeList.get(i).getAttributeName(), attributes);
			}

			// When the first attribute has no swatch, only the first swatch attribute moves to the
			// front (the loop breaks), then all non-swatch ones follow, and further swatch
			// attributes are not added. Otherwise the built order is kept.
			if (isSwatchAvailableList.indexOf(true) != 0) {
				for (int j = 0; j < tempdefiningAttributesMap.size(); j++) {
					if(isSwatchAvailableList.get(j)) {
						definingAttributesMap.put(definingAttributeList.get(j).getAttributeName(),
								tempdefiningAttributesMap.get(definingAttributeList.get(j).getAttributeName()));
						break;
					}
				}

				for (int j = 0; j < tempdefiningAttributesMap.size(); j++) {
					if(!isSwatchAvailableList.get(j))
						definingAttributesMap.put(definingAttributeList.get(j).getAttributeName(),
								tempdefiningAttributesMap.get(definingAttributeList.get(j).getAttributeName()));
				}
			} else {
				definingAttributesMap.putAll(tempdefiningAttributesMap);
			}

			for (Entry<String, SuperSkuAttributes> entry : definingAttributesMap.entrySet()) {
				l.e(getClass().getSimpleName(), " == SSKU pickers data ==" + entry.getKey() + ", " + entry.getValue());
			}

			// Only this path sets the item-id map and sets the available flag to true.
			pipSSKUVO.setSkuLookupList(skuLookupList);
			pipSSKUVO.setDefiningAttributesMap(definingAttributesMap);
			pipSSKUVO.setSuperSkuItemIds(itemIds);
			pipSSKUVO.setSuperSkuAvailable(true);
		} else {
			l.e(getClass().getSimpleName(), "No data present for super sku");
		}
	}
}
