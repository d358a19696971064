/*
 * Asks the signed-in user to re-enter their account password, shows their session email in the
 * prompt, and checks the entry through EncryptionUtil. The confirm button calls checkPassword,
 * which updates wrongPasswordEntryCount and the error labels. The click handler then reads that
 * count to choose the next step. A correct entry clears a stored preference and tells the host
 * activity, cast to MobileWalletContract.View, that the password matched. Repeated wrong entries
 * send the user to the forgot-password flow instead.
 */
package com.garbetor.user.activities.mobilewallet

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.garbetor.R
import com.garbetor.core.fragments.AbstractFragment
import com.garbetor.core.fragments.FragmentInteraction
import com.garbetor.core.utils.EncryptionUtil
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.user.model.UserSession
import kotlinx.android.synthetic.main.fragment_confirm_password.*

class ResetUsingAccountPasswordFragment : AbstractFragment(), FragmentInteraction {

    // Counts consecutive wrong, non-empty entries and is reset to zero by a correct password; it
    // survives activity recreation because the instance is retained.
    private var wrongPasswordEntryCount: Int = 0

    companion object {

        /**
         * With the checks in the confirm handler, the third wrong entry (count 0→1→2→3) is the one
         * that routes to forgot-password.
         */
        const val MAX_WRONG_PASSWORD_ENTRIES = 3
        /**
         * Builds the fragment with the given bundle as its arguments; a null bundle leaves it
         * without arguments.
         */
        fun newInstance(b: Bundle?): ResetUsingAccountPasswordFragment {
            val f = ResetUsingAccountPasswordFragment()
            f.arguments = b
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Retaining the instance keeps wrongPasswordEntryCount when the activity is recreated, so
        // rotating the screen does not reset the attempt limit.
        retainInstance = true
        return inflater.inflate(R.layout.fragment_confirm_password, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The email is inserted into the string resource and the result is parsed as HTML, so the
        // tags are rendered as formatting rather than shown as text.
        passwordDescriptionTextView.text = HtmlCompat.fromHtml(getString(R.string.signin_with_homedepot_info_text, "<b>" + UserSession.getInstance().userDetails.emailId + "<b>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
        initListeners()
    }

    /**
     * Method initListeners() : Initialize listeners for the password edittext and the buttons
     */

    private fun initListeners() {

        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Hides the required-password message as soon as the text changes; the
                // incorrect-password label stays until it is replaced.
                errorTextView.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        goBackButton.setOnClickListener {
            fragmentManager?.popBackStackImmediate()
        }

        // Lets the user skip verification and go straight to password recovery for the session
        // email.
        forgotPasswordButton.setOnClickListener {
            (lifecycleActivity as MobileWalletContract.View?)?.forgotAccountPassword(UserSession.getInstance().userDetails.emailId)
        }

        confirmButton.setOnClickListener {
            // An empty field is ignored here, and no attempt is counted.
            if (passwordEditText.text.toString().isNotEmpty()) {
                // The count is checked before and after checkPassword. At count 2, a wrong entry
                // makes it 3, which meets the limit and opens forgot-password. Once the count
                // exceeds 3, the password is no longer checked at all.
                if (wrongPasswordEntryCount <= MAX_WRONG_PASSWORD_ENTRIES) {
                    val isPasswordCorrect = checkPassword(passwordEditText.text.toString())
                    if (isPasswordCorrect) {
                        // Clears the value saved under this key before reporting success to the
                        // host.
                        SharedPrefUtils.removePreference("COUNTDOWN_TIMER_VALUE")
                        (lifecycleActivity as MobileWalletContract.View?)?.accountPasswordEnteredCorrectly(true)
                    } else if (wrongPasswordEntryCount >= MAX_WRONG_PASSWORD_ENTRIES) {
                        (lifecycleActivity as MobileWalletContract.View?)?.forgotAccountPassword(UserSession.getInstance().userDetails.emailId)
                    }
                } else {
                    (lifecycleActivity as MobileWalletContract.View?)?.forgotAccountPassword(UserSession.getInstance().userDetails.emailId)
                }
            }
        }
    }

    private fun checkPassword(password: String): Boolean {
        var isPasswordCorrect = false
        // A match resets the counter so that earlier failures do not carry over.
        if (EncryptionUtil.isPasswordCorrect(password)) {
            isPasswordCorrect = true
            wrongPasswordEntryCount = 0

        } else {
            if (!TextUtils.isEmpty(password)) {
                // Counts the failure and changes the label to a bold red incorrect-password
                // message with an error icon at its start.
                wrongPasswordEntryCount++
                passwordTextView.visibility = View.VISIBLE
                val error_image = context?.let { ContextCompat.getDrawable(it, R.drawable.error_exclamaion_red_icon) }
                error_image?.setBounds(0, 0, error_image.getIntrinsicWidth(), error_image.getIntrinsicHeight())
                passwordTextView.text = getString(R.string.incorrect_password)
                passwordTextView.setTypeface(Typeface.DEFAULT_BOLD)
                passwordTextView.setTextColor(resources.getColor(R.color.Alert_Red))
                passwordTextView.setCompoundDrawablesWithIntrinsicBounds(error_image, null, null, null)

            } else {
                // Empty input is not counted as a wrong attempt; it only shows the
                // required-password message.
                errorTextView.visibility = View.VISIBLE
                errorTextView.text = getString(R.string.password_required)

            }
        }
        return isPasswordCorrect
    }


}
