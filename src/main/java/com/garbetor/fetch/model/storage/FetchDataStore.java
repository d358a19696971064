/*
 * Process-wide singleton that caches FetchResponse objects at two levels: by container object,
 * then by request URL. Every cache method is synchronized on the one instance, so reads and writes
 * from any thread see a whole inner map. The outer map has weak keys, so a container's entries
 * also go once nothing else holds the container. generateId is a thin pass-through to the
 * platform.
 */
package com.garbetor.fetch.model.storage;

import android.view.View;

import com.garbetor.fetch.network.model.FetchResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the Fetch content that views have loaded, per container (a list screen, a card) and
 * request, so a view that is bound again shows it without asking the service; and hands out view
 * ids for views that are made in code.
 */
public final class FetchDataStore {

    /** A screen or card whose FetchViews' content is kept until it drops it. */
    public interface FetchViewContainer {
    }

    private static final FetchDataStore instance = new FetchDataStore();

    /**
     * Weak keys let a dropped container take its entries with it; the inner maps are plain and
     * keyed by the request URL.
     */
    private final Map<Object, Map<String, FetchResponse>> cache = new WeakHashMap<>();

    private FetchDataStore() {
    }

    public static FetchDataStore getInstance() {
        return instance;
    }

    public synchronized FetchResponse get(Object container, String request) {
        Map<String, FetchResponse> entries = cache.get(container);
        return entries == null ? null : entries.get(request);
    }

    public synchronized void put(Object container, String request, FetchResponse response) {
        Map<String, FetchResponse> entries = cache.get(container);
        if (entries == null) {
            entries = new HashMap<>();
            // The inner map is made on the first put for a container; a later put with the same
            // URL replaces the response.
            cache.put(container, entries);
        }
        entries.put(request, response);
    }

    /** Forgets the container's content; its views ask the service again. */
    public synchronized void removeFromCache(FetchViewContainer container) {
        cache.remove(container);
    }

    /** A view id that no other view of the app has. */
    public int generateId() {
        // The platform's generated ids don't clash with build-time resource ids; unlike the cache
        // methods this needs no lock.
        return View.generateViewId();
    }
}
