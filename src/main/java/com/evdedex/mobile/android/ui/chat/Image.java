package com.evdedex.mobile.android.ui.chat;

import android.graphics.Bitmap;

/**
 * Holds a position, size and raw bytes of an image; only the full constructor sets them.
 */
public class Image {
	public int x;
	public int y;
	public int width;
	public int height;
	public byte[] imageBytes;
	
	public Image(Bitmap imageBitmap) {

	}

	public Image(int x, int y, int width, int height, byte[] image) {
		super();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.imageBytes = image;
	}
	
	public Image(int x, int y, Bitmap imageBitmap) {
		
	}
}
