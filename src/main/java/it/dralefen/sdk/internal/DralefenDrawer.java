/*
 * Bottom drawer built from the dralefen_drawer layout. It wires the header, body, back, dismiss
 * and scrim views and attaches a DralefenDrawerBehavior to the drawer container. It also turns the
 * behaviour's callbacks into listener calls and visual changes. A DralefenDrawerConfiguration
 * supplies the peek height, the states the behaviour may reach and the initial state.
 * setDrawerState refuses any of the three known states that the configuration leaves out. As the
 * drawer slides, the scrim's alpha follows the offset and the header fades in near full expansion.
 * The scrim takes clicks only when expanded.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import it.dralefen.sdk.R;

import java.util.List;

/**
 * A bottom drawer driven by DralefenDrawerBehavior. The STATE_* values are handed straight to the
 * behaviour and compared with its getState().
 */
public class DralefenDrawer extends FrameLayout implements DralefenDrawerController {
    /**
     * Default peek height in dp, used when no configuration gives one.
     */
    private static final float PEEK_HEIGHT_DP = 160;
    private static final int STATE_EXPANDED = 3;
    private static final int STATE_COLLAPSED = 4;
    private static final int STATE_HIDDEN = 5;
    DralefenDrawerBehavior<ViewGroup> behavior;
    TextView titleView;
    ImageView backButton;
    ViewGroup bodyView, headerView;
    View scrimView;
    /**
     * Kept from construction so onFinishInflate can hand it to the behaviour.
     */
    AttributeSet attributes;
    DralefenDrawerStateChangedListener stateChangedListener;
    DralefenDrawerEventListener eventListener;
    DralefenDrawerConfiguration configuration;
    public DralefenDrawer(Context context) {
        super(context);
        // attributes is still null here, so the behaviour gets no attribute set; onFinishInflate
        // is called directly because the framework calls it only after inflating from XML.
        setupView(attributes);
        onFinishInflate();
    }

