package com.garbetor.core.events

/** The session's store details (UserSession.getStoreInfoMap) were fetched again. */
class StoreInfoChangeEvent
