/*
 * Static helpers that read files bundled in the app's assets and return them as a file copy, text,
 * bytes or a Bitmap. Every read opens through getAssetStream, which turns any open failure into a
 * RuntimeException, and each method closes its streams through IOHelper in a finally block.
 */
package com.cyberen.sdk.core.internal.helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetHelper
{
	public static void copyAssetToPath(Context context, String asset, String path) {
		// Opened before the try, so if the open fails there is no stream to close.
		InputStream in = getAssetStream(context,asset,AssetManager.ACCESS_STREAMING);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// 160 × 1024 = 163840 bytes are copied per pass, and an existing file at path is
			// overwritten.
			byte[] bfr = new byte[160 * 1024];
			int read;
			while( ( read = in.read(bfr) ) > 0 ) out.write(bfr,0,read);
		}
		catch(IOException e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			IOHelper.close(in);
			IOHelper.close(out);
		}
	}
	
	public static String getAssetAsString(Context context, String name)
	{
		InputStream asset = null;
		try
		{
			asset = getAssetStream(context,name,AssetManager.ACCESS_BUFFER);
			return DataHelper.getTextFromStream(asset);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			IOHelper.close(asset);
		}
	}

	public static Bitmap getAssetBitmap(Context context, String name)
	{
		return BitmapHelper.decodeByteArray(getAssetBytes(context,name));
	}
	
	public static byte[] getAssetBytes(Context context, String nameStr)
	{
		InputStream asset = null;
		ByteArrayOutputStream out = null;
		try
		{
			// A 1024-byte buffer: a 3000-byte asset is read in passes of 1024, 1024 and 952 bytes.
			byte[] buffer = new byte[1024];
			asset = getAssetStream(context,nameStr,AssetManager.ACCESS_BUFFER);
			out = new ByteArrayOutputStream();
			int read;
			while( ( read = asset.read(buffer) ) > 0 ) out.write(buffer,0,read);
			out.flush();
			return out.toByteArray();
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
		finally
		{
			IOHelper.close(asset);
			IOHelper.close(out);
		}
	}
	
	public static InputStream getAssetStream(Context context, String nameStr, int mode)
	{
		try
		{
			return context.getAssets().open(nameStr,mode);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
