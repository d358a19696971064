package com.garbetor.search.plp.presenter

import android.os.CountDownTimer

import com.garbetor.R
import com.garbetor.core.utils.DateUtils
import com.garbetor.search.plp.contract.SBOTDPLPHeaderContract
import com.garbetor.search.plp.views.sbotd.SBOTDPLPHeaderView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SBOTDPLPHeaderPresenter(val view: SBOTDPLPHeaderView) : SBOTDPLPHeaderContract.Presenter {
    private var startTimeString: String? = ""
    private var endTimeString: String? = ""
    private var isSBOTW = false
    var countDownTimer: CountDownTimer? = null

    override fun setCountDownTimer(startDate: String?, endDate: String?) {
        startTimeString = startDate
        endTimeString = endDate
        // Each 30 s cycle ticks showCount once a second; on finish it either asks the view for a
        // new request or restarts itself with the same dates; a new call replaces the running
        // timer, and the view stops it while it is off the window.
        val timer = object : CountDownTimer(30000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                showCount()
            }

            override fun onFinish() {
                // A 30 s timer always lands one finish inside a 30 s window, so the window just
                // after midnight is caught once per day.
                if (needNewRequest()) {
                    view.makeSBOTDRequest()
                } else {
                    setCountDownTimer(startDate, endDate)
                }
            }
        }
        countDownTimer?.cancel()
        countDownTimer = timer
        timer.start()
    }

    override fun setIsSBOTW(isSBOTW: Boolean) {
        this.isSBOTW = isSBOTW
    }

    private fun needNewRequest(): Boolean {
        val cal = DateUtils.getCurrentCalendar()
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val minutes = cal.get(Calendar.MINUTE)
        val seconds = cal.get(Calendar.SECOND)
        // True only from 00:00:00 to 00:00:30 on the current calendar, matching the length of one
        // timer cycle.
        return hour == 0 && minutes == 0 && seconds >= 0 && seconds <= 30
    }

    fun showCount() {
        val nowCal: Calendar = DateUtils.getCurrentCalendar()
        val timerEndCal: Calendar = DateUtils.getCurrentCalendar()
        val timerStartCal: Calendar = DateUtils.getCurrentCalendar()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        try {
            // A ParseException leaves the calendar at the current time; a null date string throws
            // instead of being caught.
            timerEndCal.time = simpleDateFormat.parse(endTimeString!!)!!
            timerStartCal.time = simpleDateFormat.parse(startTimeString!!)!!
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // The sale ends at the last second of the end date, so 2024-05-10 becomes 2024-05-10
        // 23:59:59.
        timerEndCal.set(Calendar.HOUR_OF_DAY, 23)
        timerEndCal.set(Calendar.MINUTE, 59)
        timerEndCal.set(Calendar.SECOND, 59)
        val timerCal = timerEndCal.clone() as Calendar
        // Subtracting now's day-of-month minus one, hours, minutes and seconds turns the end time
        // into the remaining time as a date. For example, end day 15 23:59:59 and now day 12
        // 10:20:30 gives day 4 13:39:29, read below as 3 days left, since the day field counts
        // from 1.
        timerCal.add(Calendar.DAY_OF_MONTH, -nowCal[Calendar.DAY_OF_MONTH] + 1)
        timerCal.add(Calendar.HOUR_OF_DAY, -nowCal[Calendar.HOUR_OF_DAY])
        timerCal.add(Calendar.MINUTE, -nowCal[Calendar.MINUTE])
        timerCal.add(Calendar.SECOND, -nowCal[Calendar.SECOND])
        setTimer(nowCal, timerCal, timerEndCal, timerStartCal)
    }

    private fun setTimer(
        nowCal: Calendar,
        timerCal: Calendar,
        timerEndCal: Calendar,
        timerStartCal: Calendar,
    ) {

        //show the counter within the sale period, when not SBOTW, or on Sunday
        if ((nowCal.after(timerStartCal) && nowCal.before(timerEndCal) ||
                    !isSBOTW ||
                    nowCal[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY)
        ) {
            //SBOTW on a day other than Sunday: show days, hours and minutes
            if (nowCal[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY && isSBOTW) {
                // The "d" field is the day of the month of the shifted calendar, so it only counts
                // days correctly while the remaining time stays within that month.
                val simpleDateFormat = SimpleDateFormat("d:HH:mm", Locale.US)
                simpleDateFormat.timeZone = timerCal.timeZone
                val timerParts: List<String> = simpleDateFormat.format(timerCal.time).split(":")
                val time = StringBuilder().apply {
                    append(view.getFromRes(R.plurals.days_plurals, (timerParts[0].toInt() - 1).toString()))
                    append(view.getFromRes(R.plurals.hours_plurals, timerParts[1]))
                    append(view.getFromRes(R.plurals.min_plurals, timerParts[2]))
                }.toString()
                view.setCounterTime(time)
            } else {
                // Only hours, minutes and seconds are shown, so any whole days left are dropped.
                val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
                simpleDateFormat.timeZone = timerCal.timeZone
                val time = simpleDateFormat.format(timerCal.time) + " " + view.getString(R.string.left)
                view.setCounterTime(time)
            }
        } else {
            view.setCounterTime(view.getString(R.string.error_date_time))
        }
    }
}
