/*
 * One tappable entry in the lens picker. It inflates the selected or unselected layout depending
 * on whether its lens is enabled, then fills in the label and the themed icon for that lens.
 * getLensId lets click handlers tell which lens the entry stands for.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import it.dralefen.sdk.R;

public class LensPickerItemView extends FrameLayout {
    private final LensPickerViewModel lens;

    /**
     * The enabled flag only picks the layout at construction; showing a different selection means
     * building new items.
     */
    public LensPickerItemView(Context context, LensPickerViewModel lens, boolean isEnabled) {
        super(context);
        this.lens = lens;
        setupView(isEnabled);
    }

    private void setupView(boolean isEnabled) {
        int layoutResId;
        if (isEnabled)
            layoutResId = R.layout.dralefen_lens_picker_item_view_selected;
        else
            layoutResId = R.layout.dralefen_lens_picker_item_view_unselected;
        // Inflating with this view as root attaches the layout's children to this frame, so the
        // findViewById calls below search them.
        inflate(getContext(), layoutResId, this);

        AppCompatImageView imageView = findViewById(R.id.dralefenLensPickerItemView_imageView_icon);
        TextView textView = findViewById(R.id.dralefenLensPickerItemView_textView_label);

        DralefenThemeImpl theme = DralefenThemeImpl.getInstance();
        imageView.setImageDrawable(theme.getLensPickerDrawable(getLensId(), isEnabled));
        textView.setText(lens.getLabel());
        imageView.setImageDrawable(theme.getLensPickerDrawable(lens.getLensId(), isEnabled));
    }

    public String getLensId() {
        return lens.getLensId();
    }
}
