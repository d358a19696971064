package com.garbetor.core.utils.networking;

import retrofit.RestAdapter;
import retrofit.converter.SimpleXMLConverter;

/**
 * Makes Retrofit 1 adapters for the older web services.
 */
public final class RestAdapterFactory {

    private RestAdapterFactory() {
    }

    /** An adapter for a service that answers in XML. */
    public static RestAdapter getXmlAdapter(String baseUrl) {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setConverter(new SimpleXMLConverter())
                .build();
    }
}
