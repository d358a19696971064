package com.garbetor.product.pip.irg;

import java.io.Serializable;

/**
 * The IRG service's items of products (their accessories, collection and coordinating items), as
 * the collection screen's repository asks for them by ids; nothing in this build reads their
 * parts yet (the product page's IRG card, which does, is the product part's).
 */
public class IRGProduct implements Serializable {
}
