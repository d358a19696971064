/*
 * Callback that receives the parsed suggested apps as a Vector.
 */
package com.garbetor.toolbox.foundation.utilities;

import java.util.Vector;

public interface SuggestionAppInterface {

	 public abstract void isReturnSuggestApp(
			Vector<suggestedListItems> applications);

}
