package com.garbetor.core.activities

/**
 * Tag used to find the B2B HTML fragment in the fragment manager.
 */
private const val B2B_HTML_FRAGMENT_TAG = "B2BHtmlFragment"
