/*
 * Holds the short link as data.url. Neither level has a setter, so check getData() for null before
 * reading getUrl().
 */
package com.garbetor.product.network.response.pip;

/**
 * The link shortening service's answer: its data with the short address.
 */
public class TinyURL {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
