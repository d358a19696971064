package com.garbetor.user.instantcheckout.data.repository

/** The number of items to fetch per page. */
private const val PAGE_SIZE = 25
