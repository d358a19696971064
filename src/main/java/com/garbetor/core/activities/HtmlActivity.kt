package com.garbetor.core.activities

/** The app's web page screen under the name the account screens open it by; see [THDWebActivity]. */
class HtmlActivity : THDWebActivity()
