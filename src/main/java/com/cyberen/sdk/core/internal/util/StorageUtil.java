package com.cyberen.sdk.core.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Picks, caches and creates the directory that holds all stored data, and gives paths under it for
 * bundles and temporary files.
 */
public class StorageUtil {

	private static final String BASE_STORAGE_DIRECTORY = ".cyberen/";
	private static final String BUNDLE_STORAGE_DIRECTORY = "bundle";

	/**
	 * This is 1000 * 1024 bytes, not 1024 * 1024, so MIN_AVAILABLE is 51,200,000 bytes.
	 */
	private static final long MB = 1024000;
	public static final long MIN_AVAILABLE = 50*MB; // 50mb minimum storage

	private static final String MODULE = "StorageUtil";

	static final String PREF_FILE_NAME = "sonic.prefs";
	static final String PREF_SAVED_STORAGE_PATH = "sonic.pref.storage.path";
	

	/**
	 * Returns the given root path with the .cyberen/ directory appended
	 */

	private static String completeBasePath(Context context, String root)
	{
		return new StringBuilder(root).append(File.separatorChar).append(BASE_STORAGE_DIRECTORY).toString();
	}
	
	/**
	 * Builds on getStorageDirectory, so it throws StorageException when no storage is usable. Only
	 * the last level is made with mkdir; the base directory must already exist.
	 */
	public static String getBundleDirectory(Context context) throws StorageException
	{
		String rootDir = getStorageDirectory(context);
		File bundleDirectory = new File(rootDir, BUNDLE_STORAGE_DIRECTORY);

		if(!bundleDirectory.exists())
		{
			if(!bundleDirectory.mkdir())
			{
				throw new StorageException("Failed to create bundle directory: " + bundleDirectory.getAbsolutePath());
			}
		}

		return bundleDirectory.getAbsolutePath();
	}

	public static String getNoStorageAvailableError(Context context)
	{
		return "No Storage available";
	}
	
	/**
	 * Order matters: getStorageDirectories keeps this order, and the first usable entry becomes
	 * the saved root.
	 */
	private static String[] getPossibleDirectories(Context context)
	{
		// in order of preference for where to store our data
		String[] possibleDirectories = new String[] {
			Environment.getExternalStorageDirectory().getAbsolutePath(),
			context.getFilesDir().getAbsolutePath(),
			"/emmc",
			MediaStore.Images.Media.getContentUri("phoneStorage").toString()
		};
			
		return possibleDirectories;
	}
	
	/**
	 * A root that already has a .cyberen folder goes to the front and ends the scan, so roots
	 * after it are never checked. Entries that fail the write and size test are dropped.
	 */
	private static List<String> getStorageDirectories(Context context) throws Exception
	{
		List<String> availableDirs = new LinkedList<String>();
		
		String[] possibleDirectories = getPossibleDirectories(context);
		
		for(int i=0; i<possibleDirectories.length; i++)
		{
			File autoTestPath = new File(possibleDirectories[i]);
			
			if(autoTestPath.exists() && autoTestPath.canWrite())
			{
				// found a match!
				File testPath = new File(completeBasePath(context, autoTestPath.getAbsolutePath()));
								
				// we want to check that we have a .cyberen folder
				if(testPath.exists())
				{
					// we should use it as our first option
					Log.d(MODULE, "Found an existing cyberen directory, using " + autoTestPath.getAbsolutePath());
					availableDirs.add(0, autoTestPath.getAbsolutePath());
					break;
				}
				else
				{
					availableDirs.add(autoTestPath.getAbsolutePath());
				}
			}
		}
		
		// TESTS
		for(String dir : new ArrayList<String>(availableDirs))
		{
			if(!testStorageDirectory(dir, true))
			{
				availableDirs.remove(dir);
			}
		}
		
		return availableDirs;
	}


