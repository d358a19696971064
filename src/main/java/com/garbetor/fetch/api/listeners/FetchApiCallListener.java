/*
 * Callbacks a screen implements to hear when a FetchView starts and ends a content request.
 */
package com.garbetor.fetch.api.listeners;

/** Told by a FetchView of the screen when it asks for a page of content and when that page came. */
public interface FetchApiCallListener {

    void pageRequested();

    void pageDownloaded(boolean isFailure);
}
