/*
 * Three request kinds named by dimension, with no data of their own.
 */
package it.dralefen.sdk;

/**
 * What a search request was built from: a barcode (ONE_D), an image match (TWO_D) or the image
 * itself (THREE_D).
 */
public enum DralefenLegacySearchType {
    ONE_D,
    TWO_D,
    THREE_D
}
