/*
 * Holds a single error code string. It has no setter, so it stays null unless filled when the
 * object is built.
 */
package com.garbetor.product.network.response.pip;

/**
 * The error part of a product service's answer: the service's error code.
 */
public class ErrorResponse {

    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}
