package com.garbetor.product.model;

import java.io.Serializable;

/**
 * A refinement applied to a product search, as the search screens hand the applied ones to each
 * other by key; nothing in this build reads its parts yet (the search part's refinement sheets do).
 */
public class RefineVO implements Serializable {
}
