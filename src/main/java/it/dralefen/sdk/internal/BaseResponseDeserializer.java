/*
 * Contract for building a T either from raw response text or from already parsed JSON.
 */
package it.dralefen.sdk.internal;

import org.json.JSONObject;

public abstract class BaseResponseDeserializer<T>
{
    @SuppressWarnings("WeakerAccess")
    public abstract T deserialize(String data);

    public abstract T deserialize(JSONObject data);
}