    public DralefenDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When inflated from XML the framework calls onFinishInflate after this constructor, once
        // setupView has added the layout.
        setupView(attrs);
    }
    public int getPeekHeight() {
        // Example: at density 2 the default gives 320 px and a configured 100 dp gives 200 px; a
        // configured 0 falls back to the default.
        float peekHeight = getResources().getDisplayMetrics().density * PEEK_HEIGHT_DP;
        if (configuration == null) {
            return (int)peekHeight;
        }
        if (configuration.getPeekHeight() == 0) {
            return (int)peekHeight;
        }
        return (int)(configuration.getPeekHeight() * getResources().getDisplayMetrics().density);
    }
    private void setupView(AttributeSet attributeSet) {
        attributes = attributeSet;

        // The layout is attached to this view, so its children exist when onFinishInflate looks
        // them up.
        inflate(getContext(), R.layout.dralefen_drawer, this);
    }
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (eventListener != null) {
                eventListener.onBackClick(v);
            }
        }
    };
    View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (eventListener != null) {
                eventListener.onDismissClick(v);
            }
        }
    };
    View.OnClickListener scrimClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (eventListener != null) {
                eventListener.onScrimClick(v);
            }
        }
    };

    void updateBackVisibility(List<DralefenLayer> layers) {
        if (layers == null) { return; }
        // Shows back only when more than one layer is stacked, e.g. a single layer hides it; a
        // null list leaves it as it is.
        backButton.setVisibility(layers.size() > 1 ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        backButton = findViewById(R.id.dralefenDrawer_imageView_back);
        titleView = findViewById(R.id.dralefenDrawer_textView_title);
        scrimView = findViewById(R.id.dralefenDrawer_view_scrim);
        bodyView = findViewById(R.id.dralefenDrawer_viewGroup_body);
        headerView = findViewById(R.id.dralefenDrawer_viewGroup_header);

        backButton.setOnClickListener(backClickListener);
        final View dismissButton = findViewById(R.id.dralefenDrawer_imageView_dismiss);
        dismissButton.setOnClickListener(dismissClickListener);

        // The behaviour starts hideable and hidden, so the drawer stays off screen until a
        // configuration or state change shows it.
        behavior = new DralefenDrawerBehavior<>(getContext(), attributes);
        behavior.setPeekHeight(getPeekHeight());
        behavior.setHideable(true);
        behavior.setState(STATE_HIDDEN);
        behavior.setBehaviorCallback(callback);

        final View drawerContainer = findViewById(R.id.dralefenDrawer_viewGroup_drawerContainer);

        // The cast requires the container's parent to be a CoordinatorLayout; the behaviour takes
        // effect through these params.
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)drawerContainer.getLayoutParams();
        layoutParams.setBehavior(behavior);

        // The scrim starts invisible and ignores taps; onStateChanged enables it only when
        // expanded.
        scrimView.setAlpha(0);
        scrimView.setOnClickListener(null);
        scrimView.setClickable(false);

        final DralefenThemeImpl themeImpl = DralefenThemeImpl.getInstance();

        // SRC_IN keeps each background's shape and alpha but paints it in the theme's primary
        // background colour.
        bodyView.getBackground().setColorFilter(themeImpl.getPrimaryBackgroundColor(), PorterDuff.Mode.SRC_IN);
        findViewById(R.id.dralefenDrawer_viewGroup_drawerBackground).getBackground().setColorFilter(themeImpl.getPrimaryBackgroundColor(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void resetDrawer() {
        // Hiding is re-enabled first because a configuration without STATE_HIDDEN turns it off.
        behavior.setHideable(true);
        behavior.setState(STATE_HIDDEN);
    }

    @Override
    public int getDrawerState() {
        return behavior.getState();
    }

    @Override
    public void setDrawerState(int state) {
        // Without a configuration or allowed-state list every request is dropped. Each of the
        // three known states must be allowed, e.g. allowed {4, 5} drops a request for 3. Any other
        // value reaches the behaviour unchecked.
        if (configuration == null) {
            return;
        }
        if (configuration.getAllowedStates() == null) {
            return;
        }
        if (state == STATE_HIDDEN) {
            if (!configuration.getAllowedStates().contains(STATE_HIDDEN)) {
                return;
            }
        }
        if (state == STATE_EXPANDED) {
            if (!configuration.getAllowedStates().contains(STATE_EXPANDED)) {
                return;
            }
        }
        if (state == STATE_COLLAPSED) {
            if (!configuration.getAllowedStates().contains(STATE_COLLAPSED)) {
                return;
            }
        }
        behavior.setState(state);
    }

    void setDrawerConfiguration(DralefenDrawerConfiguration configuration) {
        if (configuration == null) {
            return;
        }
        // Stored before getPeekHeight runs so the configured peek height is used.
        this.configuration = configuration;
        behavior.setPeekHeight(getPeekHeight());
        // A null allowed-state list makes the drawer neither expandable nor hideable, and
        // collapsed is not skipped.
        behavior.setExpandable(configuration.getAllowedStates() != null && configuration.getAllowedStates().contains(STATE_EXPANDED));
        behavior.setHideable(configuration.getAllowedStates() != null && configuration.getAllowedStates().contains(STATE_HIDDEN));
        behavior.setSkipCollapsed(configuration.getAllowedStates() != null && !configuration.getAllowedStates().contains(STATE_COLLAPSED));
        // The initial state is applied directly, without the allowed-state check in
        // setDrawerState.
        behavior.setState(configuration.getInitialState());
    }

    void setDrawerStateChangedListener(DralefenDrawerStateChangedListener stateChangedListener) {
        this.stateChangedListener = stateChangedListener;
    }

    void setDrawerEventListener(DralefenDrawerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    void setTitle(String title) {
        titleView.setText(title == null ? "" : title);
    }

    private DralefenDrawerBehavior.BehaviorCallback callback = new DralefenDrawerBehavior.BehaviorCallback() {
        @Override
        void onSwipeToDismiss() {
            if (eventListener != null) {
                eventListener.onSwipeToDismiss();
            }
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (stateChangedListener != null) {
                switch (newState) {
                    case STATE_HIDDEN:
                        stateChangedListener.onDrawerClosed(DralefenDrawer.this);
                        break;
                    case STATE_COLLAPSED:
                        stateChangedListener.onDrawerOpened(DralefenDrawer.this, newState);
                        break;
                    case STATE_EXPANDED:
                        stateChangedListener.onDrawerOpened(DralefenDrawer.this, newState);
                        break;
                }
            }
            // Only the expanded state routes scrim taps to onScrimClick.
            scrimView.setOnClickListener(newState == STATE_EXPANDED ? scrimClickListener : null);
            scrimView.setClickable(newState == STATE_EXPANDED);
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            float workingOffset = slideOffset;
            // Negative offsets and NaN both become 0, since !(x > 0) is true for them.
            if (!(slideOffset > 0)) {
                workingOffset = 0;
            }
            float headerOffset = 0;
            float headerAlpha = 0;
            // Header alpha is 1 + log10(offset) / 0.2 floored at 0: it stays 0 up to about 0.63,
            // 0.8 gives about 0.52 and 1 gives 1. At offset 0, log10 is negative infinity and the
            // floor gives 0.
            if (behavior.isExpandable()) {
                // header only becomes visible over the last part of the slide
                headerAlpha = (float)Math.max(0.0, 1.0 + Math.log10(workingOffset) / 0.2);
                // Uses the unclamped offset, e.g. 0.5 with a 100 px header puts the body at y 50.
                headerOffset = slideOffset * headerView.getHeight();
            }
            headerView.setAlpha(headerAlpha);
            scrimView.setAlpha(workingOffset);
            // Duration 0 sets y at once so the body tracks the slide; when not expandable the body
            // stays at y 0 with the header transparent.
            bodyView.animate().y(headerOffset).setDuration(0).start();
        }
    };
}
