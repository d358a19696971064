/*
 * Mutable state of one visit. VisitRequestHandler fills it from the visit server's answers and
 * reads it when building the next visit request and funnel event. Skills are keyed first by
 * account, then by skill name, in ConcurrentHashMaps at both levels.
 */
package com.evdedex.mobile.android.model;

import com.evdedex.mobile.android.service.StateHandler.Funnels;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The current visit: its ids, the skills per account that the server reported, the funnel stage
 * reached, the seconds until the next visit request and the call-deflection flags.
 */
public class LPMobileVisit {

	/**
	 * Starts empty, not null, so the first visit request sends an empty visit id.
	 */
	private String visitID = "";
	/**
	 * While empty, sendVisitRequest posts to the base URL instead.
	 */
	private String continueURL = "";
	private final ConcurrentHashMap<String, ConcurrentHashMap<String, Skill>> skills = new ConcurrentHashMap<String, ConcurrentHashMap<String, Skill>>();
	/**
	 * Moves on only when the server accepts a funnel event for the new stage.
	 */
	private Funnels funnel = Funnels.VISITTED;
	private int nextInterval;
	private boolean callDeflectionReported;
	private boolean callDeflectionDurationReported;

	public String getVisitID() {
		return visitID;
	}

	public void setVisitID(String visitID) {
		this.visitID = visitID;
	}

	public String getContinueURL() {
		return continueURL;
	}

	public void setContinueURL(String continueURL) {
		this.continueURL = continueURL;
	}

	/**
	 * Returns the live map, so changes through it are seen by every reader of this visit.
	 */
	public ConcurrentHashMap<String, ConcurrentHashMap<String, Skill>> getSkills() {
		return skills;
	}

	public ConcurrentHashMap<String, Skill> getDefaultSkill() {
		// Null when the server has reported no account under the default name.
		return skills.get(Skill.DEFAULT_ACCOUNT_NAME);
	}

	/**
	 * After this, every skill in the next answer counts as changed, since there is no earlier
	 * state to compare with.
	 */
	public void forgetSkills() {
		skills.clear();
	}

	public Funnels getFunnel() {
		return funnel;
	}

	public void setFunnel(Funnels funnel) {
		this.funnel = funnel;
	}

	public int getNextInterval() {
		return nextInterval;
	}

	public void setNextInterval(int nextInterval) {
		this.nextInterval = nextInterval;
	}

	public long getNextIntervalInMilliSeconds() {
		// For example, 30 gives 30000. Multiplying by a long keeps large intervals from
		// overflowing int.
		return nextInterval * 1000L;
	}

	public boolean isCallDeflectionReported() {
		return callDeflectionReported;
	}

	public void setCallDeflectionReported(boolean callDeflectionReported) {
		this.callDeflectionReported = callDeflectionReported;
	}

	public boolean isCallDeflectionDurationReported() {
		return callDeflectionDurationReported;
	}

	public void setCallDeflectionDurationReported(boolean callDeflectionDurationReported) {
		this.callDeflectionDurationReported = callDeflectionDurationReported;
	}
}
