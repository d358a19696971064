/*
 * Callback the adapter invokes when its initial result images have loaded.
 */
package it.dralefen.sdk.internal;

interface DralefenSearchResultsInitialImagesDownloadListener {
    void onInitialImagesDownloaded();
}
