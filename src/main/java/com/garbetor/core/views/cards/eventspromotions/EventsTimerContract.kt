/*
 * Declares the contract for a countdown display. The presenter takes a start and end time and
 * drives the view, which shows or hides day and second fields, sets two-digit values and singular
 * or plural titles, and reports when the countdown is over.
 */
package com.garbetor.core.views.cards.eventspromotions

import java.util.Calendar

interface EventsTimerContract {
    interface View {

        fun showEventsTimerView()
        fun hideEventsTimerView()

        fun hideDays()
        fun hideSeconds()
        fun showSeconds()

        fun setDays(days: String)
        fun setHours(hours: String)
        fun setMins(mins: String)
        fun setSeconds(secs: String)

        fun setTitleDay()
        fun setTitleDays()
        fun setTitleHour()
        fun setTitleHours()
        fun onTimerFinished()

    }

    interface Presenter {
        fun setCountDownTimer(startCalendar: Calendar, endCalendar: Calendar)
    }
}
