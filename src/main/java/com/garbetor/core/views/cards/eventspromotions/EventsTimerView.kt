/*
 * A horizontal strip that shows an event countdown. The card gives it a callback listener and the
 * start and end times. The view passes those times to its presenter, which fills the day, hour,
 * minute and second fields of the inflated layout. The times are kept so the countdown can restart
 * from the clock when the view is attached again. They are dropped once the countdown finishes,
 * and the finish is passed on to the card. The strip starts hidden and is shown by the presenter
 * when a countdown is set.
 */
package com.garbetor.core.views.cards.eventspromotions

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.garbetor.R

import java.util.Calendar

class EventsTimerView(context: Context, attributeSet: AttributeSet):
        LinearLayout(context, attributeSet), EventsTimerContract.View {

    /**
     * This must be set before any countdown finishes, since onTimerFinished calls it and an unset
     * lateinit property throws.
     */
    lateinit var eventPromotionsCard: EventsPromotionsContract.View
    var presenter: EventsTimerPresenter = EventsTimerPresenter(this)

    /** The start and end of the countdown that runs, until it finishes. */
    private var countdownTimes: Pair<Calendar, Calendar>? = null

    fun setEventPromotionCardCallbackListener(view: EventsPromotionsContract.View) {
        eventPromotionsCard = view
    }

    /**
     * The times are stored before the presenter starts, so a later reattach can restart the same
     * countdown.
     */
    fun setStartAndEndTimeCalendarInPST(startTime: Calendar, endTime: Calendar) {
        countdownTimes = Pair(startTime, endTime)
        presenter.setCountDownTimer(startTime, endTime)
    }

    // The countdown stops while the view is off the window and starts again from the clock when it
    // returns, keeping the visibility that the card gave the view.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here stops ticks from updating the view while it is off the window.
        presenter.countDownTimer?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Nothing restarts once the countdown has finished, because onTimerFinished clears these
        // times.
        countdownTimes?.let {
            val shown = visibility
            // setCountDownTimer always makes the strip visible, which is why the visibility is
            // read before this call and restored after it.
            presenter.setCountDownTimer(it.first, it.second)
            visibility = shown
        }
    }

    init {
        orientation = LinearLayout.HORIZONTAL

        // Inflate layout
        val eventsLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        // The layout is inflated without attaching and then added, so it becomes the single child
        // of this strip.
        addView(eventsLayoutInflater.inflate(R.layout.events_timerlayout, this, false))

        // The strip stays hidden until a countdown is set.
        hideEventsTimerView()
        gravity = Gravity.CENTER_VERTICAL

    }

    override fun showEventsTimerView() {
        visibility = View.VISIBLE
    }

    override fun hideEventsTimerView() {
        visibility = View.GONE
    }

    /**
     * The value and its title are hidden together; setDays makes both visible again.
     */
    override fun hideDays() {
        (findViewById<TextView>(R.id.tv_days)).visibility = View.GONE
        (findViewById<TextView>(R.id.tv_days_title)).visibility = View.GONE
    }

    /**
     * Seconds are hidden while a day or more remains and shown again by showSeconds in the final
     * day.
     */
    override fun hideSeconds() {
        (findViewById<TextView>(R.id.tv_secs)).visibility = View.GONE
        (findViewById<TextView>(R.id.tv_secs_title)).visibility = View.GONE
    }

    override fun showSeconds() {
        (findViewById<TextView>(R.id.tv_secs)).visibility = View.VISIBLE
        (findViewById<TextView>(R.id.tv_secs_title)).visibility = View.VISIBLE
    }

    /**
     * Setting days also shows the value and its title, undoing an earlier hideDays.
     */
    override fun setDays(days: String) {
        (findViewById<TextView>(R.id.tv_days)).apply {
            text = days
            visibility = View.VISIBLE
        }

        (findViewById<TextView>(R.id.tv_days_title)).apply {
            visibility = View.VISIBLE
        }

    }

    override fun setTitleDay() {
        (findViewById<TextView>(R.id.tv_days_title)).apply {
            text = context.getString(R.string.day)
        }
    }

    override fun setTitleDays() {
        (findViewById<TextView>(R.id.tv_days_title)).apply {
            text = context.getString(R.string.days)
        }
    }

    override fun setTitleHours() {
        (findViewById<TextView>(R.id.tv_hrs_title)).apply {
            text = context.getString(R.string.hrs)
        }
    }

    override fun setTitleHour() {
        (findViewById<TextView>(R.id.tv_hrs_title)).apply {
            text = context.getString(R.string.hr)
        }
    }

    override fun setHours(hours: String) {
        (findViewById<TextView>(R.id.tv_hrs)).text = hours
    }

    override fun setMins(mins: String) {
        (findViewById<TextView>(R.id.tv_mins)).text = mins
    }

    override fun setSeconds(secs: String) {
        (findViewById<TextView>(R.id.tv_secs)).text = secs
    }

    /**
     * Clearing the times first means a later reattach does not start the finished countdown again.
     */
    override fun onTimerFinished() {
        countdownTimes = null
        eventPromotionsCard.onTimerFinished()
    }

}
