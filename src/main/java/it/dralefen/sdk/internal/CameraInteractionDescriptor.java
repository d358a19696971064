/*
 * Builds analytics event descriptors filed under the Camera Interaction category. Each factory
 * joins an action name with a suffix: " - tap" for capture, focus and the flash toggles, and " -
 * detected" for zoom in and zoom out, such as "Zoom In - detected".
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

class CameraInteractionDescriptor extends BaseEventDescriptor
{
    private final static String TAP = " - tap";
    private final static String DETECTED = " - detected";

    /**
     * Because it is protected, code outside this package can reach it only through subclasses.
     */
    protected CameraInteractionDescriptor(String headline)
    {
        super(headline);
    }

    static CameraInteractionDescriptor captureImage()
    {
        return new CameraInteractionDescriptor("Capture Image" + TAP);
    }

    static CameraInteractionDescriptor focus()
    {
        return new CameraInteractionDescriptor("Focus" + TAP);
    }

    static CameraInteractionDescriptor flashOn()
    {
        return new CameraInteractionDescriptor("Flash On" + TAP);
    }

    static CameraInteractionDescriptor flashOff()
    {
        return new CameraInteractionDescriptor("Flash Off" + TAP);
    }

    static CameraInteractionDescriptor zoomIn()
    {
        return new CameraInteractionDescriptor("Zoom In" + DETECTED);
    }

    static CameraInteractionDescriptor zoomOut()
    {
        return new CameraInteractionDescriptor("Zoom Out" + DETECTED);
    }

    @Override
    public String getCategory()
    {
        return "Camera Interaction";
    }
}
