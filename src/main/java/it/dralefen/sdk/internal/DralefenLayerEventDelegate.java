package it.dralefen.sdk.internal;

/**
 * Receives events from layer fragments; DralefenLayerCoordinatorBase implements it for every
 * coordinator.
 */
public interface DralefenLayerEventDelegate
{
    /**
     * Called by a DralefenLayer when a event occurs that its coordinator should handle
     *
     * @param event
     * contains info about the layer fragment and the event
     */
    void onLayerEvent(DralefenLayerEvent event);
}
