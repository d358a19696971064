/*
 * Adds a key query parameter to each Retrofit request, chosen by the two constructor flags.
 * isApiCall wins when both are set, and with neither set nothing is added. For Apigee calls the
 * key depends on the web service mode. An environment parameter from a stored preference,
 * defaulting to production, is added as well.
 */
package com.garbetor.core.utils.networking;

import com.meldelio.Meldelio;
import com.garbetor.Environment;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.persist.SharedPrefUtils;

import retrofit.RequestInterceptor;

/**
 * THDWebRequestInterceptor - adds query parameters to retrofit endpoint calls
 * 
 */
public class THDWebRequestInterceptor implements RequestInterceptor {
    private static final String TAG = "THDWebRequestInterceptor";

    /**
     * Fixed at construction; intercept reads them for every request.
     */
    private boolean isApiCall;
    private boolean isApigeeCall;

    /**
     * Constructor
     * 
     * @param isApiCall
     *        - non-mcommerce Apigee API call. It requires additional querystring
     *        parameter
     */
    public THDWebRequestInterceptor(boolean isApiCall, boolean isApigeeCall) {
        this.isApiCall = isApiCall;
        this.isApigeeCall = isApigeeCall;
    }

    @Override
    public void intercept(RequestFacade request) {
        Meldelio.evaluateEvent(this, "intercept", new Object[] { request });
        if (isApiCall) {
            l.d(TAG, "isApiCall");
            request.addEncodedQueryParam("key", Environment.getInstance().getENT_API_KEY());
        }
        else if (isApigeeCall) {
            l.d(TAG, "isApigeeCall");

            // Any mode other than production gets the pre-production key.
            if (Environment.getWebServiceMode().equals(Environment.WebServiceUrlMode.production)) {
                request.addEncodedQueryParam("key", "YOUR_PROD_API_KEY");
            }
            else {
                request.addEncodedQueryParam("key", "YOUR_PREPROD_API_KEY");
            }

            // Read for every request, so a preference change takes effect without rebuilding the
            // interceptor.
            String mCommerceServiceMode = SharedPrefUtils.getStringPreference("MCOMMERCE_SERVICE_URL_MODE",
                    "production");
            request.addEncodedQueryParam("environment", mCommerceServiceMode);
        }
    }
}
