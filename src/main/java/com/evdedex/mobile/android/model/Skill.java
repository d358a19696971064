/*
 * Availability of one skill, plus a flag for a change not yet passed on. equals and hashCode both
 * use only enabled, with a hash of 1 or 0, so they stay consistent.
 */
package com.evdedex.mobile.android.model;

/**
 * Availability of one chat skill. stateChanged marks a change that the app has not been told of
 * yet; two skills are equal when their availability is.
 */
public class Skill {

	public static final String DEFAULT_ACCOUNT_NAME = "default";

	/**
	 * Fixed after construction; a change of availability is shown by a new Skill.
	 */
	private boolean enabled;
	private boolean stateChanged;

	public Skill(boolean enabled, boolean stateChanged) {
		this.enabled = enabled;
		this.stateChanged = stateChanged;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isStateChanged() {
		return stateChanged;
	}

	/**
	 * Clearing this is how a reported change is marked as handled.
	 */
	public void setStateChanged(boolean stateChanged) {
		this.stateChanged = stateChanged;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Skill && ((Skill) o).enabled == enabled;
	}

	@Override
	public int hashCode() {
		return enabled ? 1 : 0;
	}
}
