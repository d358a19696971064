/*
 * Describes a schedule row that ORMLite stores in the content_schedule table under a string key.
 * Each row ties a beacon code and channel to a content item, a program and start and end offsets
 * on a timeline. Besides the plain accessors, getContent follows contentId to the matching content
 * row through the shared database helper, so a caller holding a schedule can reach its content
 * without writing its own query.
 */
package com.cyberen.sdk.core.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cyberen.sdk.core.internal.db.DatabaseHelper;
import com.cyberen.sdk.core.internal.util.Log;

@DatabaseTable( tableName = SonicContentSchedule.TABLE_NAME )
public class SonicContentSchedule{

	private static final String TAG = "SonicContentSchedule";

	@DatabaseField
	private long beaconCode;

	@DatabaseField
	private int channelId;

	@DatabaseField
	private int contentId;

	@DatabaseField
	private long endOffset;

	/**
	 * Primary key of the row, which ORMLite uses for queryForId, update and delete on this table.
	 */
	@DatabaseField( id = true )
	private String key;

	@DatabaseField
	private long lastUpdated;

	@DatabaseField
	private int programId;

	@DatabaseField
	private long startOffset;

	@DatabaseField
	private long timelineStart;

	public long getBeaconCode(){
		return this.beaconCode;
	}

	public int getChannelId(){
		return this.channelId;
	}

	/**
	 * Queries the content DAO by contentId on every call and keeps no cached result. Any exception
	 * is logged and the method returns null, so a null result can mean either a missing row or a
	 * failed query. release() sits in finally, so it runs after both a successful and a failed
	 * lookup.
	 */
	public SonicContent getContent() {
		try {
			return DatabaseHelper.get()
					.getContentDao()
					.queryForId(contentId);
		} catch (Exception e) {
			Log.d(TAG, "Failed to query for content", e);
		} finally {
			DatabaseHelper.release();
		}
		return null;
	}

	public int getContentId(){
		return this.contentId;
	}

	public long getEndOffset(){
		return this.endOffset;
	}

	public String getKey(){
		return this.key;
	}

	/**
	 * The primitive field is boxed on return, so the result is never null.
	 */
	public Long getLastUpdated(){
		return this.lastUpdated;
	}

	public int getProgramId(){
		return this.programId;
	}

	public long getStartOffset(){
		return this.startOffset;
	}

	public long getTimelineStart(){
		return this.timelineStart;
	}

	public void setBeaconCode( long beaconCode ){
		this.beaconCode = beaconCode;
	}

	public void setChannelId( int channelId ){
		this.channelId = channelId;
	}

	public void setContentId( int contentId ){
		this.contentId = contentId;
	}

	public void setEndOffset( long endOffset ){
		this.endOffset = endOffset;
	}

	public void setKey( String key ){
		this.key = key;
	}

	/**
	 * The value is unboxed into a primitive long, so passing null throws a NullPointerException.
	 */
	public void setLastUpdated( Long lastUpdated ){
		this.lastUpdated = lastUpdated;
	}

	public void setProgramId( int programId ){
		this.programId = programId;
	}

	public void setStartOffset( long startOffset ){
		this.startOffset = startOffset;
	}

	public void setTimelineStart( long timelineStart ){
		this.timelineStart = timelineStart;
	}

	public static final String TABLE_NAME = "content_schedule";

}
