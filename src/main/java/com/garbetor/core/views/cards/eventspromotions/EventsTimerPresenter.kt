/*
 * Runs a once-a-second countdown to an event's end time, measured against the current clock in the
 * US/Pacific zone. Each tick recomputes the remaining time from the clock, splits it into days,
 * hours, minutes and seconds, and pushes two-digit strings and singular or plural titles to the
 * view. Seconds show only in the final day; once a day or more remains, days replace seconds.
 * Completion, whether from the timer finishing or from an end time already past, goes to the
 * view's onTimerFinished. A new setCountDownTimer call cancels any countdown already running.
 */
package com.garbetor.core.views.cards.eventspromotions

import android.annotation.SuppressLint
import android.os.CountDownTimer

import com.garbetor.core.extensions.formatTimeToTwoDigits

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.joda.time.Duration
import org.joda.time.Period

class EventsTimerPresenter(
        val view: EventsTimerContract.View) : EventsTimerContract.Presenter{

    /**
     * The last countdown started, when the end time was still ahead; a new call cancels it.
     */
    var countDownTimer: CountDownTimer? = null

    override fun setCountDownTimer(startCalendar: Calendar, endCalendar: Calendar) {
        view.showEventsTimerView()
        // Cancelling first keeps two timers from writing to the same view when the countdown is
        // set again, as happens on reattach.
        countDownTimer?.cancel()
        val time_zone = "US/Pacific"
        val timezone = TimeZone.getTimeZone(time_zone)

        var currentTime = Calendar.getInstance(timezone)

        @SuppressLint("SimpleDateFormat")
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        dateFormat.timeZone = timezone

        // An end time already past starts no timer; the view shows zeros and reports finished.
        if(currentTime.timeInMillis < endCalendar.timeInMillis) {
            // The countdown's length is the gap to the end, so the timer's own onFinish fires at
            // about the end time.
            val diff: Long = endCalendar.timeInMillis - currentTime.timeInMillis
            countDownTimer = object : CountDownTimer(diff, 1000){
                override fun onTick(millisUntilFinished: Long) {
                    // Remaining time is recomputed from the clock rather than taken from
                    // millisUntilFinished, so the display follows wall time.
                    currentTime = Calendar.getInstance(timezone)
                    val duration = Duration(currentTime.timeInMillis, endCalendar.timeInMillis)
                    // Normalizing splits the duration on a 24-hour day and 7-day week, so hours
                    // stay within 0 to 23 and whole days are counted separately below.
                    val period: Period = Period(duration).normalizedStandard()
                    val diff: Long = endCalendar.timeInMillis - currentTime.timeInMillis
                    val days = TimeUnit.MILLISECONDS.toDays(diff)

                    // Negative fields mean the clock has passed the end before onFinish ran, so
                    // zeros are shown and the view is told the countdown is over.
                    if(period.seconds >= 0) {
                        view.setSeconds(period.seconds.formatTimeToTwoDigits())
                        view.setMins(period.minutes.formatTimeToTwoDigits())
                        view.setHours(period.hours.formatTimeToTwoDigits())

                        // The singular title is used only when the hour field is exactly one, so
                        // "00" takes the plural.
                        if(period.hours.formatTimeToTwoDigits() == "01") {
                            view.setTitleHour()
                        } else {
                            view.setTitleHours()
                        }
                    } else {
                        view.setSeconds("00")
                        view.setMins("00")
                        view.setHours("00")
                        view.onTimerFinished()
                    }
                    // Example: 2 days 5 hours 3 minutes left shows days "02", hours "05", minutes
                    // "03" with seconds hidden; 5 hours 3 minutes 9 seconds hides days and shows
                    // seconds "09".
                    if(days > 0) {
                        val formattedDays = days.formatTimeToTwoDigits()

                        view.setDays(formattedDays)
                        view.hideSeconds()

                        if(formattedDays == "01") {
                            view.setTitleDay()
                        } else {
                            view.setTitleDays()
                        }

                    }  else {
                        view.hideDays()
                        view.showSeconds()
                    }
                }

                override fun onFinish() {
                    view.onTimerFinished()
                }

            }
            countDownTimer?.start()

        } else {
            view.setSeconds("00")
            view.setMins("00")
            view.setHours("00")
            view.onTimerFinished()
        }
    }
}
