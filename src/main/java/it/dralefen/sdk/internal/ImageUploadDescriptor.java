/*
 * Analytics event descriptors for image uploads under the Image Upload category; the two factories
 * build the submitted and tap actions, and each carries a request_id attribute.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

class ImageUploadDescriptor extends BaseEventDescriptor {
    protected ImageUploadDescriptor(String action, String... attrs) {
        super(action, attrs);
    }

    static ImageUploadDescriptor submitted() {
        return new ImageUploadDescriptor("Image Upload - submitted", "request_id");
    }

    static ImageUploadDescriptor tap() {
        return new ImageUploadDescriptor("Image Upload - tap", "request_id");
    }

    @Override
    public String getCategory() {
        return "Image Upload";
    }
}
