package com.garbetor.instore

import androidx.lifecycle.ViewModel

/**
 * The in-store mode's screen-wide view model, shared by the in-store home and landing screens
 * (their layouts' `inStoreViewModel` variable).
 */
class InStoreViewModel : ViewModel()
