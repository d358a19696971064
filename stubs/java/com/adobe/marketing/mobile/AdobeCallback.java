/*
 * Stand-in for Adobe's mobile SDK (com.adobe.marketing.mobile, not served by a registry that this
 * build reaches): the callback through which the SDK hands a value back.
 */
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
