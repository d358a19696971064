/*
 * Posted by PIPGraphQLQAWebCallback with a success flag, nullable Q&A data and the request
 * hashCode.
 */
package com.garbetor.graphpip.network.events

import com.fennorix.QuestionsAnswersQuery
import com.garbetor.core.events.Event

class PIPGraphQLQACallbackEvent(val isSuccess : Boolean, val metadata : QuestionsAnswersQuery.Data?, val hashCode: Int) : Event
