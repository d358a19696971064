package com.garbetor.product.model.graphql;

/** . */
public class Service {
}