	/**
	 * Gets the base directory our app will use for holding all data
	 */
	public static String getStorageDirectory(Context context) throws StorageException
	{
		boolean autoTest = false;

		SharedPreferences prefs = context.getSharedPreferences(PREF_FILE_NAME, 0);
		String baseDirectory = prefs.getString(PREF_SAVED_STORAGE_PATH, "");
		
		if(baseDirectory == null || baseDirectory.trim().length() <= 0)
		{
			autoTest = true;
		}
		else
		{
			// A saved root that no longer passes the test falls back to the scan below to find
			// another root.
			baseDirectory = completeBasePath(context, baseDirectory);
			
			if(!testStorageDirectory(baseDirectory, false))
			{
				autoTest = true;
			}
		}
		
		if(autoTest)
		{
			//NON-PREF DEPENDANT
			boolean validLocationFound = false;
			
			try
			{
				List<String> possiblieLocations = getStorageDirectories(context);

				for(String availableDir : possiblieLocations)
				{
					try
					{
						File testPath = new File(completeBasePath(context, availableDir));
				
						if(testPath.exists() || (testPath.mkdirs()))
						{
							File nomedia = new File(testPath, ".nomedia");
							// The .nomedia file must exist or be created before a root is
							// accepted; a failure moves on to the next root.
							if(nomedia.exists() || (nomedia.createNewFile()))
							{
								baseDirectory = availableDir;
								validLocationFound = true;
								break;
							}
						}
						else
						{
							Log.v(MODULE, "Failed to create directory: " + testPath.getAbsolutePath());
						}
					}
					catch (Exception e) {
						Log.d(MODULE, "Failed to check: " + availableDir, e);
					}

				}
			}
			catch (Exception e) {
				Log.d(MODULE, "Failed to get available options");
			}
			
			if(!validLocationFound)
			{
				throw new StorageException(getNoStorageAvailableError(context));
			}
			else
			{
				// Save to Preferences
				SharedPreferences.Editor editPrefs = prefs.edit();

				// The bare root is saved, without the .cyberen suffix; the suffix is added
				// only after saving, matching the branch that reads the saved value.
				editPrefs.putString(PREF_SAVED_STORAGE_PATH, baseDirectory);
				editPrefs.commit();
				Log.d(MODULE, "Storage Root Directory = " + baseDirectory);

				baseDirectory = completeBasePath(context, baseDirectory);
			}
		}
		
		return baseDirectory;
	}
	
	public static String getTempStorageDirectory(Context context) throws StorageException
	{
		String root = getStorageDirectory(context);
		
		// No separator is added because root already ends in one, for example "/x/.cyberen/"
		// becomes "/x/.cyberen/temp".
		File temp = new File(root + "temp");
		if(!temp.exists())
		{
			// The result of mkdirs is not checked, so the returned path may not exist.
			temp.mkdirs();
		}
		
		Log.d(MODULE, "Temp directory = " + temp.getAbsolutePath());
		
		return temp.getAbsolutePath() + "/";
	}

	/**
	 * Deletes children before their parent, since a directory must be empty before delete
	 * succeeds. A path that does not exist is ignored.
	 */
	public static void recursiveFileDelete(File directory)
	{
		if(directory.exists())
		{
			Log.v(MODULE, "Deleting Directory: " + directory.getAbsolutePath());
			if(directory.isDirectory())
			{
				for(File f : directory.listFiles())
				{
					recursiveFileDelete(f);
				}
			}

			directory.delete();
		}
	}
	
    /**
     * Returns true only when a probe file can be created and the filesystem is at least
     * MIN_AVAILABLE in size. The quiet flag has no effect here.
     */
    private static boolean testStorageDirectory(String basePath, boolean quiet)
    {
    	boolean hasValidPath = false;
    	File testPath = new File(basePath, ".sntest");
		try {
			// If .sntest is left over from an earlier run, createNewFile returns false and the
			// directory is rejected.
			if(testPath.createNewFile())
			{
				testPath.delete();
						
				StatFs stat = new StatFs(basePath);
				// Block size times block count is the total size, not the free space. The long
				// cast stops int overflow in the product.
				long available = (long) stat.getBlockSize() * stat.getBlockCount();
				
				Log.v(MODULE, basePath + " has " + available / MB + "MB available");
				
				if (available < MIN_AVAILABLE)
				{
					Log.d(MODULE, "No enough space, minimum required is: " + MIN_AVAILABLE);
				}
				else
				{
					hasValidPath = true;
				}
			}
		} catch (IOException e) {
			
			Log.v(MODULE, "Directory is not viable storage: " + basePath, e);
		}
		
		return hasValidPath;
    }
    
    static public class StorageException extends Exception
    {
    	static final long serialVersionUID = 1L;
    	
    	public StorageException(String body)
    	{
    		super(body);
    	}
    }
}
