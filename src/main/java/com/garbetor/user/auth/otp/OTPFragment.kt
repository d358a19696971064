/*
 * Shows a dialog that collects a one-time verification code and passes every user action to an
 * OTPPresenter, which calls back through the OTPContract.View methods to update the instruction
 * text, error line, verify button and progress indicator. Arguments packed by newInstance are read
 * back in onCreateView, which also builds the presenter, so onCreateView must run before any other
 * method that touches presenter. Lifecycle steps (view created, resumed, stopped, destroyed) are
 * relayed to the presenter in that order. Results leave through hostViewListener, carrying the
 * stored logon event and sign-in source.
 */
package com.garbetor.user.auth.otp

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.ExternalAnalyticsLayer
import com.garbetor.core.events.LogonLogoffEvent
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.auth.otp.network.OTPNetworkUtils
import com.garbetor.user.auth.otp.network.OTPWebServices
import com.garbetor.user.network.response.account.SigninResponse

class OTPFragment : DialogFragment(), OTPContract.View {

    /**
     * Assigned only in onCreateView; using it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: OTPPresenter
    var logonLogoffEvent: LogonLogoffEvent? = null
    /**
     * Holds SIGN_IN_DEFAULT or SIGN_IN_PERSISTENT from the arguments and goes unchanged to the
     * presenter and to both listener callbacks.
     */
    var signInSource = SIGN_IN_DEFAULT
    lateinit var signInResponse: SigninResponse
    /**
     * While this is null, success and cancellation are not reported to anyone.
     */
    var hostViewListener: Listener? = null

    companion object {
        const val OTP_FRAGMENT_TAG = "OTP"
        const val KEY_LOGON_LOGOFF_EVENT = "KEY_LOGON_LOGOFF_EVENT"
        const val KEY_SIGN_IN_RESPONSE = "KEY_SIGN_IN_RESPONSE"
        const val KEY_SIGN_IN_SOURCE = "KEY_SIGN_IN_SOURCE"
        const val SIGN_IN_DEFAULT = 100
        const val SIGN_IN_PERSISTENT = 101

        /**
         * Lives in the companion, so all instances share one flag: set in onCreateView and cleared
         * in onDestroyView, so with two dialogs open, destroying either one clears it.
         */
        var isActive = false

        /**
         * When signInSource is omitted, the value stored is SIGN_IN_DEFAULT (100).
         */
        fun newInstance(logonLogoffEvent: LogonLogoffEvent?, signInResponse: SigninResponse, signInSource: Int = SIGN_IN_DEFAULT) = OTPFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_LOGON_LOGOFF_EVENT, logonLogoffEvent)
                putSerializable(KEY_SIGN_IN_RESPONSE, signInResponse)
                putInt(KEY_SIGN_IN_SOURCE, signInSource)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // requestFeature must be called before content is added to the window, which is why these
        // window settings come before the layout is inflated.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        }
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through the
        // paths the presenter drives.
        isCancelable = false
        isActive = true

        logonLogoffEvent = (arguments?.getSerializable(KEY_LOGON_LOGOFF_EVENT)) as? LogonLogoffEvent
        // This cast is not a safe cast, so a fragment created without newInstance, or missing this
        // argument, fails here.
        signInResponse = (arguments?.getSerializable(KEY_SIGN_IN_RESPONSE)) as SigninResponse
        // getInt returns 0 for a missing key, so the throw is reached only when arguments itself
        // is null.
        signInSource = (arguments?.getInt(KEY_SIGN_IN_SOURCE)) ?: throw TypeCastException("null cannot be cast to non-null type kotlin.Int")

        val view = this
        val presenter = OTPPresenter(
                view,
                signInResponse,
                signInSource,
                RetrofitFactory.defaultBuilder(OTPWebServices::class.java) as OTPWebServices,
                OTPNetworkUtils.Companion,
                ExternalAnalyticsLayer()
        )
        // The qualified this is needed because the local val presenter shadows the property.
        this@OTPFragment.presenter = presenter

        return inflater.inflate(R.layout.otp_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation, so the presenter can call initViewListeners and the text setters,
        // which all look up views.
        presenter.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.attributes?.apply {
            // The width is recomputed on every resume; for example, on a 1080 px screen where
            // dipToPixel(20) gives 60, the dialog is 1020 px wide.
            width = DeviceUtils.getScreenWidth() - DeviceUtils.dipToPixel(20)
            dialog?.window?.setAttributes(this)
        }

        presenter.onViewResumed()
    }

    override fun onStop() {
        super.onStop()
        presenter.onViewStopped()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onViewDestroyed()
        isActive = false
    }

