package com.garbetor.user.activities.mobilewallet

import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.garbetor.R
import com.garbetor.core.fragments.AbstractFragment
import com.garbetor.core.fragments.FragmentInteraction
import com.garbetor.core.utils.persist.SharedPrefUtils

class AccountTemporilyLockedFragment: AbstractFragment(), FragmentInteraction {
    var countDownTimer: CountDownTimer? = null

    companion object {
        fun newInstance(args: Bundle?): AccountTemporilyLockedFragment {
            val fragment = AccountTemporilyLockedFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.retainInstance = true
        val rootView = inflater.inflate(R.layout.fragment_account_temporarily_locked, container, false)
        return rootView
    }

    override fun onDestroyView() {
        countDownTimer?.cancel()
        countDownTimer=null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //determine the remaining time in case of lock state opening from recent apps
        val lockStartTimeStamp = SharedPrefUtils.getLongPreference("COUNTDOWN_TIMER_VALUE", 0)
        // The lock lasts 300000 ms, which is five minutes.
        var lockDuration:Long = 300000L
        // A stored start time of 0 means no lock is running yet, and a new lock with a start time
        // five minutes old or more follows one that was left before it ended; either way this view
        // starts a new lock and records the current time. A restored view keeps the stored time.
        if (lockStartTimeStamp == 0L || (savedInstanceState == null && System.currentTimeMillis() - lockStartTimeStamp >= lockDuration)){
            SharedPrefUtils.addPreference("COUNTDOWN_TIMER_VALUE", System.currentTimeMillis())
        } else {
            // Reopening the fragment resumes from the saved start time. For example, if 120000 ms
            // have passed, the countdown runs for the remaining 180000 ms.
            val elspeTime = System.currentTimeMillis() - lockStartTimeStamp
            lockDuration -= elspeTime
        }

        countDownTimer = object : CountDownTimer(lockDuration, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // The text is rebuilt on every one-second tick. getRemainingTime formats it as
                // mm:ss.
                val descriptionText = SpannableStringBuilder(getString(R.string.mobile_wallet_locked_description,getRemainingTime(millisUntilFinished)))
                // The bold span starts at character 12 and runs to the end of the formatted
                // string, so the string resource must be longer than 12 characters.
                descriptionText.setSpan(StyleSpan(Typeface.BOLD), 12, getString(R.string.mobile_wallet_locked_description,getRemainingTime(millisUntilFinished)).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                this@AccountTemporilyLockedFragment.view?.findViewById<TextView>(R.id.acccountLockedDescriptionTextView)!!.text = descriptionText
            }

            override fun onFinish() {
                // Clearing the start time lets the next lock begin a fresh five-minute period.
                SharedPrefUtils.removePreference("COUNTDOWN_TIMER_VALUE")
                this@AccountTemporilyLockedFragment.view?.findViewById<TextView>(R.id.acccountLockedDescriptionTextView)!!.text=
                        getString(R.string.mobile_wallet_locked_description,getRemainingTime(0))
                val view = lifecycleActivity as MobileWalletContract.View?
                view?.switchToPinEntryFragment(true)
            }
        }
        countDownTimer?.start()

        view?.findViewById<Button>(R.id.cancelButton)!!.setOnClickListener {
            val view = lifecycleActivity as MobileWalletContract.View?
            view?.onBackFromAccountTemporarilyLockedFragment()
        }

        view?.findViewById<Button>(R.id.confirmButton)!!.setOnClickListener {
            val view = lifecycleActivity as MobileWalletContract.View?
            view?.launchResetPinUsingAccountPasswordFragment(false)
        }
    }

    /**
     * For example, 185000 ms gives 3 minutes and 5 seconds, shown as "03:05". The local names minutesText
     * and secondsText hold the minutes and the seconds, in that order.
     */
    fun getRemainingTime(milliSeconds: Long): String {
        var seconds: Int = (milliSeconds / 1000).toInt()
        val minutes = (milliSeconds / 1000 / 60).toInt()
        seconds %= 60
        val minutesText = String.format("%02d", minutes)
        val secondsText = String.format("%02d", seconds)
        return "$minutesText:$secondsText"
    }
}
