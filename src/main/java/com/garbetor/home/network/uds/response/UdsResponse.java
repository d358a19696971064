/*
 * Wraps the recently viewed products in a single list, which getRvs hands out as is.
 */
package com.garbetor.home.network.uds.response;

import java.util.List;

/**
 * The user data service's answer: the user's recently viewed products.
 */
public class UdsResponse {

    private List<Rv> rvs;

    public List<Rv> getRvs() {
        return rvs;
    }
}
