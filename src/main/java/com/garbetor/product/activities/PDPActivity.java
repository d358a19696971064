/*
 * Reads the product parcel from the intent and fills the layout once in onCreate: the title, the
 * description, one row per shown specification, and a review summary. It then scrolls to the
 * heading that the launch extra chose. Nothing is loaded from the network; everything comes from
 * the parcel.
 */
package com.garbetor.product.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.home.network.certona.response.Attribute;
import com.garbetor.home.network.certona.response.Group;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.product.fragments.PDPSpecificationFragment;
import com.garbetor.product.model.PDPDataParcelable;

/**
 * A product's details ("PDP_ACTIVITY_PDP_DATA"): its description, its specifications and its
 * rating with the number of its reviews, opened at the part that the product page's card asks for
 * ("PDP_SHOW_ON_LAUNCH": 100 the description, 101 the specifications, 102 the reviews).
 */
public class PDPActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdp);
        setTitle(R.string.product_details);
        PDPDataParcelable product = getIntent().getParcelableExtra("PDP_ACTIVITY_PDP_DATA");
        // Without the product there is nothing to show, so the screen closes; the return stops the
        // rest of onCreate from dereferencing null.
        if (product == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.pdp_title)).setText(
                PIPHelperUtils.getFormattedProductTitle(product.brandName, product.productLabel, false, null));
        ((TextView) findViewById(R.id.pdp_description)).setText(product.productDescription);

        // the specifications of each shown group, as the product page's specifications card lists them
        LinearLayout specifications = findViewById(R.id.pdp_specifications);
        if (product.attributeGroups != null && product.attributeGroups.getGroup() != null) {
            for (Group group : product.attributeGroups.getGroup()) {
                String type = group.getGroupType();
                // Group types are compared, ignoring case, with the fragment's enum names.
                // Descriptive, PDF document and not-displayed groups are skipped, and so is any
                // group without entries.
                if (PDPSpecificationFragment.AttributeGroupType.DESCRIPTIVE.toString().equalsIgnoreCase(type)
                        || PDPSpecificationFragment.AttributeGroupType.PDF_DOCUMENTS.toString().equalsIgnoreCase(type)
                        || PDPSpecificationFragment.AttributeGroupType.NOT_DISPLAYED.toString().equalsIgnoreCase(type)
                        || group.getEntries() == null || group.getEntries().getAttribute() == null) {
                    continue;
                }
                for (Attribute attribute : group.getEntries().getAttribute()) {
                    // Attributes without a name are dropped; a null value is still passed to the
                    // formatter.
                    if (attribute != null && attribute.getName() != null && !attribute.getName().isEmpty()) {
                        // Each row is a plain TextView made in code, appended in the order the
                        // groups and their attributes arrive.
                        TextView row = new TextView(this);
                        row.setText(PIPHelperUtils.getFormattedSpecificationText(attribute.getName(), attribute.getValue()));
                        specifications.addView(row);
                    }
                }
            }
        }

        // averageRating wins over productAvgRating. If both are null, the summary shows "0" next
        // to the review count.
        String rating = product.averageRating != null ? product.averageRating : product.productAvgRating;
        ((TextView) findViewById(R.id.pdp_reviews)).setText(getString(R.string.pdp_reviews_summary,
                rating == null ? "0" : rating, product.productTotalReviews));

        // Any other value, including a missing extra (default 100), opens at the description.
        int show = getIntent().getIntExtra("PDP_SHOW_ON_LAUNCH", 100);
        View section = findViewById(show == 101 ? R.id.pdp_specifications_heading
                : show == 102 ? R.id.pdp_reviews_heading : R.id.pdp_description_heading);
        ScrollView scroll = findViewById(R.id.pdp_scroll);
        // post delays the scroll until after layout, when section.getTop() holds its laid-out
        // offset; before layout it reads 0.
        scroll.post(() -> scroll.scrollTo(0, section.getTop()));
    }
}
