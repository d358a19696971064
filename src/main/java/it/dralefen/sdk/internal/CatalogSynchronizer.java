/*
 * Contract for syncing catalog files, blocking or in the background, and for listing the stored
 * paths.
 */
package it.dralefen.sdk.internal;

import java.util.List;

public interface CatalogSynchronizer
{
    void syncAllCatalogs();
    void syncAllCatalogsAsynchronously();
    boolean isSyncing();
    List<String> getCatalogPaths();
}
