/*
 * Names one changed region's image and places it by x, y, width and height; Gson serializes the
 * private fields into the diff sets file.
 */
package com.mitetia.mobileReplay.domain;

/** One changed region of a capture, saved as its own image. */
public class ImageDiff {
    private String name;
    private int x;
    private int y;
    private int width;
    private int height;

    public ImageDiff(String name, int x, int y, int width, int height) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
