package com.garbetor.user.activities.signin

const val FPSI_REQUEST_CODE = 16001
const val INTENT_EXTRA_KEY_SKIP_APP_RELAUNCH_FOR_PRO = "INTENT_EXTRA_KEY_SKIP_APP_RELAUNCH_FOR_PRO"
