package it.dralefen.sdk.internal;

import org.json.JSONObject;

/**
 * Inverse of the deserializer: turns typed data into a string or a JSONObject.
 */
public abstract class BaseResponseSerializer<T>
{
    @SuppressWarnings("WeakerAccess")
    public abstract String serialize(T responseData);

    /**
     * @param responseData the data to convert
     * @return the data in the JSONObject format.
     */
    public abstract JSONObject convertToJsonObject(T responseData);
}
