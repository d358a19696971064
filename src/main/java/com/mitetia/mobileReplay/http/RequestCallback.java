/*
 * Callback contract that receives a response string on success or an integer code on failure.
 */
package com.mitetia.mobileReplay.http;

public interface RequestCallback {
    public void onSuccess(String response);
    public void onFailure(int code);
}
