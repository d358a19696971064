/*
 * Shows four switches, each starting from its stored setting and writing any change back
 * immediately. Three write to shared preferences under fixed keys, and location sharing writes to
 * UserSession. The push switch also calls GcmUtils.registerGCM with the new choice.
 */
package com.garbetor.help.activities;

import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.AppSettingsUtil;
import com.garbetor.core.utils.gcm.GcmUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.user.model.UserSession;

/**
 * The app's settings: push notifications (registering the device again with the choice), message
 * center messages, quiet time and location sharing; each switch keeps its setting at once.
 */
public class AppSettingsActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_settings);

		SwitchCompat push = findViewById(R.id.settings_push_switch);
		// Each switch is set to its stored state before its listener is attached, so showing that
		// state writes nothing back.
		push.setChecked(AppSettingsUtil.isNotificationEnabled());
		push.setOnCheckedChangeListener((button, checked) -> {
			// The preference is written before registerGCM runs, on every toggle in either
			// direction.
			SharedPrefUtils.addPreference("USER_CHOICE_PUSH", checked);
			GcmUtils.registerGCM(checked);
		});

		SwitchCompat messageCenter = findViewById(R.id.settings_message_center_switch);
		messageCenter.setChecked(AppSettingsUtil.isMessageCenterEnabled());
		messageCenter.setOnCheckedChangeListener((button, checked) -> SharedPrefUtils.addPreference("MESSAGE_CENTER_PUSH_ENABLED", checked));

		SwitchCompat quietTime = findViewById(R.id.settings_quiet_time_switch);
		quietTime.setChecked(AppSettingsUtil.isQuiteTimeSet());
		quietTime.setOnCheckedChangeListener((button, checked) -> SharedPrefUtils.addPreference("QUIET_TIME_ENABLED", checked));

		SwitchCompat location = findViewById(R.id.settings_location_switch);
		location.setChecked(UserSession.getInstance().isLocationSharingAllowed());
		// Unlike the other three, this setting is kept in UserSession rather than written to
		// shared preferences here.
		location.setOnCheckedChangeListener((button, checked) -> UserSession.getInstance().setLocationSharingAllowedStatus(checked));
	}
}
