/*
 * Holds the style settings for a chat bubble and for links inside it: colors, alpha, border, font,
 * width fraction and alignment. Every numeric setting starts at -1, and only alpha and bubble
 * width are range-checked by their setters.
 */
package com.evdedex.mobile.android.model;

import com.evdedex.mobile.android.LPMobileLog;

public class ChatBubbleConf {
	private int backgroundColor = -1;
	/**
	 * Stays -1 until setAlpha receives an accepted value.
	 */
	private int alpha = -1; // 0-256
	private int borderWidth = -1;
	private int borderColor = -1;
	
	// in the range 0.1-1
	private float bubbleWidth = -1;
	
	private int fontColor = -1;
	private int fontSize = -1;
	private boolean leftAlignment;
	
	//links characteristics
	private int linkBackgroundColor = -1;
	private int linkBorderWidth = -1;
	private int linkBorderColor = -1;
	private int linkFontSize = -1;
	private int linkFontColor = -1;
	
	
	public int getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public int getAlpha() {
		return alpha;
	}
	/**
	 * Accepts 0 through 256 inclusive; a value such as 300 is rejected with a debug log and the
	 * previous alpha is kept.
	 */
	public void setAlpha(int alpha) {
		if (alpha >= 0 && alpha <= 256){
			this.alpha = alpha;
		}
		else{
			if (LPMobileLog.isDebug()){
				LPMobileLog.d("<BRANDING> Failed to set alpha parameter, value range is 0-256");
			}
		}
	}
	public int getBorderWidth() {
		return borderWidth;
	}
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}
	public int getBorderColor() {
		return borderColor;
	}
	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}
	
	public float getBubbleWidth(){
		return bubbleWidth;
	}

	/**
	 * Any value above 0 and up to 1 is kept, for example 0.5 or even 0.05; anything else is
	 * replaced by 1, so 0 or 1.5 both become full width. Until this setter is called the width
	 * stays at -1.
	 */
	public void setBubbleWidth(float bubbleWidth){
		if ((bubbleWidth <= 0) || (bubbleWidth > 1)){
			LPMobileLog.i("<BRANDING> Failed to set the bubble with, value range is 0.1-1");
			this.bubbleWidth = 1;
		}
		else{
			this.bubbleWidth = bubbleWidth;
		}
	}
	
	public int getFontColor() {
		return fontColor;
	}
	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}
	public int getFontSize() {
		return fontSize;
	}
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	public boolean isLeftAlignment() {
		return leftAlignment;
	}
	public void setLeftAlignment(boolean leftAlignment) {
		this.leftAlignment = leftAlignment;
	}
	public int getLinkBackgroundColor() {
		return linkBackgroundColor;
	}
	public void setLinkBackgroundColor(int linkBackgroundColor) {
		this.linkBackgroundColor = linkBackgroundColor;
	}
	public int getLinkBorderWidth() {
		return linkBorderWidth;
	}
	public void setLinkBorderWidth(int linkBorderWidth) {
		this.linkBorderWidth = linkBorderWidth;
	}
	public int getLinkBorderColor() {
		return linkBorderColor;
	}
	public void setLinkBorderColor(int linkBorderColor) {
		this.linkBorderColor = linkBorderColor;
	}
	public int getLinkFontSize() {
		return linkFontSize;
	}
	public void setLinkFontSize(int linkFontSize) {
		this.linkFontSize = linkFontSize;
	}
	public int getLinkFontColor() {
		return linkFontColor;
	}
	public void setLinkFontColor(int linkFontColor) {
		this.linkFontColor = linkFontColor;
	}
}
