/*
 * Read-only list of errors, each with a code and a message, and getErrors may return null when the
 * answer had none.
 */
package com.garbetor.user.network.response;

import java.util.List;

/** The account services' error answer: a list of coded errors. */
public class MamlErrorResponse {

    /**
     * Inside this class, Error names the nested class below, not java.lang.Error.
     */
    private List<Error> errors;

    public List<Error> getErrors() {
        return errors;
    }

    public static class Error {
        private String errorCode;
        private String errorMessage;

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
