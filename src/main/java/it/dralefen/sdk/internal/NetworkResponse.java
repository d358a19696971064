package it.dralefen.sdk.internal;

/**
 * Wrapper class that represents a network response.
 *
 * This will contain a response that is cast to the generic type T.
 * It will also contain respons code and error string if applicable.
 *
 * @param <T> Generic type for the response object.
 */
public class NetworkResponse<T> {
    /**
     * May be null, for example when the request failed; check isSuccess() before relying on it.
     */
    private final T response;
    private final int responseCode;
    private final String errorResponse;

    public NetworkResponse(T response, int responseCode, String errorResponse) {
        this.response = response;
        this.responseCode = responseCode;
        this.errorResponse = errorResponse;
    }

    public String getErrorResponse() {
        return errorResponse;
    }

    public T getResponse() {
        return response;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isSuccess() {
        // Any 2xx code counts as success, so 200 and 204 are both success while 199 and 300 are
        // not.
        return responseCode / 100 == 2;
    }
}
