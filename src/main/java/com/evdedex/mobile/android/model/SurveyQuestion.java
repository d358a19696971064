/*
 * Holds one survey question as the app uses it: its label, type, validation rule, whether an
 * answer is required, the answer entries and the user's current answer state. setType turns a type
 * string into the nested Type enum and can turn a five-entry radio question into a rating bar by
 * reading the entries, so the entries must be set before the type. Questions sort by their order
 * number through compareTo, and equals and hashCode cover every field, including the mutable
 * answer and visibility state.
 */
package com.evdedex.mobile.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SurveyQuestion implements Comparable, Serializable {
    private static final long serialVersionUID = 0L;

    String id;
    String label;

    /**
     * order and logicId stay -1 until set; order is the only key compareTo uses.
     */
    int order = -1;
    int logicId = -1;
    Type type;
    String validation;
    boolean mandatory = false;
    /**
     * Starts as an empty string, but the setter and the full constructor may store null, which
     * equals and hashCode both handle.
     */
    String lastValue = "";
    int selectedPos = -1;
    List<AnswerEntry> entries = new ArrayList<AnswerEntry>();

    boolean visible = true;

    public SurveyQuestion() {
    }

    /**
     * Leaves id null and entries empty; id is assigned only through setId.
     */
    public SurveyQuestion(String label, int order, int logicId, Type type, String validation, boolean mandatory, String lastValue) {
        this.label = label;
        this.order = order;
        this.logicId = logicId;
        this.type = type;
        this.validation = validation;
        this.mandatory = mandatory;
        this.lastValue = lastValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public int getOrder() {
        return order;
    }

    public int getLogicId() {
        return logicId;
    }

    public SurveyQuestion.Type getType() {
        return type;
    }

    public String getValidation() {
        return validation;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public String getLastValue() {
        return lastValue;
    }

    public List<AnswerEntry> getEntries() {
        return entries;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setLogicId(int logicId) {
        this.logicId = logicId;
    }

    /**
     * A "Radio Button" question whose fifth entry is labelled "Very Dissatisfied", "Very Unlikely"
     * or "Poor" becomes RATING_BAR; other strings go through Type.getType. The check reads
     * entries, so if this runs before setEntriesInOrder the list is still empty and the question
     * stays RADIO_BUTTON.
     */
    public void setType(String type) {
        if (isStarRatingQuestion(type)) {
            this.type = Type.RATING_BAR;
        } else {
            this.type = Type.getType(type);
        }
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }

    /**
     * Sorts the given list in place by AnswerEntry's natural order and keeps that same list
     * object, so later changes the caller makes to it show through here.
     */
    public void setEntriesInOrder(List<AnswerEntry> entries) {
        Collections.sort(entries);
        this.entries = entries;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    private boolean isStarRatingQuestion(String type) {

        // Only a radio question with exactly five entries qualifies, and index 4 is its last entry
        // after sorting. Entries ending in "Poor" give true, while four entries give false without
        // any label being read.
        if (Type.RADIO_BUTTON.typeVal.equals(type) && entries.size() == 5) {
            AnswerEntry answerEntry = entries.get(4);
            if (answerEntry != null && ("Very Dissatisfied".equals(answerEntry.label) ||
                    "Very Unlikely".equals(answerEntry.label) ||
                    "Poor".equals(answerEntry.label))) {
                return true;
            }
        }
        return false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Ascending by order, so order 2 sorts before order 7 (2 - 7 = -5). Passing anything other
     * than a SurveyQuestion throws ClassCastException from the cast.
     */
    @Override
    public int compareTo(Object another) {
        SurveyQuestion otherQuestion = (SurveyQuestion) another;
        return this.order - otherQuestion.order;
    }

    /**
     * Compares every field, the mutable answer state included, so two questions with the same id
     * stop being equal once their lastValue or selectedPos differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SurveyQuestion)) return false;

        SurveyQuestion that = (SurveyQuestion) o;

        if (logicId != that.logicId) return false;
        if (mandatory != that.mandatory) return false;
        if (order != that.order) return false;
        if (selectedPos != that.selectedPos) return false;
        if (visible != that.visible) return false;
        if (entries != null ? !entries.equals(that.entries) : that.entries != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (lastValue != null ? !lastValue.equals(that.lastValue) : that.lastValue != null)
            return false;
        if (type != that.type) return false;
        if (validation != null ? !validation.equals(that.validation) : that.validation != null)
            return false;

        return true;
    }

    /**
     * Uses the same fields as equals. lastValue, selectedPos, visible and entries can change, and
     * the hash changes with them, so a question should not be mutated while it sits in a
     * hash-based collection.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + order;
        result = 31 * result + logicId;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (validation != null ? validation.hashCode() : 0);
        result = 31 * result + (mandatory ? 1 : 0);
        result = 31 * result + (lastValue != null ? lastValue.hashCode() : 0);
        result = 31 * result + selectedPos;
        result = 31 * result + (entries != null ? entries.hashCode() : 0);
        result = 31 * result + (visible ? 1 : 0);
        return result;
    }

    public enum Type {
        DROP_DOWN("Dropdown Box"),
        CHECK_BOX("Checkbox"),
        RADIO_BUTTON("Radio Button"),
        RATING_BAR("Rating Bar"),
        TEXT_AREA("Text Area"),
        TEXT_FIELD("Text Field");

        private String typeVal;

        Type(String typeVal) {
            this.typeVal = typeVal;
        }

        /**
         * Matches the exact, case-sensitive display string and falls back to TEXT_FIELD for
         * anything else, so "checkbox" and null both give TEXT_FIELD.
         */
        public static Type getType(String type) {
            return CHECK_BOX.typeVal.equals(type) ? CHECK_BOX :
                    DROP_DOWN.typeVal.equals(type) ? DROP_DOWN :
                            RADIO_BUTTON.typeVal.equals(type) ? RADIO_BUTTON :
                                    RATING_BAR.typeVal.equals(type) ? RATING_BAR :
                                            TEXT_AREA.typeVal.equals(type) ? TEXT_AREA : TEXT_FIELD;

        }

        /**
         * Returns the display string, so a question's toString shows, for example, type=Radio
         * Button.
         */
        @Override
        public String toString() {
            return typeVal;
        }
    }

    @Override
    public String toString() {
        return "SurveyQuestion{" +
                "id='" + id + '\'' +
                ", label='" + label + '\'' +
                ", order=" + order +
                ", logicId=" + logicId +
                ", type=" + type +
                ", validation='" + validation + '\'' +
                ", mandatory=" + mandatory +
                ", lastValue='" + lastValue + '\'' +
                ", selectedPos=" + selectedPos +
                ", entries=" + entries +
                ", visible=" + visible +
                '}';
    }
}
