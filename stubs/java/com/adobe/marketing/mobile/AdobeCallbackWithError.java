/*
 * Stand-in for Adobe's mobile SDK (com.adobe.marketing.mobile, not served by a registry that this
 * build reaches): a callback that also hears why no value came.
 */
package com.adobe.marketing.mobile;

public interface AdobeCallbackWithError<T> extends AdobeCallback<T> {
    void fail(AdobeError error);
}
