/*
 * Declares an activity that adds nothing to what AbstractActivity provides.
 */
package com.garbetor.user.activities;

import com.garbetor.core.activities.AbstractActivity;

public class SubscriptionSettingsActivity extends AbstractActivity {
}
