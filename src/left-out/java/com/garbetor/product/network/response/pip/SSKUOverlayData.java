/*
 * Holds the working data for a multi-attribute product selection. This includes the full attribute
 * list, matched attribute pairs, SKU lookup entries, per-attribute definitions, label and position
 * tables, swatch URLs and the state of the drop-down selections. It has no logic of its own: other
 * code fills it through the setters and reads it back through the getters. Each accessor passes
 * its own name and arguments to Meldelio.evaluateEvent before it touches the field. Getters return
 * the stored references, not copies, so a caller that changes a returned list, map or array
 * changes this object's state as well.
 */
package com.garbetor.product.network.response.pip;

import com.meldelio.Meldelio;
import com.garbetor.product.pip.model.PIPSSKUVO;
import com.garbetor.product.pip.ssku.network.response.SkuLookup;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SSKUOverlayData {
	/**
	 * These reference fields stay null until their setters run, so a reader has to handle null
	 * when the object has only been partly filled.
	 */
	private List<String> sskuCompleteListOfAttributes;
	private Map<String, String> sskuMatchFoundAttributes;
	private List<SkuLookup> skuLookupList;
	/**
	 * This is a primitive int, so it reads 0 until setColorSwatchPosition is called, and an unset
	 * position cannot be told apart from a real position 0.
	 */
	private int colorSwatchPosition;
	/**
	 * Both boolean flags default to false, so an object that was never configured reads as not
	 * anchored and not clicked.
	 */
	private boolean isFirstDropDownShouldBeAnchored;
	private Map<String, PIPSSKUVO.SuperSkuAttributes> definingAttributesMap;
	private String[] attributeLableArray;
	/**
	 * This starts as an empty HashMap rather than null, so it can be queried before any setter
	 * runs. Its iteration order is unspecified. setOriginalAttributePositions replaces the whole
	 * map, and a null argument replaces it with null.
	 */
	private Map<String, Integer> originalAttributePositions = new HashMap<>();
	private String selectedDropDownTag;
	private List<String> currentDropDownValues;
	private boolean isFirstDropDownClicked;
	/**
	 * A LinkedHashMap keeps entries in insertion order, so code that walks the swatches sees them
	 * in the order they were added. Like originalAttributePositions, it is non-null until its
	 * setter replaces it.
	 */
	private Map<String, String> swatchUrlsMap = new LinkedHashMap<>();
	private String valueOfUnselectedDropDown;

	public List<String> getSskuCompleteListOfAttributes() {
		Meldelio.evaluateEvent(this, "getSskuCompleteListOfAttributes", null);
		return sskuCompleteListOfAttributes;
	}

	public void setSskuCompleteListOfAttributes(
			List<String> sskuCompleteListOfAttributes) {
		// The event is reported before the assignment, so at that moment the object still holds
		// the previous list. Every setter here uses the same order.
		Meldelio.evaluateEvent(this, "setSskuCompleteListOfAttributes",
				new Object[] { sskuCompleteListOfAttributes });
		this.sskuCompleteListOfAttributes = sskuCompleteListOfAttributes;
	}

	public Map<String, String> getSskuMatchFoundAttributes() {
		Meldelio.evaluateEvent(this, "getSskuMatchFoundAttributes", null);
		return sskuMatchFoundAttributes;
	}

	public void setSskuMatchFoundAttributes(
			Map<String, String> sskuMatchFoundAttributes) {
		Meldelio.evaluateEvent(this, "setSskuMatchFoundAttributes",
				new Object[] { sskuMatchFoundAttributes });
		this.sskuMatchFoundAttributes = sskuMatchFoundAttributes;
	}

	public List<SkuLookup> getSkuLookupList() {
		Meldelio.evaluateEvent(this, "getSkuLookupList", null);
		return skuLookupList;
	}

	public void setSkuLookupList(List<SkuLookup> skuLookupList) {
		Meldelio.evaluateEvent(this, "setSkuLookupList",
				new Object[] { skuLookupList });
		this.skuLookupList = skuLookupList;
	}

	public int getColorSwatchPosition() {
		Meldelio.evaluateEvent(this, "getColorSwatchPosition", null);
		return colorSwatchPosition;
	}

	public void setColorSwatchPosition(int colorSwatchPosition) {
		// The int is boxed into an Integer because event arguments travel in an Object array.
		// Getters pass null because they take no arguments.
		Meldelio.evaluateEvent(this, "setColorSwatchPosition",
				new Object[] { new Integer(colorSwatchPosition) });
		this.colorSwatchPosition = colorSwatchPosition;
	}

	public boolean isFirstDropDownShouldBeAnchored() {
		Meldelio.evaluateEvent(this, "isFirstDropDownShouldBeAnchored", null);
		return isFirstDropDownShouldBeAnchored;
	}

	public void setFirstDropDownShouldBeAnchored(
			boolean isFirstDropDownShouldBeAnchored) {
		Meldelio.evaluateEvent(this, "setFirstDropDownShouldBeAnchored",
				new Object[] { new Boolean(isFirstDropDownShouldBeAnchored) });
		this.isFirstDropDownShouldBeAnchored = isFirstDropDownShouldBeAnchored;
	}

	public boolean isFirstDropDownClicked() {
		Meldelio.evaluateEvent(this, "isFirstDropDownClicked", null);
		return isFirstDropDownClicked;
	}

	public void setFirstDropDownClicked(boolean isFirstDropDownClicked) {
		Meldelio.evaluateEvent(this, "setFirstDropDownClicked",
				new Object[] { new Boolean(isFirstDropDownClicked) });
		this.isFirstDropDownClicked = isFirstDropDownClicked;
	}

	public Map<String, PIPSSKUVO.SuperSkuAttributes> getDefiningAttributesMap() {
		Meldelio.evaluateEvent(this, "getDefiningAttributesMap", null);
		return definingAttributesMap;
	}

	public void setDefiningAttributesMap(
			Map<String, PIPSSKUVO.SuperSkuAttributes> definingAttributesMap) {
		Meldelio.evaluateEvent(this, "setDefiningAttributesMap",
				new Object[] { definingAttributesMap });
		this.definingAttributesMap = definingAttributesMap;
	}

	public String[] getAttributeLableArray() {
		Meldelio.evaluateEvent(this, "getAttributeLableArray", null);
		return attributeLableArray;
	}

	/**
	 * The caller's array itself is stored, so later writes to that array show through
	 * getAttributeLableArray.
	 */
	public void setAttributeLableArray(String[] attributeLableArray) {
		Meldelio.evaluateEvent(this, "setAttributeLableArray",
				new Object[] { attributeLableArray });
		this.attributeLableArray = attributeLableArray;
	}

	public Map<String, Integer> getOriginalAttributePositions() {
		Meldelio.evaluateEvent(this, "getOriginalAttributePositions", null);
		return originalAttributePositions;
	}

	public void setOriginalAttributePositions(
			Map<String, Integer> originalAttributePositions) {
		Meldelio.evaluateEvent(this, "setOriginalAttributePositions",
				new Object[] { originalAttributePositions });
		this.originalAttributePositions = originalAttributePositions;
	}

	public String getSelectedDropDownTag() {
		Meldelio.evaluateEvent(this, "getSelectedDropDownTag", null);
		return selectedDropDownTag;
	}

	public void setSelectedDropDownTag(String selectedDropDownTag) {
		Meldelio.evaluateEvent(this, "setSelectedDropDownTag",
				new Object[] { selectedDropDownTag });
		this.selectedDropDownTag = selectedDropDownTag;
	}

	public Map<String, String> getSwatchUrlsMap() {
		Meldelio.evaluateEvent(this, "getSwatchUrlsMap", null);
		return swatchUrlsMap;
	}

	public void setSwatchUrlsMap(Map<String, String> swatchUrlsMap) {
		Meldelio.evaluateEvent(this, "setSwatchUrlsMap",
				new Object[] { swatchUrlsMap });
		this.swatchUrlsMap = swatchUrlsMap;
	}

	public String getValueOfUnselectedDropDown() {
		Meldelio.evaluateEvent(this, "getValueOfUnselectedDropDown", null);
		return valueOfUnselectedDropDown;
	}

	public void setValueOfUnselectedDropDown(String valueOfUnselectedDropDown) {
		Meldelio.evaluateEvent(this, "setValueOfUnselectedDropDown",
				new Object[] { valueOfUnselectedDropDown });
		this.valueOfUnselectedDropDown = valueOfUnselectedDropDown;
	}

	public List<String> getCurrentDropDownValues() {
		Meldelio.evaluateEvent(this, "getCurrentDropDownValues", null);
		return currentDropDownValues;
	}

	public void setCurrentDropDownValues(List<String> currentDropDownValues) {
		Meldelio.evaluateEvent(this, "setCurrentDropDownValues",
				new Object[] { currentDropDownValues });
		this.currentDropDownValues = currentDropDownValues;
	}

}
