/*
 * Touch event payload holding a screen position, an id, a gesture type and a gid, reported under
 * the event name "touch"; equality and hashing build on the parent's and fold in every field.
 */
package com.mitetia.mobileReplay.domain;

import java.io.Serializable;

public class TouchEventData extends SessionEventData implements Serializable {
    @SuppressWarnings("SameReturnValue")
    public enum Type {
        TOUCH_DOWN, TOUCH_UP, MOVE, TOUCH_MASKED, UNDEFINED
	}
	
	private int x;
	private int y;
	private String id;
	private Type type;
	private String gid;

    public TouchEventData() {}
	
	public TouchEventData(int x, int y, String id, Type type, String gid) {
		this.x = x;
		this.y = y;
		this.id = id;
		this.type = type;
		this.gid = gid;
	}
	
	@Override
	public String getEventName() {
		return "touch";
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	/**
	 * gid and id are dereferenced here, so they must be set on this object; mismatched coordinates
	 * short-circuit to false before either is touched, and the enum type is compared by identity.
	 */
	@Override
	public boolean equals(Object o) {
	    return this == o
	        || o instanceof TouchEventData
	        && super.equals(o)
	        && x == ((TouchEventData) o).x
	        && y == ((TouchEventData) o).y
	        && gid.equals(((TouchEventData) o).gid)
	        && id.equals(((TouchEventData) o).id)
	        && type == ((TouchEventData) o).type;
	}

	/**
	 * Folds each field into the parent's hash with the usual multiplier of 31, so id, type and gid
	 * must all be non-null.
	 */
	@Override
	public int hashCode() {
	    int result = super.hashCode();
	    result = 31 * result + x;
	    result = 31 * result + y;
	    result = 31 * result + id.hashCode();
	    result = 31 * result + type.hashCode();
	    result = 31 * result + gid.hashCode();
	    return result;
	}
}
