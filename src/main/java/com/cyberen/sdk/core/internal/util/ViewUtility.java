/*
 * Reads the text of EditText views and parses integer view tags.
 */
package com.cyberen.sdk.core.internal.util;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

public class ViewUtility {
	
	public static String getEditTextString(Activity activity, int id)
	{
		EditText editText = (EditText)activity.findViewById(id);
		
		return getEditTextString((View) editText);
	}
	
	public static String getEditTextString(View editText)
	{
		// The cast is unchecked, so a view that is not an EditText throws ClassCastException.
		return ((EditText)editText).getText().toString();
	}
	
	public static int parseTagInt(View view)
	{
		// Returns 0 for a null view or tag; a tag whose text is not an integer throws
		// NumberFormatException.
		if(view != null && view.getTag() != null)
		{
			return Integer.parseInt(view.getTag().toString());
		}
		return 0;
	}
}
