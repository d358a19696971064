/*
 * Vertical, right-aligned bar with three buttons (selected lens, photo gallery, search history)
 * and a tooltip, inflated from a layout resource in every constructor. onFinishInflate looks up
 * the child views and wires each button's click to the delegate as a DralefenBottomToolbarEvent.
 * Callers drive the view through the DralefenBottomToolbarViewInterface returned by
 * getViewInterface, mainly by passing an immutable DralefenBottomToolbarState to renderState.
 * Those methods use the child fields, so onFinishInflate must have run first.
 */
package it.dralefen.sdk.internal.widget.bottomtoolbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import it.dralefen.sdk.R;

public class DralefenBottomToolbar extends LinearLayout {

    private final DralefenBottomToolbarViewInterface viewInterface = new DralefenBottomToolbarViewInterface() {
        @Override
        public void setGalleryButtonVisibility(int visibility) {
            // Changes the clickable button view, while renderState toggles its container instead,
            // so the two settings are independent.
            photoGalleryButton.setVisibility(visibility);
        }

        @Override
        public void setHistoryButtonVisibility(int visibility) {
            searchHistoryButton.setVisibility(visibility);
        }

        @Override
        public void renderState(DralefenBottomToolbarState state) {
            // Disabled buttons use GONE, so they take no space in the vertical layout and the
            // remaining ones close up.
            selectedLensContainer.setVisibility(
                    state.shouldEnableSelectedLensButton() ? View.VISIBLE : View.GONE);

            photoGalleryContainer.setVisibility(
                    state.shouldEnablePhotoGalleryButton() ? View.VISIBLE : View.GONE);

            searchHistoryContainer.setVisibility(
                    state.shouldEnableSearchHistoryButton() ? View.VISIBLE : View.GONE);

            // A null drawable in the state clears the lens icon.
            selectedLensIcon.setImageDrawable(state.getSelectedLensDrawable());

            // A null or empty resource name gives empty text, which hides the tooltip with
            // INVISIBLE so that it keeps its space.
            String tooltipText = getStringByResName(state.getTooltipResName());
            tooltip.setVisibility(TextUtils.isEmpty(tooltipText) ? View.INVISIBLE : View.VISIBLE);
            tooltip.setText(tooltipText);
        }

        @Override
        public void setTooltipAlphaAnimated(float alpha, long duration) {
            // Animates opacity only; visibility stays as it was, so alpha 0 leaves a transparent
            // but VISIBLE tooltip.
            tooltip.animate()
                    .alpha(alpha).setDuration(duration).start();
        }

        @Override
        public void setTooltipVisibility(int visibility) {
            tooltip.setVisibility(visibility);
        }

    };

    /**
     * Identifies which of the three buttons was clicked when the click is reported to the
     * delegate.
     */
    public enum DralefenBottomToolbarEvent {
        SELECTED_LENS_BUTTON_CLICK, PHOTO_GALLERY_BUTTON_CLICK, SEARCH_HISTORY_BUTTON_CLICK
    }

    /**
     * Null until setDelegate is called; clicks before then are ignored.
     */
    private DralefenBottomToolbarDelegate delegate;

    /**
     * The button, container, icon and tooltip fields are filled in onFinishInflate and stay null
     * until then.
     */
    private ViewGroup selectedLensButton;
    private ViewGroup selectedLensContainer;
    private ViewGroup photoGalleryButton;
    private ViewGroup photoGalleryContainer;
    private ViewGroup searchHistoryButton;
    private ViewGroup searchHistoryContainer;

    private AppCompatImageView selectedLensIcon;
    private AppCompatImageView photoGalleryIcon;
    private AppCompatImageView searchHistoryIcon;

    private AppCompatTextView tooltip;

    public DralefenBottomToolbar(Context context) {
        super(context);

        initView();
    }

    public DralefenBottomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public DralefenBottomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public DralefenBottomToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    public DralefenBottomToolbarViewInterface getViewInterface() {
        return viewInterface;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These ids must exist in the inflated layout; a missing one gives null, and the
        // setOnClickListener call below then throws.
        selectedLensButton = (ViewGroup) findViewById(
                R.id.dralefenBottomToolbar_viewGroup_selectedLens);
        selectedLensContainer = (ViewGroup) findViewById(
                R.id.dralefenBottomToolbar_viewGroup_selectedLensContainer);
        selectedLensIcon = (AppCompatImageView) findViewById(
                R.id.dralefenBottomToolbar_imageView_selectLens);
        selectedLensButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onBottomToolbarEvent(DralefenBottomToolbarEvent.SELECTED_LENS_BUTTON_CLICK);
                }
            }
        });

        photoGalleryButton = (ViewGroup) findViewById(
                R.id.dralefenBottomToolbar_viewGroup_photoGallery);
        photoGalleryContainer = (ViewGroup) findViewById(
                R.id.dralefenBottomToolbar_viewGroup_photoGalleryContainer);
        photoGalleryIcon = (AppCompatImageView) findViewById(
                R.id.dralefenBottomToolbar_imageView_photoGallery);
        photoGalleryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onBottomToolbarEvent(DralefenBottomToolbarEvent.PHOTO_GALLERY_BUTTON_CLICK);
                }
            }
        });

        searchHistoryButton = (ViewGroup) findViewById(
                R.id.dralefenBottomToolbar_viewGroup_searchHistory);
        searchHistoryContainer = (ViewGroup) findViewById(
                R.id.dralefenBottomToolbar_viewGroup_searchHistoryContainer);
        searchHistoryIcon = (AppCompatImageView) findViewById(
                R.id.dralefenBottomToolbar_imageView_searchHistory);
        searchHistoryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onBottomToolbarEvent(DralefenBottomToolbarEvent.SEARCH_HISTORY_BUTTON_CLICK);
                }
            }
        });

        tooltip = (AppCompatTextView) findViewById(
                R.id.dralefenBottomToolbar_textView_tooltip);
    }

    /**
     * May be replaced, or cleared with null, at any time; each click reads the current value.
     */
    public void setDelegate(DralefenBottomToolbarDelegate delegate) {
        this.delegate = delegate;
    }

    private void initView() {
        // Attaches the layout's views as children of this toolbar, so the findViewById lookups in
        // onFinishInflate search them.
        inflate(getContext(), R.layout.dralefen_bottom_toolbar, this);

        // Children stack top to bottom and align to the right edge.
        setGravity(Gravity.RIGHT);
        setOrientation(VERTICAL);
    }

    // Looks up a string resource by its name; empty names give an empty string.
    private String getStringByResName(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return "";
        }
        // getIdentifier returns 0 when no string has this name, and getString(0) then throws
        // Resources.NotFoundException.
        return getContext().getString(
                getResources().getIdentifier(resName, "string", 
                getContext().getPackageName()));
    }

}
