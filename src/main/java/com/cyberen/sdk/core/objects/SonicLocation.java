/*
 * Models a geographic region that ORMLite stores in the location table: a centre point, a radius,
 * an owning program and an optional active window. containsLocation and distanceTo measure a
 * device position against the centre, which getLocation rebuilds as an Android Location.
 * isActiveNow checks the current time against the window.
 */
package com.cyberen.sdk.core.objects;

import android.location.Location;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable( tableName = SonicLocation.TABLE_NAME )
public class SonicLocation{

	/**
	 * Fixed inner radius in metres, used in place of the stored radius when containsLocation is
	 * asked not to use the outer radius.
	 */
	private static final long INNER_RADIUS = 150;

	private static final String TAG = "Location";

	@DatabaseField( index = true )
	private float latitude;

	@DatabaseField( index = true )
	private float longitude;

	@DatabaseField( id = true )
	private long id;

	@DatabaseField
	private String name;

	@DatabaseField( index = true )
	private long programId;

	@DatabaseField
	private int radius;

	@DatabaseField
	private long startTime;

	@DatabaseField
	private long endTime;

	@DatabaseField( index = true )
	private long timestamp;



	/**
	 * A point counts as inside when its distance from the centre is at most the chosen radius plus
	 * its accuracy, with accuracy capped at 200. For example, a radius of 100 with an accuracy of
	 * 500 gives a limit of 100 + 200 = 300 metres.
	 */
	public boolean containsLocation( Location location, boolean useOuterRadius ){
		float dist = Math.abs( location.distanceTo( this.getLocation() ) );
		float outerRadius = useOuterRadius ? this.getRadius() : this.getInnerRadius();
		float accuracy = Math.min( location.getAccuracy(), 200 );
		return dist <= outerRadius + accuracy;
	}

	public float distanceTo( Location location ){

		return this.getLocation().distanceTo( location );

	}

	public long getEndTime(){
		return endTime;
	}

	public long getId(){
		return id;
	}

	public long getInnerRadius(){
		return INNER_RADIUS;
	}

	public float getLatitude(){
		return latitude;
	}

	/**
	 * Builds a new Location on every call. Coordinates come from the stored floats, so they carry
	 * only float precision.
	 */
	public Location getLocation(){
		Location location = new Location( "Sonic Region: " + this.getId() );
		location.setLatitude( this.getLatitude() );
		location.setLongitude( this.getLongitude() );
		return location;
	}

	public float getLongitude(){
		return longitude;
	}

	public String getName(){
		return name;
	}

	public long getProgramId(){
		return programId;
	}

	public long getRadius(){
		return radius;
	}

	public long getStartTime(){
		return startTime;
	}

	public long getTimestamp(){
		return timestamp;
	}

	/**
	 * Both bounds are exclusive. An endTime below 1 means the window has no end, so with startTime
	 * 1000 and endTime 0, any time after 1000 counts as active.
	 */
	public boolean isActiveNow(){
		long timeNow = System.currentTimeMillis();
		return timeNow > startTime && (timeNow < endTime || endTime < 1);
	}

	public void setEndTime( long endTime ){
		this.endTime = endTime;
	}

	public void setId( long id ){
		this.id = id;
	}

	public void setLatitude( float latitude ){
		this.latitude = latitude;
	}

	public void setLongitude( float longitude ){
		this.longitude = longitude;
	}

	public void setName( String name ){
		this.name = name;
	}

	public void setProgramId( long programId ){
		this.programId = programId;
	}

	public void setRadius( int radius ){
		this.radius = radius;
	}

	public void setStartTime( long startTime ){
		this.startTime = startTime;
	}

	public void setTimestamp( long timestamp ){
		this.timestamp = timestamp;
	}

	static final String TABLE_NAME = "location";

}
