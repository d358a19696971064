/*
 * Gives the specification fragment's attribute group kinds, and each kind's toString is its group
 * type text.
 */
package com.garbetor.product.fragments;

import androidx.fragment.app.Fragment;

/**
 * The product's full specifications. The product page reads its kinds of attribute groups (the
 * groups that no specification list shows); the screen itself is opened by the product detail
 * screen, which no file holds yet.
 */
public class PDPSpecificationFragment extends Fragment {

    /** The kinds of a product's attribute groups that its specifications leave out, by their group type. */
    public enum AttributeGroupType {
        DESCRIPTIVE("descriptive"),
        PDF_DOCUMENTS("pdf documents"),
        NOT_DISPLAYED("notDisplayed");

        private final String groupType;

        AttributeGroupType(String groupType) {
            this.groupType = groupType;
        }

        /**
         * Returns the group type rather than the constant's name, e.g. PDF_DOCUMENTS gives "pdf
         * documents". Compare service values against toString, not name().
         */
        @Override
        public String toString() {
            return groupType;
        }
    }
}
