/*
 * Pairs a view, which sets counter text, resolves strings and makes the SBOTD or SBOTW request,
 * with a presenter that takes start and end dates and the SBOTW flag.
 */
package com.garbetor.search.plp.contract

interface SBOTDPLPHeaderContract {
    interface View {
        //Direct View manipulation
        fun setCounterTime(time: String)
        fun isSBOTW(isSBOTW: Boolean)
        //Network callback
        fun makeSBOTDRequest()
        fun makeSBOTWRequest()
        //Helper methods
       fun getFromRes(pluralResId: Int, quantityString: String): String
       fun updateUiForSBOTW()
       fun getString(resId: Int): String
    }


    interface Presenter {
        fun setCountDownTimer(startDate: String?, endDate: String?)
       fun setIsSBOTW(isSBOTW: Boolean)
    }
}
