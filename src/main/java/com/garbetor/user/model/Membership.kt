package com.garbetor.user.model

/** A pro user's membership of a program this year: the year the membership began. */
data class Membership(var membershipBeginYear: String? = null)
