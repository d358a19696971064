package com.garbetor.core.testandtarget

/**
 * Describes a test and target test: its name, mbox name and default content.
 */
class TargetTest (val testName : String, val mboxName : String, val defaultContent : String)
