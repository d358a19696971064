/*
 * Shows one spin image at a time, chosen by a SeekBar. onCreate copies the image list, sizes the
 * slider to it and shows the starting image. Each slider change calls show, which loads that
 * entry's 360 image URL with Picasso.
 */
package com.garbetor.product.imagespin.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.product.utils.PIPImageGalleryUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's 360 spin: its spin images ("INTENT_EXTRAS_FETCH_SPIN_IMAGES_ATTRIBUTE_VALUE", each a
 * SKU and view) one at a time, from the one the gallery showed ("INTENT_EXTRAS_IMAGE_POSITION");
 * the slider turns the product through them.
 */
public class ImageSpinActivity extends AbstractActivity {

    private final List<String> views = new ArrayList<>();
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_spin);
        setTitle(R.string.image_spin_title);
        ArrayList<String> spin = getIntent().getStringArrayListExtra("INTENT_EXTRAS_FETCH_SPIN_IMAGES_ATTRIBUTE_VALUE");
        if (spin != null) {
            // A missing extra leaves the list empty. The slider then has range 0, and nothing is
            // shown.
            views.addAll(spin);
        }
        image = findViewById(R.id.image_spin_view);
        SeekBar turn = findViewById(R.id.image_spin_turn);
        // One step per image, e.g. 36 images give progress 0 to 35.
        turn.setMax(Math.max(0, views.size() - 1));
        turn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                show(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Capped at the last image, e.g. position 40 with 36 images starts at 35.
        int position = Math.min(getIntent().getIntExtra("INTENT_EXTRAS_IMAGE_POSITION", 0), Math.max(0, views.size() - 1));
        turn.setProgress(position);
        // setProgress calls the listener only when the progress changes, so without this call a
        // start at 0 would show nothing.
        show(position);
    }

    private void show(int position) {
        // Guards the empty list, where progress 0 has no image.
        if (position < views.size()) {
            // The entry text also serves as the image's content description.
            image.setContentDescription(views.get(position));
            Picasso.get().load(PIPImageGalleryUtils.constructImageUrlFor360Image(views.get(position))).into(image);
        }
    }
}
