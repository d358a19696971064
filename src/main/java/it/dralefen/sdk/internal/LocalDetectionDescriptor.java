/*
 * Analytics descriptors for on-device detections under the Local Detection category; barcode scans
 * and image matches each report request_id and used_automation.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

class LocalDetectionDescriptor extends BaseEventDescriptor {

    private LocalDetectionDescriptor(String action, String... attrs) {
        super(action, attrs);
    }

    @Override
    public String getCategory() {
        return "Local Detection";
    }

    static LocalDetectionDescriptor barcodeScanSuccess() {
        return new LocalDetectionDescriptor("Barcode Scan - success", "request_id", "used_automation");
    }

    public static LocalDetectionDescriptor imageMatchSuccess() {
        return new LocalDetectionDescriptor("Image Match - success", "request_id", "used_automation");
    }
}
