/*
 * Analytics descriptors for lens interactions under the Lens Interaction category: lens
 * activation, result taps, exit, menu and picker taps, and search history taps. Factories whose
 * events need context name the attributes to carry, such as lens_id or the tapped item's id,
 * position and url.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

class LensInteractionDescriptor extends BaseEventDescriptor {
    /**
     * Chosen over the varargs overload when a factory passes only an action.
     */
    private LensInteractionDescriptor(String action) {
        super(action);
    }

    private LensInteractionDescriptor(String action, String... attrs) {
        super(action, attrs);
    }

    @Override
    public String getCategory() {
        return "Lens Interaction";
    }

    static LensInteractionDescriptor lensActivate() {
        return new LensInteractionDescriptor("Lens - activate", "lens_id");
    }

    static LensInteractionDescriptor itemResultTap() {
        return new LensInteractionDescriptor("Item Result - tap", "item_id", "item_position", "item_url");
    }

    static LensInteractionDescriptor lensExitTap() {
        return new LensInteractionDescriptor("Lens Exit - tap");
    }

    static LensInteractionDescriptor lensMenuItemTap() {
        return new LensInteractionDescriptor("Lens Menu Item - tap", "lens_id");
    }

    static LensInteractionDescriptor lensPickerTap() {
        return new LensInteractionDescriptor("Lens Picker - tap");
    }

    static LensInteractionDescriptor searchHistoryTap() {
        return new LensInteractionDescriptor("Search History - tap");
    }

}
