/*
 * Holds one selectable answer of a question: its label, whether it is checked, its position and
 * the ids of questions that choosing it should reveal. Instances sort by position through
 * compareTo and are Serializable, so all four fields travel with them.
 */
package com.evdedex.mobile.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerEntry implements Comparable, Serializable {
	/**
	 * Changing this value makes previously serialized answers unreadable.
	 */
	private static final long serialVersionUID = 0L ;
	
	String label;
	boolean checked = false;
	/**
	 * -1 marks an answer that has no position yet, so it sorts before answers with positions of 0
	 * or more.
	 */
	int order = -1;
	//vector of ids of questions that need to be displayed when this answer selected
	List<Integer> showLogicId = new ArrayList<Integer>();
	
	public AnswerEntry() {
	}

	public AnswerEntry(String label) {
		this.label = label;
	}
	
	/**
	 * The given list is stored as passed, so later changes the caller makes to it show through
	 * this entry.
	 */
	public AnswerEntry(String str, boolean checked, int order, List<Integer> showLogicId) {
		this.label = str;
		this.checked = checked;
		this.order = order;
		this.showLogicId = showLogicId;
	}

	public String getLabel() {
		return label;
	}

	public boolean isChecked() {
		return checked;
	}
	
	public int getOrder() {
		return order;
	}
	
	public List<Integer> getShowLogicId() {
		return showLogicId;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * A null argument is ignored and the current list is kept, so this setter cannot make the list
	 * null.
	 */
	public void setShowLogicId(List<Integer> showLogicId) {
		if (showLogicId != null){
			this.showLogicId = showLogicId;
		}
	}

	/**
	 * Ascending by order: answers with order 1 and 3 give 1 - 3 = -2, so the first sorts ahead.
	 */
	public int compareTo(Object another) {
		int oAnswerOrder = ((AnswerEntry) another)
				.order;
				
		return order - oAnswerOrder;
	}

	/**
	 * All four fields must match, including the reveal list element by element; hashCode below
	 * combines the same four fields.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AnswerEntry)) return false;

		AnswerEntry that = (AnswerEntry) o;

		if (checked != that.checked) return false;
		if (order != that.order) return false;
		if (!label.equals(that.label)) return false;
		if (!showLogicId.equals(that.showLogicId)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = label.hashCode();
		result = 31 * result + (checked ? 1 : 0);
		result = 31 * result + order;
		result = 31 * result + showLogicId.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "AnswerEntry{" +
				"label='" + label + '\'' +
				", checked=" + checked +
				", order=" + order +
				", showLogicId=" + showLogicId +
				'}';
	}
}
