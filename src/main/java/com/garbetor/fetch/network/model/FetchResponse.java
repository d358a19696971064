/*
 * Plain data shape that Gson fills from the service's JSON by field name; fields the JSON lacks
 * stay null, which FetchView checks for items.
 */
package com.garbetor.fetch.network.model;

import java.util.List;

/**
 * The Fetch content service's answer: the items of a content page (a banner, a savings page,
 * the shop-all categories), each an image with a title and the link that it opens.
 */
public class FetchResponse {

    public String title;
    public List<FetchItem> items;

    public static class FetchItem {
        public String title;
        public String imageUrl;
        public String link;
    }
}
