/*
 * View tag values that force a view masked or unmasked.
 */
package com.mitetia.mobileReplay.recorder;

/**
 * Replay specific constants
 */
public interface Constants {

    String TAG_MASKED = "fs_masked";
    String TAG_UNMASKED = "fs_unmasked";

}
