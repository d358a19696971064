/*
 * Builds Retrofit 1 adapters on a resolved endpoint, with either the default JSON converter or a
 * SimpleXML one. Each call makes a new adapter and reads the base address anew.
 */
package com.garbetor.core.utils.networking;

import com.garbetor.Environment;

import retrofit.RestAdapter;
import retrofit.converter.SimpleXMLConverter;

/**
 * Makes Retrofit 1 adapters for the older web services.
 */
public final class RestAdapterFactory {

    private RestAdapterFactory() {
    }

    /**
     * An adapter for a service that answers in JSON. A base address that is a path ("/products")
     * is under the web services' address that Environment has at the time of the call.
     */
    public static RestAdapter getDefaultAdapter(String baseUrl) {
        return new RestAdapter.Builder()
                .setEndpoint(resolve(baseUrl))
                .build();
    }

    private static String resolve(String baseUrl) {
        // Example: "/products" becomes the base address plus "/products", while anything not
        // starting with "/" is kept as given. A null baseUrl throws here.
        return baseUrl.startsWith("/") ? Environment.getInstance().getBaseURL() + baseUrl : baseUrl;
    }

    /** An adapter for a service that answers in XML. */
    public static RestAdapter getXmlAdapter(String baseUrl) {
        return new RestAdapter.Builder()
                .setEndpoint(resolve(baseUrl))
                .setConverter(new SimpleXMLConverter())
                .build();
    }
}
