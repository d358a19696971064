/*
 * Wraps a branding JSON string, keeps its "engagement" object and a hash of it, and derives a font
 * plus logo and loading bitmaps from paths read out of that JSON. The constructors parse the JSON
 * and call init, which loads the font from assets and fetches the images on background threads, so
 * the bitmap getters may return null for a while. Only the hash and the raw string are serialized:
 * writeObject also saves the bitmaps as PNG files, and readObject reparses the string, reloads
 * those files, refetches any missing image in the background and reloads the font.
 */
package com.evdedex.mobile.android.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.chat.BrandingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Branding  implements Serializable{
	/**
	 * Fixed so that stored Branding objects can still be deserialized; changing it makes earlier
	 * saves unreadable.
	 */
	static final long serialVersionUID = 12121213;
	
	public static final String FONT_JSON_PATH = "font.family";
	
	final String ENGAGEMENT_KEY = "engagement";
	final String LOGO_JSON_PATH = "logo.image.url";

	final String LOADING_IMG_JSON_PATH = "loading_screen.image.url";
	/**
	 * The two file names are fixed, so every Branding instance writes to and reads from the same
	 * two image files, and the last write wins.
	 */
	final String LOGO_IMG_FILE_NAME = "logoImg";
	final String LOADING_IMG_FILE_NAME = "loadingImg";
	
	/**
	 * Stays empty unless the JSON parsed and had an "engagement" object; equals and hashCode
	 * depend on it.
	 */
	String brandingHash;
	String brandingStr;
	
	/**
	 * Transient fields are not serialized; readObject rebuilds them from brandingStr and the saved
	 * image files.
	 */
	transient Typeface font;
	transient Bitmap logoImage;
	
	transient Bitmap loadingImage;
	
	transient JSONObject engagementJson;

	public Branding(){	
		brandingHash = "";
		brandingStr = "";
		font = Typeface.SANS_SERIF; // Default font
		engagementJson = null;
	}
	
	/**
	 * The raw string is stored before parsing, so on a parse failure brandingStr keeps the input
	 * but brandingHash stays empty and init never runs. For example, valid JSON without an
	 * "engagement" object throws in getJSONObject and returns early with an empty hash.
	 */
	public Branding(String brandingStr){	
		brandingHash = "";
		this.brandingStr = "";
		font = Typeface.SANS_SERIF; // Default font
		engagementJson = null;
		
		if (!ServiceHelper.isEmpty(brandingStr)){
			// converting the string to JSONObjects
			this.brandingStr = brandingStr;
			
			try {
				JSONObject brandingJson = new JSONObject(brandingStr);
				engagementJson = brandingJson.getJSONObject(ENGAGEMENT_KEY);

				init();
			}
			catch(JSONException e){
				if (LPMobileLog.isDebug()){
					LPMobileLog.d("Failed to build branding obj from string");
					LPMobileLog.d(e);
				}
				return;
			}
			
			// Computed only after init returns, so a hash exists only for branding that parsed.
			brandingHash = ServiceHelper.md5(brandingStr);
		}
	}
	
	/**
	 * Same as the string constructor, but the hash is taken from the caller instead of being
	 * computed, and it is kept only if the "engagement" object is found.
	 */
	public Branding(String hash, JSONObject brandingJson){
		brandingHash = "";
		brandingStr = "";
		font = Typeface.SANS_SERIF; // Default font
		engagementJson = null;
		
		if (brandingJson != null){			
			this.brandingStr = brandingJson.toString();
			
			try {
				engagementJson = brandingJson.getJSONObject(ENGAGEMENT_KEY);
				
				init();
			}
			catch(JSONException e){
				if (LPMobileLog.isDebug()){
					LPMobileLog.d("Failed to build branding obj from string");
					LPMobileLog.d(e);
				}
				return;
			}
			
			brandingHash = hash;
		}
	}
	
	/**
	 * Font and image paths are read through BrandingHandler from this object. A font name such as
	 * "Roboto" becomes the asset path "fonts/Roboto.ttf"; any failure while loading it, caught as
	 * Throwable, leaves the default sans-serif font.
	 */
	private void init(){
		// Font
		final String fontName = BrandingHandler.getFieldStrFromJson(FONT_JSON_PATH, Branding.this);
		if (!ServiceHelper.isEmpty(fontName))
		{
			Activity currActivity = ApplicationLifecycleHandler.getCurrentForeGroundActivity();
			try
			{
				font = Typeface.createFromAsset(currActivity.getAssets(), "fonts/" + fontName + ".ttf");
			}
			catch (Throwable e)
			{			
				LPMobileLog.e("Failed to find the requested branding font file in the assets/fonts folder - using default font");
				LPMobileLog.e(e);
			}
		}
		
		final String logoUrl = BrandingHandler.getFieldStrFromJson(LOGO_JSON_PATH, Branding.this);
		final String loadingUrl = BrandingHandler.getFieldStrFromJson(LOADING_IMG_JSON_PATH, Branding.this);
		
		// Threads start only when at least one URL is present; the outer thread just starts an
		// inner one that downloads the images, so this constructor returns before any bitmap is
		// set.
		if (!ServiceHelper.isEmpty(logoUrl) || !ServiceHelper.isEmpty(loadingUrl)){
			Runnable httpRunnable = new Runnable() {		
				@Override
				public void run() {
					Thread thread = new Thread(new Runnable(){
					    @Override
					    public void run() {
					    	if (!ServiceHelper.isEmpty(logoUrl)){
					    		logoImage = ServiceHelper.getBitmapFromURL(logoUrl);
					    	}
					    	
					    	if (!ServiceHelper.isEmpty(loadingUrl)){
					    		loadingImage = ServiceHelper.getBitmapFromURL(loadingUrl);
					    	}
					    }
					});
							
					thread.start();
				}
			};
				
			new Thread(httpRunnable).start();
		}
		
		if (LPMobileLog.isDebug()){
			LPMobileLog.d("<Branding.init> fontName: " + fontName +
					", logoUrl: " + logoUrl +
					", loadingUrl: " + loadingUrl);
		}
	}
	
	
	public String getBrandingHash(){
		return brandingHash;
	}
	
	/**
	 * Reparses brandingStr when the cached object is missing; on failure it returns null and tries
	 * again on the next call.
	 */
	public JSONObject getEngagementJson(){
		if (engagementJson == null){
			try {
				JSONObject brandingJson = new JSONObject(brandingStr);
				engagementJson = brandingJson.getJSONObject(ENGAGEMENT_KEY);
			}
			catch (JSONException e){
				if (LPMobileLog.isDebug()){
					LPMobileLog.d("Failed to build branding obj from string");
					LPMobileLog.d(e);
				}
			}
		}
		
		return engagementJson;
	}
	
	public String getBrandingStr(){
		return brandingStr;
	}
	
	/**
	 * Runs during serialization: after the default fields are written, any image not yet
	 * downloaded is fetched synchronously here, so serializing can block on the network. Each
	 * bitmap that is obtained is saved under its fixed file name; a failed download only logs.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();
		
		// Logo Image
		final String logoUrl = BrandingHandler.getFieldStrFromJson(LOGO_JSON_PATH, Branding.this);
		if (!ServiceHelper.isEmpty(logoUrl)){
			if (LPMobileLog.isDebug()){
				LPMobileLog.d("<Branding.writeObject> Write the logo image to local storage, logoUrl: " + logoUrl);
			}
			
			if (logoImage == null){
				logoImage = ServiceHelper.getBitmapFromURL(logoUrl);		    		
	    	}
			
	    	if (logoImage != null){
				writeImageToLocalStorage(logoImage, LOGO_IMG_FILE_NAME, logoUrl);
				
			}else if (LPMobileLog.isDebug()){
				LPMobileLog.d("<Branding.writeObject>Show Default logo image, Failed to get Bitmap From URL " + logoUrl);
			}
		}
		
		final String loadingImgUrl = BrandingHandler.getFieldStrFromJson(LOADING_IMG_JSON_PATH, Branding.this);
		if (!ServiceHelper.isEmpty(loadingImgUrl)){
			if (loadingImage == null){
				loadingImage = ServiceHelper.getBitmapFromURL(loadingImgUrl);		    		
	    	}
			
	    	if (loadingImage != null){
				writeImageToLocalStorage(loadingImage, LOADING_IMG_FILE_NAME, loadingImgUrl);
				
			}else if (LPMobileLog.isDebug()){
				LPMobileLog.d("<Branding.writeObject>Show Default loading image, Failed to get Bitmap From URL " + loadingImgUrl);
			}
		}
	}
	
	/**
	 * Saves the bitmap as PNG at quality 100 into the app-private "data" directory. Errors while
	 * opening or compressing are logged, not thrown; only a failing flush or close propagates as
	 * an IOException.
	 */
	private void writeImageToLocalStorage(Bitmap imageToWrite,  String imageFileName, String logoUrl) throws IOException
	{
		Context appCtx = ApplicationLifecycleHandler.getApplicationContext();
		File logoImgFile = new File(appCtx.getDir("data", Context.MODE_PRIVATE), imageFileName);
		FileOutputStream fos = null;
		try{			
			fos = new FileOutputStream(logoImgFile);
			
			imageToWrite.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		catch(Exception e){
			LPMobileLog.e("<Branding.writeObject> Failed to write the" + imageFileName + " image to local storage, URL: " + logoUrl);
			LPMobileLog.e(e);
		}
		finally{
			if(fos != null){
				fos.flush();
				fos.close();
			}
		}
	}


	/**
	 * The font is reset first because transient fields come back null; engagementJson must parse
	 * before the image and font paths are looked up.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();
		font = Typeface.SANS_SERIF; // Default font
		
		try {
			JSONObject brandingJson = new JSONObject(brandingStr);
			engagementJson = brandingJson.getJSONObject(ENGAGEMENT_KEY);
		}
		catch (JSONException e){
			LPMobileLog.e("<Branding.readObject> Failed to read the branding json from local storage");
			LPMobileLog.e(e);
			// On bad JSON the images and font are not restored, and the default font is kept.
			return;
		}
		
		Context appCtx = ApplicationLifecycleHandler.getApplicationContext();
			
		// Logo Image
		final String logoUrl = BrandingHandler.getFieldStrFromJson(LOGO_JSON_PATH, Branding.this);
		File logoImgFile;
		if (!ServiceHelper.isEmpty(logoUrl)){
			if (LPMobileLog.isDebug()){
				LPMobileLog.d("<Branding.readObject> Read the logo image from local storage, logoUrl: " + logoUrl);
			}
			
			// A missing or undecodable file leaves the bitmap null, which triggers a background
			// download that also rewrites the file for the next load.
			logoImgFile = new File(appCtx.getDir("data", Context.MODE_PRIVATE), LOGO_IMG_FILE_NAME);
			logoImage = BitmapFactory.decodeFile(logoImgFile.getPath());
			if (logoImage == null){
				Runnable httpRunnable = new Runnable() {		
					@Override
					public void run() {
						Thread thread = new Thread(new Runnable(){
						    @Override
						    public void run() {
						    	if (LPMobileLog.isDebug()){
									LPMobileLog.d("<Branding.readObject> Failed to read the logo image from local storage, get the logo image from Url: " + logoUrl);
								}

						    	logoImage = ServiceHelper.getBitmapFromURL(logoUrl);
						    	if (logoImage != null){
						    		try{							    			
						    			writeImageToLocalStorage(logoImage, LOGO_IMG_FILE_NAME, logoUrl);								    					
						    		}
						    		catch (IOException ie){
						    			if (LPMobileLog.isDebug()){
											LPMobileLog.d("<Branding.readObject> Failed to write the logo image to local storage");
											LPMobileLog.d(ie);
										}
						    		}
						    	}
						    }
						});
								
						thread.start();
					}
				};
					
				new Thread(httpRunnable).start();
			}
		}
		
		final String loadingUrl = BrandingHandler.getFieldStrFromJson(LOADING_IMG_JSON_PATH, Branding.this);
		if (!ServiceHelper.isEmpty(loadingUrl)){
			if (LPMobileLog.isDebug()){
				LPMobileLog.d("<Branding.readObject> Read the loading image from local storage, loadingUrl: " + loadingUrl);
			}
			
			// The same local variable is reused here for the loading image file.
			logoImgFile = new File(appCtx.getDir("data", Context.MODE_PRIVATE), LOADING_IMG_FILE_NAME);
			loadingImage = BitmapFactory.decodeFile(logoImgFile.getPath());
			if (loadingImage == null){
				Runnable httpRunnable = new Runnable() {		
					@Override
					public void run() {
						Thread thread = new Thread(new Runnable(){
						    @Override
						    public void run() {
						    	if (LPMobileLog.isDebug()){
									LPMobileLog.d("<Branding.readObject> Failed to read the loading image from local storage, get the loading image from Url: " + loadingUrl);
								}
						    	
						    	loadingImage = ServiceHelper.getBitmapFromURL(loadingUrl);
						    	if (loadingImage != null){
						    		try{							    			
						    			writeImageToLocalStorage(loadingImage, LOADING_IMG_FILE_NAME, loadingUrl);								    					
						    		}
						    		catch (IOException ie){
						    			if (LPMobileLog.isDebug()){
											LPMobileLog.d("<Branding.readObject> Failed to write the loading image to local storage");
											LPMobileLog.d(ie);
										}
						    		}
						    	}
						    }
						});
								
						thread.start();
					}
				};
					
				new Thread(httpRunnable).start();
			}
		}
		
		// Font
		final String fontName = BrandingHandler.getFieldStrFromJson(FONT_JSON_PATH, Branding.this);
		// Unlike init, the font here comes from the application context's assets, so no foreground
		// activity is needed.
		if (!ServiceHelper.isEmpty(fontName))
		{
			try
			{
				if (LPMobileLog.isDebug()){
					LPMobileLog.d("<Branding.readObject> Read font " + fontName + " from assets/fonts");
				}
				
				// Load the font from assets folder
				font = Typeface.createFromAsset(appCtx.getAssets(), "fonts/" + fontName + ".ttf");
			}
			catch (Throwable e)
			{			
				LPMobileLog.e("<Branding.readObject> Failed to find the requested branding font file in the assets/fonts folder - using default font");
				LPMobileLog.e(e);
			}
		}
	}
	
	/**
	 * Two brandings are equal when their hashes match and their engagement objects print the same
	 * JSON text; brandingStr, the images and the font are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Branding))
			return false;

		Branding branding = (Branding) o;

		if (brandingHash != null ? !brandingHash.equals(branding.brandingHash)
				: branding.brandingHash != null)
			return false;

		if (engagementJson != null ? (branding.engagementJson == null || !engagementJson.toString()
				.equals(branding.engagementJson.toString()))
				: branding.engagementJson != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same two inputs as equals, so equal objects hash alike.
		int result = brandingHash != null ? brandingHash.hashCode() : 0;
		result = 31 * result + (engagementJson != null ? engagementJson.toString().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "Branding{" + "brandingHash='" + brandingHash + '\'' + ", brandingStr='" + brandingStr + '\'' + '}';
	}

	public Bitmap getLogoImage(){
		return logoImage;
	}
	
	public Bitmap getLoadingImage(){
		return loadingImage;
	}
	
	public Typeface getFont(){
		return font;
	}
}
