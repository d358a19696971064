package com.garbetor.pip.events

import com.garbetor.pip.network.CreateUserResponse

/** Event bus message: the user that back-in-stock mails go to (none when the call failed), for the asker whose hash code it carries. */
class UserCreatedEvent(val hashcode: Int, val createUserResponse: CreateUserResponse?)
