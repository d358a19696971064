package com.garbetor.user.network.b2b.events.order

/** The administrator's PO/job preferences, or whether their failure is to be shown. */
class POJobAdminPreferencesEventB2B(
    val isSuccess: Boolean,
    val showError: Boolean,
    val isJobNameRequired: Boolean,
    val useOnlyAdminCreatedPoJobs: Boolean
)
