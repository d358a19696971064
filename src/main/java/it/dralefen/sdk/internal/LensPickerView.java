/*
 * Lens picker that shows one item per lens in a container, plus a themed close control, and
 * reports clicks to a single listener. populateLensPicker rebuilds the items and marks the one
 * whose id matches the enabled lens. This view is the click listener for both the items and the
 * close control, and handleClick tells them apart by type and view id. Clicks are ignored while no
 * listener is set.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import it.dralefen.sdk.R;

import java.util.List;

public class LensPickerView extends LinearLayout implements View.OnClickListener {
    private LinearLayout lensContainer;
    private ViewGroup close;
    private ImageView closeIcon;
    private LensPickerSelectionListener listener;

    public LensPickerView(Context context) {
        super(context);
        initView();
    }

    public LensPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LensPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LensPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Runs from every constructor, so the child views exist before populateLensPicker or a click
     * can reach them; the close control's background and icon tints come from the shared theme.
     */
    private void initView() {
        inflate(getContext(), R.layout.dralefen_lens_picker_view, this);
        closeIcon = findViewById(R.id.dralefenLensPickerView_imageView_icon);
        lensContainer = findViewById(R.id.dralefenLensPickerView_viewGroup_lensContainer);
        close = findViewById(R.id.dralefenLensPickerView_viewGroup_close);
        close.setOnClickListener(this);

        DralefenThemeImpl theme = DralefenThemeImpl.getInstance();
        ViewCompat.setBackgroundTintList(close, theme.getLensCloseBackgroundTintList());
        ImageViewCompat.setImageTintList(closeIcon, theme.getLensCloseTintList());
    }

    @Override
    public void onClick(View v) { handleClick(v); }

    private void handleClick(View view) {
        if (listener != null) {
            // Lens items are recognised by type; one whose lens id is null or empty is ignored.
            if (view instanceof LensPickerItemView) {
                LensPickerItemView lensPickerItemView = (LensPickerItemView) view;
                String lensTypeId = lensPickerItemView.getLensId();
                if (!TextUtils.isEmpty(lensTypeId))
                listener.onLensSelected(lensPickerItemView, lensTypeId);
            } else if (view.getId() == R.id.dralefenLensPickerView_viewGroup_close) {
                listener.onLensSelectionCancelled();
            }
        }
    }


    /**
     * Clears old items first, so a null list leaves the picker empty; null entries are skipped. An
     * item is drawn as selected only when its id equals enabledLensTypeId, so a null or unmatched
     * id selects none.
     */
    public void populateLensPicker(List<LensPickerViewModel> lenses, String enabledLensTypeId) {
        lensContainer.removeAllViews();
        if (lenses == null)
            return;

        for (LensPickerViewModel lens : lenses) {
            if (lens == null)
                continue;

            boolean isEnabled = enabledLensTypeId != null && enabledLensTypeId.equals(lens.getLensId());
            LensPickerItemView item = new LensPickerItemView(getContext(), lens, isEnabled);
            // Each item reports its click back to this view, so handleClick sees item clicks
            // alongside the close control.
            item.setOnClickListener(this);
            lensContainer.addView(item);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setLensPickerSelectionListener(LensPickerSelectionListener listener) {
        this.listener = listener;
    }
}
