/*
 * Analytics descriptors for layer events under the Layer category. Each factory pairs one action
 * with the attribute names that event carries, such as layer_id, control_id, dismiss_type or
 * drawer_state. drawerStateName turns a bottom-sheet state into the text recorded for
 * drawer_state.
 */
package it.dralefen.sdk.internal;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

public class LayerDescriptor extends BaseEventDescriptor {
    private static final String CATEGORY = "Layer";

    /**
     * Only this action name is public, so outside code can match on it; the others are reachable
     * only through their factories.
     */
    public static final String ACTION_LAYER_PRESENTED = "Layer Presented";
    private static final String ACTION_LAYER_DRAWER_STATE_CHANGED = "Layer Drawer State Changed";
    private static final String ACTION_LAYER_CONTROL_TAPPED = "Layer Control Tapped";
    private static final String ACTION_LAYER_NAVIGATED_BACK = "Layer Navigated Back";
    private static final String ACTION_LAYER_DISMISSED = "Layer Dismissed";
    private static final String ACTION_LAYER_EJECTED = "Layer Ejected";

    /**
     * Public, unlike the other factories, so code outside this package can create it.
     */
    public static LayerDescriptor layerPresented() {
        return new LayerDescriptor(ACTION_LAYER_PRESENTED, "layer_id");
    }

    static LayerDescriptor controlTapped() {
        return new LayerDescriptor(ACTION_LAYER_CONTROL_TAPPED, "layer_id", "control_id");
    }

    static LayerDescriptor dismissed() {
        return new LayerDescriptor(ACTION_LAYER_DISMISSED, "layer_id", "dismiss_type");
    }

    static LayerDescriptor drawerStateChanged() {
        return new LayerDescriptor(ACTION_LAYER_DRAWER_STATE_CHANGED, "drawer_state");
    }

    static LayerDescriptor ejected() {
        return new LayerDescriptor(ACTION_LAYER_EJECTED, "layer_id");
    }

    static LayerDescriptor navigatedBack() {
        return new LayerDescriptor(ACTION_LAYER_NAVIGATED_BACK, "layer_id");
    }

    private LayerDescriptor(String action, String... attrs) {
        super(action, attrs);
    }

    @Override
    public String getCategory() {
        return CATEGORY;
    }

    /**
     * Maps the collapsed, expanded and hidden bottom-sheet states to peek, opened and closed. Any
     * other state, such as dragging or settling, returns null, so callers must cope with a missing
     * value.
     */
    static String drawerStateName(int state) {
        switch (state) {
            case BottomSheetBehavior.STATE_COLLAPSED:
                return "peek";
            case BottomSheetBehavior.STATE_EXPANDED:
                return "opened";
            case BottomSheetBehavior.STATE_HIDDEN:
                return "closed";
        }
        return null;
    }
}
