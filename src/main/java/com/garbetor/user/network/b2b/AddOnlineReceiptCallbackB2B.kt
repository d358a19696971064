package com.garbetor.user.network.b2b

/** Posts whether the online order was added, as the in-store receipt's callback does. */
class AddOnlineReceiptCallbackB2B : AddInStoreReceiptCallbackB2B()
