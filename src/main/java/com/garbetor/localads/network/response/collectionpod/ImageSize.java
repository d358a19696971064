package com.garbetor.localads.network.response.collectionpod;

/**
 * The image size of a local ad promotion ("ImageSize" of a promotions result); no caller reads
 * its fields.
 */
public class ImageSize {
}
