/*
 * Name and parameter map given to an overlay view model's dispatchEvent; both references are
 * stored as passed.
 */
package it.dralefen.sdk.internal;

import java.util.Map;

class DralefenOverlayViewModelEvent {

	protected final String name;
	protected final Map<String, Object> parameters;

	DralefenOverlayViewModelEvent(
		String name,
		Map<String,Object> parameters
	) {
		this.name = name;
		this.parameters = parameters;
	}

	String getName() {
		return this.name;
	}

	Map<String,Object> getParameters() {
		return this.parameters;
	}
}
