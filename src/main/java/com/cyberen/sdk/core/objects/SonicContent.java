/*
 * Maps rows of the "content" table through ORMLite, holding scheduling, activation and display
 * state for a piece of content. Free-form display fields are persisted only as a JSON string and
 * parsed into an unpersisted map on first read through getField. shown and notificationPending
 * write the row right away, each pairing DatabaseHelper.get with release in a finally block, and
 * clearAllShownTimes resets shownTime on every row.
 */
package com.cyberen.sdk.core.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.cyberen.sdk.core.internal.db.DatabaseHelper;
import com.cyberen.sdk.core.internal.util.Log;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@DatabaseTable(tableName = SonicContent.TABLE_NAME)
public class SonicContent {
	
	static final String TABLE_NAME = "content";
	private static final String TAG = SonicContent.class.getSimpleName();
	
	/**
	 * These are keys into the JSON field map read through getField, not table columns.
	 */
	public static final String FIELD_AUTO_ENGAGE = "AUTO_ENGAGE";
	public static final String FIELD_B1_TEXT = "B1_TEXT";
	public static final String FIELD_B1_URL = "B1_URL";
	public static final String FIELD_B2_TEXT = "B2_TEXT";
	public static final String FIELD_B2_URL = "B2_URL";
	public static final String FIELD_BG_COLOR = "BG_COLOR";
	public static final String FIELD_BG_COLOR_2 = "BG_COLOR_2";
	public static final String FIELD_BG_IMAGE = "BG_IMAGE";
	public static final String FIELD_FG_COLOR = "FG_COLOR";
	public static final String FIELD_HEADER = "HEADER";
	public static final String FIELD_HIDE_TITLES = "HIDE_TITLES";
	public static final String FIELD_NOTIFICATION_TEXT = "NOTIFICATION_TEXT";
	public static final String FIELD_PICTURE = "PICTURE";
	public static final String FIELD_SUBTITLE_BG_COLOR = "SUBTITLE_BG_COLOR";
	public static final String FIELD_SUBTITLE_TEXT_COLOR = "SUBTITLE_TEXT_COLOR";
	public static final String FIELD_SUBTITLE = "SUBTITLE";
	public static final String FIELD_TITLE_BG_COLOR = "TITLE_BG_COLOR";
	public static final String FIELD_TITLE_TEXT_COLOR = "TITLE_TEXT_COLOR";
	public static final String FIELD_TITLE = "TITLE";
	public static final String FIELD_TTA = "TTA";
	public static final String FIELD_TTL = "TTL";
	public static final String FIELD_TYPE = "TYPE";
	public static final String FIELD_URL = "URL";

	/**
	 * Compared against typeAlias in isBackgroundNotificationEligible.
	 */
	public static final String TYPE_CARD_CONTENT = "CARD_CONTENT";
	public static final String TYPE_NOTIFICATION_CONTENT = "NOTIFICATION_CONTENT";
	public static final String TYPE_URL_CONTENT = "URL_CONTENT";
	public static final String TYPE_VIDEO_CONTENT = "VIDEO_CONTENT";

