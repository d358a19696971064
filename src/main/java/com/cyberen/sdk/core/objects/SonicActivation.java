/*
 * Maps rows of the "activation" table through ORMLite, keyed by a string uuid and holding a
 * content id, time index, beacon code and delivery and engagement dates. getContent loads the
 * linked SonicContent from the database on first use and keeps it in an unpersisted cache field.
 */
package com.cyberen.sdk.core.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cyberen.sdk.core.internal.db.DatabaseHelper;
import com.cyberen.sdk.core.internal.util.Log;

import java.util.Date;

@DatabaseTable(tableName = SonicActivation.TABLE_NAME)
public class SonicActivation {
	
	
	static final String TABLE_NAME = "activation";

	private static final String TAG = SonicActivation.class.getSimpleName();
	
	/**
	 * The uuid is the primary key, so it must be set before the row is created.
	 */
	@DatabaseField(id=true)
	private String uuid;
	
	@DatabaseField
	private long contentId;
	
	@DatabaseField
	private long timeIndex;
	
	@DatabaseField
	private long beaconCode;
	
	@DatabaseField
	private Date deliveredAt;
	
	@DatabaseField
	private Date engagedAt;
	
	// caching
	private SonicContent mContent;

	public long getBeaconCode() {
		return beaconCode;
	}

	/**
	 * Returns the cached content when present; content ids below 1 mean no link and return null
	 * without opening the database. A failed or empty lookup is not cached, so the next call
	 * queries again.
	 */
	public SonicContent getContent() {
		
		if(mContent != null)
		{
			return mContent;
		}
		else if(getContentId() < 1)
		{
			return null;
		}

		try {
			DatabaseHelper dbHelper = DatabaseHelper.get();
			if(dbHelper == null)
			{
				return null;
			}

			// The content DAO is keyed by Integer, so the long id is narrowed to int here.
			mContent = dbHelper.getContentDao().queryForId((int)getContentId());
			return mContent;
		} catch (Exception e){
			Log.d(TAG, "Failed to retrieve content", e);
		} finally {
			// Runs on every path after get(), including the early return when the helper is null
			// and the failure path.
			DatabaseHelper.release();
		}
		
		return null;
	}

	public long getContentId() {
		return contentId;
	}

	public Date getDeliveredAt() {
		return deliveredAt;
	}

	public Date getEngagedAt() {
		return engagedAt;
	}

	public long getTimeIndex() {
		return timeIndex;
	}

	public String getUuid() {
		return uuid;
	}

	public void setBeaconCode(long beaconCode) {
		this.beaconCode = beaconCode;
	}

	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	public void setDeliveredAt(Date deliveredAt) {
		this.deliveredAt = deliveredAt;
	}

	public void setEngagedAt(Date engagedAt) {
		this.engagedAt = engagedAt;
	}

	public void setTimeIndex(long timeIndex) {
		this.timeIndex = timeIndex;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	@Override
	public String toString() {
		return "SonicActivation [beacon: " + beaconCode + " contentId: "
				+ contentId + "]";
	}

}
