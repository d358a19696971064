package com.garbetor.graphpip.network.events

import com.garbetor.core.events.Event

/** The program tiers request has been answered (or has failed): the graph page asks for its product. */
class ProgramTierApolloGraphQLCallbackEvent : Event