	/**
	 * Issues one update with no where clause, so shownTime becomes null on every content row;
	 * errors are printed, not thrown.
	 */
	public static void clearAllShownTimes() {
		try {
			DatabaseHelper dbHelper = DatabaseHelper.get();
			UpdateBuilder<SonicContent, Integer> contentUpdateBuilder = dbHelper.getContentDao().updateBuilder();
			// The string must match the shownTime field, since ORMLite names a column after its
			// field by default.
			contentUpdateBuilder.updateColumnValue("shownTime", null);

			// This inner catch takes any exception from running the update; the outer one takes
			// SQLException from building or preparing it.
			try {
				dbHelper.getContentDao().update(contentUpdateBuilder.prepare());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelper.release();
		}
	}

	/**
	 * The id is the primary key and is set by the caller; createOrUpdate in shown and
	 * notificationPending uses it to decide between insert and update.
	 */
	@DatabaseField(id=true)
	private long id;
	
	@DatabaseField
	private String activationUuid;
	
	@DatabaseField
	private long activationTime;
	
	@DatabaseField
	private String typeAlias;
	
	@DatabaseField
	private String alias;
	
	@DatabaseField
	private long scheduledTime;
	
	@DatabaseField
	private long delayTime;
	
	@DatabaseField
	private long showTime;
	
	@DatabaseField
	private long programId;
	
	@DatabaseField
	private long lastUpdated;
	
	@DatabaseField
	private boolean isActivated;
	
	@DatabaseField
	private long firstHeardTime;
	
	/**
	 * Boxed so null can mean not shown; clearAllShownTimes writes null here.
	 */
	@DatabaseField
	private Long shownTime;
	
	@DatabaseField
	private boolean isNotificationPending = false;
	
	@DatabaseField
	private long lastRecieved;
	
	@DatabaseField
	private boolean autoEngage;
	
	@DatabaseField
	private long expiresOn;
	
	/**
	 * The only persisted form of the display fields; fieldMap is rebuilt from it after a row is
	 * read back.
	 */
	@DatabaseField
	private String fieldsString;
	
	// Not Persisted

	private Map<String, String> fieldMap;
	
	/**
	 * ORMLite needs a no-argument constructor to build instances from query results.
	 */
	public SonicContent() {
		
	}

	/**
	 * Looks the activation up by activationUuid and returns null if the query fails.
	 */
	public SonicActivation getActivation() {
		try {
			return DatabaseHelper.get().getActivationDao().queryForId(getActivationUuid());
		} catch (Exception e) {
			Log.d(TAG, "Failed to query for activation", e);
		} finally {
			DatabaseHelper.release();
		}
		return null;
	}

	public Long getActivationTime() {
		return activationTime;
	}

	public String getActivationUuid() {
		return activationUuid;
	}

	public String getAlias() {
		return alias;
	}

	public long getDelayTime() {
		return delayTime;
	}

	public long getExpiresOn() {
		return expiresOn;
	}

	/**
	 * Parses fieldsString only when no map exists yet. Invalid JSON throws before setFields runs,
	 * is logged here and leaves fieldsString intact, so the parse is tried again on the next call.
	 * A missing key returns null.
	 */
	public String getField(String fieldName)
	{
		try
		{
			if(fieldMap == null && fieldsString != null)
			{
				setFields(new JSONObject(fieldsString));
			}

			if(fieldMap != null)
			{
				return fieldMap.get(fieldName);
			}
		}
		catch (Exception e) {
			Log.d(TAG, "Failed to get fields data", e);
		}

		return null;
	}

	public Map<String, String> getFieldMap() {
		// a content read back from the database has its fields as a string only
		if (fieldMap == null && fieldsString != null) {
			// Called only for its side effect of parsing fieldsString into fieldMap; the returned
			// value is discarded.
			getField(FIELD_TYPE);
		}
		return fieldMap;
	}
	
	public String getFieldString() {
		return fieldsString;
	}
	
	public Long getFirstHeardTime() {
		return firstHeardTime;
	}

	public long getId() {
		return id;
	}

	public long getLastReceived() {
		return lastRecieved;
	}

	public long getLastUpdated() {
		return lastUpdated;
	}

	public long getProgramId() {
		return programId;
	}

	public long getScheduledTime() {
		return scheduledTime;
	}
	
    public long getShowTime() {
		return showTime;
	}
	
    public Long getShownTime() {
		return shownTime;
	}

	public String getTypeAlias() {
		return typeAlias;
	}

	public boolean isActivated() {
		return isActivated;
	}
	
	public boolean isAutoEngage() {
		return autoEngage;
	}

	/**
	 * True for card or notification types, or when the AUTO_ENGAGE field text is exactly "true";
	 * the autoEngage column is not consulted.
	 */
	public boolean isBackgroundNotificationEligible()
	{
		return TYPE_CARD_CONTENT.equals(typeAlias) ||
				TYPE_NOTIFICATION_CONTENT.equals(typeAlias) ||
				"true".equals(getField(FIELD_AUTO_ENGAGE));
	}

	public boolean isNotificationPending() {
		return isNotificationPending;
	}

	/**
	 * Sets the flag and saves the whole row at once; a failed save is only logged, leaving the
	 * in-memory flag set but the stored row unchanged.
	 */
	public void notificationPending() {
		isNotificationPending = true;
		try {
			DatabaseHelper.get().getContentDao().createOrUpdate(this);
		} catch (Exception e) {
			Log.d(TAG, "Failed to update content shown time for content id: " + getId());
		} finally {
			DatabaseHelper.release();
		}
	}
	
	public void setActivated(boolean activated) {
		isActivated = activated;
	}
	
	/**
	 * Zero is rejected and any other value also marks the content activated; a null argument
	 * throws NullPointerException when unboxed for the comparison.
	 */
	public void setActivationTime(Long activationTime) {
		if(activationTime == 0)
		{
			throw new IllegalArgumentException("You may not set content activation time to 0");
		}
		
		isActivated = true;
		this.activationTime = activationTime;
	}

	public void setActivationUuid(String activationUuid) {
		this.activationUuid = activationUuid;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public void setAutoEngage(boolean autoEngage) {
		this.autoEngage = autoEngage;
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}

	public void setExpiresOn(long expiresOn) {
		this.expiresOn = expiresOn;
	}

	/**
	 * Every value is read with getString, so a JSON true is kept as the text "true", which is what
	 * isBackgroundNotificationEligible compares against. The map and the string are replaced
	 * together.
	 */
	public void setFields(JSONObject fields)
	{
		try
		{
			fieldMap = new HashMap<String, String>();

			@SuppressWarnings("unchecked") // safe, no templates in JSON
			Iterator<String> keys = fields.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = fields.getString(key);
				fieldMap.put(key, value);
			}

			// now we have it as a map, must save as a string
			setFieldsString(fields.toString()); // dump straight back into JSON
		}
		catch (Exception e) {
			// On any failure, including a null argument, both the map and the string are cleared,
			// so getField then returns null rather than a partial map.
			Log.d(TAG, "Failed to parse fields", e);
			fieldMap = null;
			setFieldsString(null);
		}
	}

	public void setFieldsString(String fieldsString) {
		this.fieldsString = fieldsString;
	}

	public void setFirstHeardTime(Long firstHeardTime) {
		this.firstHeardTime = firstHeardTime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLastReceived(long lastReceived) {
		this.lastRecieved = lastReceived;
	}

	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setNotificationPending(boolean pending) {
		isNotificationPending = pending;
	}
	
	public void setProgramId(long programId) {
		this.programId = programId;
	}

	public void setScheduledTime(long scheduledTime) {
		this.scheduledTime = scheduledTime;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}

	public void setShownTime(Long shownTime) {
		this.shownTime = shownTime;
	}

	public void setTypeAlias(String typeAlias) {
		this.typeAlias = typeAlias;
	}
	
	/**
	 * Stamps the current time, clears the pending flag and saves the row at once; a failed save is
	 * only logged.
	 */
	public void shown()
	{
		shownTime = System.currentTimeMillis();
		isNotificationPending = false;
		try {
			DatabaseHelper.get().getContentDao().createOrUpdate(this);
		} catch (Exception e) {
			Log.d(TAG, "Failed to update content shown time for content id " + getId());
		} finally {
			DatabaseHelper.release();
		}
	}
	
	/// MISC
	
	@Override
	public String toString() {
		return "SonicContent [ id: " + id + "]";
	}
}
