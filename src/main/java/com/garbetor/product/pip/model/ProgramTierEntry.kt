package com.garbetor.product.pip.model

import java.util.Date

/** A business user's loyalty program tiers as the product page fetched them, and when. */
class ProgramTierEntry(val programTiers: List<String>?, val lastUpdateTime: Date)
