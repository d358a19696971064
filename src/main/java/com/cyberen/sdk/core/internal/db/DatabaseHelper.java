package com.cyberen.sdk.core.internal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.cyberen.sdk.core.Sonic;
import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.util.Log;
import com.cyberen.sdk.core.objects.SonicActivation;
import com.cyberen.sdk.core.objects.SonicContent;
import com.cyberen.sdk.core.objects.SonicContentSchedule;
import com.cyberen.sdk.core.objects.SonicEvent;
import com.cyberen.sdk.core.objects.SonicLocation;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * Database helper class used to manage the creation and upgrading of the
 * database. This class also provides the DAOs used by the other
 * classes.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	// part of the database file name, placed between the package name and the SDK version
	private static final String DATABASE_NAME = "sonic.db.";
	// any time you make changes to your database objects, you may have to
	// increase the database version
	private static final int DATABASE_VERSION = 10;

	private static final String TAG = "DatabaseHelper";

	// the DAO objects used to access the tables
	private Dao<SonicActivation, String> mActivationDao = null;
	private Dao<SonicLocation, Integer> mSNLocationDao = null;
	private Dao<SonicContent, Integer> mContentDao = null;
	private Dao<SonicContentSchedule, String> mContentScheduleDao = null;
	private Dao<SonicEvent, Integer> mEventDao = null;

	// threads currently holding the database open; close() waits until this is empty
	private static List<Thread> mThreadHoldingOpenDB = new LinkedList<Thread>();
	private static DatabaseHelper mDbHelper = null;

	public DatabaseHelper(Context context) {
		// The file name combines package name, DATABASE_NAME and SDK version, so each SDK version
		// opens its own database file; a version change starts with empty tables rather than
		// calling onUpgrade.
		super(context, context.getPackageName() + "." + DATABASE_NAME + SonicInternal.get().getSdkVersion(), null,
				DATABASE_VERSION);
		// The newest instance always becomes the shared one, even when built directly instead of
		// through createDatabaseHelper.
		mDbHelper = this;
	}

	public static synchronized void createDatabaseHelper(Context context){
		if (mDbHelper == null) mDbHelper = new DatabaseHelper(context);
	}
	
	/** NOTE: you MUST match each call to get() with a corresponding call to release() */
	public final static synchronized DatabaseHelper get() {
		// The activity is tried first; the plain context is only a fallback when no activity is
		// set or no helper came from it.
		if ((mDbHelper == null) && Sonic.get().getActivity() != null){
			createDatabaseHelper(Sonic.get().getActivity());
		}
		if ((mDbHelper == null) && Sonic.get().getContext() != null){
			Log.v( TAG, "having to use fallback context to get a dbhelper" );
			createDatabaseHelper(Sonic.get().getContext());
		}
		// Each successful get() records the calling thread once; a thread that calls get() twice
		// is listed twice and must release twice. When no context is available this returns null
		// and records nothing.
		if(mDbHelper != null) mThreadHoldingOpenDB.add(Thread.currentThread());
		return mDbHelper;
	}

	public static synchronized final void release() {
		// Wakes close(), which re-checks whether any thread still holds the database.
		DatabaseHelper.class.notifyAll();
		if ( !mThreadHoldingOpenDB.remove(Thread.currentThread())){
			// A release without a matching get() throws only while a helper exists; after close()
			// has cleared the helper it is silently ignored.
			if(mDbHelper != null) throw new IllegalStateException("Release was called from a thread that didn't have it locked");
		}
	}

	@Override
	public void close() {
		// Only the shared instance waits for holders and clears the static reference; other
		// instances close straight away.
		if(DatabaseHelper.mDbHelper == this){
			synchronized (DatabaseHelper.class) {
				while (!mThreadHoldingOpenDB.isEmpty()) {
					try {
						DatabaseHelper.class.wait();
					} catch (InterruptedException e) {
						// An interrupt stops the wait early, so the database can be closed while
						// threads still hold it.
						break;
					}
				}
				// Cleared under the class lock, so the next get() builds a new helper.
				DatabaseHelper.mDbHelper = null;
			}
		}
		super.close();
	}

	/**
	 * Returns the Database Access Object (DAO) for the SonicActivation class. It will create it or
	 * just give the cached value.
	 */
	public Dao<SonicActivation, String> getActivationDao() throws SQLException {
		// The DAO getters are not synchronized; two threads may both call getDao, and the last
		// result is kept.
		if (mActivationDao == null) {
			mActivationDao = getDao(SonicActivation.class);
		}
		return mActivationDao;
	}

	/**
	 * Returns the Database Access Object (DAO) for the SonicContent class. It will create it or
	 * just give the cached value.
	 */
	public Dao<SonicContent, Integer> getContentDao() throws SQLException {
		if (mContentDao == null) {
			mContentDao = getDao(SonicContent.class);
		}
		return mContentDao;
	}

	/**
	 * Returns the Database Access Object (DAO) for the SonicContentSchedule class. It will create it or
	 * just give the cached value.
	 */
	public Dao<SonicContentSchedule, String> getContentScheduleDao() throws SQLException {
		if (mContentScheduleDao == null) {
			mContentScheduleDao = getDao(SonicContentSchedule.class);
		}
		return mContentScheduleDao;
	}

	/**
	 * Returns the Database Access Object (DAO) for the SonicEvent class. It will create it or
	 * just give the cached value.
	 */
	public Dao<SonicEvent, Integer> getEventDao() throws SQLException {
		if (mEventDao == null) {
			mEventDao = getDao(SonicEvent.class);
		}
		return mEventDao;
	}

	/**
	 * Returns the Database Access Object (DAO) for the SonicLocation class. It will create it or
	 * just give the cached value.
	 */
	public Dao<SonicLocation, Integer> getLocationDao() throws SQLException {
		if (mSNLocationDao == null) {
			mSNLocationDao = getDao(SonicLocation.class);
		}
		return mSNLocationDao;
	}

	/**
	 * This is called when the database is first created. It creates the tables that
	 * store the data.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// Every table class must be listed here and in onUpgrade, or it is never created or
			// never dropped.
			TableUtils.createTable(connectionSource, SonicLocation.class);
			TableUtils.createTable(connectionSource, SonicActivation.class);
			TableUtils.createTable(connectionSource, SonicContent.class);
			TableUtils.createTable(connectionSource, SonicContentSchedule.class);
			TableUtils.createTable(connectionSource, SonicEvent.class);
		} catch (Exception e) {
			Log.d(TAG, "Failed to create tables", e);
			// A failed create is rethrown so the helper does not open with missing tables.
			throw new RuntimeException(e);
		}
	}

	/**
	 * This is called when the database version is higher than the stored one. All tables
	 * are dropped and created again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		try {
			// Upgrading discards all stored rows; the tables are recreated empty. The true flag
			// ignores errors, so tables that do not exist are skipped.
			TableUtils.dropTable(connectionSource, SonicLocation.class, true);
			TableUtils.dropTable(connectionSource, SonicActivation.class, true);
			TableUtils.dropTable(connectionSource, SonicContent.class, true);
			TableUtils.dropTable(connectionSource, SonicContentSchedule.class, true);
			TableUtils.dropTable(connectionSource, SonicEvent.class, true);
			onCreate(db, connectionSource);
		} catch (Exception e) {
			Log.d(TAG, "Failed to upgrade tables", e);
			throw new RuntimeException(e);
		}
	}
}
