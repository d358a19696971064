/*
 * Shows the product passed in the intent extras: a title line built from brand, name and SKU, and
 * the product picture when a URL is given. All values are read once in onCreate; missing extras
 * fall back to empty strings, so the screen still opens.
 */
package com.garbetor.product.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.squareup.picasso.Picasso;

/**
 * See it in your space: the product ("PROD_BRAND", "PROD_NAME", "PROD_SKU_NO") and its picture
 * ("PROD_IMAGE_URL") to place in the camera's view. The device's augmented reality engine is not
 * part of the build: the screen shows the product and says so.
 */
public class ARActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar);
        setTitle(R.string.ar_title);
        // An empty Bundle stands in for missing extras, so the getString defaults below apply
        // instead of a null dereference.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ((TextView) findViewById(R.id.ar_product)).setText(
                getString(R.string.ar_product, extras.getString("PROD_BRAND", ""), extras.getString("PROD_NAME", ""), extras.getString("PROD_SKU_NO", "")));
        String image = extras.getString("PROD_IMAGE_URL");
        // Picasso is asked to load only a non-empty URL; otherwise the image view keeps what the
        // layout gives it.
        if (image != null && !image.isEmpty()) {
            Picasso.get().load(image).into((ImageView) findViewById(R.id.ar_image));
        }
    }
}
