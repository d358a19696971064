package com.garbetor.user.instantcheckout.presenters

/**
 * Log tag for the settings presenter.
 */
private const val TAG = "InstantCheckoutSettingsPresenter"
