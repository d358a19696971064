/*
 * Base for overlay commands: a name plus an argument map, both stored exactly as passed and
 * readable through getters.
 */
package it.dralefen.sdk.internal;

import java.util.Map;

abstract class DralefenOverlayViewModelCommand {

	protected final String name;
	protected final Map<String, Object> arguments;

	DralefenOverlayViewModelCommand(
		String name,
		Map<String,Object> arguments
	) {
		this.name = name;
		this.arguments= arguments;
	}

	String getName() {
		return this.name;
	}

	Map<String,Object> getArguments() {
		return this.arguments;
	}
}
