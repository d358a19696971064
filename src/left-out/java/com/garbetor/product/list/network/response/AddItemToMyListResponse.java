/*
 * Simple XML binding for a response whose root element is "list", holding an optional nested
 * "list" element mapped to the request-package List type.
 */
package com.garbetor.product.list.network.response;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "list")
public class AddItemToMyListResponse {

    /**
     * With required set to false, a missing child leaves the field null instead of failing the
     * parse.
     */
    @Element(name = "list", required = false)

    com.garbetor.product.list.network.request.List list;

    public com.garbetor.product.list.network.request.List getList() {
        Meldelio.evaluateEvent(this, "getList", null);
        return this.list;
    }

    public void setList(com.garbetor.product.list.network.request.List list) {
        Meldelio.evaluateEvent(this, "setList", new Object[]{list});
        this.list = list;
    }

}
