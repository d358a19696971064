package com.garbetor.product.network.response.plp;

import java.io.Serializable;

/** A category on the way to a category's product list. */
public class BreadCrumb implements Serializable {

    private String label;
    private String navParam;

    public String getLabel() {
        return label;
    }

    public String getNavParam() {
        return navParam;
    }

}
