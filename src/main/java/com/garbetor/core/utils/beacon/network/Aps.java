/*
 * Holds a beacon notification's alert; @Expose keeps the field when Gson reads only exposed
 * fields.
 */
package com.garbetor.core.utils.beacon.network;

import com.google.gson.annotations.Expose;

/**
 * What a beacon message's notification shows.
 */
public class Aps {

    @Expose
    private Alert alert;

    public Alert getAlert() {
        return alert;
    }
}
