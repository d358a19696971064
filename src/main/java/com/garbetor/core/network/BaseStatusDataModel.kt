package com.garbetor.core.network

/** Whether a request (or a set of them) succeeded, with its error message when it didn't. */
open class BaseStatusDataModel(val isSuccess: Boolean, open val errorMessage: String? = null)
