/*
 * Callbacks a screen implements to follow a FetchView's image loads: count, progress and end.
 */
package com.garbetor.fetch.api.listeners;

/** Told by a FetchView of the screen how the download of its content's images goes. */
public interface FetchImageDownloadListener {

    void initialize(int totalPages);

    void update(int downloadedCount);

    void finish(boolean itemsDownloaded);
}
