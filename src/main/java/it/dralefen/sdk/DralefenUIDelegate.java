/*
 * Callbacks from the Dralefen UI: told when a session opens and when a list is created, and asked
 * whether to show the default item-detail or list layer.
 */
package it.dralefen.sdk;

import it.dralefen.sdk.labs.DralefenListDescriptor;

import java.util.List;

import javax.annotation.Nonnull;

public interface DralefenUIDelegate {

    void didOpenSession(@Nonnull DralefenSession session);

    boolean shouldDisplayDefaultItemDetailLayerForItem(DralefenItemDescriptor dralefenItem);

    boolean shouldDisplayDefaultListLayerForItems(List<DralefenItemDescriptor> dralefenItems);

    void didCreateList(DralefenListDescriptor list);
}
