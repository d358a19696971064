/*
 * A Gson adapter for any declared type. It writes a value using its runtime class and reads a
 * value using the declared type, through a second Gson that has no adapters.
 */
package com.mitetia.sdk.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads and writes each event payload by its own class, whatever type the field that holds it
 * declares.
 */
public class CustomJsonProcessor implements JsonSerializer<Object>, JsonDeserializer<Object> {
    /**
     * No adapters are registered on this instance, so it never calls back into this processor and
     * cannot recurse.
     */
    private static final Gson plain = new Gson();

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // With the runtime class, a field declared as Object that holds a subclass is written with
        // all of that subclass's fields.
        return plain.toJsonTree(src, src.getClass());
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return plain.fromJson(json, typeOfT);
    }
}