    override fun initViewListeners() {
        // If the view is null, no listeners are attached at all.
        view?.run {

            findViewById<Button>(R.id.buttonVerify).setOnClickListener {
                // The field is read at click time, so the presenter receives whatever is typed at
                // that moment.
                view?.findViewById<AppCompatEditText>(R.id.editText)?.let {
                    presenter.onVerifyClicked(it.text.toString())
                }
            }

            findViewById<Button>(R.id.buttonCancel).setOnClickListener {
                presenter.onCancelClicked()
            }

            findViewById<ImageView>(R.id.imageViewClose).setOnClickListener {
                presenter.onCloseClicked()
            }

            findViewById<TextView>(R.id.textViewResendCode).setOnClickListener {
                presenter.onResendCodeClicked()
            }

            findViewById<AppCompatEditText>(R.id.editText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // The trailing clear icon appears only while the text is non-empty; the
                    // presenter then receives the new text, or null when editable is null.
                    view?.findViewById<AppCompatEditText>(R.id.editText)?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (editable != null && editable.isNotEmpty()) R.drawable.icon_clear_black else 0, 0)
                    presenter.validateOTP(editable?.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })

            // A tap released over the trailing clear icon clears the entered code
            findViewById<AppCompatEditText>(R.id.editText).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    // Here view is the touched field itself, and findViewById on it resolves to
                    // that same view because the id matches. Returning true consumes the release;
                    // returning false lets the field place the cursor and take focus as usual.
                    if (event.action == MotionEvent.ACTION_UP && event.rawX >= (view.findViewById<AppCompatEditText>(R.id.editText).right - view.findViewById<AppCompatEditText>(R.id.editText).compoundDrawablePadding)) {
                        this@OTPFragment.presenter.onClearClicked()
                        return true
                    }
                    return false
                }
            })
        }
    }

    override fun showViewForOTPEntryFromEmail(email: String) {

        view?.findViewById<TextView>(R.id.textViewInstruction)?.text = context?.resources?.getString(R.string.otp_for_your_security_enter_the_verification_code_sent, email)
    }

    override fun showViewForOTPEntryFromPhone(number: String) {
        view?.findViewById<TextView>(R.id.textViewInstruction)?.text = context?.resources?.getString(R.string.otp_for_your_security_enter_the_verification_code_sent_phone, number)
    }

    override fun showViewForOTPGenerationSourceSelectionEmailOrPhone(email: String, number: String) {
    }

    override fun showViewForOTPGenerationSourceSelectionPhoneTextOrVoice(number: String) {
    }

    /**
     * Setting empty text fires the TextWatcher, so the clear icon is removed and validateOTP is
     * called with an empty string.
     */
    override fun clearEnteredOTP() {
        view?.findViewById<AppCompatEditText>(R.id.editText)?.setText("")
    }

    override fun enableVerifyButton() {
        view?.findViewById<Button>(R.id.buttonVerify)?.apply {

            isEnabled = true
            this@OTPFragment.context?.let {
                background = ContextCompat.getDrawable(it, R.drawable.orange_solid_rounded_button)
            }
        }
    }

    override fun disableVerifyButton() {
        view?.findViewById<Button>(R.id.buttonVerify)?.apply {
            isEnabled = false
            this@OTPFragment.context?.let {
                background = ContextCompat.getDrawable(it, R.drawable.grey_solid_rounded_button)
            }
        }
    }

    /**
     * A null message falls back to the otp_error string, and the input border turns red at the
     * same time.
     */
    override fun showError(error: String?) {
        view?.findViewById<TextView>(R.id.textViewError)?.apply {
            visibility = View.VISIBLE
            text = error ?: this@OTPFragment.context?.resources?.getString(R.string.otp_error)

            this@OTPFragment.context?.let {
                view?.findViewById<AppCompatEditText>(R.id.editText)?.background = ContextCompat.getDrawable(it, R.drawable.border_red)
            }
        }
    }

    override fun hideError() {
        view?.findViewById<TextView>(R.id.textViewError)?.apply {
            // INVISIBLE rather than GONE keeps the error line's space in the layout.
            visibility = View.INVISIBLE
            text = ""
            this@OTPFragment.context?.let {
                view?.findViewById<AppCompatEditText>(R.id.editText)?.background = ContextCompat.getDrawable(it, R.drawable.otp_verification_edit_text_border)
            }
        }
    }

    override fun showProgress() {
        // This does nothing when the host activity is not an AbstractActivity or is null.
        activity.let {
            (it as? AbstractActivity)?.showProgressDialog()
        }
    }

    override fun hideProgress() {
        activity.let {
            (it as? AbstractActivity)?.hideProgressDialog()
        }
    }

    override fun dismissDialog() {
        // Dismissing leads to onStop and onDestroyView, which notify the presenter and clear
        // isActive.
        dismiss()
    }

    override fun onOTPVerificationSuccess() {
        // The logon event may be null if none was passed to newInstance.
        hostViewListener?.onOTPVerified(logonLogoffEvent, signInSource)
    }

    override fun onOTPVerificationCancelled() {
        hostViewListener?.onOTPVerificationCancelled(signInSource)
    }

    override fun showOTPSendAgainMessageSuccess() {
        Toast.makeText(context, context?.resources?.getString(R.string.otp_code_resent), Toast.LENGTH_SHORT).show()
    }

    override fun showOTPSendAgainMessageFail() {
        Toast.makeText(context, context?.resources?.getString(R.string.otp_code_resent_failed), Toast.LENGTH_SHORT).show()
    }

    /**
     * Implemented by the host; each callback receives the sign-in source so the host can tell a
     * default sign-in from a persistent one.
     */
    interface Listener {
        fun onOTPVerified(logonLogoffEvent: LogonLogoffEvent?, signInSource: Int)
        fun onOTPVerificationCancelled(signInSource: Int)
    }
}
