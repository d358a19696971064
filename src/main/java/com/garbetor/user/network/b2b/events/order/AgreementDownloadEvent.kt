package com.garbetor.user.network.b2b.events.order

/** Where the downloaded agreement is, when the download succeeded. */
class AgreementDownloadEvent(val isFileDownloadSuccess: Boolean, val fileLocation: String?)
