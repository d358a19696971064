/*
 * Lists the token kinds a JSON stream reader reports: brackets, names, values and the end of
 * input.
 */
package com.meldelio.google.gson.stream;

public enum JsonToken {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT
}
