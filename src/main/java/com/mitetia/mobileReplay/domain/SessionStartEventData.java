/*
 * Session-start event payload carrying one cid string, reported under the event name
 * "sessionStart"; equality and hashing extend the parent's with cid.
 */
package com.mitetia.mobileReplay.domain;

public class SessionStartEventData extends SessionEventData {
	private String cid;
	
	public SessionStartEventData() {}
	
	public SessionStartEventData(String siteCustomerId) {
		cid = siteCustomerId;
	}
	
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	
	@Override
	public String getEventName() {
		return "sessionStart";
	}
	
	/**
	 * cid must be set on this object before comparing or hashing, because both methods dereference
	 * it directly.
	 */
	@Override
	public boolean equals(Object o) {
	    return this == o
	            || o instanceof SessionStartEventData
	            && super.equals(o)
	            && cid.equals(((SessionStartEventData) o).cid);
	}

	@Override
	public int hashCode() {
	    int result = super.hashCode();
	    result = 31 * result + cid.hashCode();
	    return result;
	}
}
